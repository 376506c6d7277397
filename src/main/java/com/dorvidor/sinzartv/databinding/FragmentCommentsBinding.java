/*
 * Wraps the fragment_comments layout, a FrameLayout root, in typed references. These cover a
 * poster with name, category, duration and score texts, play and comment buttons, a
 * TvRecyclerViewNew list, an empty-state view and a load-more box. inflate builds the tree and
 * defers to bind, which finds 16 children by id in a fixed order and only then constructs the
 * binding. Any missing child aborts the whole bind with an exception naming it.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.dorvidor.widget.TvCanvasButton;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

public final class FragmentCommentsBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIText catTv;

  @NonNull
  public final UIText emptyTv;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final TvRecyclerViewNew mRec;

  @NonNull
  public final LinearLayout moreBox;

  @NonNull
  public final ProgressBar moreLoading;

  @NonNull
  public final UIText moreTv;

  /**
   * A Fresco SimpleDraweeView, so the poster image is loaded through that library rather than a
   * plain ImageView.
   */
  @NonNull
  public final SimpleDraweeView moviePoster;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final LinearLayout posterContainer;

  @NonNull
  public final TvCanvasButton subBtnComment;

  @NonNull
  public final TvCanvasButton subBtnPlay;

  @NonNull
  public final UIText subDurationTv;

  @NonNull
  public final LinearLayout subInfo;

  @NonNull
  public final UIText subScoreTv;

  @NonNull
  public final AppCompatImageView subTypeIv;

  /**
   * Reachable only through bind; arguments after the root follow field order. Swapping two
   * same-typed arguments, such as the UIText ones, would compile but bind the wrong views.
   */
  private FragmentCommentsBinding(@NonNull FrameLayout rootView, @NonNull UIText catTv,
      @NonNull UIText emptyTv, @NonNull LinearLayout emptyView, @NonNull TvRecyclerViewNew mRec,
      @NonNull LinearLayout moreBox, @NonNull ProgressBar moreLoading, @NonNull UIText moreTv,
      @NonNull SimpleDraweeView moviePoster, @NonNull UIText nameTv,
      @NonNull LinearLayout posterContainer, @NonNull TvCanvasButton subBtnComment,
      @NonNull TvCanvasButton subBtnPlay, @NonNull UIText subDurationTv,
      @NonNull LinearLayout subInfo, @NonNull UIText subScoreTv,
      @NonNull AppCompatImageView subTypeIv) {
    this.rootView = rootView;
    this.catTv = catTv;
    this.emptyTv = emptyTv;
    this.emptyView = emptyView;
    this.mRec = mRec;
    this.moreBox = moreBox;
    this.moreLoading = moreLoading;
    this.moreTv = moreTv;
    this.moviePoster = moviePoster;
    this.nameTv = nameTv;
    this.posterContainer = posterContainer;
    this.subBtnComment = subBtnComment;
    this.subBtnPlay = subBtnPlay;
    this.subDurationTv = subDurationTv;
    this.subInfo = subInfo;
    this.subScoreTv = subScoreTv;
    this.subTypeIv = subTypeIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the inflater drops the root's layout params from the XML and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach: the parent supplies layout params and the explicit
    // addView below attaches. attachToParent true with a null parent therefore throws.
    View root = inflater.inflate(R.layout.fragment_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentsBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id first, so the break leaves id at the first absent view. For example,
    // if catTv through moviePoster are found and nameTv is not, the error names nameTv and the
    // remaining seven are skipped.
    missingId: {
      id = R.id.catTv;
      UIText catTv = ViewBindings.findChildViewById(rootView, id);
      if (catTv == null) {
        break missingId;
      }

      // Ids mix camelCase (catTv, mRec) and snake_case (empty_tv, movie_poster), while the field
      // names are always camelCase. When matching the layout, look up the R constant, not the
      // field name.
      id = R.id.empty_tv;
      UIText emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.mRec;
      TvRecyclerViewNew mRec = ViewBindings.findChildViewById(rootView, id);
      if (mRec == null) {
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

      id = R.id.movie_poster;
      SimpleDraweeView moviePoster = ViewBindings.findChildViewById(rootView, id);
      if (moviePoster == null) {
        break missingId;
      }

      id = R.id.nameTv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.poster_container;
      LinearLayout posterContainer = ViewBindings.findChildViewById(rootView, id);
      if (posterContainer == null) {
        break missingId;
      }

      id = R.id.sub_btn_comment;
      TvCanvasButton subBtnComment = ViewBindings.findChildViewById(rootView, id);
      if (subBtnComment == null) {
        break missingId;
      }

      id = R.id.sub_btn_play;
      TvCanvasButton subBtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (subBtnPlay == null) {
        break missingId;
      }

      id = R.id.subDurationTv;
      UIText subDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (subDurationTv == null) {
        break missingId;
      }

      id = R.id.subInfo;
      LinearLayout subInfo = ViewBindings.findChildViewById(rootView, id);
      if (subInfo == null) {
        break missingId;
      }

      id = R.id.subScoreTv;
      UIText subScoreTv = ViewBindings.findChildViewById(rootView, id);
      if (subScoreTv == null) {
        break missingId;
      }

      id = R.id.subTypeIv;
      AppCompatImageView subTypeIv = ViewBindings.findChildViewById(rootView, id);
      if (subTypeIv == null) {
        break missingId;
      }

      // The FrameLayout cast is the only type check on the root and runs after all 16 lookups. A
      // wrong root type therefore surfaces as ClassCastException only when every child exists.
      return new FragmentCommentsBinding((FrameLayout) rootView, catTv, emptyTv, emptyView, mRec,
          moreBox, moreLoading, moreTv, moviePoster, nameTv, posterContainer, subBtnComment,
          subBtnPlay, subDurationTv, subInfo, subScoreTv, subTypeIv);
    }
    // Resolves the numeric id to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
