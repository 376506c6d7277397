package com.dorvidor.sinzartv.fragment

import com.google.gson.reflect.TypeToken

// TypeToken for Gson to deserialize the page data.
class NewContentFragmentParseAndShowDataPageDataClosure1x1 internal constructor() :
    TypeToken<NewContentFragment.PageData<ContentBigItem<BannerItem>>>()
