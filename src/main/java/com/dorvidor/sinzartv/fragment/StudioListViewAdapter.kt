/*
 * Binds StudioBean items to square poster tiles and sends taps to the host activity's studio
 * screen. The adapter owns its list: addData appends items and notifies only the inserted range,
 * while clear empties the list and refreshes everything. Each bound item view holds its StudioBean
 * under tag R.id.value and uses the adapter itself as click listener, so onClick reads the tag
 * back to find which studio was tapped.
 */
package com.dorvidor.sinzartv.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.bean.StudioBean
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ListItemStudioSquareBinding
import com.dorvidor.widget.utils.FrescoUtils
import me.jessyan.autosize.utils.AutoSizeUtils

class StudioListViewAdapter(
    private val frescoUtils: FrescoUtils,
    private val fragment: BaseFragment
) : RecyclerView.Adapter<StudioListViewHolder>(), View.OnClickListener {

    private val data = mutableListOf<StudioBean>()

    fun addData(newData: ArrayList<StudioBean>?) {
        newData ?: return
        data.addAll(newData)
        // With 12 items present and 6 added, the size is 18, so positions 12 to 17 are reported as
        // inserted.
        notifyItemRangeInserted(data.size - newData.size, newData.size)
    }

    fun clear() {
        // Skips the full refresh when there is nothing to remove.
        if (data.isEmpty()) return
        data.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudioListViewHolder {
        return StudioListViewHolder(
            ListItemStudioSquareBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: StudioListViewHolder, position: Int) {
        val binding = holder.binding
        val studio = data[position]

        // The image comes from the studio icon resolved by Constants.getUrl, with a square
        // placeholder and 240 dp converted to pixels for the current screen.
        frescoUtils._load(
            binding.img,
            Constants.getUrl(holder.itemView.context, studio.icon),
            R.drawable.poster_placeholder_square,
            AutoSizeUtils.dp2px(holder.itemView.context, 240f),
            0
        )
        binding.tv.setMarqueeText(true)
        binding.tv.setText(studio.name)

        // The tag is rewritten on every bind because holders are recycled across positions.
        holder.itemView.setTag(R.id.value, studio)
        holder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A view without a StudioBean tag, or a host that is not a BaseActivity, leads to no
        // navigation.
        val studio = v?.getTag(R.id.value) as StudioBean? ?: return
        (fragment.activity as? BaseActivity)?.goStudio(studio.id)
    }
}
