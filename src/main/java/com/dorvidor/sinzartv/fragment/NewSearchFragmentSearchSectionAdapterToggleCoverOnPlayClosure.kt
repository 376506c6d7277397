package com.dorvidor.sinzartv.fragment

import android.view.View
import xyz.doikki.videoplayer.player.VideoView

class NewSearchFragmentSearchSectionAdapterToggleCoverOnPlayClosure internal constructor(
    private val holder: NewSearchFragment.BigCardVH
) : VideoView.OnStateChangeListener {
    /**
     * Only play states matter here, and any play state not listed leaves the cover as it is.
     */
    override fun onPlayerStateChanged(playerState: Int) {}
    override fun onPlayStateChanged(playState: Int) {
        // Hide the cover once the video can show, bring it back for the other listed states
        when (playState) {
            2 -> holder.cb.coverIv.visibility = View.GONE
            -1, 5, 8 -> holder.cb.coverIv.visibility = View.VISIBLE
        }
    }
}
