/*
 * Material button that takes focus in both touch and key modes, scales on focus through
 * FocusScaleHelper and picks a typeface from XML attributes. The constructor reads scale_mode from
 * the ScaleConstraintLayout styleable, then resolves a font from the DorvidorFont styleable, and
 * applies it only when the app language is RTL or mForceRtl is set. The button is its own focus
 * listener and passes each focus change on to onMyFocusChangeListener when one is present.
 */
package com.dorvidor.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.widget.focus.FocusScaleHelper

class ScaleMaterialButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) :
    com.google.android.material.button.MaterialButton(context, attrs), View.OnFocusChangeListener {
    private var onMyFocusChangeListener: ScaleLinearLayout.OnMyFocusChangeListener? = null
    private var mFontName: String? = null

    init {
        isFocusable = true
        isClickable = true
        isFocusableInTouchMode = true
        onFocusChangeListener = this

        val attributeSet =
            context.obtainStyledAttributes(
                attrs, R.styleable.ScaleConstraintLayout
            )

        // Defaults to mode 1 when the attribute is absent.
        val scaleMode = attributeSet.getInteger(
            R.styleable.ScaleConstraintLayout_scale_mode, 1
        )

        FocusScaleHelper.setup(this, scaleMode, false)

        // Recycled once scale_mode is read; the font attributes are obtained separately below.
        attributeSet.recycle()

        var forceRtl = false
        val actualTypeface: Typeface
        var fontAttrs: TypedArray? = null

        // A button built with no attrs also overwrites the shared Constants.TYPE_FACE, and every
        // other reader of that field sees the change.
        if (attrs == null) {
            Constants.TYPE_FACE = FontCache.getTypeface(
                "fonts/" + context.getString(R.string.font_name_alkatip_kitap_tom),
                context
            )
            actualTypeface = Constants.TYPE_FACE
        } else {
            fontAttrs = context.obtainStyledAttributes(
                attrs, R.styleable.DorvidorFont
            )
            mFontName = fontAttrs.getString(R.styleable.DorvidorFont_mFont)
            // A missing or empty mFont falls back to the font named by font_name_normal.
            actualTypeface = if (mFontName != null && mFontName!!.isNotEmpty()) {
                FontCache.getTypeface("fonts/" + mFontName, context)
            } else {
                FontCache.getTypeface(
                    "fonts/" + context.getString(R.string.font_name_normal),
                    context
                )
            }
            forceRtl = fontAttrs.getBoolean(R.styleable.DorvidorFont_mForceRtl, false)
        }

        fontAttrs?.recycle()

        // Otherwise the resolved typeface is discarded and the button keeps the typeface from its
        // style.
        if (LangManager.getInstance().isRtl || forceRtl) {
            setTypeface(actualTypeface)
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Nothing happens when no listener is set.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        onMyFocusChangeListener?.onFocusChange(v, hasFocus)
    }
}
