package com.dorvidor.widget.focus;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;

import java.util.WeakHashMap;

/**
 * Focus zoom for TV items: a focused view grows by the factor of its zoom index and, with the
 * dimmer, unfocused views are shown dimmed.
 */
public class MyFocusHighlightHelper {

    public static final int ZOOM_FACTOR_NONE = 0;
    public static final int ZOOM_FACTOR_SMALL = 1;
    public static final int ZOOM_FACTOR_MEDIUM = 2;
    public static final int ZOOM_FACTOR_LARGE = 3;
    public static final int ZOOM_FACTOR_XSMALL = 4;

    /** Alpha of an unfocused view when the dimmer is on. */
    static final float DIMMED_ALPHA = 0.7f;

    static final int DURATION_MS = 150;

    /** The scale a focused view reaches for a zoom index; an unknown index scales like SMALL. */
    static float getScale(int zoomIndex) {
        switch (zoomIndex) {
            case ZOOM_FACTOR_NONE:
                return 1f;
            case ZOOM_FACTOR_MEDIUM:
                return 1.14f;
            case ZOOM_FACTOR_LARGE:
                return 1.18f;
            case ZOOM_FACTOR_XSMALL:
                return 1.06f;
            case ZOOM_FACTOR_SMALL:
            default:
                return 1.1f;
        }
    }

    /**
     * One running animation per view: its level goes from 0 (unfocused) to 1 (focused), and
     * scale, alpha and elevation follow it. A new focus change reverses from the current level.
     */
    static final class FocusAnimator implements ValueAnimator.AnimatorUpdateListener {
        final View view;
        float scaleDiff;
        boolean useDimmer;
        float translationZ;
        float level;
        private final ValueAnimator animator = new ValueAnimator();

        FocusAnimator(View view, float scale, boolean useDimmer, float translationZ) {
            this.view = view;
            this.scaleDiff = scale - 1f;
            this.useDimmer = useDimmer;
            this.translationZ = translationZ;
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(this);
        }

        void animateFocus(boolean select, boolean immediate) {
            animator.cancel();
            float end = select ? 1f : 0f;
            if (immediate) {
                setLevel(end);
                return;
            }
            animator.setFloatValues(level, end);
            animator.setDuration((long) (DURATION_MS * Math.abs(end - level)));
            animator.start();
        }

        void setLevel(float level) {
            this.level = level;
            float scale = 1f + scaleDiff * level;
            view.setScaleX(scale);
            view.setScaleY(scale);
            if (useDimmer) {
                view.setAlpha(DIMMED_ALPHA + (1f - DIMMED_ALPHA) * level);
            }
            if (translationZ > 0) {
                view.setTranslationZ(translationZ * level);
            }
        }

        @Override
        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
            setLevel((Float) animation.getAnimatedValue());
        }
    }

    /**
     * The handler views call from their focus listener. One instance may serve several views;
     * each view keeps its own animation.
     */
    public static class BrowseItemFocusHighlight implements FocusHighlightHandler {
        private int zoomIndex;
        private final boolean useDimmer;
        private final WeakHashMap<View, FocusAnimator> animators = new WeakHashMap<>();

        public BrowseItemFocusHighlight(int zoomIndex, boolean useDimmer) {
            this.zoomIndex = zoomIndex;
            this.useDimmer = useDimmer;
        }

        /** Changes the zoom; views already focused take it on their next focus change. */
        public void setZoomIndex(int zoomIndex) {
            this.zoomIndex = zoomIndex;
            for (FocusAnimator animator : animators.values()) {
                animator.scaleDiff = getScale(zoomIndex) - 1f;
            }
        }

        private FocusAnimator animatorFor(View view) {
            FocusAnimator animator = animators.get(view);
            if (animator == null) {
                animator = new FocusAnimator(view, getScale(zoomIndex), useDimmer, 0f);
                animators.put(view, animator);
            }
            return animator;
        }

        @Override
        public void onInitializeView(@NonNull View view) {
            animatorFor(view).animateFocus(false, true);
        }

        @Override
        public void onItemFocused(@NonNull View view, boolean hasFocus) {
            view.setSelected(hasFocus);
            animatorFor(view).animateFocus(hasFocus, false);
        }
    }
}
