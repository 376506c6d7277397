/*
 * Captures ResourceDetail as a Gson TypeToken, keeping its generic type available at runtime.
 */
package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.ResourceDetail
import com.google.gson.reflect.TypeToken

class EduDetailActivityParseRelationResourceDetailClosure internal constructor() : TypeToken<ResourceDetail>()
