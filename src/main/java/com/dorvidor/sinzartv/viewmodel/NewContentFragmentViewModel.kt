/*
 * Holds two observable Boolean values as MutableLiveData, which any holder can set or observe.
 */
package com.dorvidor.sinzartv.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NewContentFragmentViewModel : ViewModel() {

  val topLayoutVisibleEvent = MutableLiveData<Boolean>()

  val topImdbLayoutVisibleEvent = MutableLiveData<Boolean>()

}
