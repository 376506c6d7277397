/*
 * Handles the reply to a page request for the collection screen, run as a suspend function value
 * with CollectActivityNew as receiver, so it reads and writes that activity's isFirst,
 * isEmptyLoadMore, clickTabItem, page and adapter. A reply whose code is not 1 only updates the UI
 * and returns. Otherwise the payload is parsed into side menu entries (first fresh load only) and
 * MovieItem rows, which either replace the adapter list through a diff or are appended to it.
 * Parsing runs in the caller's context, while every view change is wrapped in
 * withContext(Dispatchers.Main).
 */
package com.dorvidor.sinzartv.activity

import androidx.recyclerview.widget.DiffUtil
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.sinzartv.fragment.BannerItem
import com.dorvidor.sinzartv.fragment.HistoryItem
import com.dorvidor.sinzartv.fragment.MovieItem
import com.dorvidor.sinzartv.fragment.TopHeaderItem
import com.dorvidor.sinzartv.utils.GsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 加载更多请求成功回调
 */
internal class CollectActivityNewApplyFavouritesPageClosure(
    private val jsnData: BasePojo<in Any>?,
    private val loadMore: Boolean,
    private val activity: CollectActivityNew,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(activity) {
            // jsnData must be non-null, or the !! throws. For a failed reply on a fresh load, the
            // error page's retry calls moreRequest with the same loadMore flag.
            if (jsnData!!.code != 1) {
                isEmptyLoadMore = true
                withContext(Dispatchers.Main) {
                    if (loadMore) {
                        hiddenLoadMore()
                    } else {
                        showPageError { moreRequest(loadMore) }
                    }
                }
                return
            }

            // If parsing fails, obj stays null and the safe calls below fall back to empty arrays,
            // so the result is an empty page rather than a crash.
            var obj: JSONObject? = null
            try {
                obj = JSONObject(jsnData.data.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Menus are built once, on a fresh request while isFirst is true; isFirst is cleared
            // later on the main thread.
            if (!loadMore && isFirst) {
                val type = obj?.optJSONArray("types") ?: JSONArray()

                val menus = mutableListOf<SideMenu>()
                for (i in 0 until type.length()) {
                    val jo = type.optJSONObject(i)
                    val name = jo.optString("title")
                    val id = jo.optInt("type")

                    val fs = Style.FocusStyle()

                    //侧边菜单样式设置
                    val me = SideMenu()
                    me.tabStyle = fs
                    me.name = name
                    me.id = id

                    menus.add(me)
                }

                withContext(Dispatchers.Main) {
                    binding.sideMenu.bindData(menus)
                    // The first menu becomes the current tab before any rows are built, because
                    // the row aspect ratio depends on its id.
                    clickTabItem = menus.firstOrNull()
                }
            }

            val array = obj?.optJSONArray("data") ?: JSONArray()

            val list = GsonUtils.parseJsonArrayWithGson<BannerItem>(array.toString(), BannerItem::class.java) ?: listOf()

            val sub = mutableListOf<HistoryItem>()

            // Only fresh loads get the header row with id "0"; appended pages hold movies only.
            if (!loadMore) {
                //加入顶部标题
                sub.add(TopHeaderItem("0", LangManager.getString("tizimlikim")))
            }

            // The ratio follows the current tab: id 30 gives 0.67, id 20 gives 1, and any other id
            // or a null tab gives 1.78.
            list.forEach {
                sub.add(
                    MovieItem(
                        id = it.id.toString(),
                        title = it.name ?: "",
                        score = it.score ?: "",
                        videoDesc = null,
                        imageUrl = it.image ?: "",
                        topLeft = it.topEndImage ?: "",
                        releaseTag = it.releaseTag ?: "",
                        setInfoTag = it.setInfoTag ?: "",
                        groupName = "",
                        ratio = if (clickTabItem?.id == 30) 0.67f else if (clickTabItem?.id == 20) 1f else 1.78f,
                        dataType = it.dataType,
                        isToplam = it.isToplam,
                    )
                )
            }

            withContext(Dispatchers.Main) {
                if (!loadMore) {
                    // The old list is captured before the swap, so DiffUtil compares the previous
                    // rows with the new ones.
                    val old = adapter?.items ?: mutableListOf()
                    adapter?.items = sub

                    //对比新旧数据集合的不同
                    DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                        override fun getOldListSize(): Int = old.size

                        override fun getNewListSize(): Int = sub.size

                        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                            return old[oldItemPosition].id == sub[newItemPosition].id
                        }

                        // Movies count as unchanged when id, title and imageUrl match, so a change
                        // to score alone is not redrawn.
                        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                            val oldItem = old[oldItemPosition]
                            val newItem = sub[newItemPosition]

                            if (oldItem is MovieItem && newItem is MovieItem) {
                                return oldItem.id == newItem.id && oldItem.title == newItem.title && oldItem.imageUrl == newItem.imageUrl
                            }
                            return oldItem == newItem
                        }
                    }).dispatchUpdatesTo(adapter!!)

                    // Focus goes to the first side menu when nothing came back, otherwise to the
                    // first row. It is posted so it runs after this update.
                    if (isFirst) {
                        isFirst = false

                        if (list.isEmpty()) {
                            binding.sideMenu?.post {
                                binding.sideMenu.focusTo(0)
                            }
                        } else {
                            binding.recyclerView.post { binding.recyclerView.focusFirstItem() }
                        }
                    }

                    // This tests list, not sub, because sub always holds the header on fresh
                    // loads.
                    if (list.isEmpty()) {
                        showPageEmpty()
                    } else {
                        showPageContent()
                    }
                } else {
                    if (sub.isNotEmpty()) {
                        // New rows are inserted after the existing ones: with 21 rows and 10 new,
                        // notifyItemRangeInserted(21, 10).
                        val position = adapter?.items?.size ?: 0
                        adapter?.items?.addAll(sub)
                        adapter?.notifyItemRangeInserted(position, sub.size)
                    }
                    // On an empty page, emptyLoadMore runs first and the footer is hidden 1000 ms
                    // later.
                    if (sub.isEmpty()) {
                        emptyLoadMore()
                        //延迟1s
                        handler.postDelayed({
                            hiddenLoadMore()
                        }, 1000)
                    } else {
                        hiddenLoadMore()
                    }
                }
            }

            // This runs only after the main-thread block returns. An empty reply leaves page
            // unchanged, so the next request asks for the same page.
            isEmptyLoadMore = list.isEmpty()
            if (list.isNotEmpty()) {
                page++
            }
        }
    }
}
