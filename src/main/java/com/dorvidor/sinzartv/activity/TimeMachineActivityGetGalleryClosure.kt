/*
 * Handles the response to a gallery page request and puts the cards into the card stack view. A
 * response is used only when its code is 1, it carries data, the job is not cancelled, and the
 * parsed page holds at least one item. Later pages are appended to the existing adapter through a
 * diff. A first page, or any page when there is no adapter yet, rebuilds the layout manager and
 * adapter. When this is the initial load, the top card is also focused after a delay.
 */
package com.dorvidor.sinzartv.activity

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.lifecycle.lifecycleScope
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A null job counts as not cancelled; page and fromInit decide whether results are appended or
 * replace the stack.
 */
class TimeMachineActivityGetGalleryClosure internal constructor(
    private val job: Job?,
    private val page: Int,
    private val activity: TimeMachineActivityKt,
    private val fromInit: Boolean
) : HttpCallback<Any> {

    override fun onSuccess(jsnData: BasePojo<Any>?) {
        if (jsnData == null || jsnData.code != 1) return
        jsnData.data ?: return
        if (!(job?.isCancelled ?: false)) {
            // Any exception while parsing or updating views is swallowed here; a return inside
            // this inline block leaves onSuccess.
            runCatching {
                // The data object is turned back into a string and parsed again as PagerData.
                val resBean = GsonUtils.parseJsonWithGson(
                    jsnData.data.toString(),
                    object : TypeToken<TimeMachineActivityKt.PagerData>() {}.type
                ) as TimeMachineActivityKt.PagerData? ?: return
                if (resBean.data.isNullOrEmpty()) return
                // Page 2 onward appends only while an adapter exists; page 1 always rebuilds,
                // discarding earlier items.
                if (page > 1 && activity.galleryPagerAdapter != null) {
                    // 新列表，添加到已有适配器
                    val oldList = activity.galleryPagerAdapter!!.dataItems
                    // For example, 10 shown items plus a 5-item page give a 15-item list to diff
                    // against.
                    val newList = oldList + resBean.data!!
                    // 使用 DiffUtil 计算差异
                    val diffResult =
                        DiffUtil.calculateDiff(TimeMachineActivityKt.GalleryDiffCallback(oldList, newList))
                    // 更新适配器数据
                    activity.galleryPagerAdapter!!.dataItems = newList
                    // 调度差分结果更新 UI
                    diffResult.dispatchUpdatesTo(activity.galleryPagerAdapter!!)
                } else {
                    activity.binding.cardStackView.apply {
                        // Removes RecyclerView's default item animations.
                        itemAnimator = null
                        // The second argument is the card listener, so swipe and appear callbacks
                        // reach the activity.
                        layoutManager = CardStackLayoutManager(activity, activity).apply {
                            this.setStackFrom(StackFrom.Top)
                            this.setDirections(Direction.VERTICAL)
                            this.setCanScrollVertical(true)
                            this.setCanScrollHorizontal(false)
                            this.setVisibleCount(10)
                            // Cards move only through programmatic swipe and rewind calls, not by
                            // dragging.
                            this.setSwipeableMethod(SwipeableMethod.Automatic)
                            this.setTranslationInterval(8f)
                            // Swipes send the card downward with acceleration; rewinds bring it
                            // back from the bottom with deceleration.
                            this.setSwipeAnimationSetting(
                                SwipeAnimationSetting.Builder()
                                    .setDirection(Direction.Bottom)
                                    .setDuration(Duration.Normal.duration)
                                    .setInterpolator(AccelerateInterpolator())
                                    .build()
                            )
                            this.setRewindAnimationSetting(
                                RewindAnimationSetting.Builder()
                                    .setDirection(Direction.Bottom)
                                    .setDuration(Duration.Normal.duration)
                                    .setInterpolator(DecelerateInterpolator())
                                    .build()
                            )
                        }
                        this.adapter = activity.GalleryPagerAdapter(
                            resBean.data!!,
                            activity
                        ).apply {
                            // This runs inside apply, before the adapter is set on the view,
                            // because RecyclerView rejects this change once observers are
                            // registered.
                            setHasStableIds(true)
                            // Keeping the reference lets later pages take the append branch.
                            activity.galleryPagerAdapter = this
                            // Reports position 0 as appeared straight away.
                            activity.onCardAppeared(activity.binding.cardStackView, 0)
                        }

                        if (fromInit) {
                            // 在主线程中更新UI
                            activity.lifecycleScope.launch {
                                // The 800 ms wait happens off the callback without blocking the
                                // main thread.
                                delay(800)
                                // The delayed work is skipped if the activity is finishing or
                                // destroyed by then.
                                if (!activity.isFinishing && !activity.isDestroyed) {
                                    (activity.binding.cardStackView.layoutManager as? CardStackLayoutManager)?.apply {
                                        // 不改变topPosition，直接获取第一个卡片view
                                        this.getTopView()?.apply {
                                            alpha = 1f
                                            requestFocus()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onComplete() {
        super.onComplete()
        // Runs after success or failure alike, so the dialog closes even when nothing was shown.
        activity.loadingDialog?.dismiss()
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
    }

    override fun onNext(s: String?) {
        super.onNext(s)
    }

}
