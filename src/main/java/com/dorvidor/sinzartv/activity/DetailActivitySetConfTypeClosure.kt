/*
 * Gson type token holding the nested Variant.SetConf type for parsing.
 */
package com.dorvidor.sinzartv.activity

import com.google.gson.reflect.TypeToken
import xyz.doikki.videocontroller.component.model.Variant

class DetailActivitySetConfTypeClosure internal constructor() : TypeToken<Variant.SetConf>()
