/*
 * Binds a list of CatsBean entries to poster cards with a marquee title in a plain RecyclerView.
 * The adapter holds the caller's list by reference: setNewData swaps it, while addData, remove and
 * clear change it in place and send matching change notices. Each card's click reports the
 * position it was bound at, together with its bean, to the OnItemClickListener. For that reason
 * remove also rebinds the rows after the removed one.
 */
package com.dorvidor.sinzartv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.bean.CatsBean;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.UIText2;
import com.dorvidor.widget.utils.FrescoUtils;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class HisAndCollectAdapter extends RecyclerView.Adapter<HisAndCollectAdapter.ViewHolder> {

    /**
     * Captured from the parent in onCreateViewHolder and used by onBindViewHolder for dp
     * conversion. A holder is always created before it is bound, so the context is set by then.
     */
    private Context mContext;
    private List<CatsBean> items;

    private FrescoUtils frescoUtils;

    public HisAndCollectAdapter(List<CatsBean> items, FrescoUtils frescoUtils) {
        this.items = items;
        this.frescoUtils = frescoUtils;
    }

    @Override
    public HisAndCollectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new HisAndCollectAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cats_item_layout, parent, false));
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

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            final CatsBean catsBean = items.get(position);
            // The poster load uses v_pos, R.drawable.poster_placeholder, 130 dp converted to
            // pixels and the bean's labels.
            frescoUtils._load(holder.mImg, catsBean.v_pos, R.drawable.poster_placeholder, AutoSizeUtils.dp2px(mContext, 130), catsBean.labels);
            holder.mTv.setText(catsBean.name);
            holder.mTv.setMarqueeText(true);
            // The listener captures this bind's position and bean, so it reports the right
            // position only until rows shift and this row is bound again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, catsBean);
                    }
                }
            });
        } catch (Exception e) {

        }

        // Set after the try block, so the position tag is recorded even when binding the content
        // throws.
        holder.itemView.setTag(R.id.m_position, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void setNewData(List<CatsBean> data) {
        items = data;
        notifyDataSetChanged();
    }

    public void addData(List<CatsBean> data) {
        items.addAll(data);
        // New rows start at the old size: 3 existing items plus 2 added give a size of 5, so rows
        // 3 and 4 are announced.
        notifyItemRangeInserted(items.size() - data.size(), data.size());
        compatibilityDataSizeChanged(data.size());
    }

    /**
     * A full refresh runs only when the list size equals size. After addData that means the list
     * was empty before: 0 plus 4 added gives 4, which equals 4. After remove, the call passes 0,
     * so the refresh runs only when the list has just become empty.
     */
    private void compatibilityDataSizeChanged(int size) {
        int dataSize = items == null ? 0 : items.size();
        if (dataSize == size) {
            notifyDataSetChanged();
        }
    }


    public void remove(int removeIndex) {
        items.remove(removeIndex);
        notifyItemRemoved(removeIndex);
        compatibilityDataSizeChanged(0);
        // Rebinds every row after the removed one so their click listeners and tags pick up the
        // shifted positions. Removing index 1 from 5 rows leaves 4, and rows 1 to 3 are bound
        // again.
        notifyItemRangeChanged(removeIndex, items.size() - removeIndex);
    }

    /**
     * Empties the caller's list object itself.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it send no notifications.
     */
    public List<CatsBean> getData() {
        return items;
    }

    private OnItemClickListener onItemClickListener;

    /**
     * With no listener set, clicks on cards do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CatsBean catsBean);
    }
}
