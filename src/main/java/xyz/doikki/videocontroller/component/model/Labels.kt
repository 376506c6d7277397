/*
 * Shares two fixed lists of string label IDs through a companion object.
 */
package xyz.doikki.videocontroller.component.model

class Labels {

    companion object {
        val LABELS_CC = listOf("18", "19", "20")
        val LABELS_VIP = listOf("1", "6", "10", "20")
    }
}
