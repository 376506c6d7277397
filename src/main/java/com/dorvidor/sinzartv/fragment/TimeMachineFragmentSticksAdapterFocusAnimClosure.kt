/*
 * Waits 50 ms for focus to move, then animates a left column item according to where focus went.
 * If focus is on a right-list item, the name fades out and a 200 ms animator blends the tab color
 * toward a fixed translucent color while shrinking the item to 10 dp wide. That animator is kept
 * in the adapter's animatorMap under the item's position. Otherwise only the width and height
 * shrink over 200 ms.
 */
package com.dorvidor.sinzartv.fragment

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.View
import android.widget.TextView

import com.dorvidor.sinzartv.R
import com.github.florent37.viewanimator.ViewAnimator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

import kotlin.math.roundToInt

/**
 * 左侧列表项失焦 / 获得焦点时的宽度与背景浅色动画。
 */
internal class TimeMachineFragmentSticksAdapterFocusAnimClosure(
    private val fragment: TimeMachineFragment,
    private val stickView: View,
    private val ctx: Context,
    private val nameTv: TextView,
    private val adapter: TimeMachineFragment.SticksAdapter,
    private val position: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(50)
        val f = fragment.activity?.currentFocus
        if (f != null && f.getId() == R.id.time_machine_right_list_item) { //说明是焦点在右侧列表上了
            // Focus is on the right list: the name fades out in 50 ms. The color animation starts
            // from tabColors[lastSelectedTabIndex], which must be a string Color.parseColor
            // accepts, or the call throws.
            ViewAnimator.animate(nameTv)
                .duration(50)
                .alpha(0f)
                .start()

            // 默认颜色为 tabColors 中的颜色
           val defaultLightColor = fragment.tabColors[fragment.lastSelectedTabIndex]
            // 创建一个ValueAnimator来实现颜色的渐变
            val colorAnimator = ValueAnimator.ofObject(
                ArgbEvaluator(),
                Color.parseColor(defaultLightColor),  // 初始颜色
                Color.parseColor("#99ebebf5")  // 目标颜色
            )
            colorAnimator.setDuration(200)
            // The width is read once here, so each frame interpolates from the original width
            // rather than from the width set by the previous frame.
            val stickStartWidth = stickView.width

            // 设置颜色渐变的监听器
            colorAnimator.addUpdateListener { animator ->
                val value = animator.animatedValue as Int

                // 创建一个圆角矩形背景drawable
                val background = ShapeDrawable(
                    RoundRectShape(
                        floatArrayOf(
                            10 * ctx.getResources().getDisplayMetrics().density,
                            10 * ctx.getResources().getDisplayMetrics().density,  // 左上四边圆角
                            0 * ctx.getResources().getDisplayMetrics().density,
                            0 * ctx.getResources().getDisplayMetrics().density,  // 右上四边圆角
                            0 * ctx.getResources().getDisplayMetrics().density,
                            0 * ctx.getResources().getDisplayMetrics().density,  // 右下四边圆角
                            10 * ctx.getResources().getDisplayMetrics().density,
                            10 * ctx.getResources().getDisplayMetrics().density  // 左下四边圆角
                        ), null, null
                    )
                )
                // A new drawable is built every frame. The radii run top-left, top-right,
                // bottom-right, bottom-left as x,y pairs, so only the left corners are rounded by
                // 10 dp.
                background.getPaint().setColor(value)
                stickView.setBackground(background)

                // 设置文本颜色
                nameTv.setTextColor(value)

                // 根据动画的进度动态计算宽度
                val startWidth = stickStartWidth
                // Example: a start width of 200 px with density 2 gives an end width of 20 px; at
                // fraction 0.5 the width is 110 and the height 27.5 rounds to 28.
                val endWidth = (10 * ctx.getResources().getDisplayMetrics().density).toInt()
                val currentWidth =
                    (startWidth + (endWidth - startWidth) * animator.getAnimatedFraction())

                val layoutParams = stickView.getLayoutParams()
                layoutParams.width = currentWidth.roundToInt()
                layoutParams.height = (currentWidth / 4).roundToInt()
                // 设置新的宽度

                stickView.setLayoutParams(layoutParams)
            }



            colorAnimator.start()

            // put replaces any animator already kept for this position.
            adapter.animatorMap.put(position, colorAnimator)

        } else {
            //宽度特效
            val widthAnimator = ValueAnimator
                .ofInt(
                    stickView.width
                    , (10 * ctx.getResources().getDisplayMetrics().density).toInt()
                )
                .setDuration(200)
            // Values here are integers, so a width of 110 gives a height of 110 / 4 = 27,
            // truncated rather than rounded as in the color branch.
            widthAnimator.addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Int
                val layoutParams = stickView.layoutParams
                layoutParams.width = value
                layoutParams.height = value / 4// 假设你想设置高度为宽度的四分之一
                stickView.layoutParams = layoutParams
            }
            widthAnimator.start()
        }
    }
}
