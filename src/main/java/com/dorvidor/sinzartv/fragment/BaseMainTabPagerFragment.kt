/*
 * Lets a tab page handle the back key by jumping its list to the top. scrollToTop scrolls right
 * away, then posts a focus request for the first visible child. The companion value is one mutable
 * static that all instances share.
 */
package com.dorvidor.sinzartv.fragment

import com.dorvidor.sinzartv.base.BaseLazyLoadFragment
import com.dorvidor.sinzartv.view.TvRecyclerView

/**
 * 首页（MainActivity）ViewPager 里各标签页的基类：内容列表 mRec 由
 * BaseMainTabPagerFragment_ViewBinding 绑定。
 */
abstract class BaseMainTabPagerFragment : BaseLazyLoadFragment() {

    companion object {
        /**
         * 列表滚动的顶部修正值(dp)，所有标签页共用；sticky 通栏可见时由子类改小。
         */
        @JvmField
        var SCROLL_FIX_TOP_DP_SIZE = 80
    }

    @JvmField
    var mRec: TvRecyclerView? = null

    /**
     * 返回键：列表不在顶部时滚回顶部并让第一项获得焦点，返回 true 表示已处理；
     * 已在顶部时返回 false，交给宿主处理。
     */
    open fun scrollToTop(): Boolean {
        val rec = mRec ?: return false
        if (!rec.canScrollVertically(-1)) return false
        rec.scrollToPosition(0)
        // The request is posted so it runs after the pending scroll. By then the fragment may have
        // left its activity, so it is checked again.
        rec.post {
            if (!isAdded || isDetached) return@post
            if (rec.childCount > 0) rec.getChildAt(0).requestFocus()
        }
        return true
    }
}
