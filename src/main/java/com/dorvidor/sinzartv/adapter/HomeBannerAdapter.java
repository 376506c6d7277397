/*
 * A ViewPager adapter that turns a list of DataBean slides into banner pages, each inflated from
 * home_banner_item_lyt and filled with one image loaded through FrescoUtils. setAppSliders
 * supplies the list, and getCount reports its size. instantiateItem builds a page for a position
 * and attaches it to the pager's container, and destroyItem detaches that page and asks
 * FrescoUtils to clear memory cache for its view. Each page is keyed by its own view object.
 */
package com.dorvidor.sinzartv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.utils.FrescoUtils;

import java.util.List;

public class HomeBannerAdapter extends PagerAdapter {

    private FrescoUtils frescoUtils;
    /**
     * A null FrescoUtils is replaced by a fresh instance, so instantiateItem can call _load
     * without a null check.
     */
    public HomeBannerAdapter(FrescoUtils frescoUtils) {
        this.frescoUtils = frescoUtils;
        if (this.frescoUtils == null) {
            this.frescoUtils = new FrescoUtils();
        }
    }

    private List<DataBean> appSliders;
    /**
     * Only the list reference is stored, and the pager sees a changed count only after
     * notifyDataSetChanged is called.
     */
    public void setAppSliders(List<DataBean> appSliders) {
        this.appSliders = appSliders;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so instantiateItem is never asked for a position before a
        // list is set.
        if (this.appSliders == null) {
            return 0;
        }
        return this.appSliders.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.home_banner_item_lyt, container, false);
        SimpleDraweeViewWithLabel sdv = view.findViewById(R.id.img);
        DataBean data = appSliders.get(position);
        int screenWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;
        // A zero screen width is replaced by 1920, so the image load always gets a nonzero target
        // width.
        if (screenWidth == 0) {
            screenWidth = 1920;
        }
        frescoUtils._load(sdv, data.src1, R.drawable.poster_placeholder_land, screenWidth, data.labels);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast requires the root of
        // home_banner_item_lyt to be a LinearLayout.
        LinearLayout imageView = (LinearLayout) object;
        container.removeView(imageView);
        if (frescoUtils != null) {
            frescoUtils.tryClearMemoryCacheForView(imageView);
        }
    }

    private Click click;
    public void setOnPageClick(Click click) {
        this.click = click;
    }

    public interface Click {
        void click(int position);
    }

}
