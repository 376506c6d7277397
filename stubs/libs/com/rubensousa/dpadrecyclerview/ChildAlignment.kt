// Stand-in for DpadRecyclerView (com.rubensousa.dpadrecyclerview), which no registry here serves: only the members this app calls.
package com.rubensousa.dpadrecyclerview

/** The point of the selected item placed on the parent's alignment line: [offset] pixels plus [fraction] of its size. */
class ChildAlignment(
    val offset: Int = 0,
    val fraction: Float = 0.5f,
    val isFractionEnabled: Boolean = true,
)
