package com.dorvidor.sinzartv.fragment

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NewVipFragmentReqPriceListOnSuccessClosure1x1(
    private val loadGeneration: Int,
    private val fragment: NewVipFragment,
    private val rawData: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Parse errors are swallowed and give null, which ends the call with no UI change.
        val data = withContext(Dispatchers.Default) {
            try {
                fragment.priceGson.fromJson(rawData, NewVipFragment.VipPriceData::class.java)
            } catch (e: Throwable) {
                null
            }
        } ?: return
        // Ignore stale responses from an older request
        if (loadGeneration != fragment.priceLoadGeneration || fragment.binding == null) return

        // Missing rd info keeps the previous rdLeftTime, rdFrozen and rdEnable values.
        data.rdCodeInfo?.let {
            fragment.rdLeftTime = it.count
            fragment.rdFrozen = it.frozen
        }
        data.rdBannerInfo?.enabled?.let { fragment.rdEnable = it }
        fragment.binding?.btnGiftCard?.visibility = if (fragment.rdEnable) View.VISIBLE else View.GONE
        // Without levels the gift card button is updated but the list stays in its loading state.
        val levels = data.levels ?: return
        try {
            fragment.bindVipTabs(levels)
            // If binding tabs throws, the loading view stays visible and the error is ignored.
            fragment.binding!!.listLoading.visibility = View.GONE
            fragment.binding!!.tabContentContainer.visibility = View.VISIBLE
            fragment.showPageContent()
        } catch (e: Throwable) {
        }
    }
}
