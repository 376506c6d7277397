/*
 * Abstraction over the current time as a Long, so the source of time can be swapped.
 */
package com.dorvidor.sinzartv.remotecontrol

interface Clock {
    fun now(): Long
}
