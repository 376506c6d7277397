/*
 * Binds fragment_time_machine, a ConstraintLayout root with a card stack, two text views, a
 * right-hand list, a tab row with its slider and a title image. Inflation routes through bind,
 * which looks up eight child ids in order. The binding is created only after all are found, so
 * each public field is non-null and set once in the private constructor. The first lookup that
 * finds nothing ends the sequence, and a NullPointerException reports that id's resource name.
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
import com.yuyakaido.android.cardstackview.CardStackView;

public final class FragmentTimeMachineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
   * A plain View; only its id is checked, not any subclass.
   */
  @NonNull
  public final View tabsSlider;

  @NonNull
  public final AppCompatImageView titleIv;

  /**
   * Private: only bind constructs instances, after every lookup has succeeded.
   */
  private FragmentTimeMachineBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardStackView cardStackView, @NonNull UIText nameDesc, @NonNull UIText nameTv,
      @NonNull TvRecyclerView rightRecyclerView, @NonNull LinearLayoutCompat tabsChildContainer,
      @NonNull FrameLayout tabsParentView, @NonNull View tabsSlider,
      @NonNull AppCompatImageView titleIv) {
    this.rootView = rootView;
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
  public static FragmentTimeMachineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to place getRoot() in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimeMachineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params only; attaching uses addView below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_time_machine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimeMachineBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its id is reported.
    int id;
    missingId: {
      id = R.id.cardStackView;
      CardStackView cardStackView = ViewBindings.findChildViewById(rootView, id);
      if (cardStackView == null) {
        break missingId;
      }

      // Layout ids here are snake_case and map to camelCase fields, e.g. name_desc to nameDesc and
      // right_recycler_view to rightRecyclerView.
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

      // All eight lookups passed; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new FragmentTimeMachineBinding((ConstraintLayout) rootView, cardStackView, nameDesc,
          nameTv, rightRecyclerView, tabsChildContainer, tabsParentView, tabsSlider, titleIv);
    }
    // id still holds the failed lookup; for example, if the first six lookups succeed and
    // tabs_slider is missing, R.id.tabs_slider is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
