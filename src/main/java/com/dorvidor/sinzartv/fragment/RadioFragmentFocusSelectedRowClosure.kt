/*
 * When run, focuses the fragment's selected row, or row 0 when that index is negative.
 */
package com.dorvidor.sinzartv.fragment

internal class RadioFragmentFocusSelectedRowClosure(private val fragment: RadioFragment) : Runnable {
    override fun run() {
        if (fragment.selectedIndex >= 0) {
            fragment.onItemFocused(fragment.selectedIndex)
        } else {
            fragment.onItemFocused(0)
        }
    }
}
