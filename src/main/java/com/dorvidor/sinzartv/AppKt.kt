package com.dorvidor.sinzartv

import android.app.Application
import com.bumptech.glide.Glide
import com.dorvidor.event.EventMessage
import com.dorvidor.net.SseClient
import com.dorvidor.net.SseManager
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.httplog.HttpLogCapture
import com.dorvidor.sinzartv.remotecontrol.RemoteControlSystem
import com.dorvidor.sinzartv.remotecontrol.model.RemoteControlEvent
import com.google.gson.Gson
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
     * new site message also raises Constants.siteMessageNew for the home screen; a remote control
     * request goes to RemoteControlSystem, a log capture request to HttpLogCapture.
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
                val payload = json?.optJSONObject("data") ?: json
                when (event) {
                    // a support agent asks to take over this device; a remote request to capture the HTTP log, and its end
                    "remote_control" -> payload?.let { RemoteControlSystem.onRemoteControlEvent(Gson().fromJson(it.toString(), RemoteControlEvent::class.java)) }
                    "http_log_start" -> payload?.let { HttpLogCapture.start(Gson().fromJson(it.toString(), HttpLogCapture.CaptureConfig::class.java)) }
                    "http_log_finish" -> HttpLogCapture.handleFinish(payload?.optString("uuid") ?: "")
                }
                EventBus.getDefault().post(EventMessage(event, payload))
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
