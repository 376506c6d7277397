/*
 * Drives a screensaver that shows a flip-style 12-hour clock and, optionally, a weather panel,
 * switching each on or off from stored preferences or explicit overrides. initViews stores the
 * binding and passes the flags to updateDisplayConfig, which lays out both panels, starts or stops
 * the clock, and starts or stops weather loading. A Timer ticks every second on its own thread;
 * setTime compares the time with what is shown and posts image swaps and flip animations to the
 * main thread through a MainScope. Weather uses a chain of two tagged HTTP requests, and every
 * callback checks a shared epoch counter so that results from stopped or replaced requests are
 * ignored. cancel is a one-way teardown that stops the timer, animators, requests, handler
 * callbacks and coroutines.
 */
package com.dorvidor.screensaver

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.screensaver.databinding.ActivityClock7Binding
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.weather.ViewUtils
import com.dorvidor.weather.model.WeatherData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

/**
 * 封装屏保动画逻辑
 */
class FunImpl {

    /**
     * Non-null only while the clock runs; startClock checks it for null so that repeated calls
     * never schedule a second timer.
     */
    private var timer: Timer? = null
    /**
     * Pulses layoutSecond's alpha 1 to 0 to 1 every 1500 ms with no end; it exists only between
     * startClock and stopClock.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private var secondLayoutAlphaAnim: ObjectAnimator? = null
    /**
     * Minute currently drawn on the flip cards; null means nothing is drawn yet, so the first tick
     * draws the time without a flip.
     */
    private var oldMinutes: Int? = null
    /**
     * Hour (1 to 12) currently drawn on the flip cards; null has the same meaning as for
     * oldMinutes.
     */
    private var oldHour: Int? = null
    /**
     * Time of the hour currently drawn, used to choose the am or pm image for the static hour
     * cards.
     */
    private var oldCalendar: java.util.Calendar = java.util.Calendar.getInstance()
    /**
     * Set in initViews; calling any method that touches the views before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityClock7Binding
    /**
     * Kept only so stopWeatherRequest can reach RetrofitHelper; cancel clears it after the last
     * use.
     */
    private var appContext: Context? = null
    /**
     * Becomes true only after the weather view has rendered, so later config changes do not
     * request weather again.
     */
    private var weatherLoaded = false
    /**
     * True from the start of loadWeather until rendering or failure; together with weatherLoaded
     * it blocks duplicate loads.
     */
    private var weatherLoading = false
    /**
     * Raised by each new load and by each stop; a callback whose captured value no longer matches
     * is dropped.
     */
    private var weatherRequestEpoch = 0
    /**
     * Once true it never resets, so updateDisplayConfig, weather callbacks and the tips runnable
     * all become no-ops.
     */
    private var isCanceled = false
    private var showTime = false
    private var showWeather = false

    /**
     * Coroutines launched from the timer thread run their view work on the main thread; cancel
     * cancels the scope so queued updates are dropped.
     */
    private val scope: CoroutineScope = MainScope()
    /**
     * Clock tick period in ms; a minute change shows up within one second of happening.
     */
    private val timerInterval = 1000L
    /**
     * Total flip time in ms, split into two 300 ms halves, and also the duration of the clock
     * fade-in.
     */
    private val animationDuration = 600L
    /**
     * Identity tag shared by the city and weather requests, so one cancelRequests call stops both.
     */
    private val weatherRequestTag = Any()
    /**
     * Main-looper handler that runs the delayed tips hide; cancel clears all its callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Slides the location tips 600 px down over 800 ms; skipped if the screensaver was cancelled
     * or weather was switched off meanwhile.
     */
    private val hideLocationTipsRun = Runnable {
        if (isCanceled || !showWeather) return@Runnable
        binding.tipsLayout.animate().translationY(600f).setDuration(800).start()
    }

    /**
     * 初始化视图与定时器
     */
    fun initViews(
            ctx: Context,
            binding: ActivityClock7Binding,
            onlyTime: Boolean = false,
            showTimeOverride: Boolean? = null,
            showWeatherOverride: Boolean? = null
    ) {
        this.binding = binding
        appContext = ctx.applicationContext
        // onlyTime forces time on and weather off; otherwise a non-null override wins over the
        // stored preference, which defaults to true when unset. Example: onlyTime false, overrides
        // null, nothing stored gives time and weather both on.
        val showTime = onlyTime || (showTimeOverride ?: SPUtils.getBoolean(ctx, "user_config", "saver_time", true))
        val showWeather = !onlyTime && (showWeatherOverride ?: SPUtils.getBoolean(ctx, "user_config", "saver_weather", true))

        updateDisplayConfig(ctx, showTime, showWeather)
    }

    /**
     * May be called many times with new flags; startClock and loadWeather guard themselves, so
     * repeating the same flags does not restart the timer or re-request weather.
     */
    fun updateDisplayConfig(ctx: Context, showTime: Boolean, showWeather: Boolean) {
        if (isCanceled) return
        this.showTime = showTime
        this.showWeather = showWeather
        // Layout is applied before starting anything so visibility matches the flags even if
        // loading later fails.
        applyContentLayout(showTime, showWeather)

        if (showTime) {
            startClock(ctx)
        } else {
            stopClock()
        }

        if (showWeather) {
            // A finished load is reused as it stands, and a load in flight is left to finish
            // rather than duplicated.
            if (!weatherLoaded && !weatherLoading) {
                loadWeather(ctx)
            }
        } else {
            // Bumping the epoch here makes any in-flight callback return early, so a late result
            // cannot re-show the spinner or tips.
            stopWeatherRequest()
            handler.removeCallbacks(hideLocationTipsRun)
            binding.tipsLayout.visibility = View.GONE
            binding.loading.hide()
        }
    }

    private fun loadWeather(ctx: Context) {
        // Each guard is needed because the method is reached both from updateDisplayConfig and
        // from possible future callers while a load is pending.
        if (isCanceled || !showWeather || weatherLoaded || weatherLoading) return
        weatherLoading = true
        binding.loading.show()
        // The value captured here travels through both requests; stopWeatherRequest or a newer
        // load makes it stale.
        val requestEpoch = ++weatherRequestEpoch

        // The default of -1 means no location is stored; any stored id of 0 or above skips the
        // city lookup and goes straight to the weather request.
        val saved = SPUtils.getInt(ctx, "user_config", "weather_location_id", -1)
        if (saved >= 0) {
            // The name is read under a language-dependent key, falling back to "N/A" when that key
            // was never stored.
            val locNameKey = if (LangManager.getInstance().isUg()) "weather_location_name" else "weather_location_name_zh"
            val locName = SPUtils.getString(ctx, "user_config", locNameKey, "N/A")
            binding.cityNameTv.text = locName
            getWeatherData(saved, ctx, requestEpoch)
            return
        }

        // With no stored location, the server is asked for city data first and its location id
        // then feeds getWeatherData.
        RetrofitHelper.getInstance(ctx).getRequest(
            "/api/Weather/getCityData",
            weatherRequestTag,
            object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>) {
                    if (!isWeatherCallbackActive(requestEpoch)) return
                    if (jsnData.code == 1 && jsnData.data != null) {
                        // runCatching turns bad JSON, a missing location_data object or a view
                        // error into the same failure path as a network error.
                        runCatching {
                            val jsonData = JSONObject(jsnData.data.toString())
                            val locationData = jsonData.optJSONObject("location_data")
                                ?: throw IllegalStateException("Missing location_data")
                            // optInt yields 0 when Location_ID is absent, so that id is passed on
                            // rather than treated as a failure.
                            val locationId = locationData.optInt("Location_ID")
                            val locationName = locationData.optString("Location_Name")
                                .ifBlank { locationData.optString("Location_Name_ZH") }
                            binding.cityNameTv.text = locationName

                            // Tips are shown only on this lookup path, not when a stored location
                            // is used, and hide themselves after 15 s.
                            binding.tipsLayout.visibility = View.VISIBLE
                            binding.tipsLayout.layoutDirection = LangManager.getInstance().getLayoutDirection()
                            binding.locTip1Tv.text = LangManager.getString(R.string.w_loc_tip_1)
                            binding.locTip2Tv.text = LangManager.getString(R.string.w_loc_tip_2)
                            binding.tipBtnTv.text = LangManager.getString(R.string.weather)
                            handler.postDelayed(hideLocationTipsRun, 15000)

                            // Reuses the same epoch so a stop during the first request also voids
                            // the second.
                            getWeatherData(locationId, ctx, requestEpoch)
                        }.onFailure {
                            handleWeatherFailure(requestEpoch)
                        }
                    } else {
                        handleWeatherFailure(requestEpoch)
                    }
                }

                override fun onError(e: Throwable) {
                    handleWeatherFailure(requestEpoch)
                }
            }
        )
    }

    private fun getWeatherData(locationId: Int, ctx: Context, requestEpoch: Int) {
        // Checked before sending, so a stop between the two requests prevents the weather request
        // from being made at all.
        if (!isWeatherCallbackActive(requestEpoch)) return
        RetrofitHelper.getInstance(ctx).getRequest(
            "/api/Weather/getWeather?location_id=$locationId",
            weatherRequestTag,
            object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>) {
                    if (!isWeatherCallbackActive(requestEpoch)) return
                    if (jsnData.code == 1 && jsnData.data != null) {
                        runCatching {
                            val list: WeatherData = GsonUtils.parseJsonWithGson(
                                jsnData.data.toString(),
                                object : com.google.gson.reflect.TypeToken<WeatherData>() {}.type
                            )
                            // Renders the parsed data into weatherLayout with centred wrap-content
                            // parameters, passing whether the device runs below Lollipop and the
                            // colour string.
                            ViewUtils.initView(
                                binding.weatherLayout,
                                android.widget.FrameLayout.LayoutParams(
                                    LayoutParams.WRAP_CONTENT,
                                    LayoutParams.MATCH_PARENT
                                ).apply {
                                    gravity = Gravity.CENTER
                                },
                                list,
                                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP,
                                "#000000"
                            )
                            // The flags are set only after rendering succeeds; an exception thrown
                            // before this goes to handleWeatherFailure instead.
                            weatherLoaded = true
                            weatherLoading = false
                            binding.loading.hide()
                        }.onFailure {
                            handleWeatherFailure(requestEpoch)
                        }
                    } else {
                        handleWeatherFailure(requestEpoch)
                    }
                }

                override fun onError(e: Throwable) {
                    handleWeatherFailure(requestEpoch)
                }
            }
        )
    }

    /**
     * Stale failures are ignored. On a live failure the layout is redone as if weather were off,
     * while showWeather stays true and weatherLoaded stays false, so a later updateDisplayConfig
     * with weather on tries again.
     */
    private fun handleWeatherFailure(requestEpoch: Int) {
        if (!isWeatherCallbackActive(requestEpoch)) return
        weatherLoading = false
        binding.loading.hide()
        applyContentLayout(showTime, false)
    }

    /**
     * Invalidates outstanding callbacks before cancelling, so a callback already on its way still
     * finds a mismatched epoch.
     */
    private fun stopWeatherRequest() {
        weatherRequestEpoch++
        weatherLoading = false
        appContext?.let { RetrofitHelper.getInstance(it).cancelRequests(weatherRequestTag) }
    }

    private fun startClock(ctx: Context) {
        binding.clockLayout.visibility = View.VISIBLE
        // Created once per start; stopClock cancels it and nulls it so the next start builds a
        // fresh one.
        if (secondLayoutAlphaAnim == null) {
            secondLayoutAlphaAnim = ObjectAnimator.ofFloat(binding.layoutSecond, "alpha", 1f, 0f, 1f).apply {
                duration = 1500
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }

        // Resetting the shown values makes the first tick draw the current time straight away with
        // no flip.
        if (timer == null) {
            oldCalendar = Calendar.getInstance()
            oldMinutes = null
            oldHour = null
            startTimer(ctx)
        }
    }

    /**
     * Leaves clockLayout visibility to applyContentLayout; coroutines already queued by the timer
     * may still run unless the scope is cancelled.
     */
    private fun stopClock() {
        timer?.cancel()
        timer = null
        secondLayoutAlphaAnim?.cancel()
        secondLayoutAlphaAnim = null
        binding.minuteLayoutUpper.animate().cancel()
        binding.minuteLayoutLower.animate().cancel()
        binding.hourLayoutUpper.animate().cancel()
        binding.hourLayoutLower.animate().cancel()
        binding.clockLayout.animate().cancel()
    }

    /**
     * Three cases: both shown puts the clock left with a 40 dp margin and a 240 dp weather panel
     * right with a 75 dp margin; time only centres the clock with no margins; weather only
     * stretches weather full width, centred, with 75 dp on each side. Writing layoutParams back
     * makes the views lay out again.
     */
    private fun applyContentLayout(showTime: Boolean, showWeather: Boolean) {
        val isWeatherOnly = !showTime && showWeather
        val isTimeOnly = showTime && !showWeather
        binding.clockLayout.visibility = if (showTime) View.VISIBLE else View.GONE
        binding.weatherLayout.visibility = if (showWeather) View.VISIBLE else View.GONE

        (binding.clockLayout.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = if (isTimeOnly) Gravity.CENTER else Gravity.LEFT or Gravity.CENTER_VERTICAL
            leftMargin = if (showTime && showWeather) ViewUtils.dpToPx(40f, binding.root.context).toInt() else 0
            rightMargin = 0
            binding.clockLayout.layoutParams = this
        }
        (binding.weatherLayout.layoutParams as FrameLayout.LayoutParams).apply {
            width = if (isWeatherOnly) LayoutParams.MATCH_PARENT else ViewUtils.dpToPx(240f, binding.root.context).toInt()
            gravity = when {
                !showWeather -> Gravity.RIGHT or Gravity.CENTER_VERTICAL
                isWeatherOnly -> Gravity.CENTER
                else -> Gravity.RIGHT or Gravity.CENTER_VERTICAL
            }
            leftMargin = if (isWeatherOnly) ViewUtils.dpToPx(75f, binding.root.context).toInt() else 0
            rightMargin = if (showWeather) ViewUtils.dpToPx(75f, binding.root.context).toInt() else 0
            binding.weatherLayout.layoutParams = this
        }
    }

    /**
     * Fires at once (delay 0) and then every timerInterval on the Timer's background thread, which
     * is why setTime hands view work to scope.
     */
    private fun startTimer(ctx: Context) {
        timer = Timer().also { t ->
            t.schedule(
                    object : TimerTask() {
                        override fun run() {
                            setTime(ctx)
                        }
                    },
                    0L,
                    timerInterval
            )
        }
    }

    /**
     * Returns early when the shown 12-hour hour and minute match the current ones. Images for the
     * shown values go to the static A and C cards; a changed value is flipped, with later launches
     * overriding earlier ones because main-thread coroutines run in launch order.
     */
    private fun setTime(ctx: Context) {
        val toHourCalendar = Calendar.getInstance()
        val toMinutes = toHourCalendar.get(Calendar.MINUTE)
        val toHour = get12Hour(toHourCalendar)

        // Example: drawn 10:15, now 10:15:40 returns here; at 10:16:00 the minute differs and the
        // minute flip runs.
        if (oldHour == toHour && oldMinutes == toMinutes) return

        // First tick after startClock: the shown values equal the current ones, so both launches
        // below take the no-animation branch.
        if (oldHour == null) oldHour = toHour
        if (oldMinutes == null) oldMinutes = toMinutes

        // 预加载分钟相关图片
        val minuteText: String = DecimalFormat("00").format(oldMinutes)
        val minuteADrawableLeft: Drawable? = getDrawable(ctx, "clock_7_" + minuteText[0])
        val minuteADrawableRight: Drawable? = getDrawable(ctx, "clock_7_" + minuteText[1])
        val minuteCDrawableLeft: Drawable? = getDrawable(ctx, "clock_7_" + minuteText[0] + minuteText[0])
        val minuteCDrawableRight: Drawable? = getDrawable(ctx, "clock_7_" + minuteText[1] + minuteText[1])

        scope.launch {
            minuteADrawableLeft?.let { binding.minuteADigitLeft.setImageDrawable(it) }
            minuteADrawableRight?.let { binding.minuteADigitRight.setImageDrawable(it) }
            minuteCDrawableLeft?.let { binding.minuteCDigitLeft.setImageDrawable(it) }
            minuteCDrawableRight?.let { binding.minuteCDigitRight.setImageDrawable(it) }
        }

        // oldMinutes is read and updated here on the main thread; on a change, animateMinuteChange
        // repaints the A cards with the new minute after the launch above painted the old one.
        scope.launch {
            if (oldMinutes == toMinutes) {
                minuteADrawableLeft?.let{binding.minuteUpperDigitLeft.setImageDrawable(it)}
                minuteADrawableRight?.let{binding.minuteUpperDigitRight.setImageDrawable(it)}
                minuteCDrawableLeft?.let{binding.minuteLowerDigitLeft.setImageDrawable(it)}
                minuteCDrawableRight?.let{binding.minuteLowerDigitRight.setImageDrawable(it)}
            } else {
                animateMinuteChange(ctx, toMinutes)
                oldMinutes = toMinutes
            }
        }

        // Uses the 12-hour value, so 13:05 shows "01" and both noon and midnight show "12".
        val hourText: String = DecimalFormat("00").format(oldHour)
        val hourDrawableLeft = getDrawable(ctx, "clock_7_" + hourText[0])
        val hourDrawableRight = getDrawable(ctx, "clock_7_" + hourText[1])
        val hourCDrawableLeft: Drawable? = getDrawable(ctx, "clock_7_" + hourText[0] + hourText[0])
        val hourCDrawableRight: Drawable? = getDrawable(ctx, "clock_7_" + hourText[1] + hourText[1])

        scope.launch {
            // am/pm follows the shown hour's time, not the current time, so it changes only when
            // the hour flips.
            val drawable = getAPmDrawable(ctx, oldCalendar)
            if (drawable != null) {
                binding.hourAApm.setImageDrawable(drawable)
                binding.hourBApm.setImageDrawable(drawable)
            }
            hourDrawableLeft?.let { binding.hourADigitLeft.setImageDrawable(it) }
            hourDrawableRight?.let { binding.hourADigitRight.setImageDrawable(it) }
            hourCDrawableLeft?.let { binding.hourCDigitLeft.setImageDrawable(it) }
            hourCDrawableRight?.let { binding.hourCDigitRight.setImageDrawable(it) }
        }

        scope.launch {
            if (oldHour == toHour) {
                hourDrawableLeft?.let { binding.hourUpperDigitLeft.setImageDrawable(it) }
                hourDrawableRight?.let { binding.hourUpperDigitRight.setImageDrawable(it) }
                hourCDrawableLeft?.let { binding.hourLowerDigitLeft.setImageDrawable(it) }
                hourCDrawableRight?.let { binding.hourLowerDigitRight.setImageDrawable(it) }
            } else {
                animateHourChange(ctx, toHour, toHourCalendar)
                oldHour = toHour
                oldCalendar = toHourCalendar
            }
            // Runs after every change; ticks with nothing new return earlier and never reach it.
            binding.clockLayout.animate().alpha(1f).setDuration(animationDuration).start()
        }
    }

    /**
     * Flip from the shown minute to toMinutes: new digits go onto the A cards behind, the upper
     * half folds to -90 degrees, then the lower half is reset to 90 with new C digits and unfolds
     * to 0, and finally the C cards copy the lower half.
     */
    private fun animateMinuteChange(ctx: Context, toMinutes: Int) {
        if (oldMinutes == toMinutes) return
        val minuteText = DecimalFormat("00").format(toMinutes)
        val minuteADrawableLeft = getDrawable(ctx, "clock_7_" + minuteText[0])
        val minuteADrawableRight = getDrawable(ctx, "clock_7_" + minuteText[1])
        val minuteCDrawableLeft: Drawable? = getDrawable(ctx, "clock_7_" + minuteText[0] + minuteText[0])
        val minuteCDrawableRight: Drawable? = getDrawable(ctx, "clock_7_" + minuteText[1] + minuteText[1])

        minuteADrawableLeft?.let {
            binding.minuteADigitLeft.setImageDrawable(it)
        }
        minuteADrawableRight?.let {
            binding.minuteADigitRight.setImageDrawable(it)
        }

        val minuteFrontLayoutUpper = binding.minuteLayoutUpper
        val minuteFrontLayoutLower = binding.minuteLayoutLower
        // The upper half pivots on its bottom edge and the lower half on the upper half's top
        // value; pivotX is the upper half's right minus half its width, e.g. left 100 and right
        // 300 give 200, used for both halves.
        minuteFrontLayoutUpper.pivotY = minuteFrontLayoutUpper.bottom.toFloat()
        minuteFrontLayoutLower.pivotY = minuteFrontLayoutUpper.top.toFloat()
        minuteFrontLayoutUpper.pivotX = (minuteFrontLayoutUpper.right - (minuteFrontLayoutUpper.right - minuteFrontLayoutUpper.left) / 2).toFloat()
        minuteFrontLayoutLower.pivotX = (minuteFrontLayoutUpper.right - (minuteFrontLayoutUpper.right - minuteFrontLayoutUpper.left) / 2).toFloat()

        minuteFrontLayoutUpper
            .animate()
            .setDuration(halfOfAnimationDuration)
            .rotationX(-90f)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction {
                // Halfway point: the upper half takes the new digits and snaps back flat, hidden
                // swaps that the second half then reveals.
                binding.minuteUpperDigitLeft.setImageDrawable(binding.minuteADigitLeft.drawable)
                binding.minuteUpperDigitRight.setImageDrawable(binding.minuteADigitRight.drawable)
                minuteFrontLayoutUpper.rotationX = 0.0f
                minuteFrontLayoutLower.rotationX = 90f
                minuteCDrawableLeft?.let{binding.minuteLowerDigitLeft.setImageDrawable(it)}
                minuteCDrawableRight?.let{binding.minuteLowerDigitRight.setImageDrawable(it)}
                minuteFrontLayoutLower
                    .animate()
                    .setDuration(halfOfAnimationDuration)
                    .rotationX(0.0f)
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction {
                        binding.minuteCDigitLeft.setImageDrawable(binding.minuteLowerDigitLeft.drawable)
                        binding.minuteCDigitRight.setImageDrawable(binding.minuteLowerDigitRight.drawable)
                    }
                    .start()
            }
            .start()
    }

    /**
     * Same two-stage flip as animateMinuteChange, plus am/pm: hourAApm changes before the flip and
     * hourBApm at its midpoint.
     */
    private fun animateHourChange(ctx: Context, toHour: Int, toHourCalendar: Calendar) {
        if (oldHour == toHour) return
        val hourText = DecimalFormat("00").format(toHour)
        val hourDrawableLeft = getDrawable(ctx, "clock_7_" + hourText[0])
        val hourDrawableRight = getDrawable(ctx, "clock_7_" + hourText[1])
        val hourCDrawableLeft: Drawable? = getDrawable(ctx, "clock_7_" + hourText[0] + hourText[0])
        val hourCDrawableRight: Drawable? = getDrawable(ctx, "clock_7_" + hourText[1] + hourText[1])
        val drawable = getAPmDrawable(ctx, toHourCalendar)
        if (drawable != null) {
            binding.hourAApm.setImageDrawable(drawable)
        }
        hourDrawableLeft?.let { binding.hourADigitLeft.setImageDrawable(it) }
        hourDrawableRight?.let { binding.hourADigitRight.setImageDrawable(it) }

        val hourFrontLayoutUpper = binding.hourLayoutUpper
        val hourFrontLayoutLower = binding.hourLayoutLower
        hourFrontLayoutUpper.pivotY = hourFrontLayoutUpper.bottom.toFloat()
        hourFrontLayoutLower.pivotY = hourFrontLayoutUpper.top.toFloat()
        hourFrontLayoutUpper.pivotX = (hourFrontLayoutUpper.right - (hourFrontLayoutUpper.right - hourFrontLayoutUpper.left) / 2).toFloat()
        hourFrontLayoutLower.pivotX = (hourFrontLayoutUpper.right - (hourFrontLayoutUpper.right - hourFrontLayoutUpper.left) / 2).toFloat()

        hourFrontLayoutUpper
            .animate()
            .setDuration(halfOfAnimationDuration)
            .rotationX(-90f)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction {
                binding.hourUpperDigitLeft.setImageDrawable(binding.hourADigitLeft.drawable)
                binding.hourUpperDigitRight.setImageDrawable(binding.hourADigitRight.drawable)
                hourFrontLayoutUpper.rotationX = 0.0f
                hourFrontLayoutLower.rotationX = 90f
                hourCDrawableLeft?.let{binding.hourLowerDigitLeft.setImageDrawable(it)}
                hourCDrawableRight?.let{binding.hourLowerDigitRight.setImageDrawable(it)}
                // Switched while the lower half is edge-on at 90 degrees, so the change is not
                // seen until it unfolds.
                getAPmDrawable(ctx, toHourCalendar)?.let { binding.hourBApm.setImageDrawable(it) }
                hourFrontLayoutLower
                    .animate()
                    .setDuration(halfOfAnimationDuration)
                    .rotationX(0.0f)
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction {
                        binding.hourCDigitLeft.setImageDrawable(binding.hourLowerDigitLeft.drawable)
                        binding.hourCDigitRight.setImageDrawable(binding.hourLowerDigitRight.drawable)
                    }
                    .start()
            }
            .start()
    }

    /**
     * Each of the two flip stages takes half of animationDuration: 300 ms with the current 600 ms.
     */
    private val halfOfAnimationDuration: Long
        get() = animationDuration / 2

    /**
     * Resolves a drawable by its name at run time, so names built in setTime and the flip methods
     * must match resources in this package.
     */
    private fun getDrawable(ctx: Context, name: String): Drawable? =
            ContextCompat.getDrawable(
                    ctx,
                    ctx.resources.getIdentifier(name, "drawable", ctx.packageName)
            )

    /**
     * HOUR_OF_DAY 0 to 11 picks the am image and 12 to 23 the pm image; e.g. 12:30 is pm.
     */
    private fun getAPmDrawable(ctx: Context, calendar: Calendar): Drawable? =
            ContextCompat.getDrawable(
                    ctx,
                    ctx.resources.getIdentifier(
                            "clock_7_" + if (calendar[Calendar.HOUR_OF_DAY] >= 12) "pm" else "am",
                            "drawable",
                            ctx.packageName
                    )
            )

    /**
     * Calendar.HOUR runs 0 to 11, and 0 becomes 12, so the result is always 1 to 12 and both
     * midnight and noon give 12.
     */
    private fun get12Hour(calendar: Calendar): Int {
        var hour = calendar.get(Calendar.HOUR)
        if (hour == 0) hour = 12
        return hour
    }

    /**
     * Repeated calls return early. The flag is set first so any callback or runnable still running
     * becomes a no-op; stopWeatherRequest runs before appContext is cleared because it needs it,
     * and after scope.cancel this instance cannot be restarted.
     */
    fun cancel() {
        if (isCanceled) return
        isCanceled = true
        handler.removeCallbacksAndMessages(null)
        binding.tipsLayout.animate().cancel()
        stopWeatherRequest()
        stopClock()
        scope.cancel()
        appContext = null
    }

    // 只处理当前这一轮天气请求的回调，过期请求的回调直接忽略
    private fun isWeatherCallbackActive(requestEpoch: Int): Boolean =
        !isCanceled && showWeather && requestEpoch == weatherRequestEpoch
}
