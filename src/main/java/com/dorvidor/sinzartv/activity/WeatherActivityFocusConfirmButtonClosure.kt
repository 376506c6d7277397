/*
 * Runs as a suspend block inside a coroutine scope and ignores the scope argument; a missing
 * button view is skipped through the null-safe call.
 */
package com.dorvidor.sinzartv.activity

import android.view.View
import com.dorvidor.sinzartv.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 延迟 800 毫秒后聚焦“确定”按钮。
 */
internal class WeatherActivityFocusConfirmButtonClosure(
    private val activity: WeatherActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(800)
        // The activity may close during the wait, so its views are left untouched then.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        activity.findViewById<View>(R.id.loc_confirm_btn)?.requestFocus()
    }
}
