/*
 * Applies a chosen subtitle font size to one line: it stores the size in the shared reference,
 * shows it as a percentage, then has the owner save that line's font settings and refresh the
 * subtitles.
 */
package xyz.doikki.videocontroller.component.news

import java.util.concurrent.atomic.AtomicReference
import xyz.doikki.videocontroller.databinding.LayerSelectOptionsSubtitleBinding

internal class SelectOptionsSubtitleLayerApplyFontSizeClosure(
    private val currentSize: AtomicReference<Float?>,
    private val thisRun: LayerSelectOptionsSubtitleBinding,
    private val owner: SelectOptionsSubtitleLayer,
    private val lineIndex: Int
) : (Float) -> Unit {
    override fun invoke(p1: Float) {
        currentSize.set(p1)
        // Converts the chosen font size into the percentage shown next to the control
        val sizePercent = (((currentSize.get()!! - 16f) / 32f) * 100).toInt() * 2
        thisRun.tvSizeValue.text = "$sizePercent%"
        owner.saveFontParams(lineIndex)
        owner.updateSubtitleAppearance()
    }
}
