/*
 * Suspending callback that shows the localized load-error toast on the activity, pauses 200
 * milliseconds, then finishes that activity, ending the screen.
 */
package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class EduDetailActivityShowLoadErrorAndFinishClosure(
    private val activity: EduDetailActivityKt
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.showToast(LangManager.getString(R.string.edu_load_error))
        // Give the toast a moment before closing the screen
        delay(200)
        activity.finish()
    }
}
