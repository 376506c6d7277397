/*
 * Focusable, clickable image view that registers with FocusScaleHelper using the scale_mode
 * attribute, default 1. It is its own focus listener and relays each focus change to an optional
 * OnMyFocusChangeListener.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dorvidor.widget.focus.FocusScaleHelper;

public class ScaleImageView extends AppCompatImageView implements View.OnFocusChangeListener {

  private ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener;

  public ScaleImageView(Context context) {
    this(context, null);
  }

  public ScaleImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setFocusable(true);
    setClickable(true);
    setFocusableInTouchMode(true);
    // A later setOnFocusChangeListener call would replace this relay and silence the listener set
    // below.
    setOnFocusChangeListener(this);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleConstraintLayout);
    int zoomType = a.getInteger(R.styleable.ScaleConstraintLayout_scale_mode, 1);
    a.recycle();
    FocusScaleHelper.INSTANCE.setup(this, zoomType, false);
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (onMyFocusChangeListener != null) {
      onMyFocusChangeListener.onFocusChange(v, hasFocus);
    }
  }

  /**
   * Only one listener is kept; null stops the relay.
   */
  public void setMyFocusChangeListener(ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener) {
    this.onMyFocusChangeListener = onMyFocusChangeListener;
  }

}
