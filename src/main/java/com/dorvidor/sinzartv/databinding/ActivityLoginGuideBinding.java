/*
 * Binds the activity_login_guide layout. bind finds nine child views under a LinearLayout root,
 * among them a code image with its CircularProgressIndicator, a title image and three UIText
 * labels, and passes them to the private constructor. Both inflate overloads inflate the layout
 * and then call bind, so every path ends in either a fully set binding or an exception naming the
 * first absent id.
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
import com.dorvidor.widget.AspectRatioLinearLayout;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivityLoginGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScaleTextView btnOther;

  @NonNull
  public final LinearLayout codeArea;

  @NonNull
  public final AppCompatImageView codeImg;

  @NonNull
  public final CircularProgressIndicator codeLoading;

  @NonNull
  public final AspectRatioLinearLayout movieCard;

  @NonNull
  public final AppCompatImageView titleIv;

  @NonNull
  public final UIText titleSubTv;

  @NonNull
  public final UIText tvPhoneTitleFull;

  @NonNull
  public final UIText tvScanTips;

  /**
   * Private, so a binding exists only after bind has found all nine views. Each field is final and
   * assigned once.
   */
  private ActivityLoginGuideBinding(@NonNull LinearLayout rootView,
      @NonNull ScaleTextView btnOther, @NonNull LinearLayout codeArea,
      @NonNull AppCompatImageView codeImg, @NonNull CircularProgressIndicator codeLoading,
      @NonNull AspectRatioLinearLayout movieCard, @NonNull AppCompatImageView titleIv,
      @NonNull UIText titleSubTv, @NonNull UIText tvPhoneTitleFull, @NonNull UIText tvScanTips) {
    this.rootView = rootView;
    this.btnOther = btnOther;
    this.codeArea = codeArea;
    this.codeImg = codeImg;
    this.codeLoading = codeLoading;
    this.movieCard = movieCard;
    this.titleIv = titleIv;
    this.titleSubTv = titleSubTv;
    this.tvPhoneTitleFull = tvPhoneTitleFull;
    this.tvScanTips = tvScanTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. Parent only guides layout params, and addView
    // attaches it afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginGuideBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and read after a break. If code_loading is missing, btn_other,
    // code_area and codeImg are found, id stays at R.id.code_loading, and the later lookups are
    // skipped.
    missingId: {
      id = R.id.btn_other;
      ScaleTextView btnOther = ViewBindings.findChildViewById(rootView, id);
      if (btnOther == null) {
        break missingId;
      }

      id = R.id.code_area;
      LinearLayout codeArea = ViewBindings.findChildViewById(rootView, id);
      if (codeArea == null) {
        break missingId;
      }

      // This id is R.id.codeImg, while the other ids in this layout use underscores. Renaming it
      // in the layout XML means changing this reference too.
      id = R.id.codeImg;
      AppCompatImageView codeImg = ViewBindings.findChildViewById(rootView, id);
      if (codeImg == null) {
        break missingId;
      }

      id = R.id.code_loading;
      // The declared type comes from the assignment. A view of another class under code_loading
      // fails with ClassCastException, not with the missing-view exception below.
      CircularProgressIndicator codeLoading = ViewBindings.findChildViewById(rootView, id);
      if (codeLoading == null) {
        break missingId;
      }

      id = R.id.movie_card;
      AspectRatioLinearLayout movieCard = ViewBindings.findChildViewById(rootView, id);
      if (movieCard == null) {
        break missingId;
      }

      id = R.id.title_iv;
      AppCompatImageView titleIv = ViewBindings.findChildViewById(rootView, id);
      if (titleIv == null) {
        break missingId;
      }

      id = R.id.title_sub_tv;
      UIText titleSubTv = ViewBindings.findChildViewById(rootView, id);
      if (titleSubTv == null) {
        break missingId;
      }

      id = R.id.tv_phone_title_full;
      UIText tvPhoneTitleFull = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTitleFull == null) {
        break missingId;
      }

      id = R.id.tv_scan_tips;
      UIText tvScanTips = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTips == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityLoginGuideBinding((LinearLayout) rootView, btnOther, codeArea, codeImg,
          codeLoading, movieCard, titleIv, titleSubTv, tvPhoneTitleFull, tvScanTips);
    }
    // The resource name, ending for example in :id/code_loading, turns the int id into something
    // readable for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
