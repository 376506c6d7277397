/*
 * Runs the periodic check behind PreviewTipsLayer. Each run reposts itself 1500 ms ahead on the
 * layer, then decides from the controller's flags whether the banner should be hidden, shown with
 * a fade-in, or just given new text.
 */
package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.view.View

import com.dorvidor.sinzartv.model.ModelUtils
import com.github.florent37.viewanimator.ViewAnimator

/** 定时检查是否需要展示预览提示条 */
internal class PreviewTipsReevaluateRunnable(
    private val context: Context?,
    private val layer: PreviewTipsLayer,
) : Runnable {
    /**
     * It reposts before any check, so polling continues while the banner is hidden. It stops only
     * when the layer removes the callback or the context is null.
     */
    override fun run() {
        // A null context returns before reposting, which ends the polling.
        if (context == null) {
            return
        }
        val controller = layer
        layer.postDelayed(this, (300 * 5).toLong())
        // && binds tighter than ||. For example, with isRequireTicket and isTicketPass both true,
        // it can still be true through isRequireMoviePay, or through isRequireVip for a user who
        // is not VIP.
        val isPreviewAndLimitFree =
            controller.standardVideoController?.isRequireTicket == true
                    && controller.standardVideoController?.isTicketPass != true ||
                    (controller.standardVideoController?.isRequireMoviePay == true) ||
                    (controller.standardVideoController?.isRequireVip == true
                            && !ModelUtils.getInstance().isVip)
        // 需要展示「该内容为?/ 按 OK＋购买或开通」时：与其他层同时可见则必须收起
        if (!isPreviewAndLimitFree
            || controller.standardVideoController?.isAnyNewsLayerVisible(layer) == true
            || !controller.hasWindowFocus()
        ) {
            // GONE is set only when it is not already set, which avoids a fresh visibility change
            // and margin animation on every tick.
            if (controller.visibility != View.GONE) {
                controller.visibility = View.GONE
            }
            return
        }
        // These are the flags the banner text depends on. Lists compare element by element, so any
        // change triggers new text.
        val sig =
            listOf(
                controller.standardVideoController?.isThirdParty,
                controller.standardVideoController?.isTicketNeedCheck,
                controller.standardVideoController?.isRequireTicket,
                controller.standardVideoController?.isRequireVip,
            )
        // If setVisibility refuses VISIBLE (not full screen or no focus), the visibility stays
        // unchanged, so the next tick tries again.
        if (controller.visibility != View.VISIBLE) {
            controller.lastTipsSig = sig
            controller.init()
            controller.visibility = View.VISIBLE
            controller.binding?.let {
                ViewAnimator.animate(it.root)
                    .alpha(0f, 1f)
                    .duration(200)
                    .start()
            }
        } else if (sig != controller.lastTipsSig) {
            controller.lastTipsSig = sig
            controller.init()
        }
    }
}
