/*
 * Returns the total cache size string from DataClearManager for the activity's application
 * context, falling back to "0KB" if that call throws anything.
 */
package com.dorvidor.sinzartv.activity

import com.dorvidor.sinzartv.utils.DataClearManager
import kotlinx.coroutines.CoroutineScope

internal class NewSettingActivityMeasureCacheSizeClosure(
    private val activity: NewSettingActivity
) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String = try {
        DataClearManager.getTotalCacheSize(activity.applicationContext)
    } catch (_: Throwable) {
        "0KB"
    }
}
