/*
 * Binds a JSONArray of filter entries, each read for name, id and is_all, to single-line text
 * items in a RecyclerView and keeps one item selected. Selection lives in selectedId plus
 * oldScaleTextView: binding marks the item whose id matches, and a click deselects the previous
 * view, selects the clicked one, records it in view tags, and reports the id and whether is_all
 * equals 1 to onFilterItemClickListener. jsonArray must be set before items are bound.
 */
package com.dorvidor.sinzartv.fragment

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.ListItemActorFilterBinding
import org.json.JSONArray

class ActorFilterAdapter : RecyclerView.Adapter<ActorFilterViewHolder>() {

    /**
     * Null yields zero items; onBindViewHolder dereferences it, so it must be set whenever items
     * are bound.
     */
    var jsonArray: JSONArray? = null

    var onFilterItemClickListener: ActorFilterItemClickListener? = null

    var oldScaleTextView: View? = null

    /**
     * Id of the selected entry; 0 also matches entries without an id, since optInt defaults to 0.
     */
    var selectedId: Int = 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ActorFilterViewHolder {
        return ActorFilterViewHolder(
            ListItemActorFilterBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return if (jsonArray == null) 0 else jsonArray!!.length()
    }

    override fun onBindViewHolder(
        holder: ActorFilterViewHolder,
        position: Int
    ) {
        val binding = holder.binding
        val jsonObject = jsonArray!!.optJSONObject(position)
        val scaleText = binding.getRoot()
        scaleText.setText(jsonObject.optString("name"))
        scaleText.setTag(R.id.index, position)
        scaleText.setFadingEdgeLength(0)
        scaleText.setMaxLines(1)
        scaleText.setSelected(selectedId == jsonObject.optInt("id", 0))
        // Remembers the bound selected view so the next click can clear its selected state.
        if (selectedId == jsonObject.optInt("id", 0)) oldScaleTextView = scaleText

        scaleText.setOnClickListener(View.OnClickListener { v ->
            if (oldScaleTextView != null) {
                // Clears the previously selected view, whether clicked or bound as selected.
                oldScaleTextView!!.setSelected(false)
                oldScaleTextView!!.setTag(R.id.selected, "")
            }
            v.setSelected(true)
            v.setTag(R.id.selected, "selected")
            v.setTag(R.id.id, jsonObject.optInt("id", 0))
            oldScaleTextView = v

            selectedId = jsonObject.optInt("id", 0)
            val tempClickListener: ActorFilterItemClickListener? = onFilterItemClickListener
            // isAll is true only when is_all is exactly 1; a missing key gives 0, so false.
            tempClickListener?.onFilterItemClick(jsonObject.optInt("id", 0), jsonObject.optInt("is_all", 0) == 1)
        })

        // Scroll the full name as a marquee while focused, otherwise truncate it
        scaleText.setMyFocusChangeListener { v, internal ->
            scaleText.setEllipsize(
                if (internal && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) TextUtils.TruncateAt.MARQUEE else TextUtils.TruncateAt.END
            )
            scaleText.setSingleLine(true)
        }

    }

}
