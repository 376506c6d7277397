package com.dorvidor.sinzartv.activity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dorvidor.sinzartv.databinding.PosterView4ShortfilmBinding

/**
 * The poster laid over the short-film player (layout poster_view_4_shortfilm) while the video
 * loads; ShortPlayActivityPosterViewOnPlayStateChangedClosure2 hides it once playback has started.
 */
class PosterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val binding: PosterView4ShortfilmBinding =
        PosterView4ShortfilmBinding.inflate(LayoutInflater.from(context), this, true)

    fun hidePoster() {
        binding.poster.visibility = View.GONE
    }
}
