/*
 * Suspend callback handing the detail in a shared atomic holder to the activity's detail view
 * setup.
 */
package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.ResourceDetail
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

internal class EduCatListActivityShowResourceDetailClosure(
    private val activity: EduCatListActivityKt,
    private val resourceDetail: AtomicReference<ResourceDetail?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Read at invocation, so later updates count; null is passed through.
        activity.initResourceDetailView(resourceDetail.get())
    }
}
