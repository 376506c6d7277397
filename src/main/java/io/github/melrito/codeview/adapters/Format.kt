/*
 * Holds scaled text layout sizes. Line height 18 and border 3 are multiplied by scaleFactor and
 * truncated, so Medium gives 23 and 3, while fontSize stays 12 at every scale.
 */
package io.github.melrito.codeview.adapters

data class Format constructor(
        val scaleFactor: Float = 1f,
        val lineHeight: Int = (LineHeight * scaleFactor).toInt(),
        val borderHeight: Int = (BorderHeight * scaleFactor).toInt(),
        val fontSize: Float = FontSize * 1f) {

    companion object Default {

        const val ShortcutScale = .83f

        private const val LineHeight = 18
        private const val BorderHeight = 3
        private const val FontSize = 12

        val ExtraCompact = Format(ShortcutScale + .05f)
        val Compact = Format()
        val Medium = Format(1.33f)
    }
}
