/*
 * A grid adapter that renders one tile per DataBean with a background image, an icon, a name, an
 * optional news-count badge and an optional one-time wave animation. spanCont sets both the grid's
 * column count and the background decode width. Badge counts are read through SPUtils under a key
 * built from today's date. The wave's shown-once state is persisted under "time_init" in the same
 * app_config store. Clicks route through MainActivity to a url screen, a detail page or a toplam
 * page, and detaching from the RecyclerView clears FrescoUtils' memory cache.
 */
package com.dorvidor.sinzartv.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.MainActivity;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.sinzartv.utils.DateTimeUtils;
import com.dorvidor.sinzartv.utils.GlideUtils;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.widget.utils.FrescoUtils;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.apache.commons.lang3.StringUtils;

public class HomeContent13GridAdapter extends HomeContent13GridAdapterKt {

    private List<DataBean> data;
    private Activity activity;
    private int spanCont;
    private FrescoUtils frescoUtils;

    /**
     * The listener receives the badge TextView each time a "today" tile is bound.
     */
    private OnNewsCountViewBindListener onNewsCountViewBindListener;

    public void setOnNewsCountViewBindListener(OnNewsCountViewBindListener onNewsCountViewBindListener) {
        this.onNewsCountViewBindListener = onNewsCountViewBindListener;
    }

    public HomeContent13GridAdapter(Activity activity, List<DataBean> data, int spanCont, FrescoUtils frescoUtils) {
        this.activity = activity;
        this.data = data;
        this.spanCont = spanCont;
        this.frescoUtils = frescoUtils;
    }

    private Context mContext;

    @NonNull
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The column count comes from the caller, with 20dp gaps and a 20dp bottom margin.
        GridLayoutHelper helper = new GridLayoutHelper(spanCont);
        helper.setAutoExpand(false);
        helper.setHGap(AutoSizeUtils.dp2px(App.getInstance(), 20));
        helper.setVGap(AutoSizeUtils.dp2px(App.getInstance(), 20));
        helper.setMarginBottom(AutoSizeUtils.dp2px(App.getInstance(), 20));
        return helper;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The context is cached for SPUtils reads during binding and is checked again in the
        // delayed wave task.
        mContext = context;
        View root = LayoutInflater.from(context).inflate(R.layout.item_type_13_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        initView(holder);
        final DataBean bean = data.get(position);
        // A positive local resource id wins over the URL. Otherwise src1 is loaded with Glide at
        // 1920 / spanCont pixels wide, so four columns give a width of 480.
        if (bean.srcRes1 > 0) {
            holder.bgImg.setImageResource(bean.srcRes1);
        } else {
            GlideUtils.load(holder.bgImg, bean.src1,0, 1920 / spanCont);
        }
        if (bean.srcRes2 > 0) {
            // The icon follows the same rule: a positive srcRes2 resource wins, otherwise src2 is
            // loaded through Glide.
            holder.iconImg.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), bean.srcRes2));
        } else {
            GlideUtils.load(holder.iconImg, bean.src2);
        }
        // A url holding "type=today" marks the tile even if the flag is unset; url may be
        // null here.
        if (bean.isToday || StringUtils.contains(bean.url, "type=today")) {
            // The key is "today_news_count_" plus today's date string, so counts stored for
            // earlier days are not read. A missing key reads as 0.
            int count = SPUtils.getInt(mContext, "app_config", String.format("today_news_count_%s", DateTimeUtils.Companion.getTodayStr()),0);
            holder.badgeTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            // A zero count hides the badge and still sets its text to "0".
            holder.badgeTv.setText(count > 0 ? String.valueOf(count) : "0");
            if (onNewsCountViewBindListener != null) {
                onNewsCountViewBindListener.onBindView(holder.badgeTv);
            }
        } else {
            holder.badgeTv.setVisibility(View.GONE);
        }
        if (bean.isTimeMachine || StringUtils.contains(bean.url, "type=timeMachine")) {
            // The wave animation is shown only once, then fades out after a delay
            if (!SPUtils.getBoolean(mContext, "app_config", "time_init", false)) {
                // Both the bean flag and the stored time_init flag are set before the wave is
                // shown, so any later bind of this tile hides the wave.
                bean.isTimeMachine = false;
                SPUtils.saveBoolean(mContext, "app_config", "time_init", true);
                holder.waveView.setVisibility(View.VISIBLE);
                // After 5000 ms the animation is limited to one more repeat, faded to alpha 0 over
                // 200 ms and then set to GONE. Exceptions in these steps are caught and ignored.
                holder.waveView.postDelayed(() -> {
                    if (mContext == null) {return;}
                    try {
                        holder.waveView.setRepeatCount(1);
                        ViewAnimator.animate(holder.waveView)
                                .alpha(0)
                                .duration(200)
                                .onStop(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        try {holder.waveView.setVisibility(View.GONE);} catch (Exception ee) {}
                                    }
                                })
                                .start();
                    } catch (Exception e) {}
                }, 5000);
            } else {
                holder.waveView.setVisibility(View.GONE);
            }
        } else {
            // The wave is explicitly hidden on non-matching tiles, so a recycled holder does not
            // keep a wave from an earlier bind.
            holder.waveView.setVisibility(View.GONE);
        }
        holder.text.setText(bean.name);
        holder.itemView.setOnClickListener((View view) -> {
            // The cast assumes the host is a MainActivity. A non-empty url opens the named screen
            // with the bean's request code, otherwise goDetail or goToplam opens depending on
            // isToplam.
            MainActivity mainActivity = (MainActivity) activity;
            if (StringUtils.isNotEmpty(bean.url)) {
                BaseActivity.goActByClassName(mainActivity, bean.url, bean.getRequestCode());
            } else if (!bean.isToplam()) {
                mainActivity.goDetail(bean.id);
            } else {
                mainActivity.goToplam(bean.id);
            }
        });
        // The tile's view id is overwritten with the current bean's id on every bind.
        holder.itemView.setId(bean.id);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // The FrescoUtils instance is whatever the caller passed, so it is checked for null before
        // its memory cache is cleared.
        if (frescoUtils != null) {
            frescoUtils.tryClearMemoryCache();
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // The count is the list size, so the list passed to the constructor must be non-null.
        return data.size();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        clearImageMemory(holder);
        super.onViewRecycled(holder);
    }

    private void clearImageMemory(ViewHolder holder) {}

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatImageView bgImg;
        private final AppCompatImageView iconImg;
        private final TextView text;
        private final LottieAnimationView waveView;
        private final TextView badgeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            bgImg = (AppCompatImageView) itemView.findViewById(R.id.bg_img);
            iconImg = (AppCompatImageView) itemView.findViewById(R.id.icon_img);
            text = (TextView) itemView.findViewById(R.id.text);
            waveView = (LottieAnimationView)itemView.findViewById(R.id.wave_v);
            badgeTv = (TextView)itemView.findViewById(R.id.badge_tv);
        }
    }
}
