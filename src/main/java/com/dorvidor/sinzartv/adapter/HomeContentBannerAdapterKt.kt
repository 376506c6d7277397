/*
 * Gives banner adapters a shared helper that shrinks a banner holder's views when the App instance
 * reports a low SDK. Subclasses pass initView a holder whose pager, left and right boxes, play
 * area and play text already exist. The helper rewrites their sizes in place and leaves every view
 * untouched on other devices.
 */
package com.dorvidor.sinzartv.adapter

import android.util.TypedValue

import com.alibaba.android.vlayout.DelegateAdapter
import com.dorvidor.sinzartv.App

import me.jessyan.autosize.utils.AutoSizeUtils

abstract class HomeContentBannerAdapterKt : DelegateAdapter.Adapter<HomeContentBannerAdapter.ViewHolder>() {
    /**
     * 低版本系统上缩小轮播图及其按钮的尺寸
     */
    protected fun initView(viewHolder: HomeContentBannerAdapter.ViewHolder) {
        if (App.getInstance().isLowSdk) {
            val context = viewHolder.itemView.context
            val pager = viewHolder.pager
            val layoutParams = pager.layoutParams
            // Each layoutParams object is edited and then assigned back so the view lays itself
            // out again; AutoSizeUtils turns dp into pixels for this context.
            layoutParams.height = AutoSizeUtils.dp2px(context, 192f)
            pager.layoutParams = layoutParams
            val leftBox = viewHolder.leftBox
            leftBox.setPadding(
                AutoSizeUtils.dp2px(context, 5f),
                AutoSizeUtils.dp2px(context, 5f),
                AutoSizeUtils.dp2px(context, 5f),
                AutoSizeUtils.dp2px(context, 5f),
            )
            val leftBoxLayoutParams = leftBox.layoutParams
            leftBoxLayoutParams.height = AutoSizeUtils.dp2px(context, 40f)
            // Width copies the height just set, so the box becomes a 40dp square.
            leftBoxLayoutParams.width = leftBoxLayoutParams.height
            leftBox.layoutParams = leftBoxLayoutParams
            val rightBox = viewHolder.rightBox
            rightBox.setPadding(
                AutoSizeUtils.dp2px(context, 5f),
                AutoSizeUtils.dp2px(context, 5f),
                AutoSizeUtils.dp2px(context, 5f),
                AutoSizeUtils.dp2px(context, 5f),
            )
            val rightBoxLayoutParams = rightBox.layoutParams
            rightBoxLayoutParams.height = AutoSizeUtils.dp2px(context, 40f)
            rightBoxLayoutParams.width = rightBoxLayoutParams.height
            rightBox.layoutParams = rightBoxLayoutParams
            val clPlay = viewHolder.clPlay
            val clPlayLayoutParams = clPlay.layoutParams
            clPlayLayoutParams.height = AutoSizeUtils.dp2px(context, 30f)
            clPlay.layoutParams = clPlayLayoutParams
            // sp2px already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled a
            // second time.
            viewHolder.playTv.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AutoSizeUtils.sp2px(context, 13f).toFloat()
            )
        }
    }
}
