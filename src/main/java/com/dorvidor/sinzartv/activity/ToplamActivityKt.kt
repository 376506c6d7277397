/*
 * Detail screen for a Toplam item, built on DetailBaseActivity, with its scroll and related-list
 * views bound by ButterKnife. initRelatedList fills a horizontal related list. Each click reads
 * the BannerItem stored in the clicked view's tag and opens either another Toplam page or a normal
 * detail page.
 */
package com.dorvidor.sinzartv.activity

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.mivavik.fast.core.FastCore
import com.dorvidor.manager.TvLinearLayoutManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.adapter.RelatedListAdapter
import com.dorvidor.sinzartv.fragment.BannerItem
import com.dorvidor.sinzartv.view.TvRecyclerViewNew

/**
 * 套集详情
 */
open class ToplamActivityKt : DetailBaseActivity() {
    @BindView(R.id.root_scroll)
    lateinit var contentScroll: NestedScrollView

    @BindView(R.id.relatedListView)
    lateinit var relatedListView: TvRecyclerViewNew

    private var firstInit: Boolean = true

    /**
     * 初始化相关推荐列表
     */
    protected fun initRelatedList(relatedDataArr: java.util.ArrayList<BannerItem>?) {
        // A null list leaves the view with no layout manager or adapter, while an empty list still
        // gets both.
        if (relatedDataArr == null) return
        relatedListView.layoutManager = TvLinearLayoutManager(
            FastCore.context,
            RecyclerView.HORIZONTAL,
            false
        )
        relatedListView.adapter = RelatedListAdapter(
            frescoUtils,
            relatedDataArr
        ).apply {
            relatedItemListener = (object : RelatedListAdapter.onRelatedItemListener {
                override fun onClick(v: View) {
                    // If the tag is missing or is not a BannerItem, the click is ignored.
                    val data = v.getTag(R.id.value) as? BannerItem ?: return
                    val vodKey = data.id
                    // Only isToplam == 1 goes to goToplam, and every other value falls through to
                    // goDetail with the same id.
                    if ((data.isToplam) == 1) {
                        goToplam(vodKey)
                    } else {
                        goDetail(vodKey)
                    }
                }

                // Focus changes are deliberately ignored, so focusing a related item has no side
                // effects here.
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                }

            })
        }

    }
}
