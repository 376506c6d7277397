/*
 * Adds click handling to the base child adapter for studio items. A clicked view must carry a
 * DataBean under R.id.value, as set by the base onBindViewHolder. Otherwise the click is ignored.
 * The bean goes to the studio listener if one is set, or else to baseActivity.goStudio with the
 * bean's id. UiAnimBtn views play their animation once before dispatch.
 */
package com.dorvidor.sinzartv.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.sinzartv.view.UiAnimBtn;

public class BaseStudioItemAdapter<T extends RecyclerView.ViewHolder> extends BaseDelegateChildAdapter<T> implements View.OnClickListener {

    protected OnStudioItemClickListener onStudioItemClickListener;
    /**
     * Shared by every view of this adapter: while one animated button is running, clicks on any
     * other animated button are dropped too.
     */
    private boolean lockClick = false;

    @Override
    public void onClick(View view) {
        if (view.getTag(R.id.value) == null)
            return;

        if (view instanceof UiAnimBtn) {
            // 动画结束前忽略重复点击
            if (lockClick)
                return;
            lockClick = true;
            ((UiAnimBtn) view).runAnimOneTime(() -> {
                // The animation callback skips dispatch when the view's context is gone.
                if (view == null || view.getContext() == null)
                    return;
                // Dispatch happens only after the animation finishes, and the lock is released
                // after the listener returns.
                callClick(view);
                lockClick = false;
            });
        } else {
            callClick(view);
        }
    }

    private void callClick(View view) {
        if (view == null)
            return;
        DataBean dataBean = (DataBean) view.getTag(R.id.value);
        if (this.onStudioItemClickListener != null) {
            this.onStudioItemClickListener.onStudioItemClick(dataBean);
        } else {
            baseActivity.goStudio(dataBean.id);
        }
    }

    public interface OnStudioItemClickListener {
        void onStudioItemClick(DataBean item);
    }

    public void setOnStudioItemClickListener(OnStudioItemClickListener onItemClickListener) {
        this.onStudioItemClickListener = onItemClickListener;
    }
}
