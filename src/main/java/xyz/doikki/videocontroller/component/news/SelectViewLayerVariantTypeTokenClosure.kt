/*
 * Gson TypeToken that captures Variant so it can be deserialized at runtime.
 */
package xyz.doikki.videocontroller.component.news

import com.google.gson.reflect.TypeToken
import xyz.doikki.videocontroller.component.model.Variant

class SelectViewLayerVariantTypeTokenClosure internal constructor() : TypeToken<Variant>()
