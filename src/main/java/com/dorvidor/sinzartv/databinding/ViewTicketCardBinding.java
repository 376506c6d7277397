/*
 * Binds the view_ticket_card layout: a FrameLayout root with a ScaleTextView button, two
 * AppCompatImageViews, a SimpleDraweeView poster and three UIText labels. The inflate overloads
 * load the layout and delegate to bind. bind resolves the seven children in turn and either
 * returns a populated instance or throws, naming the first id it could not find. None of the seven
 * child fields of a returned binding is null, because each is checked before the private
 * constructor runs.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ViewTicketCardBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ScaleTextView checkNowBtn;

  public final AppCompatImageView darkCardImg;

  public final SimpleDraweeView posterImg;

  public final UIText seatTv;

  public final AppCompatImageView stubImg;

  public final UIText subTv;

  public final UIText titleTv;

  private ViewTicketCardBinding(FrameLayout rootView, ScaleTextView checkNowBtn,
      AppCompatImageView darkCardImg, SimpleDraweeView posterImg, UIText seatTv,
      AppCompatImageView stubImg, UIText subTv, UIText titleTv) {
    this.rootView = rootView;
    this.checkNowBtn = checkNowBtn;
    this.darkCardImg = darkCardImg;
    this.posterImg = posterImg;
    this.seatTv = seatTv;
    this.stubImg = stubImg;
    this.subTv = subTv;
    this.titleTv = titleTv;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ViewTicketCardBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the card is returned unattached.
    return inflate(inflater, null, false);
  }

  public static ViewTicketCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_ticket_card, parent, false);
    // Adding after inflation, rather than passing attachToRoot true, keeps the card root itself as
    // the view that is returned. The parent must be non-null on this path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewTicketCardBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On the first null result, control leaves the block with id still set to that lookup. For
    // example, if seatTv is the first child absent, the exception names R.id.seatTv even when
    // later children are also missing.
    missingId: {
      id = R.id.checkNowBtn;
      ScaleTextView checkNowBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkNowBtn == null) {
        break missingId;
      }

      id = R.id.darkCardImg;
      AppCompatImageView darkCardImg = ViewBindings.findChildViewById(rootView, id);
      if (darkCardImg == null) {
        break missingId;
      }

      id = R.id.posterImg;
      SimpleDraweeView posterImg = ViewBindings.findChildViewById(rootView, id);
      if (posterImg == null) {
        break missingId;
      }

      id = R.id.seatTv;
      UIText seatTv = ViewBindings.findChildViewById(rootView, id);
      if (seatTv == null) {
        break missingId;
      }

      id = R.id.stubImg;
      AppCompatImageView stubImg = ViewBindings.findChildViewById(rootView, id);
      if (stubImg == null) {
        break missingId;
      }

      id = R.id.subTv;
      UIText subTv = ViewBindings.findChildViewById(rootView, id);
      if (subTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded, but the FrameLayout cast can still throw
      // ClassCastException.
      return new ViewTicketCardBinding((FrameLayout) rootView, checkNowBtn, darkCardImg, posterImg,
          seatTv, stubImg, subTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
