/*
 * Carries the generic type DialogSelectionItem<Boolean> so Gson can deserialize that exact type.
 */
package com.dorvidor.sinzartv.activity

import com.dorvidor.bean.DialogSelectionItem
import com.google.gson.reflect.TypeToken

class NewSettingActivitySetDefaultMuqeddimeJumpNameClosure internal constructor() :
    TypeToken<DialogSelectionItem<@JvmSuppressWildcards Boolean>>()
