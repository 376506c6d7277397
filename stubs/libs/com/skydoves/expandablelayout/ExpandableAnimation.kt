// Stand-in for ExpandableLayout (com.skydoves.expandablelayout), which no registry here serves: only the members this app calls.
package com.skydoves.expandablelayout

/** NORMAL: the second layout grows and shrinks in height. */
enum class ExpandableAnimation { NORMAL }
