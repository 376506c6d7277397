/*
 * Coordinates a row of ExpandableLinearLayout children. When any child gains focus, each such
 * child collapses and the focused one expands, and the event passes on to that child's
 * onMyFocusChangeListener. The group fixes its own width once every child has reported a finished
 * layout.
 */
package com.dorvidor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children

class ExpandableGroupView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int? = 0
) : LinearLayout(context, attrs, defStyleAttr ?: 0), View.OnFocusChangeListener {

    override fun onViewAdded(child: View?) {
        // This replaces the listener each child set on itself, so ExpandableLinearLayout children
        // receive focus changes only through this group.
        child?.onFocusChangeListener = this
        super.onViewAdded(child)
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            for (view in children) {
                (view as? ExpandableLinearLayout)?.collapse()
            }
            (v as? ExpandableLinearLayout)?.expand()
        }
        (v as? ExpandableLinearLayout)?.apply {
            onMyFocusChangeListener?.onFocusChange(v, hasFocus)
        }
    }

    var counter = 0

    // Once every child has finished its layout, fix the group width to its measured width.
    fun onFinishChildLayout() {
        counter++
        if (counter == childCount) {
            layoutParams = layoutParams.apply {
                width = measuredWidth
            }
        }
    }
}
