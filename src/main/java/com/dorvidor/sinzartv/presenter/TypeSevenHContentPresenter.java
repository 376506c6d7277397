/*
 * Leanback presenter for the horizontal in-item card. onCreateViewHolder inflates
 * item_type_seven_in_item_h, and the ViewHolder caches one ImageView and two TextViews.
 * onBindViewHolder loads src1 through GlideUtils and writes name into both text views.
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
 * Horizontal variant of the type-seven card: an image plus two text lines from a
 * DataBean.
 */
public class TypeSevenHContentPresenter extends Presenter {
    /**
     * Cached from the first parent passed to onCreateViewHolder and kept for later inflations.
     */
    private Context mContext;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View inflate = LayoutInflater.from(mContext)
                .inflate(R.layout.item_type_seven_in_item_h, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Null and non-DataBean items are ignored, so the card keeps its previous content.
        if(!(item instanceof DataBean)){
            return;
        }
        DataBean dataBean = (DataBean) item;
        ViewHolder holder = (ViewHolder) viewHolder;
        GlideUtils.load(holder.mImg,dataBean.src1);
        // name fills nameTv here, and the next line writes the same value into typeTv, so both
        // lines show identical text.
        holder.mNameTv.setText(dataBean.name);
        holder.mTypeTv.setText(dataBean.name);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    public static class ViewHolder extends Presenter.ViewHolder {

        private final ImageView mImg;
        /**
         * typeTv and nameTv are looked up by id once, in the constructor, and reused on every
         * bind.
         */
        private final TextView mTypeTv, mNameTv;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.img);
            mTypeTv = view.findViewById(R.id.typeTv);
            mNameTv = view.findViewById(R.id.nameTv);
        }
    }
}
