/*
 * Shows a list of TV channels as rows whose label gets a small leading icon when it mentions one
 * of two names, and reports the channel a user settles on. Focus and click on a row both go
 * through one path that cancels any pending report and schedules a new one after 400 ms, so only
 * the last row touched within that window reaches the listener. That path also marks exactly that
 * row as selected among its siblings. The nested layout manager stacks rows vertically and can
 * optionally wrap from the last item back to the first while scrolling.
 */
package com.dorvidor.sinzartv.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.bean.TVChannelBean;
import com.dorvidor.widget.UIText2;

import java.util.List;
import java.util.Locale;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class TVChannelListAdapter extends RecyclerView.Adapter<TVChannelListAdapter.ViewHolder> implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Static, so it is shared by every adapter instance; it is bound to the looper of the thread
     * that initializes the class. Each adapter only cancels its own pending PlayRun on it.
     */
    private static Handler handler = new Handler();

    /**
     * Held by reference, not copied; a null list shows zero rows.
     */
    private List<TVChannelBean> tvChannelBeanList;

    private OnChannelFocusChangeListener onChannelFocusChangeListener;

    /**
     * The one pending delayed report, replaced on every focus change or click.
     */
    private PlayRun playRun;

    public TVChannelListAdapter(List<TVChannelBean> tvChannelBeanList, Context context) {
        this.tvChannelBeanList = tvChannelBeanList;
    }

    @Override
    public int getItemCount() {
        return tvChannelBeanList == null ? 0 : tvChannelBeanList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_list_item_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TVChannelBean tvChannelBean = tvChannelBeanList.get(position);
        String label = tvChannelBean.getLabel();
        holder.labelView.setText(label);
        // Icons are 30 dp wide; the height keeps the drawable's aspect ratio by integer math, e.g.
        // 60 px wide with a 64x48 intrinsic size gives 60*48/64 = 45 px.
        int imageSize = AutoSizeUtils.dp2px(holder.labelView.getContext(), 30);
        Drawable drawable = null;
        // The match is case-insensitive and anywhere in the label, and the first name is checked
        // first, so a label containing both gets the first icon.
        if (label.toLowerCase(Locale.ROOT).indexOf("xjtv") >= 0) {
            drawable = ContextCompat.getDrawable(holder.labelView.getContext(), R.drawable.xjtv_small);
            drawable.setBounds(0, 0, imageSize, imageSize * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            holder.labelView.getTextView().setCompoundDrawablesRelative(drawable, null, null, null);
        } else if (label.toLowerCase(Locale.ROOT).indexOf("sinzar") >= 0) {
            drawable = ContextCompat.getDrawable(holder.labelView.getContext(), R.mipmap.app_round_icon);
            drawable.setBounds(0, 0, imageSize, imageSize * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            holder.labelView.getTextView().setCompoundDrawablesRelative(drawable, null, null, null);
        } else {
            // drawable is still null here, which clears any icon left from a recycled row.
            holder.labelView.getTextView().setCompoundDrawablesRelative(drawable, null, null, null);
        }
        holder.labelView.setMarqueeText(true);
        // The position tag is what performClick reads back; the label tag is set but not read in
        // the shown code.
        holder.itemView.setTag(R.id.value, holder.getBindingAdapterPosition());
        holder.itemView.setTag(R.id.label, tvChannelBean.getLabel());
        holder.itemView.setOnFocusChangeListener(this);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        // Runs on both gaining and losing focus, so losing focus also reschedules a report for the
        // row that lost it.
        performClick(view, focus);
    }

    @Override
    public void onClick(View view) {
        performClick(view, true);
    }

    /**
     * Returns early, with no report and no selection change, when the position tag is missing or
     * not an Integer or no listener is set.
     */
    private void performClick(View view, boolean focus) {
        if (view.getTag(R.id.value) == null) {
            return;
        }
        if (onChannelFocusChangeListener == null) {
            return;
        }
        if (!(view.getTag(R.id.value) instanceof Integer)) {
            return;
        }
        int position = (int) view.getTag(R.id.value);
        // Debounce: rapid moves cancel the previous report, so only the row still focused after
        // 400 ms is reported.
        handler.removeCallbacks(playRun);
        // The bean, position and view are captured now, so the report describes this row even if
        // the list changes before it fires.
        playRun = new PlayRun(tvChannelBeanList.get(position), position, view);
        handler.postDelayed(playRun, 400);
        UIText2 textView = (UIText2) view.findViewById(R.id.label);
        if (textView == null) {
            return;
        }
        // Activated mirrors the focus flag; a click always passes true.
        textView.setActivated(focus);
        try {
            if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent.getChildCount() > 0) {
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        parent.getChildAt(i).setSelected(false);
                    }
                }
            }
        } catch (Exception e) {

        }
        view.setSelected(true);
    }

    /**
     * Caches the label view once per holder so binding does not search the item each time.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private UIText2 labelView;

        public ViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.label);
        }
    }

    private class PlayRun implements Runnable {
        private TVChannelBean tvChannelBean;
        private int position;

        private View focusView;

        public PlayRun(TVChannelBean tvChannelBean, int position, View focusView) {
            this.tvChannelBean = tvChannelBean;
            this.position = position;
            this.focusView = focusView;
        }

        @Override
        public void run() {
            // The listener is checked again at fire time since it may have been cleared during the
            // 400 ms delay.
            if (onChannelFocusChangeListener == null) {
                return;
            }
            if (tvChannelBean == null) {
                return;
            }
            onChannelFocusChangeListener.onChannelFocusChange(tvChannelBean, position, focusView);
        }
    }

    /**
     * Lays rows top to bottom at the left edge with their measured size; with looping on,
     * scrolling past either end continues with the item at the other end.
     */
    public static class LooperLayoutManager extends RecyclerView.LayoutManager {
        private boolean looperEnable = false;
        private final String TAG = LooperLayoutManager.class.getSimpleName();

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Skipped for an empty adapter and during pre-layout.
            if (getItemCount() <= 0) return;
            if (state.isPreLayout()) return; // 处理预布局，预布局的目的是为了动画支持
            detachAndScrapAttachedViews(recycler);// 将屏幕上的view放到缓存中，方便后面的匹配
            int offsetY = 0;
            // Rows are placed from position 0 at offset 0 on each full layout, stopping after the
            // first row whose bottom passes the view height, so one partly visible row is
            // included.
            for (int i = 0; i < getItemCount(); i++) {
                View child = recycler.getViewForPosition(i);
                addView(child);
                measureChildWithMargins(child, 0, 0);// 测量，这个方法会考虑itemDecoration
                int width = getDecoratedMeasuredWidth(child);// 通过这个方法来获取view的测量宽高，这个方法会考虑`ItemDecoration`
                int height = getDecoratedMeasuredHeight(child);
                layoutDecorated(child, 0, offsetY, width, offsetY + height);
                offsetY += height;
                if (offsetY > getHeight()) {
                    break;  //  超过一个屏幕，停止布局
                }
            }
        }

        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // fill both adds an incoming row and returns how much of dy can be consumed; returning
            // less than dy tells RecyclerView the edge was reached.
            int scrolled = fill(dy, recycler, state);
            if (scrolled == 0) return 0;
            // Children move opposite to dy: a positive dy shifts them up.
            offsetChildrenVertical(-scrolled);
            recyclerHideView(dy, recycler, state);
            return scrolled;
        }

        /**
         * 滚动时填充即将进入屏幕的view
         *
         * @param dy 竖直位移（上下滑动）
         *           正：底部view填满
         *           负：顶部view填满
         */
        private int fill(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // At most one row is added per call, only when the last row's bottom no longer reaches
            // the view's bottom edge.
            if (dy > 0) {    // 竖直向上滑动，底部需要添加
                View anchorView = getChildAt(getChildCount() - 1);// dy > 0 所以底部是最后一个view
                if (anchorView == null) return 0;
                int currentPos = getPosition(anchorView);

                // 底部对齐
                if (anchorView.getBottom() < getHeight()) {
                    View nextView = null;
                    if (currentPos == getItemCount() - 1) {
                        if (looperEnable) {
                            nextView = recycler.getViewForPosition(0);
                        } else {
                            // At the last item without looping there is no next row; dy is zeroed
                            // and the null nextView returns 0 at once.
                            dy = 0;
                        }
                    } else {
                        nextView = recycler.getViewForPosition(currentPos + 1);
                    }
                    if (null == nextView) {
                        return dy;
                    }
                    addView(nextView);
                    measureChildWithMargins(nextView, 0, 0);
                    int width = getDecoratedMeasuredWidth(nextView);
                    int height = getDecoratedMeasuredHeight(nextView);
                    layoutDecorated(nextView, 0, anchorView.getBottom(), width, anchorView.getBottom() + height);
                }
                View lastView = getChildAt(getChildCount() - 1);
                if (!looperEnable && lastView != null && getPosition(lastView) == getItemCount() - 1) {
                    // Clamps to what remains below the edge, e.g. last bottom 1100, height 1080,
                    // dy 50 gives min(50, 20) = 20, so the last row stops flush with the bottom.
                    dy = Math.min(dy, Math.max(0, lastView.getBottom() - getHeight()));
                }
            } else {     // 竖直向下滑动，顶部添加
                View anchorView = getChildAt(0);
                if (anchorView == null) return 0;
                int currentPos = getPosition(anchorView);

                // 顶部对齐
                if (anchorView.getTop() >= 0) {
                    View preView = null;
                    if (currentPos == 0) {
                        if (looperEnable) {
                            preView = recycler.getViewForPosition(getItemCount() - 1);
                        } else {
                            dy = 0;
                        }
                    } else {
                        preView = recycler.getViewForPosition(currentPos - 1);
                    }
                    if (preView == null) return 0;
                    addView(preView, 0);// 添加到最上面
                    measureChildWithMargins(preView, 0, 0);
                    int width = getDecoratedMeasuredWidth(preView);
                    int height = getDecoratedMeasuredHeight(preView);
                    // The new row is placed directly above the current top row, ending at its top
                    // edge.
                    layoutDecorated(preView, 0, anchorView.getTop() - height, width, anchorView.getTop());
                }
                View firstView = getChildAt(0);
                if (!looperEnable && firstView != null && getPosition(firstView) == 0) {
                    // Mirror of the bottom clamp, e.g. first top -15 and dy -40 gives max(-40,
                    // -15) = -15, so the first row stops flush with the top.
                    dy = Math.max(dy, Math.min(0, firstView.getTop()));
                }
            }
            return dy;
        }

        /**
         * 回收屏幕之外的view
         */
        private void recyclerHideView(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            for (int i = 0; i < getChildCount(); i++) {
                View tempView = getChildAt(i);
                if (null == tempView) continue;
                if (dy > 0) {   // 竖直向上滑动，回收top < 0的view
                    if (tempView.getTop() < 0) {
                        removeAndRecycleView(tempView, recycler);
                        Log.d(TAG, "循环: 移除 一个view  childCount=" + getChildCount());
                    }
                } else {        // 竖直向下滑动，回收bottom > getHeight()的view
                    if (tempView.getBottom() > getHeight()) {
                        removeAndRecycleView(tempView, recycler);
                        Log.d(TAG, "循环: 移除 一个view  childCount=" + getChildCount());
                    }
                }
            }
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }

        @Override
        public boolean canScrollVertically() {
            return true;
        }

        /**
         * Read by fill on every scroll, so a change applies from the next scroll step.
         */
        public void setLooperEnable(boolean looperEnable) {
            this.looperEnable = looperEnable;
        }
    }

    public void setOnChannelFocusChangeListener(OnChannelFocusChangeListener onChannelFocusChangeListener) {
        this.onChannelFocusChangeListener = onChannelFocusChangeListener;
    }

    /**
     * Receives the debounced channel, its bound position and the row view that was focused or
     * clicked.
     */
    public interface OnChannelFocusChangeListener {
        void onChannelFocusChange(TVChannelBean channelBean, int position, View focusView);
    }
}
