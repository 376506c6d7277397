/*
 * Paints its text with a two-color linear gradient, set as the shader of the text paint, running
 * across the view's width or down its height. The colors and direction come from styled
 * attributes. The gradient is rebuilt whenever layout changes the bounds or new colors are set.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

public class GradientTextView extends UIText {

    private int startColor;
    private int endColor;
    private int orientation; // 0 for horizontal, 1 for vertical

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        // Both ends default to the current text color, so without these attributes the text looks
        // solid.
        startColor = typedArray.getColor(R.styleable.GradientTextView_startColor, getCurrentTextColor());
        endColor = typedArray.getColor(R.styleable.GradientTextView_endColor, getCurrentTextColor());
        orientation = typedArray.getInt(R.styleable.GradientTextView_gradientOrientation, 0); // 默认水平渐变
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilt only when the bounds changed, because the gradient's length depends on the
        // view's size.
        if (changed) {
            applyGradient();
        }
    }

    private void applyGradient() {
        // The gradient spans the measured size, and CLAMP repeats the end colors past it; a 200 px
        // wide view fades from x 0 to x 200.
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();
        LinearGradient linearGradient;

        // Any value other than 0 gives a vertical gradient.
        if (orientation == 0) {
            // 水平渐变
            linearGradient = new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP);
        } else {
            // 垂直渐变
            linearGradient = new LinearGradient(0, 0, 0, height, startColor, endColor, Shader.TileMode.CLAMP);
        }

        getPaint().setShader(linearGradient);
        invalidate();
    }

    public void setGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        // Uses the last measured size, which is 0 until the first measure.
        applyGradient();
    }
}
