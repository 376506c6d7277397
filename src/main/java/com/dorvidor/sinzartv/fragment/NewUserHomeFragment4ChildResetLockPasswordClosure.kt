/*
 * Handles the lock-password reset action. The dialog passed in is not used; a QR dialog opens
 * instead, and a successful scan opens FrameActivity hosting ModePasswordFragment in mode 1, then
 * closes the QR dialog.
 */
package com.dorvidor.sinzartv.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.FrameActivity
import com.dorvidor.sinzartv.dialog.GlobalQrDialog

internal class NewUserHomeFragment4ChildResetLockPasswordClosure(
    private val view: View,
    private val fragment: NewUserHomeFragment4Child
) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        GlobalQrDialog.showQrDialog(
            view.context,
            object : GlobalQrDialog.ListenScanQrCode {
                override fun scanSuccess() {
                    // The scan callback can arrive after the fragment has left its activity, so
                    // nothing starts unless the fragment is still added, not detached and has a
                    // context; otherwise the QR dialog stays open.
                    if (fragment.isAdded && !fragment.isDetached && fragment.context != null) {
                        val intent = Intent(fragment.context, FrameActivity::class.java).apply {
                            putExtra("bk_f_cls", ModePasswordFragment::class.qualifiedName)
                            val bundle = Bundle()
                            putExtra("mode", 1)
                            putExtras(bundle)
                        }
                        fragment.startActivity(intent)
                        GlobalQrDialog.dismissQrDialog()
                    }
                }
            },
            "check_scan",
            LangManager.getString(R.string.kids_lock_pwd_reset)
        )
    }
}
