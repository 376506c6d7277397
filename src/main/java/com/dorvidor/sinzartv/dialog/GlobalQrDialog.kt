/*
 * Shows a QR-code dialog that slides in from the right edge, fetches the QR image from the server
 * and, for most types, listens on a server-sent-events connection for the scan result.
 * showQrDialog stores the listener and type in this object's shared fields and builds the dialog.
 * When the dialog is shown it calls requestQr and, unless the type is child_mode, startLocalSse.
 * Dismissing the dialog stops the SSE client and clears the listener and the dialog reference.
 * Because the state lives in a singleton, each call replaces the listener and type of any earlier
 * call.
 */
package com.dorvidor.sinzartv.dialog

import android.content.Context
import android.graphics.Color
import android.util.Base64
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.graphics.drawable.toDrawable
import com.mivavik.fast.core.FastCore
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.net.SseClient
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivityKt
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.DialogGlobalQrBinding
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.MyLogger
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import me.jessyan.autosize.AutoSizeConfig
import org.json.JSONObject

object GlobalQrDialog {
    var listenScanQrCode: ListenScanQrCode? = null
    /**
     * Read by requestQr for the query parameter and by the SSE handler to match event names; null
     * is treated as "check_scan" in both places.
     */
    var type: String? = null

    /**
     * Holds at most one client; startLocalSse returns early while it is non-null.
     */
    private var localSseClient: SseClient? = null

    /**
     * Points to the most recently created dialog; the dismiss listener resets it to null.
     */
    var dialog: BaseAppCompatDialog? = null

    interface ListenScanQrCode {
        fun scanSuccess()
    }

    fun dismissQrDialog() {
        dialog?.dismiss()
    }

    /**
     * titleText, when non-null, replaces the default title for every type; the returned dialog has
     * already been shown.
     */
    fun showQrDialog(
        context: Context,
        listenScanQrCode: ListenScanQrCode? = null,
        type: String? = null,
        titleText: String? = null
    ): BaseAppCompatDialog? {
        GlobalQrDialog.listenScanQrCode = listenScanQrCode
        this.type = type

        val binding = DialogGlobalQrBinding.inflate(LayoutInflater.from(context))
        dialog = BaseAppCompatDialog(context).apply {
            setContentView(binding.root)
            window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
            // 背景不变暗
            window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Integer math on the AutoSize screen width, for example 1920 * 3 / 2 = 2880 pixels.
            val width = AutoSizeConfig.getInstance().screenWidth * 3 / 2
            window?.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
            val l = window?.attributes
            l?.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            // With END gravity, x shifts the window 100 pixels in from the right edge.
            l?.x = 100
            window?.attributes = l
            window?.setWindowAnimations(R.style.DialogSlideRightAnimation)
        }
        // A null type takes the check_scan branch; any unrecognised type gets an empty subtitle
        // and an empty title unless titleText is given.
        when (type ?: "check_scan") {
            "check_scan" -> {
                binding.tvQrTitle.text = titleText ?: LangManager.getString(R.string.mode_forget_pass)
                binding.tvQrSub.text = LangManager.getString(R.string.mode_scan_check)
            }
            "delete_account" -> {
                binding.tvQrTitle.text = titleText ?: LangManager.getString(R.string.qr_tip_4)
                binding.tvQrSub.text = LangManager.getString(R.string.qr_sum_tip_4)
            }
            "child_mode" -> {
                binding.tvQrTitle.text = titleText ?: LangManager.getString(R.string.lock_video_set)
                binding.tvQrSub.text = LangManager.getString(R.string.lock_video_wxapp_desc)
                binding.specDescTv.visibility = View.VISIBLE
                binding.specDescTv.text = LangManager.getString(R.string.lock_video_menu_desc)
            }
            else -> {
                binding.tvQrTitle.text = titleText ?: ""
                binding.tvQrSub.text = ""
            }
        }
        //防止焦点丢失
        binding.root.isFocusable = true
        binding.root.requestFocus()

        //监听显示监听
        dialog?.setOnShowListener {
            requestQr(binding)
            // child_mode 只需申请二维码，无需 SSE 监听扫码结果
            if (type != "child_mode") {
                startLocalSse(context)
            }
        }
        // 监听关闭
        val shown = dialog
        dialog?.setOnDismissListener {
            stopLocalSse()
            GlobalQrDialog.listenScanQrCode = null
            if (dialog === shown) dialog = null
        }

        dialog?.show()
        return dialog
    }

    /**
     * Shows the loader and clears the old image before the request, so a failed request leaves the
     * loader spinning with no image.
     */
    private fun requestQr(binding: DialogGlobalQrBinding) {
        binding.qrLoading.show()
        binding.ivQrCode.setImageBitmap(null)
        val retrofitHelper = RetrofitHelper.getInstance(FastCore.getContext())
        retrofitHelper.getRequest(
            "/tvapi/index/getMiniQrCode?type=" + (type ?: "check_scan"),
            object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>?) {
                    // A null body or a code other than 1 is ignored. Any parse or decode exception
                    // inside runCatching is swallowed, and the loader stays visible.
                    if (jsnData != null && jsnData.code == 1) {
                        runCatching {
                            val jsonObject = JSONObject(jsnData.data.toString())
                            val imgData = jsonObject.optString("qr_image")
                            var base64 = imgData
                            // Strips a data-URI prefix, for example "data:image/png;base64,XYZ"
                            // becomes "XYZ", before the Base64 decode.
                            if (imgData.contains(",")) {
                                base64 = imgData.substring(imgData.indexOf(",") + 1)
                            }
                            val decodedString = Base64.decode(base64, Base64.DEFAULT)
                            val bitmap =
                                BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                            binding.qrLoading.hide()
                            binding.ivQrCode.setImageBitmap(bitmap)
                        }
                    }
                }
            },
        )
    }


    private fun startLocalSse(ctx: Context) {
        // Prevents a second connection when the dialog is shown again while a client still exists.
        if (localSseClient != null) return
        val url = Constants.getBaseSseUrl(ctx) + "/sse/listen"
        localSseClient = SseClient(ctx, url).apply {
            setListener(object : SseClient.SseListener {
                override fun onMessage(event: String?, data: String) {
                    (FastCore.getContext() as? BaseActivityKt)?.showToastFromSse(data)
                    MyLogger.printStr("sselisten", "event=$event")
                    // The event name is lowercased and compared with the current type, so with
                    // type "delete_account" an event named "DELETE_ACCOUNT" triggers scanSuccess.
                    when (event?.lowercase()) {
                        type ?: "check_scan" -> listenScanQrCode?.scanSuccess()
                        "logoff" -> {
                            // Logs out, then dismisses the dialog, which runs the dismiss listener
                            // and stops this SSE client.
                            ModelUtils.getInstance().logout()
                            dialog?.dismiss()
                            listenScanQrCode?.scanSuccess()
                        }
                    }
                }

                override fun onError(throwable: Throwable, responseCode: Int) {
                    throwable.printStackTrace()
                }

                override fun onConnected() {}
                override fun onDisconnected(willReconnect: Boolean) {}
            })
        }
        localSseClient?.connect()
    }

    private fun stopLocalSse() {
        // Release comes before nulling so that the next startLocalSse builds and connects a fresh
        // client.
        localSseClient?.release()
        localSseClient = null
    }

}
