/*
 * Gson type token that describes CatResBean for parsing.
 */
package com.dorvidor.sinzartv.activity

import com.google.gson.reflect.TypeToken

class TimeMachineActivityCatResBeanTypeClosure internal constructor() :
    TypeToken<TimeMachineActivityKt.CatResBean>()
