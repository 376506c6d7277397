/*
 * Glide target that hands a loaded bitmap to the movie info overlay, along with the JSON "detail"
 * text; an empty detail is passed as null.
 */
package xyz.doikki.videocontroller.component.news

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import org.json.JSONObject
import xyz.doikki.videocontroller.databinding.LayerSelectViewBinding

class SelectViewLayerFillMovieInfoOverlayClosure internal constructor(
    private val binding: LayerSelectViewBinding, private val detailData: JSONObject
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        binding.movieInfoOverlay.setData(resource, detailData.optString("detail").takeIf { it.isNotEmpty() })
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // When the load is cleared, the image becomes null but the same detail text is still
        // passed, so the overlay can keep its text without an image.
        binding.movieInfoOverlay.setData(null, detailData.optString("detail").takeIf { it.isNotEmpty() })
    }
}
