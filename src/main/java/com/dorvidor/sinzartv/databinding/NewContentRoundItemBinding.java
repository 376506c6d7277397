/*
 * Binds a round content item: a ScaleLinearLayout root holding a MySimpleDraweeView image and a
 * UIText2 name label. inflate builds the tree and hands the root to bind, which looks up img and
 * then name_tv. bind returns a binding with both, or throws naming the first absent id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.MySimpleDraweeView;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText2;

public final class NewContentRoundItemBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final MySimpleDraweeView img;

  @NonNull
  public final UIText2 nameTv;

  private NewContentRoundItemBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull MySimpleDraweeView img, @NonNull UIText2 nameTv) {
    this.rootView = rootView;
    this.img = img;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentRoundItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentRoundItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root. Attaching is done by hand,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.new_content_round_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentRoundItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img;
      MySimpleDraweeView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // Reached only if img was found. A missing name_tv therefore produces the message for
      // name_tv, while a missing img stops before this lookup runs.
      id = R.id.name_tv;
      UIText2 nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      return new NewContentRoundItemBinding((ScaleLinearLayout) rootView, img, nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
