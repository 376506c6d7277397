/*
 * Builds and shows a right-side panel for the kids lock, made of a switch, two unlock-method
 * options and a reset-password button. The lock and method state live in local variables inside
 * showDialog that the click lambdas capture, and changes reach the caller only through the three
 * callback fields. Those fields should be assigned before the user interacts with the panel. The
 * dialog field holds the latest panel and is cleared on dismiss only while it still points at that
 * panel.
 */
package com.dorvidor.sinzartv.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.DialogKidsLockSettingBinding
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import me.jessyan.autosize.AutoSizeConfig

object KidsLockSettingDialog {

    /**
     * showDialog has no already-showing check, so each call builds a new panel and overwrites this
     * field.
     */
    var dialog: BaseAppCompatDialog? = null

    /**
     * The callbacks are held statically, so they stay set across panels until reassigned.
     */
    var onLockSwitchChanged: ((Boolean) -> Unit)? = null
    var onUnlockMethodChanged: ((Int) -> Unit)? = null
    var onResetPasswordClick: ((Dialog) -> Unit)? = null

    fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * currentMethod uses 1 for the math option and 2 for the password option, and
     * updateMethodSelection also shows 0 as math.
     */
    fun showDialog(
        context: Context,
        lockEnabled: Boolean = false,
        currentMethod: Int = 2
    ): BaseAppCompatDialog? {
        val binding = DialogKidsLockSettingBinding.inflate(LayoutInflater.from(context))
        // These locals hold the panel's state for its lifetime and are never written back to the
        // parameters.
        var isLockEnabled = lockEnabled
        var selectedMethod = currentMethod

        // Renders the initial state before any listener is attached, so opening with
        // lockEnabled=false starts with the method options hidden.
        binding.lockSwitch.isChecked = isLockEnabled
        updateLockDesc(binding, isLockEnabled)
        updateMethodSelection(binding, selectedMethod)
        updateMethodVisibility(binding, isLockEnabled)

        // 锁开关点击
        binding.lockSwitchContainer.setOnClickListener {
            // Toggles the local flag instead of reading the switch, which keeps the switch,
            // description and option visibility in step before the new value is reported.
            isLockEnabled = !isLockEnabled
            binding.lockSwitch.isChecked = isLockEnabled
            updateLockDesc(binding, isLockEnabled)
            updateMethodVisibility(binding, isLockEnabled)
            onLockSwitchChanged?.invoke(isLockEnabled)
        }

        // 解锁方式选项
        binding.optionMath.setOnClickListener {
            // Re-clicking the option that is already selected skips the callback but still closes
            // the panel.
            if (selectedMethod != 1) {
                selectedMethod = 1
                updateMethodSelection(binding, selectedMethod)
                onUnlockMethodChanged?.invoke(selectedMethod)
            }
            dismissDialog()
        }
        binding.optionPassword.setOnClickListener {
            if (selectedMethod != 2) {
                selectedMethod = 2
                updateMethodSelection(binding, selectedMethod)
                onUnlockMethodChanged?.invoke(selectedMethod)
            }
            dismissDialog()
        }

        // Uses a transparent background and no dimming so the panel floats over the screen, and
        // END gravity with x=100 places it 100 px in from the right edge.
        dialog = BaseAppCompatDialog(context).apply {
            setContentView(binding.root)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window?.setLayout(AutoSizeConfig.getInstance().screenWidth * 3 / 2, WindowManager.LayoutParams.MATCH_PARENT)
            val attributes = window?.attributes
            attributes?.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            attributes?.x = 100
            window?.attributes = attributes
            window?.setWindowAnimations(R.style.DialogSlideRightAnimation)
        }
        // Starts D-pad focus on the switch row.
        binding.lockSwitchContainer.requestFocus()

        // shown is captured so that a dismissed older panel cannot clear the field after a newer
        // panel has replaced it.
        val shown = dialog
        dialog!!.setOnDismissListener {
            if (dialog === shown) dialog = null
        }

        binding.btnResetPassword.setOnClickListener {
            // Passes the callback the panel held in the dialog field at click time.
            onResetPasswordClick?.invoke(dialog!!)
        }

        dialog?.show()
        return dialog
    }

    /**
     * Chooses the on or off description through LangManager.
     */
    private fun updateLockDesc(binding: DialogKidsLockSettingBinding, isLockEnabled: Boolean) {
        if (isLockEnabled) {
            binding.lockDesc.setText(LangManager.getString(R.string.lock_setting_desc_on))
        } else {
            binding.lockDesc.setText(LangManager.getString(R.string.lock_setting_desc_off))
        }
    }

    /**
     * GONE removes the method title, both options and the reset button from the layout while the
     * lock is off, so none of them can take focus.
     */
    private fun updateMethodVisibility(binding: DialogKidsLockSettingBinding, isLockEnabled: Boolean) {
        val vis = if (isLockEnabled) View.VISIBLE else View.GONE
        binding.unlockMethodTitle.visibility = vis
        binding.optionMath.visibility = vis
        binding.optionPassword.visibility = vis
        binding.btnResetPassword.visibility = vis
    }

    /**
     * Any value other than 0, 1 or 2 leaves both options unchecked. For example, method 2 checks
     * password and shows the reset button, and method 1 checks math and hides it.
     */
    private fun updateMethodSelection(binding: DialogKidsLockSettingBinding, method: Int) {
        val isMath = method == 1
                || method == 0
        binding.optionMathCheck.visibility = if (isMath) View.VISIBLE else View.GONE
        binding.optionMath.isSelected = isMath

        val isPassword = method == 2
        binding.optionPasswordCheck.visibility = if (isPassword) View.VISIBLE else View.GONE
        binding.optionPassword.isSelected = isPassword

        binding.btnResetPassword.visibility = if (isPassword) View.VISIBLE else View.GONE
    }
}
