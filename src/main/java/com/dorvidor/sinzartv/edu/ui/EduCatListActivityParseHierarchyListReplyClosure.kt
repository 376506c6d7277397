/*
 * Captures the generic type ArrayList<Hierarchy> through a TypeToken subclass for Gson parsing.
 */
package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.Hierarchy
import com.google.gson.reflect.TypeToken

class EduCatListActivityParseHierarchyListReplyClosure internal constructor() : TypeToken<ArrayList<Hierarchy>>() {}
