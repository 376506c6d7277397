/*
 * Shows a side panel listing a movie's day-by-day schedule, loaded from the server the first time
 * the view becomes visible. onVisibilityChanged fades the panel in and calls setValues, which runs
 * only once because of isValueInitialized. setValues sets up D-pad handling on the list, shows the
 * loading view and starts listReq. listReq fetches the schedule for movieId, parses its "list"
 * array into TimeItem objects, and then either shows the empty view or installs a TimeListAdapter
 * and moves focus to today's row. The adapter turns each TimeItem into a weekday and date label, a
 * today badge, and VIP and normal range texts.
 */
package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.widget.listener.OnMyKeyListener
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Date

import me.jessyan.autosize.utils.AutoSizeUtils

import org.json.JSONException
import org.json.JSONObject

import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseSelectOptionsView
import xyz.doikki.videocontroller.databinding.LayerTimeTableBinding
import xyz.doikki.videocontroller.databinding.ListItemTimeTableBinding

/**
 * kisimText is passed in at construction and is only written into kisimTextTv during the one-time
 * setup in setValues.
 */
class SelectOptionTimeTable(
    context: Context,
    val kisimText: String? = null
) : BaseSelectOptionsView(context) {
    /**
     * Nullable binding, so every access below goes through binding?.run and is skipped when it is
     * null.
     */
    private var binding: LayerTimeTableBinding? = null
    /**
     * Lazy, so the controller's videoId is read once, on first use in listReq; a missing
     * controller or id gives 0, and listReq then makes no request.
     */
    private val movieId: Int by lazy {
        standardVideoController?.videoId ?: 0
    }

    init {
        binding =
            LayerTimeTableBinding.inflate(LayoutInflater.from(context), this@SelectOptionTimeTable, true)
        // Mirrors the layout direction of the current language so right-to-left languages lay the
        // panel out right to left.
        binding?.root?.layoutDirection = LangManager.getInstance().getLayoutDirection()
        // Starts hidden, so setup and the network request wait until onVisibilityChanged first
        // reports VISIBLE.
        visibility = GONE
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            binding?.run {
                // 200 ms fade from fully transparent to opaque each time the panel is shown.
                ViewAnimator.animate(root)
                    .alpha(0f, 1f)
                    .duration(200)
                    .start()
            }
            // Called on every show, but setValues returns at once after the first successful
            // setup, so the list is fetched only once per view instance.
            setValues()
        }

    }

    private fun setValues() {
        // Guard flag, set at the end of this method, that keeps the listener, layout changes and
        // request from being repeated.
        if (isValueInitialized) return

        binding?.run {
            optionsListView.run {
                layoutManager = LinearLayoutManager(context).apply {
                    // Detached children go back to the recycled pool.
                    recycleChildrenOnDetach = true
                    isSmoothScrollbarEnabled = true
                }
                layoutDirection = LangManager.getInstance().getLayoutDirection()
                setMyOnKeyListener(object : OnMyKeyListener {
                    override fun onKey(
                        keyCode: Int,
                        isNullView: Boolean
                    ): Boolean {
                        // Without a focused view inside this panel there is nothing to move from,
                        // so the key is left unhandled.
                        val currentFocus = this@SelectOptionTimeTable.findFocus() ?: return false
                        when (keyCode) {
                            KeyEvent.KEYCODE_DPAD_DOWN -> {
                                // Looks for the next focusable view below the focused one,
                                // searching only inside the list.
                                var settingFocus =
                                    FocusFinder.getInstance().findNextFocus(optionsListView, currentFocus, View.FOCUS_DOWN)
                                if (settingFocus == null) {
                                    // No further item to focus: scroll by one row height instead
                                    val size = AutoSizeUtils.dp2px(context, 46f)
                                    // Worked example: at a density where 46dp is 138 px and 1dp is
                                    // 3 px, one step scrolls 141 px.
                                    val mlSize = AutoSizeUtils.dp2px(context, 1f)
                                    val bang = size + mlSize
                                    optionsListView.smoothScrollBy(0, bang)
                                    return true
                                }
                                // A target exists, so the move is handed to the list's DPAD_DOWN
                                // and its result is returned as the handled flag.
                                return optionsListView.DPAD_DOWN(settingFocus, 0)
                            }
                            KeyEvent.KEYCODE_DPAD_UP -> {
                                var settingFocus =
                                    FocusFinder.getInstance().findNextFocus(optionsListView, currentFocus, View.FOCUS_UP)
                                // Same fallback as for down, but with a negative distance so the
                                // list scrolls up by one row plus 1dp.
                                if (settingFocus == null) {
                                    val size = AutoSizeUtils.dp2px(context, 46f)
                                    val mlSize = AutoSizeUtils.dp2px(context, 1f)
                                    val bang = size + mlSize
                                    optionsListView.smoothScrollBy(0, -bang)
                                    return true
                                }
                                // Same hand-off as for down, through the list's DPAD_UP.
                                return optionsListView.DPAD_UP(true, settingFocus, 0)
                            }
                            KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT -> {
                                // Left and right only shake the focused row and return true,
                                // marking these keys as handled.
                                playShakeAnim(
                                    currentFocus,
                                    keyCode
                                )
                                return true
                            }
                            else -> return false
                        }
                    }

                    // This overload returns true for every key event it receives.
                    override fun onKey(
                        keyCode: Int,
                        event: KeyEvent?
                    ): Boolean {
                        return true
                    }

                })
            }
            // A null kisimText leaves the header text empty.
            kisimTextTv.text = kisimText
            // The loading view stays visible until listReq succeeds or setEmptyView hides it.
            listLoadingView.show()
            listReq()
            // Fixed widths and padding are set in code through AutoSizeUtils, so they scale with
            // the screen the same way as the row heights used for scrolling.
            rootSideView.run { updateLayoutParams { width = AutoSizeUtils.dp2px(context, 440f) } }
            listLoadingView.run {
                updateLayoutParams {
                    width = AutoSizeUtils.dp2px(context, 40f)
                    height = AutoSizeUtils.dp2px(context, 40f)
                }

                // Pushes the 40dp spinner 200dp down from the top of its area.
                updatePadding(top = AutoSizeUtils.dp2px(context, 200f))
            }
        }
        // Set even if listReq returned early because movieId was 0, so a later show will not retry
        // the request.
        this@SelectOptionTimeTable.isValueInitialized = true
    }

    /**
     * Shared exit path for every failure: request error, bad JSON, missing or empty "list", or
     * nothing parsed.
     */
    private fun setEmptyView() {
        binding?.run {
            listLoadingView?.hide()
            emptyView?.visibility = View.VISIBLE
        }
    }

    private fun listReq() {
        // Zero or negative ids make no request, so neither the empty view nor a list appears.
        if (movieId <= 0) return
        RetrofitHelper.getInstance(context)
            .getRequest(
                "/api/NewMovieController/getUpdateStrategy?movie_id=$movieId",
                object : HttpCallback<Any> {

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        setEmptyView()
                    }

                    override fun onSuccess(jsnData: BasePojo<Any>?) {
                        // Only code 1 counts as success; any other code leaves the loading view as
                        // it is.
                        if (jsnData?.code == 1) {
                            // data is turned back into text and parsed again, so only JSON that
                            // can be read as an object gets through.
                            val jsonObject: JSONObject = try {
                                JSONObject("${jsnData.data}")
                            } catch (e: JSONException) {
                                setEmptyView()
                                return
                            }
                            // optJSONArray returns null when "list" is absent or not an array, and
                            // that also shows the empty view.
                            val jsonArray =
                                jsonObject.optJSONArray("list") ?: run {
                                    setEmptyView()
                                    return
                                }
                            if (jsonArray.length() == 0) {
                                setEmptyView()
                                return
                            }
                            // The array is serialized to a string and parsed by Gson into TimeItem
                            // objects, using the field names set by @SerializedName.
                            val dataList = GsonUtils.parseJsonArrayWithGson<TimeItem>(
                                "$jsonArray",
                                TimeItem::class.java
                            )
                            if (dataList.isNullOrEmpty()) {
                                setEmptyView()
                                return
                            }
                            binding?.run {
                                optionsListView?.run {
                                    // The list itself cannot take focus, so focus lands on its
                                    // rows.
                                    isFocusable = false
                                    isFocusableInTouchMode = false
                                    // dataList becomes the adapter's own list, the same one that
                                    // addNewData appends to.
                                    adapter = TimeListAdapter(context, dataList)
                                    if (dataList.isNullOrEmpty().not()) {
                                        // Scroll to today's entry (or the first one) and focus it
                                        post {
                                            // Today's date in yyyy-MM-dd format, the same format
                                            // onBindViewHolder compares day against.
                                            val now = SimpleDateFormat("yyyy-MM-dd").format(Date())
                                            // indexOfFirst returns -1 when no row matches today,
                                            // and takeIf turns that into 0, the first row.
                                            val index =
                                                dataList.indexOfFirst { it.day == now }.takeIf { it >= 0 } ?: 0
                                            // The first post runs after the adapter is set.
                                            // Example: index 5 with 46dp being 138 px scrolls row
                                            // 5 to 276 px below the top, two row heights down.
                                            if ((adapter?.itemCount ?: 1) > index) {
                                                (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                                                    index,
                                                    AutoSizeUtils.dp2px(context, 46f) * 2
                                                )
                                                // Posted again because the row at index exists only
                                                // after the scroll has been laid out;
                                                // findViewByPosition returns null before that.
                                                post {
                                                    (layoutManager as? LinearLayoutManager)
                                                        ?.findViewByPosition(index)?.requestFocus()
                                                }
                                            }
                                        }
                                    }
                                }
                                // Hidden only on the success path; the failure paths hide it in
                                // setEmptyView.
                                listLoadingView.hide()
                            }
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                    }

                    override fun onNext(t: String?) {
                        super.onNext(t)
                    }
                })
    }

    override fun onMyDetachedFromWindow() {
        super.onMyDetachedFromWindow()
    }

    /**
     * Holds the inflated row binding so onBindViewHolder can reach its views.
     */
    class TimeListViewHolder(
        var itemBinding: ListItemTimeTableBinding
    ) : RecyclerView.ViewHolder(itemBinding.root)

    /**
     * Inner class, so it can reach the outer view's members; click and focus callbacks are
     * implemented with empty bodies.
     */
    inner class TimeListAdapter(
        var context: Context,
        var timeList: MutableList<TimeItem>
    ) : RecyclerView.Adapter<TimeListViewHolder>(), View.OnClickListener, View.OnFocusChangeListener {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): TimeListViewHolder {
            return TimeListViewHolder(
                itemBinding = ListItemTimeTableBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        /**
         * The views are recycled, so every branch sets the badge and all three texts, and no
         * earlier row's values are left behind.
         */
        override fun onBindViewHolder(
            holder: TimeListViewHolder,
            position: Int
        ) {
            val timeItem = timeList[position]
            holder.itemBinding.run {
                // A new formatter is made for each bind; a matching day shows the today badge, and
                // any other day clears it with 0.
                if (timeItem.day == SimpleDateFormat("yyyy-MM-dd").format(Date())) {
                    root.setBadge(R.drawable.ic_badge_today)
                }else{
                    root.setBadge(0)
                }
                // weekDay 0 to 6 picks a day name in one of two languages, chosen by isUg; any
                // other value leaves only the date line.
                dateTv.text = "${when (timeItem.weekDay) {
                    1 -> if (LangManager.getInstance().isUg) "دۈشەنبە" else "星期一"
                    2 -> if (LangManager.getInstance().isUg) "سەيشەنبە" else "星期二"
                    3 -> if (LangManager.getInstance().isUg) "چارشەنبە" else "星期三"
                    4 -> if (LangManager.getInstance().isUg) "پەيشەنبە" else "星期四"
                    5 -> if (LangManager.getInstance().isUg) "جۈمە" else "星期五"
                    6 -> if (LangManager.getInstance().isUg) "شەنبە" else "星期六"
                    0 -> if (LangManager.getInstance().isUg) "يەكشەنبە" else "星期天"
                    else -> ""
                }}\n${timeItem.day}"

                // A 0 at either end means no range and shows "-". If end is greater than start,
                // for example 3 and 5, it shows "3~5"; if they are equal, for example 4 and 4,
                // only the start is shown.
                if (timeItem.vipStart != 0 && timeItem.vipEnd != 0) {
                    vipTv.text = if ((timeItem.vipEnd - timeItem.vipStart) > 0) String.format(LangManager.getString(
                        R.string.tv_kisim),
                        "${timeItem.vipStart}~${timeItem.vipEnd}") else String.format(
                        LangManager.getString(
                        R.string.tv_kisim),
                        timeItem.vipStart)
                } else {
                    vipTv.text = "-"
                }
                // Same rule as the VIP range, applied to the normal start and end.
                if (timeItem.normalStart != 0 && timeItem.normalEnd != 0) {
                    normalTv.text = if ((timeItem.normalEnd - timeItem.normalStart) > 0) String.format(LangManager.getString(
                        R.string.tv_kisim),
                        "${timeItem.normalStart}~${timeItem.normalEnd}") else String.format(
                        LangManager.getString(
                        R.string.tv_kisim),
                        timeItem.normalStart)
                } else {
                    normalTv.text = "-"
                }

            }
        }

        override fun getItemCount(): Int {
            return timeList.size
        }

        /**
         * Appends and notifies only the newly inserted range, starting at the old size; for
         * example, adding 3 items to 7 inserts positions 7 to 9.
         */
        fun addNewData(newCommentList: List<TimeItem>) {
            val positionStart = timeList.size
            timeList.addAll(newCommentList)
            notifyItemRangeInserted(positionStart, newCommentList.size)
        }

        override fun onClick(v: View) {

        }

        override fun onFocusChange(v: View, hasFocused: Boolean) {

        }
    }

    /**
     * Gson target for one entry of the "list" array; fields without a matching JSON key keep the
     * defaults shown.
     */
    class TimeItem {
        @SerializedName("is_limited_free")
        var isLimitedFree: Int? = 0

        @SerializedName("limited_free_start")
        var limitedFreeStart: Int? = 0

        @SerializedName("limited_free_end")
        var limitedFreeEnd: Int? = 0

        var day: String? = null

        /**
         * Defaults to 1 when the JSON leaves it out.
         */
        @SerializedName("week_day")
        var weekDay: Int = 1

        @SerializedName("vip_end")
        var vipEnd: Int = 0

        @SerializedName("vip_start")
        var vipStart: Int = 0

        @SerializedName("vip_desc")
        var vipDesc: String? = null

        @SerializedName("normal_desc")
        var normalDesc: String? = null

        @SerializedName("normal_end")
        var normalEnd: Int = 0

        @SerializedName("normal_start")
        var normalStart: Int = 0


    }
}
