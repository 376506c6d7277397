/*
 * Leanback row presenter that, after the base setup, only sets a 20 dp gap between items of each
 * row's horizontal grid and keeps the default focus scrolling.
 */
package com.dorvidor.sinzartv.presenter.row;

import android.content.Context;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

import com.dorvidor.sinzartv.base.BaseListRowPresenter;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class TypeSevenListRowPresenter extends BaseListRowPresenter {

    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);
        // This cast throws ClassCastException if the base presenter hands over any other holder
        // type.
        ListRowPresenter.ViewHolder rowViewHolder = (ListRowPresenter.ViewHolder) holder;
        HorizontalGridView gridView = rowViewHolder.getGridView();
        Context context = gridView.getContext();
        gridView.setHorizontalSpacing(AutoSizeUtils.dp2px(context, 20));
    }
}
