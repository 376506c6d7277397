/*
 * Glide target that passes each loaded bitmap to a callback as a separate immutable ARGB_8888 copy
 * rather than the bitmap Glide handed in.
 */
package com.dorvidor.sinzartv.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class PureCanvasSideMenuViewDeliverBitmapCopyClosure internal constructor(private val onReady: (Bitmap) -> Unit) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        // no-op
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // copy returns null when it fails, and then the callback is not invoked at all.
        resource.copy(Bitmap.Config.ARGB_8888, false)?.let(onReady)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
    }
}
