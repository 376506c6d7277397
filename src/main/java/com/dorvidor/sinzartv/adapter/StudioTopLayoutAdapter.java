/*
 * Shows the studio header as a single item: name, detail text, a banner image and add and
 * subscribe buttons. Clicks on the detail text and both buttons go to the activity as the click
 * listener. The bind flag is cleared when a view holder is created and set after its first bind,
 * so the views are filled once per created holder. Text direction for both text views comes from
 * LangManager.
 */
package com.dorvidor.sinzartv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.bean.StudioBean;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.utils.FrescoUtils;

public class StudioTopLayoutAdapter extends DelegateAdapter.Adapter<StudioTopLayoutAdapter.ViewHolder> {
    private StudioBean studioBean;
    private BaseActivity baseActivity;
    private FrescoUtils frescoUtils;
    /**
     * True once the current holder's views have been filled; it is reset in onCreateViewHolder.
     */
    private boolean bind;

    public StudioTopLayoutAdapter(BaseActivity baseActivity, FrescoUtils frescoUtils, StudioBean studioBean) {
        this.baseActivity = baseActivity;
        this.frescoUtils = frescoUtils;
        this.studioBean = studioBean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper linearLayoutHelper = new SingleLayoutHelper();
        return linearLayoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(baseActivity).inflate(R.layout.layout_studio_detail_top, parent, false);
        // A new holder has empty views, so the flag is cleared to let its first bind fill them.
        bind = false;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Later binds return early, so studioBean changes made after the first bind are not shown
        // until a new holder is created.
        if (bind) {
            return;
        }
        holder.nameTv.setText(studioBean.getName());
        holder.nameTv.setTextDirection(LangManager.getInstance().getTextDirection());
        holder.detailsTv.setText(studioBean.getDetail());
        holder.detailsTv.setOnClickListener(baseActivity);
        holder.detailsTv.setTextDirection(LangManager.getInstance().getTextDirection());
        // The banner URL is built by Constants from getV_pos_clear().
        frescoUtils._load(holder.bannerImg, Constants.getUrl(baseActivity, studioBean.getV_pos_clear()), 0, 0, null);
        holder.addListView.setOnClickListener(baseActivity);
        holder.subscribeView.setOnClickListener(baseActivity);
        // Set last, so the flag is raised only after every view above has been filled.
        bind = true;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * detailsTv maps to R.id.movieDetailsTv, addListView to R.id.btn_add and subscribeView to
     * R.id.cl_subscribe; the activity's click handling receives these same views.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv, detailsTv;
        private SimpleDraweeViewWithLabel bannerImg;
        private View addListView, subscribeView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            detailsTv = (TextView) itemView.findViewById(R.id.movieDetailsTv);
            bannerImg = (SimpleDraweeViewWithLabel) itemView.findViewById(R.id.banner_img);
            addListView = itemView.findViewById(R.id.btn_add);
            subscribeView = itemView.findViewById(R.id.cl_subscribe);
        }
    }
}
