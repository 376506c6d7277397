/*
 * Pushes the background color picker's hue into the brightness and alpha pickers so all three
 * share one hue, then saves the background params and refreshes the subtitles.
 */
package xyz.doikki.videocontroller.component.news

import xyz.doikki.videocontroller.databinding.LayerSelectOptionsSubtitleBinding

internal class SelectOptionsSubtitleLayerApplyBgHueClosure(
    private val binding: LayerSelectOptionsSubtitleBinding,
    private val layer: SelectOptionsSubtitleLayer
) : () -> Unit {
    override fun invoke() {
        binding.bgBrightnessPicker.hue = binding.bgColorPicker.hue
        binding.bgAlphaPicker.hue = binding.bgColorPicker.hue

        layer.saveBgParams()
        layer.updateSubtitleAppearance()
    }
}
