package com.dorvidor.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import com.dorvidor.language.LangManager
import com.dorvidor.widget.databinding.DialogServerErrorBinding
import org.json.JSONObject

/**
 * The server's explanation for a film that cannot play. [config] is the answer of
 * showErrorMessage: its message ("msg", or "content"/"text"; a "_zh" variant is preferred outside
 * Uyghur) goes in msgTv, [extraMsg] (the error code line) in msgExtra, and the "button" object's
 * "title" (or "text") labels the button. The button hands the whole config to the listener, which
 * decides what to post and closes the player; Back does the same.
 */
class ServerErrorDialog(
    context: Context,
    private val config: JSONObject?,
    private val extraMsg: String?
) : AppCompatDialog(context) {

    private lateinit var binding: DialogServerErrorBinding
    private var listener: OnTsErrorDialogBtnClickListener? = null

    interface OnTsErrorDialogBtnClickListener {
        fun onTsErrorBtnClick(buttonJSON: JSONObject)
    }

    fun setOnTsErrorCLickListener(listener: OnTsErrorDialogBtnClickListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogServerErrorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setCancelable(false)

        val json = config ?: JSONObject()
        binding.msgTv.text = localized(json, "msg").ifEmpty { localized(json, "content") }.ifEmpty { localized(json, "text") }
        if (extraMsg.isNullOrEmpty()) {
            binding.msgExtra.visibility = View.GONE
        } else {
            binding.msgExtra.visibility = View.VISIBLE
            binding.msgExtra.text = extraMsg
        }
        val button = json.optJSONObject("button")
        if (button != null) {
            val label = localized(button, "title").ifEmpty { localized(button, "text") }
            if (label.isNotEmpty()) binding.btn.text = label
        }
        binding.btn.setOnClickListener { onButton() }
        binding.btn.requestFocus()
    }

    private fun localized(obj: JSONObject, key: String): String {
        if (!LangManager.getInstance().isUg) {
            val zh = obj.optString(key + "_zh")
            if (zh.isNotEmpty()) return zh
        }
        return obj.optString(key)
    }

    private fun onButton() {
        dismiss()
        listener?.onTsErrorBtnClick(config ?: JSONObject())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onButton()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
