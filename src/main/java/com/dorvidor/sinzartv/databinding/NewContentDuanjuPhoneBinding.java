/*
 * Holds typed references to the nine child views of the new_content_duanju_phone layout, whose
 * root is a FrameLayout. Either inflate overload builds the tree and passes its root to bind. bind
 * fetches the children in the same order as the fields, then returns a binding or throws for the
 * first id it cannot find. Callers use the public final fields directly, and getRoot gives the
 * FrameLayout to add to a hierarchy.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.MaskableFrameLayout;
import com.dorvidor.widget.UIText;

public final class NewContentDuanjuPhoneBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as FrameLayout because bind casts
   * the root to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final AppCompatImageView loadingBase;

  @NonNull
  public final AppCompatImageView phoneImg;

  @NonNull
  public final UIText shortDescTv;

  @NonNull
  public final AppCompatImageView shortImg;

  @NonNull
  public final UIText shortKisimTv;

  @NonNull
  public final MaskableFrameLayout shortMaskBox;

  @NonNull
  public final LinearLayout shortTagsContainer;

  @NonNull
  public final UIText titleTv;

  /**
   * Only bind calls this, after every lookup has returned non-null, so no field of a built binding
   * is null.
   */
  private NewContentDuanjuPhoneBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout infoContainer, @NonNull AppCompatImageView loadingBase,
      @NonNull AppCompatImageView phoneImg, @NonNull UIText shortDescTv,
      @NonNull AppCompatImageView shortImg, @NonNull UIText shortKisimTv,
      @NonNull MaskableFrameLayout shortMaskBox, @NonNull LinearLayout shortTagsContainer,
      @NonNull UIText titleTv) {
    this.rootView = rootView;
    this.infoContainer = infoContainer;
    this.loadingBase = loadingBase;
    this.phoneImg = phoneImg;
    this.shortDescTv = shortDescTv;
    this.shortImg = shortImg;
    this.shortKisimTv = shortKisimTv;
    this.shortMaskBox = shortMaskBox;
    this.shortTagsContainer = shortTagsContainer;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentDuanjuPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: nothing is attached, and the root gets no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentDuanjuPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so it returns the layout root itself rather than
    // parent. The optional addView below does the attaching, and bind still receives the root.
    View root = inflater.inflate(R.layout.new_content_duanju_phone, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentDuanjuPhoneBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several views are missing. If
      // both info_container and title_tv are absent, only info_container is named.
      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.loading_base;
      AppCompatImageView loadingBase = ViewBindings.findChildViewById(rootView, id);
      if (loadingBase == null) {
        break missingId;
      }

      id = R.id.phoneImg;
      AppCompatImageView phoneImg = ViewBindings.findChildViewById(rootView, id);
      if (phoneImg == null) {
        break missingId;
      }

      id = R.id.short_desc_tv;
      UIText shortDescTv = ViewBindings.findChildViewById(rootView, id);
      if (shortDescTv == null) {
        break missingId;
      }

      id = R.id.short_img;
      AppCompatImageView shortImg = ViewBindings.findChildViewById(rootView, id);
      if (shortImg == null) {
        break missingId;
      }

      id = R.id.short_kisim_tv;
      UIText shortKisimTv = ViewBindings.findChildViewById(rootView, id);
      if (shortKisimTv == null) {
        break missingId;
      }

      id = R.id.short_mask_box;
      MaskableFrameLayout shortMaskBox = ViewBindings.findChildViewById(rootView, id);
      if (shortMaskBox == null) {
        break missingId;
      }

      id = R.id.short_tags_container;
      LinearLayout shortTagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (shortTagsContainer == null) {
        break missingId;
      }

      id = R.id.title_tv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. A root that is not a FrameLayout fails here
      // with ClassCastException.
      return new NewContentDuanjuPhoneBinding((FrameLayout) rootView, infoContainer, loadingBase,
          phoneImg, shortDescTv, shortImg, shortKisimTv, shortMaskBox, shortTagsContainer,
          titleTv);
    }
    // getResourceName turns the numeric id into a readable name, in package:id/entry form, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
