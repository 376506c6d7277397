/*
 * Singleton callback whose invoke does nothing, usable wherever an empty action is required.
 */
package com.dorvidor.sinzartv.edu.ui

internal object EduCatListActivityLoadRightListClosure : () -> Unit {
    override fun invoke() {}
}
