/*
 * Starts downloading one subtitle font and stores the returned okhttp Call in
 * layer.fontDownloadCall under the font's file name. The listener's success and failure paths both
 * remove that name from fontDownloadCall and fontDownloadJob, so entries are dropped once a
 * download ends either way. On success it also asks a cache manager to drop other font files from
 * disk and runs setCheckView on the main dispatcher.
 */
package xyz.doikki.videocontroller.component.news

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.dorvidor.ky.widget.CircularProgressView
import com.dorvidor.sinzartv.constants.Constants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import xyz.doikki.videocontroller.component.font.FontCacheManager
import xyz.doikki.videocontroller.component.font.RemoteFontLoader

internal class SelectOptionsSubtitleLayerFontListAdapterZhOnClickDownloadJobClosure(
    private val layer: SelectOptionsSubtitleLayer,
    private val subFont: SelectOptionsSubtitleLayer.SubFont,
    private val zh: SelectOptionsSubtitleLayer.FontListAdapterZh,
    private val v: View,
    private val textView: TextView,
    private val progressView: CircularProgressView?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // For file name a.ttf the path passed to Constants.getUrl is /static/fonts/CN/a.ttf.
        val call = layer.fontLoader.loadFont(
            subFont.fileName,
            Constants.getUrl(layer.context, "/static/fonts/CN/${subFont.fileName}"),
            object : RemoteFontLoader.FontLoadListener {
                override fun onProgress(progress: Float) {
                    // Progress updates to the view go through layer.post instead of touching it
                    // from the listener directly.
                    layer.post {
                        progressView?.setProgress(progress)
                    }
                }

                override fun onFontLoaded(typeface: Typeface) {
                    layer.fontDownloadCall.remove(subFont.fileName)
                    layer.fontDownloadJob.remove(subFont.fileName)
                    val standardVideoController = layer.standardVideoController
                    val fontCacheManager = FontCacheManager(standardVideoController?.context)
                    fontCacheManager.removeOtherFontFileFromDisk(subFont.fileName)
                    CoroutineScope(Dispatchers.Main).launch {
                        zh.setCheckView(v, textView, subFont.fileName, zh.langKey)
                    }
                }

                override fun onFontLoadFailed(errorMsg: String) {
                    layer.post {
                        progressView?.visibility = View.GONE
                    }
                    layer.fontDownloadCall.remove(subFont.fileName)
                    layer.fontDownloadJob.remove(subFont.fileName)
                }
            }
        )
        // A null call leaves fontDownloadCall with no entry for this file name.
        if (call != null) {
            layer.fontDownloadCall[subFont.fileName] = call
        }
    }
}
