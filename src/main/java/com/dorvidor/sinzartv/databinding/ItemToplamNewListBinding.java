/*
 * Binds the item_toplam_new_list layout, whose root is a ScaleLinearLayout, to five children: a
 * SimpleDraweeView, two UIText views, a DynamicTagFlowView and an ImageView. Both inflate
 * overloads end in bind. bind looks the children up in the order item_img, score_tv, tag_view,
 * title_tv, vip_tag_iv and stops at the first absent one with a NullPointerException naming it.
 * Only when all five are found does it cast the root and build the binding.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.DynamicTagFlowView;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemToplamNewListBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final SimpleDraweeView itemImg;

  @NonNull
  public final UIText scoreTv;

  @NonNull
  public final DynamicTagFlowView tagView;

  @NonNull
  public final UIText titleTv;

  @NonNull
  public final ImageView vipTagIv;

  private ItemToplamNewListBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull SimpleDraweeView itemImg, @NonNull UIText scoreTv,
      @NonNull DynamicTagFlowView tagView, @NonNull UIText titleTv, @NonNull ImageView vipTagIv) {
    this.rootView = rootView;
    this.itemImg = itemImg;
    this.scoreTv = scoreTv;
    this.tagView = tagView;
    this.titleTv = titleTv;
    this.vipTagIv = vipTagIv;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToplamNewListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToplamNewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the inflated root rather than parent,
    // which bind requires. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_toplam_new_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToplamNewListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, if tag_view is absent, the break happens with id equal to R.id.tag_view.
    // title_tv and vip_tag_iv are then never looked up, and the message names tag_view.
    missingId: {
      id = R.id.item_img;
      SimpleDraweeView itemImg = ViewBindings.findChildViewById(rootView, id);
      if (itemImg == null) {
        break missingId;
      }

      id = R.id.score_tv;
      UIText scoreTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.tag_view;
      DynamicTagFlowView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.title_tv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.vip_tag_iv;
      ImageView vipTagIv = ViewBindings.findChildViewById(rootView, id);
      if (vipTagIv == null) {
        break missingId;
      }

      // The cast to ScaleLinearLayout happens only here, so a root of another type fails after
      // every child has been found.
      return new ItemToplamNewListBinding((ScaleLinearLayout) rootView, itemImg, scoreTv, tagView,
          titleTv, vipTagIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
