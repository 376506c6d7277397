/*
 * Listens on the AI WebSocket, passing connection events to an optional listener and turning text
 * messages into AI results for the comment layer. Each message is first logged as JSON and then
 * parsed again. Only messages with code 200 and a type other than 3 reach the layer. Type 0
 * carries the result text, and any other type sends an empty AiRes.
 */
package xyz.doikki.videocontroller.component.news

import android.text.TextUtils
import com.dorvidor.net.WebSocketManager
import com.dorvidor.sinzartv.utils.MyLogger
import com.neovisionaries.ws.client.WebSocketException
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class CommentWritingLayerHandleAiSocketMessagesClosure internal constructor(
    private val onConnectListener: WebSocketManager.OnConnectListener?,
    private val layer: CommentWritingLayer,
) : WebSocketManager.WebSocketListener {
    override fun onConnected(headers: MutableMap<String, MutableList<String>>?) {
        onConnectListener?.onConnect()
    }

    override fun onConnectionError(e: WebSocketException?) {
        e?.printStackTrace()
    }

    override fun onDisConnect() {
        MyLogger.printStr("onDisConnect")
    }

    override fun onTextMessage(message: String?) {
        // A null or empty message is dropped before any parsing.
        if (TextUtils.isEmpty(message)) return
        try {
            // This parse only feeds the log. If it fails, the trace is printed and the parse below
            // fails the same way.
            MyLogger.printJson(JSONObject(message ?: "{}").toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val obj = JSONObject(message ?: "{}")
            // A missing code counts as 0, so the message is dropped.
            if (obj.optInt("code", 0) == 200) {
                val type = obj.optInt("type", 0)
                // type 3 messages are ignored
                if (type != 3) {
                    // optString gives an empty string when "data" is absent, so a type 0 message
                    // without data still yields an empty result.
                    val bodyStr = obj.optString("data")
                    // The update is launched in the layer's mainScope instead of being called
                    // directly from the socket callback.
                    layer.mainScope.launch {
                        val data = if (type == 0) CommentWritingLayer.AiRes().apply {
                            result = bodyStr
                        } else {
                            CommentWritingLayer.AiRes()
                        }
                        layer.updateAiData(data)
                    }
                }
            }
        } catch (_: JSONException) {
        }
    }
}
