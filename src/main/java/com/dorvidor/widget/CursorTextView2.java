/*
 * Shows up to three characters in a fixed-width box and draws a black 3dp bar under each empty
 * slot. onMeasure forces the width to three times the width of "1", and onDraw splits that width
 * into three equal cells, each with an 8dp bar centred at mid-height. A bar is drawn only for
 * cells at or past the text length, so typed characters replace bars from left to right.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class CursorTextView2 extends AppCompatTextView {
    private Paint underlinePaint = new Paint();

    public CursorTextView2(Context context) {
        this(context, null);
    }

    public CursorTextView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CursorTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        underlinePaint.setStyle(Paint.Style.FILL);
        underlinePaint.setColor(Color.parseColor("#000000"));
        underlinePaint.setStrokeWidth(AutoSizeUtils.dp2px(context,3));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec from the parent is ignored and replaced with an exact width based on the
        // current text paint.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) (getPaint().measureText("1",0,1) * 3), MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textWidth = getPaint().measureText("1",0,1);
        float lineWidth = AutoSizeUtils.dp2px(getContext(),8);
        // Centres the bar inside one digit-wide cell; for a 30 px cell and a 24 px bar, that
        // leaves 3 px on each side. Each step then moves right by 2 × padding + lineWidth, which
        // is exactly one cell.
        float padding = (textWidth - lineWidth) / 2;
        float y = getHeight() / 2;
        float startX = padding;
        float stopX = startX + lineWidth;
        int textLength = getText() != null ? getText().length() : 0;
        for (int i = 0; i < 3; i++) {
            // 只在尚未输入字符的位置绘制下划线
            if (i >= textLength) {
                canvas.drawLine(startX,y,stopX,y,underlinePaint);
            }
            startX = startX + 2 * padding + lineWidth;
            stopX = startX + lineWidth;
        }
    }
}
