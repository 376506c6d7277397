package com.dorvidor.sinzartv.fragment

import com.google.gson.reflect.TypeToken

// TypeToken for Gson to deserialize the page data.
class NewContentFragmentPageDataTypeClosure internal constructor() :
    TypeToken<NewContentFragment.PageData<ContentBigItem<BannerItem>>>()
