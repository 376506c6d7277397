/*
 * Lists ActorBean items with an icon and a name, growing as pages are appended. Clicking a row
 * opens that actor's detail through baseActivity.
 */
package com.dorvidor.sinzartv.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.bean.ActorBean
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.CatsItemLayoutBinding
import com.dorvidor.widget.utils.FrescoUtils

import me.jessyan.autosize.utils.AutoSizeUtils

class ListViewAdapter(var frescoUtils: FrescoUtils?, var baseActivity: BaseActivity) : RecyclerView.Adapter<ListViewHolder>(), View.OnClickListener{
    var data: MutableList<ActorBean> = ArrayList()

    fun addData(data: ArrayList<ActorBean>?) {
        if (data == null) return
        this.data.addAll(data)
        // New items start at the old size: with 10 shown and 5 added, positions 10 to 14 are
        // inserted.
        notifyItemRangeInserted(this.data.size - data.size, data.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
        val binding = CatsItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ListViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        val binding = holder.binding
        val actorBean = data[position]
        val frescoUtils = this.frescoUtils
        // Without frescoUtils the icon is not loaded and only the name is shown.
        if(frescoUtils != null){
            frescoUtils._load(binding.img , Constants.getUrl(holder.itemView.context, actorBean.icon), 0 , AutoSizeUtils.dp2px(holder.itemView.context,  130f), null)
        }
        binding.tv.text = actorBean.name
        // The bean rides on the row's tag so the single shared onClick can tell which actor was
        // tapped.
        holder.itemView.setTag(R.id.value, actorBean)
        holder.itemView.setOnClickListener(this)
    }

    fun clear() {
        // Skips the full refresh when there is nothing to remove.
        if (data.isEmpty()) return
        data.clear()
        notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        if (v != null) {
            // Views that have no value tag are ignored.
            val tag = v.getTag(R.id.value)
            if (tag != null) {
                val actorBean = tag as ActorBean
                if (baseActivity != null) {
                    baseActivity.goActorDetail(actorBean.id)
                }
            }
        }
    }
}
