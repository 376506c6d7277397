/*
 * Feeds a three-column vlayout grid section with match cards built from FIFAItemBean rows. Callers
 * load data through setNewData, append it through addItems and empty it through clear.
 * onBindViewHolder then shows or hides each part of a card depending on which bean fields are
 * filled, and uses LangManager to mirror the team order and the quote icon for right-to-left
 * languages. Every bound card stores its bean as a view tag and shares this adapter as its click
 * listener. onClick reads the bean back from the tag and hands it to the registered
 * OnItemClickListener, or else opens the bean's url through BaseActivity.
 */
package com.dorvidor.sinzartv.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.dorvidor.bean.AppConfig;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.bean.FIFAItemBean;
import com.dorvidor.sinzartv.config.AppConfigUtils;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.widget.UIText;
import com.dorvidor.widget.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.apache.commons.lang3.StringUtils;

public class FifaListAdapter extends DelegateAdapter.Adapter<FifaListAdapter.ViewHolder> implements View.OnClickListener {
    private FrescoUtils frescoUtils;
    /**
     * Column count handed to the GridLayoutHelper in onCreateLayoutHelper.
     */
    public static final int SPAN_COUNT = 3;
    private List<FIFAItemBean> fifaItemBeanList;
    private OnItemClickListener onItemClickListener;
    /**
     * Read once in the constructor. Its LABELS map decides which label badge each card shows, and
     * a null config hides every badge.
     */
    private AppConfig appConfig;
    private BaseActivity baseActivity;
    /**
     * The view bound at position 0, exposed through getFirstViewItem; it stays null until that
     * position has been bound.
     */
    private View firstViewItem;

    public FifaListAdapter(BaseActivity baseActivity, FrescoUtils frescoUtils) {
        this.frescoUtils = frescoUtils;
        this.baseActivity=baseActivity;
        appConfig= AppConfigUtils.getInstance(baseActivity).getConfig();
    }

    /**
     * A null list is ignored, so the previous data stays. The new list is kept by reference, not
     * copied. The whole data set is notified as changed, so the row count always matches the
     * new list.
     */
    public void setNewData(List<FIFAItemBean> fifaItemBeanList) {
        if (fifaItemBeanList == null) {
            return;
        }
        this.fifaItemBeanList = fifaItemBeanList;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place, so setNewData must have supplied a list first; a null
     * argument is ignored. The inserted range starts at the old size: with 6 rows and 3 new items
     * the list grows to 9, and rows 6 to 8 are announced.
     */
    public void addItems(List<FIFAItemBean> movieItemBeanList) {
        if(movieItemBeanList==null) {
            return;
        }
        this.fifaItemBeanList.addAll(movieItemBeanList);
        notifyItemRangeInserted(fifaItemBeanList.size()-movieItemBeanList.size(), movieItemBeanList.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fifa, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FIFAItemBean fifaItemBean = fifaItemBeanList.get(position);
        // Set on every bind because a recycled view may have been laid out under a different
        // language direction.
        holder.itemView.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        //背景图
        if(TextUtils.isEmpty(fifaItemBean.bk_logo)) {
            holder.poster.setVisibility(View.GONE);
        }else {
            holder.poster.setVisibility(View.VISIBLE);
            frescoUtils._load(holder.poster, fifaItemBean.bk_logo, 320);
        }
        //标签
        if(TextUtils.isEmpty(fifaItemBean.labels)) {
            holder.clabel.setVisibility(View.GONE);
        }else {
            // A badge appears only when the config, its LABELS map and a matching key all exist.
            // isUg picks getSrc and any other language picks getSrc_zh, and Constants.getUrl turns
            // the result into the address to load.
            if(appConfig!=null&&appConfig.getLABELS()!=null) {
                if (appConfig.getLABELS().containsKey(fifaItemBean.labels)) {
                    holder.clabel.setVisibility(View.VISIBLE);
                    AppConfig.LabelItem labelItem = appConfig.getLABELS().get(fifaItemBean.labels);
                    String imgurl = Constants.getUrl(holder.clabel.getContext(), LangManager.getInstance().isUg() ? labelItem.getSrc() : labelItem.getSrc_zh());
                    frescoUtils._load(holder.clabel, imgurl, 0, 0);
                } else {
                    holder.clabel.setVisibility(View.GONE);
                }
            }else {
                holder.clabel.setVisibility(View.GONE);
            }
        }
        //主客队标
        if(TextUtils.isEmpty(fifaItemBean.team_A_logo)||TextUtils.isEmpty(fifaItemBean.team_B_logo)) {
            holder.teamALogo.setVisibility(View.GONE);
            holder.teamBLogo.setVisibility(View.GONE);
        }else {
            holder.teamALogo.setVisibility(View.VISIBLE);
            holder.teamBLogo.setVisibility(View.VISIBLE);
            frescoUtils._load(holder.teamALogo, fifaItemBean.team_A_logo);
            frescoUtils._load(holder.teamBLogo, fifaItemBean.team_B_logo);
        }
        //主客队名
        if(TextUtils.isEmpty(fifaItemBean.team_A_name)||TextUtils.isEmpty(fifaItemBean.team_B_name)) {
            holder.teamAName.setVisibility(View.GONE);
            holder.teamBName.setVisibility(View.GONE);
        }else {
            holder.teamAName.setVisibility(View.VISIBLE);
            holder.teamBName.setVisibility(View.VISIBLE);
            holder.teamAName.setText(fifaItemBean.team_A_name);
            holder.teamBName.setText(fifaItemBean.team_B_name);
        }
        //球队
        if(TextUtils.isEmpty(fifaItemBean.team_A_name)||TextUtils.isEmpty(fifaItemBean.team_B_name)) {
            holder.title.setVisibility(View.GONE);
        }else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setTextDirection(LangManager.getInstance().getTextDirection());
            // In right-to-left mode the order is swapped: names A = X and B = Y give "Y VS X"
            // instead of "X VS Y".
            if(LangManager.getInstance().isRtl()) {
                holder.title.setText(fifaItemBean.team_B_name+" VS "+fifaItemBean.team_A_name);
            }else {
                holder.title.setText(fifaItemBean.team_A_name+" VS "+fifaItemBean.team_B_name);
            }
            holder.title.requestLayout();
        }
        if(TextUtils.isEmpty(fifaItemBean.match_title)) {
            holder.matchTitle.setVisibility(View.GONE);
        }else {
            holder.matchTitle.setVisibility(View.VISIBLE);
            holder.matchTitle.setTextDirection(LangManager.getInstance().getTextDirection());
            holder.matchTitle.setText(fifaItemBean.match_title);
            // The quote icon is a different resource for each direction and sits on the leading
            // side: on the left in left-to-right mode and on the right in right-to-left mode.
            Drawable drawable=ContextCompat.getDrawable(holder.matchTitle.getContext(),LangManager.getInstance().isRtl()?R.drawable.ic_quote_opening:R.mipmap.ic_quote_left);
            if(!LangManager.getInstance().isRtl()) {
                holder.matchTitle.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            }else {
                holder.matchTitle.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
            }
        }
        if(TextUtils.isEmpty(fifaItemBean.start_bg_time)) {
            holder.subTitle.setVisibility(View.GONE);
        }else {
            holder.subTitle.setVisibility(View.VISIBLE);
            holder.subTitle.setText(fifaItemBean.start_bg_time);
        }
        // A non-empty end_play drives both this status text and the score block below. With
        // end_play set, the status uses R.string.jieshu and fs_A and fs_B are shown; otherwise the
        // status uses R.string.koriman and both scores are hidden.
        if(!TextUtils.isEmpty(fifaItemBean.end_play)) {
            holder.statusText.setText(LangManager.getString(R.string.jieshu));
        }else {
            holder.statusText.setText(LangManager.getString(R.string.koriman));
        }
        // The selected state follows is_open == 1 alone, and any other value clears it, so a
        // recycled view never keeps an old selection.
        if(fifaItemBean.is_open==1) {
            holder.statusText.setSelected(true);
        }else {
            holder.statusText.setSelected(false);
        }
        if(!TextUtils.isEmpty(fifaItemBean.end_play)) {
            holder.fsA.setVisibility(View.VISIBLE);
            holder.fsB.setVisibility(View.VISIBLE);
            holder.fsA.setText(String.valueOf(fifaItemBean.fs_A));
            holder.fsB.setText(String.valueOf(fifaItemBean.fs_B));
        }else {
            holder.fsA.setVisibility(View.GONE);
            holder.fsB.setVisibility(View.GONE);
        }
        // The bean reaches onClick through this tag, and the one shared listener means no new
        // listener object is created per bind.
        holder.itemView.setTag(R.id.value, fifaItemBean);
        holder.itemView.setOnClickListener(this);
        // Only a bind at position 0 updates the field; binds at other positions leave it
        // unchanged.
        if (position == 0) {
            this.firstViewItem = holder.itemView;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Lays out SPAN_COUNT columns with 20 dp horizontal and vertical gaps and a 20 dp bottom
        // margin, each converted to pixels for this activity. Auto-expand is off, so a short last
        // row is not stretched to fill the width.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(SPAN_COUNT);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setHGap(AutoSizeUtils.dp2px(baseActivity, 20));
        gridLayoutHelper.setVGap(AutoSizeUtils.dp2px(baseActivity, 20));
        gridLayoutHelper.setMarginBottom(AutoSizeUtils.dp2px(baseActivity, 20));
        return gridLayoutHelper;
    }

    @Override
    public void onClick(View v) {
        // Every view bound by this adapter carries its bean under R.id.value, set in
        // onBindViewHolder.
        FIFAItemBean fifaItemBean = (FIFAItemBean) v.getTag(R.id.value);
        // A registered listener takes over entirely. The url fallback runs only when no listener
        // is set, and an empty url does nothing.
        if(onItemClickListener!=null) {
            onItemClickListener.onItemClick(fifaItemBean);
        }else {
            if(StringUtils.isNotEmpty(fifaItemBean.url)) {
                BaseActivity.goActByClassName(baseActivity, fifaItemBean.url, 0);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero before any list is set, so the adapter can be attached before data arrives.
        return fifaItemBeanList == null ? 0 : fifaItemBeanList.size();
    }

    /**
     * Empties the held list itself, which is the same list object the caller passed to setNewData.
     */
    public void clear() {
        if(fifaItemBeanList == null) {
            return;
        }
        fifaItemBeanList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Looks up each card view once, by id from R.layout.list_item_fifa, so binding does no view
     * searches.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView poster;
        private SimpleDraweeView clabel;
        private final SimpleDraweeView teamALogo;
        private final SimpleDraweeView teamBLogo;
        private final UIText title;
        private final TextView subTitle;
        private final UIText matchTitle;
        private final UIText teamAName;
        private final UIText teamBName;
        private LinearLayoutCompat titleContainer;
        private TextView statusText;
        private TextView fsA;
        private TextView fsB;

        public ViewHolder(View itemView) {
            super(itemView);
            poster=itemView.findViewById(R.id.poster);
            teamALogo=itemView.findViewById(R.id.team_a_logo);
            teamBLogo=itemView.findViewById(R.id.team_b_logo);
            title=itemView.findViewById(R.id.title);
            subTitle=itemView.findViewById(R.id.sub_title);
            matchTitle=itemView.findViewById(R.id.match_title);
            teamAName=itemView.findViewById(R.id.team_a_name);
            teamBName=itemView.findViewById(R.id.team_b_name);
            titleContainer=itemView.findViewById(R.id.title_container);
            statusText=itemView.findViewById(R.id.statusTv);
            fsA=itemView.findViewById(R.id.fs_a);
            fsB=itemView.findViewById(R.id.fs_b);
            clabel=itemView.findViewById(R.id.clabel);
        }
    }

    public View getFirstViewItem() {
        return firstViewItem;
    }


    /**
     * Replaces the default url navigation in onClick; passing null brings that navigation back.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(FIFAItemBean fifaItemBean);
    }
}
