/*
 * Leanback presenter for the vertical in-item card. onCreateViewHolder inflates
 * item_type_seven_in_item_v, and the ViewHolder keeps its image and title views. onBindViewHolder
 * fills them from a DataBean's src1 through GlideUtils and from its name through setText.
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

public class TypeSevenVContentPresenter extends Presenter {
    /**
     * Set once from the first parent and shared by later inflations.
     */
    private Context mContext;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        // attachToRoot is false, so the row adapter adds the view itself while the parent's layout
        // params still apply.
        View inflate = LayoutInflater.from(mContext)
                .inflate(R.layout.item_type_seven_in_item_v, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // A null or non-DataBean item returns without touching the views.
        if(!(item instanceof DataBean)){
            return;
        }
        DataBean dataBean = (DataBean) item;
        ViewHolder holder = (ViewHolder) viewHolder;
        GlideUtils.load(holder.mImg, dataBean.src1);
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
