/*
 * Leanback row presenter that sets up each row's horizontal grid when its holder is initialized.
 * The row gets 20 dp item spacing, item-by-item focus scrolling, a freeze and a small zoom
 * highlight on the focused item. A click listener then shows a short toast with the grid's
 * selected position for DataBean items. The listener is set on the presenter itself, so the whole
 * presenter shares one listener.
 */
package com.dorvidor.sinzartv.presenter.row;

import android.content.Context;
import android.widget.Toast;

import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.dorvidor.sinzartv.base.BaseListRowPresenter;
import com.dorvidor.sinzartv.bean.DataBean;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class TypeTwoListRowPresenter extends BaseListRowPresenter {

    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);

        // Declared final so the anonymous listener could capture it, though the listener only uses
        // its own rowViewHolder parameter.
        final ListRowPresenter.ViewHolder rowViewHolder = (ListRowPresenter.ViewHolder) holder;
        //获取每一行
        HorizontalGridView gridView = rowViewHolder.getGridView();
        Context context = gridView.getContext();
        //设置每个元素水平间距20
        gridView.setHorizontalSpacing(AutoSizeUtils.dp2px(context, 20));
        //焦点交由控件自己去处理，而不是进行固定定位
        gridView.setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ITEM);


        // The row is frozen as soon as its holder is set up, and nothing here unfreezes it.
        freeze(rowViewHolder, true);
        // 焦点高亮绘制辅助工具
        FocusHighlightHelper.setupBrowseItemFocusHighlight(rowViewHolder.getBridgeAdapter(), FocusHighlight.ZOOM_FACTOR_XSMALL, false);
        // This runs on every holder setup, so each new row replaces the presenter-wide listener
        // with an identical one.
        setOnItemViewClickedListener(new BaseOnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
                // Clicks on items that are not DataBean are ignored.
                if (item instanceof DataBean) {
                    // The callback's own row holder is used, so the toast reports the row that was
                    // clicked, not the row captured at setup.
                    ListRowPresenter.ViewHolder horizontalGridViewHolder = (ListRowPresenter.ViewHolder) rowViewHolder;
                    //获取每一行
                    HorizontalGridView gridView = horizontalGridViewHolder.getGridView();
                    // The toast shows the grid's selected position rather than looking up the item
                    // itself, and positions start at 0. For example, clicking the third item once
                    // it is selected shows 位置:2.
                    Toast.makeText(gridView.getContext(), "位置:" + gridView.getSelectedPosition(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
