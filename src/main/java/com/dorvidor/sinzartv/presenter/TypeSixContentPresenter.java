/*
 * Leanback presenter for an image card. onCreateViewHolder inflates item_type_six_layout, with the
 * ImageView cached in the ViewHolder. onBindViewHolder passes a DataBean's src1 to GlideUtils for
 * that view.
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
 * Image-only card for a DataBean; name is not shown.
 */
public class TypeSixContentPresenter extends Presenter {
    /**
     * Assigned from the first parent and reused afterwards.
     */
    private Context mContext;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View inflate = LayoutInflater.from(mContext)
                .inflate(R.layout.item_type_six_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Null or non-DataBean items return early, leaving the previous image in place.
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
            // Found once at creation so that repeated binds avoid findViewById.
            mImg = view.findViewById(R.id.img);
        }
    }
}
