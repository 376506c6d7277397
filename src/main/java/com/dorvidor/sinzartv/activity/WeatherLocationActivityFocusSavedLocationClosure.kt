/*
 * Moves focus to the list item whose id matches the activity's saved location, after giving the
 * list time to appear. After a 500 ms delay, and only while the activity is alive, it walks every
 * group to find the group index and child index of the match, then focuses that item through
 * toChildFocus. If that group row is not laid out yet, it scrolls the outer list to the group and
 * retries from a one-shot global layout listener.
 */
package com.dorvidor.sinzartv.activity

import android.view.ViewTreeObserver
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class WeatherLocationActivityFocusSavedLocationClosure(
    private val activity: WeatherLocationActivity,
    private val locationData: AtomicReference<List<List<WeatherLocationActivity.DataItem>>?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500L)
        if (!activity.isFinishing && !activity.isDestroyed){
            var parentIndex = -1
            var childIndex = -1
            // The reference must hold non-null data here, or !! throws.
            val data = locationData.get()!!
            var pindex = 0
            // The loop does not stop at a match, so if several items share the id the last one
            // wins; with no match, both indices stay -1.
            data.forEach {list ->
                var cindex = 0
                list.forEach {dataItem ->
                    if (dataItem.locationId != null && dataItem.locationId == activity.locationIdInLocal){
                        parentIndex = pindex
                        // the last group has no header item, the others start with one
                        childIndex = cindex - if (parentIndex == locationData.get()!!.size -1) 0 else 1
                    }
                    cindex ++
                }
                pindex ++
            }
            // findViewByPosition returns only rows that are laid out, so a group that is off
            // screen goes down the scroll path.
            val view = activity.binding.recyclerView.layoutManager?.findViewByPosition(parentIndex)
            if (view != null){
                activity.toChildFocus(view, childIndex)
            }else{
                val recyclerView = activity.binding.recyclerView
                recyclerView.layoutManager?.scrollToPosition(parentIndex)
                // The listener removes itself on the first layout while the activity is alive, so
                // the retry happens only once.
                recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener{
                    override fun onGlobalLayout() {
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            val view0 = activity.binding.recyclerView.layoutManager?.findViewByPosition(parentIndex)
                            if (view0 != null){
                                activity.toChildFocus(view0, childIndex)
                            }
                            recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                })
            }
        }
    }
}
