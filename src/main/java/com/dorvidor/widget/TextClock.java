/*
 * Extends the platform TextClock; each of the three constructors passes its arguments straight to
 * the matching superclass constructor and adds nothing.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TextClock extends android.widget.TextClock {
    public TextClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextClock(Context context) {
        super(context);
    }
}
