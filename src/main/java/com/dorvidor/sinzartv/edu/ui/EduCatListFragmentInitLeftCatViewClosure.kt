/*
 * Singleton no-argument function whose invoke does nothing and returns Unit.
 */
package com.dorvidor.sinzartv.edu.ui

internal object EduCatListFragmentInitLeftCatViewClosure : () -> Unit {
    override fun invoke(): Unit {
    }
}
