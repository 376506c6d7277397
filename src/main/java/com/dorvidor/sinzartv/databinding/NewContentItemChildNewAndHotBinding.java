/*
 * Binds the new_content_item_child_new_and_hot layout: a ScaleLinearLayout root holding a
 * description text, an image, a LinearLayout item box, a name text, an aspect-ratio frame and a
 * title text. inflate builds the tree and passes it to bind. bind looks up six children by id and
 * throws, naming the first one it cannot find. The root is reachable through both getRoot and
 * viewIdInChildList.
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
import com.dorvidor.widget.AspectRatioFrameLayout;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;
import com.dorvidor.widget.UIText2;
import com.facebook.drawee.view.SimpleDraweeView;

public final class NewContentItemChildNewAndHotBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final UIText2 desTv;

  @NonNull
  public final SimpleDraweeView imageSdv;

  @NonNull
  public final LinearLayout itemBox;

  @NonNull
  public final UIText2 nameTv;

  @NonNull
  public final AspectRatioFrameLayout ratioBox;

  /**
   * The title is a UIText, while the description and name fields are UIText2. A view under titleTv
   * whose class does not fit UIText fails with ClassCastException during bind.
   */
  @NonNull
  public final UIText titleTv;

  @NonNull
  public final ScaleLinearLayout viewIdInChildList;

  private NewContentItemChildNewAndHotBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull UIText2 desTv, @NonNull SimpleDraweeView imageSdv, @NonNull LinearLayout itemBox,
      @NonNull UIText2 nameTv, @NonNull AspectRatioFrameLayout ratioBox, @NonNull UIText titleTv,
      @NonNull ScaleLinearLayout viewIdInChildList) {
    this.rootView = rootView;
    this.desTv = desTv;
    this.imageSdv = imageSdv;
    this.itemBox = itemBox;
    this.nameTv = nameTv;
    this.ratioBox = ratioBox;
    this.titleTv = titleTv;
    this.viewIdInChildList = viewIdInChildList;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentItemChildNewAndHotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentItemChildNewAndHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below rather than by the inflater. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.new_content_item_child_new_and_hot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentItemChildNewAndHotBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order des_tv, image_sdv, itemBox, name_tv, ratioBox, titleTv. The break
    // leaves id holding the one that failed, so with itemBox and titleTv both missing the
    // exception names itemBox.
    missingId: {
      id = R.id.des_tv;
      UIText2 desTv = ViewBindings.findChildViewById(rootView, id);
      if (desTv == null) {
        break missingId;
      }

      id = R.id.image_sdv;
      SimpleDraweeView imageSdv = ViewBindings.findChildViewById(rootView, id);
      if (imageSdv == null) {
        break missingId;
      }

      id = R.id.itemBox;
      LinearLayout itemBox = ViewBindings.findChildViewById(rootView, id);
      if (itemBox == null) {
        break missingId;
      }

      id = R.id.name_tv;
      UIText2 nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.ratioBox;
      AspectRatioFrameLayout ratioBox = ViewBindings.findChildViewById(rootView, id);
      if (ratioBox == null) {
        break missingId;
      }

      id = R.id.titleTv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // This step runs only after every lookup has succeeded. It casts the root rather than
      // searching for it, so no missing-view break is possible here.
      ScaleLinearLayout viewIdInChildList = (ScaleLinearLayout) rootView;

      return new NewContentItemChildNewAndHotBinding((ScaleLinearLayout) rootView, desTv, imageSdv,
          itemBox, nameTv, ratioBox, titleTv, viewIdInChildList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
