package com.dorvidor.sinzartv.edu.ui

import kotlinx.coroutines.CoroutineScope

class EduCatListFragmentClearRightListClosure(
    private val fragment: EduCatListFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * Clears the right list with null; unlike [EduCatListFragmentClearRightListIfCurrentClosure] it checks no media id.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.initRightListView(null)
    }
}
