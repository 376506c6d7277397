/*
 * A suspend block that, when the activity holds a stored location id, launches
 * WeatherLocationActivityFocusSavedLocationClosure with the shared locationData reference.
 */
package com.dorvidor.sinzartv.activity

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

internal class WeatherLocationActivityRestoreSavedLocationClosure(
    private val activity: WeatherLocationActivity,
    private val locationData: AtomicReference<List<List<WeatherLocationActivity.DataItem>>?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only continues when a location id is stored locally
        if (activity.locationIdInLocal != -1) {
            // Launches on the activity's lifecycleScope instead of the passed scope, so the
            // follow-up coroutine is cancelled when that lifecycle ends.
            activity.lifecycleScope.launch(
                block = WeatherLocationActivityFocusSavedLocationClosure(activity, locationData)
            )
        }
    }
}
