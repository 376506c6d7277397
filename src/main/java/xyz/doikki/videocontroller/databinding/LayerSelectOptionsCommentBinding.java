/*
 * Binds the layer_select_options_comment layout to eleven child views and its FrameLayout root.
 * inflate builds the tree from R.layout.layer_select_options_comment, optionally adds it to a
 * parent, then calls bind. bind looks up each id in a fixed order and calls the private
 * constructor only when all eleven exist. The result is a set of non-null, final view references
 * from one inflated tree, so callers can read the views directly without further lookups.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.UIText;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import xyz.doikki.videocontroller.R;

public final class LayerSelectOptionsCommentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView emptyIv;

  @NonNull
  public final UIText emptyTv;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final CircularProgressIndicator listLoadingView;

  @NonNull
  public final LinearLayout moreBox;

  @NonNull
  public final ProgressBar moreLoading;

  @NonNull
  public final UIText moreTv;

  @NonNull
  public final TvRecyclerView optionsListView;

  @NonNull
  public final LinearLayout rcRoot;

  @NonNull
  public final FrameLayout rootSideView;

  @NonNull
  public final FrameLayout shadowBg;

  /**
   * Receives views that bind has already found under rootView; nothing here checks them again.
   */
  private LayerSelectOptionsCommentBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView emptyIv, @NonNull UIText emptyTv,
      @NonNull LinearLayout emptyView, @NonNull CircularProgressIndicator listLoadingView,
      @NonNull LinearLayout moreBox, @NonNull ProgressBar moreLoading, @NonNull UIText moreTv,
      @NonNull TvRecyclerView optionsListView, @NonNull LinearLayout rcRoot,
      @NonNull FrameLayout rootSideView, @NonNull FrameLayout shadowBg) {
    this.rootView = rootView;
    this.emptyIv = emptyIv;
    this.emptyTv = emptyTv;
    this.emptyView = emptyView;
    this.listLoadingView = listLoadingView;
    this.moreBox = moreBox;
    this.moreLoading = moreLoading;
    this.moreTv = moreTv;
    this.optionsListView = optionsListView;
    this.rcRoot = rcRoot;
    this.rootSideView = rootSideView;
    this.shadowBg = shadowBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerSelectOptionsCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither attached nor given LayoutParams by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerSelectOptionsCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's LayoutParams here; attaching is left to the explicit addView
    // below.
    View root = inflater.inflate(R.layout.layer_select_options_comment, parent, false);
    // Requires a non-null parent when true; with the one-argument overload this branch is never
    // taken.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing id still throws after the root has joined
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayerSelectOptionsCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup leaves its id in id and jumps to the error lines: if moreBox is found but
    // moreLoading is not, id holds R.id.moreLoading, and the five ids from moreTv onward are never
    // looked up.
    missingId: {
      id = R.id.empty_iv;
      AppCompatImageView emptyIv = ViewBindings.findChildViewById(rootView, id);
      if (emptyIv == null) {
        break missingId;
      }

      id = R.id.empty_tv;
      UIText emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list_loading_view;
      // The match is cast to CircularProgressIndicator here; a view with this id but another class
      // throws ClassCastException rather than the missing-view exception.
      CircularProgressIndicator listLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (listLoadingView == null) {
        break missingId;
      }

      id = R.id.moreBox;
      LinearLayout moreBox = ViewBindings.findChildViewById(rootView, id);
      if (moreBox == null) {
        break missingId;
      }

      id = R.id.moreLoading;
      ProgressBar moreLoading = ViewBindings.findChildViewById(rootView, id);
      if (moreLoading == null) {
        break missingId;
      }

      id = R.id.moreTv;
      UIText moreTv = ViewBindings.findChildViewById(rootView, id);
      if (moreTv == null) {
        break missingId;
      }

      id = R.id.options_list_view;
      TvRecyclerView optionsListView = ViewBindings.findChildViewById(rootView, id);
      if (optionsListView == null) {
        break missingId;
      }

      id = R.id.rc_root;
      LinearLayout rcRoot = ViewBindings.findChildViewById(rootView, id);
      if (rcRoot == null) {
        break missingId;
      }

      id = R.id.root_side_view;
      FrameLayout rootSideView = ViewBindings.findChildViewById(rootView, id);
      if (rootSideView == null) {
        break missingId;
      }

      id = R.id.shadow_bg;
      FrameLayout shadowBg = ViewBindings.findChildViewById(rootView, id);
      if (shadowBg == null) {
        break missingId;
      }

      // The root cast is checked last, so a root that is not a FrameLayout fails only after all
      // eleven children were found.
      return new LayerSelectOptionsCommentBinding((FrameLayout) rootView, emptyIv, emptyTv,
          emptyView, listLoadingView, moreBox, moreLoading, moreTv, optionsListView, rcRoot,
          rootSideView, shadowBg);
    }
    // Turns the first missing id into its resource name, so the exception message identifies the
    // view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing has been stored before this throw, so a failed bind never yields a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
