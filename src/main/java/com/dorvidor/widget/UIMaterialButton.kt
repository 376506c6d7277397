/*
 * A focusable MaterialButton that scales on focus and picks its typeface from XML attributes. The
 * init block reads scale_mode to build a BrowseItemFocusHighlight, then resolves a font through
 * FontCache. The button registers itself as its own focus listener, so each focus change goes
 * first to the highlight and then to onMyFocusChangeListener when it is non-null. The resolved
 * typeface is applied only when LangManager reports RTL or the mForceRtl attribute is true.
 */
package com.dorvidor.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.widget.focus.MyFocusHighlightHelper
import com.google.android.material.button.MaterialButton

class UIMaterialButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs), View.OnFocusChangeListener {

    private var onMyFocusChangeListener: ScaleLinearLayout.OnMyFocusChangeListener? = null
    private var mBrowseItemFocusHighlight: MyFocusHighlightHelper.BrowseItemFocusHighlight? = null
    private var fontName: String? = null

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        onFocusChangeListener = this

        //scale focus
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleConstraintLayout)
        // scale_mode is read from the ScaleConstraintLayout styleable and defaults to 1 when
        // absent; the array is recycled straight after.
        val scaleSize =
            typedArray.getInteger(R.styleable.ScaleConstraintLayout_scale_mode, 1)
        typedArray.recycle()
        if (mBrowseItemFocusHighlight == null) {
            mBrowseItemFocusHighlight =
                MyFocusHighlightHelper.BrowseItemFocusHighlight(scaleSize, false)
        }
        //字体
        initCustomFontTextView(context, attrs)
    }


    fun setFontName(fontName: String?) {
        this.fontName = fontName
    }

    private fun initCustomFontTextView(context: Context, attrs: AttributeSet?) {
        var forceRtl = false
        val typeface: Typeface?
        var typedArray: TypedArray? = null
        // With no attributes, the alkatip_kitap_tom font is loaded and also written into the
        // shared Constants.TYPE_FACE, replacing any earlier value.
        if (attrs == null) { //没有外部自定义属性字符串引用,用默认的字体库内的引用
            Constants.TYPE_FACE = FontCache.getTypeface(
                "fonts/" + context.getString(R.string.font_name_alkatip_kitap_tom),
                context
            )
            typeface = Constants.TYPE_FACE
        } else {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.DorvidorFont)
            fontName = typedArray.getString(R.styleable.DorvidorFont_mFont)

            // The value "sans" sets SANS_SERIF at once and returns before the RTL check, so it
            // applies in any language.
            if (fontName != null && fontName == "sans") {
                super.setTypeface(Typeface.SANS_SERIF)
                typedArray.recycle()
                return
            }

            // A null or empty mFont falls back to font_name_normal; otherwise the name is a path
            // under fonts/, e.g. mFont "x.ttf" loads fonts/x.ttf.
            typeface = if (fontName == null || fontName!!.isEmpty()) FontCache.getTypeface(
                "fonts/" + context.getString(R.string.font_name_normal),
                context
            ) else FontCache.getTypeface("fonts/" + fontName, context)
            forceRtl = typedArray.getBoolean(R.styleable.DorvidorFont_mForceRtl, false)
        }
        typedArray?.recycle()

        // In LTR without forceRtl the resolved typeface is dropped and the MaterialButton default
        // stays.
        if (!LangManager.getInstance().isRtl && !forceRtl) {
            return
        }
        typeface?.let { setTypeface(it) }

    }

    fun setTypeFace(resId: Int) {
        setTypeface(FontCache.getTypeface("fonts/" + context.resources.getString(resId), context))
    }

    /**
     * Skipped in the layout editor preview.
     */
    override fun onFocusChange(v: View, b: Boolean) {
        if (isInEditMode) {
            return
        }
        if (mBrowseItemFocusHighlight != null) {
            mBrowseItemFocusHighlight!!.onItemFocused(v, b)
        }
        if (onMyFocusChangeListener != null) {
            onMyFocusChangeListener!!.onFocusChange(v, b)
        }
    }
}
