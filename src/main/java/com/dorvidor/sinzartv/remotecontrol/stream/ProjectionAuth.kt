package com.dorvidor.sinzartv.remotecontrol.stream

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import com.dorvidor.sinzartv.remotecontrol.RcDebugLog

/**
 * 屏幕共享授权：一个透明页面向系统申请屏幕录制权限，把结果 (是否同意, resultCode, data)
 * 交给 request 的回调，随即关闭。
 */
class ProjectionAuth : Activity() {

    companion object {
        private const val REQUEST_CODE = 0x52C2

        @Volatile
        private var pendingCallback: ((Boolean, Int, Intent?) -> Unit)? = null

        /**
         * 申请屏幕共享授权；回调只触发一次
         */
        @JvmStatic
        fun request(context: Context, callback: (Boolean, Int, Intent?) -> Unit) {
            pendingCallback = callback
            val intent = Intent(context, ProjectionAuth::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (t: Throwable) {
                RcDebugLog.w("PROJECTION 授权页启动失败: ${t.javaClass.simpleName} ${t.message}", t)
                deliver(false, RESULT_CANCELED, null)
            }
        }

        private fun deliver(granted: Boolean, resultCode: Int, data: Intent?) {
            val callback = pendingCallback ?: return
            pendingCallback = null
            callback(granted, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        try {
            val mpm = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            startActivityForResult(mpm.createScreenCaptureIntent(), REQUEST_CODE)
        } catch (t: Throwable) {
            RcDebugLog.w("PROJECTION 授权申请失败: ${t.javaClass.simpleName} ${t.message}", t)
            deliver(false, RESULT_CANCELED, null)
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE) return
        deliver(resultCode == RESULT_OK && data != null, resultCode, data)
        finish()
    }

    override fun onDestroy() {
        // 页面被关掉而没有结果时，按拒绝回调
        if (isFinishing) deliver(false, RESULT_CANCELED, null)
        super.onDestroy()
    }
}
