/*
 * Shows a full-screen opaque dialog with the user's UID, optional title and summary texts, and a
 * QR code the server generates for the given type. onCreate inflates the binding, fills the UID,
 * applies cancelability, registers the dialog as its own dismiss listener and stretches the
 * window. It then calls initView, which applies any supplied texts and starts loadQr. The request
 * hands the binding to QrCodeOptQrCallback, which fills codeIv and hides the spinner. Dismissals
 * are relayed to myOnDismissListener when the caller sets it.
 */
package com.dorvidor.sinzartv.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.activity.BaseActivityKt
import com.dorvidor.sinzartv.databinding.DialogQrCodeOptBinding
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.widget.dialog.BaseAppCompatDialog

class QrCodeOptDialog(var baseActivity: BaseActivityKt, @JvmField var isCancelable: Boolean, var type:String, var titleText:String? = null, var sumText:String? = null, var sum2Text:String? = null) : BaseAppCompatDialog(baseActivity), DialogInterface.OnDismissListener {
    lateinit var binding: DialogQrCodeOptBinding
    var myOnDismissListener: DialogInterface.OnDismissListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogQrCodeOptBinding.inflate(LayoutInflater.from(baseActivity))

        // With no logged-in user this reads "UID: null".
        binding.uidTv.text = "UID: ${ModelUtils.getInstance().getUser()?.id}"
        setContentView(binding.root)
        setCancelable(isCancelable)
        setOnDismissListener(this)

        val window = window
        if (window != null) {
            val attributes = window.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = attributes
            // Fully opaque, unlike the translucent background of the problem-report dialog.
            window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#17191A")))
        }
        initView()
    }

    fun initView() {
        // A null text keeps whatever the layout already shows.
        if(titleText != null) { binding.titleTv.text = titleText }
        if(sumText != null) { binding.sumTv.text = sumText }
        if(sum2Text != null) { binding.sum2Tv.text = sum2Text }
        loadQr()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        myOnDismissListener?.onDismiss(dialog)
    }

    private fun loadQr() {
        binding?.qrLoading?.show()
        // The type is appended as-is; for example, type "abc" gives "...getMiniQrCode?type=abc".
        RetrofitHelper.getInstance(context).getRequest("/tvapi/index/getMiniQrCode?type=" + type, QrCodeOptQrCallback(binding))
    }
}
