/*
 * A UIText subclass whose two full constructors both run init after the base constructor. init
 * makes the view focusable, clickable and focusable in touch mode, registers it as its own focus
 * listener, and passes scale_mode, scale_translation_z and scaleUseDimmer (defaults 1, 1 and
 * false) to FocusScaleHelper.setup. The two setters store zoomIndex and useTranslationZ in fields
 * and resend both to FocusScaleHelper.setZoomIndex, so either one can change without losing the
 * other. Focus changes go to an optional listener except in the layout editor.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvidor.widget.focus.FocusScaleHelper;

public class ScaleTextView extends UIText implements View.OnFocusChangeListener {

    private int useTranslationZ = 1;
    private ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener;
    private int zoomIndex = 1;

    public ScaleTextView(@NonNull Context context) {
        this(context, null);
    }

    public ScaleTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Passes isDefaultMaxLines to the UIText constructor. The setup that follows is the same as on
     * the three-argument path.
     */
    public ScaleTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, Boolean isDefaultMaxLines) {
        super(context, attrs, defStyleAttr,isDefaultMaxLines);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs){
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);

        setOnFocusChangeListener(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleConstraintLayout);
        zoomIndex = typedArray.getInteger(R.styleable.ScaleConstraintLayout_scale_mode, 1);
        useTranslationZ = typedArray.getInteger(R.styleable.ScaleConstraintLayout_scale_translation_z, 1);
        // useDimmer is read only here and sent only to setup. The setters below do not resend it.
        boolean useDimmer = typedArray.getBoolean(R.styleable.ScaleConstraintLayout_scaleUseDimmer, false);
        typedArray.recycle();
        FocusScaleHelper.INSTANCE.setup(this, zoomIndex, useDimmer, useTranslationZ);
    }

    public void setUseTranslationZ(int value){
        useTranslationZ = value;
        // Both setters call setZoomIndex with the current pair, so calling them in either order
        // leaves the helper with the latest values of both.
        FocusScaleHelper.INSTANCE.setZoomIndex(this, zoomIndex, useTranslationZ);
    }

    public void setZoomIndex(int value) {
        zoomIndex = value;
        FocusScaleHelper.INSTANCE.setZoomIndex(this, zoomIndex, useTranslationZ);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // isInEditMode is true in the layout editor preview, and there the custom listener is not
        // called.
        if(isInEditMode()){
            return;
        }
        if (onMyFocusChangeListener != null) {
            onMyFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setMyFocusChangeListener(ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener) {
        this.onMyFocusChangeListener = onMyFocusChangeListener;
    }
}
