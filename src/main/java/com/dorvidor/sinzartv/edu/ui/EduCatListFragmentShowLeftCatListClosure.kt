/*
 * Coroutine body that shows the left category list from the shared reference, handing actionAfter
 * on to initLeftCatView.
 */
package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.LeftCat
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

internal class EduCatListFragmentShowLeftCatListClosure(
    private val fragment: EduCatListFragment,
    private val mediaId: String,
    private val leftCatList: AtomicReference<ArrayList<LeftCat>?>,
    private val actionAfter: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Drops stale results when the fragment has moved to another media id.
        if (fragment.currentMediaId != mediaId) return
        fragment.initLeftCatView(
            leftCatList.get()!!, actionAfter
        )
    }

}
