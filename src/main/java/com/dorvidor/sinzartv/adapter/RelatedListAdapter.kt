/*
 * Shows BannerItem cards in a RecyclerView and passes each card's clicks and focus changes to the
 * optional relatedItemListener. A bind stores the item on the card under R.id.value, loads its
 * cover through frescoUtils, and fills in the corner icon and text. The adapter itself is the
 * click and focus listener for the cards. On detach it removes those listeners from the root view
 * and asks frescoUtils to drop the cover's memory cache. On attach it sets the listeners again and
 * reloads the cover from the stored tag.
 */
package com.dorvidor.sinzartv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.fragment.BannerItem
import com.dorvidor.widget.ScaleLinearLayout
import com.dorvidor.widget.utils.FrescoUtils
import xyz.doikki.videocontroller.databinding.NewListItemRelatedBinding

/**
 * 相关片单列表
 *
 */
class RelatedListAdapter(
    var frescoUtils: FrescoUtils?,
    var dataItemsArr: ArrayList<BannerItem>
) : RecyclerView.Adapter<RelatedListItemViewHolder>(), ScaleLinearLayout.OnMyFocusChangeListener,
    View.OnClickListener {

    /**
     * When this is null, clicks and focus changes from the cards are dropped.
     */
    var relatedItemListener: onRelatedItemListener? = null

    interface onRelatedItemListener {
        fun onClick(v: View)
        fun onFocusChange(view: View?, b: Boolean)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RelatedListItemViewHolder {
        val itemBinding =
            NewListItemRelatedBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        return RelatedListItemViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: RelatedListItemViewHolder, position: Int) {
        val item = dataItemsArr.get(position)

        val binding = holder.itemBinding
        // The item is kept on the view so the cover can be reloaded on attach without binding
        // again.
        binding.relatedViewId.setTag(R.id.value, item)
        binding.relatedViewId.setOnClickListener(this)
        binding.relatedViewId.setMyFocusChangeListener(this)

        // 按 200dp 加载封面图
        if (frescoUtils != null) {
            // The width is 200dp in pixels: at density 2.0 that is 400, at 1.5 it is 300, and
            // toInt truncates any fraction.
            frescoUtils?._load(
                binding.relatedViewId.imageSdv,
                item.image,
                (200 * binding.relatedViewId.context.resources.displayMetrics.density).toInt()
            )
        }

        binding.relatedViewId.setTopCornerIcon(item.topEndImage, true, frescoUtils)
        binding.relatedViewId.setData(
            item.name,
            null,
            item.score,
            item.releaseTag,
            item.setInfoTag
        )
    }

    override fun getItemCount(): Int {
        return dataItemsArr.size
    }

    /**
     * Detaching drops both listeners so an off-screen view no longer calls back into this adapter;
     * they are set again when the view is attached.
     */
    override fun onViewDetachedFromWindow(holder: RelatedListItemViewHolder) {
        holder.itemBinding.getRoot().setOnClickListener(null)
        holder.itemBinding.getRoot().setMyFocusChangeListener(null)

        // 离屏时释放视图持有的缓存引用
        frescoUtils?.tryClearMemoryCacheForView(holder.itemBinding.root.imageSdv)

        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewAttachedToWindow(holder: RelatedListItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        val view = holder.itemBinding.getRoot()
        view.setOnClickListener(this)
        view.setMyFocusChangeListener(this)
        // If the root carries no BannerItem tag, the listeners are still restored but no image is
        // loaded.
        val item = view.getTag(R.id.value) as? BannerItem ?: return
        frescoUtils?._load(
            view.imageSdv,
            item.image,
            (200 * view.context.resources.displayMetrics.density).toInt()
        )
    }

    override fun onClick(v: View) {
        relatedItemListener?.onClick(v)
    }

    override fun onFocusChange(view: View?, b: Boolean) {
        relatedItemListener?.onFocusChange(view, b)
    }
}
