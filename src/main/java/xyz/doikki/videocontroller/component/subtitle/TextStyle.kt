/*
 * Lists subtitle text styles; Defaults stores their ordinals, so order matters.
 */
package xyz.doikki.videocontroller.component.subtitle

 enum class TextStyle {
     NORMAL, SAYE, KORURULGEN, BESILGHAN, QIRGHAQLIQ
}
