/*
 * Loads the filter column first, and whether or not that succeeds, its onComplete starts the actor
 * request, so both lists fill in that order. Each actor request asks for page + 1, advances page
 * only when the answer has rows, and carries a sequence number; an answer whose number is no
 * longer the newest is dropped. A filter click resets page to 0, so the next request clears the
 * grid and starts again at page 1. Reaching the bottom of the grid asks for the next page, guarded
 * by isShowLoadMore and isEmpty.
 */
package com.dorvidor.sinzartv.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.bean.ActorBean
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ActivityActorListBinding
import com.dorvidor.sinzartv.databinding.CatsItemLayoutBinding
import com.dorvidor.sinzartv.fragment.ActorFilterAdapter
import com.dorvidor.sinzartv.fragment.ActorFilterItemClickListener
import com.dorvidor.sinzartv.fragment.ActorListViewHolder
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.utils.FrescoUtils
import com.github.florent37.viewanimator.ViewAnimator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject

/**
 * The full-screen actor list (goActorList, and the home row's "all actors" title): the filter
 * column from /api/actor/getFilter on the left, the actors of the chosen filter from
 * /api/actor/lists page by page on the right; a card opens the actor's detail.
 */
class ActorListActivity : BaseActivity() {

    lateinit var binding: ActivityActorListBinding

    private var listAdapter: ListAdapter? = null
    private var filterAdapter: ActorFilterAdapter? = null

    private var page = 0
    /**
     * Incremented by every actor request; callbacks compare their own copy with it. For example, a
     * filter clicked while page 3 is loading makes the page 3 answer stale.
     */
    private var reqSeq = 0
    /**
     * Only sent when isAll is false; replaced by the server's "key" once the filters arrive.
     */
    private var filterKey = "key"
    private var filterValue = ""
    private var isAll = true
    /**
     * Set when a page comes back empty; it blocks load-more until a page-1 request resets it.
     */
    private var isEmpty = false
    /**
     * Stays true until the hide animation ends, so overlapping load-more triggers are ignored.
     */
    private var isShowLoadMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityActorListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.filterView.layoutManager = GridLayoutManager(this, 1)
        binding.filterView.setFocusInSelf(true)
        binding.listView.layoutManager = GridLayoutManager(this, 5)
        binding.listView.setFocusInSelf(true)
        // The stack listener and onScrolled can both fire at the bottom; requestLoadMore's guard
        // turns the second call into a no-op.
        binding.listView.setStackLoadMoreListener {
            requestLoadMore()
        }
        listAdapter = ListAdapter(frescoUtils)
        binding.listView.adapter = listAdapter
        binding.listView.addOnScrollListener(onScrollListener)
        reqFilter()
    }

    private fun reqFilter() {
        showLoadingDialog()
        getRequest("/api/actor/getFilter", object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>?) {
                jsnData ?: return
                // A refused answer returns silently; onComplete still requests the actors,
                // unfiltered.
                if (jsnData.code != 1) return
                val dataObject = try {
                    JSONObject(jsnData.data.toString())
                } catch (_: Exception) {
                    null
                }
                val jsonArray = dataObject?.optJSONArray("list")
                if (dataObject == null || jsonArray == null) {
                    CustomToast.makeText(this@ActorListActivity, LangManager.getString(R.string.data_empty), Toast.LENGTH_LONG).show()
                    return
                }
                val adapter = ActorFilterAdapter()
                adapter.jsonArray = jsonArray
                filterKey = dataObject.optString("key")
                adapter.onFilterItemClickListener = object : ActorFilterItemClickListener {
                    override fun onFilterItemClick(id: Int, isAll: Boolean) {
                        filterValue = id.toString()
                        this@ActorListActivity.isAll = isAll
                        // Resetting to 0 makes reqFilterResult ask for page 1 and clear the grid.
                        page = 0
                        showLoadingDialog()
                        reqFilterResult()
                    }
                }
                filterAdapter = adapter
                binding.filterView.adapter = adapter
                // The first filter row is marked selected once the rows are laid out.
                lifecycleScope.launch {
                    // Waits 400 ms so the rows have been laid out; if no child exists yet, nothing
                    // is marked.
                    delay(400)
                    if (isFinishing || isDestroyed) return@launch
                    val view = binding.filterView.getChildAt(0) ?: return@launch
                    view.isSelected = true
                    filterAdapter?.oldScaleTextView = view
                    // A row whose tag is not an Int counts as id 0.
                    filterAdapter?.selectedId = (view.getTag(R.id.id) as? Int) ?: 0
                }
            }

            // The actors are asked for even when the filters could not be had (then unfiltered).
            override fun onComplete() {
                super.onComplete()
                reqFilterResult()
            }
        })
    }

    /** page 0 means nothing loaded: every request asks for the next page. */
    private fun reqFilterResult() {
        val reqPage = page + 1
        val seq = ++reqSeq
        // Clearing happens before the answer arrives, so the grid empties at once on a filter
        // change.
        if (reqPage == 1) {
            isEmpty = false
            listAdapter?.clear()
        }
        // For example, with filterKey k and filter id 7, page 1 becomes
        // /api/actor/lists?page=1&k=7; with isAll it is just ?page=1.
        getRequest("/api/actor/lists?page=$reqPage${if (isAll) "" else "&${filterKey}=${filterValue}"}", object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>?) {
                // A newer request has started since this one, so this answer is discarded.
                if (seq != reqSeq) return
                jsnData ?: return
                if (jsnData.code != 1) return
                val dataObject = try {
                    JSONObject(jsnData.data.toString())
                } catch (_: Exception) {
                    null
                }
                val pageList = dataObject?.optJSONObject("data")?.optJSONArray("data")
                // page is not advanced on an empty answer; a failed or refused answer leaves it
                // too, so the same page is asked again next time.
                if (pageList == null || pageList.length() == 0) {
                    isEmpty = true
                    return
                }
                page = reqPage
                val beans = GsonUtils.parseJsonArrayWithGson<ActorBean>(pageList.toString(), ActorBean::class.java)
                listAdapter?.addData(beans)
                // Only the first page moves focus, to the first card, after the grid has laid it
                // out.
                if (reqPage == 1 && !beans.isNullOrEmpty()) {
                    binding.listView.post {
                        binding.listView.getChildAt(0)?.requestFocus()
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
                // A stale request leaves the loading dialog and load-more bar to the newest
                // request.
                if (seq != reqSeq) return
                hideLoadingDialog()
                hiddenLoadMore()
            }
        })
    }

    private fun requestLoadMore() {
        if (isEmpty || isShowLoadMore) return
        isShowLoadMore = true
        binding.moreLoading.visibility = View.VISIBLE
        // Grows moreBox from 0 to 40 dp while the request runs.
        ViewAnimator.animate(binding.moreBox).duration(200)
            .height(0f, AutoSizeUtils.dp2px(this, 40f).toFloat())
            .start()
        reqFilterResult()
    }

    private fun hiddenLoadMore() {
        // Nothing to hide when load-more was never shown, as for the first page.
        if (!isShowLoadMore) return
        ViewAnimator.animate(binding.moreBox).duration(100L)
            .height(AutoSizeUtils.dp2px(this, 40f).toFloat(), 0f)
            .onStop {
                isShowLoadMore = false
            }.start()
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                // Fresco image loading is paused while the grid moves and resumed when it rests.
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> FrescoUtils.imagePause()
                RecyclerView.SCROLL_STATE_IDLE -> FrescoUtils.imageResume()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The grid cannot scroll further down and the user scrolled downward, so the last row
            // is reached.
            if (!recyclerView.canScrollVertically(1) && dy > 0) {
                requestLoadMore()
            }
        }
    }

    override fun onDestroy() {
        // The listener is an activity field; it is removed before the base class tears the screen
        // down.
        binding.listView.removeOnScrollListener(onScrollListener)
        super.onDestroy()
    }

    /** Actor cards; a click opens the actor's detail. */
    private inner class ListAdapter(private val frescoUtils: FrescoUtils) :
        RecyclerView.Adapter<ActorListViewHolder>(), View.OnClickListener {

        private val data = mutableListOf<ActorBean>()

        fun addData(newData: ArrayList<ActorBean>?) {
            if (newData == null) return
            data.addAll(newData)
            // Inserted range starts at the old size; for example, 20 cards plus 10 notify
            // positions 20 to 29.
            notifyItemRangeInserted(data.size - newData.size, newData.size)
        }

        fun clear() {
            // An empty list skips the full refresh.
            if (data.isEmpty()) return
            data.clear()
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActorListViewHolder {
            return ActorListViewHolder(
                CatsItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

        override fun getItemCount(): Int = data.size

        override fun onBindViewHolder(holder: ActorListViewHolder, position: Int) {
            val bean = data[position]
            frescoUtils._load(
                holder.binding.img,
                Constants.getUrl(holder.itemView.context, bean.icon),
                0,
                AutoSizeUtils.dp2px(holder.itemView.context, 130f),
                null
            )
            holder.binding.tv.setText(bean.name)
            // The bean rides on the view's tag so the one shared click listener can find it.
            holder.itemView.setTag(R.id.value, bean)
            holder.itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            val bean = v?.getTag(R.id.value) as? ActorBean ?: return
            // Opens the actor's detail without jumping to the gallery; views without a bean tag
            // are ignored.
            goActorDetail(bean.id, false)
        }
    }
}
