/*
 * A RecyclerView adapter that renders ResourcePart rows: a title, a thumbnail, teacher and
 * provider names, the first tag name and a yyyy/MM/dd online date. The adapter is itself the click
 * listener for every row. Each bind stores the row's ResourcePart and position as view tags, and
 * onClick reads them back to call the onItemClick lambda. Empty or null optional fields hide their
 * view or clear their text, so recycled rows never show a previous item's data.
 */
package com.dorvidor.sinzartv.edu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.EduRightListItemBinding
import com.dorvidor.sinzartv.edu.bean.Provider
import com.dorvidor.sinzartv.edu.bean.ResourcePart
import com.dorvidor.sinzartv.edu.bean.Teacher
import com.dorvidor.sinzartv.edu.ui.EduBaseActivityKt
import java.text.SimpleDateFormat

class EduRightListAdapter(
    var onItemClick: (ResourcePart, Int) -> Unit
) :
    RecyclerView.Adapter<EduRightListAdapter.ViewHolder>() , View.OnClickListener{
    @JvmField
    var listData: ArrayList<ResourcePart>? = null

    /**
     * Copies the list into a new ArrayList, so later edits to the caller's list do not change the
     * rows. Passing null clears the list.
     */
    fun setListData(list: List<ResourcePart>?) {
        listData = list?.let { ArrayList(it) }
        notifyDataSetChanged()
    }


    class ViewHolder(var itemBinding: EduRightListItemBinding) :
        RecyclerView.ViewHolder(itemBinding.getRoot())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding: EduRightListItemBinding = EduRightListItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return listData?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data: List<ResourcePart>? = listData
        if (data != null) {
            if (data.isNotEmpty()) {
                val item: ResourcePart = data.get(position)
                val itemBinding: EduRightListItemBinding = holder.itemBinding
                itemBinding.title.setText(item.title)
                // Resets the image first, so a recycled row without thumbnails shows this icon
                // instead of the previous item's picture.
                itemBinding.thumbnail.setImageResource(R.drawable.extras_icon)
                item.customProperties?.apply {
                    thumbnails?.apply {
                        // Only the first thumbnail is shown; an empty or null list leaves the
                        // layout's placeholder.
                        if (this.isNotEmpty()) EduBaseActivityKt.myGlide(
                            holder.itemView.getContext(),
                            this.get(0), itemBinding.thumbnail
                        )
                    }
                }
                val teacherList: MutableList<Teacher>? =
                    item.teacherList
                // Null and empty lists are treated alike: the text is blanked and the view
                // collapsed with GONE. Names are joined with single spaces, e.g. two teachers A
                // and B show "A B".
                if (teacherList != null) {
                    if (teacherList.isNotEmpty()) {
                        val teachers = teacherList.map { it.name }.joinToString(" ")
                        itemBinding.teacher.setText(teachers)
                        itemBinding.teacher.setVisibility(View.VISIBLE)
                    } else {
                        itemBinding.teacher.setText("")
                        itemBinding.teacher.setVisibility(View.GONE)
                    }
                } else {
                    itemBinding.teacher.setText("")
                    itemBinding.teacher.setVisibility(View.GONE)
                }
                val organizationList: List<Provider>? =
                    item.providerList
                // Same handling as the teacher list, applied to provider names.
                if (organizationList != null) {
                    if (organizationList.isNotEmpty()) {
                        val organizations = organizationList.map { it.name }.joinToString(" ")
                        itemBinding.orginazation.setText(organizations)
                        itemBinding.orginazation.setVisibility(View.VISIBLE)
                    } else {
                        itemBinding.orginazation.setText("")
                        itemBinding.orginazation.setVisibility(View.GONE)
                    }
                } else {
                    itemBinding.orginazation.setText("")
                    itemBinding.orginazation.setVisibility(View.GONE)
                }
                var tag = ""
                // Only the first tag is shown. A null tagName or a missing tag list leaves the
                // field empty rather than keeping stale text.
                if (item.tagList != null && !item.tagList!!.isEmpty()) tag =
                    item.tagList!![0].tagName ?: ""
                itemBinding.tags.setText(tag)
                var onlineTime = ""
                // A new SimpleDateFormat is built per bind and uses the device's default locale
                // and time zone. A null onlineTime shows empty text.
                itemBinding.time.setText(
                    if (item.onlineTime != null) SimpleDateFormat("yyyy/MM/dd").format(item.onlineTime) else onlineTime
                )

                // These tags are the only data onClick uses. Rewriting them on every bind keeps a
                // recycled row pointing at its current item and position.
                itemBinding.getRoot().setTag(R.id.value, item)
                itemBinding.getRoot().setTag(R.id.index, position)
                itemBinding.getRoot().setOnClickListener(this)
            }
        }
    }

    override fun onClick(v: View?) {
        // Reads back the item and bind-time position stored by onBindViewHolder. The casts expect
        // the clicked view to be a row root bound here.
        var part:ResourcePart = v?.getTag(R.id.value)  as ResourcePart
        var pos = v?.getTag(R.id.index)  as Int

        onItemClick.invoke(part, pos)
    }

}
