/*
 * Suspend block that clears the fragment's right list, but only while the given media id is
 * current.
 */
package com.dorvidor.sinzartv.edu.ui

import kotlinx.coroutines.CoroutineScope

class EduCatListFragmentClearRightListIfCurrentClosure(
    private val fragment: EduCatListFragment,
    private val mediaId: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Another media is now shown, so its list is left alone.
        if (fragment.currentMediaId != mediaId){
            return
        }
        fragment.initRightListView(null)
    }
}
