/*
 * Focusable, clickable aspect-ratio frame layout that registers with FocusScaleHelper using the
 * scale_mode attribute, default 1. It is its own focus listener and relays each focus change to an
 * optional OnMyFocusChangeListener.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.dorvidor.widget.focus.FocusScaleHelper;

public class ScaleFrameLayout extends AspectRatioFrameLayout implements ScaleLinearLayout.OnMyFocusChangeListener, View.OnFocusChangeListener {

  private ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener;

  public ScaleFrameLayout(Context context) {
    this(context, null);
  }

  public ScaleFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ScaleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setFocusable(true);
    setClickable(true);
    setFocusableInTouchMode(true);
    // Another setOnFocusChangeListener call would replace this relay; use setMyFocusChangeListener
    // instead.
    setOnFocusChangeListener(this);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleConstraintLayout);
    int zoomType = a.getInteger(R.styleable.ScaleConstraintLayout_scale_mode, 1);
    a.recycle();
    FocusScaleHelper.INSTANCE.setup(this, zoomType, false);
  }

  /**
   * This one method serves both View.OnFocusChangeListener and OnMyFocusChangeListener, so this
   * view can be handed to another widget's setMyFocusChangeListener and pass the event on.
   */
  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (onMyFocusChangeListener != null) {
      onMyFocusChangeListener.onFocusChange(v, hasFocus);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  public void setMyFocusChangeListener(ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener) {
    this.onMyFocusChangeListener = onMyFocusChangeListener;
  }

}
