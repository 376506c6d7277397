package unnamed

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorInt

/**
 * 渐变背景工具类
 * 提供便捷的渐变背景设置方法
 */
object GradientBackgroundHelper {
    
    /**
     * 为View设置线性渐变背景
     * 
     * @param startColor 渐变开始颜色
     * @param endColor 渐变结束颜色
     * @param orientation 渐变方向
     */
    fun View.setLinearGradient(
        @ColorInt startColor: Int,
        @ColorInt endColor: Int,
        orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TOP_BOTTOM
    ) {
        val gradientDrawable = GradientDrawable().apply {
            colors = intArrayOf(startColor, endColor)
            this.orientation = orientation
        }
        background = gradientDrawable
    }
    
    /**
     * 为View设置多颜色渐变背景
     * 
     * @param colors 颜色数组
     * @param orientation 渐变方向
     */
    fun View.setMultiColorGradient(
        colors: IntArray,
        orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TOP_BOTTOM
    ) {
        val gradientDrawable = GradientDrawable().apply {
            this.colors = colors
            this.orientation = orientation
        }
        background = gradientDrawable
    }
    
    /**
     * 为View设置径向渐变背景
     * 
     * @param centerColor 中心颜色
     * @param edgeColor 边缘颜色
     * @param radius 渐变半径
     */
    fun View.setRadialGradient(
        @ColorInt centerColor: Int,
        @ColorInt edgeColor: Int,
        radius: Float
    ) {
        val gradientDrawable = GradientDrawable().apply {
            colors = intArrayOf(centerColor, edgeColor)
            gradientType = GradientDrawable.RADIAL_GRADIENT
            this.gradientRadius = radius
        }
        background = gradientDrawable
    }
    
    /**
     * 为View设置带圆角的渐变背景
     * 
     * @param startColor 渐变开始颜色
     * @param endColor 渐变结束颜色
     * @param cornerRadius 圆角半径
     * @param orientation 渐变方向
     */
    fun View.setRoundedGradient(
        @ColorInt startColor: Int,
        @ColorInt endColor: Int,
        cornerRadius: Float,
        orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TOP_BOTTOM
    ) {
        val gradientDrawable = GradientDrawable().apply {
            colors = intArrayOf(startColor, endColor)
            this.orientation = orientation
            this.cornerRadius = cornerRadius
        }
        background = gradientDrawable
    }
    
    /**
     * 为View设置带描边的渐变背景
     * 
     * @param startColor 渐变开始颜色
     * @param endColor 渐变结束颜色
     * @param strokeWidth 描边宽度
     * @param strokeColor 描边颜色
     * @param cornerRadius 圆角半径
     */
    fun View.setGradientWithStroke(
        @ColorInt startColor: Int,
        @ColorInt endColor: Int,
        strokeWidth: Int,
        @ColorInt strokeColor: Int,
        cornerRadius: Float = 0f
    ) {
        val gradientDrawable = GradientDrawable().apply {
            colors = intArrayOf(startColor, endColor)
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
            setStroke(strokeWidth, strokeColor)
            this.cornerRadius = cornerRadius
        }
        background = gradientDrawable
    }
}
