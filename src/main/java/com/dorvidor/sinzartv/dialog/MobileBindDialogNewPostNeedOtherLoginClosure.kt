/*
 * Suspending action that waits 500 ms, then posts a fixed event string on the default EventBus.
 */
package com.dorvidor.sinzartv.dialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus

internal class MobileBindDialogNewPostNeedOtherLoginClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500)
        EventBus.getDefault().post("need_other_login_from_bind_mobile")
    }
}
