/*
 * Base fragment for the detail screen that splits a count of numbered items into ranges and shows
 * them as an eight-column grid of group labels. initKisimGroupListView must run after the recycler
 * view is bound. The adapter labels each range, marks the selected group with its line view and
 * keeps that view in lastSelectedKisimGroupLine. Label clicks go to this fragment's onClick, which
 * is empty here. The hosting DetailActivity's video is paused whenever the fragment resumes or is
 * shown again.
 */
package com.dorvidor.sinzartv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.DetailActivity

import xyz.doikki.videocontroller.databinding.MovieSmallKisimGroupItemBinding

// 集数fragment
open class DetailKisimFragmentKt : BaseFragment(),
    View.OnClickListener {

    lateinit var detailActivity: DetailActivity
    @BindView(R.id.kisim_group_list_view)
    lateinit var kisimGroupRecyclerView: RecyclerView
    @JvmField
    protected var lastSelectedKisimGroupLine: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the hosting activity isn't a DetailActivity.
        detailActivity = activity as DetailActivity
    }

    fun initKisimGroupListView(selectedGroupIndex: Int, perPage: Int, currMaxKisim: Int) {
        kisimGroupRecyclerView.layoutManager = GridLayoutManager(activity, 8)
        kisimGroupRecyclerView.adapter = KisimGroupAdapter(selectedGroupIndex, perPage, currMaxKisim)
    }

    inner class KisimGroupAdapter(
        private var selectedGroupIndex: Int,
        private var perPage: Int,
        private var currMaxKisim: Int
    ) : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = MovieSmallKisimGroupItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int {
            // Ceiling division, so perPage must be positive: 25 items with perPage 10 give 2 + 1 =
            // 3 groups.
            return currMaxKisim / perPage + if (currMaxKisim % perPage > 0) 1 else 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // One-based inclusive range clamped to the total: position 2 with perPage 10 and 25
            // items gives 21-25.
            val start: Int = position * perPage + 1
            var end: Int = position * perPage + perPage
            if (end > currMaxKisim) {
                end = currMaxKisim
            }
            val groupName = "$start-$end"
            holder.itemBinding.groupNameTv.text = groupName
            // Both branches set the size because a recycled holder keeps the previous label's
            // size.
            if (start > 999 || end > 999) {
                holder.itemBinding.groupNameTv.textSize = 13.5f
            } else {
                holder.itemBinding.groupNameTv.textSize = 16f
            }
            // Stores the group's position as a tag on the label, which is also the click target.
            holder.itemBinding.groupNameTv.setTag(R.id.index, position)
            holder.itemBinding.groupNameTv.setOnClickListener(this@DetailKisimFragmentKt)

            holder.itemBinding.line.visibility = if (selectedGroupIndex == position) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

            // Set only when the selected row is bound, so it stays null until that row has been
            // laid out.
            if (selectedGroupIndex == position) {
                lastSelectedKisimGroupLine = holder.itemBinding.line
            }
        }
    }

    class ViewHolder constructor(var itemBinding: MovieSmallKisimGroupItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    override fun onClick(v: View) {

    }

    override fun onResume() {
        super.onResume()
        detailActivity?.pauseVideo()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a fragment via show/hide doesn't call onResume, so the video is also paused
        // here.
        if (!isHidden) {
            detailActivity?.pauseVideo()
        }
    }
}
