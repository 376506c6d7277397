/*
 * Gson wrapper whose hot_search JSON array fills hostSearch, which stays null when the key is
 * absent.
 */
package com.dorvidor.sinzartv.fragment

import com.google.gson.annotations.SerializedName

class HotSearchParent {
    @SerializedName("hot_search")
    var hostSearch: ArrayList<NewSearchFragment.MySearchHis>? = null
}
