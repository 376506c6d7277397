/*
 * Shows a paged horizontal list of the user's VIP orders, a fixed row of two purchase shortcuts
 * and a header line describing VIP status. onCreate reads the task id, builds both lists in
 * initView, then orderReq fetches page 1. Each successful page is appended to VipCardListAdapter,
 * and the first success installs a load-more listener that requests the following pages. Failed or
 * empty responses go to showPageEmpty, which during load-more only sets emptyLoadMore so loading
 * stops. Otherwise it shows the empty page and focuses the first shortcut.
 */
package com.dorvidor.sinzartv.activity

import android.app.ActivityManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ActivityMyOrderInfoBinding
import com.dorvidor.sinzartv.databinding.ListItemBuyCardBinding
import com.dorvidor.sinzartv.databinding.ListItemOrderInfoBinding
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.MyLogger
import com.dorvidor.widget.utils.FrescoUtils
import com.google.gson.annotations.SerializedName

/**
 * Screen state lives in the three fields below; both adapters are inner classes so they can reach
 * frescoUtils and the status helpers.
 */
class MyOrderInfoActivity : BaseActivity() {
    private lateinit var binding: ActivityMyOrderInfoBinding
    /**
     * Task id from the task_id extra, 0 when absent; finish ignores values that are not positive.
     */
    private var myTaskId = 0
    /**
     * 1-based number of the page most recently requested.
     */
    private var page = 1
    /**
     * Set once a load-more request returns nothing usable; after that the load-more listener
     * returns early, so no further pages are fetched.
     */
    private var emptyLoadMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyOrderInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Assigned before any binding happens, because onBindViewHolder loads order images through
        // it.
        frescoUtils = FrescoUtils()

        myTaskId = intent.getIntExtra("task_id", 0)
        initView()
        orderReq()
    }

    /**
     * A fresh load resets page to 1 and shows the loader; a load-more adds one. For example, after
     * the first load page is 1, so the first load-more requests page 2.
     */
    private fun orderReq(loadMore: Boolean = false) {
        if (!loadMore) {
            showPageLoading()
        }
        page = if (loadMore) page + 1 else 1

        getRequest("api/UserCenter/vipOrderList?page=$page", object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>?) {
                MyLogger.printJson(jsnData?.data?.toString())
                if (jsnData == null) {
                    showPageEmpty(loadMore)
                    return
                }
                // A response code other than 1 counts as no data.
                if (jsnData.code != 1) {
                    showPageEmpty(loadMore)
                    return
                }
                if (jsnData.data == null) {
                    showPageEmpty(loadMore)
                    return
                }

                // Any exception while parsing or binding is turned into the empty state for this
                // request.
                try {
                    // If parsing yields null, the page is treated as empty.
                    val data: PagerData = GsonUtils.parseJsonWithGson(jsnData.data.toString(), MyOrderInfoActivityPagerDataTypeClosure().type) ?: run {
                        showPageEmpty(loadMore)
                        return
                    }

                    // A page with a null or empty list also ends in showPageEmpty, which is how
                    // load-more learns there is nothing left.
                    if (data.data == null || data.data!!.isEmpty()) {
                        showPageEmpty(loadMore)
                        return
                    }

                    (binding.vipCardList.adapter as? VipCardListAdapter)?.add(data.data ?: ArrayList())

                    // The listener is installed only on the first successful page, so one listener
                    // drives all later pages.
                    if (!loadMore) {
                        binding.vipCardList.setStackLoadMoreListener {
                            if (emptyLoadMore) return@setStackLoadMoreListener
                            orderReq(true)
                        }
                        // post defers focusing until the RecyclerView has laid out the newly added
                        // items.
                        binding.vipCardList.post { binding.vipCardList.focusFirstItem() }
                        showPageContent()
                    } else if (data.data!!.isNotEmpty()) {
                        // After new items are appended, the list is scrolled 200 pixels back
                        // toward its start.
                        binding.vipCardList.post { binding.vipCardList.smoothScrollBy(-200, 0) }
                    }
                } catch (e: Throwable) {
                    showPageEmpty(loadMore)
                }
            }
        })
    }

    /**
     * During load-more, only the flag is set and the cards already shown stay visible.
     */
    fun showPageEmpty(loadMore: Boolean) {
        if (loadMore) {
            emptyLoadMore = true
            return
        }

        // With no orders, D-pad focus is moved to the first purchase shortcut so the screen still
        // has a focused item.
        binding.otherPayList?.post {
            val childAt = binding.otherPayList?.getChildAt(0)
            childAt?.requestFocus()
        }

        super.showPageEmpty(LangManager.getString(R.string.data_empty))
    }

    private fun initView() {
        binding.run {
            vipCardList.layoutManager = LinearLayoutManager(this@MyOrderInfoActivity, LinearLayoutManager.HORIZONTAL, false)
            vipCardList.adapter = VipCardListAdapter(ArrayList())
            // Pressing down at the edge of the order list moves focus to the shortcut row;
            // returning true consumes the key, and other directions fall through.
            vipCardList.setBoundaryListener { keyCode, _ ->
                if (keyCode == View.FOCUS_DOWN) {
                    binding.otherPayList.getChildAt(0)?.requestFocus()
                    true
                } else false
            }

            otherPayList.layoutManager = LinearLayoutManager(this@MyOrderInfoActivity, LinearLayoutManager.HORIZONTAL, false)
            otherPayList.adapter = OtherCardListAdapter()

            val user = ModelUtils.getInstance().user
            // The header is chosen by the sign of vipDay: positive shows the expiry date, negative
            // shows the days since expiry (vipDay -3 shows 3), and zero or a missing vipInfo shows
            // one of two texts depending on whether a user exists.
            if (user != null && user.vipInfo != null && user.vipInfo!!.vipDay > 0) {
                // The left-to-right embedding character keeps the date reading left to right
                // inside right-to-left text.
                vipTitleSumTv.text = String.format(
                    LangManager.getString(R.string.vip_expir_at_time),
                    "\u202a" + user.vipInfo!!.endTimeString()
                )
            } else if (user != null && user.vipInfo != null && user.vipInfo!!.vipDay < 0) {
                vipTitleSumTv.text = String.format(LangManager.getString(R.string.vip_expired_at_days), -user.vipInfo!!.vipDay)
            } else {
                vipTitleSumTv.text = if (user == null) {
                    LangManager.getString(R.string.enjoy_all_movie_after_vip)
                } else {
                    LangManager.getString(R.string.not_vip_yet)
                }
            }
        }
    }

    /**
     * 将pay_time的前8位格式化为yyyy-MM-dd
     */
    private fun formatPayTime(payTime: String?): String {
        // Only the first eight characters are used, split 4/2/2 into year, month and day; anything
        // after them is dropped, and null or shorter input gives an empty string. The characters
        // are not checked to be digits.
        if (payTime.isNullOrEmpty() || payTime.length < 8) return ""
        val year = payTime.substring(0, 4)
        val month = payTime.substring(4, 6)
        val day = payTime.substring(6, 8)
        return "$year-$month-$day"
    }

    /**
     * Maps status codes 0 to 4 to a label in Uyghur when isUg is set, otherwise in Chinese; any
     * other code yields empty text.
     */
    private fun getStatusText(status: Int): String {
        return when (status) {
            0 -> if (LangManager.getInstance().isUg) "تۆلەنمىگەن" else "待支付"
            1 -> if (LangManager.getInstance().isUg) "تۆلەندى" else "支付成功"
            2 -> if (LangManager.getInstance().isUg) "ۋاقتى ئۆتكەن" else "已过期"
            3 -> if (LangManager.getInstance().isUg) "قايتۇرۇلدى" else "已退款"
            4 -> if (LangManager.getInstance().isUg) "ئۇزارتىلدى" else "续费订单"
            else -> ""
        }
    }

    /**
     * Uses the same codes as getStatusText; unknown codes fall back to gray.
     */
    private fun getStatusColor(status: Int): Int {
        return when (status) {
            0 -> ContextCompat.getColor(this, android.R.color.holo_orange_light)  // 待支付
            1 -> ContextCompat.getColor(this, R.color.success_green)     // 支付成功
            2 -> ContextCompat.getColor(this, android.R.color.darker_gray)    // 已过期
            3 -> ContextCompat.getColor(this, android.R.color.holo_red_light)   // 已退款
            4 -> ContextCompat.getColor(this, R.color.success_green)     // 续费订单
            else -> ContextCompat.getColor(this, android.R.color.darker_gray)
        }
    }

    override fun finish() {
        super.finish()
        // After closing, if the extra named a different task, that task is brought to the front.
        if (myTaskId > 0 && myTaskId != taskId) {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.moveTaskToFront(myTaskId, 0)
        }
    }

    inner class VipCardListAdapter(var orderListData: ArrayList<OrderListItem>) :
        RecyclerView.Adapter<VipCardListViewHolder>() {

        /**
         * An empty list gets a full refresh; otherwise only the new range is announced, starting
         * at the old size. For example, 15 existing items plus 15 new ones insert positions 15 to
         * 29.
         */
        fun add(listData: ArrayList<OrderListItem>) {
            val oldSize = orderListData.size
            orderListData.addAll(listData)
            if (oldSize == 0) {
                notifyDataSetChanged()
            } else {
                notifyItemRangeInserted(oldSize, listData.size)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipCardListViewHolder {
            val binding = ListItemOrderInfoBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return VipCardListViewHolder(binding)
        }

        override fun onBindViewHolder(holder: VipCardListViewHolder, position: Int) {
            val item = orderListData[position]
            holder.itemBinding.run {
                // A space separates the number from the unit word only in Uyghur mode.
                orderDayTv.text =  "${item.day}${if (LangManager.getInstance().isUg) " " else ""}" + LangManager.getString("day")
                orderTimeTv.text = LangManager.getString("time_") + " \u202a" + formatPayTime(item.payTime)

                orderStatusTv.text = getStatusText(item.status)
                // The focused state is listed first because a ColorStateList returns the first
                // matching entry; the empty array is the default used when the card is not
                // focused.
                orderStatusTv.setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_focused), intArrayOf()), intArrayOf(Color.BLACK, getStatusColor(item.status)))) // black on the focused card, as its other lines

                orderNoTv.text = item.outTradeNo ?: ""

                // A missing amount leaves just the currency sign.
                orderPriceTv.text = "¥ ${item.paidAmount ?: ""}"

                val imgUrl = Constants.getUrl(root.context, item.img ?: "")
                frescoUtils?._load(orderImgSdv, imgUrl)
            }
        }

        override fun getItemCount(): Int = orderListData.size
    }

    class VipCardListViewHolder(var itemBinding: ListItemOrderInfoBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    /**
     * Name and purchase type for one shortcut card; the type picks both the icon and the target of
     * goPurchaseList.
     */
    data class CardType(val name: String, var type: Int)

    inner class OtherCardListAdapter : RecyclerView.Adapter<OtherCardListViewHolder>() {

        /**
         * Fixed list of two shortcuts, type 1 and type 2; it is built once per adapter with the
         * current language's strings.
         */
        private val cardArray = arrayListOf(
            CardType(LangManager.getString(R.string.buy_card_third), 1),
            CardType(LangManager.getString(R.string.buy_card_ticket), 2)
        )

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherCardListViewHolder {
            val binding = ListItemBuyCardBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return OtherCardListViewHolder(binding)
        }

        override fun onBindViewHolder(holder: OtherCardListViewHolder, position: Int) {
            val context = holder.itemBinding.nameTv.context
            val card = cardArray[position]

            holder.itemBinding.run {
                nameTv.text = card.name
                // Any type without a branch gets no icon.
                iconIv.setImageDrawable(when (card.type) {
                    0 -> ContextCompat.getDrawable(context, R.drawable.ic_buy_film_large)
                    1 -> ContextCompat.getDrawable(context, R.drawable.ic_buy_third_large)
                    2 -> ContextCompat.getDrawable(context, R.drawable.ic_buy_ticket_large)
                    else -> null
                })
            }

            // A click passes the card's type to goPurchaseList.
            holder.itemBinding.root.setOnClickListener {
                goPurchaseList(card.type)
            }
        }

        override fun getItemCount(): Int = cardArray.size
    }

    class OtherCardListViewHolder(var itemBinding: ListItemBuyCardBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    /**
     * Gson target for one page of orders. Fields absent from the JSON keep these initial values,
     * and this screen reads only data, stopping on an empty page rather than using lastPage.
     */
    class PagerData {
        var data: ArrayList<OrderListItem>? = null
        var total: Int = 0
        @SerializedName("current_page") var currPage: Int = 1
        @SerializedName("per_page") var perPage: Int = 15
        @SerializedName("last_page") var lastPage: Int = 1
    }

    /**
     * One order as sent by the server; the card binding reads day, payTime, status, outTradeNo,
     * paidAmount and img, and missing fields keep their defaults.
     */
    class OrderListItem {
        var id: Int = 0
        @SerializedName("out_trade_no") var outTradeNo: String? = null
        @SerializedName("pay_time") var payTime: String? = null
        @SerializedName("end_time") var endTime: String? = null
        @SerializedName("paid_amount") var paidAmount: String? = null
        var img: String? = null
        var day: Int = 0
        var status: Int = 0
        @SerializedName("refund_time") var refundTime: String? = null
        @SerializedName("is_cb_order") var isCbOrder: Int = 0
        @SerializedName("gift_user_id") var giftUserId: Int = 0
        @SerializedName("pay_user") var payUser: Int = 0
        @SerializedName("pay_type") var payType: Int = 0
        @SerializedName("refund_amount") var refundAmount: Double = 0.0
        @SerializedName("buy_type") var buyType: Int = 0
        @SerializedName("is_renew") var isRenew: Int = 0
    }
}
