/*
 * Does nothing when invoked; a no-argument callback with an empty body.
 */
package com.dorvidor.sinzartv.edu.ui

internal object EduCatListActivityInitLeftCatViewClosure : (() -> Unit) {
    override fun invoke() {
    }
}
