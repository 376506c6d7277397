/*
 * Suspending callback that passes the activity's resourceDetail, read at invoke time, to its
 * detail-view setup.
 */
package com.dorvidor.sinzartv.edu.ui

import kotlinx.coroutines.CoroutineScope

internal class EduDetailActivityShowResourceDetailClosure(
    private val activity: EduDetailActivityKt
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.initResourceDetailsView(activity.resourceDetail)
    }
}
