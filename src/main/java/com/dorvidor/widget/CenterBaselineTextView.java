/*
 * Shifts a focused text view's drawing up or down so the visible glyph bounds sit in the middle of
 * the padded content area. Without focus, the font's ascent and descent decide the placement as
 * usual. onDraw first measures the glyph bounds into textBounds. getShift then turns them into a
 * vertical translation applied around the normal TextView drawing.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * 这个类继承自ScaleTextView，获得焦点时根据文本的实际绘制边界，将文字在内容区域内垂直居中绘制。
 * 未获得焦点时按默认方式绘制。
 * */
public class CenterBaselineTextView extends ScaleTextView {
    /*
     * 记录着文本边界信息的矩形框
     * */
    private final Rect textBounds = new Rect();

    public CenterBaselineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIncludeFontPadding(false);
    }

    public CenterBaselineTextView(Context context) {
        this(context, (AttributeSet)null);
    }

    public CenterBaselineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 重写onDraw方法
     *
     * 1、不处于焦点状态，则执行默认绘制，直接调用父类的onDraw
     * 2、获取当前文本布局getLayout()、文本内容getText().toString()
     * 3、判断布局和文本非空，则计算文本边界和需要的垂直偏移
     * 4、平移画布后绘制文本，使文本的实际边界在垂直方向居中
     * */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasFocus()) {
            super.onDraw(canvas);
            return;
        }
        Layout layout = getLayout();
        String s = getText().toString();
        if (layout == null || s.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        // textBounds must be filled before getShift reads it; the bounds are relative to the
        // baseline, so top is usually negative.
        getPaint().getTextBounds(s, 0, s.length(), this.textBounds);
        float shift = getShift();
        canvas.save();
        canvas.translate(0.0f, shift);
        super.onDraw(canvas);
        canvas.restore();
    }

    /**
     * 计算垂直偏移量：内容区域中心与按字体度量居中后文本边界中心之间的差值
     * */
    private float getShift() {
        float boundsCenter = (this.textBounds.top + this.textBounds.bottom) / 2.0f;
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float ascent = getPaint().getFontMetrics().ascent;
        float descent = getPaint().getFontMetrics().descent;
        // Content centre minus the glyph centre when the baseline is placed by font metrics: e.g.
        // height 100, no padding, ascent -40 and descent 10 put the baseline at 65; bounds -30 to
        // 10 give centre -10, so the glyphs centre at 55 and the shift is -5.
        return getPaddingTop() + contentHeight / 2.0f - (getPaddingTop() + (contentHeight - (descent - ascent)) / 2.0f - ascent + boundsCenter);
    }
}
