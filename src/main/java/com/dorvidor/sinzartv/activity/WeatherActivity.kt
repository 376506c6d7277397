/*
 * Shows a weather screen for a TV-style, D-pad driven UI. With no saved location id it asks the
 * server for a suggested city, loads that city's icon and waits for the user to confirm it or pick
 * another. With a saved id it fetches and draws the full forecast right away. getWeatherData is
 * the one place that turns a location id into a server response and then into the center view and
 * the hour and day grids. dispatchKeyEvent moves focus and pages the view pager, mirroring left
 * and right for RTL languages.
 */
package com.dorvidor.sinzartv.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.screensaver.Clock7Activity
import com.dorvidor.sinzartv.App
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.ActivityWeatherBinding
import com.dorvidor.sinzartv.databinding.ListItemWeatherDayBinding
import com.dorvidor.sinzartv.databinding.ListItemWeatherHourBinding
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.weather.ViewUtils
import com.dorvidor.weather.model.DayDataItem
import com.dorvidor.weather.model.HourDataItem
import com.dorvidor.weather.model.WeatherData
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.utils.GlideUtils

import java.util.ArrayList

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Activity whose view state is driven by two server callbacks. Focus on clLocation stays off until
 * a full weather load succeeds.
 */
class WeatherActivity : BaseActivity() {
    lateinit var binding: ActivityWeatherBinding
    /**
     * Not read or written anywhere in this class.
     */
    private var lastSelectedIndicator: View? = null
    /**
     * -1 means no location has been chosen. initView, the city-data callback and onActivityResult
     * all overwrite it.
     */
    private var locationId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWeatherBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        // The layout direction is set before initView builds the weather view, so the children are
        // laid out in the language's direction.
        binding.root.setLayoutDirection(LangManager.getInstance().getLayoutDirection())

        initView()
    }

    /**
     * Draws an empty weather view first (null data), then picks one of two paths based on whether
     * a location id is saved in preferences.
     */
    private fun initView() {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.gravity = Gravity.CENTER
        // Placeholder: passing null as the weather data draws the center view before any server
        // response arrives.
        ViewUtils.initView(binding.centerChildParent, layoutParams, null, App.getInstance().isLowSdk(), "#1D2837")

        // After 2000 ms, focus is taken off both grids so D-pad navigation does not stop on them.
        // The isFinishing and isDestroyed check skips this when the screen is already closing.
        lifecycleScope.launch {
            delay(2000)
            if (!isFinishing && !isDestroyed) {
                binding.hourList.isFocusable = false
                binding.hourList.isFocusableInTouchMode = false
                binding.dayList.isFocusable = false
                binding.dayList.isFocusableInTouchMode = false
            }
        }

        binding.clTime.setOnClickListener {
            startActivity(Intent(this, Clock7Activity::class.java))
        }

        binding.clLocation.setOnClickListener {
            goLocationSelect()
        }
        // A negative stored id (default -1) sends the screen down the first-run path, which asks
        // the server to suggest a city.
        locationId = SPUtils.getInt(this, "user_config", "weather_location_id", -1)
        if (locationId < 0) {
            // Hides the pager and blocks focus on the location button while the suggestion loads.
            binding.pagerLayout.visibility = View.GONE
            binding.clLocation.isFocusable = false
            binding.clLocation.isFocusableInTouchMode = false
            binding.loading.show()
            getRequest("/api/Weather/getCityData", object : HttpCallback<Any> {
                override fun onComplete() {
                    binding.loading.hide()
                }

                override fun onSuccess(jsnData: BasePojo<Any>) {
                    if (jsnData.code == 1 && jsnData.data != null) {
                        try {
                            val jsonObject1 = JSONObject(jsnData.data.toString())
                            val location_data = jsonObject1.optJSONObject("location_data")
                            // A successful response without location_data shows the server message
                            // and stops. The loading view is still hidden by onComplete.
                            if (location_data == null) {
                                CustomToast.makeText(this@WeatherActivity, jsnData.msg ?: "", Toast.LENGTH_LONG).show()
                                return
                            }
                            locationId = location_data.optInt("Location_ID")
                            var location_name: String? = location_data.optString("Location_Name", null)
                            var ZH_location_name: String? = location_data.optString("Location_Name_ZH")

                            findViewById<View>(R.id.loc_confirm_lyt)?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.name_tv)?.text = location_name

                            // firstInit = true only loads the weather icon for the suggested city.
                            // The full forecast waits for confirmation.
                            getWeatherData(locationId, true)

                            // Confirming saves the id and both language names under the same keys
                            // the else branch reads later, then reloads with the full UI.
                            findViewById<View>(R.id.loc_confirm_btn)?.setOnClickListener {
                                binding.clLocation.text = location_name
                                SPUtils.saveInt(this@WeatherActivity, "user_config",
                                    "weather_location_id", locationId)
                                SPUtils.saveString(this@WeatherActivity, "user_config",
                                    "weather_location_name", location_name)
                                SPUtils.saveString(this@WeatherActivity, "user_config",
                                    "weather_location_name_zh", ZH_location_name)
                                getWeatherData(locationId, false)
                            }
                            lifecycleScope.launch(block = WeatherActivityFocusConfirmButtonClosure(this@WeatherActivity))
                            findViewById<View>(R.id.loc_change_btn)?.setOnClickListener {
                                goLocationSelect()
                            }
                        } catch (exception: Throwable) {

                        }
                    } else {
                        // When the server reports failure or returns no data, the user picks a
                        // location by hand.
                        goLocationSelect()
                    }
                }
            })
        } else {
            // Picks which saved name to show from the UI language. If nothing is saved, the label
            // shows "N/A".
            val isUgzu = LangManager.getInstance().isUg
            val location_name = if (isUgzu) "weather_location_name" else "weather_location_name_zh"
            binding.clLocation.text = SPUtils.getString(this, "user_config", location_name, "N/A")
            // 获取天气数据信息
            getWeatherData(locationId)
        }
    }

    /**
     * Request code 100 must match the check in onActivityResult, or the chosen location is
     * ignored.
     */
    private fun goLocationSelect() {
        startActivityForResult(Intent(this, WeatherLocationActivity::class.java), 100)
    }

    /**
     * When firstInit is false, the screen is cleared to a loading state and then fully redrawn on
     * success. When it is true, only the icon is updated, and the confirm layout shown by the
     * caller stays visible.
     */
    private fun getWeatherData(locationId: Int, firstInit: Boolean = false) {
        // Focus on the location button is blocked for the whole request. Only the non-first-init
        // success branch turns it back on.
        binding.clLocation.isFocusable = false
        binding.clLocation.isFocusableInTouchMode = false
        if (!firstInit) {
            binding.centerView.visibility = View.GONE
            binding.loading.show()
            findViewById<ImageView>(R.id.icon_iv)?.isFocusable = false
            findViewById<View>(R.id.numbers_lyt)?.visibility = View.GONE
            findViewById<View>(R.id.loc_confirm_lyt)?.visibility = View.GONE
            binding.pagerLayout.visibility = View.GONE
        }
        getRequest(
            "/api/Weather/getWeather?location_id=$locationId",
            object : HttpCallback<Any> {
                override fun onComplete() {
                    binding.loading.hide()
                }

                override fun onSuccess(jsnData: BasePojo<Any>) {
                    if (jsnData.code == 1 && jsnData.data != null) {
                        try {
                            // The target type comes from WeatherActivityWeatherDataTypeClosure.
                            // Any exception from parsing or view binding is caught below and
                            // leaves the screen as it is.
                            val weatherData = GsonUtils.parseJsonWithGson<WeatherData>(
                                jsnData.data.toString(),
                                WeatherActivityWeatherDataTypeClosure().type
                            )
                            val locationIcon = findViewById<ImageView>(R.id.icon_iv)
                            if (firstInit) {
                                findViewById<View>(R.id.numbers_lyt)?.visibility = View.GONE
                                binding.pagerLayout.visibility = View.GONE
                                locationIcon?.let { GlideUtils.load(it, weatherData.hourData?.get(0)?.icon) }
                            } else {
                                binding.centerView.visibility = View.VISIBLE
                                binding.clLocation.isFocusable = true
                                binding.clLocation.isFocusableInTouchMode = true
                                locationIcon?.isFocusable = false
                                // Redraws the center view with real data, using the same layout
                                // parameters and color as the placeholder in initView.
                                ViewUtils.initView(
                                    binding.centerChildParent,
                                    FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.WRAP_CONTENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT
                                    ),
                                    weatherData,
                                    App.getInstance().isLowSdk(),
                                    "#1D2837"
                                )

                                // Stores the hourly list as JSON under "weather_hours_data",
                                // keeping null fields in the output.
                                SPUtils.saveString(this@WeatherActivity, "user_config", "weather_hours_data",
                                    GsonUtils.toJsonWithSerializeNulls(weatherData.hourData))
                                binding.pagerLayout.visibility = View.GONE

                                binding.hourList.layoutManager = GridLayoutManager(this@WeatherActivity, 2)
                                binding.hourList.isFocusable = false
                                binding.hourList.isFocusableInTouchMode = false
                                // Shows at most six entries in two columns. For example, 24 hourly
                                // items become subList(0, 6), wrapped in a new ArrayList because
                                // the adapter takes an ArrayList. A null list leaves the grid
                                // without an adapter.
                                binding.hourList.adapter = weatherData.hourData?.let { hourData ->
                                    if (hourData.size > 6) HourDataListAdapter(ArrayList(hourData.subList(0, 6)))
                                    else HourDataListAdapter(hourData)
                                }
                                binding.dayList.layoutManager = GridLayoutManager(this@WeatherActivity, 2)
                                binding.dayList.adapter = weatherData.dayData?.let { dayData ->
                                    if (dayData.size > 6) DayDataListAdapter(ArrayList(dayData.subList(0, 6)))
                                    else DayDataListAdapter(dayData)
                                }
                            }

                        } catch (exception: Throwable) {

                        }
                    } else {
                        // Any failed weather response shows the server message and closes the
                        // activity.
                        CustomToast.makeText(this@WeatherActivity, jsnData.msg?:"", Toast.LENGTH_LONG).show()
                        finish()
                    }
                }
            })
    }

    /**
     * Only ACTION_DOWN events are handled here. Focus moves from the time or location button into
     * the pager, but only while pagerLayout is visible. Once the pager has focus, left and right
     * change pages. Returning true consumes the key. Everything else goes to the default handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val currentFocus = getCurrentFocus() ?: return super.dispatchKeyEvent(event)
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if ((currentFocus.id == R.id.cl_time || currentFocus.id == R.id.cl_location)
                        && binding.pagerLayout.visibility == View.VISIBLE) {
                        binding.viewPagerContainer.requestFocus()
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Left from the time button reaches the pager only in RTL. Right does so only
                    // in LTR, which matches the side the pager sits on in each direction.
                    if (currentFocus.id == R.id.cl_time) {
                        if (LangManager.getInstance().isRtl && binding.pagerLayout.visibility == View.VISIBLE) {
                            binding.viewPagerContainer.requestFocus()
                            return true
                        }
                    }
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (currentFocus.id == R.id.cl_time) {
                        if (!LangManager.getInstance().isRtl && binding.pagerLayout.visibility == View.VISIBLE) {
                            binding.viewPagerContainer.requestFocus()
                            return true
                        }
                    }
                }
            }
            if (currentFocus.id == R.id.view_pager_container) {
                val isRtl = LangManager.getInstance().isRtl
                when (event.keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        // In RTL the pages run right to left, so left moves to the next page. In
                        // LTR it moves to the previous one.
                        if (isRtl) {
                            nextPage()
                        } else {
                            prevPage()
                        }
                        return true
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if (isRtl) {
                            prevPage()
                        } else {
                            nextPage()
                        }
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Stops at the last page. For example, with 3 pages at index 2, 3 > 2 returns without moving.
     */
    fun nextPage() {
        if (binding.viewPager.adapter == null) return
        val currentItem = binding.viewPager.currentItem + 1
        if (currentItem > binding.viewPager.adapter!!.itemCount - 1) {
            return
        }
        binding.viewPager.currentItem = currentItem
    }

    /**
     * Stops at the first page. At index 0 the target is -1, so nothing changes.
     */
    fun prevPage() {
        if (binding.viewPager.adapter == null) return
        val currentItem = binding.viewPager.currentItem - 1
        if (currentItem < 0) {
            return
        }
        binding.viewPager.currentItem = currentItem
    }

    /**
     * Handles the result of the picker started by goLocationSelect. A missing or -1 id leaves the
     * screen unchanged. Otherwise the full weather is reloaded and the label is updated.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == RESULT_OK) {
            locationId = data?.getIntExtra("location_id", -1) ?: -1
            if (locationId == -1) return
            val location_name = data?.getStringExtra("location_name") ?: ""
            getWeatherData(locationId)
            binding.clLocation.text = location_name
        }
    }

    // 小时列表
    inner class HourDataListAdapter(var hourListData: ArrayList<HourDataItem>) : RecyclerView.Adapter<HourListViewHolder>() {

        /**
         * Each row inflates its own binding. The holder keeps it so onBindViewHolder can update
         * rows without looking up views.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HourListViewHolder {
            val itemBinding = ListItemWeatherHourBinding.inflate(layoutInflater, parent, false)
            return HourListViewHolder(itemBinding)
        }

        /**
         * Row 0 is labelled as the current hour and highlighted. Other rows are formatted from
         * item.fxTime.hours. The background and selected state are set for every position, because
         * recycled holders would otherwise keep row 0's highlight.
         */
        override fun onBindViewHolder(holder: HourListViewHolder, position: Int) {
            val item = hourListData[position]
            val itemBinding = holder.itemBinding
            itemBinding.textTv.setText(if (position == 0) LangManager.getString(R.string.w_at_now) else String.format(LangManager.getString(R.string.w_at_hour), item.fxTime.hours))
            itemBinding.tempTv.setText("${item.temp}°")
            GlideUtils.load(itemBinding.iconIv, item.icon)
            holder.itemBinding.root.background = ContextCompat.getDrawable(holder.itemBinding.root.context, if (position == 0) R.drawable.weather_list_bg else R.color.transparent)
            holder.itemBinding.root.isSelected = position == 0
        }

        override fun getItemCount(): Int {
            return hourListData.size
        }
    }

    /**
     * A plain nested class: it needs nothing from the activity, unlike the inner adapters.
     */
    class HourListViewHolder(var itemBinding: ListItemWeatherHourBinding) : RecyclerView.ViewHolder(itemBinding.root)


    // 天列表
    inner class DayDataListAdapter(var dayListData: ArrayList<DayDataItem>) : RecyclerView.Adapter<DayListViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayListViewHolder {
            val itemBinding = ListItemWeatherDayBinding.inflate(layoutInflater, parent, false)
            return DayListViewHolder(itemBinding)
        }

        /**
         * Same highlight rule as the hour rows: only position 0 gets the list background and the
         * selected state.
         */
        override fun onBindViewHolder(holder: DayListViewHolder, position: Int) {
            val item = dayListData[position]
            val itemBinding = holder.itemBinding
            // Forced LTR so the min and max temperatures keep the same order inside RTL layouts.
            itemBinding.tempContainer.layoutDirection = View.LAYOUT_DIRECTION_LTR
            // A null fxDate falls back to 0, so it gets the same weekday name as a day value of 0.
            itemBinding.textTv.setText(getDayName(position, item.fxDate?.day?:0))
            itemBinding.tempMinTv.setText("${item.tempMin}°")
            itemBinding.tempMaxTv.setText("${item.tempMax}°")
            GlideUtils.load(itemBinding.iconIv, item.iconDay)
            holder.itemBinding.root.background = ContextCompat.getDrawable(holder.itemBinding.root.context, if (position == 0) R.drawable.weather_list_bg else R.color.transparent)
            holder.itemBinding.root.isSelected = position == 0
        }

        override fun getItemCount(): Int {
            return dayListData.size
        }

        /**
         * Position 0 always gets the language's word for the first day, whatever its date. Other
         * rows map day values 0 to 6 to a Uyghur or Chinese weekday name, chosen by
         * LangManager.isUg. Any other value gives an empty label.
         */
        private fun getDayName(position: Int, fxDate: Int): String {
            if (position == 0) {
                return if (LangManager.getInstance().isUg) "بۈگۈن" else "今天"
            }
            return when (fxDate) {
                0 -> {
                    if (LangManager.getInstance().isUg) "يەكشەنبە" else "星期天"
                }

                1 -> {
                    if (LangManager.getInstance().isUg) "دۈشەنبە" else "星期一"
                }

                2 -> {
                    if (LangManager.getInstance().isUg) "سەيشەنبە" else "星期二"
                }

                3 -> {
                    if (LangManager.getInstance().isUg) "چارشەنبە" else "星期三"
                }

                4 -> {
                    if (LangManager.getInstance().isUg) "پەيشەنبە" else "星期四"
                }

                5 -> {
                    if (LangManager.getInstance().isUg) "جۈمە" else "星期五"
                }

                6 -> {
                    if (LangManager.getInstance().isUg) "شەنبە" else "星期六"
                }

                else -> {
                    ""
                }
            }
        }
    }

    /**
     * An inner class here, while HourListViewHolder is nested. Neither holder uses the activity
     * instance.
     */
    inner class DayListViewHolder(var itemBinding: ListItemWeatherDayBinding) : RecyclerView.ViewHolder(itemBinding.root)
}
