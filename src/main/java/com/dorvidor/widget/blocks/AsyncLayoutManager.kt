/*
 * Builds views on a dedicated background HandlerThread and returns them on the main looper.
 * asyncInflate, asyncCreate and prefetch first check the background handler and the released flag.
 * If either rules out background work, they build synchronously and invoke the callback on the
 * caller's thread before returning. Otherwise they post the work to bgHandler and then post the
 * result to mainHandler, which re-checks released so results arriving after release() are dropped.
 * A failed background build in asyncInflate or asyncCreate is redone on the main thread, while
 * prefetch delivers whatever it managed to build.
 */
package com.dorvidor.widget.blocks

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 异步布局管理器。
 *
 * 提供后台线程异步创建/预加载 View 的能力。
 */
class AsyncLayoutManager() {

    companion object {
        /**
         * Also used as the name of the background HandlerThread.
         */
        private const val TAG = "AsyncLayoutManager"
        private const val SYNC_TIMEOUT_MS = 3000L
    }

    /**
     * Bound to the main looper whichever thread constructs the manager, so every asynchronous
     * callback runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var bgHandler: Handler? = null
    private var handlerThread: HandlerThread? = null

    /** 是否已释放 */
    @Volatile
    private var released = false

    /**
     * The thread starts at construction, so bgHandler stays non-null until release() clears it.
     */
    init {
        val thread = HandlerThread(TAG)
        thread.start()
        bgHandler = Handler(thread.looper)
        handlerThread = thread
    }

    /**
     * 异步 inflate View。
     *
     * 流程：
     * 1. 后台线程 inflate XML layout 并预测量
     * 2. 主线程回调给调用者
     *
     * 后台 inflate 失败时在主线程走同步 inflate。
     *
     * @param layoutRes layout XML 资源 ID
     * @param parent 父容器（用于 inflate 属性）
     * @param measureWidth 预测量宽度（0 表示不测量）
     * @param callback 完成回调，在主线程执行
     */
    fun asyncInflate(
        layoutRes: Int,
        parent: ViewGroup,
        measureWidth: Int = 0,
        callback: (View) -> Unit
    ) {
        // In this branch the callback runs synchronously, on the calling thread, before
        // asyncInflate returns.
        if (bgHandler == null || released) {
            // 异步线程未就绪或已释放，直接走同步
            callback(syncInflate(layoutRes, parent, measureWidth))
            return
        }

        bgHandler?.post {
            try {
                val context = parent.context
                // 使用当前环境的 LayoutInflater factory clone 来 inflate
                // 后台线程使用该技巧：cloneInContext 获取代理 Inflater
                val inflater = LayoutInflater
                    .from(context)
                    .cloneInContext(context)
                // attachToRoot is false, so parent only supplies layout params and the view is not
                // added to it.
                val view = inflater.inflate(layoutRes, parent, false)

                // 预测量
                if (measureWidth > 0) {
                    // Width is EXACTLY and height is UNSPECIFIED, so measuredHeight becomes the
                    // natural height for that width; for example, 1080 yields an exact 1080-pixel
                    // width and whatever height the content needs.
                    view.measure(
                        View.MeasureSpec.makeMeasureSpec(measureWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                }

                // 回调主线程
                mainHandler.post {
                    // Re-checked on the main thread because release() may run between the
                    // background post and this delivery; the built view is then discarded.
                    if (!released) {
                        callback(view)
                    }
                }
            } catch (e: Exception) {
                // 后台 inflate 失败，走主线程同步兜底
                mainHandler.post {
                    if (!released) {
                        // The fallback inflate runs on the main thread and is not wrapped, so an
                        // exception here propagates out of the posted task.
                        callback(syncInflate(layoutRes, parent, measureWidth))
                    }
                }
            }
        }
    }

    /**
     * 异步创建 View（通过工厂函数）。
     * 比 [asyncInflate] 更灵活，允许调用者自定义 View 的创建逻辑。
     *
     * @param factory View 创建工厂函数，在后台线程执行
     * @param parent 父容器
     * @param measureWidth 预测量宽度（0 表示不测量）
     * @param callback 完成回调，在主线程执行
     */
    fun asyncCreate(
        factory: (ViewGroup) -> View,
        parent: ViewGroup,
        measureWidth: Int = 0,
        callback: (View) -> Unit
    ) {
        if (bgHandler == null || released) {
            val view = factory(parent)
            if (measureWidth > 0) {
                preMeasure(view, measureWidth)
            }
            callback(view)
            return
        }

        bgHandler?.post {
            try {
                val view = factory(parent)
                if (measureWidth > 0) {
                    preMeasure(view, measureWidth)
                }
                mainHandler.post {
                    if (!released) {
                        callback(view)
                    }
                }
            } catch (e: Exception) {
                mainHandler.post {
                    if (released) return@post
                    // The factory may run twice, once in the background and again here, so it must
                    // tolerate being called from either thread.
                    val view = factory(parent)
                    if (measureWidth > 0) {
                        preMeasure(view, measureWidth)
                    }
                    callback(view)
                }
            }
        }
    }

    /**
     * 预加载多个 View。
     *
     * @param layoutRes layout XML 资源 ID
     * @param parent 父容器
     * @param count 预加载数量
     * @param measureWidth 预测量宽度
     * @param callback 所有 view 创建完成后的回调（在主线程）
     */
    fun prefetch(
        layoutRes: Int,
        parent: ViewGroup,
        count: Int,
        measureWidth: Int = 0,
        callback: (List<View>) -> Unit
    ) {
        // The empty result is delivered synchronously, even after release.
        if (count <= 0) {
            callback(emptyList())
            return
        }

        if (bgHandler == null || released) {
            // 降级同步
            val views = ArrayList<View>(count)
            repeat(count) {
                views.add(syncInflate(layoutRes, parent, measureWidth))
            }
            callback(views)
            return
        }

        bgHandler?.post {
            val views = ConcurrentLinkedQueue<View>()
            try {
                val context = parent.context
                val inflater = LayoutInflater
                    .from(context)
                    .cloneInContext(context)
                for (i in 0 until count) {
                    // Checked between items, so a release during the loop stops further inflation;
                    // the partial list is then dropped at delivery.
                    if (released) break
                    val view = inflater.inflate(layoutRes, parent, false)
                    if (measureWidth > 0) {
                        preMeasure(view, measureWidth)
                    }
                    views.add(view)
                }
            } catch (e: Exception) {
                // 出错时忽略，只回调已创建的部分
            }

            // Posted even after an exception, so the callback receives the views built before the
            // failure; with count 5 and a failure on the third, it gets 2 views.
            mainHandler.post {
                if (!released) {
                    callback(views.toList())
                }
            }
        }
    }

    /**
     * 同步 inflate（降级路径）。
     */
    fun syncInflate(
        layoutRes: Int,
        parent: ViewGroup,
        measureWidth: Int = 0
    ): View {
        // Uses the parent's inflater without cloning and runs on whatever thread calls it.
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(layoutRes, parent, false)
        if (measureWidth > 0) {
            preMeasure(view, measureWidth)
        }
        return view
    }

    /**
     * 预测量 View。
     */
    private fun preMeasure(view: View, width: Int) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthSpec, heightSpec)
    }

    /**
     * 释放资源。
     * 调用后所有异步回调无效，HandlerThread 终止。
     */
    fun release() {
        // Set first so that main-thread deliveries already queued see the flag and skip their
        // callbacks.
        released = true
        // Drops background tasks not yet started; a task already running finishes, but its result
        // is discarded.
        bgHandler?.removeCallbacksAndMessages(null)
        bgHandler = null
        // After this, bgHandler is null, so later calls take the synchronous paths.
        handlerThread?.quitSafely()
        handlerThread = null
    }

    /**
     * Reads the volatile flag, so any thread sees the latest value.
     */
    val isReleased: Boolean get() = released
}
