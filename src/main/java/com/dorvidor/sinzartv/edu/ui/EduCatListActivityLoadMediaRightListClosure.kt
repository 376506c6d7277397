/*
 * Callback that, when invoked, loads the activity's right list for the captured string value.
 */
package com.dorvidor.sinzartv.edu.ui

internal class EduCatListActivityLoadMediaRightListClosure(
    private val activity: EduCatListActivityKt,
    private val value: String
) : () -> Unit {
    override fun invoke() {
        activity.loadRightList(value)
    }
}
