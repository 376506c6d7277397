package com.dorvidor.sinzartv.activity

import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ActivityShortPlayBinding
import org.json.JSONObject

/**
 * The play page of a short film (MainActivity and RecentPlayActivity open it for an item whose
 * isShortFilm() is set): the play page's player on activity_short_play, with the film's poster
 * over it until playback starts.
 */
class ShortPlayActivityKt : PlayActivity() {
    private var posterView: PosterView? = null

    override fun setPlayContentView() {
        setContentView(ActivityShortPlayBinding.inflate(layoutInflater).root)
    }

    override fun initPlayer() {
        super.initPlayer()
        val controller = standardVideoController ?: return
        posterView = PosterView(this).also { controller.addControlComponent(it) }
    }

    override fun onGetDetail(detailData: JSONObject, newIntent: Boolean) {
        super.onGetDetail(detailData, newIntent)
        posterView?.setPoster(Constants.getUrl(this, detailData.optString("v_pos")))
    }
}
