/*
 * Leanback presenter for a card that shows an image and a title from one DataBean.
 * onCreateViewHolder inflates item_type_four_layout, and the ViewHolder keeps its ImageView and
 * TextView. On every bind, onBindViewHolder fills the image with src1 through GlideUtils and the
 * title with name through setText.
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
 * Card with image and title for a DataBean: src1 goes to img, name goes to tv.
 */
public class TypeFourContentPresenter extends Presenter {
    /**
     * Taken from the first parent seen and kept for all later inflations.
     */
    private Context mContext;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View inflate = LayoutInflater.from(mContext)
                .inflate(R.layout.item_type_four_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Null or non-DataBean items return before any view is touched, so a recycled card keeps
        // its previous image and text.
        if(!(item instanceof DataBean)){
            return;
        }
        DataBean dataBean = (DataBean) item;
        if (dataBean == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        GlideUtils.load(holder.mImg, dataBean.src1);
        // A null name sets empty text on the TextView.
        holder.mTv.setText(dataBean.name);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    /**
     * Holds the two child views found once at creation, so binds avoid repeated lookups.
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
