/*
 * Captures the generic type ArrayList<LeftCat> through a TypeToken subclass for Gson parsing.
 */
package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.LeftCat
import com.google.gson.reflect.TypeToken

class EduCatListActivityParseCachedLeftCatListClosure internal constructor() : TypeToken<ArrayList<LeftCat>>() {}
