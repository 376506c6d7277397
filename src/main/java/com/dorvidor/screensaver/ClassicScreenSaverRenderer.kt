/*
 * Inflates the clock layout to fill the host and passes its views and the onlyTime flag to a new
 * FunImpl; stop cancels and clears it, so each start builds a fresh one.
 */
package com.dorvidor.screensaver

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorvidor.screensaver.databinding.ActivityClock7Binding

internal class ClassicScreenSaverRenderer(
    private val host: ScreenSaverHost,
    private val onlyTime: Boolean
) : ScreenSaverRenderer {

    private var funImpl: FunImpl? = null

    override fun start() {
        // Inflated without attaching, so the next line can add the root at match-parent size.
        val container = ActivityClock7Binding.inflate(LayoutInflater.from(host.context), host, false)
        host.addView(container.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        funImpl = FunImpl().also {
            it.initViews(host.context, container, onlyTime)
        }
    }

    override fun stop() {
        funImpl?.cancel()
        funImpl = null
    }
}
