/*
 * Binds the list_item_fifa layout: a ScaleLinearLayout root holding four SimpleDraweeView images,
 * seven UIText labels, one TextView and one LinearLayoutCompat, each found by id. inflate creates
 * the root and passes it to bind, which looks up each child in a fixed order, stops at the first
 * one missing and throws with that id's resource name, or otherwise hands all of them to the
 * private constructor. The root is stored twice, as rootView and as fifaListItem. Once built, the
 * holder only exposes its final fields and does nothing to the views itself.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Every public field is non-null once bind returns, because bind throws rather than build a holder
 * with a missing view.
 */
public final class ListItemFifaBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final SimpleDraweeView clabel;

  /**
   * Same object as rootView, not a child; bind gets it by a cast rather than a lookup.
   */
  @NonNull
  public final ScaleLinearLayout fifaListItem;

  @NonNull
  public final UIText fsA;

  @NonNull
  public final UIText fsB;

  @NonNull
  public final UIText matchTitle;

  @NonNull
  public final SimpleDraweeView poster;

  @NonNull
  public final UIText statusTv;

  /**
   * Typed as a plain TextView, unlike the UIText labels, so only TextView members are available on
   * it without a cast.
   */
  @NonNull
  public final TextView subTitle;

  @NonNull
  public final SimpleDraweeView teamALogo;

  @NonNull
  public final UIText teamAName;

  @NonNull
  public final SimpleDraweeView teamBLogo;

  @NonNull
  public final UIText teamBName;

  @NonNull
  public final UIText title;

  @NonNull
  public final LinearLayoutCompat titleContainer;

  /**
   * Private, so instances come only from bind, which has already checked every argument.
   */
  private ListItemFifaBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull SimpleDraweeView clabel, @NonNull ScaleLinearLayout fifaListItem,
      @NonNull UIText fsA, @NonNull UIText fsB, @NonNull UIText matchTitle,
      @NonNull SimpleDraweeView poster, @NonNull UIText statusTv, @NonNull TextView subTitle,
      @NonNull SimpleDraweeView teamALogo, @NonNull UIText teamAName,
      @NonNull SimpleDraweeView teamBLogo, @NonNull UIText teamBName, @NonNull UIText title,
      @NonNull LinearLayoutCompat titleContainer) {
    this.rootView = rootView;
    this.clabel = clabel;
    this.fifaListItem = fifaListItem;
    this.fsA = fsA;
    this.fsB = fsB;
    this.matchTitle = matchTitle;
    this.poster = poster;
    this.statusTv = statusTv;
    this.subTitle = subTitle;
    this.teamALogo = teamALogo;
    this.teamAName = teamAName;
    this.teamBLogo = teamBLogo;
    this.teamBName = teamBName;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFifaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFifaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root layout params built from it; attaching is
    // left to the next step so it can be made optional.
    View root = inflater.inflate(R.layout.list_item_fifa, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFifaBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the error.
    int id;
    // Lookups run in the same order as the constructor's parameters; when several views are
    // missing, the first in this order is the one reported, e.g. with both fs_b and title absent
    // the message names fs_b.
    missingId: {
      id = R.id.clabel;
      // findChildViewById is generic, so if the layout's view is of another class the result is
      // not null but a ClassCastException at this assignment.
      SimpleDraweeView clabel = ViewBindings.findChildViewById(rootView, id);
      if (clabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a ScaleLinearLayout; it sets no
      // id because it cannot break out of the block.
      ScaleLinearLayout fifaListItem = (ScaleLinearLayout) rootView;

      id = R.id.fs_a;
      UIText fsA = ViewBindings.findChildViewById(rootView, id);
      if (fsA == null) {
        break missingId;
      }

      id = R.id.fs_b;
      UIText fsB = ViewBindings.findChildViewById(rootView, id);
      if (fsB == null) {
        break missingId;
      }

      id = R.id.match_title;
      UIText matchTitle = ViewBindings.findChildViewById(rootView, id);
      if (matchTitle == null) {
        break missingId;
      }

      id = R.id.poster;
      SimpleDraweeView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.statusTv;
      UIText statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.team_a_logo;
      SimpleDraweeView teamALogo = ViewBindings.findChildViewById(rootView, id);
      if (teamALogo == null) {
        break missingId;
      }

      id = R.id.team_a_name;
      UIText teamAName = ViewBindings.findChildViewById(rootView, id);
      if (teamAName == null) {
        break missingId;
      }

      id = R.id.team_b_logo;
      SimpleDraweeView teamBLogo = ViewBindings.findChildViewById(rootView, id);
      if (teamBLogo == null) {
        break missingId;
      }

      id = R.id.team_b_name;
      UIText teamBName = ViewBindings.findChildViewById(rootView, id);
      if (teamBName == null) {
        break missingId;
      }

      id = R.id.title;
      UIText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayoutCompat titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      return new ListItemFifaBinding((ScaleLinearLayout) rootView, clabel, fifaListItem, fsA, fsB,
          matchTitle, poster, statusTv, subTitle, teamALogo, teamAName, teamBLogo, teamBName, title,
          titleContainer);
    }
    // The message reads "Missing required view with ID: " followed by the package:type/entry name
    // of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
