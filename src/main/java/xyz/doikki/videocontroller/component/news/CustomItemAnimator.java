/*
 * Animates RecyclerView changes by starting a ViewCompat property animation inside each animate
 * call and dispatching the matching finished event from its end action. Adds of view type 1 fade
 * and slide in horizontally, removes fade out, moves drop in from above, and changes finish at
 * once with no animation. runPendingAnimations, endAnimation and endAnimations do nothing, so
 * RecyclerView cannot end these animations early and depends on the end actions to release the
 * holders.
 */
package xyz.doikki.videocontroller.component.news;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dorvidor.language.LangManager;

/**
 * Runs each animation immediately through ViewCompat instead of queueing them and reports it
 * finished when it ends; isRunning always returns false.
 */
public class CustomItemAnimator extends SimpleItemAnimator {

    @Override
    public void runPendingAnimations() {
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
    }

    @Override
    public void endAnimations() {
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        resetAnimation(holder);
        if (holder.getItemViewType() == 1) {
            holder.itemView.setAlpha(0f);
            int width = holder.itemView.getWidth();
            // The slide starts one view width away from the laid-out position: from the left when
            // isUg() is true, otherwise from the right. A width of 1080 starts at -1080 or 1080
            // and ends at 0 over 400 ms.
            if (LangManager.getInstance().isUg()) {
                holder.itemView.setTranslationX(-width);
            } else {
                holder.itemView.setTranslationX(width);
            }
            ViewCompat.animate(holder.itemView)
                    .alpha(1f)
                    .translationX(0)
                    .setDuration(400)
                    .withEndAction(() -> dispatchAddFinished(holder))
                    .start();
        } else {
            // Other view types appear without animation but must still report finished so that
            // RecyclerView counts the add as done.
            dispatchAddFinished(holder);
        }

        return true;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        resetAnimation(holder);
        // 执行移除动画（例如淡出）
        ViewCompat.animate(holder.itemView)
                .alpha(0f)
                .setDuration(200)
                .withEndAction(() -> {
                    // Alpha goes back to 1 before the holder is released; otherwise a recycled
                    // view reused later would stay invisible.
                    holder.itemView.setAlpha(1f);
                    dispatchRemoveFinished(holder);
                })
                .start();
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // 执行移动动画，例如垂直滑动效果
        View view = holder.itemView;
        // The from and to coordinates are ignored. The view starts its own height above its
        // laid-out position, e.g. 300 px up for a 300 px row, and drops back to 0.
        view.setTranslationY(-view.getHeight());  // 从顶部滑入
        ViewCompat.animate(view)
                .translationX(0)
                .translationY(0)
                .setDuration(200)
                .withEndAction(() -> dispatchMoveFinished(holder))
                .start();
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        // Returning false tells RecyclerView no animation is pending. When old and new holder are
        // the same object, only the single dispatch with oldItem true is sent.
        return false;
    }

    private void resetAnimation(RecyclerView.ViewHolder holder) {
        // 重置透明度为1，表示完全可见
        if (holder.itemView.getAlpha() != 1) {
            holder.itemView.setAlpha(1f);
        }
        // 重置水平平移为0，表示没有偏移
        if (holder.itemView.getTranslationX() != 0) {
            ViewCompat.setTranslationX(holder.itemView, 0f);
        }
        // 重置垂直平移为0，表示没有偏移
        if (holder.itemView.getTranslationY() != 0) {
            ViewCompat.setTranslationY(holder.itemView, 0f);
        }
    }
}
