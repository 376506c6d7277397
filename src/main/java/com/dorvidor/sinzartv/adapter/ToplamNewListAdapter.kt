/*
 * Binds BannerItem cards for a RecyclerView and calls onItemClick and the optional
 * onItemFocusChange with the bound item. Each bind sets the text, tags, score and poster, then
 * resolves the corner icon URL. The icon is shown at once from frescoUtils' cache, or later from
 * an asynchronous callback. The icon view's R.id.curl tag holds the URL last requested, and a
 * callback applies its bitmap only while that tag still matches. Recycling clears the tag, so late
 * results are dropped.
 */
package com.dorvidor.sinzartv.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.setTvFocusStyle
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ItemToplamNewListBinding
import com.dorvidor.sinzartv.fragment.BannerItem
import com.dorvidor.widget.utils.FrescoUtils
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 「最新」列表，点击卡片回调 [onItemClick]；
 * [onItemFocusChange] 可选。
 */
class ToplamNewListAdapter(
    private val frescoUtils: FrescoUtils?,
    private val items: ArrayList<BannerItem>,
    private val onItemClick: (BannerItem) -> Unit,
    private val onItemFocusChange: ((BannerItem, Boolean) -> Unit)? = null
) : RecyclerView.Adapter<ToplamNewListAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemToplamNewListBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemToplamNewListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        /**
         * The focus style is applied once for each created holder, not on every bind.
         */
        binding.root.setTvFocusStyle()
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.apply {
            // 1. 绑定基础数据
            titleTv.text = item.name.orEmpty()
            tagView.setData(item.resolvedTags, item.rankingTags)
            scoreTv.text = item.score.orEmpty()
            scoreTv.visibility = if (item.score.isNullOrEmpty()) View.GONE else View.VISIBLE

            val url = Constants.getUrl(vipTagIv.context, item.topEndImage)
            // Clearing the tag makes any pending callback for an earlier URL fail its check, and
            // the old bitmap is removed.
            if (url.isNullOrEmpty()) {
                vipTagIv.setTag(R.id.curl, null)
                vipTagIv.visibility = View.GONE
                vipTagIv.setImageBitmap(null)
            } else {
                loadVipIcon(vipTagIv, url)
            }

            // 2. 加载图片
            frescoUtils?._load(
                itemImg,
                item.image,
                R.drawable.poster_placeholder_land,
                320,
                180,
                0,
            )

            // 3. 设置点击和焦点事件
            root.setTag(R.id.value, item)
            // The lambdas capture this bind's item, so a reused view reports the item it shows
            // now.
            root.setOnClickListener { onItemClick.invoke(item) }
            root.setMyFocusChangeListener { _, hasFocus ->
                onItemFocusChange?.invoke(item, hasFocus)
            }
        }
    }

    private fun loadVipIcon(view: ImageView, url: String) {
        // The icon height is fixed at 15dp in pixels, and the width follows the bitmap's aspect
        // ratio.
        val h = AutoSizeUtils.dp2px(view.context, 15f)

        val fromCache =
            frescoUtils?.getVipIconBitmap(view.context, url) { bmp ->
                if (view.getTag(R.id.curl) != url || bmp == null || bmp.isRecycled) return@getVipIconBitmap

                // The tag is checked again on the UI thread because the view may be rebound or
                // recycled before the posted block runs.
                view.post {
                    if (view.getTag(R.id.curl) == url && !bmp.isRecycled) applyBitmap(h, view, bmp)
                }
            }

        // 记录当前请求的 url，异步回调时用来校验是否已过期
        view.setTag(R.id.curl, url)

        if (fromCache != null && !fromCache.isRecycled) {
            applyBitmap(h, view, fromCache)
        } else {
            // With no cached bitmap, the icon stays hidden until the callback supplies one.
            view.visibility = View.GONE
            // 清掉 ImageView 里可能残留的旧图
            view.setImageBitmap(null)
        }
    }

    private fun applyBitmap(h: Int, view: ImageView, fromCache: Bitmap) {
        // Example: h = 30 with a 120×40 bitmap gives a ratio of 3.0 and w = 90. A very narrow
        // bitmap that would truncate to 0 gets width 1.
        val w = (h * (fromCache.width.toFloat() / fromCache.height)).toInt().coerceAtLeast(1)
        view.updateLayoutParams<ViewGroup.LayoutParams> {
            width = w
            height = h
        }
        view.setImageBitmap(fromCache)
        view.visibility = View.VISIBLE
    }

    override fun getItemCount(): Int = items.size

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)

        frescoUtils?.tryClearMemoryCacheForView(holder.binding.itemImg)

        // Resetting the icon view means a reused holder starts with the icon hidden and no URL
        // tag.
        holder.binding.vipTagIv.setTag(R.id.curl, null)
        holder.binding.vipTagIv.setImageBitmap(null)
        holder.binding.vipTagIv.visibility = View.GONE
    }
}
