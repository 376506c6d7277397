package com.dorvidor.widget.blocks

/**
 * Scroll helper of a [BlocksView], kept beside its focus and visibility helpers; the scrolling
 * itself runs in the host and its layout manager.
 */
class ScrollHelper(private val host: BlocksView)
