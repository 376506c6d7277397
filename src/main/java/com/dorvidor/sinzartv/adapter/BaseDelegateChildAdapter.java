/*
 * Shared base for vlayout child adapters backed by a list of DataBean. It holds the list, image
 * loader, activity and item listener for subclasses. On bind it tags each item view with its
 * position, the adapter itself, the bean, and the bean's id and recent_id. Click handlers can then
 * recover the item from the view alone, as BaseStudioItemAdapter does with R.id.value. setNewData
 * and clear change the list without notifying the adapter, so callers must refresh it themselves;
 * removeItem triggers a full refresh.
 */
package com.dorvidor.sinzartv.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.widget.utils.FrescoUtils;

import java.util.List;

public class BaseDelegateChildAdapter<T extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<T> {

    protected List<? extends DataBean> dataBeanList;
    protected FrescoUtils frescoUtils;
    protected BaseActivity baseActivity;
    protected OnItemClickListener onItemClickListener;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }


    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        if (null != holder.itemView) {
            // The list is non-null whenever bind runs, because getItemCount reports 0 for a null
            // list; the position indexes straight into it.
            DataBean dataBean = dataBeanList.get(position);
            holder.itemView.setTag(R.id.position, position);
            holder.itemView.setTag(R.id.adapter, this);
            holder.itemView.setTag(R.id.value, dataBean);
            holder.itemView.setTag(R.id.id, dataBean.id);
            holder.itemView.setTag(R.id.recent_id,dataBean.recent_id);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    public void removeItem(int position) {
        if (dataBeanList != null) {
            // Removes by index, so a position outside the list throws IndexOutOfBoundsException;
            // the whole data set is then redrawn rather than just one removed row.
            dataBeanList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (dataBeanList == null)
            return;
        // Empties the list in place without notifying, so visible rows stay until the caller
        // refreshes.
        dataBeanList.clear();
    }

    @Override
    public void onViewRecycled(@NonNull T holder) {
        super.onViewRecycled(holder);
    }

    public List<? extends DataBean> getData() {
        return dataBeanList;
    }


    public interface OnItemClickListener {
        void onItemClick(DataBean dataBean);
    }

    public void setNewData(List<? extends DataBean> dataBeanList) {
        // Keeps the caller's list reference and does not notify.
        this.dataBeanList = dataBeanList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
