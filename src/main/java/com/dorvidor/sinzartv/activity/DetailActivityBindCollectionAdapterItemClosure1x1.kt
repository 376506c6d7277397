package com.dorvidor.sinzartv.activity

import com.dorvidor.sinzartv.fragment.BannerItem
import com.google.gson.reflect.TypeToken

/**
 * Anonymous-style subclass so Gson keeps the generic type BannerItem at runtime.
 */
class DetailActivityBindCollectionAdapterItemClosure1x1 internal constructor() : TypeToken<BannerItem>()
