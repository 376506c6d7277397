package xyz.doikki.videocontroller.component.news

import android.view.View
import xyz.doikki.videocontroller.component.BaseView
import xyz.doikki.videocontroller.databinding.LayerSelectViewBinding

open class SelectViewLayer : BaseView, View.OnClickListener {
    internal var binding: LayerSelectViewBinding? = null


    companion object {
        @JvmField
        var LOG_MENU = false
    }

    private var menuFocusTracerInstalled = false

    private fun focusMenuAt(index: Int) {
        val rv = binding?.menuListView ?: return
        if (index < 0 || index >= (rv.adapter?.itemCount ?: 0)) return
        rv.setSelectedPosition(index)
        // The item's view is looked up by child index, which matches the adapter position only
        // when every item is laid out with no offset; otherwise this returns another row or null
        // and focus is not moved.
        val holderView = rv.getChildAt(index)
        val ok = holderView?.requestFocus() == true
        if (LOG_MENU) {
            val adapter = rv.adapter as? MenuListAdapter
            val type = adapter?.getMenuList()?.getOrNull(index)?.type
            android.util.Log.w(
                "MenuRefresh",
                "focusMenuAt idx=$index type=$type ok=$ok childCount=${rv.childCount} items=${rv.adapter?.itemCount} selPos=${rv.selectedPosition}"
            )
        }
    }

    // Logs every global focus change while menu logging is enabled; installed once.
    private fun installMenuFocusTracer() {
        if (!LOG_MENU) return
        val rv = binding?.menuListView ?: return
        if (menuFocusTracerInstalled) return
        menuFocusTracerInstalled = true
        // The listener stays on the view tree observer for the view's life; the flag above keeps
        // repeated calls from adding duplicates, and LOG_MENU is checked again here so turning
        // logging off silences an installed tracer.
        rv.viewTreeObserver.addOnGlobalFocusChangeListener { oldFocus, newFocus ->
            if (!LOG_MENU) return@addOnGlobalFocusChangeListener
            val rvLocal = binding?.menuListView ?: return@addOnGlobalFocusChangeListener
            // Only a direct child counts: focus on a nested view inside a row gives a null index
            // and type.
            val newIdx = (0 until rvLocal.childCount).firstOrNull {
                rvLocal.getChildAt(it) === newFocus
            }
            val newType = newIdx?.let { (rvLocal.adapter as? MenuListAdapter)?.getMenuList()?.getOrNull(it)?.type }
            android.util.Log.i(
                "MenuRefresh",
                "FOCUS old=${oldFocus?.javaClass?.simpleName}#${oldFocus?.let { idName(it.id) }} " +
                        "-> new=${newFocus?.javaClass?.simpleName}#${newFocus?.let { idName(it.id) }} " +
                        "menuIdx=$newIdx type=$newType selPos=${rvLocal.selectedPosition}"
            )
        }
    }

    /**
     * Falls back to the raw number when the id has no resource entry name, so logging never
     * throws.
     */
    private fun idName(id: Int): String = runCatching {
        if (id == View.NO_ID) "NO_ID" else resources.getResourceEntryName(id)
    }.getOrDefault(id.toString())

    /**
     * Walks the parent chain, so a view is not counted as its own child.
     */
    private fun isChildOf(child: View?, parent: View?): Boolean {
        if (child == null || parent == null) return false
        var p = child.parent
        while (p != null) {
            if (p === parent) return true
            p = p.parent
        }
        return false
    }

    private fun isFocusInView(currFocus: View?, target: View?): Boolean {
        return target != null && currFocus != null && (currFocus == target || isChildOf(currFocus, target))
    }

    // Focus order from top to bottom, used for up/down navigation.
    private fun getOrderedFocusViews(): Array<View?> {
        return arrayOf(
            binding?.seasonListView,
            binding?.variantListView,
            binding?.kisimListView,
            binding?.kisimGroupListView
        )
    }

    private fun findNextVisibleDown(currFocus: View?): View? {
        val views = getOrderedFocusViews()
        // Stays -1 when focus is in none of the lists, so no move happens; the first matching list
        // wins.
        var currentIndex = -1
        for (i in views.indices) {
            if (isFocusInView(currFocus, views[i])) {
                currentIndex = i
                break
            }
        }
        if (currentIndex < 0) return null
        // Hidden or absent lists are skipped: with the variant list gone, moving down from seasons
        // lands on the kisim list.
        for (i in currentIndex + 1 until views.size) {
            if (views[i]?.visibility == View.VISIBLE) {
                return views[i]
            }
        }
        return null
    }

    private fun findNextVisibleUp(currFocus: View?): View? {
        val views = getOrderedFocusViews()
        var currentIndex = -1
        for (i in views.indices) {
            if (isFocusInView(currFocus, views[i])) {
                currentIndex = i
                break
            }
        }
        if (currentIndex < 0) return null
        for (i in currentIndex - 1 downTo 0) {
            if (views[i]?.visibility == View.VISIBLE) {
                return views[i]
            }
        }
        return null
    }

}
