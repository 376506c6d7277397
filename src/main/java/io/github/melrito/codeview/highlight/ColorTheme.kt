package io.github.melrito.codeview.highlight

/**
 * The code view's preset themes.
 */
enum class ColorTheme(private val data: ColorThemeData) {
    MONOKAI(
        ColorThemeData(
            plainColor = 0xFFF8F8F2.toInt(),
            keywordColor = 0xFFF92672.toInt(),
            stringColor = 0xFFE6DB74.toInt(),
            commentColor = 0xFF75715E.toInt(),
            numberColor = 0xFFAE81FF.toInt(),
            numColor = android.R.color.darker_gray,
            bgContent = 0xFF272822.toInt(),
            bgNum = 0xFF272822.toInt(),
            noteColor = android.R.color.white,
        )
    );

    fun theme(): ColorThemeData = data
}
