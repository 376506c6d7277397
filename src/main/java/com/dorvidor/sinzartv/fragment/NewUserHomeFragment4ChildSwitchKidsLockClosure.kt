/*
 * Toggles the kids lock by persisting the flag, switching the description text between its on and
 * off strings, and refreshing the lock button.
 */
package com.dorvidor.sinzartv.fragment

import android.view.View
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.FragmentNewUserHome4ChildBinding
import com.dorvidor.sinzartv.manager.AppModeManager

internal class NewUserHomeFragment4ChildSwitchKidsLockClosure(
    private val view: View,
    private val binding: FragmentNewUserHome4ChildBinding,
    private val fragment: NewUserHomeFragment4Child
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        AppModeManager.setKidsLockEnabled(view.context, enabled)
        binding.lockSettingDescTv.text = LangManager.getString(if (enabled) R.string.lock_setting_desc_on else R.string.lock_setting_desc_off)
        // When enabling without a chosen lock type, fall back to type 1
        if (enabled && AppModeManager.getKidsLockType(view.context) == 0) {
            AppModeManager.saveKidsLockType(view.context, 1)
        }
        // Reads the type back after the fallback, so the button shows 1 rather than 0 when the
        // lock was just enabled without a type; disabling leaves the stored type unchanged.
        fragment.setLockBtnText(AppModeManager.getKidsLockType(view.context))
    }
}
