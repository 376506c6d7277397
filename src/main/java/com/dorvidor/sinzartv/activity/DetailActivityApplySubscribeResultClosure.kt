/*
 * Handles the server reply to a subscribe toggle: on code 1 it copies is_subscribe from the
 * payload into the variant's subscribe settings, showing a short toast when subscribed and the
 * subscribe type is 2. On any other reply it flips the button back and stores that state instead.
 */
package com.dorvidor.sinzartv.activity

import android.view.View
import android.widget.Toast
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.widget.CustomToast
import org.json.JSONObject
import xyz.doikki.videocontroller.component.model.Variant

/**
 * 订阅网络请求回调
 */
class DetailActivityApplySubscribeResultClosure internal constructor(
    private val btn: View,
    private val variant: Variant,
    private val context: DetailActivityKt
) : HttpCallback<Any> {
    override fun onSuccess(jsnData: BasePojo<Any>?) {
        if (jsnData != null && jsnData.code == 1) {
            // The payload is turned back into text and parsed as an object; optBoolean reads a
            // missing is_subscribe key as false.
            val data = JSONObject(jsnData.data.toString())
            val subscribed: Boolean = data.optBoolean("is_subscribe")
            if (subscribed) {
                if (variant.subscribeConf != null && variant.subscribeConf!!.subscribeType == 2) {
                    CustomToast.makeText(context, LangManager.getString(R.string.subscribe_ok), Toast.LENGTH_SHORT).show()
                }
            }
            variant.subscribeConf?.isSubscribe = subscribed
        } else {
            // 请求失败时恢复按钮状态
            btn.isSelected = !btn.isSelected
            // The settings take the restored button state, so both stay in step.
            variant.subscribeConf?.isSubscribe = btn.isSelected
        }
    }
}
