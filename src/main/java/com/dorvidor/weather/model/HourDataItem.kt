/*
 * Holds one hourly forecast entry read by Gson, with every value kept as a nullable string except
 * fxTime. fxTime defaults to the moment the object is created, and WeatherData.hourData matches it
 * by year, month, day and hour.
 */
package com.dorvidor.weather.model

import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Date

class HourDataItem {
    //逐小时预报时间
    var fxTime: Date = Calendar.getInstance().getTime()

    //温度
    var temp: String? = null

    //图标代码
    var icon: String? = null

    //文字描述
    var text: String? = null

    //风向360角度
    var wind360: String? = null

    //风向
    var windDir: String? = null

    //风力等级
    var windScale: String? = null

    //风速
    var windSpeed: String? = null

    //相对湿度
    var humidity: String? = null

    //当前小时累计降水量
    var precip: String? = null

    //大气压强
    var pressure: String? = null

    //云量
    var cloud: String? = null

    //露点温度
    var dew: String? = null
    var pop: String? = null

    @SerializedName("labelText")
    var labelText: String? = null



}
