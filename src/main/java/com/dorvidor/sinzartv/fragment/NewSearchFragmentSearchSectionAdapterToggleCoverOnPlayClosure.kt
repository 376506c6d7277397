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
            VideoView.STATE_PREPARED -> holder.cb.coverIv.visibility = View.GONE
            VideoView.STATE_ERROR, VideoView.STATE_PLAYBACK_COMPLETED, VideoView.STATE_START_ABORT -> holder.cb.coverIv.visibility = View.VISIBLE
        }
    }
}
