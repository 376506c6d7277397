// Stand-in for RealtimeBlurView (com.github.mmin18.widget), which no registry here serves: only the members this app calls.
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain view in the blur view's place; it blurs nothing. */
public class RealtimeBlurView extends View {
    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
