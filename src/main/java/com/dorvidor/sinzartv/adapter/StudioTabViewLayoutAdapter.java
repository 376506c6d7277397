/*
 * Shows a single TabView built from the studio's list, one tab per SearchDataBean, with the title
 * as the tab name, the type as its value and "type" as the parameter name. Tabs are built only
 * when the tab container is still empty; a later bind of the same holder instead puts focus back
 * on the last selected tab. An empty or null list hides the tab view. Tab events go to the
 * listener passed in, which the short constructor takes from the activity.
 */
package com.dorvidor.sinzartv.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.StudioDetailActivity;
import com.dorvidor.sinzartv.bean.SearchDataBean;
import com.dorvidor.sinzartv.bean.StudioBean;
import com.dorvidor.widget.TabView;
import com.dorvidor.widget.bean.TabViewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudioTabViewLayoutAdapter extends DelegateAdapter.Adapter<StudioTabViewLayoutAdapter.ViewHolder> {
    private TabView.OnTabViewItemListener tabViewItemListener;
    private Context context;
    private List<TabViewItem> tabViewItemList;
    private Map<String, Object> postFilterParams;
    private StudioBean studioBean;

    /**
     * The activity serves as both the Context and the OnTabViewItemListener.
     */
    public StudioTabViewLayoutAdapter(StudioDetailActivity studioDetailActivity, StudioBean studioBean, Map<String, Object> postFilterParams) {
        this(studioDetailActivity, studioDetailActivity, studioBean, postFilterParams);
    }

    public StudioTabViewLayoutAdapter(Context context, TabView.OnTabViewItemListener tabViewItemListener, StudioBean studioBean, Map<String, Object> postFilterParams) {
        this.context = context;
        this.tabViewItemListener = tabViewItemListener;
        this.studioBean = studioBean;
        this.postFilterParams = postFilterParams;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper linearLayoutHelper = new SingleLayoutHelper();
        return linearLayoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_detail_tab, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull final ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // An empty tab container is used as the "not built yet" test, so tabs are created only
        // once per holder and rebinds skip straight to restoring focus.
        if (holder.tabView.getLinearContainer().getChildCount() <= 0) {
            if (!(studioBean.getList() == null || studioBean.getList().isEmpty())) {
                // The list is replaced whenever the tabs are built.
                tabViewItemList = new ArrayList<>();
                for (int i = 0; i < studioBean.getList().size(); i++) {
                    SearchDataBean searchDataBean = studioBean.getList().get(i);
                    TabViewItem<Object> item = new TabViewItem<>();
                    item.setName(searchDataBean.getTitle());
                    item.setValue(searchDataBean.getType());
                    // Every tab shares the parameter name "type"; only the value tells the tabs
                    // apart.
                    item.setParamName("type");
                    tabViewItemList.add(item);
                }
                holder.tabView.setTabItemWidth(120);
                holder.tabView.setTabItemList(tabViewItemList);
                holder.tabView.setOnTabViewItemListener(tabViewItemListener);
                // The key listener returns false, so it consumes no key events and normal key
                // handling goes on.
                holder.tabView.setOnMyKeyListener(new TabView.OnMyKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        return false;
                    }
                });
            } else {
                // No tabs are added in this branch, so the container stays empty and each later
                // bind checks the list again.
                holder.tabView.setVisibility(View.GONE);
            }
        } else {
            //恢复选中条目上的焦点
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (holder.tabView.getLastSelectedViewItem() != null) {
                        holder.tabView.getLastSelectedViewItem().requestFocus();
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The tab row is always one item, even when the tab view is hidden.
        return 1;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TabView tabView;

        public ViewHolder(View itemView) {
            super(itemView);
            tabView = (TabView) itemView.findViewById(R.id.tabView);
        }
    }
}
