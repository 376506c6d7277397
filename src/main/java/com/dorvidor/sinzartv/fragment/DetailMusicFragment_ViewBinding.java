/*
 * Binds DetailMusicFragment's fields to views found in the inflated layout and routes taps on both
 * sub buttons to onSubClick. The constructor assigns each field and keeps the button views, so
 * unbind can null the fields and detach the click listeners. Calling unbind a second time throws.
 */
package com.dorvidor.sinzartv.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.facebook.drawee.view.SimpleDraweeView;

public class DetailMusicFragment_ViewBinding implements Unbinder {
  private DetailMusicFragment target;

  private View subBtnPlayView;

  private View subBtnCommentView;

  @UiThread
  public DetailMusicFragment_ViewBinding(final DetailMusicFragment target, View source) {
    this.target = target;

    // Required lookups throw if the view is absent or has the wrong type, while the optional ones
    // leave the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mRec, "field 'recyclerView'", TvRecyclerViewNew.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.moviePoster = Utils.findOptionalViewAsType(source, R.id.movie_poster, "field 'moviePoster'", SimpleDraweeView.class);
    target.nameTv = Utils.findOptionalViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.subDurationTv = Utils.findOptionalViewAsType(source, R.id.subDurationTv, "field 'subDurationTv'", TextView.class);
    target.subScoreTv = Utils.findOptionalViewAsType(source, R.id.subScoreTv, "field 'subScoreTv'", TextView.class);
    target.catTv = Utils.findOptionalViewAsType(source, R.id.catTv, "field 'catTv'", TextView.class);
    target.subTypeIv = Utils.findOptionalViewAsType(source, R.id.subTypeIv, "field 'subTypeIv'", AppCompatImageView.class);
    // These use plain findViewById, so either field may be null when the layout lacks the view.
    target.subInfo = source.findViewById(R.id.subInfo);
    target.subBtnPlay = source.findViewById(R.id.sub_btn_play);
    View view;
    view = target.subBtnPlay;
    if (view != null) {
      subBtnPlayView = view;
      // The debouncing listener forwards the tap to onSubClick; the view is kept so unbind can
      // remove the listener.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSubClick(p0);
        }
      });
    }
    // The comment button has no field on the fragment and is only wired for clicks.
    view = source.findViewById(R.id.sub_btn_comment);
    if (view != null) {
      subBtnCommentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSubClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailMusicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a repeated unbind hits the exception
    // above.
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.moviePoster = null;
    target.nameTv = null;
    target.subDurationTv = null;
    target.subScoreTv = null;
    target.catTv = null;
    target.subTypeIv = null;
    target.subInfo = null;
    target.subBtnPlay = null;

    // Listeners are removed so the views no longer reach the fragment after unbinding.
    if (subBtnPlayView != null) {
      subBtnPlayView.setOnClickListener(null);
      subBtnPlayView = null;
    }
    if (subBtnCommentView != null) {
      subBtnCommentView.setOnClickListener(null);
      subBtnCommentView = null;
    }
  }
}
