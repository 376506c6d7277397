/*
 * Shows actors in a RecyclerView, each item with an image loaded through FrescoUtils and a name.
 * Rows are appended with addData and removed with clear. The adapter is also the click listener
 * for every item: binding stores the actor in a view tag, and a click reads it back to open that
 * actor's detail screen.
 */
package com.dorvidor.sinzartv.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.bean.ActorBean
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.CatsItemLayoutBinding
import com.dorvidor.widget.utils.FrescoUtils
import me.jessyan.autosize.utils.AutoSizeUtils

class ActorListViewAdapter(
	private val frescoUtils: FrescoUtils,
	private val fragment: BaseFragment
) : RecyclerView.Adapter<ActorListViewHolder>(), View.OnClickListener {

	private val data = mutableListOf<ActorBean>()

	fun addData(newData: ArrayList<ActorBean>?) {
		if (newData == null) return
		data.addAll(newData)
		// The new rows start at the old size: 10 rows plus 5 new ones gives start 10 and count 5.
		notifyItemRangeInserted(data.size - newData.size, newData.size)
	}

	fun clear() {
		// Skips the full refresh when there is nothing to remove.
		if (data.isEmpty()) return
		data.clear()
		notifyDataSetChanged()
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActorListViewHolder {
		val binding = CatsItemLayoutBinding.inflate(
			LayoutInflater.from(parent.context),
			parent,
			false
		)

		return ActorListViewHolder(binding)
	}

	override fun getItemCount(): Int {
		return data.size
	}

	override fun onBindViewHolder(holder: ActorListViewHolder, position: Int) {
		val binding = holder.binding
		val bean = data[position]
		frescoUtils._load(
			binding.img,
			Constants.getUrl(holder.itemView.context, bean.icon),
			0,
			AutoSizeUtils.dp2px(holder.itemView.context, 130f),
			null
		)
		binding.tv.setText(bean.name)
		holder.itemView.setTag(R.id.value, bean)
		// onClick needs the tag set just above and does nothing for a view without one.
		holder.itemView.setOnClickListener(this)
	}

	override fun onClick(v: View?) {
		val tag = v?.getTag(R.id.value) ?: return
		val bean = tag as ActorBean
		(fragment.activity as? BaseActivity)?.goActorDetail(bean.id, false)
	}
}
