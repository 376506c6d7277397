/*
 * Adapts a Kotlin function to a LiveData Observer. Each onChanged passes the value to the function
 * and ignores its result.
 */
package com.dorvidor.sinzartv.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class MainActivityNewWrapFunctionAsObserverClosure(private val function: (Any?) -> Any?) : Observer<Any?>, FunctionAdapter {
    public override fun onChanged(value: Any?) { function.invoke(value) }

    override fun getFunctionDelegate(): Function<*> = function

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false

    /**
     * Uses the wrapped function's hash, matching equals, so two adapters around one function
     * behave as the same key in hash-based collections.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
