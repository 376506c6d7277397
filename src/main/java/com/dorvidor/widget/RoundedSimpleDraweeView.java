/*
 * Shows a Fresco image clipped to rounded corners through a RoundHelper, and can outline itself
 * with a rounded stroke while focused or selected. Construction hands the XML attributes to the
 * helper. Each size change updates both the helper and the cached border rectangle. draw places
 * the normal drawing between the helper's preDraw and drawPath calls, with the focus border
 * painted in between. Measurement has two exclusive modes, a forced exact size or a height derived
 * from the width by an aspect ratio, and each setter clears the other. The radius and stroke
 * setters only forward to the helper.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kproduce.roundcorners.core.RoundHelper;
import com.kproduce.roundcorners.core.RoundHelperImpl;
import com.kproduce.roundcorners.core.RoundMethodInterface;

/**
 * An extended {@link SimpleDraweeView} that supports rounded corners using {@link RoundHelper}
 * and an optional border drawn while the view is focused or selected.
 */
public class RoundedSimpleDraweeView extends SimpleDraweeView implements RoundMethodInterface {
  /**
   * Holds every corner radius, circle and stroke setting; this view keeps none of them itself and
   * only forwards calls to it.
   */
  private final RoundHelper mHelper = new RoundHelperImpl();
  /**
   * Created by the first setFocusBorderStyle call; while it is null no focus border is drawn.
   */
  private Paint borderPaint = null;
  /**
   * Reused across draws so no rectangle is allocated while drawing; it stays empty until the view
   * has a positive size.
   */
  private final RectF borderRect = new RectF();
  private float focusBorderRadius = 0;
  /**
   * Set to true by setFocusBorderStyle; no code in this class sets it back to false.
   */
  private boolean isFocusBorderEnabled = false;

  /**
   * Width divided by height; 0 or below means no ratio, e.g. 1.5 turns a 300px width into a 200px
   * height.
   */
  private float aspectRatio = 0f;

  // 强制尺寸 - 用于固定宽高场景
  private int forcedWidth = -1;
  /**
   * -1 means unset; forced mode applies only while both sizes are above 0.
   */
  private int forcedHeight = -1;

  public RoundedSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The other two constructors chain into this one, so each instance's helper is initialised
    // exactly once.
    mHelper.init(context, attrs, this);
  }

  public RoundedSimpleDraweeView(Context context) {
    this(context, null);
  }

  public RoundedSimpleDraweeView(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  /**
   * Enables the focus border and styles it; the paint is built once, and later calls only change
   * its colour and width. The radius is used for both the x and y corner radius. Calling this
   * before layout is allowed, because the rectangle is filled in later by onSizeChanged.
   */
  public void setFocusBorderStyle(int color, float strokeWidth, float borderRadiusPx) {
    if (this.borderPaint == null) {
      this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.borderPaint.setAntiAlias(true);
      this.borderPaint.setStyle(Paint.Style.STROKE);
      this.borderPaint.setStrokeJoin(Paint.Join.ROUND);
      this.borderPaint.setStrokeCap(Paint.Cap.ROUND);
    }
    borderPaint.setColor(color);
    borderPaint.setStrokeWidth(strokeWidth);
    this.focusBorderRadius = borderRadiusPx;
    this.isFocusBorderEnabled = true;
    // The stroke width may have changed, so the inset rectangle is recomputed now rather than at
    // the next size change.
    updateBorderRect();
    invalidate();
  }

  private void updateBorderRect() {
    // Skipped until the paint exists and the view has a positive size; the rectangle is inset by
    // half the stroke width so the whole stroke stays inside the view.
    if (borderPaint == null || getWidth() <= 0 || getHeight() <= 0) return;
    float halfStroke = borderPaint.getStrokeWidth() / 2f;
    borderRect.set(halfStroke, halfStroke, getWidth() - halfStroke, getHeight() - halfStroke);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    updateBorderRect();
    mHelper.onSizeChanged(w, h);
  }

  /**
   * Focus and selection changes arrive here as drawable state changes; redrawing makes draw check
   * isViewFocused again so the border appears or disappears.
   */
  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    if (isFocusBorderEnabled) {
      invalidate();
    }
  }

  /**
   * Checks the direct focus and selection flags first, then scans the drawable state for
   * state_focused or state_selected; a null state array counts as not focused.
   */
  private boolean isViewFocused() {
    if (isFocused() || isSelected()) {
      return true;
    }
    int[] states = getDrawableState();
    if (states == null) return false;
    for (int s : states) {
      if (s == android.R.attr.state_focused || s == android.R.attr.state_selected) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void draw(Canvas canvas) {
    // Order matters: the helper's preDraw runs before the content, the border is drawn over the
    // image, and the helper's drawPath runs last.
    mHelper.preDraw(canvas);
    super.draw(canvas);
    if (isFocusBorderEnabled && isViewFocused() && borderPaint != null) {
      canvas.drawRoundRect(borderRect, focusBorderRadius, focusBorderRadius, borderPaint);
    }
    mHelper.drawPath(canvas);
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
   * 设置固定宽高
   * @param width  宽度（像素）
   * @param height 高度（像素）
   */
  public void setExactSize(int width, int height) {
    // Only a real change triggers layout. Setting a size clears the aspect ratio so the two modes
    // never overlap; a width or height of 0 or less leaves neither mode active, and measuring
    // falls back to the parent's specs.
    if (this.forcedWidth != width || this.forcedHeight != height) {
      this.forcedWidth = width;
      this.forcedHeight = height;
      this.aspectRatio = 0f; // 清除比率
      requestLayout();
    }
  }

  @Override
  public void setAspectRatio(float aspectRatio) {
    // Differences of 0.001 or less count as equal, so repeated calls with the same ratio cause no
    // relayout. A new ratio clears any forced size, and super is not called, so the ratio is kept
    // only in this class.
    if (Math.abs(this.aspectRatio - aspectRatio) > 0.001f) {
      this.aspectRatio = aspectRatio;
      this.forcedWidth = -1; // 清除固定尺寸
      this.forcedHeight = -1;
      requestLayout();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 1. 优先处理强制尺寸模式
    if (forcedWidth > 0 && forcedHeight > 0) {
      // The parent measures with exact specs at the forced size, and setMeasuredDimension then
      // pins the result to exactly that size.
      super.onMeasure(
          MeasureSpec.makeMeasureSpec(forcedWidth, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(forcedHeight, MeasureSpec.EXACTLY)
      );
      setMeasuredDimension(forcedWidth, forcedHeight);
      return;
    }

    // 2. 处理宽高比模式
    if (aspectRatio <= 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }

    // The height comes from the size of the width spec alone, whatever its mode, e.g. width 400
    // with ratio 16/9 gives round(225.0) = 225.
    int requestedWidth = MeasureSpec.getSize(widthMeasureSpec);
    int height = Math.round(requestedWidth / aspectRatio);

    super.onMeasure(
        MeasureSpec.makeMeasureSpec(requestedWidth, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
    );
  }

  /**
   * These setters forward to the helper without resizing it or invalidating the view here.
   */
  @Override
  public void setRadius(float radius) {
    mHelper.setRadius(radius);
  }

  /**
   * Unlike the radius setters, this passes the current size to the helper again and redraws, so
   * the change shows without waiting for a size change; before the first layout it only forwards
   * the flag.
   */
  public void setCircle(boolean circle) {
    mHelper.setCircle(circle);
    if (getWidth() > 0 && getHeight() > 0) {
      mHelper.onSizeChanged(getWidth(), getHeight());
      invalidate();
    }
  }

  @Override
  public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
    mHelper.setRadius(topLeft, topRight, bottomRight, bottomLeft);
  }

  @Override
  public void setRadiusLeft(float radius) {
    mHelper.setRadiusLeft(radius);
  }

  @Override
  public void setRadiusRight(float radius) {
    mHelper.setRadiusRight(radius);
  }

  @Override
  public void setRadiusTop(float radius) {
    mHelper.setRadiusTop(radius);
  }

  @Override
  public void setRadiusBottom(float radius) {
    mHelper.setRadiusBottom(radius);
  }

  @Override
  public void setRadiusTopLeft(float radius) {
    mHelper.setRadiusTopLeft(radius);
  }

  @Override
  public void setRadiusTopRight(float radius) {
    mHelper.setRadiusTopRight(radius);
  }

  @Override
  public void setRadiusBottomLeft(float radius) {
    mHelper.setRadiusBottomLeft(radius);
  }

  @Override
  public void setRadiusBottomRight(float radius) {
    mHelper.setRadiusBottomRight(radius);
  }

  @Override
  public void setStrokeWidth(float width) {
    mHelper.setStrokeWidth(width);
  }

  @Override
  public void setStrokeColor(ColorStateList colors) {
    mHelper.setStrokeColor(colors);
  }

  @Override
  public void setStrokeWidthColor(float width, ColorStateList colors) {
    mHelper.setStrokeWidthColor(width, colors);
  }


}
