/*
 * HttpCallback for one retry-poll response. A failed or empty response schedules the next retry,
 * and a valid one is cached, applied and ends polling.
 */
package com.dorvidor.sinzartv.activity

import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback

class MainActivityNewApplyPolledHomeConfigClosure internal constructor(private val activity: MainActivityNew) : HttpCallback<Any> {
    override fun onSuccess(jsnData: BasePojo<Any>?) {
        // No sequence number is checked here, so any response that arrives is applied.
        activity.isHomeConfigRequesting = false
        if (jsnData == null || jsnData.code != 1 || jsnData.data == null) {
            activity.scheduleNextRetry()
            return
        }
        val raw = jsnData.data.toString()
        activity.saveHomeConfigCache(raw)
        activity.applyHomeConfigData(rawJson = raw, fromModeChange = false, isFromCache = false)
        activity.stopNetworkRetryPolling()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        activity.isHomeConfigRequesting = false
        activity.scheduleNextRetry()
    }
}
