/*
 * Leanback presenter for a title card. onCreateViewHolder inflates item_type_three_layout, and the
 * ViewHolder stores its ImageView and TextView. onBindViewHolder then sets the image from a
 * DataBean's src1 through GlideUtils and the text from its name.
 */
package com.dorvidor.sinzartv.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.sinzartv.utils.GlideUtils;

/**
 * Image and title card for a DataBean, inflated from item_type_three_layout.
 */
public class TypeThreeContentPresenter extends Presenter {
    /**
     * Cached from the first parent; later calls keep the same context.
     */
    private Context mContext;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View inflate = LayoutInflater.from(mContext)
                .inflate(R.layout.item_type_three_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Returns before any view is touched when the item is null or not a DataBean.
        if(!(item instanceof DataBean)){
            return;
        }
        DataBean dataBean = (DataBean) item;
        if (dataBean == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        GlideUtils.load(holder.mImg,  dataBean.src1);
        // A null name leaves the TextView empty.
        holder.mTv.setText(dataBean.name);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    /**
     * Holds views found once per inflated card so that binds reuse them.
     */
    public static class ViewHolder extends Presenter.ViewHolder {
        private final ImageView mImg;
        private final TextView mTv;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.img);
            mTv = view.findViewById(R.id.tv);
        }
    }
}
