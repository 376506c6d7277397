/*
 * Listens for focus changes on a picker list and, whenever any child view gains focus, hands every
 * picker in allPickers plus the focused list rv to KidsInfoDialog so all picker styles are redrawn
 * together.
 */
package com.dorvidor.sinzartv.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.OnViewFocusedListener

class KidsInfoDialogRefreshPickerStylesClosure(
    private val rv: DpadRecyclerView,
    private val allPickers: List<DpadRecyclerView>
) : OnViewFocusedListener {
    override fun onViewFocused(parent: RecyclerView.ViewHolder, child: View) {
        // 仅刷新所有滚轮样式
        KidsInfoDialog.refreshAllPickerStyles(allPickers, rv)
    }
}
