package xyz.doikki.videocontroller.component.vtt

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey

import xyz.doikki.videocontroller.databinding.ListItemVttImageBinding

/**
 * 进度条上方的缩略图列表：每个 VTT cue 一张图；sprite sheet 模式下按 cue 的 x/y/宽/高从整张图里裁出
 */
class VttPreviewAdapter : RecyclerView.Adapter<VttPreviewAdapter.VttViewHolder>() {

    private var cues: List<VttCue> = emptyList()

    /**
     * Goes into the image requests' signature, so a VTT rebuilt on the server (new update time)
     * is not answered from Glide's cache of the old images.
     */
    private var lastUpdateTime: String = ""
    private var itemWidth = 0
    private var itemHeight = 0
    private var selectedPosition = -1

    /** Cropped sprite frames, keyed by image URL, update time and region. */
    private val frameCache = LruCache<String, Bitmap>(60)

    class VttViewHolder(val binding: ListItemVttImageBinding) : RecyclerView.ViewHolder(binding.root) {
        var target: CustomTarget<Bitmap>? = null
    }

    fun setCues(cues: List<VttCue>, lastUpdateTime: String) {
        this.cues = ArrayList(cues)
        this.lastUpdateTime = lastUpdateTime
        selectedPosition = -1
        notifyDataSetChanged()
    }

    /**
     * Size of an unselected item in pixels; 0 keeps the layout's own size.
     */
    fun setItemSize(width: Int, height: Int) {
        if (itemWidth == width && itemHeight == height) return
        itemWidth = width
        itemHeight = height
        notifyDataSetChanged()
    }

    /**
     * Only the old and the new selected rows are redrawn. The selected item is shown 1.2 times
     * larger with its border, which VodControlLayer counts on when it centres the list.
     */
    fun setSelectedPosition(position: Int) {
        if (position == selectedPosition) return
        val old = selectedPosition
        selectedPosition = position
        if (old in cues.indices) notifyItemChanged(old)
        if (position in cues.indices) notifyItemChanged(position)
    }

    fun clearCache() {
        frameCache.evictAll()
    }

    fun release() {
        clearCache()
        cues = emptyList()
        selectedPosition = -1
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = cues.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VttViewHolder {
        return VttViewHolder(
            ListItemVttImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: VttViewHolder, position: Int) {
        val cue = cues[position]
        val selected = position == selectedPosition
        val root = holder.binding.root
        if (itemWidth > 0 && itemHeight > 0) {
            val scale = if (selected) 1.2f else 1f
            root.layoutParams = root.layoutParams.apply {
                width = (itemWidth * scale).toInt()
                height = (itemHeight * scale).toInt()
            }
        }
        holder.binding.vttSelectBorder.visibility = if (selected) View.VISIBLE else View.GONE
        loadImage(holder, cue)
    }

    override fun onViewRecycled(holder: VttViewHolder) {
        super.onViewRecycled(holder)
        holder.target?.let { Glide.with(holder.itemView).clear(it) }
        holder.target = null
    }

    private fun loadImage(holder: VttViewHolder, cue: VttCue) {
        val imageView = holder.binding.vttPreviewImage
        holder.target?.let { Glide.with(imageView).clear(it) }
        holder.target = null
        if (!cue.isSprite) {
            Glide.with(imageView)
                .load(cue.imageUrl)
                .signature(ObjectKey(lastUpdateTime))
                .into(imageView)
            return
        }
        val key = "${cue.imageUrl}@$lastUpdateTime#${cue.x},${cue.y},${cue.width},${cue.height}"
        frameCache.get(key)?.let {
            imageView.setImageBitmap(it)
            return
        }
        imageView.setImageDrawable(null)
        // The whole sheet is loaded (Glide keeps it), then this cue's region is cut out of it.
        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(sheet: Bitmap, transition: Transition<in Bitmap>?) {
                val frame = cropFrame(sheet, cue) ?: return
                frameCache.put(key, frame)
                if (holder.target === this) imageView.setImageBitmap(frame)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }
        holder.target = target
        Glide.with(imageView)
            .asBitmap()
            .load(cue.imageUrl)
            .signature(ObjectKey(lastUpdateTime))
            .into(target)
    }

    /**
     * A region reaching past the sheet is cut at its edge; one lying wholly outside gives null.
     */
    private fun cropFrame(sheet: Bitmap, cue: VttCue): Bitmap? {
        val x = cue.x.coerceIn(0, sheet.width)
        val y = cue.y.coerceIn(0, sheet.height)
        val w = minOf(cue.width, sheet.width - x)
        val h = minOf(cue.height, sheet.height - y)
        if (w <= 0 || h <= 0) return null
        return Bitmap.createBitmap(sheet, x, y, w, h)
    }
}
