/*
 * Before asking the controller to jump to the movie at index, it resets the layer's loaded state
 * and cached collection, blocks actions via canOpt, pauses playback and shows loading.
 */
package xyz.doikki.videocontroller.component.news

import android.view.View

/**
 * 播放下一部电影
 */
internal class SelectViewLayerJumpMovieClosure(private val owner: SelectViewLayer) : (Int) -> Unit {
    override fun invoke(index: Int) {
        owner.setValueInitialized(false)
        owner.isMovieInfoInitialized = false
        owner.collectionDataCache = null
        owner.canOpt = false
        owner.mControlWrapper?.pause()
        owner.standardVideoController?.loadingView?.visibility = View.VISIBLE
        owner.standardVideoController?.jumpNextMovie(index)
    }
}
