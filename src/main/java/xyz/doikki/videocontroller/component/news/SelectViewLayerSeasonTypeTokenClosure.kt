/*
 * Gson TypeToken that captures Season so it can be deserialized at runtime.
 */
package xyz.doikki.videocontroller.component.news

import com.google.gson.reflect.TypeToken
import xyz.doikki.videocontroller.component.model.Season

class SelectViewLayerSeasonTypeTokenClosure internal constructor() : TypeToken<Season>()
