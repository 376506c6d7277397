/*
 * Binds the time_machine_right_recycler_item layout: a LinearLayout root containing a name label
 * and a view called stick. inflate creates the tree and bind resolves both children by id. If
 * either is absent, bind throws instead of returning. The root is also exposed as
 * timeMachineRightListItem.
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

public final class TimeMachineRightRecyclerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UIText name;

  @NonNull
  public final View stick;

  @NonNull
  public final LinearLayout timeMachineRightListItem;

  private TimeMachineRightRecyclerItemBinding(@NonNull LinearLayout rootView, @NonNull UIText name,
      @NonNull View stick, @NonNull LinearLayout timeMachineRightListItem) {
    this.rootView = rootView;
    this.name = name;
    this.stick = stick;
    this.timeMachineRightListItem = timeMachineRightListItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeMachineRightRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeMachineRightRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the LinearLayout root is returned for binding. The optional
    // addView afterwards needs a parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.time_machine_right_recycler_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeMachineRightRecyclerItemBinding bind(@NonNull View rootView) {
    int id;
    // name is resolved first, then stick. When a lookup returns null, the break leaves that id in
    // id for the exception.
    missingId: {
      id = R.id.name;
      UIText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.stick;
      // stick is typed as a plain View, so any view class carrying this id satisfies the lookup.
      View stick = ViewBindings.findChildViewById(rootView, id);
      if (stick == null) {
        break missingId;
      }

      // The root is reused as timeMachineRightListItem rather than looked up. Both references
      // point to one LinearLayout, and any other root type fails the cast.
      LinearLayout timeMachineRightListItem = (LinearLayout) rootView;

      return new TimeMachineRightRecyclerItemBinding((LinearLayout) rootView, name, stick,
          timeMachineRightListItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
