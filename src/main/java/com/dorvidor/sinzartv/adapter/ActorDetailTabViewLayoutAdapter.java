/*
 * Shows the actor's content types as one row of tabs in a single-item vlayout section. A full bind
 * turns each type with a nonzero count into a TabViewItem whose value is the type id and whose
 * param name is "type". Tab events and key events go to the ActorDetailActivity. If a recycled
 * holder's TabView already has tabs, the list is not rebuilt; on page 1 focus is moved back to the
 * last selected tab. Listeners are cleared when the view detaches and set again when it
 * reattaches, so a detached row keeps no reference to the activity's handlers.
 */
package com.dorvidor.sinzartv.adapter;

import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.ActorDetailActivity;
import com.dorvidor.sinzartv.bean.ActorDetailBean;
import com.dorvidor.sinzartv.bean.TabListItem;
import com.dorvidor.widget.TabView;
import com.dorvidor.widget.bean.TabViewItem;

import java.util.ArrayList;
import java.util.List;

public class ActorDetailTabViewLayoutAdapter extends DelegateAdapter.Adapter<ActorDetailTabViewLayoutAdapter.ViewHolder> {
    private ActorDetailActivity baseActivity;
    private ActorDetailBean actorDetailBean;
    /**
     * Rebuilt from actorDetailBean on each full bind; it is not kept across the early-return path
     * for holders that already have tabs.
     */
    private List<TabViewItem> tabViewItemList;

    public ActorDetailTabViewLayoutAdapter(ActorDetailActivity baseActivity, ActorDetailBean actorDetailBean) {
        this.baseActivity = baseActivity;
        this.actorDetailBean = actorDetailBean;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_detail_tab, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Applied on every bind, including the early-return path, so the row follows the current
        // language direction.
        holder.itemView.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        holder.tabView.setInList(true);
        //判断是不是在使用滚动的时候回收的
        if (holder.tabView.getLinearContainer().getChildCount() > 0) {
            // Focus is only restored while the activity reports page 1.
            if (null != baseActivity && baseActivity.getPage() == 1) {
                // Posting defers the focus request until after the current layout pass; the
                // activity may finish or be destroyed before then, hence the checks inside.
                new Handler().post(() -> {
                    if (null != baseActivity && !baseActivity.isFinishing()) {
                        if (!baseActivity.isDestroyed()) {
                            holder.tabView.getLastSelectedViewItem().requestFocus();
                        }
                    }
                });
            }
            holder.tabView.setOnTabViewItemListener(baseActivity);
            // Returning false leaves every key event unconsumed, so the TabView's normal key
            // handling still runs.
            holder.tabView.setOnMyKeyListener((view, keyCode, keyEvent) -> false);
            return;
        }
        if (null != actorDetailBean.getTypes() && !actorDetailBean.getTypes().isEmpty()) {
            tabViewItemList = new ArrayList<>();
            for (int i = 0; i < actorDetailBean.getTypes().size(); i++) {
                TabListItem tabListItem = actorDetailBean.getTypes().get(i);
                // Types with a count of 0 get no tab; if every type is skipped, the list is empty
                // and the TabView is hidden below.
                if (tabListItem.getCount() == 0) {
                    continue;
                }
                TabViewItem item = new TabViewItem();
                item.setName(tabListItem.getName());
                // Only the type with id 10 gets its count appended to the tab label.
                if (tabListItem.getId() == 10) {
                    String typeName = tabListItem.getName();
                    String newName = tabListItem.getName() + " " + String.format(LangManager.getString(R.string.photo_count_text), tabListItem.getCount());
                    SpannableStringBuilder ssb = new SpannableStringBuilder(newName);
                    // The span starts at the end of the plain name, so only the appended space and
                    // count are drawn at 60% size. For a name of length 6, the span covers index 6
                    // to the end of newName.
                    ssb.setSpan(new RelativeSizeSpan(0.6f), typeName.length(), newName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    item.setName(ssb);
                }
                item.setValue(tabListItem.getId());
                item.setParamName("type");
                tabViewItemList.add(item);
            }
            if (tabViewItemList.isEmpty()) {
                holder.tabView.setVisibility(View.GONE);
                return;
            }
            holder.tabView.setTabItemWidth(120);
            holder.tabView.setTabItemList(tabViewItemList);
            holder.tabView.setOnTabViewItemListener(baseActivity);
            holder.tabView.setOnMyKeyListener((view, keyCode, keyEvent) -> false);
        } else {
            // A null or empty types list hides the tab row, and nothing is bound.
            holder.tabView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The section always holds exactly one row, the tab bar.
        return 1;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Detaching drops both listeners so the off-screen view cannot call into the activity;
        // onViewAttachedToWindow installs them again.
        holder.tabView.setOnTabViewItemListener(null);
        holder.tabView.setOnMyKeyListener(null);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (null != holder.tabView) {
            holder.tabView.setOnTabViewItemListener(baseActivity);
            holder.tabView.setOnMyKeyListener((view, keyCode, keyEvent) -> false);
        }

    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TabView tabView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tabView = itemView.findViewById(R.id.tabView);
        }
    }


}
