package com.dorvidor.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * Vertical scroll container for D-pad screens: when focus moves to a view that is not fully
 * shown, the content scrolls so that view sits a third of the way down the screen, instead of
 * only just entering at the edge.
 */
public class TvScrollContainer extends NestedScrollView {

    public TvScrollContainer(Context context) {
        this(context, null);
    }

    public TvScrollContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvScrollContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSmoothScrollingEnabled(true);
        setFillViewport(true);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (getChildCount() == 0) return 0;
        int height = getHeight();
        int screenTop = getScrollY();
        int screenBottom = screenTop + height;
        // Already fully visible: stay still.
        if (rect.top >= screenTop && rect.bottom <= screenBottom) return 0;
        int target = rect.top - height / 3;
        int maxScroll = Math.max(0, getChildAt(0).getHeight() - height);
        target = Math.max(0, Math.min(target, maxScroll));
        return target - screenTop;
    }
}
