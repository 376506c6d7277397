/*
 * Gives typed access to the views of the fragment_new_user_home layout, so callers read fields
 * instead of calling findViewById again and again. Both inflate overloads build the view tree and
 * pass it to bind. bind looks up each required child id in a fixed order and calls the private
 * constructor only after all of them are found, so no binding ever exists with a missing view. If
 * a lookup fails, bind throws a NullPointerException naming the first missing id and returns no
 * partial binding.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvVerticalScrollView;
import com.dorvidor.widget.LottieAnimationView;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

/**
 * A view binding for the {@code R.layout.fragment_new_user_home} layout.
 */
public final class FragmentNewUserHomeBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot. It is the same object that was passed to bind,
   * cast to the scroll view type so callers need no cast of their own.
   */
  @NonNull
  private final TvVerticalScrollView rootView;

  /**
   * Every public view field is final and set once in the constructor. The constructor runs only
   * after bind found all of them, so each field is non-null for the life of the binding.
   */
  @NonNull
  public final AppCompatImageView avatarIv;

  @NonNull
  public final ScaleTextView collectTv;

  @NonNull
  public final ScaleTextView feedbackTv;

  @NonNull
  public final ScaleLinearLayout goVip;

  @NonNull
  public final AppCompatImageView goVipIv;

  @NonNull
  public final UIText goVipTv;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ScaleTextView helpTv;

  @NonNull
  public final LottieAnimationView loginHighlightAnim;

  @NonNull
  public final ScaleTextView myAccountTv;

  @NonNull
  public final ScaleTextView myVipTv;

  @NonNull
  public final AppCompatImageView notificationTagIv;

  @NonNull
  public final ScaleTextView notificationTv;

  @NonNull
  public final ScaleLinearLayout notificationView;

  @NonNull
  public final ScaleTextView orderTv;

  @NonNull
  public final UIText phoneTv;

  @NonNull
  public final ScaleTextView recentTv;

  @NonNull
  public final ScaleTextView settingTv;

  @NonNull
  public final ScaleTextView subscipbeTv;

  @NonNull
  public final ScaleLinearLayout updateBanner;

  @NonNull
  public final UIText updateBannerTitle;

  @NonNull
  public final UIText updateBannerTitleSub;

  @NonNull
  public final UIText vipTitleSumTv;

  @NonNull
  public final UIText vipTitleTv;

  @NonNull
  public final ScaleTextView wantTv;

  @NonNull
  public final ScaleTextView weatherTv;

  /**
   * Private, so bind is the only way to get a binding and every argument has already passed its
   * null check; it only stores references and does no lookups.
   */
  private FragmentNewUserHomeBinding(@NonNull TvVerticalScrollView rootView,
      @NonNull AppCompatImageView avatarIv, @NonNull ScaleTextView collectTv,
      @NonNull ScaleTextView feedbackTv, @NonNull ScaleLinearLayout goVip,
      @NonNull AppCompatImageView goVipIv, @NonNull UIText goVipTv, @NonNull LinearLayout header,
      @NonNull ScaleTextView helpTv, @NonNull LottieAnimationView loginHighlightAnim,
      @NonNull ScaleTextView myAccountTv, @NonNull ScaleTextView myVipTv,
      @NonNull AppCompatImageView notificationTagIv, @NonNull ScaleTextView notificationTv,
      @NonNull ScaleLinearLayout notificationView, @NonNull ScaleTextView orderTv,
      @NonNull UIText phoneTv, @NonNull ScaleTextView recentTv, @NonNull ScaleTextView settingTv,
      @NonNull ScaleTextView subscipbeTv, @NonNull ScaleLinearLayout updateBanner,
      @NonNull UIText updateBannerTitle, @NonNull UIText updateBannerTitleSub,
      @NonNull UIText vipTitleSumTv, @NonNull UIText vipTitleTv, @NonNull ScaleTextView wantTv,
      @NonNull ScaleTextView weatherTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.collectTv = collectTv;
    this.feedbackTv = feedbackTv;
    this.goVip = goVip;
    this.goVipIv = goVipIv;
    this.goVipTv = goVipTv;
    this.header = header;
    this.helpTv = helpTv;
    this.loginHighlightAnim = loginHighlightAnim;
    this.myAccountTv = myAccountTv;
    this.myVipTv = myVipTv;
    this.notificationTagIv = notificationTagIv;
    this.notificationTv = notificationTv;
    this.notificationView = notificationView;
    this.orderTv = orderTv;
    this.phoneTv = phoneTv;
    this.recentTv = recentTv;
    this.settingTv = settingTv;
    this.subscipbeTv = subscipbeTv;
    this.updateBanner = updateBanner;
    this.updateBannerTitle = updateBannerTitle;
    this.updateBannerTitleSub = updateBannerTitleSub;
    this.vipTitleSumTv = vipTitleSumTv;
    this.vipTitleTv = vipTitleTv;
    this.wantTv = wantTv;
    this.weatherTv = weatherTv;
  }

  /**
   * Overrides ViewBinding.getRoot with a narrower return type: code holding this class gets the
   * scroll view directly, while generic ViewBinding callers still see a View.
   */
  @Override
  @NonNull
  public TvVerticalScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent. The inflater then ignores the layout
   * root's layout_ attributes and attaches nothing, so the caller must add getRoot to a container
   * itself.
   */
  @NonNull
  public static FragmentNewUserHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because parent.addView is then called directly
   * and a null parent throws a NullPointerException.
   */
  @NonNull
  public static FragmentNewUserHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params of the parent's type. Passing false
    // makes inflate return the layout root itself rather than the parent, and bind needs the
    // layout root.
    View root = inflater.inflate(R.layout.fragment_new_user_home, parent, false);
    // Adding the view afterwards gives the same view tree as inflating with attach true, but keeps
    // root pointing at the inflated view and not at the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a tree that is already inflated, such as a fragment's view. rootView must be a
   * TvVerticalScrollView and must contain all 26 ids below, or bind throws.
   */
  @NonNull
  public static FragmentNewUserHomeBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Every break jumps past the return to the throw after the block, so reaching the return is
    // the only way bind produces a binding.
    missingId: {
      id = R.id.avatar_iv;
      // findChildViewById searches beneath rootView and returns the view typed as the declared
      // local. If a view of another class holds this id, the assignment fails with a
      // ClassCastException instead of giving null.
      AppCompatImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.collect_tv;
      ScaleTextView collectTv = ViewBindings.findChildViewById(rootView, id);
      if (collectTv == null) {
        break missingId;
      }

      id = R.id.feedback_tv;
      ScaleTextView feedbackTv = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTv == null) {
        break missingId;
      }

      id = R.id.go_vip;
      ScaleLinearLayout goVip = ViewBindings.findChildViewById(rootView, id);
      if (goVip == null) {
        break missingId;
      }

      id = R.id.go_vip_iv;
      AppCompatImageView goVipIv = ViewBindings.findChildViewById(rootView, id);
      if (goVipIv == null) {
        break missingId;
      }

      id = R.id.go_vip_tv;
      UIText goVipTv = ViewBindings.findChildViewById(rootView, id);
      if (goVipTv == null) {
        break missingId;
      }

      // The lookups run in alphabetical order of id name, and that order decides which id the
      // error names when several are missing. With both header and help_tv absent, only header is
      // reported.
      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.help_tv;
      ScaleTextView helpTv = ViewBindings.findChildViewById(rootView, id);
      if (helpTv == null) {
        break missingId;
      }

      id = R.id.login_highlight_anim;
      LottieAnimationView loginHighlightAnim = ViewBindings.findChildViewById(rootView, id);
      if (loginHighlightAnim == null) {
        break missingId;
      }

      id = R.id.my_account_tv;
      ScaleTextView myAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (myAccountTv == null) {
        break missingId;
      }

      id = R.id.my_vip_tv;
      ScaleTextView myVipTv = ViewBindings.findChildViewById(rootView, id);
      if (myVipTv == null) {
        break missingId;
      }

      id = R.id.notification_tag_iv;
      AppCompatImageView notificationTagIv = ViewBindings.findChildViewById(rootView, id);
      if (notificationTagIv == null) {
        break missingId;
      }

      id = R.id.notification_tv;
      ScaleTextView notificationTv = ViewBindings.findChildViewById(rootView, id);
      if (notificationTv == null) {
        break missingId;
      }

      id = R.id.notification_view;
      ScaleLinearLayout notificationView = ViewBindings.findChildViewById(rootView, id);
      if (notificationView == null) {
        break missingId;
      }

      id = R.id.order_tv;
      ScaleTextView orderTv = ViewBindings.findChildViewById(rootView, id);
      if (orderTv == null) {
        break missingId;
      }

      id = R.id.phone_tv;
      UIText phoneTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneTv == null) {
        break missingId;
      }

      id = R.id.recent_tv;
      ScaleTextView recentTv = ViewBindings.findChildViewById(rootView, id);
      if (recentTv == null) {
        break missingId;
      }

      id = R.id.setting_tv;
      ScaleTextView settingTv = ViewBindings.findChildViewById(rootView, id);
      if (settingTv == null) {
        break missingId;
      }

      id = R.id.subscipbe_tv;
      ScaleTextView subscipbeTv = ViewBindings.findChildViewById(rootView, id);
      if (subscipbeTv == null) {
        break missingId;
      }

      id = R.id.update_banner;
      ScaleLinearLayout updateBanner = ViewBindings.findChildViewById(rootView, id);
      if (updateBanner == null) {
        break missingId;
      }

      id = R.id.update_banner_title;
      UIText updateBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateBannerTitle == null) {
        break missingId;
      }

      id = R.id.update_banner_title_sub;
      UIText updateBannerTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (updateBannerTitleSub == null) {
        break missingId;
      }

      id = R.id.vip_title_sum_tv;
      UIText vipTitleSumTv = ViewBindings.findChildViewById(rootView, id);
      if (vipTitleSumTv == null) {
        break missingId;
      }

      id = R.id.vip_title_tv;
      UIText vipTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (vipTitleTv == null) {
        break missingId;
      }

      id = R.id.want_tv;
      ScaleTextView wantTv = ViewBindings.findChildViewById(rootView, id);
      if (wantTv == null) {
        break missingId;
      }

      id = R.id.weather_tv;
      ScaleTextView weatherTv = ViewBindings.findChildViewById(rootView, id);
      if (weatherTv == null) {
        break missingId;
      }

      // The cast assumes the layout root is a TvVerticalScrollView; a root of another type throws
      // ClassCastException even when every child id was found.
      return new FragmentNewUserHomeBinding((TvVerticalScrollView) rootView, avatarIv, collectTv,
          feedbackTv, goVip, goVipIv, goVipTv, header, helpTv, loginHighlightAnim, myAccountTv,
          myVipTv, notificationTagIv, notificationTv, notificationView, orderTv, phoneTv, recentTv,
          settingTv, subscipbeTv, updateBanner, updateBannerTitle, updateBannerTitleSub,
          vipTitleSumTv, vipTitleTv, wantTv, weatherTv);
    }
    // Reached only after a break. getResourceName turns the numeric id into its package:id/entry
    // name, so the message shows a readable name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
