/*
 * Shows one resource detail in the fragment, captured non-null when this object is built; unlike
 * the activity's counterpart, it reads no shared reference when it runs.
 */
package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.ResourceDetail
import kotlinx.coroutines.CoroutineScope

internal class EduCatListFragmentShowResourceDetailClosure(
    private val fragment: EduCatListFragment,
    private val detail: ResourceDetail
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Passes the loaded detail to the fragment's view.
        fragment.initResourceDetailView(detail)
    }


}
