/*
 * Suspend callback that passes the list currently held by the AtomicReference, together with
 * actionAfter, to the activity's initLeftCatView.
 */
package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.LeftCat
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class EduCatListActivityShowLeftCatListClosure(
    private val activity: EduCatListActivityKt,
    private val leftCatList: AtomicReference<ArrayList<LeftCat>?>,
    private val actionAfter: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The list is read when the callback runs, not when it is built. If the reference holds
        // null at that moment, !! throws.
        activity.initLeftCatView(leftCatList.get()!!, actionAfter)
    }
}
