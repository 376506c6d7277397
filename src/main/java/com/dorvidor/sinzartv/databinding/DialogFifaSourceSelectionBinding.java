/*
 * Exposes the four views of the source-selection dialog layout as typed fields: a background image
 * view, a height-limited recycler list and two text views. The inflate overloads create the tree
 * and hand it to bind, and bind may also be used alone on an inflated view. bind searches the tree
 * for each ID in order and aborts at the first absent one with a NullPointerException naming it.
 * Every field of a constructed binding therefore refers to a view.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.MaxHeightRecyclerView;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

public final class DialogFifaSourceSelectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView bg;

  @NonNull
  public final MaxHeightRecyclerView listContainer;

  @NonNull
  public final UIText tip;

  @NonNull
  public final UIText title;

  private DialogFifaSourceSelectionBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView bg, @NonNull MaxHeightRecyclerView listContainer,
      @NonNull UIText tip, @NonNull UIText title) {
    this.rootView = rootView;
    this.bg = bg;
    this.listContainer = listContainer;
    this.tip = tip;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFifaSourceSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false attach yield a standalone root whose placement is left to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFifaSourceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root; the attachToParent
    // branch adds it afterwards and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_fifa_source_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFifaSourceSelectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bg;
      SimpleDraweeView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      // The layout ID is list_container while the field is listContainer. A failure message shows
      // the ID form, such as a name ending in "id/list_container".
      id = R.id.list_container;
      MaxHeightRecyclerView listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.tip;
      UIText tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title;
      UIText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new DialogFifaSourceSelectionBinding((FrameLayout) rootView, bg, listContainer, tip,
          title);
    }
    // id holds whichever lookup last ran, which is the failed one, because each assignment
    // precedes its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
