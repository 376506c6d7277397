package com.dorvidor.sinzartv.fragment

import com.google.gson.reflect.TypeToken

// region 内部类型
class CalendarFragmentRequestHttpOnSuccessListTypeClosure1x1x1 internal constructor() :
    TypeToken<List<HistoryRecord>>()
// endregion
