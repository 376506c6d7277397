/*
 * A rounded-corner frame layout that redraws itself whenever its drawable state changes.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kproduce.roundcorners.RoundFrameLayout;

public class MyRoundFrameLayout extends RoundFrameLayout {

    public MyRoundFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public MyRoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Requests a redraw after each state change, such as pressed or focused, so content drawn
        // from the state is refreshed.
        invalidate();
    }
}
