/*
 * Handles the reply to one purchase-history request for the fragment. Any reply whose seq no
 * longer matches fragment.reqSeq is dropped, so only the latest request changes the screen. On
 * success it parses the page of records with Gson, and on a first load it may also parse the side
 * tabs. It then turns the records into ticket or movie rows. On the main thread it replaces or
 * appends the adapter items and advances fragment.page. Every path that finishes clears
 * fragment.requesting, except a seq mismatch.
 */
package com.dorvidor.sinzartv.fragment

import android.text.SpannedString
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.FrameActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class PurchaseHistoryFragmentRequestHttpClosure internal constructor(
    private val seq: Int,
    private val fragment: PurchaseHistoryFragment,
    private val loadMore: Boolean,
    private val fromSide: Boolean
) : HttpCallback<Any> {
    override fun onSuccess(jsnData: BasePojo<Any>) {
        // A newer request has bumped reqSeq, so this reply is ignored and leaves requesting as it
        // is.
        if (seq != fragment.reqSeq) return
        if (jsnData.code == 1 && jsnData.data != null) {
            val dataStr = jsnData.data.toString()
            val jsonData = JSONObject(dataStr)
            runCatching {
                val listType = object : TypeToken<List<PurchaseHistoryFragment.PurchasedRecordV2>>() {}.type
                val records: List<PurchaseHistoryFragment.PurchasedRecordV2> = Gson().fromJson(
                    jsonData.optJSONArray("data")?.toString() ?: "[]",
                    listType
                )
                // per_page defaults to 1 when it is absent. For example, per_page 20 with 12
                // records marks the list as exhausted; without per_page only an empty page does.
                if (records.size < jsonData.optInt("per_page", 1)) {
                    fragment.isEmptyLoadMore = true
                }

                val currentSideTitle = when (fragment.buyType) {
                    1 -> R.string.buy_card_third
                    2 -> R.string.buy_card_ticket
                    else -> R.string.buy_card_film
                }
                var sideItems: List<PurchaseHistoryFragment.SideItem>? = null
                // Tabs are read only on a request not started from the side list, and only while
                // the side adapter holds no items, so they load once.
                if (!fromSide && fragment.sideAdapter?.listData?.isEmpty() == true) {
                    sideItems = jsonData.optJSONArray("tabs")?.let { tabsJson ->
                        Gson().fromJson<ArrayList<PurchaseHistoryFragment.SideItem>>(
                            tabsJson.toString(),
                            object : TypeToken<List<PurchaseHistoryFragment.SideItem>>() {}.type
                        )
                    }
                    if (sideItems?.isNotEmpty() == true) {
                        fragment.binding?.sideTitleTv?.text = LangManager.getString(currentSideTitle)
                        fragment.updateSideList(sideItems)
                        // post delays the focus until the list has laid out its first child.
                        fragment.binding?.sideListView?.let { listView ->
                            listView.post {
                                listView.getChildAt(0)?.requestFocus()
                            }
                        }
                    }
                }

                val data = arrayListOf<HistoryItem>()
                // The header row is added only on a fresh load that got no side tabs and did not
                // come from the side list. In that case the section title goes into the list
                // instead of the side panel.
                if (!loadMore && (sideItems.isNullOrEmpty() && !fromSide)) {
                    data.add(TopHeaderItem("0", LangManager.getString(currentSideTitle)))
                }
                for (item in records) {
                    // buyType 2 gives ticket rows; every other type gives movie rows.
                    if (fragment.buyType == 2) {
                        data.add(
                            TicketItem(
                                id = item.id,
                                orderId = item.orderId,
                                title = item.name,
                                imageUrl = item.image ?: item.hPos,
                                subTitle = item.descText ?: "",
                                stateText = fragment.ticketStateText(item.state ?: ""),
                                expireText = fragment.ticketExpireText(item),
                                variant = item.variant
                            )
                        )
                    } else {
                        data.add(
                            MovieItem(
                                id = item.id,
                                title = item.name,
                                score = item.score,
                                videoDesc = item.setName?.let { SpannedString.valueOf(it) }
                                    ?: item.setInfoTag?.let { SpannedString.valueOf(it) },
                                imageUrl = item.image ?: item.hPos,
                                topLeft = item.topLeft ?: "",
                                releaseTag = item.releaseTag ?: "",
                                "",
                                "",
                                variant = item.variant
                            )
                        )
                    }
                }
                fragment.job = CoroutineScope(Dispatchers.Main).launch {
                    // A newer request has been started; drop this result
                    if (seq != fragment.reqSeq) return@launch
                    // A fresh load replaces all items. A load-more appends after the existing
                    // ones.
                    if (!loadMore) {
                        fragment.showPageContent()
                        fragment.adapter?.items?.clear()
                        fragment.adapter?.items?.addAll(data)
                        fragment.adapter?.notifyDataSetChanged()
                        if (fragment.activity is FrameActivity) {
                            if (fragment.binding?.sideListView?.hasFocus() != true && data.isNotEmpty()) {
                                fragment.binding?.recyclerView?.focusFirstItem()
                            }
                        }
                    } else {
                        fragment.hiddenLoadMore()
                        if (data.isNotEmpty()) {
                            // Inserted rows start at the old size. For example, 20 existing rows
                            // plus 10 new ones gives notifyItemRangeInserted(20, 10).
                            val positionStart = fragment.adapter?.items?.size ?: 0
                            fragment.adapter?.items?.addAll(data)
                            fragment.adapter?.notifyItemRangeInserted(positionStart, data.size)
                        }
                    }
                    // The page advances only when records arrived. An empty page shows the empty
                    // footer or the empty page instead.
                    if (records.isNotEmpty()) {
                        fragment.page++
                    } else {
                        if (loadMore) {
                            fragment.emptyLoadMore()
                        } else {
                            fragment.showPageEmpty()
                        }
                    }
                    fragment.requesting = false
                }
            }.onFailure {
                // A parse or mapping failure only releases requesting; the screen is left
                // unchanged.
                fragment.requesting = false
            }
        } else {
            // Reached when code is not 1 or data is null; msg is passed on for display.
            fragment.showEmptyLayout(loadMore, jsnData.msg)
        }
    }

    override fun onError(throwable: Throwable?) {
        super.onError(throwable)
        if (seq != fragment.reqSeq) return
        CoroutineScope(Dispatchers.Main).launch {
            if (loadMore) {
                fragment.hiddenLoadMore()
            } else {
                // A 401 is detected only by the text of the exception message.
                if (throwable?.message?.contains("401") == true) {
                    (fragment.activity as? BaseActivity)?.goLogin()
                    fragment.showPageEmpty(LangManager.getString("tihi_kirmidingiz"))
                } else {
                    // Retry calls requestHttp with its default arguments.
                    fragment.showPageError {
                        fragment.requestHttp()
                    }
                }
            }
            fragment.requesting = false
        }
    }

    override fun onComplete() {
        super.onComplete()
    }

    override fun onNext(t: String?) {
        super.onNext(t)
    }
}
