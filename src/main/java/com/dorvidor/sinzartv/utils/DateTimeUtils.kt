package com.dorvidor.sinzartv.utils

import java.text.SimpleDateFormat
import java.util.Date

class DateTimeUtils {

    companion object {
        fun getYesterdayStr(): String {
            // Uses the default locale and time zone; the result is always 8 digits, e.g. 20240101.
            val format = SimpleDateFormat("yyyyMMdd")
            // Subtracts exactly 24 hours, so across a daylight-saving change this can land on the
            // same day or two days back.
            val yesterday = Date(Date().time - 24 * 60 * 60 * 1000)
            return format.format(yesterday)
        }

        fun getTodayStr(): String {
            val format = SimpleDateFormat("yyyyMMdd")
            val today = Date()
            return format.format(today)
        }
    }
}
