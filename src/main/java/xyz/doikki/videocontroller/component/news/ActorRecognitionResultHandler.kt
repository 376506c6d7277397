/*
 * Turns a success flag into a UI update on ActorRecognitionLayer: true refreshes the actor list,
 * and false shows the empty state.
 */
package xyz.doikki.videocontroller.component.news

import android.util.Log

internal class ActorRecognitionResultHandler(private val layer: ActorRecognitionLayer) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            Log.d("ActorRecognition", "API call successful, updating UI with real data")
            layer.updateActorListUI()
        } else {
            Log.w("ActorRecognition", "API call failed, showing empty state")
            layer.showEmptyState()
        }
    }
}
