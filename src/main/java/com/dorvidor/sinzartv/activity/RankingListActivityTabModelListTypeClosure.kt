/*
 * Gson TypeToken for List<RankingListActivity.TabModel>, keeping the element type at runtime.
 */
package com.dorvidor.sinzartv.activity

import com.google.gson.reflect.TypeToken

class RankingListActivityTabModelListTypeClosure internal constructor() :
    TypeToken<List<@JvmSuppressWildcards RankingListActivity.TabModel>>()
