/*
 * Animates a list item's tag 50 ms after a focus change, branching on whether focus is now on a
 * right-list item. In the focused case it fades the label out and runs a 200 ms colour animation.
 * That animation goes from the selected tab's colour to a fixed translucent colour, repainting and
 * resizing the tag on each frame. Otherwise only the tag's width animates toward 10 dp, with
 * height kept at a quarter of the width.
 */
package com.dorvidor.sinzartv.activity

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.View
import android.widget.TextView

import androidx.core.view.updateLayoutParams

import com.dorvidor.sinzartv.R
import com.github.florent37.viewanimator.ViewAnimator

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

import kotlin.math.roundToInt

/**
 * 列表项获得焦点时的动画
 *
 * @param stickView 标签
 * @param nameTv 文本控件
 */
internal class TimeMachineActivitySticksAdapterFocusAnimClosure(
    private val activity: TimeMachineActivityKt,
    private val stickView: AtomicReference<View?>,
    private val nameTv: AtomicReference<TextView?>,
    private val adapter: TimeMachineActivityKt.SticksAdapter,
    private val position: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(50)
        if (activity.currentFocus?.id == R.id.time_machine_right_list_item) {
            // 动画隐藏标签文本
            ViewAnimator.animate(nameTv.get()).duration(50).alpha(0f).start()
            // 标签背景颜色动画
            val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), Color.parseColor(activity.tabColors[activity.lastSelectedTabIndex]), Color.parseColor("#99ebebf5"))
            colorAnimation?.duration = 200
            // 颜色动画监听更新
            colorAnimation?.addUpdateListener { animator ->
                // 获取颜色值
                val color = animator.animatedValue as Int
                // 设置标签背景颜色
                stickView.get()!!.background = ShapeDrawable(RoundRectShape(floatArrayOf(10 * activity.resources.displayMetrics.density, 10 * activity.resources.displayMetrics.density, 0 * activity.resources.displayMetrics.density, 0 * activity.resources.displayMetrics.density, 0 * activity.resources.displayMetrics.density, 0 * activity.resources.displayMetrics.density, 10 * activity.resources.displayMetrics.density, 10 * activity.resources.displayMetrics.density), null, null)).apply {
                    paint.color = color
                }
                // 设置标签文本颜色
                nameTv.get()!!.setTextColor(color)
                // 执行标签尺寸动画
                val startWidth = nameTv.get()!!.width
                // Width moves linearly from the label's width toward 10 dp; e.g. start 80 px at
                // density 2 targets 20 px, and at fraction 0.5 gives 80 + (20 − 80) × 0.5 = 50.
                val newWidth = startWidth + (((10 * activity.resources.displayMetrics.density).toInt() - startWidth) * animator.animatedFraction)
                stickView.get()!!.updateLayoutParams {
                    width = newWidth.roundToInt()
                    // With newWidth 50, the height is 12.5, which rounds to 13.
                    height = (newWidth / 4).roundToInt()
                }
            }
            // 开始执行颜色动画
            colorAnimation?.start()
            // Stores the animator under this position, replacing any earlier entry for it.
            adapter.animatorMap[position] = colorAnimation
        } else {
            // 未获得焦点时只执行尺寸动画
            val expandAnimation = ValueAnimator.ofInt(stickView.get()!!.width, (10 * activity.resources.displayMetrics.density).toInt()).apply {
                duration = 200
            }
            expandAnimation.addUpdateListener { animator ->
                val width = animator.animatedValue as Int
                // 更新标签大小
                stickView.get()!!.updateLayoutParams {
                    this.width = width
                    // Integer division truncates, so a width of 30 gives a height of 7.
                    height = width / 4
                }
            }
            expandAnimation.start()
        }
    }
}
