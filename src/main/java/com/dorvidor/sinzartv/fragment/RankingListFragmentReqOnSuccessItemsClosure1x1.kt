package com.dorvidor.sinzartv.fragment

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for parsing ArrayList<ListItemModel>.
 */
class RankingListFragmentReqOnSuccessItemsClosure1x1 internal constructor() :
    TypeToken<ArrayList<RankingListFragment.ListItemModel>>()
