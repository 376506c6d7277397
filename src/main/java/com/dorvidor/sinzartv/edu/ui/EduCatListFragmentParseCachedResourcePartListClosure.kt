/*
 * Gson TypeToken subclass capturing ArrayList<ResourcePart> so its element type survives erasure.
 */
package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.ResourcePart
import com.google.gson.reflect.TypeToken

class EduCatListFragmentParseCachedResourcePartListClosure internal constructor() : TypeToken<ArrayList<ResourcePart>>()
