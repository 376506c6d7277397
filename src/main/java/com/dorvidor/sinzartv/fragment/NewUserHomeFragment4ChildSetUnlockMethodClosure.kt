/*
 * Stores the chosen kids unlock method, updates the fragment's lock button text, and may route to
 * password setup through FrameActivity.
 */
package com.dorvidor.sinzartv.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dorvidor.sinzartv.activity.FrameActivity
import com.dorvidor.sinzartv.manager.AppModeManager
import com.dorvidor.sinzartv.utils.SPUtils

internal class NewUserHomeFragment4ChildSetUnlockMethodClosure(
    private val view: View,
    private val fragment: NewUserHomeFragment4Child
) : (Int) -> Unit {
    override fun invoke(lockType: Int) {
        AppModeManager.saveKidsLockType(view.context, lockType)
        fragment.setLockBtnText(lockType)
        // Lock type 2 needs a password; open the password setup screen if none is stored yet
        if (lockType == 2) {
            // Reads the password from the "mode_pass" preference file and key with an empty
            // default, so a missing, empty or whitespace-only value all count as unset.
            val modePass = SPUtils.getString(fragment.context, "mode_pass", "mode_pass", "")
            if (modePass.isNullOrBlank()) {
                val intent = Intent(fragment.context, FrameActivity::class.java).apply {
                    putExtra("bk_f_cls", ModePasswordFragment::class.qualifiedName)
                    val bundle = Bundle()
                    putExtra("mode", 1)
                    putExtras(bundle)
                }
                // The lock type is already saved before this screen opens, whether or not a
                // password is entered later.
                fragment.startActivity(intent)
            }
        }
    }
}
