/*
 * Gson type token for a list of lists of SideMenu, the tab-group shape.
 */
package com.dorvidor.sinzartv.activity

import com.google.gson.reflect.TypeToken

class MainActivityNewSideMenuListsTypeClosure internal constructor() : TypeToken<ArrayList<ArrayList<SideMenu>>>()
