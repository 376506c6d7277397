/*
 * Handles the response for one page of the gallery. It checks the envelope, parses a PagerData
 * from the data's string form, and then either appends that page to the existing card adapter or
 * builds the card stack from scratch. For later pages, the old list and the merged list are
 * compared with DiffUtil, so only the changes reach the adapter. For the first page, or when no
 * adapter exists yet, it sets up a CardStackLayoutManager with the fragment as listener and
 * creates a new GalleryPagerAdapter. It stores that adapter on the fragment, where later pages
 * find it, and completion dismisses the loading dialog.
 */
package com.dorvidor.sinzartv.fragment

import android.content.Context
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.recyclerview.widget.DiffUtil

import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.utils.GsonUtils
import com.google.gson.reflect.TypeToken
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.RewindAnimationSetting
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.SwipeableMethod

import kotlinx.coroutines.Job

/**
 * 画廊分页请求回调。
 */
internal class TimeMachineFragmentGetGalleryClosure(
    private val job: Job?,
    private val page: Int,
    private val fragment: TimeMachineFragment,
    private val ctx: Context,
) : HttpCallback<Any> {

    /**
     * Any failed guard drops the response silently: a null envelope, a code other than 1, null
     * data, or a job that was cancelled before the response arrived.
     */
    override fun onSuccess(jsnData: BasePojo<Any?>?) {
        if (jsnData == null) return
        if (jsnData.code != 1) return
        if (jsnData.data == null) return
        if (job != null && job.isCancelled) return
        // runCatching is inline, so each return inside the block leaves onSuccess. An exception
        // from parsing or from the UI work is caught and its result discarded.
        runCatching {
            val pd: TimeMachineFragment.PagerData? = GsonUtils.parseJsonWithGson(
                jsnData.data.toString(),
                object : TypeToken<TimeMachineFragment.PagerData?>() {}.type,
            )
            if (pd == null) return
            val nf = pd.data
            if (nf == null || nf.isEmpty()) return
            // Example: page 2 with 20 cards already shown and 10 new ones gives a merged list of
            // 30, and the diff is dispatched after the adapter's list is replaced. With no
            // adapter, even a later page rebuilds the stack from its own items only.
            if (page > 1 && fragment.galleryPagerAdapter != null) {
                val oldFoos = fragment.galleryPagerAdapter!!.dataItems
                val mergedFoos = oldFoos + pd.data!!
                val diffResult = DiffUtil.calculateDiff(
                    TimeMachineFragment.GalleryDiffCallback(oldFoos, mergedFoos),
                )

                // Update adapter's data and notify about changes
                fragment.galleryPagerAdapter!!.dataItems = mergedFoos
                diffResult.dispatchUpdatesTo(fragment.galleryPagerAdapter!!)
                return
            } else {
                // Without a binding there is no view to attach to, so nothing is built.
                if (fragment._binding == null) return
                val cardStackView = fragment.binding.cardStackView

                // 去掉默认的动画
                cardStackView.setItemAnimator(null)
                val manager = CardStackLayoutManager(ctx, fragment)
                manager.setStackFrom(StackFrom.Top)
                manager.setDirections(Direction.VERTICAL)
                manager.setCanScrollVertical(true)
                manager.setCanScrollHorizontal(false)
                manager.setVisibleCount(7)
                manager.setSwipeableMethod(SwipeableMethod.Automatic)
                manager.setTranslationInterval(8.0f)


                // 滑动动画设置（向底部滑出）
                manager.setSwipeAnimationSetting(
                    SwipeAnimationSetting.Builder()
                        .setDirection(Direction.Bottom)
                        .setDuration(Duration.Normal.duration)
                        .setInterpolator(AccelerateInterpolator())
                        .build(),
                )

                // 回退动画（反向）
                manager.setRewindAnimationSetting(
                    RewindAnimationSetting.Builder()
                        .setDirection(Direction.Bottom)
                        .setDuration(Duration.Normal.duration)
                        .setInterpolator(DecelerateInterpolator())
                        .build(),
                )

                cardStackView.setLayoutManager(manager)
                val nAdapter: TimeMachineFragment.GalleryPagerAdapter = fragment.GalleryPagerAdapter(pd.data!!, ctx);
                nAdapter.setHasStableIds(true)

                // The field is assigned before onCardAppeared is called and before the view
                // receives the adapter, so the fragment already holds the new adapter during both
                // steps.
                fragment.galleryPagerAdapter = nAdapter
                fragment.onCardAppeared(fragment.binding.cardStackView, 0)

                cardStackView.setAdapter(nAdapter)
            }
        }
    }

    override fun onComplete() {
        super.onComplete()
        // A null loadingDialog is skipped.
        fragment.loadingDialog?.dismiss()
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
    }

    override fun onNext(s: String?) {
        super.onNext(s)
    }
}
