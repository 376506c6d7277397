/*
 * Gson type token capturing RankingListFragment.DetailModel for reflective deserialization by
 * type.
 */
package com.dorvidor.sinzartv.fragment

import com.google.gson.reflect.TypeToken

class RankingListFragmentDetailModelTypeClosure internal constructor() :
    TypeToken<RankingListFragment.DetailModel>()
