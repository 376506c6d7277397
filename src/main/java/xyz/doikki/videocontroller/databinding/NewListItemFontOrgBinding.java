/*
 * Binds the new_list_item_font_org layout, a ScaleLinearLayoutCompact root that contains a
 * CircularProgressView and an AppCompatTextView. inflate builds the tree and passes its root to
 * bind. bind casts the root first, then looks up the two children by id, and throws with the
 * resource name of the first one missing. On success, rootView and langViewId hold the same root
 * object.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.ky.widget.CircularProgressView;
import com.dorvidor.widget.ScaleLinearLayoutCompact;

import xyz.doikki.videocontroller.R;

/**
 * use {@code inflate(LayoutInflater, ViewGroup, boolean)} or {@code bind(View)} to get an
 * instance of this class
 */
public final class NewListItemFontOrgBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayoutCompact rootView;

  /**
   * The same object as rootView, assigned by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ScaleLinearLayoutCompact langViewId;

  @NonNull
  public final CircularProgressView progressView;

  @NonNull
  public final AppCompatTextView textTv;

  private NewListItemFontOrgBinding(@NonNull ScaleLinearLayoutCompact rootView,
      @NonNull ScaleLinearLayoutCompact langViewId, @NonNull CircularProgressView progressView,
      @NonNull AppCompatTextView textTv) {
    this.rootView = rootView;
    this.langViewId = langViewId;
    this.progressView = progressView;
    this.textTv = textTv;
  }

  @Override
  @NonNull
  public ScaleLinearLayoutCompact getRoot() {
    return rootView;
  }

  @NonNull
  public static NewListItemFontOrgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewListItemFontOrgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_list_item_font_org, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewListItemFontOrgBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // The cast comes before either lookup, so a root of the wrong type fails with
      // ClassCastException before any missing child is checked, and no break can happen before id
      // is first assigned.
      ScaleLinearLayoutCompact langViewId = (ScaleLinearLayoutCompact) rootView;

      // A missing progress_view breaks out with id still set to it, so text_tv is never looked up.
      id = R.id.progress_view;
      CircularProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.text_tv;
      AppCompatTextView textTv = ViewBindings.findChildViewById(rootView, id);
      if (textTv == null) {
        break missingId;
      }

      // Reached only with both children found; the root fills rootView and langViewId.
      return new NewListItemFontOrgBinding((ScaleLinearLayoutCompact) rootView, langViewId,
          progressView, textTv);
    }
    // Produces the full resource name of the first missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
