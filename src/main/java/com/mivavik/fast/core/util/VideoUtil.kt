/*
 * Declares a video utility class with one parameterless, empty crop method.
 */
package com.mivavik.fast.core.util

class VideoUtil {

    fun cropViaFFmpeg() {
    }

}
