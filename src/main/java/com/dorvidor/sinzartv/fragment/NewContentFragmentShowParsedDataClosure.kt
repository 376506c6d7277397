/*
 * Puts already parsed content on screen and returns at once if the fragment is no longer attached.
 * A first load records the top items, shifts the list container and pads the list around the top
 * area, replaces the adapter data and scrolls back to the start. A load-more appends instead. Both
 * paths then choose the empty or finished state from items and may show the network warning bar.
 * The AtomicReference holders are only read here, never written.
 */
package com.dorvidor.sinzartv.fragment

import androidx.recyclerview.widget.GridLayoutManager
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

/**
 * Applies the parsed content data to the fragment's views, adapter and loading state.
 */
internal class NewContentFragmentShowParsedDataClosure(
    private val fragment: NewContentFragment,
    private val loadMore: Boolean,
    private val firstTopItemData: AtomicReference<BannerItem?>,
    private val gridTopViewType: AtomicReference<BigViewType?>,
    private val firstShortItemData: AtomicReference<BannerItem?>,
    private val newItems: ArrayList<Any>,
    private val items: ArrayList<ContentBigItem<BannerItem>>,
    private val showWarningAfter: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A late result for a fragment that was removed or lost its context is dropped, so nothing
        // below touches its views.
        if (!fragment.isAdded || fragment.isDetached || fragment.getContext() == null) {
            return
        }

        if (!loadMore) {
            // The flag stays raised until the root view's delayed runnable clears it 500 ms later.
            // If binding or root is null, it stays true.
            fragment.isFirstContentLoad = true
            // Stored on the fragment so the top item and its view type outlive this call. Either
            // may be null.
            fragment.homeFirstTopItem = firstTopItemData.get()
            fragment.homeFirstTopType = gridTopViewType.get()

            val firstTopItem = firstTopItemData.get()
            // The default layout is also applied when the list view could not be padded
            var topPaddingApplied = false
            if (firstTopItem != null) {
                // This is an identity check on the enum constant. Any other type, null included,
                // takes the else branch.
                if (gridTopViewType.get() === BigViewType.GRID_TOP) {
                    val b = fragment.binding
                    if (b?.contentListContainer != null) {
                        // The shift is gridTopPaddingDp() converted to pixels. For example, a
                        // value of 200 at density 2.0 moves the container down 400 px.
                        b.contentListContainer!!.setTranslationY(
                            if (fragment.getContext() != null) {
                                (fragment.gridTopPaddingDp() * fragment.getContext()!!.getResources()
                                    .getDisplayMetrics().density)
                            } else {
                                0f
                            },
                        )
                    }
                    fragment.setGirdTopAreaValues(firstTopItem, 0L)
                } else {
                    val b = fragment.binding
                    if (b?.contentListContainer != null) {
                        // This branch uses a fixed 400 dp shift: at density 2.0 that is 800 px,
                        // and without a context the shift is 0.
                        b.contentListContainer!!.setTranslationY(
                            if (fragment.getContext() != null) {
                                (400 * fragment.getContext()!!.getResources().getDisplayMetrics().density)
                            } else {
                                0f
                            },
                        )
                    }
                    fragment.setGirdTopImdbAreaValues(firstTopItem, 0L)
                }
                if (fragment.binding != null && fragment.binding!!.contentListView != null) {
                    // For example, 15 dp at density 2.625 is 39.375, which toInt() truncates to 39
                    // px. Only the top padding changes; the other sides are kept.
                    val paddingTopPx = if (fragment.getContext() != null) {
                        (15 * fragment.getContext()!!.getResources().getDisplayMetrics().density).toInt()
                    } else {
                        30
                    }
                    fragment.binding!!.contentListView!!.setPadding(
                        fragment.binding!!.contentListView!!.getPaddingLeft(),
                        paddingTopPx,
                        fragment.binding!!.contentListView!!.getPaddingRight(),
                        fragment.binding!!.contentListView!!.getPaddingBottom(),
                    )
                    // This is set only here, so a top item without a list view still falls into
                    // the default block, which resets the container translation above to 0.
                    topPaddingApplied = true
                }
            }
            if (!topPaddingApplied) {
                if (fragment.binding != null && fragment.binding!!.contentListContainer != null) {
                    fragment.binding!!.contentListContainer!!.setTranslationY(0f)
                }
                if (fragment.binding != null && fragment.binding!!.contentListView != null) {
                    // 56 dp at density 2.0 gives 112 px, the same value as the no-context
                    // fallback.
                    val paddingTopPx = if (fragment.getContext() != null) {
                        (56 * fragment.getContext()!!.getResources().getDisplayMetrics().density).toInt()
                    } else {
                        112
                    }
                    fragment.binding!!.contentListView!!.setPadding(
                        fragment.binding!!.contentListView!!.getPaddingLeft(),
                        paddingTopPx,
                        fragment.binding!!.contentListView!!.getPaddingRight(),
                        fragment.binding!!.contentListView!!.getPaddingBottom(),
                    )
                }
            }

            val firstShortItem = firstShortItemData.get()
            // The short item is applied independently of the top item and only when present.
            if (firstShortItem != null) {
                fragment.setShortValues(firstShortItem, 0L)
            }

            if (fragment.contentListAdapter != null) {
                // A first load replaces the whole list with newItems, whereas load-more appends.
                fragment.contentListAdapter!!.setNewData(newItems)
            }
            if (fragment.binding != null && fragment.binding!!.contentListView != null) {
                // This runs later on the view's message queue, so binding and the list view are
                // read again inside, since they may be gone by then.
                fragment.binding!!.contentListView!!.post(java.lang.Runnable {
                    val lm =
                        if (fragment.binding != null && fragment.binding!!.contentListView != null) {
                            fragment.binding!!.contentListView!!.getLayoutManager()
                        } else {
                            null
                        }
                    // Only a GridLayoutManager is scrolled to position 0 with zero offset. Any
                    // other or missing manager leaves the scroll position unchanged.
                    if (lm is GridLayoutManager) {
                        lm.scrollToPositionWithOffset(0, 0)
                    }
                })
            }
            if (fragment.binding != null && fragment.binding!!.root != null) {
                fragment.binding!!.root!!.postDelayed(object : java.lang.Runnable {
                    override fun run() {
                        fragment.isFirstContentLoad = false
                    }
                }, 500L)
            }
        } else {
            if (!newItems.isEmpty() && fragment.contentListAdapter != null) {
                // A copy is passed, so the adapter does not hold the caller's newItems list. An
                // empty newItems appends nothing.
                fragment.contentListAdapter!!.appendGridContinuation(ArrayList(newItems))
            }
        }

        // This runs after both first loads and load-mores whenever showPhonePlayer is set.
        if (fragment.showPhonePlayer) fragment.initShortPhone()

        // The state follows items, not newItems, so non-empty items with an empty newItems still
        // counts as loaded. Empty items calls emptyLoadMore or handleEmptyData; otherwise
        // hiddenLoadMore or progressView(false).
        if (items.isEmpty()) {
            if (loadMore) {
                fragment.emptyLoadMore()
            } else fragment.handleEmptyData()
        } else {
            if (loadMore) {
                fragment.hiddenLoadMore()
            } else fragment.progressView(false)
        }

        // The warning comes last, after the list state is settled, and only when the caller
        // requested it.
        if (showWarningAfter) {
            fragment.showNetworkWarningBar()
        }

    }

}
