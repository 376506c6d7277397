package io.github.melrito.codeview.adapters

import android.content.Context
import io.github.melrito.codeview.highlight.ColorTheme
import io.github.melrito.codeview.highlight.ColorThemeData
import io.github.melrito.codeview.highlight.Font

/**
 * What a code view shows and how: the code, its language (null: guessed from nothing, plain
 * keywords of the common C-like languages are coloured), the theme, the font and the line format.
 * The with... calls change this object and return it.
 */
class Options(
    val context: Context,
    var code: String = "",
    var language: String? = null,
    var theme: ColorThemeData = ColorTheme.MONOKAI.theme(),
    var font: Font = Font.Default,
    var format: Format = Format.Compact,
) {
    fun withCode(code: String?): Options {
        this.code = code ?: ""
        return this
    }

    fun withLanguage(language: String?): Options {
        this.language = language
        return this
    }

    fun withTheme(theme: ColorThemeData): Options {
        this.theme = theme
        return this
    }

    fun withFont(font: Font): Options {
        this.font = font
        return this
    }

    companion object Default {
        fun get(context: Context): Options = Options(context)
    }
}
