package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.ResourcePart
import com.google.gson.reflect.TypeToken

// Gson type token for a list of resource parts
class EduCatListActivityParseCachedResourcePartListClosure internal constructor() : TypeToken<ArrayList<ResourcePart>>()
