/*
 * Wraps the layer_bottom_opt_tips layout, a FrameLayout root with one AppCompatImageView whose id
 * is tips_iv. inflate builds the tree, and bind locates that image and fails at once if the layout
 * lacks it.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.doikki.videocontroller.R;

/**
 * A view binding.
 */
@SuppressWarnings("UnusedDeclaration")
public final class LayerBottomOptTipsBinding implements ViewBinding {
  /**
   * Callers reach it through getRoot, typed as a FrameLayout.
   */
  @SuppressWarnings("NullableProblems")
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView tipsIv;

  private LayerBottomOptTipsBinding(@NonNull final FrameLayout rootView,
      @NonNull final AppCompatImageView tipsIv) {
    this.rootView = rootView;
    this.tipsIv = tipsIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerBottomOptTipsBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static LayerBottomOptTipsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating unattached lets parent set layout parameters without adding the view. The addView
    // call afterwards requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layer_bottom_opt_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static LayerBottomOptTipsBinding bind(@NonNull final View rootView) {
    int id = R.id.tips_iv;
    AppCompatImageView tipsIv = ViewBindings.findChildViewById(rootView, id);
    // An absent tips_iv ends in NullPointerException whose message carries that id's resource
    // name.
    if (tipsIv == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    // The cast throws ClassCastException when rootView is not a FrameLayout.
    return new LayerBottomOptTipsBinding((FrameLayout) rootView, tipsIv);
  }
}
