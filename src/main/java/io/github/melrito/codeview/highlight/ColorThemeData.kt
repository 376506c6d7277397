package io.github.melrito.codeview.highlight

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

/**
 * Colours of a code view: the syntax colours and the content background as colour values, the line
 * number column's background as a colour value, the line numbers and the note text as colour
 * resources. Each with... call returns a changed copy.
 */
data class ColorThemeData(
    @ColorInt val plainColor: Int,
    @ColorInt val keywordColor: Int,
    @ColorInt val stringColor: Int,
    @ColorInt val commentColor: Int,
    @ColorInt val numberColor: Int,
    @ColorRes val numColor: Int,
    @ColorInt val bgContent: Int,
    @ColorInt val bgNum: Int,
    @ColorRes val noteColor: Int,
) {
    fun withBgContent(@ColorInt bgContent: Int) = copy(bgContent = bgContent)

    fun withNumColor(@ColorRes numColor: Int) = copy(numColor = numColor)

    fun withBgNum(@ColorInt bgNum: Int) = copy(bgNum = bgNum)

    fun withNoteColor(@ColorRes noteColor: Int) = copy(noteColor = noteColor)
}
