package com.dorvidor.sinzartv.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DateTimeUtils {

    companion object {
        fun getYesterdayStr(): String {
            // Uses the default locale and time zone; the result is always 8 digits, e.g. 20240101.
            val format = SimpleDateFormat("yyyyMMdd")
            // Steps back one calendar day, so a daylight-saving change does not shift the date.
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            val yesterday = calendar.time
            return format.format(yesterday)
        }

        fun getTodayStr(): String {
            val format = SimpleDateFormat("yyyyMMdd")
            val today = Date()
            return format.format(today)
        }
    }
}
