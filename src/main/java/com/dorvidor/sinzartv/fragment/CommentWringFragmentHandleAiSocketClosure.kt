/*
 * Websocket listener that relays connection events and turns incoming JSON text messages into AI
 * result updates on the fragment. A successful connection is forwarded to the optional connect
 * listener, while errors and disconnects are only logged. Each message is logged and parsed, and
 * when code is 200 and type isn't 3 the result is applied on the fragment's lifecycle scope.
 */
package com.dorvidor.sinzartv.fragment

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.dorvidor.net.WebSocketManager
import com.dorvidor.sinzartv.utils.MyLogger
import com.neovisionaries.ws.client.WebSocketException
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class CommentWringFragmentHandleAiSocketClosure(
    private val onConnectListener: com.dorvidor.net.WebSocketManager.OnConnectListener?,
    private val fragment: CommentWringFragmentKt
) : WebSocketManager.WebSocketListener {

    override fun onConnected(headers: Map<String, List<String>>) {
        // 连接ok
        onConnectListener?.onConnect()
    }

    override fun onConnectionError(e: WebSocketException?) {
        e?.printStackTrace()
    }

    override fun onDisConnect() {
        // 断开连接
        MyLogger.printStr("onDisConnect")
    }

    override fun onTextMessage(message: String) {

        // Ignore messages that arrive while the fragment isn't attached.
        if (!fragment.isAdded || fragment.isDetached) {
            return
        }
        if (TextUtils.isEmpty(message)) return
        try {
            MyLogger.printJson(JSONObject(message).toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val jsonObject = JSONObject(message)
            if (jsonObject.optInt("code", 0) == 200) {

                val type = jsonObject.optInt("type", 0)

                // Type 3 is ignored; type 0 copies data into the result, and every other type
                // clears it with a default AiRes.
                if (type !== 3) {
                    val data = jsonObject.optString("data")
                    fragment.lifecycleScope.launch {
                        val aiRes = if (type === 0) {
                            CommentWringFragmentKt.AiRes().apply {
                                result = data
                            }
                        } else {
                            CommentWringFragmentKt.AiRes()
                        }
                        fragment.updateAiData(aiRes)
                    }
                }
            }
        } catch (e: JSONException) {
        }

    }
}
