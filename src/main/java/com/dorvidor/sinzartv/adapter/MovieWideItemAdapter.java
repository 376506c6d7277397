/*
 * Binds a list of DataBean items into wide movie cards inflated from movie_wide_item, filling the
 * image, name, tags, description, score, rank number and episode-progress line. setNewData
 * replaces the held list and addData extends it, and getItemCount treats a null list as empty.
 * Each card's container stores its DataBean and bind-time position as view tags. The adapter
 * itself is the one click and focus listener for every card, and it reads those tags back on
 * click. When showRate is set, focusing a card scales its rank label and shifts it toward the
 * start edge.
 */
package com.dorvidor.sinzartv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.SimpleDraweeViewWithLabel2;
import com.dorvidor.widget.utils.FrescoUtils;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class MovieWideItemAdapter extends RecyclerView.Adapter<MovieWideItemAdapter.ViewHolder> implements ScaleLinearLayout.OnMyFocusChangeListener, View.OnClickListener {

    private Context context;
    private FrescoUtils frescoUtils;
    private List<DataBean> dataBeanList;
    private OnItemClickListener onItemClickListener;
    /**
     * When true, binding makes the rank label visible and focus animates it; binding never hides
     * the label when false.
     */
    private boolean showRate = false;

    public MovieWideItemAdapter(Context context, FrescoUtils frescoUtils) {
        this.context = context;
        this.frescoUtils = frescoUtils;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.movie_wide_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Keeps the given reference rather than a copy, so later addData calls append into this same
     * list object; null is allowed and gives a count of 0.
     */
    public void setNewData(List<DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
        notifyDataSetChanged();
    }

    /**
     * Appends items; a null argument is ignored. When no list exists yet, the given list is
     * adopted and a full refresh follows.
     */
    public void addData(List<DataBean> dataBeanList) {
        if (dataBeanList == null) {
            return;
        }
        if (this.dataBeanList == null) {
            this.dataBeanList = dataBeanList;
            notifyDataSetChanged();
        } else {
            this.dataBeanList.addAll(dataBeanList);
            // The new items now sit at the end, so the range starts at the new size minus the
            // added count: 10 held plus 5 added gives size 15, so insertion is reported at 10 with
            // count 5.
            notifyItemRangeInserted(this.dataBeanList.size() - dataBeanList.size(), dataBeanList.size());
            compatibilityDataSizeChanged(dataBeanList.size());
        }
    }

    /**
     * Sizes are equal only when the list was empty before the append, for example 0 held plus 3
     * added gives 3 == 3. In that case a full refresh follows the range insert.
     */
    private void compatibilityDataSizeChanged(int size) {
        final int dataSize = dataBeanList == null ? 0 : dataBeanList.size();
        if (dataSize == size) {
            notifyDataSetChanged();
        }
    }

    @SuppressLint({"ResourceAsColor"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // On low-SDK devices sizes are forced in code on every bind: item height 114dp, image
        // width 180dp, container height 100dp, and text sizes in px. The rank text size is
        // converted with dp2px, while the other texts use sp2px.
        if (App.getInstance().isLowSdk()) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = AutoSizeUtils.dp2px(context, 114);
            holder.itemView.setLayoutParams(layoutParams);
        }
        DataBean dataBean = dataBeanList.get(position);
        frescoUtils._load(holder.img, dataBean.h_pos, 0, AutoSizeUtils.dp2px(context, 160), dataBean.labels);
        if (App.getInstance().isLowSdk()) {
            ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
            layoutParams.width = AutoSizeUtils.dp2px(context, 180);
            holder.img.setLayoutParams(layoutParams);
        }
        holder.name.setText(dataBean.name);
        holder.tags.setText(dataBean.cat_infos);
        // Two ideographic (full-width) spaces are prepended to indent the description's first
        // line.
        holder.desc.setText("　　" + dataBean.detail);
        holder.score.setText(dataBean.score);
        // Rank is one-based, so position 0 shows 1.
        holder.rate.setText(String.valueOf(position + 1));
        //补丁
        if (App.getInstance().isLowSdk()) {
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(context, 16));
            holder.tags.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(context, 8));
            holder.score.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(context, 14));
            holder.rate.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(context, 30));
            holder.desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(context, 10));
            holder.nowetKisim.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(context, 12));
        }

        if (showRate) {
            holder.rate.setVisibility(View.VISIBLE);
        }
        // The listener and tags are reset on every bind because holders are recycled; the index
        // tag is the position at bind time.
        holder.container.setMyFocusChangeListener(this);
        holder.itemView.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        holder.container.setTag(R.id.value, dataBean);
        holder.container.setTag(R.id.index, position);
        holder.container.setOnClickListener(this);

        if (App.getInstance().isLowSdk()) {
            ViewGroup.LayoutParams layoutParams = holder.container.getLayoutParams();
            layoutParams.height = AutoSizeUtils.dp2px(context, 100);
            holder.container.setLayoutParams(layoutParams);
        }

        // Episode line: with max_set 20 and cur_set 20, tv_qisimtamam is formatted with 20; with
        // max_set 20 and cur_set 12, tv_nowet_kisim is formatted with (20, 12). Both results are
        // parsed as HTML. When max_set is 1 or less, the line is hidden.
        int max_set = dataBean.max_set;
        int cur_set = dataBean.cur_set;
        if (max_set > 1) {
            if (max_set == cur_set) {
                holder.nowetKisim.setText(Html.fromHtml(String.format(LangManager.getString(R.string.tv_qisimtamam), max_set)));
            } else {
                holder.nowetKisim.setText(Html.fromHtml(String.format(LangManager.getString(R.string.tv_nowet_kisim), max_set, cur_set)));
            }
            holder.nowetKisim.setVisibility(View.VISIBLE);
        } else {
            holder.nowetKisim.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The casts rely on the tags set in onBindViewHolder; an untagged view would make the int
        // unboxing fail.
        int index = (int) v.getTag(R.id.index);
        DataBean dataBean = (DataBean) v.getTag(R.id.value);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(index, dataBean);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (showRate) {
            // The rank label is looked up in the subtree of the focused container's parent, so it
            // must live under that parent.
            TextView textView = ((View) v.getParent()).findViewById(R.id.rate);
            if (textView != null) {
                // Focused: scale 1.3 and move 30dp toward the start edge, which is -30dp in LTR
                // and +30dp in RTL. Unfocused: back to scale 1 and offset 0. Both run over 100ms.
                ViewAnimator.animate(textView)
                        .scale(hasFocus ? 1.3f : 1f).translationX((LangManager.getInstance().isRtl() ? 1 : -1 )* (hasFocus ? AutoSizeUtils.dp2px(context, 30) : 0))
                        .duration(100)
                        .start();
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeViewWithLabel2 img;

        private TextView name, score, desc, tags, rate,nowetKisim;

        private ScaleLinearLayout container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            score = itemView.findViewById(R.id.score);
            desc = itemView.findViewById(R.id.desc);
            tags = itemView.findViewById(R.id.tags);
            rate = itemView.findViewById(R.id.rate);
            container = itemView.findViewById(R.id.container);
            nowetKisim = itemView.findViewById(R.id.nowet_kisim);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setShowRate(boolean showRate) {
        this.showRate = showRate;
    }

    /**
     * Receives the bind-time position and the bound DataBean of the clicked card.
     */
    public interface OnItemClickListener {
        void onItemClick(int index, DataBean dataBean);
    }
}
