/*
 * Runnable that replaces the QR image with a cancel-subscription tip in codeText and hides the
 * loading indicator.
 */
package com.dorvidor.sinzartv.fragment

import android.view.View
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R

class NewVipFragmentShowCancelAutoPayTipClosure(private val fragment: NewVipFragment) : Runnable {

    override fun run() {
        // Skips all view updates unless the fragment is added, not detached and still has a
        // binding.
        if (fragment.isAdded && !fragment.isDetached && fragment.binding != null) {
            fragment.binding!!.codeText.setText(LangManager.getString(R.string.cacl_sub_tips2))
            fragment.binding!!.qrLoading.hide()
            fragment.binding!!.codeText.visibility = View.VISIBLE
            fragment.binding!!.qrIv.visibility = View.GONE
        }
    }
}
