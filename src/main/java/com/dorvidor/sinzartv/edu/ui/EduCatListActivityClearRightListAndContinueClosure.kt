/*
 * Suspend callback that calls the activity's right list setup with null, then runs the supplied
 * follow-up action.
 */
package com.dorvidor.sinzartv.edu.ui

import kotlinx.coroutines.CoroutineScope

internal class EduCatListActivityClearRightListAndContinueClosure(
    private val activity: EduCatListActivityKt,
    private val actionAfter: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.initRightListView(null)
        actionAfter()
    }
}
