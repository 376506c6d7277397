/*
 * Suspend block that hides the fragment's loading dialog; the scope argument is unused.
 */
package com.dorvidor.sinzartv.edu.ui

import kotlinx.coroutines.CoroutineScope

internal class EduCatListFragmentHideLoadingDialogClosure(
    private val fragment: EduCatListFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.hideLoadingDialog()
    }
}
