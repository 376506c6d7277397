/*
 * Handles the result of the screen-projection permission request and starts screen streaming on
 * the active control channel. Each stage runs as a block posted to
 * RemoteControlSystem.mainHandler. Each stage rechecks that the session is still ACTIVE and that a
 * channel exists, because the session can end while the permission request or the service start is
 * pending. If permission is denied, any projection is released and the streamer starts with no
 * capture manager. If permission is granted, the projection foreground service is started first,
 * and only its ready callback builds the MediaProjection and ScreenCaptureManager; any failure
 * falls back to a null capture manager.
 */
package com.dorvidor.sinzartv.remotecontrol

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.util.Log

import com.dorvidor.sinzartv.remotecontrol.model.SessionInfo
import com.dorvidor.sinzartv.remotecontrol.model.SessionState
import com.dorvidor.sinzartv.remotecontrol.stream.ProjectionForegroundService
import com.dorvidor.sinzartv.remotecontrol.stream.ScreenCaptureManager
import com.dorvidor.sinzartv.remotecontrol.stream.ScreenStreamer

/**
 * 屏幕投影授权结果回调：授权成功时先启动前台服务，再建立 MediaProjection 采集；
 * 否则释放投影并以无采集器方式推流。
 */
internal class RemoteControlSystemStartStreamingClosure(
    private val appCtx: Context,
    private val session: SessionInfo,
) : (Boolean, Int, Intent?) -> Unit {

    override fun invoke(granted: Boolean, resultCode: Int, data: Intent?) {
        val handler = RemoteControlSystem.mainHandler
        handler.post {
            if (RemoteControlSystem.sessionManager.state != SessionState.ACTIVE) return@post
            val activeChannel = RemoteControlSystem.controlChannel ?: return@post
            // A null result Intent is treated like a denial, because getMediaProjection needs that
            // data to build a projection.
            if (!granted || data == null) {
                RemoteControlSystem.releaseProjection(appCtx)
                ScreenStreamer.start(activeChannel, session.sessionId, session.config, null)
                return@post
            }
            // getMediaProjection is called only after the service reports ready. The ready
            // callback is posted back to the handler, so the shared RemoteControlSystem fields are
            // touched on the same thread as the first stage.
            ProjectionForegroundService.startAndAwaitReady(appCtx) {
                handler.post handler@{
                // The session may have ended while the service was starting, so the projection
                // state is released and nothing is streamed.
                if (RemoteControlSystem.sessionManager.state != SessionState.ACTIVE) {
                    RemoteControlSystem.releaseProjection(appCtx)
                    return@handler
                }
                val readyChannel = RemoteControlSystem.controlChannel ?: return@handler
                var waylandCapture: ScreenCaptureManager? = null
                try {
                    val mpm =
                        appCtx.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                    val projection = mpm.getMediaProjection(resultCode, data)
                    if (projection != null) {
                        // The projection is stored before start(), so a later releaseProjection
                        // call can find it even if capture fails.
                        RemoteControlSystem.mediaProjection = projection
                        val mgr = ScreenCaptureManager(appCtx, projection, session.config.maxWidth)
                        // A manager that fails to start is stopped and dropped, which leaves
                        // waylandCapture null.
                        if (mgr.start()) {
                            waylandCapture = mgr
                        } else {
                            mgr.stop()
                        }
                    }
                } catch (t: Throwable) {
                    // Any exception here also leaves waylandCapture null, so streaming still
                    // starts below without a capture manager.
                    Log.w("RemoteControlSystem", "MediaProjection setup failed, fallback to PixelCopy", t)
                }
                // Without a working capture manager, the projection stored above is released
                // rather than kept alive unused.
                if (waylandCapture == null) {
                    RemoteControlSystem.releaseProjection(appCtx)
                }
                RemoteControlSystem.screenCapture = waylandCapture
                ScreenStreamer.start(readyChannel, session.sessionId, session.config, waylandCapture)
                }
            }
        }
    }
}
