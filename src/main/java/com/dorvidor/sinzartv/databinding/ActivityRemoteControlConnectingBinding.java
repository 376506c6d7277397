/*
 * View binding for the activity_remote_control_connecting layout. It holds the root FrameLayout
 * and fifteen child views, among them two Lottie animation views and several status containers
 * with their text views. The inflate overloads inflate the layout and pass its root to bind, which
 * finds each child by id in a fixed order and builds the binding only when all fifteen exist. The
 * first id that is not found ends the search and is reported in a NullPointerException, so nothing
 * partial is returned.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class ActivityRemoteControlConnectingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as a plain View, so bind accepts any view type under R.id.light.
   */
  @NonNull
  public final View light;

  @NonNull
  public final AppCompatImageView remoteIv;

  @NonNull
  public final FrameLayout status1;

  @NonNull
  public final UIText status1ug;

  @NonNull
  public final TextView status1zh;

  @NonNull
  public final FrameLayout status2;

  @NonNull
  public final TextView status2zh;

  @NonNull
  public final FrameLayout status3;

  @NonNull
  public final TextView status3zh;

  @NonNull
  public final LinearLayout status4;

  @NonNull
  public final LinearLayout textarea1;

  @NonNull
  public final LinearLayout textarea2;

  /**
   * Found under R.id.wave_pg; the field name is the camel-case form of that id, and waveV follows
   * the same rule for wave_v.
   */
  @NonNull
  public final LottieAnimationView wavePg;

  @NonNull
  public final LottieAnimationView waveV;

  @NonNull
  public final FrameLayout waves;

  private ActivityRemoteControlConnectingBinding(@NonNull FrameLayout rootView,
      @NonNull View light, @NonNull AppCompatImageView remoteIv, @NonNull FrameLayout status1,
      @NonNull UIText status1ug, @NonNull TextView status1zh, @NonNull FrameLayout status2,
      @NonNull TextView status2zh, @NonNull FrameLayout status3, @NonNull TextView status3zh,
      @NonNull LinearLayout status4, @NonNull LinearLayout textarea1,
      @NonNull LinearLayout textarea2, @NonNull LottieAnimationView wavePg,
      @NonNull LottieAnimationView waveV, @NonNull FrameLayout waves) {
    this.rootView = rootView;
    this.light = light;
    this.remoteIv = remoteIv;
    this.status1 = status1;
    this.status1ug = status1ug;
    this.status1zh = status1zh;
    this.status2 = status2;
    this.status2zh = status2zh;
    this.status3 = status3;
    this.status3zh = status3zh;
    this.status4 = status4;
    this.textarea1 = textarea1;
    this.textarea2 = textarea2;
    this.wavePg = wavePg;
    this.waveV = waveV;
    this.waves = waves;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view that bind received, typed as a FrameLayout.
    return rootView;
  }

  @NonNull
  public static ActivityRemoteControlConnectingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteControlConnectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root rather than
    // parent; attaching happens next with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_remote_control_connecting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteControlConnectingBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every failed lookup breaks out with id still naming the view that was not
    // found.
    missingId: {
      // Lookups run in field order. If both status2 and waves were missing, the exception would
      // name status2, because the search stops at the first gap.
      id = R.id.light;
      View light = ViewBindings.findChildViewById(rootView, id);
      if (light == null) {
        break missingId;
      }

      id = R.id.remoteIv;
      AppCompatImageView remoteIv = ViewBindings.findChildViewById(rootView, id);
      if (remoteIv == null) {
        break missingId;
      }

      id = R.id.status1;
      FrameLayout status1 = ViewBindings.findChildViewById(rootView, id);
      if (status1 == null) {
        break missingId;
      }

      id = R.id.status1ug;
      UIText status1ug = ViewBindings.findChildViewById(rootView, id);
      if (status1ug == null) {
        break missingId;
      }

      id = R.id.status1zh;
      TextView status1zh = ViewBindings.findChildViewById(rootView, id);
      if (status1zh == null) {
        break missingId;
      }

      id = R.id.status2;
      FrameLayout status2 = ViewBindings.findChildViewById(rootView, id);
      if (status2 == null) {
        break missingId;
      }

      id = R.id.status2zh;
      TextView status2zh = ViewBindings.findChildViewById(rootView, id);
      if (status2zh == null) {
        break missingId;
      }

      id = R.id.status3;
      FrameLayout status3 = ViewBindings.findChildViewById(rootView, id);
      if (status3 == null) {
        break missingId;
      }

      id = R.id.status3zh;
      TextView status3zh = ViewBindings.findChildViewById(rootView, id);
      if (status3zh == null) {
        break missingId;
      }

      id = R.id.status4;
      LinearLayout status4 = ViewBindings.findChildViewById(rootView, id);
      if (status4 == null) {
        break missingId;
      }

      id = R.id.textarea1;
      LinearLayout textarea1 = ViewBindings.findChildViewById(rootView, id);
      if (textarea1 == null) {
        break missingId;
      }

      id = R.id.textarea2;
      LinearLayout textarea2 = ViewBindings.findChildViewById(rootView, id);
      if (textarea2 == null) {
        break missingId;
      }

      id = R.id.wave_pg;
      LottieAnimationView wavePg = ViewBindings.findChildViewById(rootView, id);
      if (wavePg == null) {
        break missingId;
      }

      id = R.id.wave_v;
      LottieAnimationView waveV = ViewBindings.findChildViewById(rootView, id);
      if (waveV == null) {
        break missingId;
      }

      id = R.id.waves;
      FrameLayout waves = ViewBindings.findChildViewById(rootView, id);
      if (waves == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the cast throws a ClassCastException if
      // the root is not a FrameLayout.
      return new ActivityRemoteControlConnectingBinding((FrameLayout) rootView, light, remoteIv,
          status1, status1ug, status1zh, status2, status2zh, status3, status3zh, status4,
          textarea1, textarea2, wavePg, waveV, waves);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
