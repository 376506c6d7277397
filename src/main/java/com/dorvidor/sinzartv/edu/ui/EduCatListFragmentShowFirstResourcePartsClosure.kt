/*
 * Suspend block that fills the right list with the leading resource parts, but only while the
 * given media id is current.
 */
package com.dorvidor.sinzartv.edu.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.math.min

/**
 * 填充资源列表
 */
class EduCatListFragmentShowFirstResourcePartsClosure(
    private val fragment: EduCatListFragment,
    private val mediaId: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(fragment) {
            if (currentMediaId != mediaId){
                return
            }
            // A null or empty list is passed through unchanged.
            if(null == resourcePartList || resourcePartList?.isNotEmpty() != true){
                initRightListView(resourcePartList)
                return
            }
            val realListCount = min(firstInitItemsCount, resourcePartList?.size ?: 0)
            // For example, 30 parts with firstInitItemsCount 10 gives parts 0 to 9. A limit of 0
            // or below shows the whole list.
            val firstRightPartList = if(realListCount > 0){
                resourcePartList?.subList(0, realListCount)
            } else {
                resourcePartList
            }
            initRightListView(firstRightPartList)
        }
    }
}
