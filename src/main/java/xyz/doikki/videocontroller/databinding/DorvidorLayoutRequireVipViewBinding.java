/*
 * Binds the dorvidor_layout_require_vip_view layout, a FrameLayout root whose buttons, containers,
 * image and texts are exposed as typed final fields. inflate creates the tree and hands it to
 * bind. bind checks the ten children in a fixed order and either builds the binding or fails on
 * the first one that is absent. The binding only stores references; all view state lives in the
 * views themselves.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

/**
 * Holds the ten required views of the dorvidor_layout_require_vip_view layout; bind throws if any
 * one of them is absent.
 */
public final class DorvidorLayoutRequireVipViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScaleTextView btnMoviePay;

  @NonNull
  public final ScaleLinearLayout btnMoviePayAll;

  @NonNull
  public final ScaleTextView btnVipPay;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final UIText moviePayAllTv;

  @NonNull
  public final LinearLayout moviePayProblemTips;

  @NonNull
  public final UIText payGoTips;

  @NonNull
  public final UIText text;

  /**
   * Private, so instances come only from bind, after every child has been found non-null.
   */
  private DorvidorLayoutRequireVipViewBinding(@NonNull FrameLayout rootView,
      @NonNull ScaleTextView btnMoviePay, @NonNull ScaleLinearLayout btnMoviePayAll,
      @NonNull ScaleTextView btnVipPay, @NonNull LinearLayout buttons,
      @NonNull LinearLayout contentLayout, @NonNull AppCompatImageView img,
      @NonNull UIText moviePayAllTv, @NonNull LinearLayout moviePayProblemTips,
      @NonNull UIText payGoTips, @NonNull UIText text) {
    this.rootView = rootView;
    this.btnMoviePay = btnMoviePay;
    this.btnMoviePayAll = btnMoviePayAll;
    this.btnVipPay = btnVipPay;
    this.buttons = buttons;
    this.contentLayout = contentLayout;
    this.img = img;
    this.moviePayAllTv = moviePayAllTv;
    this.moviePayProblemTips = moviePayProblemTips;
    this.payGoTips = payGoTips;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DorvidorLayoutRequireVipViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DorvidorLayoutRequireVipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root itself, which bind needs; the parent
    // only shapes its layout params.
    View root = inflater.inflate(R.layout.dorvidor_layout_require_vip_view, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DorvidorLayoutRequireVipViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block to the shared error path, leaving id
    // set to the view that was missing.
    missingId: {
      // Lookups run in field order. If several views are missing, the message names only the
      // first; for example btn_movie_pay would be reported before text.
      id = R.id.btn_movie_pay;
      ScaleTextView btnMoviePay = ViewBindings.findChildViewById(rootView, id);
      if (btnMoviePay == null) {
        break missingId;
      }

      id = R.id.btn_movie_pay_all;
      ScaleLinearLayout btnMoviePayAll = ViewBindings.findChildViewById(rootView, id);
      if (btnMoviePayAll == null) {
        break missingId;
      }

      id = R.id.btn_vip_pay;
      ScaleTextView btnVipPay = ViewBindings.findChildViewById(rootView, id);
      if (btnVipPay == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // R.id values are shared across the app's layouts, so img and text carry the same ids as in
      // other layouts; the search is confined to this rootView.
      id = R.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.movie_pay_all_tv;
      UIText moviePayAllTv = ViewBindings.findChildViewById(rootView, id);
      if (moviePayAllTv == null) {
        break missingId;
      }

      id = R.id.movie_pay_problem_tips;
      LinearLayout moviePayProblemTips = ViewBindings.findChildViewById(rootView, id);
      if (moviePayProblemTips == null) {
        break missingId;
      }

      id = R.id.pay_go_tips;
      UIText payGoTips = ViewBindings.findChildViewById(rootView, id);
      if (payGoTips == null) {
        break missingId;
      }

      id = R.id.text;
      UIText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout, even after all ten
      // children were found.
      return new DorvidorLayoutRequireVipViewBinding((FrameLayout) rootView, btnMoviePay,
          btnMoviePayAll, btnVipPay, buttons, contentLayout, img, moviePayAllTv,
          moviePayProblemTips, payGoTips, text);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    // NullPointerException is unchecked, so callers need no try block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
