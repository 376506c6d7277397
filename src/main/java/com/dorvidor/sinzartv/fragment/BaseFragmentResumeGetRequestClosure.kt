/*
 * Bridges an HttpCallback to a suspended coroutine: success resumes it with the response, and an
 * error resumes it with null. The isActive checks keep a cancelled or already resumed continuation
 * from being resumed again.
 */
package com.dorvidor.sinzartv.fragment

import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class BaseFragmentResumeGetRequestClosure(private val continuation: CancellableContinuation<BasePojo<Any>?>) : HttpCallback<Any> {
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
