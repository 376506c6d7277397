/*
 * Base for selection-list controller components that move the subtitle clear of their own panel.
 * attach keeps the controller when it is a StandardVideoController and then runs the parent's
 * attach. onMyVisibilityChanged then reads that controller's subtitle container and resets its
 * bottom margin, depending on whether the list is shown.
 */
package xyz.doikki.videocontroller.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.ControlWrapper

/**
 * 选择列表基类组件
 */
abstract class SelectListViewKt @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int? = null
) : SelectViewParent(context, attrs, defStyleAttr ?: 0) {

    /**
     * Its measured height sets the subtitle offset while shown; when it is null, a 40dp fallback
     * is used.
     */
    protected var bottomLayout: View? = null

    override fun attach(controlWrapper: ControlWrapper, baseVideoController: BaseVideoController) {
        if (baseVideoController is StandardVideoController) {
            standardVideoController = baseVideoController
        }
        super.attach(controlWrapper, baseVideoController)
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        super.onVisibilityChanged(isVisible, anim)
    }

    protected fun onMyVisibilityChanged(isVisible: Boolean) {
        // Does nothing if no StandardVideoController was attached or it has no subtitle container.
        val subtitleView = standardVideoController?.subtitleView
            ?.subTitleViewContainer ?: return
        // At density 2 with a 120px bottomLayout, showing gives -40 + 120 = 80px and hiding gives
        // 40px.
        val params = subtitleView.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = if (isVisible) { // 条件成立时，要求字幕位置上移，避免被遮挡
            -(20 * context.resources.displayMetrics.density).toInt() + (bottomLayout?.measuredHeight
                ?: (40 * context.resources.displayMetrics.density).toInt())
        } else {
            (20 * context.resources.displayMetrics.density).toInt()
        }

        // Assigning layoutParams again makes the view apply the changed margin.
        subtitleView.layoutParams = params
    }
}
