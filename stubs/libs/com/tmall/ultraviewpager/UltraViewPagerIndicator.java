// Stand-in for UltraViewPager (com.tmall.ultraviewpager), which no registry here serves: only the members this app calls.
package com.tmall.ultraviewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/** Dots for the pages of an UltraViewPager, the current one in the focus colour; build() adds it over the pager. */
@SuppressLint("ViewConstructor")
public class UltraViewPagerIndicator extends View {
    private final UltraViewPager owner;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private UltraViewPager.Orientation orientation = UltraViewPager.Orientation.HORIZONTAL;
    private int focusColor = 0xffffffff;
    private int normalColor = 0x80ffffff;
    private int radius = 8;
    private int indicatorPadding = 8;
    private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    UltraViewPagerIndicator(Context context, UltraViewPager owner) {
        super(context);
        this.owner = owner;
    }

    /** Space between two dots, in pixels. */
    public UltraViewPagerIndicator setIndicatorPadding(int indicatorPadding) {
        this.indicatorPadding = indicatorPadding;
        return this;
    }

    public UltraViewPagerIndicator setOrientation(UltraViewPager.Orientation orientation) {
        // The orientation is only stored; onMeasure and onDraw here always put the dots in a row,
        // unlike UltraViewPager, whose indicator lays them out in a column when vertical.
        this.orientation = orientation;
        return this;
    }

    public UltraViewPagerIndicator setFocusColor(int focusColor) {
        this.focusColor = focusColor;
        return this;
    }

    public UltraViewPagerIndicator setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    /** Margins from the pager's edges, in pixels. */
    public UltraViewPagerIndicator setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return this;
    }

    /** Radius of a dot, in pixels. */
    public UltraViewPagerIndicator setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public UltraViewPagerIndicator setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public void build() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        if (getParent() == null) {
            owner.addView(this, params);
        } else {
            setLayoutParams(params);
        }
        requestLayout();
        invalidate();
    }

    /** The pages or the current page changed. */
    void refresh() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = owner.pageCount();
        int length = count == 0 ? 0 : count * radius * 2 + (count - 1) * indicatorPadding;
        setMeasuredDimension(resolveSize(length, widthMeasureSpec), resolveSize(radius * 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = owner.pageCount();
        int current = owner.getCurrentItem();
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? focusColor : normalColor);
            float cx = radius + i * (radius * 2f + indicatorPadding);
            canvas.drawCircle(cx, radius, radius, paint);
        }
    }
}
