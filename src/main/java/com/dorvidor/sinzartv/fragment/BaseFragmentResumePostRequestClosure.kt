/*
 * Hands an HttpCallback's result to a suspended coroutine, resuming it with the response on
 * success or with null on error. onComplete and onNext only call the interface defaults and never
 * resume it.
 */
package com.dorvidor.sinzartv.fragment

import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class BaseFragmentResumePostRequestClosure(private val continuation: CancellableContinuation<BasePojo<Any>?>) : HttpCallback<Any> {
    override fun onSuccess(jsnData: BasePojo<Any>) {
        if (continuation.isActive) {
            continuation.resume(jsnData)
        }
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
        if (continuation.isActive) continuation.resume(null)
    }

    override fun onComplete() {
        super.onComplete()
    }

    override fun onNext(s: String?) {
        super.onNext(s)
    }
}
