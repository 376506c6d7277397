/*
 * An ImageView that masks its drawn image to a rounded rectangle or a circle. init reads the mode
 * and corner radius from attributes and prepares a black DST_IN paint. onLayout builds and sizes a
 * RoundRectShape, and onDraw paints the image and then draws that shape over it with the paint, so
 * only pixels under the shape stay visible. Created without attributes, the mode stays 0 and no
 * mask is drawn.
 */
package com.dorvidor.sinzartv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dorvidor.sinzartv.R;

import java.util.Arrays;

public class ShapedImageView extends AppCompatImageView {
    private final static int SHAPE_MODE_ROUND_RECT = 1;
    private final static int SHAPE_MODE_CIRCLE = 2;
    private int mShapeMode = 0;

    private float mRadius = 0;
    private Shape mShape;
    private Paint mPaint;

    public ShapedImageView(Context context) {
        super(context);
        init(null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // A hardware layer gives the view its own offscreen buffer, so the DST_IN mask clears only
        // this view's pixels and not what lies behind it.
        setLayerType(LAYER_TYPE_HARDWARE, null);

        if (null != attrs) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ShapedImageView);
            // Attribute index 1 is the mode, defaulting to the rounded rectangle, and index 0 is
            // the corner radius, defaulting to 0.
            mShapeMode = ta.getInt(1, SHAPE_MODE_ROUND_RECT);
            mRadius = ta.getDimension(0, 0);
            ta.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            if (mShapeMode == SHAPE_MODE_CIRCLE) {
                // For example a 200 by 120 view gets radius 60, giving a circle when the sides are
                // equal and a pill shape when they differ.
                mRadius = Math.min(this.getWidth(), this.getHeight()) / 2f;
            }

            // The shape is built once for the rounded rect; circle mode rebuilds it so the radius
            // follows the new size. Its bounds are resized on every layout change.
            if (mShape == null || mShapeMode == SHAPE_MODE_CIRCLE) {
                float[] radius = new float[8];
                Arrays.fill(radius, mRadius);
                mShape = new RoundRectShape(radius, null, null);
            }
            mShape.resize(this.getWidth(), this.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.getSaveCount();
        canvas.save();

        super.onDraw(canvas);

        if (mShapeMode == SHAPE_MODE_ROUND_RECT || mShapeMode == SHAPE_MODE_CIRCLE) {
            if (mShape != null) mShape.draw(canvas, mPaint);
        }

        canvas.restoreToCount(count);
    }
}
