/*
 * An EditText that sets a typeface from the app's "fonts/" assets and makes itself focusable in
 * key and touch modes. All constructors chain to the three-argument one, which calls
 * initCustomFontTextView; the font choice matches ScaleUIEditText but adds no focus scaling.
 */
package com.dorvidor.sinzartv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.widget.FontCache;

/**
 * with custom font
 */
public class UIEditText extends AppCompatEditText {
    public UIEditText(Context context) {
        // Passes null attributes, which loads the default font and overwrites the shared
        // Constants.TYPE_FACE.
        this(context, null);
    }

    public UIEditText(Context context, AttributeSet attrs) {
        // Passes defStyle 0, so no default style attribute is resolved for this view.
        this(context, attrs, 0);
    }

    public UIEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCustomFontTextView(context, attrs);
    }

    private void initCustomFontTextView(Context context, AttributeSet attrs) {
        Typeface tf = null;
        final TypedArray a;
        if (attrs == null) {
            Constants.TYPE_FACE = FontCache.getTypeface("fonts/" + getContext().getString(R.string.font_name_normal), context);
            tf = Constants.TYPE_FACE;
            a = null;
        } else {
            a = context.obtainStyledAttributes(attrs, R.styleable.DorvidorFont);
            // Index 0 of DorvidorFont is the font file name under "fonts/"; null or empty falls back
            // to the default font.
            String fontName = a.getString(0);
            if (fontName != null && !fontName.isEmpty()) {
                tf = FontCache.getTypeface("fonts/" + fontName, context);
            } else {
                tf = FontCache.getTypeface("fonts/" + getContext().getString(R.string.font_name_normal), context);
            }
        }

        // Touch-mode focus lets a tap focus the field, not only key navigation.
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);


        setTypeface(tf);
        if (a != null) {
            a.recycle();
        }
    }
}
