package com.dorvidor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Progress label whose text changes gradually: each new text fades in from half alpha, so a
 * rapidly updated value (such as a download percentage) does not flicker.
 */
public class GradualChangeTextView extends UIText {

    private static final long FADE_MS = 200;

    public GradualChangeTextView(Context context) {
        this(context, null);
    }

    public GradualChangeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradualChangeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence old = getText();
        super.setText(text, type);
        // The superclass constructor sets the first text before this view is attached.
        if (isAttachedToWindow() && getVisibility() == VISIBLE && old != null && !old.toString().equals(String.valueOf(text))) {
            animate().cancel();
            setAlpha(0.5f);
            animate().alpha(1f).setDuration(FADE_MS).start();
        }
    }
}
