/*
 * Captures DialogSelectionItem<Int> so Gson keeps the Int argument that erasure would drop.
 */
package xyz.doikki.videocontroller.component.news

import com.dorvidor.bean.DialogSelectionItem
import com.google.gson.reflect.TypeToken

class VodControlLayerDefaultSeekForwardItemClosure internal constructor() : TypeToken<DialogSelectionItem<Int>>()
