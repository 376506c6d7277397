/*
 * Receives the reply to a sticks request and, when the reply has code 1, non-null data and an
 * uncancelled job, turns the data back into text and parses it with Gson into CatResBean. A
 * non-empty sticks list goes to the activity's setSticksData together with fromInit. Parse errors
 * are swallowed by runCatching, and onComplete dismisses the loading dialog.
 */
package com.dorvidor.sinzartv.activity

import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.utils.GsonUtils
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Job

class TimeMachineActivityApplySticksClosure internal constructor(
    private val job: Job?,
    private val machine: TimeMachineActivityKt,
    private val fromInit: Boolean,
) : HttpCallback<Any> {

    override fun onSuccess(jsnData: BasePojo<Any>?) {
        if (jsnData == null) return
        if (jsnData.code != 1) return
        if (jsnData.data == null) return
        // A reply that arrives after the job was cancelled is dropped, so a stale tab cannot
        // overwrite newer sticks.
        if (job?.isCancelled == true) return
        runCatching {
            val objBean = GsonUtils.parseJsonWithGson(
                jsnData.data.toString(),
                object : TypeToken<TimeMachineActivityKt.CatResBean>() {}.type
            ) as TimeMachineActivityKt.CatResBean?
            if (objBean == null) return
            if (objBean.sticks.isNullOrEmpty()) return@runCatching
            machine.setSticksData(objBean.sticks!!, fromInit)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }

    override fun onNext(s: String?) {
        super.onNext(s)
    }

    override fun onComplete() {
        super.onComplete()
        machine.loadingDialog?.dismiss()
    }
}
