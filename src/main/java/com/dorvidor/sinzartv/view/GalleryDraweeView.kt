/*
 * Shows a Fresco image with a corner radius of 1, an overlay colour optionally read from XML
 * attributes, and a white border while focused. The init block builds RoundingParams once and
 * installs them on the hierarchy. drawableStateChanged later edits those same params on each state
 * change and passes the view, url and layout width to frescoUtils._load. The border logic runs
 * only after both frescoUtils and url have been set.
 */
package com.dorvidor.sinzartv.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import com.dorvidor.sinzartv.R
import com.dorvidor.widget.utils.FrescoUtils
import com.facebook.common.internal.Preconditions
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

import me.jessyan.autosize.utils.AutoSizeUtils

class GalleryDraweeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SimpleDraweeView(context, attrs, defStyleAttr) {


    /**
     * While this is null, state changes run only the superclass handling.
     */
    var frescoUtils: FrescoUtils? = null

    var url: String? = null

    init {
        val roundingParams = RoundingParams.fromCornersRadius(1f)
        if (attrs != null) {
            // 解析属性
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.GenericDraweeHierarchy
            )
            try {
                // 遍历所有属性
                for (j in 0 until typedArray.indexCount) {
                    val attr = typedArray.getIndex(j)
                    // 索引 23 的属性用作覆盖色
                    if (attr == 23) {
                        val color = typedArray.getColor(
                            attr,
                            Color.TRANSPARENT
                        )
                        roundingParams.overlayColor = color
                        // The loop stops at the first match, so at most one overlay colour is
                        // applied.
                        break
                    }
                }
            }catch (e:Exception){

            } finally {
                // Recycling in finally releases the TypedArray even when reading it throws.
                typedArray.recycle()
            }
        }
        // 将配置好的 roundingParams 设置回 hierarchy
        var hierarchy = this.hierarchy
        hierarchy.roundingParams = roundingParams
        setHierarchy(hierarchy)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        if (frescoUtils == null) return
        if (url == null) return
        var focus = false
        // drawableState lists the current state attributes, and focus is true if any entry equals
        // state_focused.
        for (i in drawableState) {
            if (i == android.R.attr.state_focused)
                focus = true
        }
        var hierarchy = hierarchy
        // This relies on the rounding params set in init; a null value throws here.
        val roundingParams = Preconditions.checkNotNull(hierarchy.roundingParams)
        if (focus) {
            roundingParams.borderColor = Color.WHITE
            roundingParams.borderWidth = AutoSizeUtils.dp2px(context, 3f).toFloat()
        } else {
            roundingParams.borderWidth = 0F
            roundingParams.borderColor = Color.TRANSPARENT
        }
        hierarchy.roundingParams = roundingParams
        layoutParams.let {
            // The width is 0 when the view has no layout params.
            frescoUtils!!._load(this, url, it?.width ?: 0)
        }
    }
}
