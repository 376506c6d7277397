/*
 * Binds the ranking-list screen's views from fragment_ranking_list, whose root is a StateLayout.
 * Inflation goes through bind, which looks up nine child views by id in order and treats the root
 * itself as the stateLayout field. bind also hands the included voice layout to
 * VoiceLayoutBinding.bind, so it is exposed as a nested binding. The first id that finds nothing
 * ends the lookups and a NullPointerException naming it is thrown; otherwise the private
 * constructor stores every reference once.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.StateLayout;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

public final class FragmentRankingListBinding implements ViewBinding {
  /**
   * Same object as stateLayout; both come from casting the view passed to bind.
   */
  @NonNull
  private final StateLayout rootView;

  @NonNull
  public final SimpleDraweeView clearPng;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final LinearLayout moreBox;

  @NonNull
  public final ProgressBar moreLoading;

  @NonNull
  public final UIText moreTv;

  @NonNull
  public final TvRecyclerView recyclerView;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final SimpleDraweeView topBg;

  @NonNull
  public final FrameLayout topBox;

  /**
   * Typed only as View, so this field offers no subclass-specific methods.
   */
  @NonNull
  public final View topHolderView;

  /**
   * A nested binding over the included layout rather than a raw view; the views inside it are
   * reached through this object.
   */
  @NonNull
  public final VoiceLayoutBinding voiceLayout;

  private FragmentRankingListBinding(@NonNull StateLayout rootView,
      @NonNull SimpleDraweeView clearPng, @NonNull FrameLayout contentView,
      @NonNull LinearLayout moreBox, @NonNull ProgressBar moreLoading, @NonNull UIText moreTv,
      @NonNull TvRecyclerView recyclerView, @NonNull StateLayout stateLayout,
      @NonNull SimpleDraweeView topBg, @NonNull FrameLayout topBox, @NonNull View topHolderView,
      @NonNull VoiceLayoutBinding voiceLayout) {
    this.rootView = rootView;
    this.clearPng = clearPng;
    this.contentView = contentView;
    this.moreBox = moreBox;
    this.moreLoading = moreLoading;
    this.moreTv = moreTv;
    this.recyclerView = recyclerView;
    this.stateLayout = stateLayout;
    this.topBg = topBg;
    this.topBox = topBox;
    this.topHolderView = topHolderView;
    this.voiceLayout = voiceLayout;
  }

  @Override
  @NonNull
  public StateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching happens below via addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ranking_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankingListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its id is reported.
    int id;
    missingId: {
      id = R.id.clearPng;
      SimpleDraweeView clearPng = ViewBindings.findChildViewById(rootView, id);
      if (clearPng == null) {
        break missingId;
      }

      // The snake_case id content_view maps to the camelCase field contentView, and top_bg below
      // maps to topBg in the same way.
      id = R.id.content_view;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.moreBox;
      LinearLayout moreBox = ViewBindings.findChildViewById(rootView, id);
      if (moreBox == null) {
        break missingId;
      }

      id = R.id.moreLoading;
      ProgressBar moreLoading = ViewBindings.findChildViewById(rootView, id);
      if (moreLoading == null) {
        break missingId;
      }

      id = R.id.moreTv;
      UIText moreTv = ViewBindings.findChildViewById(rootView, id);
      if (moreTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      TvRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root itself serves as stateLayout, so it needs no lookup and can never be the reported
      // missing view; the cast throws ClassCastException if the root is not a StateLayout.
      StateLayout stateLayout = (StateLayout) rootView;

      id = R.id.top_bg;
      SimpleDraweeView topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.topBox;
      FrameLayout topBox = ViewBindings.findChildViewById(rootView, id);
      if (topBox == null) {
        break missingId;
      }

      id = R.id.topHolderView;
      View topHolderView = ViewBindings.findChildViewById(rootView, id);
      if (topHolderView == null) {
        break missingId;
      }

      id = R.id.voiceLayout;
      // Only the included view's presence is checked here; the views inside it are checked by
      // VoiceLayoutBinding.bind on the next line, and anything that call throws is not caught
      // here.
      View voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }
      VoiceLayoutBinding binding_voiceLayout = VoiceLayoutBinding.bind(voiceLayout);

      // rootView is cast a second time here and is the same object already held in stateLayout.
      return new FragmentRankingListBinding((StateLayout) rootView, clearPng, contentView, moreBox,
          moreLoading, moreTv, recyclerView, stateLayout, topBg, topBox, topHolderView,
          binding_voiceLayout);
    }
    // Reached only through a break, with id naming the view that was not found; for example
    // R.id.moreTv when the first four lookups succeed and the fifth does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
