/*
 * A RecyclerView smooth scroller that stops with the target view centred in its box rather than at
 * an edge, at 50 ms per inch, with deceleration time stretched by 1.2.
 */
package com.dorvidor.sinzartv.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class SmoothScrollLinear extends LinearSmoothScroller {
    private static final float MILLISECONDS_PER_INCH = 50f;

    public SmoothScrollLinear(Context context) {
        super(context);
    }

    /**
     * Box 0..1000 and view 100..300 give 500 - 200 = 300, the move that puts the view's centre on
     * the box's centre; snapPreference is ignored.
     */
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // align the view's center with the box's center
        return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
    }

    @Override
    protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
        return MILLISECONDS_PER_INCH / (float) displayMetrics.densityDpi;
    }

    @Override
    protected int calculateTimeForDeceleration(int dx) {
        return (int) Math.ceil(super.calculateTimeForDeceleration(dx) * 1.2);
    }
}
