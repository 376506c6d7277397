/*
 * Converts a picked font color to HSV and passes only its hue to the font brightness and alpha
 * pickers, then saves and refreshes.
 */
package xyz.doikki.videocontroller.component.news

import android.graphics.Color
import xyz.doikki.videocontroller.databinding.LayerSelectOptionsSubtitleBinding

internal class SelectOptionsSubtitleLayerApplyFontColorClosure(
    private val binding: LayerSelectOptionsSubtitleBinding,
    private val layer: SelectOptionsSubtitleLayer,
    private val lineIndex: Int
) : (Int) -> Unit {
    override fun invoke(color: Int) {
        val hsv = FloatArray(3)
        // hsv[0] holds the hue in degrees, 0 to 360; saturation and value are dropped.
        Color.colorToHSV(color, hsv)
        binding.fontBrightnessPicker.hue = hsv[0]
        binding.fontAlphaPicker.hue = hsv[0]
        layer.saveFontParams(lineIndex)
        layer.updateSubtitleAppearance()
    }
}
