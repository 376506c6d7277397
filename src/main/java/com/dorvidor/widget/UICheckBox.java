/*
 * Checkbox that sets its typeface from the fonts asset folder when constructed and lets callers
 * switch the font later by string resource. The font comes from the mFont attribute, falling back
 * to a default font name, and every typeface is loaded through FontCache keyed by its asset path.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.dorvidor.sinzartv.constants.Constants;

public class UICheckBox extends AppCompatCheckBox {

    public UICheckBox(Context context) {
        this(context, null);
    }

    public UICheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UICheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomFontTextView(context, attrs);
    }

    private void initCustomFontTextView(Context context, AttributeSet attrs) {
        Typeface customTypeface;
        TypedArray customFontAttributesArray = null;
        if (attrs == null){
            // Without attrs the alkatip font is used and also stored in the shared
            // Constants.TYPE_FACE, so building a checkbox in code changes that global.
            Constants.TYPE_FACE = FontCache.getTypeface("fonts/" + getContext().getString(R.string.font_name_alkatip_kitap_tom), context);
            customTypeface = Constants.TYPE_FACE;
        }else {
            customFontAttributesArray = context.obtainStyledAttributes(attrs, R.styleable.DorvidorFont);
            String customFontFileName = customFontAttributesArray.getString(R.styleable.DorvidorFont_mFont);

            // A missing or empty mFont falls back to the font_name_normal font.
            if (customFontFileName != null && !customFontFileName.isEmpty()) {
                customTypeface = FontCache.getTypeface("fonts/" + customFontFileName, context);
            } else {
                customTypeface = FontCache.getTypeface("fonts/" + getContext().getString(R.string.font_name_normal), context);
            }
        }
        setTypeface(customTypeface);
        if (customFontAttributesArray != null)
            customFontAttributesArray.recycle();
    }

    /**
     * res is a string resource whose value is a file name under fonts/.
     */
    public void setTypeFace(int res){
        String fontName = getContext().getResources().getString(res);
        Typeface customTypeface = FontCache.getTypeface("fonts/" + fontName, getContext());
        setTypeface(customTypeface);
    }
}
