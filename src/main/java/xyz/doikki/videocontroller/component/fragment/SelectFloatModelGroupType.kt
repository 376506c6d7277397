/*
 * Kinds of option group; each SelectFloatModelGroup holds one as groupType.
 */
package xyz.doikki.videocontroller.component.fragment

enum class SelectFloatModelGroupType {
    CLICK,
    RADIO,
    COLOR,
    TEXT_STYLE
}
