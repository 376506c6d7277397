/*
 * Draws a stroked, gradient-coloured rounded rectangle over a LinearLayout's children while the
 * layout itself or any descendant holds focus. Border settings come from XML attributes in the
 * constructor or from setFocusBorder, clearFocusBorder turns drawing off, and dispatchDraw reads
 * the settings on every frame. Two paths request redraws. onFocusChange covers the layout's own
 * focus. A window-wide focus listener, added in onAttachedToWindow and removed in
 * onDetachedFromWindow, catches focus moving into or out of children.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * 一个继承自LinearLayout的布局，增加了一个可绘制渐变边框的功能，在自身或子视图获得焦点时绘制边框作为视觉反馈。
 * 这个布局类特别适用于创建包含独立项的线性布局，每个项都有焦点状态变化的反馈，例如按钮组、菜单项等。
 */
public class BorderedFocusLinearLayout extends LinearLayout implements View.OnFocusChangeListener {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF borderRect = new RectF();
    /**
     * Invalidates on any focus move in the window, because focus entering or leaving a child
     * changes hasFocus() without calling this layout's own onFocusChange.
     */
    private final ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (borderEnabled) {
                invalidate();
            }
        }
    };

    /**
     * Gate checked by dispatchDraw and both focus listeners; it stays false until the XML
     * attribute or setFocusBorder enables it.
     */
    private boolean borderEnabled = false;
    private float focusBorderWidth;
    private float focusBorderRadius;
    private int focusBorderStartColor;
    private int focusBorderEndColor;
    /**
     * Gradient direction in degrees: 0 runs left to right and 90 runs top to bottom, as traced in
     * dispatchDraw.
     */
    private float focusBorderAngle;
    
    /**
     * 构造方法读取在XML中定义的焦点边框属性，
     * 包括是否启用焦点边框、边框的粗细、圆角半径、颜色渐变和渐变角度
     * */
    public BorderedFocusLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Making the layout focusable lets it take focus itself, so the border can show even when
        // no child is focusable.
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        setClipChildren(false);
        setClipToPadding(false);
        setOnFocusChangeListener(this);
        // Values are read from the ScaleConstraintLayout styleable; width and radius default to 0,
        // so without XML the border stays hidden until setFocusBorder supplies a width.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleConstraintLayout);
        this.borderEnabled = a.getBoolean(R.styleable.ScaleConstraintLayout_focusBorderEnabled, false);
        this.focusBorderWidth = a.getDimension(R.styleable.ScaleConstraintLayout_focusBorderWidth, 0.0f);
        this.focusBorderRadius = a.getDimension(R.styleable.ScaleConstraintLayout_focusBorderRadius, 0.0f);
        this.focusBorderStartColor = a.getColor(R.styleable.ScaleConstraintLayout_focusBorderStartColor, Color.WHITE);
        this.focusBorderEndColor = a.getColor(R.styleable.ScaleConstraintLayout_focusBorderEndColor, Color.WHITE);
        this.focusBorderAngle = a.getFloat(R.styleable.ScaleConstraintLayout_focusBorderAngle, 0.0f);
        // The paint keeps its default fill style unless the border is enabled here or by
        // setFocusBorder, so it is a stroke whenever dispatchDraw gets past its early return.
        if (this.borderEnabled) {
            this.borderPaint.setStyle(Paint.Style.STROKE);
        }
        if (a != null) {
            a.recycle();
        }
    }

    public BorderedFocusLinearLayout(Context context) {
        this(context, null);
    }

    public BorderedFocusLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * 设置焦点边框的外观，包括边框宽度、圆角半径、颜色渐变和渐变角度，同时启用边框绘制
     * */
    public void setFocusBorder(float borderWidth, float borderRadius, int startColor, int endColor, float angle) {
        this.focusBorderWidth = borderWidth;
        this.focusBorderRadius = borderRadius;
        this.focusBorderStartColor = startColor;
        this.focusBorderEndColor = endColor;
        this.focusBorderAngle = angle;
        this.borderEnabled = true;
        this.borderPaint.setStyle(Paint.Style.STROKE);
        invalidate();
    }
    
    /**
     * Only drops the flag and keeps the stored width, radius, colours and angle; turning the
     * border back on goes through setFocusBorder, which takes all values again.
     */
    public void clearFocusBorder() {
        this.borderEnabled = false;
        invalidate();
    }

    /**
     * 重写dispatchDraw，在子视图绘制完成后绘制支持渐变的焦点边框。
     * 当布局处于焦点状态时，根据设置的颜色渐变和角度绘制边框
     * */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after the children are drawn so the border lies on top of them; drawing is skipped
        // when disabled, when neither this view nor a descendant is focused, or when the width is
        // zero or negative.
        if (!this.borderEnabled || !(isFocused() || hasFocus()) || this.focusBorderWidth <= 0.0f) {
            return;
        }
        // A stroke is centred on its path, so insetting by half its width keeps the whole stroke
        // inside the view; e.g. width 4 on a 200x100 view gives the rect 2,2 to 198,98.
        float halfStroke = this.focusBorderWidth / 2.0f;
        this.borderRect.set(halfStroke, halfStroke, getWidth() - halfStroke, getHeight() - halfStroke);
        double angleRad = Math.toRadians(this.focusBorderAngle);
        float centerX = this.borderRect.centerX();
        float centerY = this.borderRect.centerY();
        // The gradient line passes through the rect centre and reaches half the width along x and
        // half the height along y; in the 196x96 rect at 45 degrees dx is about 69.3 and dy about
        // 33.9, so colours run from (30.7,16.1) to (169.3,83.9).
        float dx = (float) ((((double) this.borderRect.width()) * Math.cos(angleRad)) / 2.0d);
        float dy = (float) ((((double) this.borderRect.height()) * Math.sin(angleRad)) / 2.0d);
        this.borderPaint.setStrokeWidth(this.focusBorderWidth);
        // The shader is rebuilt on every draw, so it always follows the current size, colours and
        // angle; CLAMP fills past either end of the line with the end colours.
        this.borderPaint.setShader(new LinearGradient(centerX - dx, centerY - dy, centerX + dx, centerY + dy, this.focusBorderStartColor, this.focusBorderEndColor, Shader.TileMode.CLAMP));
        RectF rectF = this.borderRect;
        float f = this.focusBorderRadius;
        canvas.drawRoundRect(rectF, f, f, this.borderPaint);
    }

    /**
     * 此方法在布局的焦点状态变化时被调用。
     * 更新边框的显示状态
     * */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Covers focus changes on the layout itself; no redraw is requested while the border is
        // disabled.
        if (this.borderEnabled) {
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A ViewTreeObserver belongs to the current attachment, so the listener is added each time
        // the view is attached.
        getViewTreeObserver().addOnGlobalFocusChangeListener(this.globalFocusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the same instance added on attach, so no focus callbacks arrive while the view
        // is detached.
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this.globalFocusListener);
        super.onDetachedFromWindow();
    }
}
