/*
 * Shows one vlayout DelegateAdapter section as a four-column weighted grid of DataBean items. The
 * item at position 0 uses a landscape card and every other item uses a portrait card. The layout
 * helper fixes the columns and gaps, and getItemViewType picks the card kind by position.
 * onCreateViewHolder inflates the matching layout and records the context, then onBindViewHolder
 * loads the image and title and sets the click routing. A holder is always created before it is
 * bound, and binding converts dp sizes with the context saved at creation, so that order is
 * required.
 */
package com.dorvidor.sinzartv.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.MainActivity;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.UIText2;
import com.dorvidor.widget.utils.FrescoUtils;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 第7种布局
 * */
public class HomeContentSevenAdapter extends DelegateAdapter.Adapter{
    /**
     * Held by reference, not copied, so later edits the caller makes to the list are what
     * getItemCount and onBindViewHolder see.
     */
    private List<DataBean> data;
    /**
     * Set from the parent in onCreateViewHolder and read in onBindViewHolder for the dp-to-px
     * conversion; it is null until the first holder has been created.
     */
    private Context mContext;

    /**
     * Used only when a card is clicked; navigation happens only when this is a MainActivity.
     */
    private Activity activity;
    private FrescoUtils frescoUtils;
    public HomeContentSevenAdapter(Activity activity, List<DataBean> data, FrescoUtils frescoUtils){
        this.activity = activity;
        this.data = data;
        this.frescoUtils = frescoUtils;
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Four columns whose weights add up to 100 (46.3 + 3 × 17.9). In the default case the wide
        // column comes first.
        GridLayoutHelper gridLayoutHelper1 = new GridLayoutHelper(4);
        if(!LangManager.getInstance().isUg()) {
            gridLayoutHelper1.setWeights(new float[]{46.3f, 17.9f, 17.9f, 17.9f});
        }else{
            // When LangManager reports isUg, the weights are mirrored so that the wide column is
            // the last of the four.
            gridLayoutHelper1.setWeights(new float[]{17.9f, 17.9f, 17.9f, 46.3f});
        }
        // Gaps and the bottom margin are 20 dp each. They are converted with the application
        // context, so they do not depend on any activity.
        gridLayoutHelper1.setHGap(AutoSizeUtils.dp2px(App.getInstance(), 20));
        gridLayoutHelper1.setVGap(AutoSizeUtils.dp2px(App.getInstance(), 20));
        gridLayoutHelper1.setMarginBottom(AutoSizeUtils.dp2px(App.getInstance(), 20));
        return gridLayoutHelper1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        mContext = context;
        // Type 1 only ever comes from position 0 (see getItemViewType). Every other type falls
        // through to the portrait card, so an unexpected type still gets a holder.
        if(viewType == 1){
            View view = LayoutInflater.from(context).inflate(R.layout.item_type_seven_in_item_h, parent, false);
            ViewHolder_1 viewHolder_1 = new ViewHolder_1(view);
            return viewHolder_1;
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.item_type_seven_in_item_v, parent, false);
            ViewHolder_2 viewHolder_2 = new ViewHolder_2(view);
            return viewHolder_2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DataBean dataBean = data.get(position);
        // Each card kind uses its own image source. The landscape card uses src1 with the land
        // placeholder and 430 dp; the portrait card uses src2 with the plain placeholder and 192
        // dp. Both pass the bean's labels along.
        if (holder instanceof ViewHolder_1) {
            ViewHolder_1 viewHolder_1 = (ViewHolder_1) holder;
            frescoUtils._load(viewHolder_1.mImg, dataBean.src1, R.drawable.poster_placeholder_land, AutoSizeUtils.dp2px(mContext, 430), dataBean.labels);
            viewHolder_1.nameTv.setText(dataBean.name);
        } else if (holder instanceof ViewHolder_2) {
            ViewHolder_2 viewHolder_2 = (ViewHolder_2) holder;
            frescoUtils._load(viewHolder_2.mImg, dataBean.src2, R.drawable.poster_placeholder, AutoSizeUtils.dp2px(mContext, 192), dataBean.labels);
            viewHolder_2.mTv.setText(dataBean.name);
            // Only the portrait card's title runs as a marquee.
            viewHolder_2.mTv.setMarqueeText(true);
        }
        // A new listener is set on every bind and replaces the one from the holder's earlier item.
        // It captures this bind's DataBean, so a recycled view opens the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof MainActivity) {
                    MainActivity ac = (MainActivity) activity;
                    // Routing order: a non-empty url wins and opens an activity by class name with
                    // the bean's request code. Otherwise isToplam chooses goToplam over goDetail,
                    // and both take the id. Outside MainActivity a click does nothing.
                    if (StringUtils.isNotEmpty(dataBean.url)) {
                        BaseActivity.goActByClassName(ac, dataBean.url, dataBean.getRequestCode());
                    } else if (!dataBean.isToplam()) {
                        ac.goDetail(dataBean.id);
                    } else {
                        ac.goToplam(dataBean.id);
                    }
                }
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }



    @Override
    public int getItemCount() {
        return data.size();
    }
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 1 and every other position gets type 2. For example, a list of 7
        // gives one type 1 item and six type 2 items.
        return position == 0 ? 1 : 2;
    }

    /**
     * Holder for the landscape card inflated from item_type_seven_in_item_h.
     */
    public class ViewHolder_1 extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final TextView typeTv;
        private final SimpleDraweeViewWithLabel mImg;

        public ViewHolder_1(@NonNull View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.img);
            typeTv = itemView.findViewById(R.id.typeTv);
            nameTv = itemView.findViewById(R.id.nameTv);
        }
    }

    /**
     * Holder for the portrait card inflated from item_type_seven_in_item_v. mTv is a UIText2,
     * which provides the setMarqueeText call used in onBindViewHolder.
     */
    public class ViewHolder_2 extends RecyclerView.ViewHolder {
        private final SimpleDraweeViewWithLabel mImg;
        private final UIText2 mTv;
        private final View mBox;

        public ViewHolder_2(@NonNull View itemView) {
            super(itemView);
            mBox = itemView.findViewById(R.id.mBox);
            mImg = itemView.findViewById(R.id.img);
            mTv = itemView.findViewById(R.id.tv);

        }
    }

}
