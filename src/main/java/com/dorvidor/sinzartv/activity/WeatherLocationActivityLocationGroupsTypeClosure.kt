/*
 * Supplies Gson with the nested list type of location items for deserialization.
 */
package com.dorvidor.sinzartv.activity

import com.google.gson.reflect.TypeToken

class WeatherLocationActivityLocationGroupsTypeClosure internal constructor() :
    TypeToken<List<List<WeatherLocationActivity.DataItem>>>()
