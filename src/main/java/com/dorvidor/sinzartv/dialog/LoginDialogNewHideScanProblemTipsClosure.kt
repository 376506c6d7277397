/*
 * Task that saves the tips view's measured height on the dialog and moves the view down by that
 * height. It then hides the view and the whole scan area, and disables the refresh button through
 * the dialog's setButtonDisabled.
 */
package com.dorvidor.sinzartv.dialog

import android.view.View
import com.dorvidor.sinzartv.databinding.DialogLoginNewBinding

class LoginDialogNewHideScanProblemTipsClosure(
    private val view: View,
    private val dialog: LoginDialogNew,
    private val binding: DialogLoginNewBinding
) : Runnable {
    override fun run() {
        // The height must be read after measurement, because it is 0 before then.
        dialog.scanProblemTipsHeight = view.measuredHeight
        view.translationY = view.measuredHeight.toFloat()
        view.visibility = View.GONE
        //隐藏扫码区域并禁用刷新按钮
        binding.scanLayout.visibility = View.GONE
        dialog.setButtonDisabled(binding.btnRefresh)
    }
}
