/*
 * Copies the background brightness picker's value into the alpha picker, then saves the background
 * params and refreshes the subtitle appearance, in that order.
 */
package xyz.doikki.videocontroller.component.news

import xyz.doikki.videocontroller.databinding.LayerSelectOptionsSubtitleBinding

internal class SelectOptionsSubtitleLayerApplyBgBrightnessClosure(
    private val binding: LayerSelectOptionsSubtitleBinding,
    private val layer: SelectOptionsSubtitleLayer
) : () -> Unit {
    override fun invoke() {
        binding.bgAlphaPicker.brightness = binding.bgBrightnessPicker.brightness
        layer.saveBgParams()
        layer.updateSubtitleAppearance()
    }
}
