package com.dorvidor.sinzartv.fragment

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for parsing a DetailModel.
 */
class RankingListFragmentReqOnSuccessDetailModelClosure1x1 internal constructor() :
    TypeToken<RankingListFragment.DetailModel>()
