// Stand-in for RoundCorners (com.kproduce.roundcorners), which no registry here serves: only the members this app calls.
package com.kproduce.roundcorners;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.kproduce.roundcorners.core.RoundHelper;
import com.kproduce.roundcorners.core.RoundHelperImpl;

/** A LinearLayout clipped to rounded corners. */
public class RoundLinearLayout extends LinearLayout {
    private final RoundHelper helper = new RoundHelperImpl();

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper.init(context, attrs, this);
    }

    /** Radius of every corner, in dp. */
    public void setRadius(float radius) {
        helper.setRadius(radius);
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
}
