/*
 * Shows a horizontal row of recommended search tags and asks the hosting activity to hide its
 * title once the view exists. The host gets that request as a Uri through
 * OnFragmentInteractionListener, which is picked up in onAttach. The request is delayed and
 * checked, so it only reaches a fragment that is still added. initData fills the row from a fixed
 * list of entries, and the inner adapter follows focus to keep at most one tag marked selected.
 * The fragment stays registered with the default EventBus from onCreate until onDestroy.
 */
package com.dorvidor.sinzartv.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.databinding.FragmentNewSearchResBinding
import com.dorvidor.sinzartv.databinding.ListItemSearchResTabBinding
import com.dorvidor.widget.ScaleLinearLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 搜索结果列表页
 */
class NewSearchResFragment : BaseFragment() {
    /**
     * Set in onCreateView and read through safe calls, so code that runs without a view does
     * nothing.
     */
    private var binding: FragmentNewSearchResBinding? = null
    var mListener: OnFragmentInteractionListener? = null

    private var handleTitleVisibleJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Layout direction comes from LangManager, so the tag row follows the current language's
        // reading direction.
        binding = FragmentNewSearchResBinding.inflate(inflater, container, false).apply {
            root.layoutDirection = LangManager.getInstance().layoutDirection
        }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asks the host to hide its title as soon as this view is created.
        handleTitleVisible(false)
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the fragment receives events only while it
        // is created.
        EventBus.getDefault().register(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener leaves mListener null, and title requests
        // are then dropped.
        if (context is OnFragmentInteractionListener) {
            mListener = context
        }
    }

    /**
     * Cancelling the previous job means only the last of several quick calls reaches the host,
     * after 50 ms. The guard then skips the call if the fragment was removed during the wait.
     */
    private fun handleTitleVisible(isShow: Boolean) {
        handleTitleVisibleJob?.cancel()
        handleTitleVisibleJob = lifecycleScope.launch {
            delay(50)
            if (!isAdded || isDetached) return@launch
            val uri = Uri.parse(if (isShow) "uriShowTitle" else "uriHideTitle")
            mListener?.onFragmentInteraction(uri, null)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun initData() {
        binding?.apply {
            // A horizontal LinearLayoutManager lays the tags out as a single scrolling row.
            listRecommendTags.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The list is built once with 16 fixed entries, so the row shows the same tags every
            // time.
            listRecommendTags.adapter = TagsTextAdapter(arrayListOf<HisTextItem>().apply {
                add(HisTextItem().apply {
                    this.name = "成龙"
                })
                add(HisTextItem().apply {
                    this.name = "c罗"
                })
                add(HisTextItem().apply {
                    this.name = "丞磊"
                })
                add(HisTextItem().apply {
                    this.name = "沧浪"
                })
                add(HisTextItem().apply {
                    this.name = "成龙电影"
                })
                add(HisTextItem().apply {
                    this.name = "查理和巧克力工厂"
                })
                add(HisTextItem().apply {
                    this.name = "查理九世"
                })
                add(HisTextItem().apply {
                    this.name = "出路"
                })
                add(HisTextItem().apply {
                    this.name = "川流"
                })
                add(HisTextItem().apply {
                    this.name = "敕陵"
                })
                add(HisTextItem().apply {
                    this.name = "豺狼的日子美剧"
                })
                add(HisTextItem().apply {
                    this.name = "灿烂的转身"
                })
                add(HisTextItem().apply {
                    this.name = "成龙历险记第一季"
                })
                add(HisTextItem().apply {
                    this.name = "赤裸特工"
                })
                add(HisTextItem().apply {
                    this.name = "成龙历险记"
                })
                add(HisTextItem().apply {
                    this.name = "灿烂的她"
                })
            })
        }
    }

    inner class TagsTextAdapter(var listData: ArrayList<HisTextItem>) :
        RecyclerView.Adapter<TagsTextViewHolder>(),
        ScaleLinearLayout.OnMyFocusChangeListener {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagsTextViewHolder {
            val itemBinding = ListItemSearchResTabBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TagsTextViewHolder(itemBinding)
        }

        /**
         * Selection is rebuilt from selectedPosition on each bind, which keeps recycled views from
         * carrying a stale highlight.
         */
        override fun onBindViewHolder(holder: TagsTextViewHolder, position: Int) {
            val itemData = listData[position]
            holder.itemBinding.root.apply {
                text = itemData.name
                isSelected = position == selectedPosition
                if (isSelected) lastSelectedView = this
                // Each bound view reports focus changes back to this adapter, which drives the
                // selection.
                setMyFocusChangeListener(this@TagsTextAdapter)
            }
        }

        override fun getItemCount(): Int {
            return listData.size
        }

        /**
         * Only gaining focus changes anything, so the last focused tag stays selected after focus
         * leaves the row. Example: focus moves from item 2 to item 5. Item 2's view is deselected,
         * item 5's view is selected, and selectedPosition becomes 5.
         */
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            if(hasFocus) {
                if (lastSelectedView != view) {
                    lastSelectedView?.isSelected = false
                }
                view.isSelected = true
                lastSelectedView = view
                // If the binding is gone, or the view is no longer a child of the list, this
                // stores NO_POSITION, and then no item is shown as selected on rebind.
                selectedPosition = binding?.listRecommendTags?.getChildAdapterPosition(view) ?: RecyclerView.NO_POSITION
            }
        }

        /**
         * This holds a recycled view, not a data position. Selection on bind follows
         * selectedPosition, so a view rebound to another item is cleared.
         */
        private var lastSelectedView : View? = null

        /**
         * Starts at NO_POSITION, so no tag is selected until one first takes focus.
         */
        private var selectedPosition = RecyclerView.NO_POSITION
    }

    /**
     * Keeps the item binding, so the adapter can reach the root view without calling findViewById.
     */
    class TagsTextViewHolder(var itemBinding: ListItemSearchResTabBinding) : RecyclerView.ViewHolder(itemBinding.root)
}
