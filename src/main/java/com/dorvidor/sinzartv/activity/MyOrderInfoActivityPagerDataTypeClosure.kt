/*
 * Gson TypeToken subclass that captures the MyOrderInfoActivity.PagerData type.
 */
package com.dorvidor.sinzartv.activity

import com.google.gson.reflect.TypeToken

class MyOrderInfoActivityPagerDataTypeClosure internal constructor() :
    TypeToken<MyOrderInfoActivity.PagerData>()
