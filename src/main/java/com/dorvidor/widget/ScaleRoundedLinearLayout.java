/*
 * A rounded-corner LinearLayout that sets itself focusable, clickable and focusable in touch mode,
 * turns off child and padding clipping, and hands itself to FocusScaleHelper with the scale_mode
 * attribute (default 1). It acts as its own OnFocusChangeListener and relays each focus change to
 * an optional listener. An optional key listener gets the first chance at every key event.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvidor.widget.focus.FocusScaleHelper;
import com.dorvidor.widget.listener.OnMyKeyListener;
import com.kproduce.roundcorners.RoundLinearLayout;

/**
 * 一个带焦点效果的圆角LinearLayout
 */
public class ScaleRoundedLinearLayout extends RoundLinearLayout implements View.OnFocusChangeListener {

    private ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener;
    private OnMyKeyListener keyListener;

    public ScaleRoundedLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    public ScaleRoundedLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleRoundedLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        setClipChildren(false);
        setClipToPadding(false);
        // Because the view registers itself here, a later outside call to setOnFocusChangeListener
        // replaces this registration and silences the relayed callback.
        setOnFocusChangeListener(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleConstraintLayout);
        int zoomIndex = typedArray.getInteger(R.styleable.ScaleConstraintLayout_scale_mode, 1);
        // Only the int is needed, so the array is recycled right after that single read and before
        // the helper call.
        typedArray.recycle();
        FocusScaleHelper.INSTANCE.setup(this, zoomIndex, false);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (onMyFocusChangeListener != null) {
            onMyFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // If the key listener returns true, the event is consumed and super is skipped. If it
        // returns false, normal dispatch runs.
        if (keyListener != null) {
            return keyListener.onKey(event.getKeyCode(), event) || super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface OnFocusChange {
        /**
         * 焦点变化监听 / Focus change event
         *
         * @param view     监听的焦点改变的view
         * @param hasFocus view是否拿到焦点
         */
        void onFocusChange(View view, boolean hasFocus);
    }

    public OnMyKeyListener getKeyListener() {
        return keyListener;
    }

    /**
     * Accepts the focus callback type declared on ScaleLinearLayout. Passing null stops the
     * forwarding.
     */
    public void setMyFocusChangeListener(ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener) {
        this.onMyFocusChangeListener = onMyFocusChangeListener;
    }

    public void setMyOnKeyListener(OnMyKeyListener keyListener) {
        this.keyListener = keyListener;
    }
}
