/*
 * A NestedScrollView that, when a descendant takes focus, smooth-scrolls so that view's vertical
 * centre moves to this view's centre. requestChildFocus picks _DPAD_UP or _DPAD_DOWN from where
 * the focused view sits, and each gets its distance from getUpOffset or getDownOffset. A parent
 * tagged "no_scroll_to_center" stops the scroll, and setCustomYOffset can replace the focused
 * view's measured position.
 */
package com.dorvidor.sinzartv.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that scrolls the focused child toward the vertical center.
 */
public class TvVerticalScrollView extends NestedScrollView {

    public TvVerticalScrollView(Context context) {
        super(context);
    }

    public TvVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvVerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // super runs first, keeping NestedScrollView's own handling of the focus change before the
        // centring scroll starts.
        super.requestChildFocus(child, focused);
        // Uses the focused view's top relative to this view against half this view's height
        // to pick the direction.
        int[] focusedLocation = new int[]{0, 0};
        focused.getLocationInWindow(focusedLocation);
        int[] selfLocation = new int[]{0, 0};
        getLocationInWindow(selfLocation);
        if (focusedLocation[1] - selfLocation[1] < getMeasuredHeight() / 2) {
            _DPAD_UP(focused, 0);
        } else {
            _DPAD_DOWN(focused, 0);
        }

    }

    /**
     * Returns false only for a null view and true otherwise, including when scrolling is skipped
     * because of the parent tag.
     */
    public boolean _DPAD_UP(View focused, int offset) {
        if (focused == null) return false;
        if (focused.getParent() instanceof View) {
            View parentView = ((View) focused.getParent());
            if (parentView.getTag() != null && parentView.getTag() instanceof String) {
                String tag = parentView.getTag().toString();
                //父级控件有标识码，表示不需要动scroll。
                if (tag.equals("no_scroll_to_center")) return true;
            }
        }
        int up = getUpOffset(focused, offset);
        smoothScrollBy(0, -up);
        return true;
    }


    /**
     * Returns how far to scroll up. A view taller than this one uses a fixed third of the height;
     * otherwise it is half the height minus (y + h - h/2), where y falls back to the window y
     * relative to this view's window y when the offsets add to 0.
     */
    private int getUpOffset(View v, int offset) {
        int location1 = 0;
        int[] location = new int[]{0, 0};
        v.getLocationInWindow(location);
        location1 = location[1];

        int customYOffset1 = offset + customYOffset;
        int abs;
        // A view taller than this one cannot be centred, so it moves by a fixed third of the
        // height, for example 300 for a 900 high view.
        if (v.getMeasuredHeight() > getMeasuredHeight()) {
            abs = getMeasuredHeight() / 3;
        } else {
            if (customYOffset1 == 0) {
                int[] selfLocation = new int[]{0, 0};
                getLocationInWindow(selfLocation);
                customYOffset1 = location1 - selfLocation[1];
            }
            // h - h/2 is the rounded-up half height. Example: this view 1000 high and a focused
            // view 200 high at y 100 give 500 - (100 + 100) = 300, and _DPAD_UP scrolls by -300,
            // moving its centre from 200 to 500.
            abs = getMeasuredHeight() / 2 - (customYOffset1 + v.getMeasuredHeight() - (v.getMeasuredHeight() / 2));
        }
        return abs;
    }


    public boolean _DPAD_DOWN(View focused, int offset) {
        if (focused == null) return false;
        if (focused.getParent() instanceof View) {
            View parentView = ((View) focused.getParent());
            if (parentView.getTag() != null && parentView.getTag() instanceof String) {
                String tag = parentView.getTag().toString();
                //父级控件有标识码，表示不需要动scroll。
                if (tag.equals("no_scroll_to_center")) return true;
            }
        }

        int down = getDownOffset(focused, offset);
        smoothScrollBy(0, down);
        return true;
    }


    private int getDownOffset(View v, int offset) {
        int location1 = 0;
        int[] location = new int[]{0, 0};
        v.getLocationInWindow(location);
        location1 = location[1];

        int customYOffset1 = offset + customYOffset;
        int abs;
        if (v.getMeasuredHeight() > getMeasuredHeight()) {
            abs = getMeasuredHeight() / 3;
        } else {
            if (customYOffset1 == 0) {
                int[] selfLocation = new int[]{0, 0};
                getLocationInWindow(selfLocation);
                customYOffset1 = location1 - selfLocation[1];
            }
            // Example: this view 1000 high and a focused view 200 high at y 700 give 700 + 100 -
            // 500 = 300, scrolling down until its centre moves from 800 to 500.
            abs = customYOffset1 + v.getMeasuredHeight() / 2 - getMeasuredHeight() / 2;
        }
        return abs;
    }


    /**
     * Added to the offset passed to _DPAD_UP and _DPAD_DOWN; when the sum is nonzero it is used as
     * the focused view's y, so the same value applies to every focused view.
     */
    private int customYOffset = 0;

    public void setCustomYOffset(int offset) {
        customYOffset = offset;
    }

}
