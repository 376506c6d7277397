/*
 * Fills the view with a linear gradient from the colours given to setColor, turned by a given
 * angle and drawn through an enlarged square so the rotated gradient reaches every corner. Until
 * setColor supplies a non-null array, drawing falls back to the plain View.
 */
package com.dorvidor.sinzartv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class GradientView extends View {

    Paint  mPaint         = new Paint();
    LinearGradient mRadialGradient = null;
    private     RectF mRoundRect;
    private int[] color;
    private int direction;
    public GradientView(Context context) {
        super(context);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (color!=null){
            // LinearGradient needs at least two colours, so a shorter array is swapped for two
            // opaque blacks; the field is replaced, not the caller's array.
            if (color.length<2){
                color=new int[]{0xff000000,0xff000000};
            }
            // Before rotation the gradient runs from the top to the bottom of the view; a null
            // positions array spaces the colours evenly.
            mRadialGradient =  new LinearGradient(0, 0, 0, this.getHeight(),
                    color, null, Shader.TileMode.REPEAT);
            mPaint.setShader(mRadialGradient);
            mPaint.setAntiAlias(true);

            float half = (float) Math.hypot(this.getWidth(), this.getHeight()) / 2;
            mRoundRect = new RectF(
                    this.getWidth() / 2f - half,
                    this.getHeight() / 2f - half,
                    this.getWidth() / 2f + half,
                    this.getHeight() / 2f + half);
            // The rectangle is a square as wide as the view's diagonal, centred on the view, and
            // scaling by 2 around the centre makes it bigger still. After rotating by any angle,
            // the gradient still covers every corner.
            canvas.scale(2,2,getWidth()/2,getHeight()/2);
            // The angle is in degrees, turned about the view's centre.
            canvas.rotate(direction,this.getWidth()/2,this.getHeight()/2);
            canvas.drawRoundRect(mRoundRect, 0, 0, mPaint);
        }else {
            super.onDraw(canvas);
        }
    }

    /**
     * Stores the array reference and the angle; invalidate then schedules a redraw, which rebuilds
     * the shader.
     */
    public void setColor(int[] color, int direction) {
        this.color = color;
        this.direction = direction;
        invalidate();
    }
}
