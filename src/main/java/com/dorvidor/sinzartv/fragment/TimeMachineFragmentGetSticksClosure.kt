/*
 * Handles the response for the left column list. It runs the same envelope, job-cancellation and
 * null checks as the gallery callback, parses a CatResBean, and passes a non-empty sticks list
 * together with fromInit to the fragment's setSticksData. Completion dismisses the loading dialog.
 */
package com.dorvidor.sinzartv.fragment

import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.utils.GsonUtils
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Job

/**
 * 左侧栏目列表请求回调。
 */
internal class TimeMachineFragmentGetSticksClosure(
    private val job: Job?,
    private val fragment: TimeMachineFragment,
    private val fromInit: Boolean,
) : HttpCallback<Any> {

    override fun onSuccess(jsnData: BasePojo<Any?>?) {
        if (jsnData == null) return
        if (jsnData.code != 1) return
        if (jsnData.data == null) return
        if (job != null && job.isCancelled) return
        // Exceptions from parsing or from setSticksData are caught and ignored. A missing or empty
        // sticks list means setSticksData is not called at all.
        runCatching {
            val pd: TimeMachineFragment.CatResBean? = GsonUtils.parseJsonWithGson(
                jsnData.data.toString(),
                object : TypeToken<TimeMachineFragment.CatResBean?>() {}.type,
            )
            if (pd == null) return
            val nf = pd.sticks
            if (nf == null || nf.isEmpty()) return
            fragment.setSticksData(pd.sticks!!, fromInit)
        }
    }

    override fun onComplete() {
        super.onComplete()
        fragment.loadingDialog?.dismiss()
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
    }

    override fun onNext(s: String?) {
        super.onNext(s)
    }
}
