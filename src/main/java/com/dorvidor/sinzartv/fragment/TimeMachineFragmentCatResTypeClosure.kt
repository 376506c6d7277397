package com.dorvidor.sinzartv.fragment

import com.google.gson.reflect.TypeToken

/** Gson 以 [TypeToken] 子类保留泛型 [CatResBean]。 */
internal class TimeMachineFragmentCatResTypeClosure : TypeToken<TimeMachineFragment.CatResBean?>()
