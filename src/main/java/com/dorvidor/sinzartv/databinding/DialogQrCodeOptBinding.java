/*
 * Binds the dialog_qr_code_opt layout, whose LinearLayout root must contain codeIv, qrLoading,
 * sum2Tv, sumTv, titleTv and uidTv. The inflate methods create the view tree and pass it to bind;
 * bind can also wrap an existing tree. bind checks the six ids in that order and either returns a
 * binding with every field set or throws a NullPointerException naming the first id it could not
 * find.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

@SuppressWarnings("ALL")
public final class DialogQrCodeOptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView codeIv;

  @NonNull
  public final ContentLoadingProgressBar qrLoading;

  @NonNull
  public final UIText sum2Tv;

  @NonNull
  public final UIText sumTv;

  @NonNull
  public final UIText titleTv;

  @NonNull
  public final AppCompatTextView uidTv;

  /**
   * Private; bind is the only caller and supplies six found views plus the root.
   */
  private DialogQrCodeOptBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView codeIv,
      @NonNull ContentLoadingProgressBar qrLoading, @NonNull UIText sum2Tv, @NonNull UIText sumTv,
      @NonNull UIText titleTv, @NonNull AppCompatTextView uidTv) {
    this.rootView = rootView;
    this.codeIv = codeIv;
    this.qrLoading = qrLoading;
    this.sum2Tv = sum2Tv;
    this.sumTv = sumTv;
    this.titleTv = titleTv;
    this.uidTv = uidTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrCodeOptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrCodeOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. When attachToParent is true the root is added below with
    // addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_qr_code_opt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrCodeOptBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.code_iv;
      AppCompatImageView codeIv = ViewBindings.findChildViewById(rootView, id);
      if (codeIv == null) {
        break missingId;
      }

      id = R.id.qr_loading;
      ContentLoadingProgressBar qrLoading = ViewBindings.findChildViewById(rootView, id);
      if (qrLoading == null) {
        break missingId;
      }

      // The id sum_2_tv maps to the field sum2Tv. When it is absent the lookup breaks out of the
      // block rather than throwing on the spot, so later ids such as sum_tv are never searched.
      id = R.id.sum_2_tv;
      UIText sum2Tv = ViewBindings.findChildViewById(rootView, id);
      if (sum2Tv == null) {
        break missingId;
      }

      id = R.id.sum_tv;
      UIText sumTv = ViewBindings.findChildViewById(rootView, id);
      if (sumTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.uid_tv;
      // uidTv is an AppCompatTextView rather than a UIText, so a view of another class under
      // uid_tv throws ClassCastException at this assignment.
      AppCompatTextView uidTv = ViewBindings.findChildViewById(rootView, id);
      if (uidTv == null) {
        break missingId;
      }

      return new DialogQrCodeOptBinding((LinearLayout) rootView, codeIv, qrLoading, sum2Tv, sumTv,
          titleTv, uidTv);
    }
    // Runs only after a break, with id naming the missing view, such as R.id.title_tv if the title
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
