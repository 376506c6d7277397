/*
 * A TextWatcher for the comment input that shows or hides the layer's input hint on every text
 * change.
 */
package xyz.doikki.videocontroller.component.news

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class CommentWritingLayerToggleAiInputHintClosure(
    private val layer: CommentWritingLayer,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // If the layer's binding has been released, the change is ignored.
        if (layer.binding != null) {
            // the hint shows only while the input is blank
            layer.binding!!.inputHint.visibility =
                if (s != null && !s.isBlank()) View.GONE else View.VISIBLE
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
