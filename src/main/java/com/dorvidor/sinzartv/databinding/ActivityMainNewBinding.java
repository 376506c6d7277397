/*
 * Binds the activity_main_new layout. bind finds thirteen child views under a FrameLayout root,
 * from the mainBg SimpleDraweeView and the content_frame container to top-bar views such as the
 * TextClock, the BadgeImageView and the weather text, and passes them to the private constructor.
 * Both inflate overloads inflate the layout and then bind it. The first missing id stops the
 * lookup and becomes the message of the thrown exception.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.ModeSelectorView;
import com.dorvidor.sinzartv.view.PureCanvasSideMenuView;
import com.dorvidor.sinzartv.view.PureCanvasTabItemView;
import com.dorvidor.widget.BadgeImageView;
import com.dorvidor.widget.ScaleTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ActivityMainNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The field type follows the view class declared in the layout, not the id name, so ad_container
   * is exposed as a PureCanvasTabItemView.
   */
  @NonNull
  public final PureCanvasTabItemView adContainer;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * A plain TextView, unlike the ScaleTextView used for weatherTvTop.
   */
  @NonNull
  public final TextView idTv;

  @NonNull
  public final AppCompatImageView logoIv;

  @NonNull
  public final LinearLayout logoLayout;

  @NonNull
  public final SimpleDraweeView mainBg;

  @NonNull
  public final BadgeImageView messageIvTop;

  @NonNull
  public final ModeSelectorView modeSelectorView;

  @NonNull
  public final AppCompatImageView settingIvTop;

  @NonNull
  public final PureCanvasSideMenuView sideMenuList;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final TextClock tpTimeTop;

  @NonNull
  public final ScaleTextView weatherTvTop;

  /**
   * Private, so only bind can create a binding, and only once all thirteen lookups have returned
   * non-null views.
   */
  private ActivityMainNewBinding(@NonNull FrameLayout rootView,
      @NonNull PureCanvasTabItemView adContainer, @NonNull FrameLayout contentFrame,
      @NonNull TextView idTv, @NonNull AppCompatImageView logoIv, @NonNull LinearLayout logoLayout,
      @NonNull SimpleDraweeView mainBg, @NonNull BadgeImageView messageIvTop,
      @NonNull ModeSelectorView modeSelectorView, @NonNull AppCompatImageView settingIvTop,
      @NonNull PureCanvasSideMenuView sideMenuList, @NonNull LinearLayout topContainer,
      @NonNull TextClock tpTimeTop, @NonNull ScaleTextView weatherTvTop) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.contentFrame = contentFrame;
    this.idTv = idTv;
    this.logoIv = logoIv;
    this.logoLayout = logoLayout;
    this.mainBg = mainBg;
    this.messageIvTop = messageIvTop;
    this.modeSelectorView = modeSelectorView;
    this.settingIvTop = settingIvTop;
    this.sideMenuList = sideMenuList;
    this.topContainer = topContainer;
    this.tpTimeTop = tpTimeTop;
    this.weatherTvTop = weatherTvTop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the inflater has no parent to build the root's
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested. The root is added by hand below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainNewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id at the failing one. If
    // mode_selector_view is absent, the first seven lookups succeed, id is
    // R.id.mode_selector_view, and side_menu_list and the rest are never searched.
    missingId: {
      id = R.id.ad_container;
      // findChildViewById searches below the root. The generic return is cast to the declared
      // type, so a view of another class under this id raises ClassCastException instead of giving
      // null.
      PureCanvasTabItemView adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.id_tv;
      TextView idTv = ViewBindings.findChildViewById(rootView, id);
      if (idTv == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      AppCompatImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.logo_layout;
      LinearLayout logoLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoLayout == null) {
        break missingId;
      }

      id = R.id.mainBg;
      SimpleDraweeView mainBg = ViewBindings.findChildViewById(rootView, id);
      if (mainBg == null) {
        break missingId;
      }

      id = R.id.message_iv_top;
      BadgeImageView messageIvTop = ViewBindings.findChildViewById(rootView, id);
      if (messageIvTop == null) {
        break missingId;
      }

      id = R.id.mode_selector_view;
      ModeSelectorView modeSelectorView = ViewBindings.findChildViewById(rootView, id);
      if (modeSelectorView == null) {
        break missingId;
      }

      id = R.id.setting_iv_top;
      AppCompatImageView settingIvTop = ViewBindings.findChildViewById(rootView, id);
      if (settingIvTop == null) {
        break missingId;
      }

      id = R.id.side_menu_list;
      PureCanvasSideMenuView sideMenuList = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuList == null) {
        break missingId;
      }

      id = R.id.top_container;
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.tp_time_top;
      // A TextClock shows the time on its own, so the binding only needs to hold the reference.
      TextClock tpTimeTop = ViewBindings.findChildViewById(rootView, id);
      if (tpTimeTop == null) {
        break missingId;
      }

      id = R.id.weather_tv_top;
      ScaleTextView weatherTvTop = ViewBindings.findChildViewById(rootView, id);
      if (weatherTvTop == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout. Otherwise ClassCastException is
      // thrown here after every lookup has passed.
      return new ActivityMainNewBinding((FrameLayout) rootView, adContainer, contentFrame, idTv,
          logoIv, logoLayout, mainBg, messageIvTop, modeSelectorView, settingIvTop, sideMenuList,
          topContainer, tpTimeTop, weatherTvTop);
    }
    // getResourceName turns the failing int id into its package:id/name form, for example one
    // ending in :id/mode_selector_view, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
