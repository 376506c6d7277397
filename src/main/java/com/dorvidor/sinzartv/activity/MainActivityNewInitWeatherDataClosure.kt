/*
 * Gson type token that keeps the ArrayList<HourDataItem> element type at runtime.
 */
package com.dorvidor.sinzartv.activity

import com.dorvidor.weather.model.HourDataItem
import com.google.gson.reflect.TypeToken

class MainActivityNewInitWeatherDataClosure internal constructor() : TypeToken<ArrayList<HourDataItem>>()
