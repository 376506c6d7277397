package io.github.melrito.codeview.highlight

import android.graphics.Color

/**
 * Colour schemes of the code view. theme() gives a fresh ColorThemeData that can be changed with
 * its with... methods.
 */
enum class ColorTheme(
        private val bgContent: Int,
        private val bgNum: Int,
        private val numColor: Int,
        private val noteColor: Int,
        private val textColor: Int) {

    MONOKAI(Color.parseColor("#272822"), Color.parseColor("#272822"),
            Color.parseColor("#75715e"), Color.parseColor("#75715e"), Color.parseColor("#f8f8f2")),
    DEFAULT(Color.WHITE, Color.parseColor("#f2f2f6"),
            Color.parseColor("#99a8b7"), Color.parseColor("#93a1a1"), Color.parseColor("#000000"));

    fun theme() = ColorThemeData(bgContent, bgNum, numColor, noteColor, textColor)
}

/**
 * The colours the code view paints with: content and line-number backgrounds, line-number
 * colour, note (comment) colour and code colour.
 */
data class ColorThemeData(
        var bgContent: Int,
        var bgNum: Int,
        var numColor: Int,
        var noteColor: Int,
        var textColor: Int) {

    fun withBgContent(bgContent: Int) = apply { this.bgContent = bgContent }
    fun withBgNum(bgNum: Int) = apply { this.bgNum = bgNum }
    fun withNumColor(numColor: Int) = apply { this.numColor = numColor }
    fun withNoteColor(noteColor: Int) = apply { this.noteColor = noteColor }
}
