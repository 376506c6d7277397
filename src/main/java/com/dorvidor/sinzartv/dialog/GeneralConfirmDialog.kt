/*
 * Wraps a BaseAppCompatDialog that shows a title with a confirm button and an optional cancel
 * button, and keeps the shown instance so repeat calls reuse it. The listener properties are read
 * when a button is clicked, so they can be set before or after showDialog. The dialog cannot be
 * closed by the back key or an outside touch, only by its buttons or dismissDialog.
 */
package com.dorvidor.sinzartv.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.DialogGeneralConfirmBinding
import com.dorvidor.widget.dialog.BaseAppCompatDialog

class GeneralConfirmDialog {

    var dialog: BaseAppCompatDialog? = null
    fun isShowing(): Boolean {
        return dialog != null && dialog?.isShowing == true
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    var onConfirmListener: (() -> Unit)? = null
    var onCancelListener: (() -> Unit)? = null

    fun showDialog(
        context: Context,
        titleText: String,
        confirmText: String,
        cancelText: String? = null,
        showCancel: Boolean? = true
    ): Dialog {
        // While a dialog is showing, the new arguments are ignored and the existing dialog is
        // returned.
        if (isShowing()) return dialog!!
        val binding = DialogGeneralConfirmBinding.inflate(LayoutInflater.from(context))
        binding.tvTitle.setText(titleText)
        binding.btnConfirm.setText(confirmText)
        // Null is treated like true, so the cancel button is hidden only for an explicit false.
        binding.btnCancel.visibility = if (showCancel != false) View.VISIBLE else View.GONE
        binding.btnCancel.setText(cancelText ?: LangManager.getString(R.string.tamam))
        // Confirm dismisses before calling back, while cancel calls back first and dismisses
        // afterwards.
        binding.btnConfirm.setOnClickListener {
            dialog?.dismiss()
            onConfirmListener?.invoke()
        }
        binding.btnCancel.setOnClickListener {
            onCancelListener?.invoke()
            dialog?.dismiss()
        }
        binding.btnConfirm.requestFocus()

        dialog = BaseAppCompatDialog(context)
        dialog!!.setContentView(binding.root)
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.window?.setLayout(
            -1, // MATCH_PARENT
            -1  // MATCH_PARENT
        )
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Consuming every back-key event stops the back key from closing the dialog, while other
        // keys pass through.
        dialog!!.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) true else false
        }
        dialog!!.show()
        return dialog!!
    }
}
