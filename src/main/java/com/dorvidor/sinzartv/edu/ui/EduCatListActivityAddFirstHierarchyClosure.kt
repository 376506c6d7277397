/*
 * Waits briefly, then hands the first entry of hierarchyList to the activity's addHierarchy.
 */
package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.Hierarchy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class EduCatListActivityAddFirstHierarchyClosure(
    private val lineIndex: Int,
    private val activity: EduCatListActivityKt,
    private val hierarchyList: ArrayList<Hierarchy>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The pause is lineIndex plus 20 milliseconds, so lineIndex 3 waits 23 ms.
        delay(lineIndex.toLong() + 20)
        // An empty hierarchyList makes index 0 throw here.
        activity.addHierarchy(hierarchyList[0])
    }
}
