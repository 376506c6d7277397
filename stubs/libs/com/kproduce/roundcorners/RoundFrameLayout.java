// Stand-in for RoundCorners (com.kproduce.roundcorners), which no registry here serves: only the members this app calls.
package com.kproduce.roundcorners;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kproduce.roundcorners.core.RoundHelper;
import com.kproduce.roundcorners.core.RoundHelperImpl;

/** A FrameLayout clipped to rounded corners. */
public class RoundFrameLayout extends FrameLayout {
    private final RoundHelper helper = new RoundHelperImpl();

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper.init(context, attrs, this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        helper.onSizeChanged(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        helper.preDraw(canvas);
        super.draw(canvas);
        helper.drawPath(canvas);
    }

    /** Radius of every corner, in dp. */
    public void setRadius(float radius) {
        helper.setRadius(radius);
    }

    /** Corner radii in dp. */
    public void setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        helper.setRadius(topLeft, topRight, bottomLeft, bottomRight);
    }
}
