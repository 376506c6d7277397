/*
 * Gson type token that carries the BannerItem type for parsing.
 */
package com.dorvidor.sinzartv.activity

import com.dorvidor.sinzartv.fragment.BannerItem
import com.google.gson.reflect.TypeToken

class DetailActivityBannerItemTypeClosure internal constructor() : TypeToken<BannerItem>()
