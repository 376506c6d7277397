// Stand-in for RoundCorners (com.kproduce.roundcorners), which no registry here serves: only the members this app calls.
package com.kproduce.roundcorners;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

import com.kproduce.roundcorners.core.RoundHelper;
import com.kproduce.roundcorners.core.RoundHelperImpl;

/** An image view clipped to rounded corners. */
public class RoundImageView extends AppCompatImageView {
    private final RoundHelper helper = new RoundHelperImpl();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
}
