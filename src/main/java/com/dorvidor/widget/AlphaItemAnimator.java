/*
 * Animates RecyclerView items with alpha only: an added item fades in, a removed item fades out,
 * and a change fades the old view out while the new one fades in. Moves are reported finished at
 * once. The animate* callbacks only queue work in the pending lists; runPendingAnimations then
 * starts removes, then changes, then adds, delaying the adds by the remove duration when removes
 * were queued. The running lists and the holder-to-animator map track work in flight. Each end
 * listener clears its own entry and sends the overall finish once isRunning turns false.
 * endAnimation and endAnimations force work to finish and restore full alpha.
 */
package com.dorvidor.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlphaItemAnimator extends SimpleItemAnimator {

    /**
     * When false, animateChange reports both holders finished immediately instead of queuing a
     * cross-fade.
     */
    private boolean animateChanges = true;

    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingRemoves = new ArrayList<>();
    private final List<ChangeInfo> pendingChanges = new ArrayList<>();

    private final List<RecyclerView.ViewHolder> runningAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> runningRemoves = new ArrayList<>();
    private final List<ChangeInfo> runningChanges = new ArrayList<>();

    private final Map<RecyclerView.ViewHolder, Animator> animators = new HashMap<>();

    /**
     * Matches the default of animateChanges so that the flag and the SimpleItemAnimator setting
     * start out in step.
     */
    public AlphaItemAnimator() {
        setSupportsChangeAnimations(true);
    }

    /**
     * Updates both settings together; animateChange reads only the field.
     */
    public void setAnimateChanges(boolean animateChanges) {
        this.animateChanges = animateChanges;
        setSupportsChangeAnimations(animateChanges);
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Sets alpha to 0 at queue time so the item stays invisible until its fade starts, which
        // may be delayed behind removals.
        holder.itemView.setAlpha(0f);
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Alpha is left unchanged here; the fade later starts from whatever alpha the view has at
        // that point.
        pendingRemoves.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder,
                               int fromX, int fromY, int toX, int toY) {
        // Returning false after reporting the move finished tells RecyclerView that nothing is
        // pending for it. The view takes its new position with no motion.
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder,
                                 RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {

        // In this case nothing is queued, and each non-null holder is restored to full alpha and
        // reported finished. When old and new are the same holder, it is reported only once, as
        // the old item.
        if (!animateChanges || oldHolder == newHolder) {
            if (oldHolder != null) {
                oldHolder.itemView.setAlpha(1f);
                dispatchChangeFinished(oldHolder, true);
            }
            if (newHolder != null && newHolder != oldHolder) {
                newHolder.itemView.setAlpha(1f);
                dispatchChangeFinished(newHolder, false);
            }
            return false;
        }

        if (newHolder != null) {
            // Hides the incoming view until its half of the cross-fade runs.
            newHolder.itemView.setAlpha(0f);
        }

        pendingChanges.add(new ChangeInfo(oldHolder, newHolder));
        return true;
    }

    @Override
    public void runPendingAnimations() {

        // These flags are captured before the lists are cleared. removalsPending is needed later
        // to choose the delay for the adds.
        boolean removalsPending = !pendingRemoves.isEmpty();
        boolean insertsPending = !pendingAdds.isEmpty();
        boolean changesPending = !pendingChanges.isEmpty();

        if (!removalsPending && !insertsPending && !changesPending) {
            return;
        }

        // 1) Removes first
        for (RecyclerView.ViewHolder holder : pendingRemoves) {
            runRemoveAnimation(holder);
        }
        pendingRemoves.clear();

        // 2) Changes
        for (ChangeInfo info : pendingChanges) {
            runChangeAnimation(info);
        }
        pendingChanges.clear();

        // 3) Adds (wait for removals)
        if (insertsPending) {
            // Works from a copy and empties pendingAdds before starting, so started adds are
            // tracked only in runningAdds and endAnimation no longer treats them as queued.
            List<RecyclerView.ViewHolder> addsCopy = new ArrayList<>(pendingAdds);
            pendingAdds.clear();

            // Adds wait only for removals, not for changes. For example, if getRemoveDuration
            // returns 120, every add starts 120 ms later; with no removes queued, adds start
            // immediately.
            long delay = removalsPending ? getRemoveDuration() : 0;

            for (RecyclerView.ViewHolder holder : addsCopy) {
                runAddAnimation(holder, delay);
            }
        }
    }

    private void runAddAnimation(final RecyclerView.ViewHolder holder, long delay) {

        final View view = holder.itemView;
        // The holder stays in runningAdds, keeping isRunning true, until the end listener removes
        // it.
        runningAdds.add(holder);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(getAddDuration());
        animator.setStartDelay(delay);
        // Entries are keyed by holder, so a later animator for the same holder replaces the
        // earlier entry.
        animators.put(holder, animator);

        animator.addUpdateListener(animation ->
                view.setAlpha((float) animation.getAnimatedValue())
        );

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This listener also runs when end() is called early, so the bookkeeping below is
                // the single place where an add completes.
                view.setAlpha(1f);
                runningAdds.remove(holder);
                animators.remove(holder);
                dispatchAddFinished(holder);
                // The overall finish is sent only when the last running add, remove or change has
                // completed.
                if (!isRunning()) {
                    dispatchAnimationsFinished();
                }
            }
        });

        animator.start();
    }

    private void runRemoveAnimation(final RecyclerView.ViewHolder holder) {

        final View view = holder.itemView;
        runningRemoves.add(holder);

        // Starting from the current alpha lets a view that is already partly faded continue from
        // where it is.
        ValueAnimator animator = ValueAnimator.ofFloat(view.getAlpha(), 0f);
        animator.setDuration(getRemoveDuration());
        animators.put(holder, animator);

        animator.addUpdateListener(animation ->
                view.setAlpha((float) animation.getAnimatedValue())
        );

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets alpha to 1 after the fade so the view is fully visible if its holder is
                // reused.
                view.setAlpha(1f);
                runningRemoves.remove(holder);
                animators.remove(holder);
                dispatchRemoveFinished(holder);
                if (!isRunning()) {
                    dispatchAnimationsFinished();
                }
            }
        });

        animator.start();
    }

    private void runChangeAnimation(final ChangeInfo info) {

        // The info stays in runningChanges until both halves have ended; checkChangeFinished
        // removes it.
        runningChanges.add(info);
        long duration = getChangeDuration();

        if (info.oldHolder != null) {
            final View oldView = info.oldHolder.itemView;

            ValueAnimator oldAnimator =
                    ValueAnimator.ofFloat(oldView.getAlpha(), 0f);

            oldAnimator.setDuration(duration);
            animators.put(info.oldHolder, oldAnimator);

            oldAnimator.addUpdateListener(animation ->
                    oldView.setAlpha((float) animation.getAnimatedValue())
            );

            oldAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    oldView.setAlpha(1f);
                    // The flag is set before checkChangeFinished so that this half counts as done.
                    info.oldFinished = true;
                    animators.remove(info.oldHolder);
                    dispatchChangeFinished(info.oldHolder, true);
                    checkChangeFinished(info);
                }
            });

            oldAnimator.start();
        }

        if (info.newHolder != null) {
            final View newView = info.newHolder.itemView;

            ValueAnimator newAnimator =
                    ValueAnimator.ofFloat(0f, 1f);

            newAnimator.setDuration(duration);
            animators.put(info.newHolder, newAnimator);

            newAnimator.addUpdateListener(animation ->
                    newView.setAlpha((float) animation.getAnimatedValue())
            );

            newAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    newView.setAlpha(1f);
                    info.newFinished = true;
                    animators.remove(info.newHolder);
                    dispatchChangeFinished(info.newHolder, false);
                    checkChangeFinished(info);
                }
            });

            newAnimator.start();
        }
    }

    /**
     * Example: if the old half ends first, oldFinished is true but newFinished is still false, so
     * nothing happens. When the new half ends, both flags are true and the change is removed.
     */
    private void checkChangeFinished(ChangeInfo info) {
        if (info.oldFinished && info.newFinished) {
            runningChanges.remove(info);
            if (!isRunning()) {
                dispatchAnimationsFinished();
            }
        }
    }

    /**
     * Resets alpha, ends the holder's started animator and reports any pending work for the
     * holder finished; a pending change is finished for both of its holders.
     */
    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        item.itemView.setAlpha(1f);
        Animator animator = animators.get(item);
        // end() runs the end listener, which removes the holder from the running lists and the map
        // and dispatches its finish.
        if (animator != null) animator.end();
        if (pendingAdds.remove(item)) dispatchAddFinished(item);
        if (pendingRemoves.remove(item)) dispatchRemoveFinished(item);
        // Iterates backwards so that removing by index does not skip the entry that follows.
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo info = pendingChanges.get(i);
            if (info.oldHolder == item || info.newHolder == item) {
                pendingChanges.remove(i);
                finishPendingChange(info);
            }
        }
    }

    private void finishPendingChange(ChangeInfo info) {
        if (info.oldHolder != null) {
            info.oldHolder.itemView.setAlpha(1f);
            dispatchChangeFinished(info.oldHolder, true);
        }
        if (info.newHolder != null) {
            info.newHolder.itemView.setAlpha(1f);
            dispatchChangeFinished(info.newHolder, false);
        }
    }

    /**
     * Ends every started animator, whose end listener dispatches its finish, reports each queued
     * item finished, restores every tracked view to full alpha, drops all lists and sends the
     * overall finish.
     */
    @Override
    public void endAnimations() {
        // Works from a copy because each end listener removes its animator from the map while this
        // loop runs.
        for (Animator animator : new ArrayList<>(animators.values())) {
            animator.end();
        }

        for (RecyclerView.ViewHolder holder : pendingAdds) {
            holder.itemView.setAlpha(1f);
            dispatchAddFinished(holder);
        }

        for (RecyclerView.ViewHolder holder : pendingRemoves) {
            holder.itemView.setAlpha(1f);
            dispatchRemoveFinished(holder);
        }

        for (RecyclerView.ViewHolder holder : runningAdds)
            holder.itemView.setAlpha(1f);

        for (RecyclerView.ViewHolder holder : runningRemoves)
            holder.itemView.setAlpha(1f);

        for (ChangeInfo info : pendingChanges) {
            finishPendingChange(info);
        }

        for (ChangeInfo info : runningChanges) {
            if (info.oldHolder != null) info.oldHolder.itemView.setAlpha(1f);
            if (info.newHolder != null) info.newHolder.itemView.setAlpha(1f);
        }

        pendingAdds.clear();
        pendingRemoves.clear();
        pendingChanges.clear();

        runningAdds.clear();
        runningRemoves.clear();
        runningChanges.clear();

        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        // Pending lists are not counted, so this is true only between runPendingAnimations and the
        // last end listener.
        return !runningAdds.isEmpty()
                || !runningRemoves.isEmpty()
                || !runningChanges.isEmpty();
    }

    private static class ChangeInfo {
        final RecyclerView.ViewHolder oldHolder;
        final RecyclerView.ViewHolder newHolder;
        boolean oldFinished;
        boolean newFinished;

        ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
            // A missing side counts as already finished, so a one-sided change completes as soon
            // as its single animator ends.
            this.oldFinished = oldHolder == null;
            this.newFinished = newHolder == null;
        }
    }
}
