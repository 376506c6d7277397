/*
 * Binds a preorder grid cell whose FrameLayout root holds a list, a countdown box with its
 * description and digit view, and a play label. inflate creates the tree and passes its root to
 * bind, which looks up each child by id in a fixed order and stops at the first one that is
 * absent. The root is exposed both by getRoot and as preorderRoot, and every field is set once in
 * the constructor.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.ClipEdgeDpadRecyclerView;
import com.dorvidor.sinzartv.view.CountdownDigitsView;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class NewContentItemGridPreorderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ClipEdgeDpadRecyclerView listView;

  @NonNull
  public final LinearLayout preorderCountdownBox;

  @NonNull
  public final UIText preorderCountdownDesc;

  @NonNull
  public final CountdownDigitsView preorderCountdownView;

  @NonNull
  public final ScaleTextView preorderPlayTv;

  /** The layout's root view itself. */
  @NonNull
  public final FrameLayout preorderRoot;

  private NewContentItemGridPreorderBinding(@NonNull FrameLayout rootView,
      @NonNull ClipEdgeDpadRecyclerView listView,
      @NonNull LinearLayout preorderCountdownBox,
      @NonNull UIText preorderCountdownDesc,
      @NonNull CountdownDigitsView preorderCountdownView,
      @NonNull ScaleTextView preorderPlayTv,
      @NonNull FrameLayout preorderRoot) {
    this.rootView = rootView;
    this.listView = listView;
    this.preorderCountdownBox = preorderCountdownBox;
    this.preorderCountdownDesc = preorderCountdownDesc;
    this.preorderCountdownView = preorderCountdownView;
    this.preorderPlayTv = preorderPlayTv;
    this.preorderRoot = preorderRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentItemGridPreorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentItemGridPreorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind needs. The attaching
    // below therefore requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.new_content_item_grid_preorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentItemGridPreorderBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it still names the first view that was
    // not found.
    int id;
    // Any break out of this labeled block skips the return and lands on the error code after it.
    // Reaching the end of the block means all five views were found.
    missingId: {
      id = R.id.list_view;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when nothing matches.
      ClipEdgeDpadRecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.preorder_countdown_box;
      LinearLayout preorderCountdownBox = ViewBindings.findChildViewById(rootView, id);
      if (preorderCountdownBox == null) {
        break missingId;
      }

      id = R.id.preorder_countdown_desc;
      UIText preorderCountdownDesc = ViewBindings.findChildViewById(rootView, id);
      if (preorderCountdownDesc == null) {
        break missingId;
      }

      id = R.id.preorder_countdown_view;
      CountdownDigitsView preorderCountdownView = ViewBindings.findChildViewById(rootView, id);
      if (preorderCountdownView == null) {
        break missingId;
      }

      id = R.id.preorder_play_tv;
      ScaleTextView preorderPlayTv = ViewBindings.findChildViewById(rootView, id);
      if (preorderPlayTv == null) {
        break missingId;
      }

      // No lookup is done here; a root that is not a FrameLayout fails with ClassCastException
      // rather than with the missing-id message.
      FrameLayout preorderRoot = (FrameLayout) rootView;

      return new NewContentItemGridPreorderBinding((FrameLayout) rootView, listView,
          preorderCountdownBox, preorderCountdownDesc, preorderCountdownView, preorderPlayTv,
          preorderRoot);
    }
    // Turns the failing id into its resource name. For example, if only preorder_play_tv is
    // absent, four lookups succeed and the message ends in id/preorder_play_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
