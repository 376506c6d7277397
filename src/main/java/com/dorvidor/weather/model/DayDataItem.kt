package com.dorvidor.weather.model

import java.util.Date

/**
 * Daily forecast entry; every value except the date is held as a string, so numeric fields are
 * neither parsed nor range-checked here.
 */
class DayDataItem {
    //预测日期
    var fxDate: Date? = null

    //日出
    var sunrise: String? = null

    //日落
    var sunset: String? = null

    //月升时间
    var moonrise: String? = null

    //月落时间
    var moonset: String? = null

    //月相名称
    var moonPhase: String? = null

    //月相图标
    var moonPhaseIcon: String? = null

    //预报最高气温
    var tempMax: String? = null

    //预报最低气温
    var tempMin: String? = null

    //白天天气状况图标代码
    var iconDay: String? = null

    //白天天气描述
    var textDay: String? = null

    //夜间天气状况图标代码
    var iconNight: String? = null

    //夜晚天气描述
    var textNight: String? = null

    //云量
    var cloud: String? = null

    //紫外线强度指数
    var uvIndex: String? = null

    //相对湿度
    var humidity: String? = null

    //大气压强
    var pressure: String? = null

    //能见度
    var vis: String? = null

    //白天风向
    var windDirDay: String? = null

    //白天风向360角度
    var wind360Day: String? = null

    //白天风力等级
    var windScaleDay: String? = null

    //白天风速
    var windSpeedDay: String? = null

    //夜间风向
    var windDirNight: String? = null

    //夜间风向360角度
    var wind360Night: String? = null

    //夜间风力等级
    var windScaleNight: String? = null

    //夜间风速
    var windSpeedNight: String? = null

    //总降水量
    var precip: String? = null
}
