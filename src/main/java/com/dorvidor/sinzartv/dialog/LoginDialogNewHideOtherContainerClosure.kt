/*
 * Task that records the layout's measured height on the dialog as otherContainerHeight. It then
 * moves the layout down by that height and hides it, so the stored value stays available to the
 * dialog.
 */
package com.dorvidor.sinzartv.dialog

import android.view.View
import android.widget.LinearLayout

class LoginDialogNewHideOtherContainerClosure(
    private val view: View,
    private val dialog: LoginDialogNew,
    private val layout: LinearLayout
) :
    Runnable {
    override fun run() {
        // measuredHeight is 0 until a measure pass has run, so this task must execute after
        // layout.
        dialog.otherContainerHeight = layout.measuredHeight
        layout.translationY = dialog.otherContainerHeight
            .toFloat() //预测量高度后移出并隐藏
        layout.visibility = View.GONE
    }
}
