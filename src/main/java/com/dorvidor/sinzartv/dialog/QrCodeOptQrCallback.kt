/*
 * Handles the QR response for QrCodeOptDialog. Only a non-null reply with code 1 is used: qr_image
 * is read from the JSON text of data, cut after its first comma, Base64-decoded and decoded into a
 * bitmap for codeIv. Afterwards the spinner is hidden. runCatching swallows every failure, so on a
 * bad reply the spinner stays visible.
 */
package com.dorvidor.sinzartv.dialog

import android.graphics.BitmapFactory
import android.util.Base64
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.databinding.DialogQrCodeOptBinding
import org.json.JSONObject

class QrCodeOptQrCallback(private val binding: DialogQrCodeOptBinding) : HttpCallback<Any> {
    override fun onSuccess(jsnData: BasePojo<Any>?) {
        if(jsnData != null && jsnData.code == 1) {
            runCatching {
                // Strip a "data:image/...;base64," prefix if present
                var decode = JSONObject(jsnData.data.toString()).optString("qr_image")
                if(decode.contains(",")) {
                    decode = decode.substring(decode.indexOf(",")+1)
                }
                val decode1 = Base64.decode(decode.toString(), Base64.DEFAULT)
                // Bytes that are not an image yield a null bitmap, which clears codeIv.
                val decodeByteArray = BitmapFactory.decodeByteArray(decode1, 0, decode1.size)
                binding.codeIv.setImageBitmap(decodeByteArray)
                binding.qrLoading.hide()
            }
        }
    }
}
