/*
 * Builds or refreshes a weather panel inside a given ViewGroup from a WeatherData. initView either
 * rebinds the panel already at child index 0 or inflates a new one. Both paths go through
 * setValues, which resets the temperature text sizes, applies the larger no-background sizes when
 * asked, and fills in today's min and max, the current temperature, the icon and the label. When
 * the background is shown, it also loads a blurred copy of the icon behind a radial gradient from
 * gradientDrawable.
 */
package com.dorvidor.weather

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.mivavik.fast.core.FastCore
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.weather.databinding.WeatherCenterViewBinding
import com.dorvidor.weather.model.WeatherData
import com.dorvidor.widget.utils.GlideUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import me.jessyan.autosize.utils.AutoSizeUtils

object ViewUtils {
    fun initView(parent:ViewGroup,layoutParams: FrameLayout.LayoutParams, weatherData: WeatherData?, isLowSdk:Boolean, gradientColorEnd: String) {
        var binding: WeatherCenterViewBinding? = null
        if(isLowSdk){
            // The parent must carry MarginLayoutParams, or this cast throws ClassCastException;
            // isLowSdk both narrows the parent to 240dp and is passed on as hideBg.
            val viewGroupLayoutParams = parent.layoutParams as ViewGroup.MarginLayoutParams
            viewGroupLayoutParams.width = AutoSizeUtils.dp2px(FastCore.getContext(), 240f)
            parent.layoutParams = viewGroupLayoutParams
        }
        // Reuse the already added weather view instead of inflating a new one
        if (parent.childCount > 0 && parent.findViewById<View>(R.id.numbers_lyt) != null) {
            // The branch below adds the panel at index 0, so child 0 is rebound here; layoutParams
            // is not used on this path.
            binding = WeatherCenterViewBinding.bind(parent.getChildAt(0))
            setValues(binding, weatherData, isLowSdk, gradientColorEnd)
            return
        } else {
            binding = WeatherCenterViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            setValues(binding, weatherData, isLowSdk, gradientColorEnd)
            // Clipping is turned off so the root's children may draw beyond its bounds.
            binding.root.clipChildren = false
            binding.root.clipToPadding = false
            // Index 0 keeps the panel as the first child, which the reuse check above depends on.
            parent.addView(binding.root, 0, layoutParams)
        }
    }

    private fun setValues(
        bind: WeatherCenterViewBinding,
        weatherData: WeatherData?,
        hideBg: Boolean,
        gradientColorEnd: String
    ) {
        // Forced left-to-right so the temperature numbers keep their order under right-to-left
        // locales.
        bind?.numbersLyt?.layoutDirection = View.LAYOUT_DIRECTION_LTR
        // Temperature text sizes go back to the size first seen on each view before any change below.
        listOf(bind.tempNowTv, bind.tempMinTv, bind.tempMaxTv).forEach { tv ->
            val base = tv.tag as? Float
            // For example, the first call stores 30px in the tag, and every later call sets 30px
            // back before the shrinking rules below run, so a size reduced for a three-character
            // value does not stick.
            if (base == null) tv.tag = tv.textSize else tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, base)
        }
        // Without a background, the icon container, icon and texts are enlarged instead.
        if(hideBg){
            bind?.iconOutside?.layoutParams = bind.iconOutside.layoutParams.apply {
                this.width = AutoSizeUtils.dp2px(bind.root.context, 360f)
            }
            bind?.iconIv?.layoutParams = bind.iconIv.layoutParams.apply {
                this.width = AutoSizeUtils.dp2px(bind.root.context, 240f)
                height = width
            }

            bind?.nameTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(bind.root.context, 28f).toFloat())
            bind?.tempNowTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(bind.root.context, 60f).toFloat())
            bind?.tempNowUnit?.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(bind.root.context, 40f).toFloat())
            bind?.tempMinTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(bind.root.context, 26f).toFloat())
            bind?.tempMaxTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(bind.root.context, 26f).toFloat())

        }

        // The dayData getter starts the list at today's entry when one exists, so index 0 is
        // today, or else the first stored day; an empty list makes get(0) throw.
        val item = weatherData?.dayData?.get(0)
        item?.let {
            bind?.numbersLyt?.visibility = View.VISIBLE
            val min = "${item.tempMin}°"

            bind?.tempMinTv?.text = min

            // "5°" has length 2 and keeps its size, while "-5°" or "12°" has length 3 and drops to
            // 20sp.
            if (min.length > 2) {
                bind?.tempMinTv?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(
                        FastCore.getContext(), 20f
                    ).toFloat()
                )
            }

            val max = "${item.tempMax}°"
            bind?.tempMaxTv?.text = max
            if (max.length > 2) {
                bind?.tempMaxTv?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(
                        FastCore.getContext(), 20f
                    ).toFloat()
                )
            }

            val temp = weatherData?.hourData?.get(0)?.temp
            bind?.tempNowTv?.text = temp.toString()
            // The current temperature has no degree sign, so "12" keeps its size and "-12" drops
            // to 46sp.
            if (temp.toString().length > 2) {
                bind?.tempNowTv?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(
                        FastCore.getContext(), 46f
                    ).toFloat()
                )

            }



            weatherData?.hourData?.get(0)?.let {
                it.icon?.let {
                    GlideUtils.load(bind?.iconIv, it)
                    // The blurred background and the gradient overlay are only set when the
                    // background is not hidden.
                    if (!hideBg) {
                        val imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(Constants.getUrl(bind.root.context,it)))
                            .setPostprocessor(
                                IterativeBoxBlurPostProcessor(
                                    50,
                                    100
                                )
                            )
                            .build()
                        // Passing the current controller lets Fresco reuse it when the view is
                        // refreshed.
                        val controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setOldController(bind.bgBlurIv.getController())
                            .build()

                        bind.bgBlurIv.setController(controller)
                        bind?.ivGradient?.setImageDrawable(gradientDrawable(gradientColorEnd))
                    }

                }
            }

            bind?.nameTv?.setText(weatherData?.hourData?.get(0)?.labelText.toString())
        }
    }


    /**
     * Radial gradient from transparent white at the center to gradientColorEnd at the edge, with a
     * radius of 180dp in pixels (360px at density 2); Color.parseColor throws
     * IllegalArgumentException on a color string it cannot parse.
     */
    fun gradientDrawable(gradientColorEnd: String = "#000000"): GradientDrawable {
        //创建 GradientDrawable 对象
        val drawable = GradientDrawable()
        //设置渐变类型为径向渐变
        drawable.gradientType = GradientDrawable.RADIAL_GRADIENT
        //设置渐变中心位置为中心点
        drawable.setGradientCenter(0.5f, 0.5f)
        //设置渐变半径
        drawable.gradientRadius = 90f.dpToPx(FastCore.getContext()) * 2
        //设置渐变颜色
        drawable.colors = intArrayOf(
            Color.parseColor("#00FFFFFF"),
            Color.parseColor(gradientColorEnd)
        )
        return drawable
    }

    /**
     * Without this JvmName, this method and the Float.dpToPx extension below would compile to the
     * same JVM signature, dpToPx(float, Context), and clash.
     */
    @JvmName("dpValueToPx")
    fun dpToPx(dp: Float, context: Context): Float = dp.dpToPx(context)

    // Helper function to convert dp value to pixels
    fun Float.dpToPx(context: Context): Float {
        // The result is dp times the display density, so 90dp at density 1.5 gives 135px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this,
            context.resources.displayMetrics
        )
    }

}
