/*
 * Holds subtitle styling defaults as constants, paired as main-text and sub-text values: hex
 * colors, font asset names, sizes, alphas and language settings.
 */
package xyz.doikki.videocontroller.component.subtitle

class Defaults {
    companion object {
        const val DEFAULT_TEXT_COLOR = "#FFFFFF"

        const val SUB_TEXT_COLOR = "#64D2FF"
        /**
         * Stored as an ordinal, currently 2, so reordering TextStyle changes the saved value.
         */
        val DEFAULT_TEXT_STYLE = TextStyle.KORURULGEN.ordinal
        val SUB_TEXT_STYLE = TextStyle.KORURULGEN.ordinal
        const val DEFAULT_FONT_FAMILY = "ALKATIP_Dorvidor.ttf"
        const val SUB_FONT_FAMILY = "Arial.ttf"

        const val DEFAULT_TEXT_SIZE = 100f
        const val DEFAULT_BG_COLOR = "#000000"
        const val DEFAULT_BG_ALPHA = 0f
        // ARGB 0xFFFFFFFF
        const val NEW_DEFAULT_BG_COLOR = -1
        const val DEFAULT_TEXT_ALPHA = 100f
        const val SUB_TEXT_ALPHA = 100f
        const val DEFAULT_SUB_TEXT_SIZE = 100f

        const val DEFAULT_LANG_SHOWN = "on"
        const val SUB_LANG_SHOWN = "on"
        const val DEFAULT_LANG_CODE = "ug"
        const val SUB_LANG_CODES = "en"
    }
}
