/*
 * Glide calls this listener when a round pillar image request ends. A ready drawable has its
 * colour extracted onto the animated button, and a failure changes nothing.
 */
package com.dorvidor.sinzartv.fragment

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dorvidor.sinzartv.databinding.NewContentItemRoundPillarBinding

/**
 * Colours a round pillar button from its loaded image; Glide still sets the image itself.
 */
internal class ImageLoadListener(
    private val binding: NewContentItemRoundPillarBinding,
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        // Returning false leaves failure handling to Glide's default path.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        // Glide calls this before handing the drawable to the target, so the colour changes as the
        // image appears.
        binding.uiAnimBtn.extractAndApplyColor(resource)
        return false
    }

}
