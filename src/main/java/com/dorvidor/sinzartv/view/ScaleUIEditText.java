/*
 * An EditText that loads its typeface from the app's "fonts/" assets and scales through a focus
 * highlight helper as it gains or loses focus. Every constructor runs initCustomFontTextView,
 * which picks the font, makes the view focusable in key and touch modes, registers the view as its
 * own focus listener and creates the highlight helper. onFocusChange first hands each event to the
 * helper, then to the optional OnFocusChange set through setMyFocusChangeListener.
 */
package com.dorvidor.sinzartv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.widget.FontCache;
import com.dorvidor.widget.focus.MyFocusHighlightHelper;

/**
 * 缩放焦点 、自定义字体
 */
public class ScaleUIEditText extends AppCompatEditText implements View.OnFocusChangeListener {
    public ScaleUIEditText(Context context) {
        super(context);
        // With no attributes the default font is loaded and also written to the shared static
        // Constants.TYPE_FACE, so building this view in code replaces whatever typeface that field
        // held.
        initCustomFontTextView(context, null);
    }

    public ScaleUIEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomFontTextView(context, attrs);
    }

    public ScaleUIEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomFontTextView(context, attrs);
    }


    /**
     * Created once in initCustomFontTextView with arguments 1 and false; onFocusChange skips it
     * while it is still null.
     */
    private MyFocusHighlightHelper.BrowseItemFocusHighlight mBrowseItemFocusHighlight;

    private void initCustomFontTextView(Context context, AttributeSet attrs) {
        Typeface tf = null;
        final TypedArray a;
        if (attrs == null) {
            Constants.TYPE_FACE = FontCache.getTypeface("fonts/" + getContext().getString(R.string.font_name_normal), context);
            tf = Constants.TYPE_FACE;
            a = null;
        } else {
            // Index 0 of DorvidorFont is read as the font file name under assets "fonts/"; a null or
            // empty value falls back to font_name_normal.
            a = context.obtainStyledAttributes(attrs, R.styleable.DorvidorFont);
            String fontName = a.getString(0);
            if (fontName != null && !fontName.isEmpty()) {
                tf = FontCache.getTypeface("fonts/" + fontName, context);
            } else {
                tf = FontCache.getTypeface("fonts/" + getContext().getString(R.string.font_name_normal), context);
            }
        }

        // Focusable in touch mode as well, so a tap both focuses the field and runs the helper's
        // focus handling.
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);

        //处理缩放焦点
        setOnFocusChangeListener(this);

        if (null == mBrowseItemFocusHighlight) {
            mBrowseItemFocusHighlight = new MyFocusHighlightHelper.BrowseItemFocusHighlight(1, false);
        }

        setTypeface(tf);
        if (a != null) {
            a.recycle();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (null != mBrowseItemFocusHighlight) {
            mBrowseItemFocusHighlight.onItemFocused(v, hasFocus);
        }

        //回调
        if (null != onFocusChange) {
            onFocusChange.onFocusChange(v, hasFocus);
        }
    }

    public void setMyFocusChangeListener(OnFocusChange onFocusChange) {
        this.onFocusChange = onFocusChange;
    }

    private OnFocusChange onFocusChange;

    public interface OnFocusChange {
        void onFocusChange(View v, boolean hasFocus);
    }
}
