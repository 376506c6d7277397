/*
 * Binds the views of a DetailCommentsFragment layout to the fragment's fields, wires its play and
 * comment buttons, and undoes all of this on unbind. The constructor looks up each view in the
 * source tree. The list, load-more and empty views are required. The poster, text, icon and button
 * views may be missing, and their fields then stay null. Both buttons send clicks to
 * target.onSubClick through a debouncing listener, and unbind may run only once for each binding.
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

public class DetailCommentsFragment_ViewBinding implements Unbinder {
	private DetailCommentsFragment target;
	
	/**
	 * Kept only so unbind can remove the listeners it attached; stays null when the layout has no
	 * such button.
	 */
	private View playBtn;
	private View commentBtn;
	
	@UiThread
	public DetailCommentsFragment_ViewBinding(DetailCommentsFragment target, View source) {
		this.target = target;
		
		// Required lookups throw if the id is missing or the view has another type, and the error
		// message names the field.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mRec, "field 'recyclerView'", TvRecyclerViewNew.class);
		target.moreBox = Utils.findRequiredView(source, R.id.moreBox, "field 'moreBox'");
		target.moreTv = Utils.findRequiredViewAsType(source, R.id.moreTv, "field 'moreTv'", TextView.class);
		target.moreLoading = Utils.findRequiredView(source, R.id.moreLoading, "field 'moreLoading'");
		target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
		// Optional lookups give null when the layout has no such id, so the fragment must
		// null-check these fields.
		target.moviePoster = Utils.findOptionalViewAsType(source, R.id.movie_poster, "field 'moviePoster'", SimpleDraweeView.class);
		target.nameTv = Utils.findOptionalViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
		target.subDurationTv = Utils.findOptionalViewAsType(source, R.id.subDurationTv, "field 'subDurationTv'", TextView.class);
		target.subScoreTv = Utils.findOptionalViewAsType(source, R.id.subScoreTv, "field 'subScoreTv'", TextView.class);
		target.catTv = Utils.findOptionalViewAsType(source, R.id.catTv, "field 'catTv'", TextView.class);
		target.subTypeIv = Utils.findOptionalViewAsType(source, R.id.subTypeIv, "field 'subTypeIv'", AppCompatImageView.class);
		target.subInfo = source.findViewById(R.id.subInfo);
		View sub_btn_play = source.findViewById(R.id.sub_btn_play);
		target.subBtnPlay = sub_btn_play;
		if (sub_btn_play != null) {
			playBtn = sub_btn_play;
			// Debouncing ignores repeat clicks until the main thread has handled the first one, so
			// a quick double tap calls onSubClick only once.
			sub_btn_play.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onSubClick(p0);
				}
			});
		}
		View sub_btn_comment = source.findViewById(R.id.sub_btn_comment);
		target.subBtnComment = sub_btn_comment;
		if (sub_btn_comment != null) {
			commentBtn = sub_btn_comment;
			sub_btn_comment.setOnClickListener(new DebouncingOnClickListener() {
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
		DetailCommentsFragment target = this.target;
		// A second unbind call fails here because the first call already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		// Setting the fields to null stops the fragment from holding its views after they are torn
		// down.
		target.recyclerView = null;
		target.moreBox = null;
		target.moreTv = null;
		target.moreLoading = null;
		target.emptyView = null;
		target.moviePoster = null;
		target.nameTv = null;
		target.subDurationTv = null;
		target.subScoreTv = null;
		target.catTv = null;
		target.subTypeIv = null;
		target.subInfo = null;
		target.subBtnPlay = null;
		target.subBtnComment = null;
		
		// Removing the listeners breaks the link from each button back to the fragment through its
		// anonymous listener.
		if (playBtn != null) {
			playBtn.setOnClickListener(null);
			playBtn = null;
		}
		if (commentBtn != null) {
			commentBtn.setOnClickListener(null);
			commentBtn = null;
		}
	}
}
