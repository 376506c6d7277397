/*
 * Wraps the layout_item_comment resource in an object holding typed references to its child views,
 * with a ScaleFrameLayout as root. Both inflate overloads build the tree without attaching it and
 * then call bind, which resolves each child once so callers need no repeated lookups. bind throws
 * as soon as any one required child is absent, so a layout edit that drops or renames an id fails
 * at bind time rather than later.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleFrameLayout;
import com.dorvidor.widget.UIText;

public final class LayoutItemCommentBinding implements ViewBinding {
  @NonNull
  private final ScaleFrameLayout rootView;

  @NonNull
  public final AppCompatImageView avatarIv;

  @NonNull
  public final RecyclerView childList;

  /**
   * Same object as rootView, kept as a separate public field.
   */
  @NonNull
  public final ScaleFrameLayout commentItemView;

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

  private LayoutItemCommentBinding(@NonNull ScaleFrameLayout rootView,
      @NonNull AppCompatImageView avatarIv, @NonNull RecyclerView childList,
      @NonNull ScaleFrameLayout commentItemView, @NonNull UIText contentTv, @NonNull UIText nameTv,
      @NonNull UIText statusTv, @NonNull UIText timeTv, @NonNull AppCompatImageView vipIv,
      @NonNull AppCompatImageView zanIv, @NonNull TextView zanTv) {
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
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; use the
   * three-argument form inside a list or other parent.
   */
  @NonNull
  public static LayoutItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so parent only supplies layout params, and attaching is done
    // by addView below. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemCommentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and id is set before each one, so the first absent view stops
    // the search. Example: avatarIv and childList are found but contentTv is missing, which leaves
    // id at R.id.contentTv, and the thrown message names that resource.
    missingId: {
      id = R.id.avatarIv;
      AppCompatImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.childList;
      RecyclerView childList = ViewBindings.findChildViewById(rootView, id);
      if (childList == null) {
        break missingId;
      }

      // No lookup is needed for the root itself; the cast throws ClassCastException if the view
      // passed to bind is not a ScaleFrameLayout.
      ScaleFrameLayout commentItemView = (ScaleFrameLayout) rootView;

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

      return new LayoutItemCommentBinding((ScaleFrameLayout) rootView, avatarIv, childList,
          commentItemView, contentTv, nameTv, statusTv, timeTv, vipIv, zanIv, zanTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
