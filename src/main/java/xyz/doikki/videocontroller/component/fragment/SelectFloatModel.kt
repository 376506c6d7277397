/*
 * Serializable titled container of option groups; a child can nest another.
 */
package xyz.doikki.videocontroller.component.fragment

import java.io.Serializable

class SelectFloatModel(var title: String, var groups: MutableList<SelectFloatModelGroup>) : Serializable {
}
