/*
 * Binds the layout_item_comment_small resource to typed fields for its child views, rooted in a
 * LinearLayoutCompat. Its field names match those of LayoutItemCommentBinding, but the root and
 * avatar types differ, so code written against one does not compile against the other without
 * change. Both inflate paths produce a detached tree, optionally add it to the parent, and end in
 * bind, which checks every required child.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;
import com.google.android.material.imageview.ShapeableImageView;

public final class LayoutItemCommentSmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ShapeableImageView avatarIv;

  @NonNull
  public final RecyclerView childList;

  /**
   * Alias of rootView; both fields hold the one LinearLayoutCompat passed to bind.
   */
  @NonNull
  public final LinearLayoutCompat commentItemView;

  @NonNull
  public final UIText contentTv;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final UIText statusTv;

  @NonNull
  public final UIText timeTv;

  @NonNull
  public final AppCompatImageView vipIv;

  @NonNull
  public final AppCompatImageView zanIv;

  @NonNull
  public final TextView zanTv;

  private LayoutItemCommentSmallBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ShapeableImageView avatarIv, @NonNull RecyclerView childList,
      @NonNull LinearLayoutCompat commentItemView, @NonNull UIText contentTv,
      @NonNull UIText nameTv, @NonNull UIText statusTv, @NonNull UIText timeTv,
      @NonNull AppCompatImageView vipIv, @NonNull AppCompatImageView zanIv,
      @NonNull TextView zanTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.childList = childList;
    this.commentItemView = commentItemView;
    this.contentTv = contentTv;
    this.nameTv = nameTv;
    this.statusTv = statusTv;
    this.timeTv = timeTv;
    this.vipIv = vipIv;
    this.zanIv = zanIv;
    this.zanTv = zanTv;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemCommentSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemCommentSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root itself, which bind
    // needs; the parent, when given, only shapes layout params. attachToParent with a null parent
    // fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.layout_item_comment_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemCommentSmallBinding bind(@NonNull View rootView) {
    int id;
    // Each check assigns id first and breaks out on null, so after the block id holds the first
    // missing view's resource. If avatarIv is the only missing view, the message names avatarIv
    // even though every later view exists, since the later lookups never run.
    missingId: {
      id = R.id.avatarIv;
      ShapeableImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.childList;
      RecyclerView childList = ViewBindings.findChildViewById(rootView, id);
      if (childList == null) {
        break missingId;
      }

      // Taken from the root by cast, not by lookup; a root of another type throws
      // ClassCastException before the remaining children are checked.
      LinearLayoutCompat commentItemView = (LinearLayoutCompat) rootView;

      id = R.id.contentTv;
      UIText contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.statusTv;
      UIText statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.timeTv;
      UIText timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.vipIv;
      AppCompatImageView vipIv = ViewBindings.findChildViewById(rootView, id);
      if (vipIv == null) {
        break missingId;
      }

      id = R.id.zanIv;
      AppCompatImageView zanIv = ViewBindings.findChildViewById(rootView, id);
      if (zanIv == null) {
        break missingId;
      }

      id = R.id.zanTv;
      TextView zanTv = ViewBindings.findChildViewById(rootView, id);
      if (zanTv == null) {
        break missingId;
      }

      return new LayoutItemCommentSmallBinding((LinearLayoutCompat) rootView, avatarIv, childList,
          commentItemView, contentTv, nameTv, statusTv, timeTv, vipIv, zanIv, zanTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
