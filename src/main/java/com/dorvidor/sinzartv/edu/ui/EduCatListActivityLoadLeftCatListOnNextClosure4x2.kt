package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.LeftCat
import com.google.gson.reflect.TypeToken

/**
 * Gson TypeToken for ArrayList<LeftCat>, kept as a subclass so the generic type survives erasure.
 */
class EduCatListActivityLoadLeftCatListOnNextClosure4x2 internal constructor() : TypeToken<ArrayList<LeftCat>>() {

}
