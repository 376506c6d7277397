package com.dorvidor.sinzartv.activity

import com.dorvidor.weather.model.WeatherData
import com.google.gson.reflect.TypeToken

/**
 * Gson 解析 WeatherData 所用的类型标记。
 */
class WeatherActivityGetWeatherDataOnSuccessWeatherDataClosure1x1x1 internal constructor() :
    TypeToken<WeatherData>()
