/*
 * Selects the ranking list's initial tab after a 200 ms delay by faking a tab click: a throwaway
 * View tagged with a TabViewItem carrying the chosen tab id goes to onTabViewItemClick.
 */
package com.dorvidor.sinzartv.activity

import android.view.View
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.ActivityRankingListBinding
import com.dorvidor.widget.bean.TabViewItem
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class RankingListActivitySelectInitialTabClosure(
    private val activity: RankingListActivity,
    private val listData: AtomicReference<List<RankingListActivity.TabModel>?>,
    private val binding: ActivityRankingListBinding,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(200)
        // Skips the selection if the activity finished during the delay.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val data = listData.get() ?: return
        if (data.isEmpty()) {
            return
        }
        val fakeView = View(activity)
        val tabViewItem = TabViewItem<Int>().apply {
            // Prefers defTabId when a tab has that id; otherwise the first tab's id.
            value = data.find { it.id == activity.defTabId }?.id ?: data[0].id
        }
        fakeView.setTag(R.id.value, tabViewItem)
        activity.onTabViewItemClick(fakeView, binding.tabView)
    }
}
