/*
 * Feeds search results to a vlayout child adapter in one of two modes chosen by setViewType: a
 * grid of poster cards with one cell per result, or a single row that lays every result side by
 * side in a horizontal strip. The mode drives the layout helper, item count, view type, view
 * creation and binding, so it has to be set before the adapter builds its helper and views. Clicks
 * from both modes arrive at onClick, which routes them by view id to the gallery listener, the
 * shared item listener or the activity's own navigation. The activity is held weakly and each use
 * of it first checks that it is still there.
 */
package com.dorvidor.sinzartv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.databinding.ListItemChildGallery4DetailBinding;
import com.dorvidor.sinzartv.databinding.ListItemChildGalleryMore4DetailBinding;
import com.dorvidor.sinzartv.databinding.ListItemGallery4DetailBinding;
import com.dorvidor.sinzartv.utils.DeviceInfoUtils;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.UIText2;
import com.dorvidor.widget.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.apache.commons.lang3.StringUtils;

public class NewSearchListAdapter extends BaseDelegateChildAdapter<NewSearchListAdapter.ViewHolder>
        implements View.OnClickListener {
    public static final int VIEW_TYPE_MOVIES = 0;
    public static final int VIEW_TYPE_GALLERY = 1;
    /**
     * Held weakly so the adapter does not keep the activity alive; onCreateLayoutHelper and
     * onClick each fall back when it has been collected.
     */
    private WeakReference<BaseActivity> baseActivity;
    private FrescoUtils frescoUtils;
    /**
     * Number of grid columns; in movie mode it also divides the device width to give the image
     * loader its width hint.
     */
    private int spanCount;
    private int leftMargin = 0;
    private int rightMargin = 0;
    private int viewType = VIEW_TYPE_MOVIES;
    private OnGalleryItemClickListener onGalleryItemClickListener;
    /**
     * Count of results shown before this adapter's items, so numbering carries on across pages:
     * with 10 earlier items, position 0 is shown as 11.
     */
    private int prevItemsCount;
    /**
     * When true, movie cards show their running number, but only for numbers up to 20.
     */
    private boolean fromVoice;

    public NewSearchListAdapter(BaseActivity baseActivity, int spanCount, FrescoUtils frescoUtils) {
        this.baseActivity = new WeakReference<>(baseActivity);
        this.frescoUtils = frescoUtils;
        this.spanCount = spanCount;
    }

    public NewSearchListAdapter(BaseActivity baseActivity, int spanCount, FrescoUtils frescoUtils, boolean fromVoice){
        this.baseActivity = new WeakReference<>(baseActivity);
        this.frescoUtils = frescoUtils;
        this.spanCount = spanCount;
        this.fromVoice = fromVoice;
    }

    /**
     * Margins are in pixels and go straight onto the grid helper's left and right sides.
     */
    public NewSearchListAdapter(BaseActivity baseActivity, int spanCount, FrescoUtils frescoUtils,
                                int leftMargin, int rightMargin) {
        this.baseActivity = new WeakReference<>(baseActivity);
        this.frescoUtils = frescoUtils;
        this.spanCount = spanCount;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The gallery row is inflated without a parent, so its root gets default layout params
        // rather than those from the parent.
        if (viewType == VIEW_TYPE_GALLERY) {
            view = ListItemGallery4DetailBinding.inflate(LayoutInflater.from(parent.getContext())).getRoot();
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_three2_layout, parent, false);
        }
        return new ViewHolder( view);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        if (viewType == VIEW_TYPE_GALLERY) {
            return new SingleLayoutHelper();
        }
        // Without a live activity the dp values can't be converted, so a plain grid with no gaps
        // or margins is returned.
        if (baseActivity == null || baseActivity.get() == null) {
            return new GridLayoutHelper(spanCount);
        }
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(spanCount);
        gridLayoutHelper.setAutoExpand(false);
        // Gaps of 40dp between columns, 10dp between rows and 20dp below the grid, converted with
        // the activity's density.
        gridLayoutHelper.setHGap(AutoSizeUtils.dp2px(baseActivity.get(),
                40f));
        gridLayoutHelper.setVGap(AutoSizeUtils.dp2px(baseActivity.get(), 10f));
        gridLayoutHelper.setMarginBottom(AutoSizeUtils
                .dp2px(baseActivity.get(), 20f));
        gridLayoutHelper.setMarginLeft(leftMargin);
        gridLayoutHelper.setMarginRight(rightMargin);
        return gridLayoutHelper;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Gallery mode binds the whole list into the one row on each bind; removing the old
        // children first keeps a rebind from adding duplicates.
        if (viewType == VIEW_TYPE_GALLERY) {
            LinearLayout llBoard = holder.itemView.findViewById(R.id.child_parent);
            if (llBoard == null){
                return;
            }
            llBoard.removeAllViews();
            for (int i = 0 ; i  < dataBeanList.size(); ++i) {
                View root;
                LinearLayout.LayoutParams layoutParams;
                // The last result uses the "more" layout and gets no value or index tags; onClick
                // tells it apart by its view id.
                if (i == dataBeanList.size() - 1){
                    ListItemChildGalleryMore4DetailBinding binding = ListItemChildGalleryMore4DetailBinding.
                            inflate(LayoutInflater.from(holder.itemView.getContext()), llBoard, false);
                    DataBean childDataBean = dataBeanList.get(i);
                    int itemHeight = AutoSizeUtils.dp2px(llBoard.getContext(), 115f);
                    // Width keeps the image's aspect ratio at a fixed height: a 1920x1080 image at
                    // a height of 230px gives 1920*230/1080 = 408px after integer division, and
                    // the max with 1 prevents division by zero when height is 0.
                    int itemWidth = childDataBean.width * itemHeight / Math.max(childDataBean.height, 1);
                    frescoUtils._load(binding.img, Constants.getUrl(holder.itemView.getContext(), childDataBean.path), 0, itemWidth, null);
                    root = binding.getRoot();
                    layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                    // Mirrors the "more" image to match the current language's layout direction.
                    root.findViewById(R.id.img).setLayoutDirection(LangManager.getInstance().getLayoutDirection());
                } else {
                    DataBean childDataBean = dataBeanList.get(i);
                    ListItemChildGallery4DetailBinding binding = ListItemChildGallery4DetailBinding.
                            inflate(LayoutInflater.from(holder.itemView.getContext()), llBoard, false);
                    int itemHeight = AutoSizeUtils.dp2px(llBoard.getContext(), 115f);
                    int itemWidth = childDataBean.width * itemHeight / Math.max(childDataBean.height, 1);
                    holder.itemView.setId(R.id.gallery_child_view);
                    frescoUtils._load(binding.img, Constants.getUrl(holder.itemView.getContext(), childDataBean.path), 0, itemWidth, null);
                    root = binding.getRoot();
                    // These tags are what onClick reads to find the clicked result.
                    root.setTag(R.id.value, childDataBean);
                    root.setTag(R.id.index, i);
                    layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                }
                // Inner edges get half the margin so two neighbours add up to one full margin;
                // with 80px, the first item in left-to-right order gets 80 on the left and 40 on
                // the right, and a right-to-left layout swaps the two. A one-item list takes the
                // first-item branch.
                int margin = AutoSizeUtils.dp2px(llBoard.getContext(), 40f);
                boolean rtl = LangManager.getInstance().isRtl();
                if (i == 0) {
                    int left = rtl ? margin / 2 : margin;
                    int right = rtl ? margin : margin / 2;
                    layoutParams.setMargins(left, 0, right, 0);
                } else if (i == dataBeanList.size() - 1) {
                    int left = rtl ? margin : margin / 2;
                    int right = rtl ? margin / 2 : margin;
                    layoutParams.setMargins(left, 0, right, 0);
                } else {
                    int halfMargin = margin / 2;
                    layoutParams.setMargins(halfMargin, 0, halfMargin, 0);
                }
                root.setOnClickListener(this);
                llBoard.addView(root, layoutParams);
            }
        } else if (viewType == VIEW_TYPE_MOVIES) {
            // Movie mode binds one result per grid cell.
            DataBean dataBean = dataBeanList.get(position);
            // The horizontal poster is used when present, otherwise the vertical one.
            frescoUtils._load(holder.img, dataBean.h_pos != null ? dataBean.h_pos : dataBean.v_pos, 0,
                    DeviceInfoUtils.getDeviceWidth(holder.itemView.getContext()) / spanCount, dataBean.labels);
            holder.itemView.setTag(R.id.index, position);
            holder.itemView.setTag(R.id.value, dataBean);
            holder.itemView.setId(R.id.list_item);
            holder.itemView.setOnClickListener(this);
            SimpleDraweeView cimg = holder.img.findViewById(R.id.cimg);
            // Fixes the card at a 1.67 width-to-height ratio whatever the image size.
            cimg.setAspectRatio(1.67f);
            if (holder.mTv != null) {
                holder.mTv.setText(dataBean.name);
                holder.mTv.setMarqueeText(true);
            }
            // One-based running number; with prevItemsCount 18, position 2 gives 21, which is over
            // 20, so the number is hidden.
            int index = prevItemsCount + position + 1;
            if (!fromVoice || index > 20) {
                if (holder.num != null)
                    holder.num.setVisibility(View.GONE);
                return;
            }
            if (holder.num == null)
                return;
            holder.num.setText(String.valueOf(prevItemsCount + position + 1));
            holder.num.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        // The "more" tile carries no result, so it is handled before any tag is read.
        if (v.getId() == R.id.gallery_child_view_more) {
            if (onGalleryItemClickListener != null)
                onGalleryItemClickListener.onMoreItemClick();
            return;
        }

        // Read for every other click; it is null on views that were never tagged.
        DataBean dataBean = (DataBean) v.getTag(R.id.value);

        if (v.getId() == R.id.gallery_child_view) {
            if (onGalleryItemClickListener != null)
                onGalleryItemClickListener.onGalleryItemClick(v, dataBean);
            return;
        }

        // The shared item listener takes priority; without one, a non-empty url opens an activity
        // by class name, then toplam items and finally plain details are opened by id.
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(dataBean);
        else {
            if (baseActivity != null && baseActivity.get() != null) {
                if (StringUtils.isNotEmpty(dataBean.url)) {
                    BaseActivity.goActByClassName(baseActivity.get(), dataBean.url, dataBean.getRequestCode());
                } else if (dataBean.isToplam()) {
                    baseActivity.get().goToplam(dataBean.id);
                } else {
                    baseActivity.get().goDetail(dataBean.id);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Gallery mode always reports one item, the row that holds all results.
        if (viewType == VIEW_TYPE_GALLERY)
            return 1;
        if (dataBeanList == null) {
            return 0;
        }
        return dataBeanList.size();
    }

    @Override
    public void clear() {
        if (dataBeanList == null) {
            return;
        }
        dataBeanList.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has the same type, the current mode.
        return viewType;
    }

    public void setOnGalleryItemClickListener(OnGalleryItemClickListener onGalleryItemClickListener) {
        this.onGalleryItemClickListener = onGalleryItemClickListener;
    }

    public void setPrevItemsCount(int prevItemsCount){
        this.prevItemsCount = prevItemsCount;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public static class ViewHolder extends SearchListViewHolder {
        public final SimpleDraweeViewWithLabel img;
        public final UIText2 mTv;
        public final TextView num;

        public ViewHolder(View v) {
            super(v);
            img = v.findViewById(R.id.img);
            mTv = v.findViewById(R.id.tv);
            num = v.findViewById(R.id.num);
        }
    }

    public interface OnGalleryItemClickListener{
        void onGalleryItemClick(View v, DataBean dataBean);
        void onMoreItemClick();
    }
}
