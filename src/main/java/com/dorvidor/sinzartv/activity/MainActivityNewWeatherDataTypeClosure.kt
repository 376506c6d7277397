/*
 * Gson type token that carries the WeatherData type for parsing.
 */
package com.dorvidor.sinzartv.activity

import com.dorvidor.weather.model.WeatherData
import com.google.gson.reflect.TypeToken

class MainActivityNewWeatherDataTypeClosure internal constructor() : TypeToken<WeatherData>()
