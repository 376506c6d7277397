/*
 * Gson TypeToken subclass holding the ResourceDetail type for Gson parsing.
 */
package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.ResourceDetail
import com.google.gson.reflect.TypeToken

class EduCatListFragmentParseResourceDetailReplyClosure internal constructor() : TypeToken<ResourceDetail>()
