// Stand-in for ExpandableLayout (com.skydoves.expandablelayout), which no registry here serves: only the members this app calls.
package com.skydoves.expandablelayout

/** The side of the parent layout where the spinner (the arrow) sits. */
enum class SpinnerGravity { START }
