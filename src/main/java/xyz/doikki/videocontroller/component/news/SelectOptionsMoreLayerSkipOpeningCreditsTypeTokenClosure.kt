/*
 * Keeps the generic DialogSelectionItem<Boolean> type available at runtime for Gson
 * deserialization.
 */
package xyz.doikki.videocontroller.component.news

import com.dorvidor.bean.DialogSelectionItem
import com.google.gson.reflect.TypeToken

class SelectOptionsMoreLayerSkipOpeningCreditsTypeTokenClosure : TypeToken<DialogSelectionItem<Boolean>>()
