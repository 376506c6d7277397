/*
 * Shows an app update prompt built from the JSON fields forceUpdate, versionname, infos and
 * time_diff. "Update now" passes apkFile to the listener. "Later" records whether the skip option
 * was selected. Both buttons record the choice in read-only flags that the caller can read after
 * the dialog closes. With forceUpdate set, the later button is hidden and the dialog cannot be
 * cancelled. showSafely only shows the dialog while the activity is neither finishing nor
 * destroyed.
 */
package com.dorvidor.sinzartv.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.DialogUpdateNewBinding
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class UpdateDialogNew(context: Context, private val data: JSONObject, private val apkFile: File) :
    BaseAppCompatDialog(context) {
    private var listener: OnUpdateClickListener? = null
    private var isForceUpdate = false
    private lateinit var binding: DialogUpdateNewBinding
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * These flags are set only by the two buttons, so closing with back or an outside touch leaves
     * all three false.
     */
    var laterClicked = false
        private set

    var installClicked = false
        private set

    var skipVersionChecked = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogUpdateNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A missing forceUpdate key reads as false, so the dialog defaults to optional.
        isForceUpdate = data.optBoolean("forceUpdate")
        binding.root.layoutDirection = LangManager.getInstance().getLayoutDirection()
        binding.tvVersion.text = "${LangManager.getString(R.string.new_version)} ${data.optString("versionname")}"
        binding.tvDetail.text = buildInfoText(data.optJSONArray("infos"))
        // tvSkip works as a checkbox through its selected state, which is read only when "Later"
        // is clicked.
        binding.tvSkip.setOnClickListener { it.isSelected = !it.isSelected }
        // 强制更新：隐藏"稍后提醒"；非强制：显示
        binding.btnUpdateLater.visibility = if (isForceUpdate) View.GONE else View.VISIBLE
        // 强制更新时不可关闭
        setCancelable(!isForceUpdate)
        setCanceledOnTouchOutside(!isForceUpdate)

        val isUg = LangManager.getInstance().isRtl
        // A blank or missing time_diff hides the badge, but its text is still formatted with the
        // empty value.
        val diff = data.optString("time_diff", "")
        binding.tvTimeBadge.visibility = if (diff.isNotBlank()) View.VISIBLE else View.GONE
        // The RTL language state picks the mirrored badge background.
        binding.tvTimeBadge.background = ContextCompat.getDrawable(
            binding.tvTimeBadge.context,
            if (isUg) R.drawable.btn_badge_bg_ug else R.drawable.btn_badge_bg
        )
        binding.tvTimeBadge.text = String.format(
            LangManager.getString(R.string.update_time_diff),
            diff
        )

        binding.btnUpdateNow.setOnClickListener {
            installClicked = true
            // If no listener is set, clicking only records the flag and closes the dialog.
            listener?.install(apkFile)
            dismiss()
        }

        binding.btnUpdateLater.setOnClickListener {
            laterClicked = true
            skipVersionChecked = binding.tvSkip.isSelected
            dismiss()
        }

        // 遥控器定向到更新按钮
        uiHandler.postDelayed({ binding.btnUpdateNow.requestFocus() }, 200)
    }

    /**
     * Each non-blank entry is trimmed and prefixed with a bullet, and entries are joined by
     * newlines; for example ["a", "  ", " b "] gives "• a\n• b". A null or empty array gives "".
     */
    private fun buildInfoText(infos: JSONArray?): String {
        if (infos == null || infos.length() == 0) {
            return ""
        }

        val sb = StringBuilder()
        for (i in 0 until infos.length()) {
            val v = infos.optString(i).trim()
            if (v.isEmpty()) continue

            if (sb.isNotEmpty()) sb.append("\n")
            sb.append("• ").append(v)
        }
        return sb.toString()
    }

    override fun dismiss() {
        // Dropping pending callbacks stops the delayed focus request from running after the dialog
        // closes.
        uiHandler.removeCallbacksAndMessages(null)
        super.dismiss()
    }

    fun setOnUpdateClickListener(listener: OnUpdateClickListener) {
        this.listener = listener
    }

    fun interface OnUpdateClickListener {
        fun install(file: File)
    }

    companion object {
        /**
         * 安全显示更新弹窗（Activity 已销毁/即将销毁时不弹）。
         */
        @JvmStatic
        fun showSafely(
            activity: Activity,
            data: JSONObject,
            apkFile: File,
            listener: OnUpdateClickListener
        ): UpdateDialogNew? {
            // Either check returns null, so callers must handle no dialog being shown.
            if (activity.isFinishing) return null
            if (activity.isDestroyed) return null
            val dialog = UpdateDialogNew(activity, data, apkFile)
            dialog.setOnUpdateClickListener(listener)
            dialog.show()
            return dialog
        }
    }
}
