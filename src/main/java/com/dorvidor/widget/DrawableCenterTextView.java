/*
 * Before the superclass draws, shifts the canvas so that a left compound drawable and the text are
 * centred together, or, when there is no left drawable, a top drawable and the text. Only the
 * first two entries of getCompoundDrawables are checked.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * drawable在文本居中
 */
public class DrawableCenterTextView extends UIText {
    public DrawableCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // Horizontal case: shift = (width - (text width + intrinsic width + padding)) / 2;
            // with width 300, text 100, icon 40 and padding 10, the canvas moves 75 px right.
            Drawable drawbale = drawables[0];
            if (drawbale != null) {
                float textWidth = getPaint().measureText(getText().toString());
                float drawablePadding = getCompoundDrawablePadding();
                float drawableWidth = drawbale.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;//body = text + drawable + drawablePadding
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
            else {
                // Vertical case uses the height of the text's bounds in place of the text width,
                // so the top drawable and text are centred as one block.
                drawbale = drawables[1];
                if (drawbale != null) {
                    Rect rect = new Rect();
                    getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), rect);
                    float textHeight = rect.height();
                    float drawablePadding = getCompoundDrawablePadding();
                    float drawableHeight = drawbale.getIntrinsicHeight();
                    float bodyHeight = textHeight + drawableHeight + drawablePadding;//body = text + drawable + drawablePadding
                    canvas.translate(0, (getHeight() - bodyHeight) / 2);
                }
            }
        }
        super.onDraw(canvas);
    }
}
