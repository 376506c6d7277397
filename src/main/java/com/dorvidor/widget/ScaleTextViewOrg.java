/*
 * An AppCompatTextView that becomes focusable, clickable and focusable in touch mode, and
 * registers itself as its own focus listener. It passes only the scale_mode attribute (default 1)
 * to FocusScaleHelper.setup, with false as the third argument. Focus changes are relayed to an
 * optional listener outside the layout editor.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dorvidor.widget.focus.FocusScaleHelper;

public class ScaleTextViewOrg extends AppCompatTextView implements View.OnFocusChangeListener {

    private ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener;

    public ScaleTextViewOrg(@NonNull Context context) {
        this(context, null);
    }

    public ScaleTextViewOrg(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleTextViewOrg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);

        setOnFocusChangeListener(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleConstraintLayout);
        int zoomIndex = typedArray.getInteger(R.styleable.ScaleConstraintLayout_scale_mode, 1);
        typedArray.recycle();
        // Unlike ScaleTextView, this reads no translation-Z or dimmer attribute, and nothing here
        // changes the mode after construction.
        FocusScaleHelper.INSTANCE.setup(this, zoomIndex, false);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(isInEditMode()){
            return;
        }
        if (onMyFocusChangeListener != null) {
            onMyFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    public void setMyFocusChangeListener(ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener) {
        this.onMyFocusChangeListener = onMyFocusChangeListener;
    }
}
