package com.dorvidor.weather.model

import com.google.gson.annotations.SerializedName
import java.util.Date

class WeatherData {
    // Returns the days starting from today when today is present
    @SerializedName("day_data")
    var dayData: ArrayList<DayDataItem>? = null
        get() {
            field ?: return null
            val today = Date()
            // Date.year, month and date are the deprecated local-time getters, so "today" follows
            // the device time zone.
            val pos = field!!.indexOfFirst { item ->
                item.fxDate?.year == today.year &&
                        item.fxDate?.month == today.month &&
                        item.fxDate?.date == today.date
            }
            // A copy of the tail is returned when today is found; otherwise the stored list itself
            // is returned, so the caller may be mutating it.
            return if (pos >= 0) ArrayList(field!!.subList(pos, field!!.size)) else field
        }

    // Returns the hours starting from the current hour, or else from the next hour, when present
    @SerializedName("hour_data")
    var hourData: ArrayList<HourDataItem>? = null
        get() {
            field ?: return null
            val today = Date()
            val pos = field!!.indexOfFirst { item ->
                item.fxTime.year == today.year &&
                        item.fxTime.month == today.month &&
                        item.fxTime.date == today.date &&
                        item.fxTime.hours == today.hours
            }
            val next = Date(today.time + 60 * 60 * 1000L)
            val pos1 = field!!.indexOfFirst { item ->
                item.fxTime.year == next.year &&
                        item.fxTime.month == next.month &&
                        item.fxTime.date == next.date &&
                        item.fxTime.hours == next.hours
            }
            // The current hour is preferred; the next hour is the fallback. The next hour is
            // taken from the clock one hour ahead, so at hour 23 it is hour 0 of the next day.
            val index = if (pos >= 0) pos else pos1
            return if (index >= 0) ArrayList(field!!.subList(index, field!!.size)) else field
        }
}
