package com.dorvidor.sinzartv.fragment

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for parsing ArrayList<ListItemModel>.
 */
class RankingListFragmentListItemsTypeClosure internal constructor() :
    TypeToken<ArrayList<RankingListFragment.ListItemModel>>()
