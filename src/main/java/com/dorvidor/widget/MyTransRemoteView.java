/*
 * Draws one line of text with an image set into it: the first occurrence of the index marker is
 * cut out and replaced by the bitmap, with padding on each side. Text, marker, image and size come
 * from styled attributes or the setters, which only store values and post a redraw. Without an
 * exact size, onMeasure sizes the view to the two text parts plus the bitmap. onDraw lays the
 * parts out from x 0 for left-to-right, or from the right edge of the centered content when
 * LangManager reports right-to-left.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorvidor.language.LangManager;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class MyTransRemoteView extends View {
    private static final String TAG = "MyTransRemoteView";
    private String text;
    private String index = "";
    private TextPaint paint;
    private float textSize;
    private Bitmap bitmap;
    private int padding;
    private Matrix matrix;

    public MyTransRemoteView(Context context) {
        this(context, null);
    }

    public MyTransRemoteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTransRemoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (null != attrs) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MyTransRemoteView);
            text = ta.getString(R.styleable.MyTransRemoteView_text);
            if (ta.hasValue(R.styleable.MyTransRemoteView_indexStr)) {
                index = ta.getString(R.styleable.MyTransRemoteView_indexStr);
            }
            // Defaults to 14 sp, converted to pixels, when the attribute is missing.
            textSize = ta.getDimension(R.styleable.MyTransRemoteView_textSize, AutoSizeUtils.sp2px(context, 14));
            Drawable drawable = ta.getDrawable(R.styleable.MyTransRemoteView_img);
            drawableToBitmap(drawable);
            ta.recycle();
        }
        paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        paint.setTypeface(FontCache.getTypeface("fonts/" + getResources().getString(R.string.font_name_alkatip_basma), getContext()));
        Log.d(TAG, "init: ");
        // The same padding separates the image from each text part, in both measuring and drawing.
        padding = AutoSizeUtils.dp2px(getContext(), 5);
        matrix = new Matrix();
    }

    public void setIndex(String s) {
        index = s;
        // postInvalidate only redraws; without a requestLayout, the measured size stays as it was
        // until something else triggers a layout.
        postInvalidate();
    }

    public void setImg(Drawable d) {
        drawableToBitmap(d);
        postInvalidate();
    }

    public void setStr(String s) {
        this.text = s;
        postInvalidate();
    }

    public void setStr(String s, String i, Drawable d) {
        this.text = s;
        this.index = i;
        drawableToBitmap(d);
        postInvalidate();
    }

    /**
     * Rasterizes the drawable at its intrinsic size and replaces the previous bitmap. Opaque
     * drawables use RGB_565, which has no alpha channel and half the memory. A null drawable leaves
     * no bitmap.
     */
    private void drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            bitmap = null;
            return;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        Log.d(TAG, "drawableToBitmap: w = " + width + " h = " + height + "; b-w=" + bitmap.getWidth() + " b-h=" + bitmap.getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);

        float w;
        if (modeW == MeasureSpec.EXACTLY) {
            w = widthSize;
        } else {
            // The +1 skips exactly one character, so index is treated as one character. For "Press
            // # to go" with "#", the parts are "Press " and " to go". Width is both parts plus the
            // bitmap plus padding on each side. Without index (or with an empty one) the split
            // falls at the end.
            String text = this.text != null ? this.text : "";
            int at = !index.isEmpty() && text.contains(index) ? text.indexOf(index) : text.length();
            float wLeft = paint.measureText(text.substring(0, at));
            float wRight = paint.measureText(text.substring(Math.min(at + 1, text.length())));
            w = wLeft + wRight + (bitmap != null ? bitmap.getWidth() : 0) + padding * 2;
        }

        float h;
        if (modeH == MeasureSpec.EXACTLY) {
            h = heightSize;
        } else {
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Text height spans the font's top to bottom, and a taller bitmap raises it.
            h = fm.bottom - fm.top;
            if (bitmap != null && bitmap.getHeight() > h) {
                h = bitmap.getHeight();
            }
        }
        // Fractions are truncated, so a content width of 120.7 px becomes 120.
        setMeasuredDimension((int) w, (int) h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty or null text draws nothing, not even the bitmap.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        boolean isRtl = LangManager.getInstance().isRtl();
        // Same split as in onMeasure: for "Press # to go" with marker "#", left is "Press " and
        // right is " to go".
        int at = !index.isEmpty() && text.contains(index) ? text.indexOf(index) : text.length();
        String left = text.substring(0, at);
        String right = text.substring(Math.min(at + 1, text.length()));

        // 测量文字宽度等
        Paint.FontMetrics fm = paint.getFontMetrics();
        int wView = getWidth();
        int hView = getHeight();
        float left_w = paint.measureText(left);
        float right_w = paint.measureText(right);
        int bwidth = bitmap != null ? bitmap.getWidth() : 0;
        int bheight = bitmap != null ? bitmap.getHeight() : 0;
        float text_h = fm.bottom - fm.top;
        // Centers the font's top-to-bottom box vertically: the box's top sits at hView/2 −
        // text_h/2, and the baseline lies |top| below it. Example: height 60, top −20 and bottom 5
        // give text_h 25 and a baseline of 20 + 30 − 12.5 = 37.5.
        float baseline = Math.abs(fm.top) + hView / 2 - text_h / 2;
        // Integer division: a 61 px view with a 25 px bitmap gives 30 − 12 = 18.
        float baseline_bitmap = hView / 2 - bheight / 2;

        // The matrix carries only the bitmap's vertical offset; the canvas translation sets its
        // horizontal place.
        matrix.reset();
        if (isRtl){
            // RTL: start from the right edge of the centered content and draw leftwards
            canvas.save();
            // Moves to the right edge of the centered content, whose width is both text parts, the
            // bitmap and two paddings, so the text before the marker ends up rightmost.
            canvas.translate((wView / 2.0f) + (left_w + right_w + bwidth + padding * 2) / 2,0);
            canvas.translate(-left_w, 0);
            canvas.drawText(left, 0 , baseline, paint);
            canvas.translate(-padding-bwidth, 0);
            matrix.postTranslate(0, baseline_bitmap);
            if (bitmap != null) canvas.drawBitmap(bitmap, matrix, paint);
            canvas.translate(-padding-right_w, 0);
            canvas.drawText(right, 0 , baseline, paint);
            canvas.restore();
        }else {
            // Left-to-right lowers the baseline further by half of |descent + ascent + leading|,
            // and starts at x 0 instead of centering the content.
            baseline = baseline + Math.abs(fm.descent + fm.ascent + fm.leading) / 2;
            // Saved and restored so the translations below do not carry into later drawing on this
            // canvas.
            canvas.save();
            canvas.drawText(left, 0 , baseline, paint);

            canvas.translate(left_w + padding, 0);
            matrix.postTranslate(0, baseline_bitmap);
            if (bitmap != null) canvas.drawBitmap(bitmap, matrix, paint);

            // Skips the bitmap and the second padding, so the right part starts at left_w +
            // 2·padding + bwidth.
            canvas.translate(bwidth + padding, 0);
            canvas.drawText(right, 0 , baseline, paint);
            canvas.restore();
        }
    }

}
