/*
 * Shows recently viewed entries as a vlayout grid, reusing the search adapter's view holder and
 * card layout. Binding tags each card with its position and RecentDataBean, and onClick reads that
 * tag back to decide where to go. The activity is held strongly and used without a null check for
 * inflating, dp conversion and navigation.
 */
package com.dorvidor.sinzartv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.bean.RecentDataBean;
import com.dorvidor.widget.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.apache.commons.lang3.StringUtils;

public class RecentListAdapter extends BaseDelegateChildAdapter<NewSearchListAdapter.ViewHolder>
        implements View.OnClickListener  {
    /**
     * Strong reference: it must be non-null whenever views are created, the helper is built or a
     * card is clicked.
     */
    private BaseActivity baseActivity;
    private FrescoUtils frescoUtils;
    private int leftMargin = 0;
    private int spanCount;
    private int rightMargin = 0;

    public RecentListAdapter(BaseActivity baseActivity, int spanCount, FrescoUtils frescoUtils) {
        this.baseActivity = baseActivity;
        this.frescoUtils = frescoUtils;
        this.spanCount = spanCount;
    }

    @Override
    public NewSearchListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(baseActivity).inflate(R.layout.item_type_three2_layout,
                parent, false);
        return new NewSearchListAdapter.ViewHolder(v);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Same grid spacing as the search adapter: 40dp column gap, 10dp row gap and 20dp bottom
        // margin, with side margins of 0 because nothing here sets them.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(spanCount);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setHGap(AutoSizeUtils.dp2px(baseActivity,
                40f));
        gridLayoutHelper.setVGap(AutoSizeUtils.dp2px(baseActivity, 10f));
        gridLayoutHelper.setMarginBottom(AutoSizeUtils
                .dp2px(baseActivity, 20f));
        gridLayoutHelper.setMarginLeft(leftMargin);
        gridLayoutHelper.setMarginRight(rightMargin);
        return gridLayoutHelper;
    }

    @Override
    public void onBindViewHolder(NewSearchListAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder,position);
        // The list must hold RecentDataBean entries; any other element type fails this cast.
        RecentDataBean dataBean = (RecentDataBean)dataBeanList.get(position);
        holder.itemView.setTag(R.id.index,position);
        holder.itemView.setTag(R.id.value,dataBean);
        holder.itemView.setId(R.id.list_item);
        holder.itemView.setOnClickListener(this);
        SimpleDraweeView cimg = (SimpleDraweeView) holder.img.findViewById(R.id.cimg);
        cimg.setAspectRatio(1.67f);
        if (holder.mTv != null) {
            // The card's title shows the entry's id, not a name.
            holder.mTv.setText(""+dataBean.getId());
            holder.mTv.setMarqueeText(true);
        }
        holder.num.setVisibility(View.GONE);
        if (holder.num!=null && holder.num.isShown()) {
            holder.num.setText(""+(position+1));
            holder.num.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Navigation follows the same order as search results: the shared listener first, then
        // url, toplam, and finally details by id.
        RecentDataBean dataBean = (RecentDataBean) v.getTag(R.id.value);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(dataBean);
        } else {
            if (StringUtils.isNotEmpty(dataBean.url)) {
                BaseActivity.goActByClassName(baseActivity,dataBean.url,dataBean.getRequestCode());
            } else if (dataBean.isToplam()) {
                baseActivity.goToplam(dataBean.getId());
            } else {
                baseActivity.goDetail(dataBean.getId());
            }
        }
    }
}
