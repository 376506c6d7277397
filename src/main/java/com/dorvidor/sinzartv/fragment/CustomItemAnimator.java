/*
 * Runs each RecyclerView item animation as soon as its animate call arrives instead of batching.
 * Removals fade out, type-1 additions slide in sideways while fading in, moves drop in from above,
 * and changes finish at once. resetAnimation clears leftover alpha and translation before a remove
 * or add, so a reused holder starts from rest.
 */
package com.dorvidor.sinzartv.fragment;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dorvidor.language.LangManager;

public class CustomItemAnimator extends SimpleItemAnimator {
	
	/**
	 * Left empty because each animate method already starts its own animation.
	 */
	@Override
	public void runPendingAnimations() {
	}
	
	@Override
	public boolean animateRemove(RecyclerView.ViewHolder holder) {
		resetAnimation(holder);
		ViewCompat.animate(holder.itemView)
				.alpha(0)
				.setDuration(200)
				.withEndAction(() -> {
					// Restores full opacity before reporting the removal as finished, so the
					// recycled view is visible when it is bound again.
					holder.itemView.setAlpha(1);
					dispatchRemoveFinished(holder);
				})
				.start();
		return true;
	}
	
	@Override
	public boolean animateAdd(RecyclerView.ViewHolder holder) {
		resetAnimation(holder);
		if (holder.getItemViewType() == 1) {
			holder.itemView.setAlpha(0);
			int width = holder.itemView.getWidth();
			// Starts one view-width to the left when isUg() is true and one width to the right
			// otherwise; a 300px-wide item begins at -300 or at 300.
			if (LangManager.getInstance().isUg()) {
				holder.itemView.setTranslationX(-width);
			} else {
				holder.itemView.setTranslationX(width);
			}
			ViewCompat.animate(holder.itemView)
					.alpha(1)
					.translationX(0)
					.setDuration(400)
					.withEndAction(() -> dispatchAddFinished(holder))
					.start();
		} else {
			dispatchAddFinished(holder);
		}
		return true;
	}
	
	@Override
	public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
		View v = holder.itemView;
		// Ignores the from and to coordinates: the view starts one full height above its slot and
		// slides down to its laid-out place.
		v.setTranslationY(-v.getHeight());
		ViewCompat.animate(v)
				.translationX(0)
				.translationY(0)
				.setDuration(200)
				.withEndAction(() -> dispatchMoveFinished(holder))
				.start();
		return true;
	}
	
	private void resetAnimation(RecyclerView.ViewHolder holder) {
		if (holder.itemView.getAlpha() != 1) {
			holder.itemView.setAlpha(1);
		}
		if (holder.itemView.getTranslationX() != 0) {
			ViewCompat.setTranslationX(holder.itemView, 0);
		}
		if (holder.itemView.getTranslationY() != 0) {
			ViewCompat.setTranslationY(holder.itemView, 0);
		}
	}
	
	@Override
	public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
		dispatchChangeFinished(oldHolder, true);
		if (newHolder != oldHolder) {
			dispatchChangeFinished(newHolder, false);
		}
		// Both holders are already reported as finished, so returning false tells the framework
		// that no pending run is needed.
		return false;
	}
	
	@Override
	public void endAnimation(RecyclerView.ViewHolder item) {
	}
	
	@Override
	public void endAnimations() {
	}
	
	@Override
	public boolean isRunning() {
		return false;
	}
}
