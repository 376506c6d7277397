package com.dorvidor.sinzartv.fragment

import com.google.gson.reflect.TypeToken

// region 内部类型
class CalendarFragmentRecordListTypeClosure internal constructor() :
    TypeToken<List<HistoryRecord>>()
// endregion
