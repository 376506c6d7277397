/*
 * A single confirm dialog shared by the whole app. showDialog builds the view, wires confirm and
 * cancel, and stores the new dialog in the private field, so a second call made while one is
 * showing gets back the existing dialog and its new texts are ignored. Callers set
 * onConfirmListener around the call. The dismiss listener clears that listener together with the
 * field, so a listener lasts only as long as the dialog it was set for.
 */
package com.dorvidor.sinzartv.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.DialogColorfulConfirmBinding
import com.dorvidor.widget.dialog.BaseAppCompatDialog

/**
 * The coloured confirm dialog (a title, confirm and cancel): one on screen at a time; confirm
 * closes it and runs onConfirmListener, cancel or back only closes it.
 */
object ColorfulConfirmDialog {
    private var dialog: BaseAppCompatDialog? = null
    var onConfirmListener: (() -> Unit)? = null

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    fun showDialog(
        context: Context,
        titleText: String,
        confirmText: String,
        cancelText: String? = null,
        showCancel: Boolean? = true
    ): Dialog {
        // The dialog on screen is returned as it is, without the new title, texts or cancel
        // setting. It is non-null here because isShowing is only true while the field holds a
        // dialog.
        if (isShowing) return dialog!!
        val binding = DialogColorfulConfirmBinding.inflate(LayoutInflater.from(context))
        binding.root.layoutDirection = LangManager.getInstance().layoutDirection
        binding.tvTitle.text = titleText
        binding.btnConfirm.text = confirmText
        binding.btnCancel.text = cancelText ?: LangManager.getString(R.string.lg_opt_cancel)
        // Only an explicit false hides cancel; null keeps it visible, as true does.
        binding.btnCancel.visibility = if (showCancel != false) View.VISIBLE else View.GONE
        binding.btnConfirm.setOnClickListener {
            // The listener is read before dismiss because the dismiss listener sets
            // onConfirmListener to null.
            val listener = onConfirmListener
            dialog?.dismiss()
            listener?.invoke()
        }
        binding.btnCancel.setOnClickListener { dialog?.dismiss() }

        val d = BaseAppCompatDialog(context)
        d.setContentView(binding.root)
        d.setCanceledOnTouchOutside(false)
        d.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        d.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back is consumed on both down and up, so the default cancel never sees it; the dialog
        // closes on the up event.
        d.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) d.dismiss()
            keyCode == KeyEvent.KEYCODE_BACK
        }
        d.setOnShowListener { binding.btnConfirm.requestFocus() }
        d.setOnDismissListener {
            // The identity check stops a late dismiss of an older dialog from clearing the field
            // or listener of a newer one.
            if (dialog === d) {
                dialog = null
                onConfirmListener = null
            }
        }
        dialog = d
        d.show()
        return d
    }
}
