/*
 * Gives a ViewModelStore on demand; reading ownerDelegate.value creates the lazy owner if it does
 * not exist yet.
 */
package com.dorvidor.sinzartv.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class NewContentFragmentGetViewModelStoreClosure(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
        Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }

}
