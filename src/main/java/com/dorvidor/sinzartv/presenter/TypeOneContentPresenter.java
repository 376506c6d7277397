/*
 * Leanback presenter for a banner row built on an UltraViewPager. onCreateViewHolder inflates
 * item_type_one_layout, and the ViewHolder wires the arrow boxes, the play area and the focus
 * highlights once. onBindViewHolder gives the pager a fresh HomeBannerAdapter filled from a
 * MainContentBean's data list, then configures scrolling and the dot indicator. The left and right
 * boxes page the banner, the play area shows the current page index in a toast, and focus on
 * either box or on the pager swaps the shared p_box background.
 */
package com.dorvidor.sinzartv.presenter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.Presenter;

import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.adapter.HomeBannerAdapter;
import com.dorvidor.sinzartv.bean.MainContentBean;
import com.dorvidor.widget.ScaleFrameLayout;
import com.tmall.ultraviewpager.UltraViewPager;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class TypeOneContentPresenter extends Presenter {
    private Context mContext;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View inflate = LayoutInflater.from(mContext)
                .inflate(R.layout.item_type_one_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Null and non-MainContentBean items return here, leaving the pager with whatever adapter
        // it already had.
        if(!(item instanceof MainContentBean)){
            return;
        }
        MainContentBean dataBean = (MainContentBean) item;
        if (dataBean == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        // A new adapter is made on every bind, so a rebound holder shows only the list from its
        // current item.
        HomeBannerAdapter adapter = new HomeBannerAdapter(null);
        adapter.setAppSliders(dataBean.data);
        //设置轮播是否可以左右划
        holder.mPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        holder.mPager.setAdapter(adapter);
        //设置多屏数量
        holder.mPager.setMultiScreen(1f);
        //设置无限轮播
        holder.mPager.setInfiniteLoop(false);
        //设置自动轮播及时间
        holder.mPager.setAutoScroll(5000);
        // initIndicator has to run before getIndicator is configured below, and build on the last
        // line comes after every setter so that the indicator is drawn with all of them.
        holder.mPager.initIndicator();

        // Spacing, margin and radius are given in dp and converted to pixels through the
        // application context, so they do not depend on mContext.
        holder.mPager.getIndicator()
                .setIndicatorPadding(AutoSizeUtils.dp2px(App.getInstance(), 3))//设置轮播的大小点的间距
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(ContextCompat.getColor(App.getInstance(), R.color.colorBlue))
                .setNormalColor(ContextCompat.getColor(App.getInstance(), R.color.white))
                .setMargin(0, 0, 0, AutoSizeUtils.dp2px(App.getInstance(), 10))
                .setRadius(AutoSizeUtils.dp2px(App.getInstance(), 3));
        // Places the dots at the bottom centre; this call sits outside the chain but still comes
        // before build.
        holder.mPager.getIndicator().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        holder.mPager.getIndicator().build();
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    public static class ViewHolder extends Presenter.ViewHolder {

        /**
         * The pager that the click and focus listeners below act on; onBindViewHolder replaces its
         * adapter on each bind.
         */
        private final UltraViewPager mPager;

        public ViewHolder(View view) {
            super(view);

            mPager = view.findViewById(R.id.bannerPager);
            // p_box is the shared frame whose background all three focus listeners switch between
            // the selected and the normal drawable.
            View p_box = view.findViewById(R.id.p_box);
            ScaleFrameLayout leftBox = view.findViewById(R.id.leftBox);
            ImageView leftImg = view.findViewById(R.id.leftImg);
            ScaleFrameLayout rightBox = view.findViewById(R.id.rightBox);
            ImageView rightImg = view.findViewById(R.id.rightImg);
            View cl_play = view.findViewById(R.id.cl_play);
            leftBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left box moves the banner one page back, and the right box below moves
                    // it one page forward.
                    mPager.scrollLastPage();
                }
            });
            rightBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.scrollNextPage();
                }
            });
            cl_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the pager's current item position as text, for example "0" on the
                    // first banner.
                    int currentItem = mPager.getCurrentItem();
                    Toast.makeText(App.getInstance(), "" + currentItem, Toast.LENGTH_SHORT).show();
                }
            });
            leftBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // A focused arrow is tinted black and an unfocused one white, and p_box takes
                    // the selected background while the box has focus.
                    leftImg.setColorFilter(ContextCompat.getColor(App.getInstance(), hasFocus ? R.color.colorBlack : R.color.white));
                    p_box.setBackground(ContextCompat.getDrawable(App.getInstance(), hasFocus ? R.drawable.banner_select_icon_bg : R.drawable.banner_normal_icon_bg));
                }
            });
            rightBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    rightImg.setColorFilter(ContextCompat.getColor(App.getInstance(), hasFocus ? R.color.colorBlack : R.color.white));
                    p_box.setBackground(ContextCompat.getDrawable(App.getInstance(), hasFocus ? R.drawable.banner_select_icon_bg : R.drawable.banner_normal_icon_bg));
                }
            });
            // Each of the three listeners writes p_box, so its background reflects whichever of
            // these views reported a focus change last.
            mPager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    p_box.setBackground(ContextCompat.getDrawable(App.getInstance(), hasFocus ? R.drawable.banner_select_icon_bg : R.drawable.banner_normal_icon_bg));
                }
            });

        }
    }
}
