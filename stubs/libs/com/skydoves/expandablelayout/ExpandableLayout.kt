// Stand-in for ExpandableLayout (com.skydoves.expandablelayout), which no registry here serves: only the members this app calls.
package com.skydoves.expandablelayout

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * A parent layout with a spinner, above a second layout that expands and collapses. The parent
 * layout sits in a frame inside the row that also holds the spinner; the second layout is a
 * direct child of this view. The spinner has the app's id "arrow".
 */
class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val parentRow = FrameLayout(context)
    private val parentFrame = FrameLayout(context)
    private val spinner = ImageView(context)
    private var onExpandListener: ((Boolean) -> Unit)? = null
    private var animator: ValueAnimator? = null

    /** 0 collapsed, 1 expanded; the share of the second layout's height shown. */
    private var progress = 0f

    var parentLayoutResource: Int = 0
        set(value) {
            field = value
            parentFrame.removeAllViews()
            LayoutInflater.from(context).inflate(value, parentFrame, true)
        }

    var secondLayoutResource: Int = 0
        set(value) {
            field = value
            if (childCount > 1) removeViewAt(1)
            val view = LayoutInflater.from(context).inflate(value, this, false)
            view.visibility = if (isExpanded) View.VISIBLE else View.GONE
            addView(view)
            secondLayout = view
        }

    lateinit var secondLayout: View
        private set

    /** Milliseconds an expand or collapse takes. */
    var duration: Long = 250L

    var showSpinner: Boolean = true
        set(value) {
            field = value
            spinner.visibility = if (value) View.VISIBLE else View.GONE
        }

    /** Tint of the spinner. */
    var spinnerColor: Int = 0
        set(value) {
            field = value
            spinner.setColorFilter(value)
        }

    var spinnerGravity: SpinnerGravity = SpinnerGravity.START
        set(value) {
            field = value
            (spinner.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.START or Gravity.CENTER_VERTICAL
            spinner.requestLayout()
        }

    var spinnerDrawable: Drawable? = null
        set(value) {
            field = value
            spinner.setImageDrawable(value)
        }

    var expandableAnimation: ExpandableAnimation = ExpandableAnimation.NORMAL

    var isExpanded: Boolean = false
        private set

    init {
        orientation = VERTICAL
        val arrowId = resources.getIdentifier("arrow", "id", context.packageName)
        if (arrowId != 0) spinner.id = arrowId
        spinner.isFocusable = false
        parentRow.addView(parentFrame, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        parentRow.addView(
            spinner,
            FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL)
        )
        addView(parentRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setOnExpandListener(block: (Boolean) -> Unit) {
        onExpandListener = block
    }

    fun expand() {
        if (isExpanded) return
        isExpanded = true
        if (::secondLayout.isInitialized) secondLayout.visibility = View.VISIBLE
        animateTo(1f)
        onExpandListener?.invoke(true)
    }

    fun collapse() {
        if (!isExpanded) return
        isExpanded = false
        animateTo(0f)
        onExpandListener?.invoke(false)
    }

    fun toggleLayout() {
        if (isExpanded) collapse() else expand()
    }

    private fun animateTo(target: Float) {
        animator?.cancel()
        spinner.animate().rotation(180f * target).setDuration(duration).start()
        animator = ValueAnimator.ofFloat(progress, target).apply {
            duration = this@ExpandableLayout.duration
            addUpdateListener {
                progress = it.animatedValue as Float
                requestLayout()
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    progress = target
                    if (target == 0f && !isExpanded && ::secondLayout.isInitialized) {
                        secondLayout.visibility = View.GONE
                    }
                    requestLayout()
                }
            })
            start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (::secondLayout.isInitialized && secondLayout.visibility != View.GONE && progress < 1f) {
            // Part of the second layout is hidden below this view's bottom edge.
            val lp = secondLayout.layoutParams as MarginLayoutParams
            val second = secondLayout.measuredHeight + lp.topMargin + lp.bottomMargin
            setMeasuredDimension(measuredWidth, measuredHeight - (second * (1f - progress)).toInt())
        }
    }
}
