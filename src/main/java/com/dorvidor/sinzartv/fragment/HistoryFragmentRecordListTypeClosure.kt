/*
 * Gson type token that lets a JSON array parse into a List of HistoryRecord.
 */
package com.dorvidor.sinzartv.fragment

import com.google.gson.reflect.TypeToken

class HistoryFragmentRecordListTypeClosure internal constructor() :
    TypeToken<List<HistoryRecord>>()
