/*
 * Leanback presenter for an image card with a title. onCreateViewHolder inflates
 * item_type_seven_layout and returns this class's own ViewHolder type. onBindViewHolder fills that
 * holder's ImageView and TextView from a DataBean's src1 and name.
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
 * Image card with title for a DataBean, inflated from item_type_seven_layout.
 */
public class TypeSevenContentPresenter extends Presenter {
    /**
     * Filled from the first parent and reused by every later onCreateViewHolder call.
     */
    private Context mContext;

    @Override
    public TypeSevenContentPresenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View inflate = LayoutInflater.from(mContext)
                .inflate(R.layout.item_type_seven_layout, parent, false);
        TypeSevenContentPresenter.ViewHolder viewHolder = new TypeSevenContentPresenter.ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Returns early for null or non-DataBean items, leaving the views unchanged.
        if(!(item instanceof DataBean)){
            return;
        }
        DataBean dataBean = (DataBean) item;
        // The cast relies on every holder passed here having come from this presenter's
        // onCreateViewHolder.
        TypeSevenContentPresenter.ViewHolder holder = (TypeSevenContentPresenter.ViewHolder) viewHolder;
        GlideUtils.load(holder.mImg,  dataBean.src1);
        holder.mTv.setText(dataBean.name);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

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
