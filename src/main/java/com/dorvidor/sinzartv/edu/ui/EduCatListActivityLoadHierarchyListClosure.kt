/*
 * Captures the generic type ArrayList<Hierarchy> through an anonymous TypeToken subclass for Gson.
 */
package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.Hierarchy
import com.google.gson.reflect.TypeToken

class EduCatListActivityLoadHierarchyListClosure internal constructor() : TypeToken<java.util.ArrayList<Hierarchy>>() {

}
