/*
 * Captures the type ResourceDetail through a TypeToken subclass for use with Gson.
 */
package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.ResourceDetail
import com.google.gson.reflect.TypeToken

class EduCatListActivityParseResourceDetailReplyClosure internal constructor() : TypeToken<ResourceDetail>() {}
