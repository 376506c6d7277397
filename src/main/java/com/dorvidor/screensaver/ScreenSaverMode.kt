/*
 * The three renderer kinds the controller chooses between.
 */
package com.dorvidor.screensaver

enum class ScreenSaverMode {
    CLASSIC,
    GALLERY,
    VIDEO
}
