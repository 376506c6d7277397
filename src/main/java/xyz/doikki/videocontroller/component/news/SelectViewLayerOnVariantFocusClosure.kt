/*
 * Receives the episodes fetched for a focused variant. It logs the count, stores the array and
 * variant on the layer's shared runnable and posts it after the given delay.
 */
package xyz.doikki.videocontroller.component.news

import android.util.Log
import org.json.JSONArray
import xyz.doikki.videocontroller.component.model.Variant

internal class SelectViewLayerOnVariantFocusClosure internal constructor(
    private val itemData: Variant,
    private val layer: SelectViewLayer,
    private val delay: Long
) : Function1<JSONArray, Unit> {
    override fun invoke(kisimArr: JSONArray) {
        Log.d("SeasonFocusLog", "layer fetchKisims 回来: movieId=${itemData.movieId}, variantId=${itemData.id}, len=${kisimArr.length()}")
        // Cancelling the pending run first means quick focus changes apply only the last fetch,
        // and only once its delay has passed.
        layer.removeCallbacks(layer.notifyKisimAdapterRun)
        layer.notifyKisimAdapterRun.setArr = kisimArr
        layer.notifyKisimAdapterRun.itemData = itemData
        layer.postDelayed(layer.notifyKisimAdapterRun, delay)
    }
}
