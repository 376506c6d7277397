/*
 * A `FrameLayout` that hosts one `UIText` child built from the same XML attributes and forwards
 * text, size, typeface, text direction and compound drawables to it. On each drawable-state
 * change, it switches the child between a repeating marquee and a single line ending in an
 * ellipsis. The marquee is used when marquee is enabled, this view is focused and the API level is
 * at least 19. Focus changes on the frame also set whether the child can take focus.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UIText2 extends FrameLayout implements View.OnFocusChangeListener {
    private UIText textView;
    /**
     * Caller's opt-in to marquee; it takes effect at the next drawable-state change, not when set.
     */
    private boolean marqueeText = false;
    /**
     * Mode last applied to the child, so repeated state changes with the same outcome do nothing.
     */
    private boolean marqueeActive = false;

    public UIText2(Context ctx){
        this(ctx, null);
    }
    public UIText2(Context ctx, AttributeSet attrs){
        this(ctx, attrs,  0);
    }
    public UIText2(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // Font and child setup run after the frame's own attributes are applied.
        setFocusableInTouchMode(false);
        initCustomFontTextView(context, attrs);
    }

    private void initCustomFontTextView(Context context, AttributeSet attrs){
        this.setOnFocusChangeListener(this);
        // The child gets the frame's attributes, so font and force-RTL settings in XML reach the
        // text.
        textView = new UIText(context, attrs);
        textView.setBackground(null);
        textView.setPadding(0, 0, 0, 0);
        // The child is kept selected from the start, so a marquee can run without the child itself
        // holding focus.
        textView.setSelected(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setFadingEdgeLength(0);
        this.addView(textView);
    }

    @Override
    protected void drawableStateChanged(){
        super.drawableStateChanged();

        final int[] drawableState = getDrawableState();
        boolean isFocused = false;
        // Focus is read from this frame's drawable state, not from the child.
        for (final int state : drawableState) if (state == android.R.attr.state_focused) isFocused = true;

        boolean shouldMarquee = marqueeText && isFocused && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (shouldMarquee == marqueeActive) return;
        marqueeActive = shouldMarquee;

        if (shouldMarquee) {
            textView.setSingleLine(true);
            textView.setMarqueeRepeatLimit(-1);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            // Leaving marquee gives one line ending in an ellipsis.
            textView.setSingleLine(false);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setTextSize(int unit, float textSize) {
        textView.setTextSize(unit, textSize);
    }

    public void setTypeFace(int fontName) {
        if(this.textView != null) {
            Typeface tf = FontCache.getTypeface("fonts/" + this.getContext().getResources().getString(fontName), this.getContext());
            this.textView.setTypeface(tf);
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // The child is focusable only while the frame has focus.
        if(b && this.textView != null)
            this.textView.setFocusable(true);
        else
            this.textView.setFocusable(false);
    }

    @Override
    public void setTextDirection(int textDirection) {
        super.setTextDirection(textDirection);
        if(textView != null)
            textView.setTextDirection(textDirection);
    }

    public void setCompoundDrawables() {
        setCompoundDrawables(null, null, null, null, false);
    }
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        setCompoundDrawables(left, top, right, bottom, false);
    }

    /**
     * In RTL layout, `left` and `right` are swapped before reaching the child. `withIntrinsic`
     * decides whether the drawables' own sizes are used or bounds already set by the caller.
     */
    public  void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom, Boolean withIntrinsic) {
        if(textView == null)
            return;
        final Drawable drawableStart;
        final Drawable drawableEnd;
        // In LTR, start is `left` and end is `right`; in RTL, start is `right` and end is `left`.
        drawableStart = getLayoutDirection() == View.LAYOUT_DIRECTION_LTR ? left : right;
        drawableEnd = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? left : right;
        if(withIntrinsic)
            textView.setCompoundDrawablesWithIntrinsicBounds(drawableStart, top, drawableEnd, bottom);
        else
            textView.setCompoundDrawables(drawableStart, top, drawableEnd, bottom);
    }

    public UIText getTextView() {
        return textView;
    }

    public void setMarqueeText(boolean marqueeText) {
        this.marqueeText = marqueeText;
    }
}
