/*
 * Handles the response of a ticket request. Progress is hidden first in both onSuccess and
 * onError. A non-1 code shows the server message as a toast, and otherwise the data is parsed as
 * JSON. A non-empty ticket is saved to preferences and posted to the dialog's handler as message 1
 * with the ticket in its bundle; an empty ticket sends message 2 after 2000 ms.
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

class LoginDialogNew2MyHandlerHandleMessageClosure internal constructor(
    private val dialog: LoginDialogNew2,
    private val handler: LoginDialogNew2.MyHandler,
) : HttpCallback<Any> {

    override fun onSuccess(jsnData: BasePojo<Any>) {
        dialog.hideProgress()
        if (jsnData.code != 1) {
            CustomToast.makeText(dialog.baseActivity, "" + jsnData.msg, Toast.LENGTH_SHORT).show()
            return
        }
        var obj: JSONObject? = null
        try {
            obj = JSONObject(jsnData.data.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // If the data is not valid JSON, only the stack trace is printed, and no further message
        // is sent.
        if (obj == null) return
        val ticket = obj.optString("ticket")
        if (StringUtils.isNotEmpty(ticket)) {
            // The ticket is stored under file "wx" and key "ticket". The context comes from the
            // handler's weak reference, whose get() returns null once the activity has been
            // collected.
            SPUtils.saveString(handler.activityWR.get(), "wx", "ticket", ticket)
            val msg = Message()
            val bundle = Bundle()
            bundle.putString("ticket", ticket)
            msg.data = bundle
            msg.what = 1
            dialog.myHandler.sendMessage(msg)
        } else {
            // No ticket yet: poll again later
            dialog.myHandler.sendEmptyMessageDelayed(2, 2000)
        }
    }

    /**
     * An error only hides progress and queues no message 2, so no further request is scheduled
     * from here.
     */
    override fun onError(e: Throwable) {
        dialog.hideProgress()
    }
}
