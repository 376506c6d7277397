/*
 * Exposes the nine required child views of the activity_ranking_list layout as final typed fields
 * over a FrameLayout root. The public inflate overloads both go through bind. bind looks up each
 * id in a fixed order and stops at the first one that is not found, throwing a
 * NullPointerException with that id's resource name. The instance is built only when all nine
 * resolve, and its fields are set once in the private constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.TabView;
import com.dorvidor.widget.UIText;

public final class ActivityRankingListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView avatarImg;

  @NonNull
  public final LinearLayoutCompat clUserInfo;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final UIText qanalBtn;

  @NonNull
  public final TabView tabView;

  /**
   * Declared as plain View, so callers get only base View methods unless they cast.
   */
  @NonNull
  public final View tabViewAlphaBg;

  @NonNull
  public final UIText titleTv;

  @NonNull
  public final AppCompatImageView userIconIv;

  @NonNull
  public final UIText userName;

  private ActivityRankingListBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView avatarImg, @NonNull LinearLayoutCompat clUserInfo,
      @NonNull FrameLayout contentFrame, @NonNull UIText qanalBtn, @NonNull TabView tabView,
      @NonNull View tabViewAlphaBg, @NonNull UIText titleTv, @NonNull AppCompatImageView userIconIv,
      @NonNull UIText userName) {
    this.rootView = rootView;
    this.avatarImg = avatarImg;
    this.clUserInfo = clUserInfo;
    this.contentFrame = contentFrame;
    this.qanalBtn = qanalBtn;
    this.tabView = tabView;
    this.tabViewAlphaBg = tabViewAlphaBg;
    this.titleTv = titleTv;
    this.userIconIv = userIconIv;
    this.userName = userName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRankingListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root stays detached and has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRankingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater returns the layout root itself. The optional
    // addView below then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ranking_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRankingListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Order matters for error reporting. If avatarImg and clUserInfo resolve but content_frame
    // does not, id holds R.id.content_frame and the remaining six lookups are skipped.
    missingId: {
      id = R.id.avatarImg;
      AppCompatImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.clUserInfo;
      LinearLayoutCompat clUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (clUserInfo == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.qanalBtn;
      UIText qanalBtn = ViewBindings.findChildViewById(rootView, id);
      if (qanalBtn == null) {
        break missingId;
      }

      id = R.id.tabView;
      TabView tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.tabViewAlphaBg;
      // The lookup only needs some View with this id, so any widget type placed under it is
      // accepted.
      View tabViewAlphaBg = ViewBindings.findChildViewById(rootView, id);
      if (tabViewAlphaBg == null) {
        break missingId;
      }

      id = R.id.titleTv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The id is user_icon_iv while the field is userIconIv, so renaming the field does not
      // change which id is looked up.
      id = R.id.user_icon_iv;
      AppCompatImageView userIconIv = ViewBindings.findChildViewById(rootView, id);
      if (userIconIv == null) {
        break missingId;
      }

      id = R.id.userName;
      UIText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Reached only once all nine lookups are non-null. The cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new ActivityRankingListBinding((FrameLayout) rootView, avatarImg, clUserInfo,
          contentFrame, qanalBtn, tabView, tabViewAlphaBg, titleTv, userIconIv, userName);
    }
    // The resource name replaces the raw integer so the message identifies which layout entry was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
