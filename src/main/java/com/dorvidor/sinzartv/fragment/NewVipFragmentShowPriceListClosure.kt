/*
 * Parses a raw price-list JSON string into VipPriceData off the main thread. The result is applied
 * only if this load is still the latest and the view exists. Redeem-code info and the banner flag
 * update fragment state and the gift-card button's visibility first. The levels are then bound as
 * tabs, after which the loading view is hidden and the page content is shown.
 */
package com.dorvidor.sinzartv.fragment

import android.util.Log
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NewVipFragmentShowPriceListClosure(
    private val loadGeneration: Int,
    private val fragment: NewVipFragment,
    private val rawData: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Parse errors are logged and give null, which hides the loading view and ends the call.
        val data = withContext(Dispatchers.Default) {
            try {
                fragment.priceGson.fromJson(rawData, NewVipFragment.VipPriceData::class.java)
            } catch (e: Throwable) {
                Log.w("NewVipFragment", "Price list parse failed", e)
                null
            }
        }
        // Ignore stale responses from an older request
        if (loadGeneration != fragment.priceLoadGeneration || fragment.binding == null) return
        if (data == null) {
            fragment.binding!!.listLoading.visibility = View.GONE
            return
        }

        data.rdCodeInfo?.let {
            fragment.rdLeftTime = it.count
            fragment.rdFrozen = it.frozen
        }
        // rdEnable keeps its previous value when the banner info or its enabled flag is missing.
        data.rdBannerInfo?.enabled?.let { fragment.rdEnable = it }
        fragment.binding?.btnGiftCard?.visibility = if (fragment.rdEnable) View.VISIBLE else View.GONE
        // With no levels the call ends here, and the loading view stays as it was.
        val levels = data.levels ?: return
        try {
            fragment.bindVipTabs(levels)
            fragment.binding!!.listLoading.visibility = View.GONE
            fragment.binding!!.tabContentContainer.visibility = View.VISIBLE
            fragment.showPageContent()
        } catch (e: Throwable) {
        }
    }
}
