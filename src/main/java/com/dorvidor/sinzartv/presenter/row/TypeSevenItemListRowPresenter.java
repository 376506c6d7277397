/*
 * Leanback row presenter that, after the base setup, spaces each row's horizontal grid 20 dp apart
 * and lets focus scroll item by item.
 */
package com.dorvidor.sinzartv.presenter.row;

import android.content.Context;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

import com.dorvidor.sinzartv.base.BaseListRowPresenter;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class TypeSevenItemListRowPresenter extends BaseListRowPresenter {

    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);

        ListRowPresenter.ViewHolder rowViewHolder = (ListRowPresenter.ViewHolder) holder;
        //获取每一行
        HorizontalGridView gridView = rowViewHolder.getGridView();
        Context context = gridView.getContext();
        // The 20 dp gap is turned into pixels with AutoSizeUtils for this context's display, so
        // the spacing follows the screen's scaling.
        gridView.setHorizontalSpacing(AutoSizeUtils.dp2px(context, 20));
        // FOCUS_SCROLL_ITEM scrolls only as far as needed to show the focused item, rather than
        // keeping it at a fixed aligned spot.
        gridView.setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ITEM);
    }
}
