/*
 * Copies the font brightness picker's value into the font alpha picker, then saves the font params
 * for lineIndex and refreshes the subtitle appearance, in that order.
 */
package xyz.doikki.videocontroller.component.news

import xyz.doikki.videocontroller.databinding.LayerSelectOptionsSubtitleBinding

internal class SelectOptionsSubtitleLayerApplyFontBrightnessClosure(
    private val binding: LayerSelectOptionsSubtitleBinding,
    private val layer: SelectOptionsSubtitleLayer,
    private val lineIndex: Int
) : () -> Unit {
    override fun invoke() {
        binding.fontAlphaPicker.brightness =
            binding.fontBrightnessPicker.brightness
        layer.saveFontParams(lineIndex)
        layer.updateSubtitleAppearance()
    }
}
