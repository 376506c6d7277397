/*
 * Supplies a single-row vlayout section that shows the banner, name and detail text of the one
 * FIFAItemBean given at construction. Which texts are visible depends on the hosting activity, and
 * the details text sends its clicks to that activity. A holder is filled once and skipped on later
 * binds; the bind flag and boundHolder track which holder that was.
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
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.MainActivityImpl;
import com.dorvidor.sinzartv.bean.FIFAItemBean;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.utils.FrescoUtils;

public class FifaTopLayoutAdapter extends DelegateAdapter.Adapter<FifaTopLayoutAdapter.ViewHolder>{


    private FrescoUtils frescoUtils;
    private BaseActivity baseActivity;
    private FIFAItemBean fifaItemBean;
    /**
     * Works with boundHolder to mark which holder was filled last, so a different holder is filled
     * again.
     */
    private boolean bind;
    private ViewHolder boundHolder;

    public FifaTopLayoutAdapter(BaseActivity baseActivity, FrescoUtils frescoUtils, FIFAItemBean fifaItemBean) {
        this.baseActivity = baseActivity;
        this.frescoUtils=frescoUtils;
        this.fifaItemBean=fifaItemBean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(baseActivity).inflate(R.layout.layout_fifa_top, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binds only once per holder. Later rebinds of the same holder keep
        // whatever that holder already shows.
        if(bind && holder == boundHolder) {
            return;
        }
        // The two texts are shown in any activity other than MainActivityImpl and hidden inside
        // it.
        Boolean isPlayer = !(baseActivity instanceof MainActivityImpl);
        holder.nameTv.setVisibility(isPlayer ? View.VISIBLE : View.GONE);
        // Written inverted, but it matches the line above: the view is visible exactly when
        // isPlayer is true.
        holder.detailsTv.setVisibility(!isPlayer ? View.GONE : View.VISIBLE);
        holder.nameTv.setText(fifaItemBean.name);
        holder.detailsTv.setText(fifaItemBean.detail);
        // BaseActivity serves as the View.OnClickListener for clicks on the details text.
        holder.detailsTv.setOnClickListener(baseActivity);
        // Passes the screen width in pixels, taken from the activity's display metrics, to the
        // loader along with the banner URL.
        frescoUtils._load(holder.bannerImg, fifaItemBean.banner_img, 0, baseActivity.getResources().getDisplayMetrics().widthPixels, null);
        bind=true;
        boundHolder = holder;
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the bean holds.
        return 1;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeViewWithLabel bannerImg;
        private TextView nameTv;
        private TextView detailsTv;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.nameTv);
            detailsTv = itemView.findViewById(R.id.movieDetailsTv);
            bannerImg = itemView.findViewById(R.id.banner_img);
        }
    }
}
