/*
 * Base for home content tabs that keeps a sticky refresh bar and the list mRec in step with the
 * title's visibility. handleTitleVisible first updates the layout and then sends the listener a
 * uriShowTitle or uriHideTitle URI. initView starts in the shown state. Hiding sets mRec's top
 * margin to 0 at once. Showing animates it over 200 ms toward 40dp or 0. The ButterKnife views are
 * lateinit and must be bound before initView or handleTitleVisible runs.
 */
package com.dorvidor.sinzartv.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView

import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.MainActivity

abstract class HomeContentFragmentKt : BaseMainTabPagerFragment() {
    @BindView(R.id.sticky_refresh_layout)
    lateinit var stickyRefreshLayout: View

    @BindView(R.id.sticky_refresh_count_tv)
    lateinit var stickyRefreshCountTv: TextView

    /**
     * Stays null unless the host activity is a MainActivity.
     */
    protected var mainActivity: MainActivity? = null
    @JvmField
    protected val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * 当前显示的标签的code。
     */
    @JvmField
    var mCurrentTabCode: String? = null

    @JvmField
    var mListener: BaseFragment.OnFragmentInteractionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is MainActivity) {
            mainActivity = activity as MainActivity
        }
    }

    protected open fun initView() {
        updateStickyLayoutParams(true)
    }

    protected open fun handleTitleVisible(isShow: Boolean) {
        if (!isShow) {
            updateStickyLayoutParams(false)
            mListener?.onFragmentInteraction(Uri.parse("uriHideTitle"), null)
        } else {
            updateStickyLayoutParams(true)
            mListener?.onFragmentInteraction(Uri.parse("uriShowTitle"), null)
        }
    }

    /**
     * 更新sticky maskrl布局及rel的marginTop.
     */
    fun updateStickyLayoutParams(isShow: Boolean) {
        // sticky布局可见时使用较小的顶部修正值
        var scrollFixTopDpSize = 80

        if (stickyRefreshLayout.visibility == View.VISIBLE) {
            scrollFixTopDpSize = 40
        }
        // Both branches below run after this value is published, whatever isShow is.
        SCROLL_FIX_TOP_DP_SIZE = scrollFixTopDpSize
        if (!isShow) {
            // sticky 通栏隐藏
            stickyRefreshLayout.let {
                // The 20 is raw pixels, not dp.
                it.setPadding(
                    it.paddingLeft,
                    20,
                    it.paddingRight,
                    it.paddingBottom,
                )
            }
            stickyRefreshLayout.setBackgroundResource(R.drawable.pure_black_to_transparent_gradient)
            mRec?.apply {
                // mRec's params must be MarginLayoutParams here, unlike the safe cast used when
                // showing.
                val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.topMargin = 0
                layoutParams = marginLayoutParams
            }
        } else {
            // sticky 通栏显示出来
            stickyRefreshLayout.let {
                it.setPadding(
                    it.paddingLeft,
                    context?.let { ctx -> (115 * ctx.resources.displayMetrics.density).toInt() } ?: 20,
                    it.paddingRight,
                    it.paddingBottom,
                )
            }
            stickyRefreshLayout.setBackgroundColor(Color.TRANSPARENT)
            // 设置marginTop
            val intValues = intArrayOf(
                (mRec?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                if (stickyRefreshLayout.visibility == View.VISIBLE) {
                    context?.let { (40 * it.resources.displayMetrics.density).toInt() } ?: 0
                } else {
                    0
                },
            )
            val valueAnimator = ValueAnimator.ofInt(*intValues).setDuration(200)
            valueAnimator.setRepeatCount(0)
            valueAnimator.addUpdateListener { animation ->
                if (!isAdded() || isDetached() || mRec == null) {
                    valueAnimator.cancel()
                    return@addUpdateListener
                }
                // ofInt produces Int values, so this cast holds.
                val value = animation.animatedValue as Int
                mRec?.apply {
                    val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.topMargin = (value)
                    layoutParams = marginLayoutParams
                }
            }
            valueAnimator.start()
        }
    }
}
