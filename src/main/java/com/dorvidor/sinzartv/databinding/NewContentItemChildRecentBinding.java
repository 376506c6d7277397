/*
 * Binds the new_content_item_child_recent layout: a ScaleLinearLayout root with an image, a name
 * text, a percent text and a vip image. inflate creates the tree against an optional parent and
 * hands it to bind. bind resolves four children by id, throws naming the first one missing, and
 * exposes the root as both getRoot and viewIdInChildList.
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
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.imageview.ShapeableImageView;

public final class NewContentItemChildRecentBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final SimpleDraweeView imageSdv;

  @NonNull
  public final UIText2 nameTv;

  @NonNull
  public final UIText2 percentTv;

  @NonNull
  public final ScaleLinearLayout viewIdInChildList;

  /**
   * Here vip_iv is typed ShapeableImageView, whereas the grid bindings type the same id as
   * AppCompatImageView. The layout must use a compatible class for this binding to succeed.
   */
  @NonNull
  public final ShapeableImageView vipIv;

  private NewContentItemChildRecentBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull SimpleDraweeView imageSdv, @NonNull UIText2 nameTv, @NonNull UIText2 percentTv,
      @NonNull ScaleLinearLayout viewIdInChildList, @NonNull ShapeableImageView vipIv) {
    this.rootView = rootView;
    this.imageSdv = imageSdv;
    this.nameTv = nameTv;
    this.percentTv = percentTv;
    this.viewIdInChildList = viewIdInChildList;
    this.vipIv = vipIv;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentItemChildRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentItemChildRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_content_item_child_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentItemChildRecentBinding bind(@NonNull View rootView) {
    int id;
    // Searches run in the order image_sdv, name_tv, percent_tv, vip_iv. The id variable tracks the
    // current search, so when percent_tv is absent the exception names percent_tv, even if vip_iv
    // is missing too.
    missingId: {
      id = R.id.image_sdv;
      SimpleDraweeView imageSdv = ViewBindings.findChildViewById(rootView, id);
      if (imageSdv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      UIText2 nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.percent_tv;
      UIText2 percentTv = ViewBindings.findChildViewById(rootView, id);
      if (percentTv == null) {
        break missingId;
      }

      // The root is taken by cast, not by lookup, so this step never breaks out. It throws
      // ClassCastException instead if the root is not a ScaleLinearLayout.
      ScaleLinearLayout viewIdInChildList = (ScaleLinearLayout) rootView;

      id = R.id.vip_iv;
      ShapeableImageView vipIv = ViewBindings.findChildViewById(rootView, id);
      if (vipIv == null) {
        break missingId;
      }

      return new NewContentItemChildRecentBinding((ScaleLinearLayout) rootView, imageSdv, nameTv,
          percentTv, viewIdInChildList, vipIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
