package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.ResourcePart
import com.google.gson.reflect.TypeToken

// Gson type token for a list of resource parts
class EduCatListActivityParseResourcePartListReplyClosure internal constructor() : TypeToken<ArrayList<ResourcePart>>()
