/*
 * Focusable aspect-ratio linear layout that registers with FocusScaleHelper, can clip to a rounded
 * outline, draws an optional corner badge over its children, and lets a key listener handle keys
 * before normal dispatch. The constructor reads scale and outline settings from the
 * ScaleConstraintLayout attributes and badge settings from the CoverImageView attributes, then
 * registers with the helper. setZoomIndex and setUseTranslationZ send later changes to the helper.
 * Focus changes are relayed to an optional OnMyFocusChangeListener.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.core.content.ContextCompat;

import com.dorvidor.widget.focus.FocusScaleHelper;
import com.dorvidor.widget.listener.OnMyKeyListener;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class ScaleLinearLayout extends AspectRatioLinearLayout implements View.OnFocusChangeListener {

  private OnMyFocusChangeListener onMyFocusChangeListener;
  private boolean useDimmer = false;
  /**
   * Default 1; always sent to the helper together with zoomIndex.
   */
  private int useTranslationZ = 1;
  private int zoomIndex = 1;
  private Drawable badgeDrawable;
  /**
   * 0 top-start, 1 top-end, 2 bottom-start, 3 bottom-end; any other value is treated as 0.
   */
  private int badgePosition;
  /**
   * In pixels, from a dimension attribute; cut to an int when drawing.
   */
  private float badgeMargin;
  private OnMyKeyListener keyListener;
  public ScaleLinearLayout(Context context) {
    this(context, null);
  }

  public ScaleLinearLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ScaleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setFocusable(true);
    setFocusableInTouchMode(true);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleConstraintLayout);
    if (a != null) {
      useDimmer = a.getBoolean(R.styleable.ScaleConstraintLayout_scaleUseDimmer, false);
      useTranslationZ = a.getInteger(R.styleable.ScaleConstraintLayout_scale_translation_z, 1);
      zoomIndex = a.getInteger(R.styleable.ScaleConstraintLayout_scale_mode, 1);
      float radius = a.getDimension(R.styleable.ScaleConstraintLayout_focusBorderRadius, 0);
      // A radius of 0, the default, skips clipping; clipping to the outline needs API 21. The
      // provider reads the current width and height each time, so the rounded clip follows
      // resizes.
      if (radius > 0 && Build.VERSION.SDK_INT >= 21) {
        setOutlineProvider(new ViewOutlineProvider() {
          @Override
          public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
          }
        });
        setClipToOutline(true);
      }
      a.recycle();
    }
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CoverImageView);
    if (ta != null) {
      int resId = ta.getResourceId(R.styleable.CoverImageView_badgeSrc, 0);
      // A resource id of 0 leaves the badge absent.
      if (resId != 0) badgeDrawable = ContextCompat.getDrawable(context, resId);
      badgePosition = ta.getInt(R.styleable.CoverImageView_badgePosition, 0);
      badgeMargin = ta.getDimension(R.styleable.CoverImageView_badgeMargin, 0);
      ta.recycle();
    }
    setOnFocusChangeListener(this);
    // Unlike the other Scale widgets, this setup also passes the dimmer and translation-z
    // settings.
    FocusScaleHelper.INSTANCE.setup(this, zoomIndex, useDimmer, useTranslationZ);
  }

  public void setBadge(int resId) {
    // A resource id of 0 removes the badge.
    badgeDrawable = (resId == 0) ? null : ContextCompat.getDrawable(getContext(), resId);
    invalidate();
  }

  public void setBadgeDrawable(Drawable drawable) {
    badgeDrawable = drawable;
    invalidate();
  }

  public void setBadgePosition(int pos) {
    badgePosition = pos;
    invalidate();
  }

  public void setUseTranslationZ(int useTranslationZ) {
    this.useTranslationZ = useTranslationZ;
    // Sends the stored zoomIndex along with the new value, so the helper always gets the current
    // pair.
    FocusScaleHelper.INSTANCE.setZoomIndex(this,zoomIndex, this.useTranslationZ);
  }

  public void setZoomIndex(int zoomIndex) {
    // The zoomIndex field is kept in step with the helper, and that value is what
    // setUseTranslationZ passes on.
    this.zoomIndex = zoomIndex;
    FocusScaleHelper.INSTANCE.setZoomIndex(this, zoomIndex, this.useTranslationZ);
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (onMyFocusChangeListener != null) {
      onMyFocusChangeListener.onFocusChange(v, hasFocus);
    }
  }

  @Override
  public void setFocusable(boolean focusable) {
    super.setFocusable(focusable);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // While a key listener is set it sees every key event first; a key it does not take goes on
    // to normal dispatch.
    if (keyListener != null) {
      return keyListener.onKey(event.getKeyCode(), event) || super.dispatchKeyEvent(event);
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // The badge is drawn after the children, so it sits on top of them.
    super.dispatchDraw(canvas);
    if (badgeDrawable != null) {
      // Uses the measured size, so the badge is placed against the size from the last measure
      // pass.
      int w = getMeasuredWidth();
      int h = getMeasuredHeight();
      // In right-to-left layouts start and end swap, so position 0 puts the badge at the right
      // edge.
      boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
      // Badge height is fixed; width follows the drawable's aspect ratio
      int bh = (int) dp(14);
      // E.g. a 60×20 drawable, with 14dp at 28px, gives 60*28/20 = 84px wide; integer division
      // truncates.
      int bw = badgeDrawable.getIntrinsicWidth() * bh / badgeDrawable.getIntrinsicHeight();
      int margin = (int) badgeMargin;
      int x, y;
      switch (badgePosition) {
        case 1:
          x = rtl ? margin : w - bw - margin;
          y = margin;
          break;
        case 2:
          x = rtl ? w - bw - margin : margin;
          y = h - bh - margin;
          break;
        case 3:
          x = rtl ? margin : w - bw - margin;
          y = h - bh - margin;
          break;
        default:
          x = rtl ? w - bw - margin : margin;
          y = margin;
          break;
      }
      badgeDrawable.setBounds(x, y, x + bw, y + bh);
      badgeDrawable.draw(canvas);
    }
  }

  private float dp(float dp) {
    // Converts through AutoSizeUtils, so the badge height follows that library's density settings.
    return AutoSizeUtils.dp2px(getContext(), dp);
  }

  public OnMyKeyListener getKeyListener() {
    return keyListener;
  }

  public void setMyFocusChangeListener(ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener) {
    this.onMyFocusChangeListener = onMyFocusChangeListener;
  }

  public void setMyOnKeyListener(OnMyKeyListener onKeyListener) {
    // Replaces any previous listener; null turns off the early key handling.
    this.keyListener = onKeyListener;
  }

  /**
   * Shared callback type used by every Scale widget's setMyFocusChangeListener; its signature
   * matches View.OnFocusChangeListener, so one method can implement both.
   */
  public interface OnMyFocusChangeListener {
    void onFocusChange(View view, boolean hasFocus);
  }
}
