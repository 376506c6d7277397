/*
 * Carries DialogSelectionItem<Int> as a Gson TypeToken so the Int argument survives erasure.
 */
package com.dorvidor.sinzartv.activity

import com.dorvidor.bean.DialogSelectionItem
import com.google.gson.reflect.TypeToken

class NewSettingActivitySetDefaultSeekForwardNameClosure internal constructor() :
    TypeToken<DialogSelectionItem<@JvmSuppressWildcards Int>>()
