package com.dorvidor.sinzartv.edu.ui

import kotlinx.coroutines.CoroutineScope

class EduCatListFragmentLoadRightListOnNextClosure5x1(
    private val fragment: EduCatListFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * Clears the right list with null; unlike the 5x4x1 variant it checks no media id.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.initRightListView(null)
    }
}
