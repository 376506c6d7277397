/*
 * A full-screen overlay shown between channel changes. It reads a JSON payload and shows one of
 * three things: a dimmed backdrop with a large image, the same image with an optional title and a
 * live countdown, or nothing. apply() parses the payload, stores the server clock offset, sets
 * child visibility for the chosen mode, and starts a one-second tick on a main-thread Handler. The
 * tick re-posts itself until the target second passes. stop(), detaching from the window, or a
 * null payload cancel the tick. In video mode the view stays hidden and callers play videoUrl
 * themselves.
 */
package com.dorvidor.sinzartv.view

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.widget.FontCache
import com.dorvidor.widget.UIText
import com.dorvidor.widget.utils.FrescoUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

import me.jessyan.autosize.utils.AutoSizeUtils

import org.json.JSONObject

/**
 * 换台间隙预秀 UI:
 *  - mode=countdown:整屏大图 + 中心倒计时(自动更新);
 *  - mode=image   : 整屏大图,无倒计时;
 *  - mode=video   : 本 view 隐藏,由调用方按 videoUrl 播放;
 *  - mode=none    : 隐藏自己。
 */
class PreshowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * These strings match the payload's "mode" field; any other value falls to the else branch in
     * apply() and hides everything.
     */
    companion object {
        const val MODE_NONE = "none"
        const val MODE_COUNTDOWN = "countdown"
        const val MODE_IMAGE = "image"
        const val MODE_VIDEO = "video"
    }

    var mode: String = MODE_NONE
        private set
    /** 视频模式时,通过此变量告诉调用方播放哪个 URL */
    var videoUrl: String = ""
        private set

    private val fullImage: SimpleDraweeView
    private val countdownBox: LinearLayout
    private val titleTv: TextView
    private val countdownView: CountdownDigitsView

    var frescoUtils: FrescoUtils? = null

    /**
     * Absolute epoch second read from "countdown_to"; a missing field gives 0, which counts as
     * already expired.
     */
    private var countdownTo: Long = 0     // 秒
    /**
     * Added to local epoch seconds wherever "now" is computed. For example, server 1000 and local
     * 990 give a drift of 10. It is kept across apply() calls when serverTime is <= 0.
     */
    private var serverDriftSec: Long = 0  // 服务器比本地快多少秒,用于校时
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Refreshes the digits first, then re-posts only while time remains. updateCountdownText()
     * also removes pending callbacks once the count reaches zero.
     */
    private val tickRunnable = object : Runnable {
        override fun run() {
            updateCountdownText()
            val nowSec = (System.currentTimeMillis() / 1000) + serverDriftSec
            if (countdownTo - nowSec > 0) handler.postDelayed(this, 1000)
        }
    }

    /**
     * Children are added in order: backdrop, image above it, centred countdown box on top. All
     * start GONE, so nothing is visible until apply() picks a mode.
     */
    init {
        // 全屏遮罩
        val bg = View(context).apply { setBackgroundColor(0x66000000.toInt()) }
        addView(bg, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        fullImage = SimpleDraweeView(context).apply {
            hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
            visibility = View.GONE
        }
        addView(fullImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        countdownBox = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            visibility = View.GONE
        }
        titleTv = UIText(context).apply {
            setTextColor(ContextCompat.getColor(context, R.color.white_70))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(context, 28f).toFloat())
            gravity = Gravity.CENTER
        }
        countdownView = CountdownDigitsView(context).apply {
            setPadding(0, dp(60), 0, 0)
            setDigitTypeface(tf(R.string.font_name_san))
            setLabelTypeface(tf(R.string.font_name_dorvidor_kitap))
            setDigitColor(ContextCompat.getColor(context, R.color.white_80))
            setLabelColor(ContextCompat.getColor(context, R.color.white_70))
        }
        countdownBox.addView(titleTv, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        countdownBox.addView(countdownView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        addView(countdownBox, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        visibility = View.GONE
    }

    /** 应用一份预览数据;serverTime 为服务器时间(秒),<=0 时不校时。 */
    fun apply(data: JSONObject?, serverTime: Long) {
        // A null payload stops and hides the view and clears videoUrl; serverDriftSec is left as
        // it was.
        if (data == null) { stop(); videoUrl = ""; return }
        // 服务器时间漂移校准
        if (serverTime > 0) serverDriftSec = serverTime - (System.currentTimeMillis() / 1000)

        // A missing mode becomes "none", which reaches hideAll() through the else branch.
        mode = data.optString("mode", MODE_NONE)
        videoUrl = data.optString("video_url", "")
        val img = data.optString("image_url", "")
        countdownTo = data.optLong("countdown_to", 0)
        // When isUg is true, "title_ug" is preferred, falling back to "title" when absent.
        val title = if (LangManager.getInstance().isUg)
            data.optString("title_ug", data.optString("title", ""))
        else
            data.optString("title", "")

        // Clearing any pending tick before rescheduling keeps repeated apply() calls from running
        // two loops that would tick twice per second.
        handler.removeCallbacks(tickRunnable)

        when (mode) {
            MODE_COUNTDOWN -> {
                visibility = View.VISIBLE
                fullImage.visibility = View.VISIBLE
                countdownBox.visibility = View.VISIBLE
                titleTv.text = title
                titleTv.visibility = if (title.isNotEmpty()) View.VISIBLE else View.GONE
                // Example: countdownTo 1060 and nowSec 1000 show 60, then schedule a tick one
                // second later.
                val nowSec = (System.currentTimeMillis() / 1000) + serverDriftSec
                updateCountdownText()
                if (countdownTo - nowSec > 0) handler.postDelayed(tickRunnable, 1000)
                // No load is requested when img is empty or frescoUtils was never set.
                if (img.isNotEmpty()) frescoUtils?._load(fullImage, img,
                    resources.displayMetrics.widthPixels)
            }
            MODE_IMAGE -> {
                visibility = View.VISIBLE
                fullImage.visibility = View.VISIBLE
                countdownBox.visibility = View.GONE
                if (img.isNotEmpty()) frescoUtils?._load(fullImage, img,
                    resources.displayMetrics.widthPixels)
            }
            // mode and videoUrl are already stored for the caller to read; any tick was removed
            // above.
            MODE_VIDEO -> {
                // 视频由调用方接管,本 view 隐藏
                visibility = View.GONE
                fullImage.visibility = View.GONE
                countdownBox.visibility = View.GONE
            }
            else -> hideAll()
        }
    }

    /**
     * A result at or below zero is clamped to 0 and cancels further ticks.
     */
    private fun updateCountdownText() {
        val nowSec = (System.currentTimeMillis() / 1000) + serverDriftSec
        val remain = countdownTo - nowSec
        if (remain <= 0) {
            countdownView.setRemainSeconds(0)
            handler.removeCallbacks(tickRunnable)
            return
        }
        countdownView.setRemainSeconds(remain)
    }

    /**
     * Resets mode but leaves videoUrl unchanged; only the null-payload path in apply() clears it.
     */
    fun stop() {
        handler.removeCallbacks(tickRunnable)
        hideAll()
        mode = MODE_NONE
    }

    private fun hideAll() {
        visibility = View.GONE
        fullImage.visibility = View.GONE
        countdownBox.visibility = View.GONE
    }

    /**
     * Cancelling here stops the main-looper Handler from running tickRunnable after the view
     * leaves the window.
     */
    override fun onDetachedFromWindow() {
        handler.removeCallbacks(tickRunnable)
        super.onDetachedFromWindow()
    }

    private fun dp(v: Int) = AutoSizeUtils.dp2px(context, v.toFloat())

    /**
     * Any exception while loading the named font falls back to Typeface.DEFAULT.
     */
    private fun tf(resId: Int): Typeface = try {
        FontCache.getTypeface(context, context.resources.getString(resId))
    } catch (e: Exception) { Typeface.DEFAULT }
}
