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
    var childs: MutableList<SelectFloatModelChild<Any>>,
    var itemClickAction: (SelectFloatModelGroup, SelectFloatModelChild<Any>) -> Unit,
) : Serializable {

    /**
     * The form SubtitleView builds with: the type named `type`, the children in an ArrayList, and
     * a click lambda that runs on the group and gets only the clicked child.
     */
    constructor(
        title: String,
        type: SelectFloatModelGroupType,
        childs: ArrayList<SelectFloatModelChild<Any>>,
        itemClickAction: SelectFloatModelGroup.(SelectFloatModelChild<Any>) -> Unit,
    ) : this(title, groupType = type, childs = childs, itemClickAction = itemClickAction)


    var setItemType: SetItemType? = null
}
