/*
 * Builds a focusable layout whose focus zoom is set up once from XML attributes and handed to
 * FocusScaleHelper, while each focus change is passed on to a listener given later through
 * setMyFocusChangeListener. All constructors chain to the three-argument one, so every creation
 * path runs the same setup.
 */
package com.dorvidor.sinzartv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorvidor.widget.R;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.focus.FocusScaleHelper;

/**
 * Focusable ConstraintLayout that zooms while focused (scale_mode, scaleUseDimmer and
 * scale_translation_z of the ScaleConstraintLayout attributes, as on the other Scale* views) and
 * forwards focus changes to an optional listener.
 */
public class ScaleConstraintLayout extends ConstraintLayout implements View.OnFocusChangeListener {

    /**
     * Null until setMyFocusChangeListener is called; while null, focus changes are dropped.
     */
    private ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener;

    public ScaleConstraintLayout(Context context) {
        this(context, null);
    }

    public ScaleConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        setOnFocusChangeListener(this);
        // Attributes missing from the XML fall back to the defaults below: scale_mode 1, no
        // dimmer, scale_translation_z 1.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleConstraintLayout);
        int zoomIndex = a.getInteger(R.styleable.ScaleConstraintLayout_scale_mode, 1);
        boolean useDimmer = a.getBoolean(R.styleable.ScaleConstraintLayout_scaleUseDimmer, false);
        int useTranslationZ = a.getInteger(R.styleable.ScaleConstraintLayout_scale_translation_z, 1);
        // The values are read out first because the TypedArray must not be used after recycle.
        a.recycle();
        FocusScaleHelper.INSTANCE.setup(this, zoomIndex, useDimmer, useTranslationZ);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Passes the same view and flag on unchanged.
        if (onMyFocusChangeListener != null) {
            onMyFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    public void setMyFocusChangeListener(ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener) {
        this.onMyFocusChangeListener = onMyFocusChangeListener;
    }
}
