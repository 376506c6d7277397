/*
 * Displays a list of actors as one horizontally scrolling row of square images, as a single item
 * inside a vlayout delegate adapter. onBindViewHolder rebuilds the whole row on each bind,
 * inflating one tile per DataBean and attaching the bean to the tile as a tag. The last entry
 * becomes a "more" tile that opens the actor list. Every other tile routes to onClick, which reads
 * the tag back and opens that actor's detail page. Recycling the row clears the Fresco memory
 * cache.
 */
package com.dorvidor.sinzartv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.widget.BorderedRoundSimpleDraweeView;
import com.dorvidor.widget.MainRecHorizontalScrollView;
import com.dorvidor.widget.utils.FrescoUtils;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class ActorHorizontalScrollAdapter extends BaseDelegateChildAdapter<ActorHorizontalScrollAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Horizontal gap between neighbouring tiles; each tile takes half of it on each inner side.
     */
    private int lrMargin;
    private int tbMargin;

    /**
     * Stores the activity, list and image loader in fields inherited from the base adapter, which
     * the bind and click code read later.
     */
    public ActorHorizontalScrollAdapter(BaseActivity baseActivity, List<DataBean> dataBeanList
            , FrescoUtils frescoUtils, int lrMargin, int tbMargin) {


        this.baseActivity = baseActivity;
        this.dataBeanList = dataBeanList;
        this.frescoUtils = frescoUtils;

        this.lrMargin = lrMargin;
        this.tbMargin = tbMargin;


    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One full-width cell, so the entire strip sits in a single slot of the outer layout.
        return new SingleLayoutHelper();
    }

    @Override
    public ActorHorizontalScrollAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(baseActivity).inflate(R.layout.item_type_studio_layout, parent, false));
    }


    @Override
    public void onBindViewHolder(ActorHorizontalScrollAdapter.ViewHolder holder, final int position) {

        // The holder can be rebound, so old tiles must be dropped first or they would pile up
        // after the new ones.
        holder.childParent.removeAllViews();

        for (int i = 0; i < dataBeanList.size(); i++) {
            final DataBean dataBean = dataBeanList.get(i);

            View view;

            // With a single-element list, that element is both first and last, so it is drawn as
            // the "more" tile.
            if (i == dataBeanList.size() - 1) {
                view = LayoutInflater.from(baseActivity).inflate(R.layout.item_type_actor_layout_item_more, holder.childParent, false);
                view.setId(R.id.studio_child_view);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Ignores clicks once the activity is closing, so no navigation starts
                        // from a dead screen.
                        if (baseActivity == null || baseActivity.isFinishing() || baseActivity.isDestroyed()) return;

                        baseActivity.goActorList();
                    }
                });

            } else {

                view = LayoutInflater.from(baseActivity).inflate(R.layout.item_type_actor_layout_item, holder.childParent, false);
                view.setId(R.id.studio_child_view);
                view.setOnClickListener(this);

            }

            BorderedRoundSimpleDraweeView img = view.findViewById(R.id.img);

            // Tiles are 120dp squares; the same size is used to size the image load and the view's
            // layout params.
            int widthAndHeight = AutoSizeUtils.dp2px(baseActivity, 120);

            String imgUrlz = Constants.getUrl(baseActivity, dataBean.icon);

            frescoUtils._load(img, imgUrlz, 0, widthAndHeight);

            img.setFrescoUtils(frescoUtils);
            img.setIconWidth(widthAndHeight);
            img.setUrl(imgUrlz);

            LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(widthAndHeight, widthAndHeight);


            // The i == 0 test runs first, so a lone element gets first-tile margins. With lrMargin
            // 20, the first tile gets 0 left and 10 right, middle tiles get 10 and 10, and the
            // last gets 10 left and 0 right. That leaves 20 between neighbours and the ends flush.
            if (i == 0) {

                //首个元素
                imgLp.setMargins(0, tbMargin, lrMargin / 2, tbMargin);

            } else if (i == dataBeanList.size() - 1) {

                //最后一个元素
                imgLp.setMargins(lrMargin / 2, tbMargin, 0, tbMargin);

            } else {

                //中间元素
                imgLp.setMargins(lrMargin / 2, tbMargin, lrMargin / 2, tbMargin);
            }

            view.setTag(R.id.value, dataBean);
            view.setTag(R.id.id, dataBean.id);
            view.setTag(R.id.adapter, this);
            // All tiles carry the same position, because the adapter has only one item.
            view.setTag(R.id.position, position);

            holder.childParent.addView(view, imgLp);

        }

    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);


    }

    @Override
    public int getItemCount() {

        // Returns 1 for any non-null list, even an empty one, which then binds a row with no
        // tiles.
        if (dataBeanList != null) {
            return 1;
        }

        return 0;

    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout childParent;
        private MainRecHorizontalScrollView scrollParent;

        public ViewHolder(View itemView) {
            super(itemView);

            childParent = itemView.findViewById(R.id.child_parent);

            // The inflated root must itself be a MainRecHorizontalScrollView, or this cast throws.
            scrollParent = (MainRecHorizontalScrollView) itemView;

        }

    }

    @Override
    public void onClick(View v) {

        // Tiles without a bean tag are ignored.
        if (v.getTag(R.id.value) == null) return;

        DataBean dataBean = (DataBean) v.getTag(R.id.value);

        baseActivity.goActorDetail(dataBean.id);

    }


    @Override
    public void onViewRecycled(ViewHolder holder) {
        if (frescoUtils != null) {
            frescoUtils.tryClearMemoryCache();
        }
        super.onViewRecycled(holder);
    }
}
