/*
 * Binds the item_ticket_notice layout, a LinearLayout root, to its two UIText children
 * noticeContentTv and noticeTitleTv. Inflate passes the inflated root to bind. bind looks the
 * children up in that order and throws a NullPointerException naming the first absent id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class ItemTicketNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UIText noticeContentTv;

  @NonNull
  public final UIText noticeTitleTv;

  private ItemTicketNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull UIText noticeContentTv, @NonNull UIText noticeTitleTv) {
    this.rootView = rootView;
    this.noticeContentTv = noticeContentTv;
    this.noticeTitleTv = noticeTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTicketNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTicketNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params but is not attached to by the inflater, so the inflated root
    // itself is what reaches bind. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_ticket_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTicketNoticeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // These ids are spelled in camel case, unlike the underscored ids of the other layouts, so
      // R.id.noticeContentTv and the field share one spelling. Renaming the id in the layout also
      // renames this reference.
      id = R.id.noticeContentTv;
      UIText noticeContentTv = ViewBindings.findChildViewById(rootView, id);
      if (noticeContentTv == null) {
        break missingId;
      }

      id = R.id.noticeTitleTv;
      UIText noticeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (noticeTitleTv == null) {
        break missingId;
      }

      // Only reached when both children exist. The root is cast to LinearLayout here, after the
      // lookups.
      return new ItemTicketNoticeBinding((LinearLayout) rootView, noticeContentTv, noticeTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
