/*
 * Binds the dialog_problem_report layout, whose FrameLayout root must hold seven views: codeIv,
 * idTv, idValueTv, idView, qrLoading, sumTv and timeTv. Both inflate methods inflate the layout
 * and hand its root to bind, which looks the ids up in the order listed and builds the binding
 * only when all seven are present. The first absent id ends the search and is named in a
 * NullPointerException.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

@SuppressWarnings("ALL")
public final class DialogProblemReportBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView codeIv;

  @NonNull
  public final UIText idTv;

  @NonNull
  public final UIText idValueTv;

  @NonNull
  public final LinearLayout idView;

  @NonNull
  public final ContentLoadingProgressBar qrLoading;

  @NonNull
  public final UIText sumTv;

  @NonNull
  public final UIText timeTv;

  /**
   * Reached only from bind, with every view already checked, so every public field is non-null.
   */
  private DialogProblemReportBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView codeIv, @NonNull UIText idTv, @NonNull UIText idValueTv,
      @NonNull LinearLayout idView, @NonNull ContentLoadingProgressBar qrLoading,
      @NonNull UIText sumTv, @NonNull UIText timeTv) {
    this.rootView = rootView;
    this.codeIv = codeIv;
    this.idTv = idTv;
    this.idValueTv = idValueTv;
    this.idView = idView;
    this.qrLoading = qrLoading;
    this.sumTv = sumTv;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProblemReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's own layout attributes are not turned into layout params
    // until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProblemReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The addView below does the attaching and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_problem_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProblemReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The code_iv and qr_loading ids are also used by DialogQrCodeOptBinding. Each binding
      // searches only under its own rootView, so the shared names do not mix the two layouts.
      id = R.id.code_iv;
      AppCompatImageView codeIv = ViewBindings.findChildViewById(rootView, id);
      if (codeIv == null) {
        break missingId;
      }

      id = R.id.id_tv;
      UIText idTv = ViewBindings.findChildViewById(rootView, id);
      if (idTv == null) {
        break missingId;
      }

      id = R.id.id_value_tv;
      UIText idValueTv = ViewBindings.findChildViewById(rootView, id);
      if (idValueTv == null) {
        break missingId;
      }

      id = R.id.id_view;
      LinearLayout idView = ViewBindings.findChildViewById(rootView, id);
      if (idView == null) {
        break missingId;
      }

      id = R.id.qr_loading;
      ContentLoadingProgressBar qrLoading = ViewBindings.findChildViewById(rootView, id);
      if (qrLoading == null) {
        break missingId;
      }

      id = R.id.sum_tv;
      UIText sumTv = ViewBindings.findChildViewById(rootView, id);
      if (sumTv == null) {
        break missingId;
      }

      id = R.id.time_tv;
      UIText timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // The cast to FrameLayout comes last, so a wrong root class surfaces as ClassCastException
      // only after all seven children have been found.
      return new DialogProblemReportBinding((FrameLayout) rootView, codeIv, idTv, idValueTv, idView,
          qrLoading, sumTv, timeTv);
    }
    // id still holds the value set just before the failed lookup, for example R.id.id_view if that
    // view is absent, and this call turns it into the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
