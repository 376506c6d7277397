/*
 * Base for a home grid adapter on vlayout's DelegateAdapter; subclasses call initView on a holder
 * to shrink its label on devices the app marks as low SDK.
 */
package com.dorvidor.sinzartv.adapter

import android.util.TypedValue
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.dorvidor.sinzartv.App
import com.dorvidor.sinzartv.R

import me.jessyan.autosize.utils.AutoSizeUtils

abstract class HomeContent13GridAdapterKt : DelegateAdapter.Adapter<HomeContent13GridAdapter.ViewHolder>() {
    /**
     * 低版本系统上缩小快捷入口格子的文字
     */
    protected fun initView(viewHolder: HomeContent13GridAdapter.ViewHolder) {
        if (App.getInstance().isLowSdk) {
            val context = viewHolder.itemView.context
            // 14sp is converted to pixels by AutoSizeUtils and set as a pixel size; a holder with
            // no view of id text is left unchanged.
            viewHolder.itemView.findViewById<TextView>(R.id.text)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(context, 14f).toFloat())
        }
    }
}
