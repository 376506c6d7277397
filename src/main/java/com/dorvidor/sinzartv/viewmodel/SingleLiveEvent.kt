package com.dorvidor.sinzartv.viewmodel

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {

  /**
   * Flag to check if a value is already pending
   */
  private val mPending = AtomicBoolean(false)

  override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
    hasActiveObservers()

    // Forward a value only once after each setValue
    super.observe(owner) { t ->
      if (mPending.compareAndSet(true, false)) {
        observer.onChanged(t)
      }
    }
  }

  @MainThread
  override fun setValue(value: T?) {
    // The flag is set before super.setValue, because super dispatches to active observers
    // synchronously and they test the flag.
    mPending.set(true)
    super.setValue(value)
  }

  /**
   * Emits a null value.
   */
  @MainThread
  fun call() {
    // Goes through setValue, so the pending flag is set and observers receive null once.
    value = null
  }
}
