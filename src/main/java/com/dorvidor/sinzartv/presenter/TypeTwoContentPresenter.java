/*
 * Leanback presenter for a title card inflated from item_type_tow_layout. The ViewHolder caches
 * the image and text views. Each bind loads a DataBean's src1 with GlideUtils and sets its name as
 * the title.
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
 * Image and title card for a DataBean: src1 fills img and name fills tv.
 */
public class TypeTwoContentPresenter extends Presenter {
    /**
     * Cached from the first parent passed in and kept for every later inflation.
     */
    private Context mContext;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        // attachToRoot is false so that the parent's layout params apply while the row adapter
        // adds the view.
        View inflate = LayoutInflater.from(mContext)
                .inflate(R.layout.item_type_tow_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Null and non-DataBean items return early, so a recycled card keeps its old image and
        // text.
        if(!(item instanceof DataBean)){
            return;
        }
        DataBean dataBean = (DataBean) item;
        if (dataBean == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        GlideUtils.load(holder.mImg, dataBean.src1);
        // A null name shows as empty text.
        holder.mTv.setText(dataBean.name);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    /**
     * The two child views are found once per inflated card and reused on each bind.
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
