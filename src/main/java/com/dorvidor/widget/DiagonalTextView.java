/*
 * Draws two labels and a line instead of normal text. The constructor clears the inherited text
 * and onDraw never calls super.onDraw. topText is drawn top-left, bottomText bottom-right, and a
 * line runs from bottom-left to top-right, all inset by padding plus diagonalPadding. The line
 * color comes from diagonalColor for the focused or unfocused state and is chosen again in
 * initPaint, setDiagonalColor and onFocusChange. Without diagonalColor, the paint keeps its
 * default color.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class DiagonalTextView extends ScaleTextView {
    private String topText = "";
    private String bottomText = "";
    private Paint linePaint;
    /**
     * Defaults apply when the view is created without attributes.
     */
    private float diagonalWidth = 2f;
    private float diagonalPadding = 0f;
    private ColorStateList diagonalColor;
    public DiagonalTextView(Context context) {
        this(context, null);
    }

    public DiagonalTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiagonalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DiagonalTextView);
            topText = a.getString(R.styleable.DiagonalTextView_topText);
            if (topText == null) {
                topText = "";
            }
            bottomText = a.getString(R.styleable.DiagonalTextView_bottomText);
            if (bottomText == null) {
                bottomText = "";
            }
            diagonalWidth = a.getDimension(R.styleable.DiagonalTextView_diagonalWidth,2f);
            diagonalColor = a.getColorStateList(R.styleable.DiagonalTextView_diagonalColor);
            diagonalPadding = a.getDimension(R.styleable.DiagonalTextView_diagonalPadding,0f);
            a.recycle();
        }

        // Empties the inherited text, so what is shown comes only from topText and bottomText.
        super.setText("",BufferType.NORMAL);
        // Must run after the attributes are read, because it uses diagonalWidth and diagonalColor;
        // setDiagonalWidth relies on linePaint being non-null.
        initPaint();
    }

    private void initPaint() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(diagonalWidth);
        if (diagonalColor != null) {
            // The focused state falls back to black and the unfocused, negated state falls back to
            // white when the list has no match.
            if (hasFocus()) {
                linePaint.setColor(diagonalColor.getColorForState(new int[]{android.R.attr.state_focused}, Color.BLACK));
            } else {
                linePaint.setColor(diagonalColor.getColorForState(new int[]{-android.R.attr.state_focused}, Color.WHITE));
            }
        }
    }

    public void setTopText(String text) {
        topText = text == null ? "" : text;
        invalidate();
    }

    public void setBottomText(String text) {
        bottomText = text == null ? "" : text;
        invalidate();
    }

    public void setDiagonalWidth(float diagonalWidth) {
        this.diagonalWidth = diagonalWidth;
        // The paint is updated directly, because initPaint is not run again.
        linePaint.setStrokeWidth(diagonalWidth);
        invalidate();
    }

    public void setDiagonalColor(ColorStateList diagonalColor) {
        this.diagonalColor = diagonalColor;
        if (diagonalColor != null) {
            if (hasFocus()) {
                linePaint.setColor(this.diagonalColor.getColorForState(new int[]{android.R.attr.state_focused}, Color.BLACK));
            } else {
                linePaint.setColor(this.diagonalColor.getColorForState(new int[]{-android.R.attr.state_focused}, Color.WHITE));
            }
        }
        invalidate();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (diagonalColor != null) {
            // The color follows the view's own hasFocus() rather than the hasFocus argument.
            if (hasFocus()) {
                linePaint.setColor(diagonalColor.getColorForState(new int[]{android.R.attr.state_focused}, Color.BLACK));
            } else {
                linePaint.setColor(diagonalColor.getColorForState(new int[]{-android.R.attr.state_focused}, Color.WHITE));
            }
        }
        super.onFocusChange(v, hasFocus);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();

        TextPaint textPaint = getPaint();
        // Both labels use the current state's text color.
        textPaint.setColor(getCurrentTextColor());

        // 绘制左上角文本
        if (!topText.isEmpty()) {
            float topTextX = left + diagonalPadding;
            // The baseline is moved down by the text size so the label sits under the inset top
            // edge; with top 4, inset 6 and size 30, the baseline is 40.
            float topTextY = top + diagonalPadding + textPaint.getTextSize();
            canvas.drawText(topText, topTextX, topTextY, textPaint);
        }

        // 绘制右下角文本
        if (!bottomText.isEmpty()) {
            float bottomTextWidth = textPaint.measureText(bottomText);
            // Right-aligns the label to the inset right edge; with width 200, right padding 4,
            // inset 6 and a text width of 50, x is 140.
            float bottomTextX = width - right - diagonalPadding - bottomTextWidth;
            float bottomTextY = height - bottom - diagonalPadding;
            canvas.drawText(bottomText, bottomTextX, bottomTextY, textPaint);
        }

        // 绘制对角线
        float startX = left + diagonalPadding;
        float startY = height - bottom - diagonalPadding;
        float endX = width - right - diagonalPadding;
        float endY = top + diagonalPadding;
        canvas.drawLine(startX, startY, endX, endY, linePaint);
    }
}
