package com.dorvidor.sinzartv.remotecontrol.ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.remotecontrol.model.RemoteControlEvent

/**
 * 用户同意对话框：告知顾客哪位客服请求远程控制，由顾客 同意 / 拒绝；
 * 60 秒内未选择视为超时。返回键等同拒绝。每个对话框只回调一次。
 */
class ConsentDialog(
    activity: Activity,
    private val event: RemoteControlEvent,
    private val callback: Callback,
) : Dialog(activity, R.style.MyDialogStyle) {

    interface Callback {
        fun onAccept()
        fun onReject()
        fun onTimeout()
    }

    companion object {
        /** 与会话管理器的同意超时一致 */
        private const val TIMEOUT_SEC = 60
    }

    private val handler = Handler(Looper.getMainLooper())
    private var remainingSec = TIMEOUT_SEC
    private var answered = false
    private lateinit var rejectButton: Button

    private val tick = object : Runnable {
        override fun run() {
            if (answered) return
            remainingSec--
            if (remainingSec <= 0) {
                answer { callback.onTimeout() }
                return
            }
            updateRejectText()
            handler.postDelayed(this, 1000L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_rc_consent, null))
        val agent = event.agentName?.takeIf { it.isNotBlank() } ?: event.agentId
        findViewById<TextView>(R.id.rc_consent_title).text = LangManager.getString(R.string.rc_consent_title)
        findViewById<TextView>(R.id.rc_consent_message).text =
            LangManager.getString(R.string.rc_consent_message).format(agent)
        val acceptButton = findViewById<Button>(R.id.rc_consent_accept)
        rejectButton = findViewById(R.id.rc_consent_reject)
        acceptButton.text = LangManager.getString(R.string.rc_consent_accept)
        acceptButton.setOnClickListener { answer { callback.onAccept() } }
        rejectButton.setOnClickListener { answer { callback.onReject() } }
        updateRejectText()
        setCanceledOnTouchOutside(false)
        setOnCancelListener { answer { callback.onReject() } }
        acceptButton.requestFocus()
    }

    override fun onStart() {
        super.onStart()
        handler.removeCallbacks(tick)
        if (!answered) handler.postDelayed(tick, 1000L)
    }

    override fun onStop() {
        handler.removeCallbacks(tick)
        super.onStop()
    }

    private fun updateRejectText() {
        rejectButton.text = LangManager.getString(R.string.rc_consent_reject).format(remainingSec)
    }

    private fun answer(action: () -> Unit) {
        if (answered) return
        answered = true
        handler.removeCallbacks(tick)
        action()
    }
}
