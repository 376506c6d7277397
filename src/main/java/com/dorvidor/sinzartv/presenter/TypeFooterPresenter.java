/*
 * Presenter that supplies a blank footer row. Each created holder wraps a plain View with
 * match-parent width and a height of 50 dp, converted to pixels by AutoSizeUtils. Binding ignores
 * the item, so the row only adds space.
 */
package com.dorvidor.sinzartv.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class TypeFooterPresenter extends Presenter {
    private static final String TAG = "TypeFooterPresenter";
    private Context mContext;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        // Built in code rather than inflated, so no layout resource sits behind it.
        View inflate = new View(mContext);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AutoSizeUtils.dp2px(mContext,50)));
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    /**
     * Left empty because the footer shows no item data.
     */
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    public static class ViewHolder extends Presenter.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }
}
