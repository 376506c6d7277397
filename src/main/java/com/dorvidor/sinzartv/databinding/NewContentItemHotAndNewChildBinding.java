/*
 * Binds a hot-and-new list child: a RelativeLayout root holding a description, a name, a number
 * label and a drawee image. inflate builds the tree and passes its root to bind, which resolves
 * the four children by id. bind either returns a binding holding them all or throws, naming the
 * first one that is missing. The fields are final and set only in the constructor.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.GradientTextView;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

public final class NewContentItemHotAndNewChildBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final UIText desTv;

  @NonNull
  public final SimpleDraweeView imageSdv;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final GradientTextView numTv;

  private NewContentItemHotAndNewChildBinding(@NonNull RelativeLayout rootView,
      @NonNull UIText desTv, @NonNull SimpleDraweeView imageSdv, @NonNull UIText nameTv,
      @NonNull GradientTextView numTv) {
    this.rootView = rootView;
    this.desTv = desTv;
    this.imageSdv = imageSdv;
    this.nameTv = nameTv;
    this.numTv = numTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentItemHotAndNewChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentItemHotAndNewChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the inflater return the layout root for bind. The manual addView
    // means parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.new_content_item_hot_and_new_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentItemHotAndNewChildBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the error path can name it.
    int id;
    missingId: {
      id = R.id.desTv;
      // Lookups go in the order desTv, image_sdv, nameTv, numTv. If both nameTv and numTv are
      // absent, the exception names nameTv, because the block stops at the first null.
      UIText desTv = ViewBindings.findChildViewById(rootView, id);
      if (desTv == null) {
        break missingId;
      }

      id = R.id.image_sdv;
      SimpleDraweeView imageSdv = ViewBindings.findChildViewById(rootView, id);
      if (imageSdv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.numTv;
      GradientTextView numTv = ViewBindings.findChildViewById(rootView, id);
      if (numTv == null) {
        break missingId;
      }

      // The RelativeLayout cast comes only after every lookup has passed, so a missing child is
      // reported before a wrong root type.
      return new NewContentItemHotAndNewChildBinding((RelativeLayout) rootView, desTv, imageSdv,
          nameTv, numTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
