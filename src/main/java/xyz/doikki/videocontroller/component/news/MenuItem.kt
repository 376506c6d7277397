/*
 * Describes one menu entry by type and name, with a mutable view type that starts as text only,
 * plus checked and pause flags.
 */
package xyz.doikki.videocontroller.component.news

data class MenuItem(var type: Int, var name: String) {
    var viewType: Int = MENU_ITEM_VIEW_TYPE_TEXT_ONLY
    var isChecked: Boolean = false
    var needPause: Boolean = false

    companion object {
        const val MENU_ITEM_VIEW_TYPE_TEXT_ONLY: Int = 0
        const val MENU_ITEM_VIEW_TYPE_VALUE: Int = 1
        const val MENU_ITEM_VIEW_TYPE_CHECK_BOX: Int = 2
        const val MENU_ITEM_VIEW_TYPE_BUY = 3

    }
}
