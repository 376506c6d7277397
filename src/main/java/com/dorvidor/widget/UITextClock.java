/*
 * A `TextClock` that picks a typeface from the mFont attribute, or a default font name when the
 * attribute is absent. It applies that typeface only when the app language is RTL or the force-RTL
 * attribute is set. With no XML attributes, it overwrites the shared `Constants.TYPE_FACE` with a
 * different default font and uses that. `setTypeFace` applies a named font at any time, whatever
 * the language.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextClock;

import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.constants.Constants;

public class UITextClock extends TextClock {
    private String fontName;
    public UITextClock(Context ctx) {
        this(ctx, null);
    }
    public UITextClock(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }
    public UITextClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomFontTextView(context, attrs);
    }

    private void initCustomFontTextView(Context context, AttributeSet attrs) {
        Typeface tf = null;
        TypedArray ta = null;
        boolean isForce = false;
        if(attrs == null) {
            Constants.TYPE_FACE = FontCache.getTypeface("fonts/" + this.getContext().getString(R.string.font_name_alkatip_kitap_tom), context);
            tf = Constants.TYPE_FACE;
        } else {
            ta = context.obtainStyledAttributes(attrs, R.styleable.DorvidorFont);
            fontName= ta.getString(R.styleable.DorvidorFont_mFont);
                // A missing or empty name falls back to the normal font resource, so `tf` always
                // has a font name to load.
                if (fontName != null && !fontName.isEmpty()) {
                    tf = FontCache.getTypeface("fonts/" + fontName, context);
                } else {
                    tf = FontCache.getTypeface("fonts/" + this.getContext().getString(R.string.font_name_normal), context);
                }
                isForce = ta.getBoolean(R.styleable.DorvidorFont_mForceRtl, false);
        }

        if(ta != null)
            ta.recycle();
        // In a left-to-right language without forcing, the clock keeps its theme typeface.
        if(LangManager.getInstance().isRtl() || isForce) {
            setTypeface(tf);
        }
    }

    public void setTypeFace(int fontName) {
        Typeface tf = FontCache.getTypeface("fonts/" + this.getContext().getResources().getString(fontName), this.getContext());
        this.setTypeface(tf);
    }

}
