/*
 * A text view that loads its typeface from `FontCache` and applies it only when the app language
 * is right-to-left or an RTL flag is forced. It widens single-line text so glyph overhang is not
 * clipped at either edge. When the text colour is partly transparent, it draws the text solid
 * inside an alpha layer. The constructors run font setup and then switch off text selection.
 * `setVisibility` falls back to writing the view's flag field by reflection when the normal call
 * throws.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.constants.Constants;

public class UIText extends AppCompatTextView {
    private final Rect textBounds = new Rect();
    /**
     * Gates the alpha-layer path in `onDraw`; it is turned off around `onDraw`'s own
     * `setTextColor` calls and turned back on right after.
     */
    private boolean alphaExtractionEnabled = true;
    /**
     * When true, the custom typeface is applied even in a left-to-right language; the
     * four-argument constructor sets it before font setup reads it.
     */
    protected boolean isForceRtl = false;
    /**
     * Set only while the second, widened `super.onMeasure` runs, so the overhang logic is not
     * applied again inside it.
     */
    private boolean inOverhangAdjustment = false;
    /**
     * Pixels added on each side by the last measure; reset to 0 whenever no widening is applied.
     */
    private int extraLeftOverhang = 0;
    private int extraRightOverhang = 0;
    private static final String TAG = "UIText";

    private String fontName;
    /**
     * Turns off text selection once, at construction, and swallows anything the call throws.
     */
    private void initTextClassifierFix() {
        try {
            setTextIsSelectable(false);
        } catch (Throwable ignored) {}
    }

    private void initCustomFontTextView(Context context, AttributeSet attrs) {
        Typeface tf = null;
        TypedArray ta = null;
        // With no XML attributes, the shared `Constants.TYPE_FACE` is overwritten with the default
        // font, and that font is used here.
        if (attrs == null) {
            Constants.TYPE_FACE = FontCache.getTypeface("fonts/" + this.getContext().getString(R.string.font_name_dorvidor_kitap), context);
            tf = Constants.TYPE_FACE;
        } else {

            ta = context.obtainStyledAttributes(attrs, R.styleable.DorvidorFont);
            fontName = ta.getString(R.styleable.DorvidorFont_mFont);

            // The attribute value "sans" sets the system sans-serif and returns before the
            // force-RTL attribute is read, so that flag is ignored for it.
            if (fontName != null && fontName.equals("sans")) {
                super.setTypeface(Typeface.SANS_SERIF);
                ta.recycle();
                return;
            }
            // ORs with any value set by the constructor, so a forced flag from code cannot be
            // cleared by XML.
            isForceRtl = isForceRtl || ta.getBoolean(R.styleable.DorvidorFont_mForceRtl, false);
            if(LangManager.getInstance().isRtl() || isForceRtl) {
                if(fontName != null && !fontName.isEmpty()) {
                    tf = FontCache.getTypeface("fonts/" + fontName, context);
                } else {

                    tf = FontCache.getTypeface("fonts/" + this.getContext().getString(R.string.font_name_dorvidor_kitap), context);
                }
            } else {
                // In a left-to-right language without forcing, the theme's typeface is kept and
                // nothing more is done.
                ta.recycle();
                return;
            }
        }

        if(ta != null)
            ta.recycle();
        // `tf` stays null only when `FontCache` returns null; the current typeface is then left
        // unchanged.
        if(LangManager.getInstance().isRtl() || isForceRtl) {
            if (tf != null) {
                setTypeface(tf);
            }
        }
    }

    /**
     * Takes a string resource id naming a file under the "fonts/" path, and applies it regardless
     * of language, unlike the constructor path.
     */
    public void setTypeFace(int fontName) {
        Typeface tf = FontCache.getTypeface("fonts/" + this.getContext().getResources()
                .getString(fontName), this.getContext());
        this.setTypeface(tf);
    }

    @Override
    public void setVisibility(int visibility) {
        // If the framework call throws, the same reflective fallback runs in both catch blocks,
        // differing only in which error types they match.
        try {
            super.setVisibility(visibility);
        } catch (NoClassDefFoundError | VerifyError error) {
            // Fall back to writing the visibility bits of View.mViewFlags directly
            try {
                java.lang.reflect.Field mViewFlags = android.view.View.class.getDeclaredField("mViewFlags");
                mViewFlags.setAccessible(true);
                int flags = mViewFlags.getInt(this);
                // Bits outside the 0x0C mask are kept and bits inside it come from `visibility`;
                // e.g. flags 0x15 with visibility 0x08 gives 0x11 | 0x08 = 0x19.
                int newFlags = (flags & ~0x0C) | (visibility & 0x0C);
                mViewFlags.setInt(this, newFlags);
                // Becoming visible needs a new layout pass, while hiding only asks the parent to
                // redraw the area.
                if (visibility == VISIBLE) {
                    invalidate();
                    requestLayout();
                } else if (getParent() instanceof android.view.View) {
                    ((android.view.View) getParent()).invalidate();
                }
            } catch (Exception reflectEx) {
                // If reflection also fails, the original error's message is logged and the call
                // returns normally.
                android.util.Log.e(TAG, "setVisibility error: " + error.getMessage());
            }
        } catch (Throwable error) {
            try {
                java.lang.reflect.Field mViewFlags = android.view.View.class.getDeclaredField("mViewFlags");
                mViewFlags.setAccessible(true);
                int flags = mViewFlags.getInt(this);
                int newFlags = (flags & ~0x0C) | (visibility & 0x0C);
                mViewFlags.setInt(this, newFlags);
                if (visibility == VISIBLE) {
                    invalidate();
                    requestLayout();
                } else if (getParent() instanceof android.view.View) {
                    ((android.view.View) getParent()).invalidate();
                }
            } catch (Exception reflectEx) {
                android.util.Log.e(TAG, "setVisibility error: " + error.getMessage());
            }
        }
    }

    // Widens single-line text so glyphs overhanging their advance width are not clipped
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stops here during the widened remeasure below; otherwise it would recurse.
        if(inOverhangAdjustment)
            return;
        if(isInEditMode())
            return;
        // Cleared first so values from an earlier measure never outlive the current text.
        extraLeftOverhang = 0;
        extraRightOverhang = 0;
        CharSequence t = getText();
        if(TextUtils.isEmpty(t)) return;
        if(getLayout() == null) return;
        // Only single-line text is widened; wrapped text would reflow instead.
        if(getLayout().getLineCount() != 1) return;
        float lineW = getLayout().getLineWidth(0);
        String s = t.toString();
        TextPaint tp = getPaint();
        float adv = tp.measureText(s);
        tp.getTextBounds(s, 0, s.length(),  textBounds);
        // Ink left of the origin and ink past the advance width are the overhangs; e.g. bounds
        // left -3 gives `lb` = 3.
        float lb = Math.max(0, -textBounds.left);
        float rb = Math.max(0, textBounds.right - adv);
        // Scales paint measurements to the laid-out width; for an advance of 0 the scale stays 1.
        float scale = (adv > 0f) ? (lineW / adv) : 1f;
        lb *= scale;
        rb *= scale;
        // A fixed margin is added on both sides, larger on the leading side in RTL; e.g. at text
        // size 40, RTL adds 4.8 left and 1.6 right, LTR the reverse.
        if(LangManager.getInstance().isRtl()) {
            lb += tp.getTextSize() * 0.12f;
            rb += tp.getTextSize() * 0.04f;
        } else {
            lb += tp.getTextSize() * 0.04f;
            rb += tp.getTextSize() * 0.12f;
        }
        // Rounded up, so the example above with no ink overhang gives 2 + 5 = 7 extra pixels.
        extraLeftOverhang = (int) Math.ceil(lb);
        extraRightOverhang = (int) Math.ceil(rb);
        int totalExtra = extraLeftOverhang + extraRightOverhang;
        if(totalExtra <= 0) {
            extraLeftOverhang = 0;
            extraRightOverhang = 0;
            return;
        }
        int desiredWidth = getMeasuredWidth() + totalExtra;
        int wm = MeasureSpec.getMode(widthMeasureSpec);
        int ws = MeasureSpec.getSize(widthMeasureSpec);
        // Under `AT_MOST` the growth is capped at the parent's limit; under `EXACTLY` the width
        // cannot change, so the method returns with the computed extras kept.
        if(wm == MeasureSpec.AT_MOST) desiredWidth = Math.min(desiredWidth, ws);
        if(wm == MeasureSpec.EXACTLY) return;
        // If the cap leaves no room to grow, the extras are cleared and the first measurement
        // stands.
        if(desiredWidth <= getMeasuredWidth()) {
            extraLeftOverhang = 0;
            extraRightOverhang = 0;
            return;
        }
        // Remeasures at the widened size as an exact width; the `finally` clears the guard even if
        // measuring throws.
        int newWSpec = MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY);
        inOverhangAdjustment = true;
        try {
            super.onMeasure(newWSpec, heightMeasureSpec);
        } finally {
            inOverhangAdjustment = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(alphaExtractionEnabled) {
            int fgColor = getCurrentTextColor();
            int fgAlpha = (fgColor >>> 24) & 0xFF;
            float viewAlpha = getAlpha();
            // The layer path is used only for partly transparent text in a visible view that has a
            // size; fully opaque or fully transparent text draws normally.
            boolean needsExtraction = (fgAlpha < 255 && fgAlpha > 0 && viewAlpha > 0f && getWidth() > 0 && getHeight() > 0);
            if(needsExtraction) {
                // Combined opacity for the layer; e.g. view alpha 0.5 and text alpha 128 give 64.
                int viewAlphaInt = (int) (viewAlpha * fgAlpha);
                
                // View alpha is set to 1 while drawing, since the layer below applies the combined
                // alpha.
                setAlpha(1.0f);
                ColorStateList originalTextColor = getTextColors();
                // Forces the alpha byte to full, e.g. 0x80FF0000 becomes 0xFFFF0000, so the text
                // is drawn opaque inside the layer.
                int solidColor = fgColor | 0xFF000000;
                
                alphaExtractionEnabled = false;
                try {
                    super.setTextColor(solidColor);
                } catch (Exception e) {
                }

                alphaExtractionEnabled = true;
                
                Drawable[] compounds = getCompoundDrawables();
                if(viewAlphaInt > 0) {
                    // Drawable alpha is 255*255 divided by the layer alpha, capped at 255; e.g.
                    // 65025 / 64 = 1016, capped to 255.
                    int drawableAlpha = Math.min(255, 65025 / viewAlphaInt);
                    for (Drawable drawable : compounds) {
                        if (drawable != null) {
                            drawable.setAlpha(drawableAlpha);
                        }
                    }
                } else {
                    for (Drawable drawable : compounds) {
                        if (drawable != null) {
                            drawable.setAlpha(255);
                        }
                    }
                }
                
                // The layer covers the visible area, offset by scroll, and composites at
                // `viewAlphaInt`; before API 21 the overload that takes save flags is used.
                int layerId;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    layerId = canvas.saveLayerAlpha(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight(), viewAlphaInt);
                } else {
                    layerId = canvas.saveLayerAlpha(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight(), viewAlphaInt, Canvas.ALL_SAVE_FLAG);
                }
                
                try {
                    super.onDraw(canvas);
                } catch (Exception e) {
                }
                
                // Restoring the layer blends the solid text into the canvas at the combined alpha.
                canvas.restoreToCount(layerId);
                
                for (android.graphics.drawable.Drawable drawable : compounds) {
                    if (drawable != null) {
                        drawable.setAlpha(255);
                    }
                }
                
                // The original colour list is restored with the flag off again, then the saved
                // view alpha is put back, so callers see no lasting change.
                alphaExtractionEnabled = false;
                try {
                    super.setTextColor(originalTextColor);
                } catch (Exception e) {
                }
                alphaExtractionEnabled = true;
                setAlpha(viewAlpha);
                return;
            }
        }

        super.onDraw(canvas);
    }


    public UIText(Context ctx){
        this(ctx, null);
    }

    public UIText(Context ctx, AttributeSet attrs){
        this(ctx, attrs,  0);
    }

    /**
     * Font setup runs before text selection is turned off; both use attributes the superclass has
     * already applied.
     */
    public UIText(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initCustomFontTextView(context, attrs);
        initTextClassifierFix();
    }

    public UIText(Context context, AttributeSet attrs, int defStyle, Boolean isForce) {
        super(context, attrs, defStyle);
        // Set before font setup so the OR in `initCustomFontTextView` keeps the forced value.
        isForceRtl = isForce;
        initCustomFontTextView(context, attrs);
        initTextClassifierFix();
    }

    /**
     * Only stores the name; the current typeface is not changed until something reads the field
     * again.
     */
    public void setFontName(String fontName) {
        this.fontName = fontName;
    }
}
