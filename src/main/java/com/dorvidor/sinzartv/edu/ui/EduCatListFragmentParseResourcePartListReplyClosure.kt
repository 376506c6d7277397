/*
 * Gson TypeToken that keeps the generic type ArrayList of ResourcePart available at runtime.
 */
package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.ResourcePart
import com.google.gson.reflect.TypeToken

class EduCatListFragmentParseResourcePartListReplyClosure :TypeToken<ArrayList<ResourcePart>>()
