/*
 * Gson type token for a nullable List of nullable DataBean, used for generic deserialization.
 */
package com.dorvidor.sinzartv.fragment

import com.dorvidor.sinzartv.bean.DataBean
import com.google.gson.reflect.TypeToken

class StudioDetailFragmentDataBeanListTypeClosure internal constructor() :
    TypeToken<List<DataBean?>?>()
