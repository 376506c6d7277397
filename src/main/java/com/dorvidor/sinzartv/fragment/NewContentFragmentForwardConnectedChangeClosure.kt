/*
 * Adapts a Kotlin function into a LiveData Observer that forwards each value to it. Equality and
 * hash come from the wrapped function, so two adapters around the same function count as one
 * observer.
 */
package com.dorvidor.sinzartv.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class NewContentFragmentForwardConnectedChangeClosure(private val function: Function1<Any?, Unit>) :
        Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun equals(obj: Any?): Boolean {
        // Equal only to another object that is both an Observer and a FunctionAdapter and wraps an
        // equal function.
        return obj is Observer<*> && obj is FunctionAdapter && functionDelegate == (obj as FunctionAdapter).functionDelegate
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
