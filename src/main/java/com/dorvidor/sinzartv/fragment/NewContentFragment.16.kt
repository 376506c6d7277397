package com.dorvidor.sinzartv.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.widget.ScaleLinearLayout
import java.util.ArrayList

// Holds the nested grid view holder, which keeps the item's view binding,
// and the generic page data holder.
class NewContentFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {
    inner class GridListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ScaleLinearLayout.OnMyFocusChangeListener {
        /**
         * Declared lateinit, so reading it before an assignment throws
         * UninitializedPropertyAccessException; it must be set before any code binds or reads this
         * holder.
         */
        lateinit var itemBinding: ViewBinding
    }

    class PageData<T> {
        /**
         * Null until data is assigned, so readers must handle null separately from an empty list.
         */
        var data: ArrayList<T>? = null
    }
}
