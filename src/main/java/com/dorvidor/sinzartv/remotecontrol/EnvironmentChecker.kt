/*
 * Contract for a single yes-or-no check of the runtime environment.
 */
package com.dorvidor.sinzartv.remotecontrol

interface EnvironmentChecker {
    fun isTrusted(): Boolean
}
