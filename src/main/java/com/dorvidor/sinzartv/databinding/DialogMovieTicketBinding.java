/*
 * Holds typed references to the views of the dialog_movie_ticket layout, so callers can reach its
 * 32 child views without their own findViewById calls. Callers either use one of the two inflate
 * methods, which end in bind, or call bind on a view tree they already have. bind looks up each
 * required id in a fixed order and builds the object only after every lookup has succeeded, so
 * each public field is non-null for the object's lifetime. The first id that is not found stops
 * the search and is reported by its resource name in a NullPointerException.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TicketCardView;
import com.dorvidor.sinzartv.view.TvVerticalScrollView;
import com.dorvidor.widget.RatingRowView;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.imageview.ShapeableImageView;

@SuppressWarnings("ALL")
public final class DialogMovieTicketBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed through getRoot. bind casts whatever view it
   * receives to FrameLayout, so a root of another class fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Paired with buyBtn2, and likewise the other 1/2 fields below. Each member of a pair is found
   * under its own id (buy_btn_1 and buy_btn_2 here), so the two are separate lookups and both must
   * exist.
   */
  @NonNull
  public final ScaleLinearLayout buyBtn1;

  @NonNull
  public final ScaleLinearLayout buyBtn2;

  @NonNull
  public final UIText buyDescTv;

  @NonNull
  public final UIText buyDescTv2;

  @NonNull
  public final ShapeableImageView buyQrImg1;

  @NonNull
  public final ShapeableImageView buyQrImg2;

  @NonNull
  public final ContentLoadingProgressBar buyQrLoading1;

  @NonNull
  public final ContentLoadingProgressBar buyQrLoading2;

  @NonNull
  public final UIText buyTitleTv1;

  @NonNull
  public final UIText buyTitleTv2;

  @NonNull
  public final TvVerticalScrollView contentScroll;

  @NonNull
  public final UIText continueBuyBtn;

  @NonNull
  public final UIText discountTv;

  @NonNull
  public final UIText headerTitleTv;

  @NonNull
  public final LinearLayout movieCardLayout;

  @NonNull
  public final SimpleDraweeView moviePoster;

  @NonNull
  public final UIText movieSubTitleTv;

  @NonNull
  public final UIText movieTitleTv;

  @NonNull
  public final UIText noticeBtn;

  @NonNull
  public final LinearLayout noticeContentContainer;

  @NonNull
  public final ContentLoadingProgressBar noticeLoading;

  @NonNull
  public final FrameLayout noticeMask;

  @NonNull
  public final NestedScrollView noticeScroll;

  @NonNull
  public final UIText orderInfoBtn;

  @NonNull
  public final UIText originPriceTv;

  /**
   * Typed as plain TextView, unlike the UIText fields around it, so only TextView members are
   * reachable through this field and priceTv2 without a cast.
   */
  @NonNull
  public final TextView priceTv;

  @NonNull
  public final TextView priceTv2;

  @NonNull
  public final RatingRowView ratingRowView;

  @NonNull
  public final TicketCardView ticketCardView;

  @NonNull
  public final LinearLayout ticketCardViewContainer;

  @NonNull
  public final UIText ticketCheckCountdownTv;

  @NonNull
  public final FrameLayout ticketContainer;

  /**
   * Private, so instances come only from bind, which passes a view for every parameter after
   * checking that none is null. The constructor itself stores the references without further
   * checks.
   */
  private DialogMovieTicketBinding(@NonNull FrameLayout rootView, @NonNull ScaleLinearLayout buyBtn1,
      @NonNull ScaleLinearLayout buyBtn2, @NonNull UIText buyDescTv, @NonNull UIText buyDescTv2,
      @NonNull ShapeableImageView buyQrImg1, @NonNull ShapeableImageView buyQrImg2,
      @NonNull ContentLoadingProgressBar buyQrLoading1,
      @NonNull ContentLoadingProgressBar buyQrLoading2, @NonNull UIText buyTitleTv1,
      @NonNull UIText buyTitleTv2, @NonNull TvVerticalScrollView contentScroll,
      @NonNull UIText continueBuyBtn, @NonNull UIText discountTv, @NonNull UIText headerTitleTv,
      @NonNull LinearLayout movieCardLayout, @NonNull SimpleDraweeView moviePoster,
      @NonNull UIText movieSubTitleTv, @NonNull UIText movieTitleTv, @NonNull UIText noticeBtn,
      @NonNull LinearLayout noticeContentContainer,
      @NonNull ContentLoadingProgressBar noticeLoading, @NonNull FrameLayout noticeMask,
      @NonNull NestedScrollView noticeScroll, @NonNull UIText orderInfoBtn,
      @NonNull UIText originPriceTv, @NonNull TextView priceTv, @NonNull TextView priceTv2,
      @NonNull RatingRowView ratingRowView, @NonNull TicketCardView ticketCardView,
      @NonNull LinearLayout ticketCardViewContainer, @NonNull UIText ticketCheckCountdownTv,
      @NonNull FrameLayout ticketContainer) {
    this.rootView = rootView;
    this.buyBtn1 = buyBtn1;
    this.buyBtn2 = buyBtn2;
    this.buyDescTv = buyDescTv;
    this.buyDescTv2 = buyDescTv2;
    this.buyQrImg1 = buyQrImg1;
    this.buyQrImg2 = buyQrImg2;
    this.buyQrLoading1 = buyQrLoading1;
    this.buyQrLoading2 = buyQrLoading2;
    this.buyTitleTv1 = buyTitleTv1;
    this.buyTitleTv2 = buyTitleTv2;
    this.contentScroll = contentScroll;
    this.continueBuyBtn = continueBuyBtn;
    this.discountTv = discountTv;
    this.headerTitleTv = headerTitleTv;
    this.movieCardLayout = movieCardLayout;
    this.moviePoster = moviePoster;
    this.movieSubTitleTv = movieSubTitleTv;
    this.movieTitleTv = movieTitleTv;
    this.noticeBtn = noticeBtn;
    this.noticeContentContainer = noticeContentContainer;
    this.noticeLoading = noticeLoading;
    this.noticeMask = noticeMask;
    this.noticeScroll = noticeScroll;
    this.orderInfoBtn = orderInfoBtn;
    this.originPriceTv = originPriceTv;
    this.priceTv = priceTv;
    this.priceTv2 = priceTv2;
    this.ratingRowView = ratingRowView;
    this.ticketCardView = ticketCardView;
    this.ticketCardViewContainer = ticketCardViewContainer;
    this.ticketCheckCountdownTv = ticketCheckCountdownTv;
    this.ticketContainer = ticketContainer;
  }

  /**
   * Returns the FrameLayout that was given to bind, typed narrower than the View that the
   * ViewBinding interface declares.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. With a null parent the inflater has no container to
   * build layout params from, so the root's own layout attributes take no effect until the caller
   * adds the root somewhere with its own params.
   */
  @NonNull
  public static DialogMovieTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and, if asked, adds the root itself afterwards.
   * Passing parent still lets the inflater build layout params for the root from that parent's
   * type. When attachToParent is true, parent must be non-null or parent.addView throws. Either
   * way the binding comes from bind on the new root, never on parent.
   */
  @NonNull
  public static DialogMovieTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_movie_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a FrameLayout holding all 32 ids below. A tree that lacks
   * any of them, or holds one under a different view class, is rejected with an exception rather
   * than producing a partly filled binding.
   */
  @NonNull
  public static DialogMovieTicketBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets every failed lookup jump straight to the error code after it, while
    // success returns from inside the block. The statements after the block therefore run only
    // when a view was not found.
    missingId: {
      // id is set before each lookup so that, at a break, it still names the view that was not
      // found. For example, if movie_poster is absent, id equals R.id.movie_poster at the break,
      // and the later ids from movieSubTitleTv on are never searched.
      id = R.id.buy_btn_1;
      // findChildViewById searches the views under rootView rather than rootView itself. Its
      // result is cast to the declared type at the assignment, so a view found under this id but
      // of another class throws ClassCastException here instead of breaking.
      ScaleLinearLayout buyBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn1 == null) {
        break missingId;
      }

      id = R.id.buy_btn_2;
      ScaleLinearLayout buyBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn2 == null) {
        break missingId;
      }

      id = R.id.buyDescTv;
      UIText buyDescTv = ViewBindings.findChildViewById(rootView, id);
      if (buyDescTv == null) {
        break missingId;
      }

      id = R.id.buyDescTv2;
      UIText buyDescTv2 = ViewBindings.findChildViewById(rootView, id);
      if (buyDescTv2 == null) {
        break missingId;
      }

      id = R.id.buyQrImg1;
      ShapeableImageView buyQrImg1 = ViewBindings.findChildViewById(rootView, id);
      if (buyQrImg1 == null) {
        break missingId;
      }

      id = R.id.buyQrImg2;
      ShapeableImageView buyQrImg2 = ViewBindings.findChildViewById(rootView, id);
      if (buyQrImg2 == null) {
        break missingId;
      }

      id = R.id.buyQrLoading1;
      ContentLoadingProgressBar buyQrLoading1 = ViewBindings.findChildViewById(rootView, id);
      if (buyQrLoading1 == null) {
        break missingId;
      }

      id = R.id.buyQrLoading2;
      ContentLoadingProgressBar buyQrLoading2 = ViewBindings.findChildViewById(rootView, id);
      if (buyQrLoading2 == null) {
        break missingId;
      }

      id = R.id.buyTitleTv1;
      UIText buyTitleTv1 = ViewBindings.findChildViewById(rootView, id);
      if (buyTitleTv1 == null) {
        break missingId;
      }

      id = R.id.buyTitleTv2;
      UIText buyTitleTv2 = ViewBindings.findChildViewById(rootView, id);
      if (buyTitleTv2 == null) {
        break missingId;
      }

      id = R.id.contentScroll;
      TvVerticalScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.continue_buy_btn;
      UIText continueBuyBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBuyBtn == null) {
        break missingId;
      }

      id = R.id.discountTv;
      UIText discountTv = ViewBindings.findChildViewById(rootView, id);
      if (discountTv == null) {
        break missingId;
      }

      id = R.id.headerTitleTv;
      UIText headerTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (headerTitleTv == null) {
        break missingId;
      }

      id = R.id.movieCardLayout;
      LinearLayout movieCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (movieCardLayout == null) {
        break missingId;
      }

      id = R.id.movie_poster;
      SimpleDraweeView moviePoster = ViewBindings.findChildViewById(rootView, id);
      if (moviePoster == null) {
        break missingId;
      }

      id = R.id.movieSubTitleTv;
      UIText movieSubTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (movieSubTitleTv == null) {
        break missingId;
      }

      id = R.id.movieTitleTv;
      UIText movieTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (movieTitleTv == null) {
        break missingId;
      }

      id = R.id.noticeBtn;
      UIText noticeBtn = ViewBindings.findChildViewById(rootView, id);
      if (noticeBtn == null) {
        break missingId;
      }

      id = R.id.noticeContentContainer;
      LinearLayout noticeContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (noticeContentContainer == null) {
        break missingId;
      }

      id = R.id.noticeLoading;
      ContentLoadingProgressBar noticeLoading = ViewBindings.findChildViewById(rootView, id);
      if (noticeLoading == null) {
        break missingId;
      }

      id = R.id.noticeMask;
      FrameLayout noticeMask = ViewBindings.findChildViewById(rootView, id);
      if (noticeMask == null) {
        break missingId;
      }

      id = R.id.noticeScroll;
      NestedScrollView noticeScroll = ViewBindings.findChildViewById(rootView, id);
      if (noticeScroll == null) {
        break missingId;
      }

      id = R.id.orderInfoBtn;
      UIText orderInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoBtn == null) {
        break missingId;
      }

      id = R.id.originPriceTv;
      UIText originPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (originPriceTv == null) {
        break missingId;
      }

      id = R.id.priceTv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.priceTv2;
      TextView priceTv2 = ViewBindings.findChildViewById(rootView, id);
      if (priceTv2 == null) {
        break missingId;
      }

      id = R.id.rating_row_view;
      RatingRowView ratingRowView = ViewBindings.findChildViewById(rootView, id);
      if (ratingRowView == null) {
        break missingId;
      }

      id = R.id.ticketCardView;
      TicketCardView ticketCardView = ViewBindings.findChildViewById(rootView, id);
      if (ticketCardView == null) {
        break missingId;
      }

      id = R.id.ticketCardViewContainer;
      LinearLayout ticketCardViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketCardViewContainer == null) {
        break missingId;
      }

      id = R.id.ticket_check_countdown_tv;
      UIText ticketCheckCountdownTv = ViewBindings.findChildViewById(rootView, id);
      if (ticketCheckCountdownTv == null) {
        break missingId;
      }

      // This is the last required id; getting past this check means all 32 lookups returned views.
      id = R.id.ticketContainer;
      FrameLayout ticketContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketContainer == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups, so a root of the wrong class fails
      // only once every child has been found.
      return new DialogMovieTicketBinding((FrameLayout) rootView, buyBtn1, buyBtn2, buyDescTv,
          buyDescTv2, buyQrImg1, buyQrImg2, buyQrLoading1, buyQrLoading2, buyTitleTv1, buyTitleTv2,
          contentScroll, continueBuyBtn, discountTv, headerTitleTv, movieCardLayout, moviePoster,
          movieSubTitleTv, movieTitleTv, noticeBtn, noticeContentContainer, noticeLoading,
          noticeMask, noticeScroll, orderInfoBtn, originPriceTv, priceTv, priceTv2, ratingRowView,
          ticketCardView, ticketCardViewContainer, ticketCheckCountdownTv, ticketContainer);
    }
    // getResourceName turns the saved id into its full package:type/entry name, such as the
    // movie_poster entry in the example above, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix and the resource name with concat. No binding object is
    // created on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
