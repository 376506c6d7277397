/*
 * Gson TypeToken subclass capturing ArrayList<Hierarchy> so the generic type survives erasure.
 */
package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.Hierarchy
import com.google.gson.reflect.TypeToken

class EduCatListFragmentLoadHierarchyListClosure internal constructor() : TypeToken<ArrayList<Hierarchy>>()
