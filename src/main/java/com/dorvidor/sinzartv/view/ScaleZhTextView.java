/*
 * A TextView that scales through a focus highlight helper whose mode comes from the scale_mode
 * attribute of the widget library's ScaleConstraintLayout styleable, defaulting to 1. The view
 * listens to its own focus changes and forwards each one to the helper, then to an optional
 * ScaleLinearLayout.OnMyFocusChangeListener. setZoomIndex passes a zoom index straight to the
 * helper.
 */
package com.dorvidor.sinzartv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorvidor.widget.R;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.focus.MyFocusHighlightHelper;

/**
 * textview + 焦点缩放
 */
public class ScaleZhTextView extends AppCompatTextView implements View.OnFocusChangeListener {
    private MyFocusHighlightHelper.BrowseItemFocusHighlight mBrowseItemFocusHighlight;

    public ScaleZhTextView(Context context) {
        this(context, null);
    }

    public ScaleZhTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ScaleZhTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setFocusable(true);
        setClickable(true);
        // Not focusable in touch mode, so a tap clicks without moving focus; the scale follows
        // focus that comes from key navigation or requestFocus.
        setFocusableInTouchMode(false);

        setOnFocusChangeListener(this);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleConstraintLayout);
        int mode = typedArray.getInteger(R.styleable.ScaleConstraintLayout_scale_mode, 1);

        typedArray.recycle();

        if (null == mBrowseItemFocusHighlight) {
            mBrowseItemFocusHighlight = new MyFocusHighlightHelper.BrowseItemFocusHighlight(mode, false);
        }
    }

    /**
     * Does nothing before the helper exists, but every constructor chains to the three-argument
     * one, which creates it, so calls after construction reach the helper.
     */
    public void setZoomIndex(int zoomIndex) {
        if (null == mBrowseItemFocusHighlight) return;
        mBrowseItemFocusHighlight.setZoomIndex(zoomIndex);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (null != mBrowseItemFocusHighlight) {
            mBrowseItemFocusHighlight.onItemFocused(v, hasFocus);
        }

        //回调
        if (null != onMyFocusChangeListener) {
            onMyFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    private ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener;

    public void setMyFocusChangeListener(ScaleLinearLayout.OnMyFocusChangeListener l) {
        onMyFocusChangeListener = l;
    }
}
