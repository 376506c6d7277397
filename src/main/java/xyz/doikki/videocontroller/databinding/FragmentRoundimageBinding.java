/*
 * Wraps the fragment_roundimage layout, whose FrameLayout root holds one ImageView with id sdv.
 * inflate builds the tree and bind locates and checks that child, failing at once if the layout
 * lacks it.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.doikki.videocontroller.R;

/**
 * A view binding.
 */
@SuppressWarnings("UnusedDeclaration")
public final class FragmentRoundimageBinding implements ViewBinding {
  /**
   * Private so that callers go through getRoot, which returns it typed as a FrameLayout.
   */
  @SuppressWarnings("NullableProblems")
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView sdv;

  private FragmentRoundimageBinding(@NonNull final FrameLayout rootView,
      @NonNull final ImageView sdv) {
    this.rootView = rootView;
    this.sdv = sdv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoundimageBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static FragmentRoundimageBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Always inflates unattached, so parent supplies only layout parameters. Attaching is done
    // afterwards with addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_roundimage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static FragmentRoundimageBinding bind(@NonNull final View rootView) {
    int id = R.id.sdv;
    ImageView sdv = ViewBindings.findChildViewById(rootView, id);
    // A missing sdv child raises NullPointerException with the resource name of the absent id.
    if (sdv == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    // The cast throws ClassCastException if rootView is not a FrameLayout.
    return new FragmentRoundimageBinding((FrameLayout) rootView, sdv);
  }
}
