/*
 * Holds typed references to the views of the activity_category layout so callers reach them
 * without repeated lookups. Both inflate overloads end in bind, and a caller that already has an
 * inflated tree can call bind directly. bind looks up each required child id in a fixed order and
 * builds an instance only when every one is found, so every public field is non-null once an
 * instance exists. The included voice layout is not stored as a raw View but is wrapped in its own
 * VoiceLayoutBinding.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.dorvidor.widget.UIText;

public final class ActivityCategoryBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot; every other view field lies beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScaleLinearLayoutCompact clCollect;

  @NonNull
  public final ScaleLinearLayoutCompact clHistory;

  @NonNull
  public final AppCompatImageView clIvNetwork;

  @NonNull
  public final ScaleLinearLayoutCompact clNetwork;

  @NonNull
  public final LinearLayout clSearch;

  @NonNull
  public final ScaleLinearLayoutCompact clTime;

  @NonNull
  public final ScaleLinearLayoutCompact clVip;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final TextView ivAppLogo;

  @NonNull
  public final UIText leftArea;

  @NonNull
  public final ConstraintLayout topBox;

  @NonNull
  public final TextClock tpTime;

  /**
   * Binding of the included voice layout rather than a plain View, so its own children are reached
   * through this object.
   */
  @NonNull
  public final VoiceLayoutBinding voiceLayout;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private ActivityCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull ScaleLinearLayoutCompact clCollect, @NonNull ScaleLinearLayoutCompact clHistory,
      @NonNull AppCompatImageView clIvNetwork, @NonNull ScaleLinearLayoutCompact clNetwork,
      @NonNull LinearLayout clSearch, @NonNull ScaleLinearLayoutCompact clTime,
      @NonNull ScaleLinearLayoutCompact clVip, @NonNull FrameLayout fragment,
      @NonNull TextView ivAppLogo, @NonNull UIText leftArea, @NonNull ConstraintLayout topBox,
      @NonNull TextClock tpTime, @NonNull VoiceLayoutBinding voiceLayout) {
    this.rootView = rootView;
    this.clCollect = clCollect;
    this.clHistory = clHistory;
    this.clIvNetwork = clIvNetwork;
    this.clNetwork = clNetwork;
    this.clSearch = clSearch;
    this.clTime = clTime;
    this.clVip = clVip;
    this.fragment = fragment;
    this.ivAppLogo = ivAppLogo;
    this.leftArea = leftArea;
    this.topBox = topBox;
    this.tpTime = tpTime;
    this.voiceLayout = voiceLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root neither gets layout params from a container nor is
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attachToRoot false so the inflater can still build layout params
    // suited to the parent while leaving attachment to the next step; when attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so the lookups see the same tree whether or not it was
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // Checks run in field order, so with cl_collect present but cl_history absent, id is left at
      // R.id.cl_history and that name ends up in the exception.
      id = R.id.cl_collect;
      ScaleLinearLayoutCompact clCollect = ViewBindings.findChildViewById(rootView, id);
      if (clCollect == null) {
        break missingId;
      }

      id = R.id.cl_history;
      ScaleLinearLayoutCompact clHistory = ViewBindings.findChildViewById(rootView, id);
      if (clHistory == null) {
        break missingId;
      }

      id = R.id.cl_iv_network;
      AppCompatImageView clIvNetwork = ViewBindings.findChildViewById(rootView, id);
      if (clIvNetwork == null) {
        break missingId;
      }

      id = R.id.cl_network;
      ScaleLinearLayoutCompact clNetwork = ViewBindings.findChildViewById(rootView, id);
      if (clNetwork == null) {
        break missingId;
      }

      id = R.id.cl_search;
      LinearLayout clSearch = ViewBindings.findChildViewById(rootView, id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.cl_time;
      ScaleLinearLayoutCompact clTime = ViewBindings.findChildViewById(rootView, id);
      if (clTime == null) {
        break missingId;
      }

      id = R.id.cl_vip;
      ScaleLinearLayoutCompact clVip = ViewBindings.findChildViewById(rootView, id);
      if (clVip == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.iv_app_logo;
      TextView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = R.id.left_area;
      UIText leftArea = ViewBindings.findChildViewById(rootView, id);
      if (leftArea == null) {
        break missingId;
      }

      id = R.id.topBox;
      ConstraintLayout topBox = ViewBindings.findChildViewById(rootView, id);
      if (topBox == null) {
        break missingId;
      }

      id = R.id.tp_time;
      TextClock tpTime = ViewBindings.findChildViewById(rootView, id);
      if (tpTime == null) {
        break missingId;
      }

      id = R.id.voiceLayout;
      // Fetched as a plain View because it is handed to VoiceLayoutBinding.bind instead of being
      // stored directly.
      View voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }
      VoiceLayoutBinding binding_voiceLayout = VoiceLayoutBinding.bind(voiceLayout);

      // The cast requires rootView to be a FrameLayout; any other view type fails here with
      // ClassCastException even after all lookups succeed.
      return new ActivityCategoryBinding((FrameLayout) rootView, clCollect, clHistory, clIvNetwork,
          clNetwork, clSearch, clTime, clVip, fragment, ivAppLogo, leftArea, topBox, tpTime,
          binding_voiceLayout);
    }
    // Reached only through a break, with id naming the first missing view; getResourceName turns
    // it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
