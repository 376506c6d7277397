/*
 * Lays out studio icons in a vlayout grid with caller-set column count and gaps. The activity,
 * image loader, item list and studio listener live in BaseStudioItemAdapter; this class fills them
 * in its constructor and reads them while binding and clicking. Clicks go to the studio listener
 * when one is set, otherwise the activity opens the studio by id.
 */
package com.dorvidor.sinzartv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.widget.BorderedRoundSimpleDraweeView;
import com.dorvidor.widget.utils.FrescoUtils;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class StudioGridAdapter extends BaseStudioItemAdapter<StudioGridAdapter.ViewHolder>
    implements View.OnClickListener {
    private int tbGap = 0;
    /**
     * Default of 6 columns; each constructor call replaces it with the caller's value.
     */
    private int spanCount = 6;
    private int lrGap = 0;

    /**
     * Gaps are in pixels: tbGap between rows and lrGap between columns.
     */
    public StudioGridAdapter(BaseActivity baseActivity, List<DataBean> studioList, int spanCount,
                             FrescoUtils frescoUtils, int tbGap, int lrGap) {
        this.baseActivity = baseActivity;
        this.frescoUtils = frescoUtils;
        this.dataBeanList = studioList;
        this.tbGap = tbGap;
        this.spanCount = spanCount;
        this.lrGap = lrGap;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(spanCount);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setHGap(lrGap);
        gridLayoutHelper.setVGap(tbGap);
        return gridLayoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(baseActivity).inflate(R.layout.item_type_studio_layout_item,
                parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder,position);
        try {
            if (null != holder.img) {
                DataBean dataBean = dataBeanList.get(position);
                // Icons are requested at 120dp, converted with the activity's density.
                int px = AutoSizeUtils.dp2px(baseActivity, 120f);
                String url = Constants.getUrl(baseActivity, dataBean.icon);
                frescoUtils._load(holder.img, url,0,px);
                // The view receives the same loader, URL and width used for the first load.
                holder.img.setFrescoUtils(frescoUtils);
                holder.img.setUrl(url);
                holder.img.setIconWidth(px);
            }
           holder.itemView.setOnClickListener(this);
        } catch (Exception e){}
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void onClick(View v) {
        // Views without a value tag carry no studio, so clicks on them are ignored.
        if (v.getTag(R.id.value)==null)
            return;
        DataBean dataBean = (DataBean) v.getTag(R.id.value);
        if (onStudioItemClickListener != null)
            onStudioItemClickListener.onStudioItemClick(dataBean);
        else
            baseActivity.goStudio(dataBean.id);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private BorderedRoundSimpleDraweeView img;
        public ViewHolder(View view) {
            super(view);
            // If the lookup throws, img stays null, and binding then skips the image.
            try {
                img =  view.findViewById(R.id.img);
            } catch (Exception e) {}


        }
    }
}
