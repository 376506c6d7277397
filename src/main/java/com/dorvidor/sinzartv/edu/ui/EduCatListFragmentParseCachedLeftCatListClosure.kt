/*
 * Gson TypeToken subclass capturing ArrayList<LeftCat> so its element type survives erasure.
 */
package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.LeftCat
import com.google.gson.reflect.TypeToken

class EduCatListFragmentParseCachedLeftCatListClosure internal constructor() : TypeToken<ArrayList<LeftCat>>()
