package xyz.doikki.videocontroller.component.fragment

import java.io.Serializable
import xyz.doikki.videocontroller.component.subtitle.SetItemType

/**
 * itemClickAction gets both the group and the clicked child, so one handler can serve every child
 * in the group.
 */
class SelectFloatModelGroup(
    var title: String,
    var groupType: SelectFloatModelGroupType,
    var childs: MutableList<SelectFloatModelChild<*>>,
    var itemClickAction: (SelectFloatModelGroup, SelectFloatModelChild<*>) -> Unit,
) : Serializable {


    var setItemType: SetItemType? = null
}
