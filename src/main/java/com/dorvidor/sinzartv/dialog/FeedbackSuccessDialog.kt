package com.dorvidor.sinzartv.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import com.dorvidor.sinzartv.databinding.DialogFeedbackSuccessBinding
import com.dorvidor.widget.dialog.BaseAppCompatDialog

/**
 * "Thanks, your report was sent": a notice with no buttons, shown after a quick feedback was
 * accepted; the caller closes it after a few seconds.
 */
class FeedbackSuccessDialog(context: Context) : BaseAppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DialogFeedbackSuccessBinding.inflate(LayoutInflater.from(context)).root)
        setCanceledOnTouchOutside(true)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
