/*
 * A MyShapeableImageView subclass that becomes focusable, reads three ScaleConstraintLayout
 * attributes and hands them to FocusScaleHelper.setup. Later, setZoomIndex sends a new mode to the
 * helper together with the stored translation-Z value. Focus changes are forwarded to an optional
 * listener.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvidor.widget.focus.FocusScaleHelper;

public class ScaleShapeableImageView extends MyShapeableImageView implements View.OnFocusChangeListener {

    private ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener;
    /**
     * These are the values used when an attribute is absent: no dimmer, translation-Z mode 1 and
     * scale mode 1.
     */
    private boolean useDimmer = false;
    private int useTranslationZ = 1;
    private int zoomIndex = 1;

    public ScaleShapeableImageView(@NonNull Context context) {
        this(context, null);
    }

    public ScaleShapeableImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleShapeableImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unlike the layouts, this view is not made clickable here.
        setFocusable(true);
        setFocusableInTouchMode(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleConstraintLayout);
        if (typedArray != null) {
            useDimmer = typedArray.getBoolean(R.styleable.ScaleConstraintLayout_scaleUseDimmer, false);
            useTranslationZ = typedArray.getInteger(R.styleable.ScaleConstraintLayout_scale_translation_z, 1);
            zoomIndex = typedArray.getInteger(R.styleable.ScaleConstraintLayout_scale_mode, 1);
            typedArray.recycle();
        }
        setOnFocusChangeListener(this);
        // setup runs after the attributes are read, so the helper receives the XML values rather
        // than the field defaults.
        FocusScaleHelper.INSTANCE.setup(this, zoomIndex, useDimmer, useTranslationZ);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (onMyFocusChangeListener != null) {
            onMyFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }


    public void setZoomIndex(int zoomIndex) {
        this.zoomIndex = zoomIndex;
        // The stored useTranslationZ is sent along, so changing the mode keeps the translation-Z
        // setting read from XML.
        FocusScaleHelper.INSTANCE.setZoomIndex(this, zoomIndex, useTranslationZ);
    }


    public void setMyFocusChangeListener(ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener) {
        this.onMyFocusChangeListener = onMyFocusChangeListener;
    }

}
