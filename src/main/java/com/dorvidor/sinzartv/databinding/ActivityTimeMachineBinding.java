/*
 * Binds the activity_time_machine layout, whose root is a ConstraintLayout, to a holder with nine
 * child views. These are a background image, a card stack, two texts, a right-hand recycler list,
 * a tab container and its parent, a tab slider and a title image. The inflate overloads inflate
 * the layout and call bind. bind resolves the nine ids one after another and constructs the holder
 * only once all are found, otherwise throwing with the name of the first missing id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yuyakaido.android.cardstackview.CardStackView;

public final class ActivityTimeMachineBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the layout root to that type; getRoot returns
   * this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView bgImg;

  @NonNull
  public final CardStackView cardStackView;

  @NonNull
  public final UIText nameDesc;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final TvRecyclerView rightRecyclerView;

  @NonNull
  public final LinearLayoutCompat tabsChildContainer;

  @NonNull
  public final FrameLayout tabsParentView;

  /**
   * Held as a plain View, so any widget-specific call on it needs a cast by the caller.
   */
  @NonNull
  public final View tabsSlider;

  @NonNull
  public final AppCompatImageView titleIv;

  private ActivityTimeMachineBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView bgImg, @NonNull CardStackView cardStackView,
      @NonNull UIText nameDesc, @NonNull UIText nameTv, @NonNull TvRecyclerView rightRecyclerView,
      @NonNull LinearLayoutCompat tabsChildContainer, @NonNull FrameLayout tabsParentView,
      @NonNull View tabsSlider, @NonNull AppCompatImageView titleIv) {
    this.rootView = rootView;
    this.bgImg = bgImg;
    this.cardStackView = cardStackView;
    this.nameDesc = nameDesc;
    this.nameTv = nameTv;
    this.rightRecyclerView = rightRecyclerView;
    this.tabsChildContainer = tabsChildContainer;
    this.tabsParentView = tabsParentView;
    this.tabsSlider = tabsSlider;
    this.titleIv = titleIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimeMachineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimeMachineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the root is returned. Adding it to parent happens only
    // when attachToParent is true, and then parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_time_machine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeMachineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Every step sets id before its lookup, and break exits with that id intact. For example, if
      // bg_img and cardStackView resolve but name_desc does not, the message names R.id.name_desc,
      // and no later id is checked.
      id = R.id.bg_img;
      SimpleDraweeView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.cardStackView;
      CardStackView cardStackView = ViewBindings.findChildViewById(rootView, id);
      if (cardStackView == null) {
        break missingId;
      }

      id = R.id.name_desc;
      UIText nameDesc = ViewBindings.findChildViewById(rootView, id);
      if (nameDesc == null) {
        break missingId;
      }

      id = R.id.name_tv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.right_recycler_view;
      TvRecyclerView rightRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rightRecyclerView == null) {
        break missingId;
      }

      id = R.id.tabs_child_container;
      LinearLayoutCompat tabsChildContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabsChildContainer == null) {
        break missingId;
      }

      id = R.id.tabs_parent_view;
      FrameLayout tabsParentView = ViewBindings.findChildViewById(rootView, id);
      if (tabsParentView == null) {
        break missingId;
      }

      id = R.id.tabs_slider;
      View tabsSlider = ViewBindings.findChildViewById(rootView, id);
      if (tabsSlider == null) {
        break missingId;
      }

      id = R.id.title_iv;
      AppCompatImageView titleIv = ViewBindings.findChildViewById(rootView, id);
      if (titleIv == null) {
        break missingId;
      }

      // Reached only when all nine children are non-null. The cast to ConstraintLayout throws
      // ClassCastException if the inflated root is another type.
      return new ActivityTimeMachineBinding((ConstraintLayout) rootView, bgImg, cardStackView,
          nameDesc, nameTv, rightRecyclerView, tabsChildContainer, tabsParentView, tabsSlider,
          titleIv);
    }
    // Converts the last id tried into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
