// Stand-in for DpadRecyclerView (com.rubensousa.dpadrecyclerview), which no registry here serves: only the members this app calls.
package com.rubensousa.dpadrecyclerview

/**
 * Where the selected item is kept inside the list, along the scroll axis: [offset] pixels plus
 * [fraction] of the list's inner size, measured from its start edge. [edge] tells which ends of the
 * list may not scroll past that line (the list never scrolls past its content here).
 */
class ParentAlignment(
    val edge: Edge = Edge.MIN_MAX,
    val offset: Int = 0,
    val fraction: Float = 0.5f,
    val isFractionEnabled: Boolean = true,
) {
    enum class Edge { NONE, MIN, MIN_MAX }
}
