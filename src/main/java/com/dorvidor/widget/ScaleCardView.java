/*
 * Focusable, clickable card that registers with FocusScaleHelper using the scale_mode attribute
 * (default 1), and can take its corner radius from XML. It is its own focus listener and passes
 * each focus change to an optional OnMyFocusChangeListener.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.dorvidor.widget.focus.FocusScaleHelper;

public class ScaleCardView extends CardView implements View.OnFocusChangeListener {

  private ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener;

  public ScaleCardView(Context context) {
    this(context, null);
  }

  public ScaleCardView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ScaleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setFocusable(true);
    setClickable(true);
    setFocusableInTouchMode(true);
    // With clipping off, children may draw outside the card's bounds.
    setClipChildren(false);
    setClipToPadding(false);
    // A View holds one OnFocusChangeListener, so a later setOnFocusChangeListener call would
    // replace this relay; setMyFocusChangeListener adds a listener without removing it.
    setOnFocusChangeListener(this);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleConstraintLayout);
    int zoomType = a.getInteger(R.styleable.ScaleConstraintLayout_scale_mode, 1);
    FocusScaleHelper.INSTANCE.setup(this, zoomType, false);
    a.recycle();

    TypedArray ta = context.obtainStyledAttributes(attrs,
        R.styleable.SimpleDraweeViewWithLabel);
    // -1 marks the value as not set; any other value, including 0, is applied as the radius.
    float mRadius = ta.getDimension(R.styleable.SimpleDraweeViewWithLabel_mCornerRadius, -1);
    // 应用配置
    if (mRadius != -1) {
      // The dimension is already in pixels, as CardView.setRadius takes it.
      setRadius(mRadius);
    }
    ta.recycle();
  }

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

  /**
   * Passing null stops the relay; only one listener is kept.
   */
  public void setMyFocusChangeListener(ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener) {
    this.onMyFocusChangeListener = onMyFocusChangeListener;
  }

}
