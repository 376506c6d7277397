/*
 * Casts whatever the producer returns to a ViewModelStoreOwner, so any other result throws
 * ClassCastException when invoked.
 */
package com.dorvidor.sinzartv.fragment

import androidx.lifecycle.ViewModelStoreOwner

class NewContentFragmentProduceViewModelStoreOwnerClosure(private val ownerProducer: Function0<Any>) :
        Function0<ViewModelStoreOwner> {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke() as ViewModelStoreOwner
    }

}
