/*
 * HTTP callback that reads a ticket from a successful response and passes it to the dialog's
 * handler. A non-empty ticket is saved to preferences and sent as message 1 with the ticket in its
 * bundle. An empty ticket sends message 2 after a delay. A non-1 code shows the server message as
 * a toast. An error re-enables the problem button.
 */
package com.dorvidor.sinzartv.dialog

import android.os.Bundle
import android.os.Message
import android.widget.Toast
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.CustomToast
import org.apache.commons.lang3.StringUtils
import org.json.JSONException
import org.json.JSONObject

class LoginDialogNewMyHandlerHandleMessageClosure(
    private val dialog: LoginDialogNew,
    private val handler: LoginDialogNew.MyHandler
) : HttpCallback<Any> {

    override fun onSuccess(jsnData: BasePojo<Any>) {
        dialog.hideProgress()
        if (jsnData.code == 1) {
            var object1: JSONObject? = null
            try {
                // The data's string form must be JSON object text; on failure the exception is
                // printed, object1 stays null and no message is sent.
                object1 = JSONObject(jsnData.data.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            if (object1 != null) {
                val ticket = object1.optString("ticket")
                if (StringUtils.isNotEmpty(ticket)) {
                    // The ticket is saved through the handler's weak activity reference before
                    // message 1 is posted.
                    SPUtils.saveString(handler.activityWR.get(), "wx", "ticket", ticket)
                    val message = Message()
                    val bundle = Bundle()
                    bundle.putString("ticket", ticket)
                    message.data = bundle
                    message.what = 1
                    dialog.myHandler.sendMessage(message)
                } else {
                    // No ticket yet: message 2 is posted after 2000 ms.
                    dialog.myHandler.sendEmptyMessageDelayed(2, 2000)
                }
            }
        } else {
            // Concatenating with "" turns a null msg into the text "null".
            CustomToast.makeText(dialog.baseActivity, "" + jsnData.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onError(e: Throwable) {
        dialog.setButtonEnabled(dialog.binding.btnProblem)
        dialog.hideProgress()
    }
}
