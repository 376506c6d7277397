package com.dorvidor.sinzartv.activity

import com.dorvidor.weather.model.WeatherData
import com.google.gson.reflect.TypeToken

/**
 * Gson 解析 WeatherData 所用的类型标记。
 */
class WeatherActivityWeatherDataTypeClosure internal constructor() :
    TypeToken<WeatherData>()
