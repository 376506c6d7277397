/*
 * Focusable, clickable LinearLayoutCompat that registers with FocusScaleHelper by scale_mode
 * (default 1) and has two optional hooks. An internal focus listener relays focus changes to an
 * OnMyFocusChangeListener. An OnMyKeyListener sees key events before normal dispatch. The key
 * listener is dropped on detach, so it has to be set again after the view is reattached.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.dorvidor.widget.focus.FocusScaleHelper;
import com.dorvidor.widget.listener.OnMyKeyListener;

public class ScaleLinearLayoutCompact extends LinearLayoutCompat {

  private ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener;
  private OnMyKeyListener keyListener;
  private View.OnFocusChangeListener onFocusChangeListener;

  public ScaleLinearLayoutCompact(Context context) {
    this(context, null);
  }

  public ScaleLinearLayoutCompact(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ScaleLinearLayoutCompact(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setFocusable(true);
    setClickable(true);
    setFocusableInTouchMode(true);
    // With clipping off, children may draw outside this layout's bounds.
    setClipChildren(false);
    setClipToPadding(false);
    // The lambda reads onMyFocusChangeListener each time it runs, so a relay set after
    // construction is still used.
    onFocusChangeListener = (v, hasFocus) -> {
      if (onMyFocusChangeListener != null) {
        onMyFocusChangeListener.onFocusChange(v, hasFocus);
      }
    };
    // A later setOnFocusChangeListener call would replace this relay.
    setOnFocusChangeListener(onFocusChangeListener);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleConstraintLayout);
    int zoomType = a.getInteger(R.styleable.ScaleConstraintLayout_scale_mode, 1);
    a.recycle();
    FocusScaleHelper.INSTANCE.setup(this, zoomType, false);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Clearing it on detach drops the reference to the listener; nothing restores it on attach.
    if (keyListener != null) {
      keyListener = null;
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // A non-null key listener sees every key event first; a key it does not take goes on to
    // normal dispatch.
    if (keyListener != null) {
      return keyListener.onKey(event.getKeyCode(), event) || super.dispatchKeyEvent(event);
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void setOnKeyListener(View.OnKeyListener onKeyListener) {
    super.setOnKeyListener(onKeyListener);
  }

  public void setMyFocusChangeListener(ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener) {
    this.onMyFocusChangeListener = onMyFocusChangeListener;
  }

  public void setMyOnKeyListener(OnMyKeyListener onKeyListener) {
    this.keyListener = onKeyListener;
  }

}
