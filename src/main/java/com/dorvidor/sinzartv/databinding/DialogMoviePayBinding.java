/*
 * Binds the nine child views of layout dialog_movie_pay, which include an image, a progress bar,
 * six UIText views and a LinearLayout, to non-null fields on a LinearLayout root. Both inflate
 * overloads end in bind, which looks each ID up under the root in field order and throws on the
 * first one not found. Only when all nine are present does the private constructor run, so a
 * created instance never holds a null view.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class DialogMoviePayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be an AppCompatImageView or a subclass; a plain ImageView under codeImg fails the
   * assignment in bind.
   */
  @NonNull
  public final AppCompatImageView codeImg;

  @NonNull
  public final ProgressBar codeLoading;

  @NonNull
  public final UIText desTv;

  @NonNull
  public final UIText kisimLabel;

  @NonNull
  public final LinearLayout priceBox;

  @NonNull
  public final UIText priceTv;

  @NonNull
  public final UIText scanPayTips;

  @NonNull
  public final UIText titleTv;

  @NonNull
  public final UIText xieyiBtn;

  /**
   * Six parameters are UIText and two are LinearLayout, so an argument swapped in the bind call
   * would compile but mislabel the views; keep this order and the call in step.
   */
  private DialogMoviePayBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView codeImg, @NonNull ProgressBar codeLoading,
      @NonNull UIText desTv, @NonNull UIText kisimLabel, @NonNull LinearLayout priceBox,
      @NonNull UIText priceTv, @NonNull UIText scanPayTips, @NonNull UIText titleTv,
      @NonNull UIText xieyiBtn) {
    this.rootView = rootView;
    this.codeImg = codeImg;
    this.codeLoading = codeLoading;
    this.desTv = desTv;
    this.kisimLabel = kisimLabel;
    this.priceBox = priceBox;
    this.priceTv = priceTv;
    this.scanPayTips = scanPayTips;
    this.titleTv = titleTv;
    this.xieyiBtn = xieyiBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoviePayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoviePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the new root comes back rather than parent, then attaches it
    // separately if asked.
    View root = inflater.inflate(R.layout.dialog_movie_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoviePayBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here to the throw with id still set to that view's ID. For example,
    // if priceTv and xieyiBtn are both absent, only priceTv is reported.
    missingId: {
      id = R.id.codeImg;
      AppCompatImageView codeImg = ViewBindings.findChildViewById(rootView, id);
      if (codeImg == null) {
        break missingId;
      }

      id = R.id.codeLoading;
      ProgressBar codeLoading = ViewBindings.findChildViewById(rootView, id);
      if (codeLoading == null) {
        break missingId;
      }

      id = R.id.desTv;
      UIText desTv = ViewBindings.findChildViewById(rootView, id);
      if (desTv == null) {
        break missingId;
      }

      id = R.id.kisim_label;
      UIText kisimLabel = ViewBindings.findChildViewById(rootView, id);
      if (kisimLabel == null) {
        break missingId;
      }

      id = R.id.priceBox;
      LinearLayout priceBox = ViewBindings.findChildViewById(rootView, id);
      if (priceBox == null) {
        break missingId;
      }

      id = R.id.priceTv;
      UIText priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.scanPayTips;
      UIText scanPayTips = ViewBindings.findChildViewById(rootView, id);
      if (scanPayTips == null) {
        break missingId;
      }

      id = R.id.titleTv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.xieyiBtn;
      UIText xieyiBtn = ViewBindings.findChildViewById(rootView, id);
      if (xieyiBtn == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed; the root must be a LinearLayout for the cast to
      // pass.
      return new DialogMoviePayBinding((LinearLayout) rootView, codeImg, codeLoading, desTv,
          kisimLabel, priceBox, priceTv, scanPayTips, titleTv, xieyiBtn);
    }
    // Turns the failing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
