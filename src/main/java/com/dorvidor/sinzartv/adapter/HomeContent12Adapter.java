/*
 * A vlayout adapter that lays out up to six cells from a MainContentBean's data list on a
 * six-column grid. Positions 0 to 4 are single posters with a marquee title that open a url
 * screen, a detail page or a toplam page. Position 5, present only when the list has at least six
 * entries, is a "more" cell that tiles thumbnails of every entry from index 5 onward and opens the
 * category. getItemCount caps the count and getItemViewType derives type 1 or 2 from the position.
 * onCreateViewHolder and onBindViewHolder both switch on that type. The FrescoUtils instance comes
 * from the caller.
 */
package com.dorvidor.sinzartv.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.MainActivity;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.sinzartv.bean.MainContentBean;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.UIText2;
import com.dorvidor.widget.utils.FrescoUtils;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.apache.commons.lang3.StringUtils;

public class HomeContent12Adapter extends DelegateAdapter.Adapter {

    private FrescoUtils frescoUtils;
    private List<DataBean> data;

    private final MainContentBean bigItems;
    private Activity activity;

    public HomeContent12Adapter(Activity activity, MainContentBean bigItems, FrescoUtils frescoUtils) {
        this.activity = activity;
        this.bigItems = bigItems;
        // data is the same list as bigItems.data, and binding reads it through both names.
        this.data = bigItems.data;
        this.frescoUtils = frescoUtils;
    }

    private Context mContext;

    @NonNull
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // There are six columns with 20dp horizontal and vertical gaps and a 20dp bottom margin,
        // converted to pixels with the application context.
        GridLayoutHelper helper = new GridLayoutHelper(6);
        helper.setHGap(AutoSizeUtils.dp2px(App.getInstance(), 20));
        helper.setVGap(AutoSizeUtils.dp2px(App.getInstance(), 20));
        helper.setMarginBottom(AutoSizeUtils.dp2px(App.getInstance(), 20));
        return helper;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The context is cached here because onBindViewHolder uses it for dp conversion and for
        // creating thumbnail views, so creation must precede binding.
        mContext = context;
        if (viewType == 1) {
            View root = LayoutInflater.from(context).inflate(R.layout.home_12_item, parent, false);
            return new ViewHolderGen(root);
        } else {
            View root = LayoutInflater.from(context).inflate(R.layout.home_12_item_more, parent, false);
            return new ViewHolderMore(root);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position rather than read from the holder, and it
        // matches the type used in onCreateViewHolder.
        final int viewType = getItemViewType(position);
        if (viewType == 1) {
            DataBean bean = data.get(position);
            ViewHolderGen genHolder = (ViewHolderGen)holder;

            // Each poster is decoded for a 130dp target width with the bean's labels.
            frescoUtils._load(genHolder.mImg, bean.src1, R.drawable.poster_placeholder, AutoSizeUtils.dp2px(mContext, 130), bean.labels);
            if (genHolder.mTv != null) {
                genHolder.mTv.setText(bean.name);
                genHolder.mTv.setMarqueeText(true);
            }
            genHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) activity;
                        // The url takes precedence. Without one, a non-toplam entry opens its
                        // detail page by id, and a toplam entry opens goToplam with the same id.
                        if (StringUtils.isNotEmpty(bean.url)) {
                            BaseActivity.goActByClassName(mainActivity, bean.url, bean.getRequestCode());
                        } else if (!bean.isToplam()) {
                            mainActivity.goDetail(bean.id);
                        } else {
                            mainActivity.goToplam(bean.id);
                        }
                    }
                }
            });
        } else {
            // The last cell shows thumbnails of the remaining items and opens the category
            ViewHolderMore moreHolder = (ViewHolderMore)holder;
            // Clearing first is required because a recycled holder would otherwise keep its
            // earlier thumbnails and gain a second set.
            moreHolder.moreBox.removeAllViews();
            // These shared specs each carry weight 1, and width and height are 0, so the
            // GridLayout splits the space evenly between the thumbnails.
            GridLayout.Spec columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            // The margin on each side is half of the img_radius_half dimension.
            int radius = mContext.getResources().getDimensionPixelOffset(R.dimen.img_radius_half) / 2;
            int maWidth = AutoSizeUtils.dp2px(mContext, 130);
            // The loop runs over the full list rather than the six-item cap. Nine entries give
            // four thumbnails (indices 5 to 8), and exactly six give one. Each is decoded at half
            // of 130dp, without labels.
            for (int i = 5; i < data.size(); ++i) {
                DataBean bean = bigItems.data.get(i);
                SimpleDraweeViewWithLabel sdv = new SimpleDraweeViewWithLabel(mContext);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = 0;
                params.height = 0;
                params.columnSpec = columnSpec;
                params.rowSpec = rowSpec;
                frescoUtils._load(sdv, bean.src1, R.drawable.poster_placeholder, maWidth / 2, null);
                params.setMargins(radius, radius, radius, radius);
                moreHolder.moreBox.addView(sdv, params);
            }

            moreHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) activity;
                        // Category routing uses more_params only when open_type is 1 and the
                        // params are non-empty. Otherwise the default category opens.
                        if (bigItems.open_type == 1 && !bigItems.more_params.isEmpty()) {
                            mainActivity.goCategory(bigItems.more_params);
                        } else {
                            mainActivity.goCategory();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 5 and above get type 2, but with the count capped at six, only position 5 can
        // reach it. A four-entry list shows positions 0 to 3, all type 1, and no "more" cell.
        return position >= 5 ? 2 : 1;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        int l = data.size();
        // The cap means ten entries show six cells and three entries show three.
        return l > 6 ? 6 : l;
    }

    public class ViewHolderGen extends RecyclerView.ViewHolder {

        private final SimpleDraweeViewWithLabel mImg;
        private final UIText2 mTv;

        public ViewHolderGen(View itemView) {
            super(itemView);
            mImg = (SimpleDraweeViewWithLabel) itemView.findViewById(R.id.img);
            mTv = (UIText2) itemView.findViewById(R.id.tv);
        }
    }

    public class ViewHolderMore extends RecyclerView.ViewHolder {

        private final GridLayout moreBox;

        public ViewHolderMore(View itemView) {
            super(itemView);
            moreBox = (GridLayout) itemView.findViewById(R.id.moreBox);
        }
    }

}
