/*
 * Shows a full-screen problem-report dialog with an optional id, the current time and an image the
 * user can scan or view to reach support. onCreate inflates the binding, applies cancelability,
 * registers the dialog as its own dismiss listener, stretches the window and then calls initView.
 * initView fills the text rows and picks the image: logged-in users get a server-generated QR code
 * through loadQr, which passes the binding to ProblemReportQrCallback to fill codeIv. Logged-out
 * users see the first configured customer-service image, or the QR code if none is configured.
 * Dismissals are relayed to myOnDismissListener when the caller sets it.
 */
package com.dorvidor.sinzartv.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.databinding.DialogProblemReportBinding
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import com.dorvidor.widget.utils.GlideUtils
import java.text.SimpleDateFormat
import java.util.Date

class ProblemReportDialog(@JvmField var context: Context, @JvmField var isCancelable: Boolean, var id: Int? = null) : BaseAppCompatDialog(context), DialogInterface.OnDismissListener {
    lateinit var binding: DialogProblemReportBinding
    var myOnDismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogProblemReportBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setCancelable(isCancelable) //返回键是否取消
        // The dialog listens to itself so onDismiss can relay to myOnDismissListener; another
        // setOnDismissListener call would replace this relay.
        setOnDismissListener(this) //监听取消

        val window = window
        if (window != null) {
            val attributes = window.attributes
            // Matching the parent in both directions lets the translucent background cover the
            // whole screen.
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = attributes
            window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#cc17191A")))
        }

        // Must run after binding is assigned, because touching the lateinit binding earlier
        // throws.
        initView()
    }

    fun initView() {
        binding?. let {
            binding.idView.visibility = if(id == null) View.GONE else View.VISIBLE
            // A null id renders as the text "null", but its row is already hidden.
            binding.idValueTv.text = id.toString()
            // Local time at the moment the dialog is created, to the minute.
            binding.timeTv.text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date())
            // Forces left-to-right so the date and time read in order in right-to-left locales.
            binding.timeTv.textDirection = View.TEXT_DIRECTION_LTR
        }

        if(ModelUtils.getInstance().isLogin()) {
            loadQr()
        } else {
            // Show the configured customer-service image instead of a generated QR code when one exists
            AppConfigUtils.getInstance(context).config.CUSTOMER_INFO?.let { list ->
                if(list != null && list.size > 0) {
                    binding?. let {
                        binding.codeIv.layoutParams.let {
                            // Wrap content lets the configured image keep its own height instead
                            // of the fixed QR box.
                            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            binding.codeIv.layoutParams = it
                        }
                        binding.codeIv.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        GlideUtils.load(binding.codeIv, list[0].url)
                        binding.qrLoading?.hide()
                    }
                } else {
                    // Both an empty list here and a null CUSTOMER_INFO through the elvis below
                    // fall back to the QR code.
                    loadQr()
                }
            } ?: loadQr()
        }
    }
    private fun loadQr() {
        binding?.qrLoading?.show()
        // A null id is sent as 0; for example, id 42 gives "...getMiniQrCode?id=42".
        RetrofitHelper.getInstance(context).getRequest("/tvapi/index/getMiniQrCode?id=" + if(id != null) {id!!.toInt()} else {0}, ProblemReportQrCallback(binding))
    }

    override fun onDismiss(dialog: DialogInterface?) {
        myOnDismissListener?.onDismiss(dialog)
    }
}
