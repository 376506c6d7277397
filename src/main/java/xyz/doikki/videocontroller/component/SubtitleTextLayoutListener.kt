/*
 * On a view's next layout, configures a MySubtitleTextView for one subtitle: position, pivot,
 * rotation, clip rectangle and clip paths. It then starts the subtitle's animation set or its
 * fade-in, plus any rotation or move animators. Coordinates pass through SubtitleViewBackup's
 * conversions, and each started animation is stored in its assRunningAnimMap against the subtitle.
 * The Ref'd view must be a MySubtitleTextView when layout fires. The laid-out view becomes visible
 * immediately, or when a move animator starts if there is one.
 */
package xyz.doikki.videocontroller.component

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import com.raltezo.subtitle.model.CustomAnimation
import com.raltezo.subtitle.model.Subtitle
import com.raltezo.subtitle.widget.MySubtitleTextView
import kotlin.jvm.internal.Ref

/**
 * The view and gravity are held in Ref objects and read at layout time, not at construction, so
 * they can be set after the listener is registered.
 */
class SubtitleTextLayoutListener(
    private val subtitle: Subtitle,
    private val textView: Ref.ObjectRef<View>,
    private val backup: SubtitleViewBackup,
    private val gravity: Ref.IntRef
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // The listener unregisters itself first, so the setup below runs for a single layout pass
        // only and later relayouts do not restart the animations.
        v.removeOnLayoutChangeListener(this)
        // (0, 0) is treated as "no explicit position". Any non-zero coordinate repositions both
        // axes through toXPoint/toYPoint with the current gravity.
        if (subtitle.posX != 0f || subtitle.posY != 0f) {
            (textView.element as MySubtitleTextView).apply {
                setX(
                    backup.toXPoint(
                        subtitle.posX,
                        textView.element as View,
                        this@SubtitleTextLayoutListener.gravity.element
                    )
                )
                setY(
                    backup.toYPoint(
                        subtitle.posY,
                        textView.element as View,
                        this@SubtitleTextLayoutListener.gravity.element
                    )
                )
            }
        }
        // Each pivot is converted to screen size on its own axis. When a pivot is null, the view
        // keeps its default pivot for that axis.
        if (subtitle.pivotX != null) {
            (textView.element as MySubtitleTextView).apply {
                setPivotX(backup.toScreenSizeX(subtitle.pivotX!!))
            }
        }
        if (subtitle.pivotY != null) {
            (textView.element as MySubtitleTextView).apply {
                setPivotY(backup.toScreenSizeY(subtitle.pivotY!!))
            }
        }
        (textView.element as MySubtitleTextView).apply {
            // The rotation is applied on every layout with its sign flipped. For example, a stored
            // 15 becomes View.rotation -15, and 0 resets the rotation.
            rotation = -subtitle.rotation
        }

        // Indices 0 and 2 are X edges and 1 and 3 are Y edges; each is scaled to screen size. The
        // invalidate call redraws the view with the new clip.
        if (subtitle.clipRect != null) {
            (textView.element as MySubtitleTextView).apply {
                setClipRect(
                    floatArrayOf(
                        backup.toScreenSizeX(subtitle.clipRect[0]),
                        backup.toScreenSizeY(subtitle.clipRect[1]),
                        backup.toScreenSizeX(subtitle.clipRect[2]),
                        backup.toScreenSizeY(subtitle.clipRect[3])
                    )
                )
                this.invalidate()
            }
        }

        (textView.element as MySubtitleTextView).apply { setClipPath(subtitle.clipPath) }
        (textView.element as MySubtitleTextView).apply { setClipPathOut(subtitle.clipPathOut) }

        // Custom animations are aimed at the text view before the set starts. The fade animator is
        // used only when there is no animation set.
        if (subtitle.animationSet != null) {
            subtitle.animationSet!!.animations.forEach {
                if (it is CustomAnimation) {
                    it.setTargetView(textView.element as View)
                }
                backup.assRunningAnimMap[it] = subtitle
            }
            (textView.element as MySubtitleTextView).startAnimation(subtitle.animationSet)
        } else subtitle.animFadStart?.let {
            it.target = textView.element
            it.start()
        }
        subtitle.customValueAnimators?.forEach {
            when (it.type) {
                "rotation" -> {

                    // The first value is the start angle and the second is the end angle.
                    val object1 = it.values[0]
                    val object2 = it.values[1]

                    // The start and end angles are negated, matching the negated static rotation above.
                    val anim = PropertyValuesHolder.ofFloat(
                        View.ROTATION,
                        -object1,
                        -object2
                    )
                    ObjectAnimator.ofPropertyValuesHolder(
                        textView.element,
                        anim
                    ).apply {
                        duration = it.duration
                        startDelay = it.startDelay
                        start()
                        backup.assRunningAnimMap[this] = subtitle
                    }
                }

                "move" -> {
                    // A move's four values are start x, start y, end x and end y. They become
                    // absolute View.X and View.Y points, so the animation ignores the position set
                    // above.
                    val x = backup.toXPoint(
                        it.values[0],
                        textView.element as View,
                        gravity.element
                    )
                    val y = backup.toYPoint(
                        it.values[1],
                        textView.element as View,
                        gravity.element
                    )
                    val x1 = backup.toXPoint(
                        it.values[2],
                        textView.element as View,
                        gravity.element
                    )
                    val y1 = backup.toYPoint(
                        it.values[3],
                        textView.element as View,
                        gravity.element
                    )
                    val xAnim = PropertyValuesHolder.ofFloat(
                        View.X,
                        x,
                        x1
                    )
                    val yAnim = PropertyValuesHolder.ofFloat(
                        View.Y,
                        y,
                        y1
                    )
                    // The view v is made visible only when the animator starts, so a startDelay
                    // keeps it from being shown early.
                    val animator = ObjectAnimator.ofPropertyValuesHolder(
                        textView.element,
                        xAnim,
                        yAnim
                    ).apply {
                        duration = it.duration
                        startDelay = it.startDelay
                        // 添加侦听器
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                                v.visibility = View.VISIBLE
                            }

                            override fun onAnimationEnd(animation: Animator) {
                            }

                            override fun onAnimationCancel(animation: Animator) {
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                            }
                        })
                        start()
                        backup.assRunningAnimMap[this] = subtitle
                    }
                }
            }
        }
        // move 未进行显示
        val moveAni = subtitle.customValueAnimators?.filter { filter ->
            filter.type == "move"
        }
        // If there is no move animator, nothing else will show v, so it is made visible
        // immediately. A null list counts as empty.
        if (moveAni.isNullOrEmpty()) {
            v.visibility = View.VISIBLE
        }
    }
}
