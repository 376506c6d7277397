/*
 * Shows a ticket card with a percent label while a ticket check request runs, then reports the
 * outcome through an optional listener. Showing the dialog starts the request and a 1→99% progress
 * animation together. Success needs both a successful response (checkOk) and the animation's end
 * (ceremonyDone), and they may arrive in either order, so each path calls maybeFinish. A failed or
 * rejected request calls finishWith(false) straight away. The finished flag and the isShowing
 * guard in finishWith keep the listener from being called twice.
 */
package com.dorvidor.sinzartv.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.databinding.DialogTicketCheckBinding
import com.dorvidor.sinzartv.utils.MyLogger
import com.dorvidor.sinzartv.view.TicketCardView
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.dialog.BaseAppCompatDialog

/**
 * 观影券核销弹窗（无按钮，纯展示）。
 *
 * 弹出后发请求核销，同时进度 1→99%（约 2.5s）；
 * **进度条动画跑完且核销成功后 → 顶进度显示 100%**，核销失败则直接关闭。
 * 显示 100 后短延迟（[FINISH_LINGER_MS]）再关闭，结果回调发出。
 */
class TicketCheckDialog(context: Context, private val data: BaseMovieTicketDialog.TicketData) : BaseAppCompatDialog(context) {

    /** 核销回调：true=成功 / false=失败 */
    fun interface OnCheckResultListener { fun onCheckResult(success: Boolean) }
    private var onCheckResultListener: OnCheckResultListener? = null

    private val binding: DialogTicketCheckBinding = DialogTicketCheckBinding.inflate(LayoutInflater.from(context))
    private val baseActivity: BaseActivity? = context as? BaseActivity

    /** 核销请求结果：null=未返回 / true=成功 */
    private var checkOk: Boolean? = null
    /** 进度动画是否跑完到 99 */
    private var ceremonyDone = false
    /** 是否已触发最终关闭（防重复回调） */
    private var finished = false

    private var progressAnimator: ValueAnimator? = null

    init {
        binding.root.layoutDirection = LangManager.getInstance().layoutDirection
        setContentView(binding.root)

        // 全屏透明背板 + 居中
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.attributes = window?.attributes?.apply { gravity = Gravity.CENTER }

        binding.ticketCardView.setData(
            title = data.title,
            posterUrl = data.posterUrl,
            subText = null,
            seat = TicketCardView.seatText(data.movieId, data.setIndex)
        )
        // 进入核销态：收起竖条
        binding.ticketCardView.collapseStub()
        // The label starts at 1% before the dialog is shown, matching the animator's first value.
        setProgressText(1)

        // Cancelling on dismiss stops progress updates from writing to the views after the dialog
        // is gone.
        setOnDismissListener { progressAnimator?.cancel(); progressAnimator = null }

        setOnShowListener {
            // 弹出后发核销请求并开始进度动画 1→99
            startCeremony()
        }
    }

    /** 顶进度文案 */
    private fun setProgressText(percent: Int) {
        binding.checkTitlePercentTv.text = "$percent%"
    }

    private fun startCeremony() {
        requestCheckTicket()

        // The animation stops at 99; only maybeFinish writes 100, so the label reaches 100% only
        // after a successful check.
        val animator = ValueAnimator.ofInt(1, 99)
        animator.duration = CEREMONY_DURATION_MS
        animator.addUpdateListener { va ->
            setProgressText(va.animatedValue as Int)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            // Cancelling a ValueAnimator also fires onAnimationEnd, so ceremonyDone becomes true
            // after a failure too, but maybeFinish still does nothing because checkOk is not true.
            override fun onAnimationEnd(animation: Animator) {
                ceremonyDone = true
                maybeFinish()
            }
        })
        animator.start()
        progressAnimator = animator

        // 核销期间展开竖条
        binding.ticketCardView.expandStub(animated = true)
    }

    private fun requestCheckTicket() {
        // Without a BaseActivity context no request is sent, and the dialog reports failure as
        // soon as it is shown.
        val act = baseActivity ?: run { finishWith(false); return }
        val url = "/api/NewMovieController/checkEpisodeTicket" +
                "?movie_id=" + data.movieId +
                "&set_index=" + data.setIndex +
                "&variant=" + data.variantId
        act.getRequest(url, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>?) {
                // A response that arrives after dismissal or activity destruction, or a null body,
                // returns here without changing any state.
                if (!isShowing || act.isDestroyed || jsnData == null) return
                val json = jsnData.data?.toString() ?: "{}"
                MyLogger.printJson(json)
                // Only codes 1 and 200 count as success; any other code shows the server message,
                // if there is one, and then fails.
                if (jsnData.code == 1 || jsnData.code == 200) {
                    checkOk = true
                    maybeFinish()
                } else {
                    if (jsnData.msg?.isNotEmpty() == true) {
                        CustomToast.makeText(act, LangManager.getString(jsnData.msg), Toast.LENGTH_LONG).show()
                    }
                    finishWith(false)
                }
            }

            override fun onError(e: Throwable?) {
                if (!isShowing) return
                finishWith(false)
            }
        })
    }

    /** 进度条动画 + 核销成功 → 顶进度显示 100% 后短延迟关闭 */
    private fun maybeFinish() {
        // For example, a response at 1 s shows 100% when the animation ends at 2.5 s and dismisses
        // at about 3.0 s; a response at 4 s shows 100% at 4 s and dismisses at about 4.5 s.
        if (checkOk == true && ceremonyDone && !finished) {
            finished = true
            // 顶部进度显示 100%，短延迟后关闭
            setProgressText(100)
            binding.root.postDelayed({ finishWith(true) }, FINISH_LINGER_MS)
        }
    }

    private fun finishWith(success: Boolean) {
        // If the dialog was already dismissed, for example during the linger delay, the listener
        // is never called.
        if (!isShowing) return
        progressAnimator?.cancel()
        onCheckResultListener?.onCheckResult(success)
        // The listener runs before dismiss, and dismiss is skipped when the hosting activity is
        // already destroyed.
        if (baseActivity == null || !baseActivity.isDestroyed) dismiss()
    }

    fun setOnCheckResultListener(listener: OnCheckResultListener?) {
        onCheckResultListener = listener
    }

    private companion object {
        const val CEREMONY_DURATION_MS = 2500L
        const val FINISH_LINGER_MS = 500L
    }
}
