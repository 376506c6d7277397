/*
 * Enumerates the subtitle style properties a setting item can target.
 */
package xyz.doikki.videocontroller.component.subtitle

 enum class SetItemType{
    FONT_FAMILY, FONT_COLOR, FONT_SIZE, BG_COLOR, BG_ALPHA, FONT_STYLE, FONT_ALPHA
}
