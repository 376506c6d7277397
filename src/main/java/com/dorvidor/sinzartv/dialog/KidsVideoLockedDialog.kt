/*
 * Shows a blocking full-screen notice that a video is locked. It hides the activity's content view
 * behind it and blocks Back and outside touches, so confirming is the only way out. The confirm
 * button dismisses the dialog and then runs onConfirmListener. The dialog field tracks the open
 * dialog and is cleared on dismiss only while it still refers to that one.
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
import com.dorvidor.sinzartv.databinding.DialogKidsVideoLockedBinding
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import com.dorvidor.widget.utils.findActivity

object KidsVideoLockedDialog {
    var dialog: BaseAppCompatDialog? = null
    var onConfirmListener: (() -> Unit)? = null

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun dismissDialog() {
        dialog?.dismiss()
    }

    fun showDialog(context: Context): Dialog? {
        // Returns the existing dialog rather than opening a duplicate.
        if (dialog?.isShowing == true) {
            return dialog
        }

        val binding = DialogKidsVideoLockedBinding.inflate(LayoutInflater.from(context))
        binding.btnConfirm.setOnClickListener {
            dialog?.dismiss()
            onConfirmListener?.invoke()
        }
        // Gives the confirm button D-pad focus.
        binding.btnConfirm.requestFocus()
        dialog = BaseAppCompatDialog(context).apply {
            setContentView(binding.root)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The key listener returns true for Back, so it is consumed and cannot close the
            // dialog.
            setOnKeyListener { _, keyCode, _ ->
                keyCode == KeyEvent.KEYCODE_BACK
            }
            setOnDismissListener { if (dialog === this) dialog = null }
        }

        // If the context resolves to an activity, its content root is set to GONE so only the
        // dialog is visible. A null activity skips this step.
        val activity = context.findActivity()
        val contentView = activity?.findViewById<View>(android.R.id.content)
        contentView?.visibility = View.GONE
        dialog?.show()
        return dialog
    }
}
