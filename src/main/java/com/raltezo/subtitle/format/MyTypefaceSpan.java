/*
 * Sets one fixed Typeface on the paint for both drawing and measuring, so measured widths match
 * the drawn text; a null typeface leaves the paint's own typeface unchanged.
 */
package com.raltezo.subtitle.format;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class MyTypefaceSpan extends MetricAffectingSpan {
    private final Typeface mTypeface;

    public MyTypefaceSpan(Typeface type) {
        mTypeface = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        updateTypeface(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        updateTypeface(paint);
    }

    private void updateTypeface(Paint p) {
        if (mTypeface != null)
            p.setTypeface(mTypeface);
    }
}
