package com.dorvidor.sinzartv

import android.app.Application
import com.bumptech.glide.Glide
import com.dorvidor.event.EventMessage
import com.dorvidor.net.SseClient
import com.dorvidor.net.SseManager
import com.dorvidor.sinzartv.constants.Constants
import com.facebook.drawee.backends.pipeline.Fresco
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Base of App: the app-wide server event stream and the memory cache release.
 */
open class AppKt : Application() {

    companion object {
        /** Local page that renders ASS subtitles; null means the server's page (Constants.sub_web). */
        @JvmField
        var ass_html_path: String? = null

        const val SSE_PATH = "/sse/listen"
    }

    /**
     * Opens the app-wide SSE connection (SseManager keeps it while the app is in front). Each
     * event is posted on the EventBus as an EventMessage carrying the event's "data" object; a
     * new site message also raises Constants.siteMessageNew for the home screen.
     */
    fun initGlobalSSE() {
        val manager = SseManager.getInstance()
        manager.init(this)
        manager.setListener(object : SseClient.SseListener {
            override fun onConnected() {
            }

            override fun onMessage(event: String?, data: String?) {
                if (event.isNullOrEmpty()) return
                val json = runCatching { JSONObject(data ?: "") }.getOrNull()
                if (event == "site_message_new") {
                    Constants.siteMessageNew = true
                }
                EventBus.getDefault().post(EventMessage(event, json?.optJSONObject("data") ?: json))
            }

            override fun onError(error: Throwable?, responseCode: Int) {
            }

            override fun onDisconnected(willReconnect: Boolean) {
            }
        })
        manager.connect(Constants.getBaseSseUrl(this) + SSE_PATH)
    }

    /**
     * Drops the decoded pictures held in memory (Fresco and Glide); the disk caches stay.
     */
    fun clearCache() {
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
        } catch (_: Throwable) {
        }
        try {
            Glide.get(this).clearMemory()
        } catch (_: Throwable) {
        }
    }
}
