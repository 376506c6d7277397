/*
 * A focusable row that animates its width between its natural measured width and a narrow
 * collapsed width of 34dp. On its first global layout it records the natural width and shrinks
 * unless default_is_expand is set. After 400ms it becomes visible and notifies a parent
 * ExpandableGroupView. Gaining focus expands the row and losing focus collapses it. Inside a
 * group, the group takes over the focus listener and calls expand and collapse itself.
 */
package com.dorvidor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import com.github.florent37.viewanimator.ViewAnimator
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils

class ExpandableLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int? = 0
) : LinearLayout(context, attrs, defStyleAttr ?: 0), View.OnFocusChangeListener {

    private val smallWidth: Int by lazy { AutoSizeUtils.dp2px(context, 34f) }
    /**
     * Natural width captured on first layout, which expand animates back to; it stays zero until
     * then.
     */
    private var wrapWidth = 0
    private var defaultIsExpand = false

    init {
        isFocusable = true
        isClickable = true
        isFocusableInTouchMode = true
        onFocusChangeListener=this
        // The row stays invisible until the delayed step in the layout listener sets alpha to 1,
        // so the shrink from natural width is never shown.
        alpha=0f
        val padding=AutoSizeUtils.dp2px(context, 8f)
        setPaddingRelative(padding,0,padding,0)
        val a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLinearLayout)
        defaultIsExpand=a.getBoolean(R.styleable.ExpandableLinearLayout_default_is_expand,false)
        a.recycle()
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                wrapWidth = measuredWidth
                if(!defaultIsExpand){
                    layoutParams = layoutParams.apply {
                        width = smallWidth
                    }
                }
                MainScope().launch {
                    delay(400)
                    runCatching {
                        alpha=1f
                        (parent as? ExpandableGroupView)?.onFinishChildLayout()
                    }
                }
                // Removed after the first call so later layouts, measured at the collapsed width,
                // do not overwrite wrapWidth.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        // Image children are forced to an 18dp square.
        if (child is ImageView) {
            val size = AutoSizeUtils.dp2px(context, 18f)
            child.apply {
                layoutParams = layoutParams.apply {
                    width = size
                    height = size
                }
            }
        }

    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        onMyFocusChangeListener?.onFocusChange(v,hasFocus)
        if (hasFocus) {
            expand()
        } else {
            collapse()
        }
    }

    var onMyFocusChangeListener: ScaleLinearLayout.OnMyFocusChangeListener?=null

    /**
     * expand and collapse share this animator, so starting one cancels any width animation still
     * running.
     */
    private var viewAnimator: ViewAnimator? = null
    fun expand() {
        viewAnimator?.cancel()
        // The check runs after the cancel, so a collapse caught halfway still reverses toward
        // wrapWidth.
        if (width == wrapWidth){
            return
        }
        viewAnimator= ViewAnimator.animate(this).width(width.toFloat(), wrapWidth.toFloat())
            .duration(200)
            .start()
    }

    fun collapse() {
        viewAnimator?.cancel()
        if (width ==smallWidth ){
            return
        }
        viewAnimator= ViewAnimator.animate(this).width(width.toFloat(), smallWidth.toFloat())
            .duration(200)
            .start()
    }
}
