/*
 * Shows one full-screen protection image at a time as a cancelable dialog with a transparent
 * background. The image address depends on the current language. The dialog field tracks the open
 * dialog, and its dismiss listener clears it.
 */
package com.dorvidor.sinzartv.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.DialogKidsProtectionBinding
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import com.dorvidor.widget.utils.FrescoUtils

object KidsProtectionDialog {
    var dialog: BaseAppCompatDialog? = null

    /**
     * This is true only while a dialog exists and is on screen.
     */
    fun isShowing(): Boolean = dialog?.isShowing == true

    fun dismissDialog() {
        dialog?.dismiss()
    }

    fun showDialog(context: Context, frescoUtils: FrescoUtils): Dialog? {
        // A call made while one is already showing returns that dialog instead of stacking a
        // second.
        if (dialog?.isShowing == true) {
            return dialog
        }

        val binding = DialogKidsProtectionBinding.inflate(LayoutInflater.from(context))
        dialog = BaseAppCompatDialog(context).apply {
            setContentView(binding.root)
            // Back and touches outside both close it, and the dismiss listener then resets the
            // field.
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The identity check keeps an older dialog's dismissal from clearing a newer one.
            setOnDismissListener { if (dialog === this) dialog = null }
        }

        // The suffix is empty for Ug and "_zh" otherwise, giving protection.jpg or
        // protection_zh.jpg.
        val url = Constants.getUrl(
            context,
            "cdn/static/images/default/balilar/protection${if(LangManager.getInstance().isUg) "" else "_zh"}.jpg"
        )
        frescoUtils._load(
            binding.root,
            url
        )
        dialog?.show()
        return dialog
    }
}
