/*
 * HTTP callback that, on success, logs how many entries HttpLogCapture holds and their total size.
 */
package com.dorvidor.sinzartv.httplog

import android.util.Log
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback

class HttpLogCaptureReportStatusClosure : HttpCallback<Any>{
    override fun onSuccess(jsnData: BasePojo<Any>) {
        Log.d("HttpLogCapture", "Report ok: count=${HttpLogCapture.logs.size}, size=${HttpLogCapture.totalSize}")
    }
}
