/*
 * Suspend block that empties the fragment's right list, then runs the given callback.
 */
package com.dorvidor.sinzartv.edu.ui

import kotlinx.coroutines.CoroutineScope

/**
 * 填充资源列表
 */
class EduCatListFragmentClearRightListAndContinueClosure(
    private val fragment: EduCatListFragment,
    private val actionAfter: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.initRightListView(null)
        // Runs only after the list reset returns.
        actionAfter()
    }
}
