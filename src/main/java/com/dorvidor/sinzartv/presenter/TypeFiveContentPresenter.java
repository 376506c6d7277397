/*
 * Leanback presenter that turns a DataBean row item into a single image card. onCreateViewHolder
 * inflates the card layout, and the ViewHolder caches its ImageView. onBindViewHolder later hands
 * src1 to GlideUtils for that view.
 */
package com.dorvidor.sinzartv.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.sinzartv.utils.GlideUtils;

/**
 * Shows one image card for a DataBean; only src1 is used.
 */
public class TypeFiveContentPresenter extends Presenter {
    /**
     * Set from the first parent passed to onCreateViewHolder and reused for every later inflation
     * by this presenter instance.
     */
    private Context mContext;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        // Inflated with attachToRoot false so that the parent's layout params apply while the row
        // adapter, not this method, adds the view.
        View inflate = LayoutInflater.from(mContext)
                .inflate(R.layout.item_type_five_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Anything other than a DataBean, including null, leaves the card as it was, because
        // instanceof is false for null.
        if(!(item instanceof DataBean)){
            return;
        }
        DataBean dataBean = (DataBean) item;
        ViewHolder holder = (ViewHolder) viewHolder;
        GlideUtils.load(holder.mImg,  dataBean.src1);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    public static class ViewHolder extends Presenter.ViewHolder {

        private final ImageView mImg;

        public ViewHolder(View view) {
            super(view);
            // Looked up once here so that each bind skips findViewById.
            mImg = view.findViewById(R.id.img);
        }
    }
}
