/*
 * Shows category cards in a plain RecyclerView. Each card shows a poster loaded through
 * FrescoUtils with a placeholder, the category name as marquee text, and a click that passes the
 * bound CatsBean to the listener. When App reports a low SDK, sizes are set in code with
 * AutoSizeUtils: card width 136dp, image height 201dp, text 15sp with a 36dp text height. The
 * context captured in onCreateViewHolder is used for these conversions during bind. setNewData
 * replaces the list with a full refresh. addData appends with a range insert, and also does a full
 * refresh when the list was empty before.
 */
package com.dorvidor.sinzartv.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.bean.CatsBean;
import com.dorvidor.widget.ScaleRoundedLinearLayout;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.UIText2;
import com.dorvidor.widget.utils.FrescoUtils;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class CatsAdapter extends RecyclerView.Adapter<CatsAdapter.ViewHolder> {

    private Context mContext;
    private List<CatsBean> items;
    private FrescoUtils frescoUtils;
    private boolean inActivity;
    private OnItemClickListener onItemClickListener;

    public CatsAdapter(List<CatsBean> items, FrescoUtils frescoUtils, boolean inActivity) {
        this.items = items;
        this.frescoUtils = frescoUtils;
        this.inActivity = inActivity;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate;
        // Bind relies on this context; it is always set before any bind, because a holder must be
        // created first.
        mContext = parent.getContext();
        inflate = LayoutInflater.from(mContext).inflate(R.layout.cats_item_layout, parent, false);

        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (App.getInstance().isLowSdk()) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = AutoSizeUtils.dp2px(mContext, 136);
            holder.itemView.setLayoutParams(layoutParams);
        }

        CatsBean catsBean = items.get(position);
        // Stores the adapter position on the card under R.id.m_position.
        holder.itemView.setTag(R.id.m_position, position);
        frescoUtils._load(holder.mImg, catsBean.v_pos, R.drawable.poster_placeholder, 256, catsBean.labels);

        if (App.getInstance().isLowSdk()) {
            ViewGroup.LayoutParams layoutParams = holder.mImg.getLayoutParams();
            layoutParams.height = AutoSizeUtils.dp2px(mContext, 201);
            holder.mImg.setLayoutParams(layoutParams);
        }

        holder.mTv.setText(catsBean.name);
        if (App.getInstance().isLowSdk()) {
            holder.mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(mContext, 15));
            ViewGroup.LayoutParams layoutParams = holder.mTv.getLayoutParams();
            layoutParams.height = AutoSizeUtils.dp2px(mContext, 36);
            holder.mTv.setLayoutParams(layoutParams);
        }
        // Enables scrolling marquee display of the name.
        holder.mTv.setMarqueeText(true);
        // A new listener is set on every bind, so a recycled card reports its current item. The
        // listener field is read at click time, so a listener set after binding still receives
        // clicks.
        holder.itemView.setOnClickListener((v) -> {
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(catsBean);
            }
        });

        if(!inActivity&&holder.itemView instanceof ScaleRoundedLinearLayout){
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the base child adapter, there is no null guard; items must be set before the
        // RecyclerView asks for the count.
        return items.size();
    }

    public void setNewData(List<CatsBean> items) {
        // Keeps the given list reference, so later addData calls append to the caller's list.
        this.items = items;
        notifyDataSetChanged();
    }

    public void addData(List<CatsBean> items) {
        // The list must be mutable. Example: 10 existing items plus 5 new gives size 15, so the
        // insert starts at 15 - 5 = 10 with a count of 5.
        this.items.addAll(items);
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        compatibilityDataSizeChanged(items.size());
    }

    /**
     * Equality holds only when the list was empty before the append. For example, 0 existing plus
     * 5 new gives size 5 == 5, which adds a full refresh.
     */
    private void compatibilityDataSizeChanged(int size) {
        final int dataSize = items == null ? 0 : this.items.size();
        if (dataSize == size) {
            // 新增的数据就是全部数据时整体刷新
            notifyDataSetChanged();
        }
    }

    public List<CatsBean> getItems() {
        return items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final SimpleDraweeViewWithLabel mImg;
        private final UIText2 mTv;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.img);
            mTv = itemView.findViewById(R.id.tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CatsBean catsBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
