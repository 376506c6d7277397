/*
 * Provides a vlayout section of at most one row that hosts a TabView filled with TabViewItem
 * entries and wired to a tab listener. setTabType chooses between category styling and date
 * styling before the row binds, and the row is offered only when there are at least two entries.
 * The TabView bound last is remembered, so callers can reach it through getTabView.
 */
package com.dorvidor.sinzartv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.fragment.FifaFragment;
import com.dorvidor.widget.TabView;
import com.dorvidor.widget.bean.TabViewItem;

import java.util.List;

public class FifaTabViewLayoutAdapter extends DelegateAdapter.Adapter<FifaTabViewLayoutAdapter.ViewHolder> {

    public static final int TAB_TYPE_CAT = 1;
    public static final int TAB_TYPE_DAY = 2;

    private List<TabViewItem> tabViewItemList;
    private TabView.OnTabViewItemListener tabViewItemListener;
    private TabView tabView;
    /**
     * Defaults to TAB_TYPE_CAT. It is read on every bind, so a change shows only after a rebind.
     */
    private int tabType=TAB_TYPE_CAT;

    public FifaTabViewLayoutAdapter(FifaFragment fifaFragment, List<TabViewItem> tabViewItemList) {
        // The cast requires the fragment to implement TabView.OnTabViewItemListener; otherwise it
        // throws ClassCastException.
        this((TabView.OnTabViewItemListener) fifaFragment, tabViewItemList);
    }

    public FifaTabViewLayoutAdapter(TabView.OnTabViewItemListener tabViewItemListener, List<TabViewItem> tabViewItemList) {
        this.tabViewItemListener = tabViewItemListener;
        this.tabViewItemList = tabViewItemList;
    }

    /**
     * Keeps the list by reference and refreshes the row; for TAB_TYPE_CAT, see the early return in
     * onBindViewHolder.
     */
    public void setTabViewItemList(List<TabViewItem> tabViewItemList) {
        this.tabViewItemList = tabViewItemList;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fifa_tab, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        if (context == null)
            return;
        // A category TabView that already holds tabs is left as it is, so rebinding that holder
        // does not rebuild its tabs, and a new list reaches only a holder with an empty container.
        // Date tabs are reconfigured on every bind.
        if (tabType == TAB_TYPE_CAT && holder.tabView.getLinearContainer().getChildCount() > 0) {
            return;
        }
        // Kept for getTabView, which returns null until the first bind.
        this.tabView = holder.tabView;
        if (tabType == TAB_TYPE_CAT) {
            tabView.setTabItemWidth(-2);
        } else if (tabType == TAB_TYPE_DAY) {
            tabView.setRadius(context.getResources().getDimension(R.dimen.tab_view_radius));
            tabView.setCardBackgroundColor(Color.TRANSPARENT);
            tabView.setItemLayoutRes(R.layout.tab_view_date_item);
            tabView.setSelectorBgRes(R.drawable.tab_view_selector_date_bg);
            tabView.setTabItemHeight(60);
            tabView.setTabItemWidth(100);
        }
        tabView.setTabItemList(tabViewItemList);
        tabView.setOnTabViewItemListener(tabViewItemListener);
    }

    @Override
    public int getItemCount() {
        // Fewer than two entries yield no row: 1 entry gives 0, and 2 or more give 1. The size
        // test already covers the empty case.
        return tabViewItemList.isEmpty() || tabViewItemList.size() < 2 ? 0 : 1;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TabView tabView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The inflated root of R.layout.layout_fifa_tab must itself be a TabView for this cast
            // to succeed.
            tabView = (TabView) itemView;
        }
    }

    public TabView getTabView() {
        return tabView;
    }

    /**
     * Does not notify the adapter, so it must be called before the row binds.
     */
    public void setTabType(int tabType) {
        this.tabType = tabType;
    }
}
