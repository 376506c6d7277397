package com.dorvidor.sinzartv.remotecontrol.stream

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.remotecontrol.RcDebugLog

/**
 * 屏幕共享前台服务：系统要求 getMediaProjection 之前有一个 mediaProjection 类型的前台服务在运行。
 * startAndAwaitReady 启动服务，服务进入前台后回调 onReady；stop 结束服务。
 */
class ProjectionForegroundService : Service() {

    companion object {
        private const val CHANNEL_ID = "remote_control_projection"
        private const val NOTIFICATION_ID = 0x52C1

        private val mainHandler = Handler(Looper.getMainLooper())
        private val pendingReady = mutableListOf<() -> Unit>()

        @Volatile
        private var foreground = false

        /**
         * 启动前台服务，进入前台后（已在前台则立即）在主线程回调 onReady。
         * 服务无法启动时也回调，由调用方在取投影时自行回退。
         */
        @JvmStatic
        fun startAndAwaitReady(context: Context, onReady: () -> Unit) {
            if (foreground) {
                mainHandler.post(onReady)
                return
            }
            synchronized(pendingReady) { pendingReady.add(onReady) }
            val intent = Intent(context, ProjectionForegroundService::class.java)
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            } catch (t: Throwable) {
                RcDebugLog.w("PROJECTION 前台服务启动失败: ${t.javaClass.simpleName} ${t.message}", t)
                deliverReady()
            }
        }

        @JvmStatic
        fun stop(context: Context) {
            synchronized(pendingReady) { pendingReady.clear() }
            context.stopService(Intent(context, ProjectionForegroundService::class.java))
        }

        private fun deliverReady() {
            val callbacks = synchronized(pendingReady) {
                val list = pendingReady.toList()
                pendingReady.clear()
                list
            }
            callbacks.forEach { mainHandler.post(it) }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, "远程控制", NotificationManager.IMPORTANCE_LOW)
                )
            }
            val notification = NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_icon)
                .setContentTitle("远程控制")
                .setContentText("客服正在查看屏幕")
                .setOngoing(true)
                .build()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
            } else {
                startForeground(NOTIFICATION_ID, notification)
            }
            foreground = true
        } catch (t: Throwable) {
            RcDebugLog.w("PROJECTION startForeground 失败: ${t.javaClass.simpleName} ${t.message}", t)
        }
        deliverReady()
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        foreground = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            @Suppress("DEPRECATION")
            stopForeground(true)
        }
        super.onDestroy()
    }
}
