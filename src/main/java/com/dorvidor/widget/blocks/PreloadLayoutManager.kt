package com.dorvidor.widget.blocks

import android.content.Context

/**
 * The layout manager of [BlocksView]: the block stack of [BlockLayoutManager] on the scroll
 * state of [LinearLayoutManager]. Hidden blocks stay attached (measured at 0), so showing one
 * again needs no inflation.
 */
class PreloadLayoutManager(context: Context) : BlockLayoutManager(context) {

    /** All blocks in order, visible or not. */
    @JvmName("getBlockList")
    fun getBlocks(): List<Block> = blocks
}
