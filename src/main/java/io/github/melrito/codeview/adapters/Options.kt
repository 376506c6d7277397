package io.github.melrito.codeview.adapters

import android.content.Context
import io.github.melrito.codeview.highlight.ColorTheme
import io.github.melrito.codeview.highlight.ColorThemeData
import io.github.melrito.codeview.highlight.Font

/**
 * What a CodeView shows and how: the code, its language (null: none given), the colour theme,
 * the font and the format. Built with Options.Default.get(context) and the with... methods.
 */
data class Options(
        val context: Context,
        var code: String = "",
        var language: String? = null,
        var theme: ColorThemeData = ColorTheme.DEFAULT.theme(),
        var font: Font = Font.Default,
        var format: Format = Format.Compact) {

    fun withCode(code: String?) = apply { this.code = code ?: "" }
    fun withLanguage(language: String?) = apply { this.language = language }
    fun withTheme(theme: ColorThemeData) = apply { this.theme = theme }
    fun withFont(font: Font) = apply { this.font = font }

    companion object Default {
        fun get(context: Context) = Options(context)
    }
}
