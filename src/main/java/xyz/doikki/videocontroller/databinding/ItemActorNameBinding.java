/*
 * Wraps the item_actor_name layout: a LinearLayout root holding a UIText with id actor_name_text
 * and a view with id divider. inflate builds the tree and bind checks that both children exist
 * before building the holder.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

/**
 * A view binding.
 */
@SuppressWarnings("UnusedDeclaration")
public final class ItemActorNameBinding implements ViewBinding {
  /**
   * Reachable through getRoot, which returns it as a LinearLayout.
   */
  @SuppressWarnings("NullableProblems")
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UIText actorNameText;

  /**
   * Typed as a plain View, so any view class with the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  private ItemActorNameBinding(@NonNull final LinearLayout rootView,
      @NonNull final UIText actorNameText, @NonNull final View divider) {
    this.rootView = rootView;
    this.actorNameText = actorNameText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActorNameBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ItemActorNameBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards by addView. A null parent with
    // attachToParent true therefore fails there.
    View root = inflater.inflate(R.layout.item_actor_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ItemActorNameBinding bind(@NonNull final View rootView) {
    int id = R.id.actor_name_text;
    UIText actorNameText = ViewBindings.findChildViewById(rootView, id);
    // The text is checked first, so when both views are absent the message names actor_name_text.
    if (actorNameText == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    // Reusing id lets the shared error message report the resource name of the view that failed.
    id = R.id.divider;
    View divider = ViewBindings.findChildViewById(rootView, id);
    if (divider == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    // The cast requires the root to be a LinearLayout and throws ClassCastException otherwise.
    return new ItemActorNameBinding((LinearLayout) rootView, actorNameText, divider);
  }
}
