/*
 * A rounded-corner LinearLayout that adds nothing to RoundLinearLayout. Both shorter constructors
 * chain to the three-argument one, passing null attributes and a default style of 0.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kproduce.roundcorners.RoundLinearLayout;

public class RoundLinearLayoutCompat extends RoundLinearLayout {

    public RoundLinearLayoutCompat(@NonNull Context context) {
        this(context, null);
    }

    public RoundLinearLayoutCompat(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLinearLayoutCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
