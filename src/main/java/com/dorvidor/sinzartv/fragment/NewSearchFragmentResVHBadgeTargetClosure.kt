/*
 * Glide target that sets a loaded drawable as the badge on a result holder's cover image, and
 * removes that badge when Glide clears the load.
 */
package com.dorvidor.sinzartv.fragment

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class NewSearchFragmentResVHBadgeTargetClosure internal constructor(
    private val vh: NewSearchFragment.ResVH
) : CustomTarget<Drawable>() {

    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?
    ) {
        vh.ib.coverIv.setBadgeDrawable(resource)
    }

    /**
     * Setting the badge to null here stops the cover from keeping a drawable after Glide has
     * released it.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        vh.ib.coverIv.setBadgeDrawable(null)
    }
}
