/*
 * Coroutine body that waits briefly, then adds the list's first Hierarchy to the fragment.
 */
package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.Hierarchy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class EduCatListFragmentAddFirstHierarchyClosure(
    private val lineIndex: Int,
    private val fragment: EduCatListFragment,
    private val list: ArrayList<Hierarchy>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Index 3 waits 23 ms, so higher lineIndex values run later.
        delay(20 + lineIndex.toLong())
        fragment.addHierarchy(list[0])
    }

}
