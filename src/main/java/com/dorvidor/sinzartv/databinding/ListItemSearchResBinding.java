package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.CoverImageView;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;

/**
 * Binds list_item_search_res, a ScaleLinearLayout root holding three UIText views and a
 * CoverImageView, found by the ids actor_tv, cover_iv, name_tv and summary_tv. Both inflate
 * methods funnel into bind, which looks each child up once and stores it in a final field. If any
 * child is absent, bind throws a NullPointerException naming it.
 */
public final class ListItemSearchResBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final UIText actorTv;

  @NonNull
  public final CoverImageView coverIv;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final UIText summaryTv;

  private ListItemSearchResBinding(@NonNull ScaleLinearLayout rootView, @NonNull UIText actorTv,
      @NonNull CoverImageView coverIv, @NonNull UIText nameTv, @NonNull UIText summaryTv) {
    this.rootView = rootView;
    this.actorTv = actorTv;
    this.coverIv = coverIv;
    this.nameTv = nameTv;
    this.summaryTv = summaryTv;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchResBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchResBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then calls addView, so the returned binding wraps the item and not
    // the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_search_res, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchResBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The fixed order actor_tv, cover_iv, name_tv, summary_tv decides which id is reported when
    // several are absent; for example, with cover_iv and summary_tv both missing, cover_iv is
    // named.
    missingId: {
      id = R.id.actor_tv;
      UIText actorTv = ViewBindings.findChildViewById(rootView, id);
      if (actorTv == null) {
        break missingId;
      }

      id = R.id.cover_iv;
      CoverImageView coverIv = ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.summary_tv;
      UIText summaryTv = ViewBindings.findChildViewById(rootView, id);
      if (summaryTv == null) {
        break missingId;
      }

      // Cast only after all four children are found, so a root that is not a ScaleLinearLayout
      // throws ClassCastException instead of the missing-view error.
      return new ListItemSearchResBinding((ScaleLinearLayout) rootView, actorTv, coverIv, nameTv,
          summaryTv);
    }
    // Reached only through a break; the id is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
