/*
 * Holds typed references to the views of one inflated new_list_item_comment_small tree, whose root
 * is a LinearLayoutCompat. Each inflate overload inflates the layout and passes the root to bind.
 * bind fetches the twelve required children by id in a fixed order and reports the first id it
 * cannot find by throwing. Only when every lookup succeeds does it build the instance, and
 * commentItemView is then the root itself.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.UIText;
import com.google.android.material.imageview.ShapeableImageView;

import xyz.doikki.videocontroller.R;

/**
 * use {@code inflate(LayoutInflater, ViewGroup, boolean)} or {@code bind(View)} to get an
 * instance of this class
 */
public final class NewListItemCommentSmallBinding implements ViewBinding {
  /**
   * Returned as-is by getRoot; it is the same object that bind received.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ShapeableImageView avatarIv;

  @NonNull
  public final RecyclerView childList;

  /**
   * Set by casting the root in bind, not by an id lookup, so it is identical to rootView.
   */
  @NonNull
  public final LinearLayoutCompat commentItemView;

  @NonNull
  public final UIText contentTv;

  @NonNull
  public final LinearLayoutCompat fLl;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final LinearLayoutCompat sLl;

  @NonNull
  public final UIText statusTv;

  @NonNull
  public final LinearLayout tLl;

  @NonNull
  public final UIText timeTv;

  @NonNull
  public final AppCompatImageView vipIv;

  @NonNull
  public final AppCompatImageView zanIv;

  @NonNull
  public final TextView zanTv;

  private NewListItemCommentSmallBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ShapeableImageView avatarIv, @NonNull RecyclerView childList,
      @NonNull LinearLayoutCompat commentItemView, @NonNull UIText contentTv,
      @NonNull LinearLayoutCompat fLl, @NonNull UIText nameTv, @NonNull LinearLayoutCompat sLl,
      @NonNull UIText statusTv, @NonNull LinearLayout tLl, @NonNull UIText timeTv,
      @NonNull AppCompatImageView vipIv, @NonNull AppCompatImageView zanIv,
      @NonNull TextView zanTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.childList = childList;
    this.commentItemView = commentItemView;
    this.contentTv = contentTv;
    this.fLl = fLl;
    this.nameTv = nameTv;
    this.sLl = sLl;
    this.statusTv = statusTv;
    this.tLl = tLl;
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

  /**
   * Without a parent, the inflated root gets no layout params derived from its layout attributes;
   * use the three-argument overload when a parent is known.
   */
  @NonNull
  public static NewListItemCommentSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewListItemCommentSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can create matching layout params; attach stays
    // false so that addView below controls attaching.
    View root = inflater.inflate(R.layout.new_list_item_comment_small, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent makes this call
      // throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewListItemCommentSmallBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Every failed lookup breaks out of this block to the throw below, skipping the return; id at
    // that moment names the view that was missing, and later lookups never run.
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

      // This cast runs after the avatarIv and childList lookups, so a root of the wrong type
      // raises ClassCastException only when those two children were found.
      LinearLayoutCompat commentItemView = (LinearLayoutCompat) rootView;

      id = R.id.contentTv;
      UIText contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.f_ll;
      LinearLayoutCompat fLl = ViewBindings.findChildViewById(rootView, id);
      if (fLl == null) {
        break missingId;
      }

      id = R.id.nameTv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.s_ll;
      LinearLayoutCompat sLl = ViewBindings.findChildViewById(rootView, id);
      if (sLl == null) {
        break missingId;
      }

      id = R.id.statusTv;
      UIText statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.t_ll;
      LinearLayout tLl = ViewBindings.findChildViewById(rootView, id);
      if (tLl == null) {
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

      // Every child passed here has passed its null check; the root is cast a second time for the
      // rootView field.
      return new NewListItemCommentSmallBinding((LinearLayoutCompat) rootView, avatarIv, childList,
          commentItemView, contentTv, fLl, nameTv, sLl, statusTv, tLl, timeTv, vipIv, zanIv, zanTv);
    }
    // Converts the failing id into its resource name so the exception says which view is absent,
    // for example the zanTv entry if that is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
