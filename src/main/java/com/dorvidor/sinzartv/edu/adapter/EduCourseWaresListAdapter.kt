/*
 * A RecyclerView adapter that shows a list of image URL strings, one Fresco-loaded image per row.
 * When the host matches, onBindViewHolder rewrites each URL to a storage-based address. A
 * controller listener then either records the loaded uri on the row or, on failure, swaps in a
 * second controller for the unmodified URL. Focus on a row's image reports a 1-based page number
 * to the registered OnPageChangeListener. onViewRecycled asks FrescoUtils to drop cached images
 * for the view before the row is reused.
 */
package com.dorvidor.sinzartv.edu.adapter

import android.graphics.drawable.Animatable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.EduCourseWaresListItemBinding
import com.dorvidor.widget.utils.FrescoUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request

class EduCourseWaresListAdapter(frescoUtils: FrescoUtils?) :
    RecyclerView.Adapter<EduCourseWaresListAdapter.ViewHolder>() {
    var frescoUtils = frescoUtils
    @JvmField
    var listData: ArrayList<String>? = null
    @JvmField
    var onPageChangeListener: OnPageChangeListener? = null

    /**
     * Keeps the caller's list object itself rather than a copy. Later changes to it appear only
     * after another notify call.
     */
    fun setListData(list: ArrayList<String>?) {
        listData = list
        notifyDataSetChanged()
    }

    fun setOnPageChangeListener(listener: OnPageChangeListener?) {
        onPageChangeListener = listener
    }

    inner class ViewHolder(itemBinding: EduCourseWaresListItemBinding) :
        RecyclerView.ViewHolder(itemBinding.getRoot()) {
        var binding: EduCourseWaresListItemBinding

        init {
            this.binding = itemBinding
        }
    }

    interface OnPageChangeListener {
        fun onPageChange(pos: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: EduCourseWaresListItemBinding = EduCourseWaresListItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return listData?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding: EduCourseWaresListItemBinding = holder.binding
        val url: String? = listData?.get(position)
        var uri: Uri
        // The !! throws if listData is null or the entry is null. OkHttp's Request.Builder.url
        // also rejects a string that is not an http or https URL, so every entry must be a full
        // web URL.
        val request: Request = Request.Builder().url(url!!).build()
        val host = request.url().host()
        var uriStr = url
        // Images on the edu source host are loaded through the storage mirror instead
        if (host.indexOf(Constants.getEduSrc()) >= 0) {
            val query = request.url().encodedQuery()
            uriStr = Constants.getStorageUrl(holder.itemView.getContext()) +
                    "/min/smartedu" + request.url().encodedPath()
            if (query != null) {
                uriStr = "$uriStr?$query"
            }
        }
        uri = Uri.parse(uriStr)
        val controller = Fresco.newDraweeControllerBuilder()
            .setUri(uri)
            .setControllerListener(object : ControllerListener<ImageInfo> {
                override fun onFailure(id: String, throwable: Throwable) {
                    // Fall back to the original url
                    val imageUri: Uri = Uri.parse(url)
                    // Runs the controller swap on the main thread, where view changes must be
                    // made.
                    val scope = CoroutineScope(Dispatchers.Main)
                    scope.launch {
                        // This retry controller has no listener, so a second failure is not
                        // handled again and cannot loop. The row's tag is updated only here, not
                        // when the retry actually loads.
                        val controller = Fresco.newDraweeControllerBuilder()
                            .setUri(imageUri)
                            .build()
                        frescoUtils?.tryClearMemoryCache(imageUri)
                        binding.img.controller = controller
                        if (holder != null && holder.itemView != null) {
                            // R.id.curl records which uri this row is now displaying.
                            holder.itemView.setTag(R.id.curl, imageUri)
                        }
                    }
                }

                override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, anim: Animatable?) {
                    // Clears the cache for the uri that was just shown. This is the rewritten one
                    // when the host matched, otherwise the original URL.
                    frescoUtils?.tryClearMemoryCache(uri)
                    if (holder != null && holder.itemView != null) {
                        holder.itemView.setTag(R.id.curl, uri)
                    }
                }

                override fun onIntermediateImageSet(id: String, imageInfo: ImageInfo?) {

                }

                override fun onIntermediateImageFailed(id: String, throwable: Throwable) {}
                override fun onSubmit(id: String, callerContext: Any?) {}

                override fun onRelease(id: String) {}
            })
            .build()
        binding.img.setController(controller)
        // The listener is replaced on every bind and captures that bind's position. A recycled row
        // therefore reports its current index, e.g. focusing row 0 reports page 1.
        binding.img.setOnFocusChangeListener(View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                onPageChangeListener?.onPageChange(position + 1)
            }
        })
    }

    override fun onViewRecycled(holder: ViewHolder) {
        // Runs before the superclass call, while the holder still carries the old row's views.
        frescoUtils?.tryClearMemoryCacheForView(holder.itemView)
        super.onViewRecycled(holder)
    }
}
