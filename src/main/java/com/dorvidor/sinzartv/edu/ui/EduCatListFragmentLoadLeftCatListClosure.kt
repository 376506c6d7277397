/*
 * Singleton no-argument function whose invoke has an empty body.
 */
package com.dorvidor.sinzartv.edu.ui

internal object EduCatListFragmentLoadLeftCatListClosure : () -> Unit {
    override fun invoke(): Unit {
    }
}
