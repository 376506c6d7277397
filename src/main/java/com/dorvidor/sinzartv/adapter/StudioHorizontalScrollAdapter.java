/*
 * Lays out the whole dataBeanList as one row of child views inside a single RecyclerView item
 * whose root view is a MainRecHorizontalScrollView. getItemCount reports one item whenever the
 * list is non-null, so onBindViewHolder builds every child in one pass, rebuilding from scratch on
 * each bind. Below API 21 each child is a Fresco-backed drawee layout at a fixed square size; from
 * API 21 it is a UiAnimBtn filled by Glide that also takes a colour from the loaded image. Every
 * child carries its bean, id, adapter and adapter position as tags, and clicks go to this adapter
 * as the listener. Recycling the row asks the Fresco helper to clear its memory cache.
 */
package com.dorvidor.sinzartv.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorvidor.sinzartv.GlideApp;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.view.UiAnimBtn;
import com.dorvidor.widget.BorderedRoundSimpleDraweeView;
import com.dorvidor.widget.MainRecHorizontalScrollView;
import com.dorvidor.widget.utils.FrescoUtils;
import com.dorvidor.widget.utils.FrescoUtilsKt;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class StudioHorizontalScrollAdapter extends BaseStudioItemAdapter<StudioHorizontalScrollAdapter.ViewHolder> {
    private int tbMargin;
    private int lrMargin;

    /**
     * The inherited fields baseActivity, dataBeanList and frescoUtils are set here; lrMargin is
     * the full gap wanted between neighbouring children and tbMargin the space above and below
     * each one.
     */
    public StudioHorizontalScrollAdapter(BaseActivity baseActivity, List<DataBean> dataBeanList, FrescoUtils frescoUtils, int lrMargin, int tbMargin) {
        this.baseActivity = baseActivity;
        this.dataBeanList = dataBeanList;
        this.frescoUtils = frescoUtils;
        this.lrMargin = lrMargin;
        this.tbMargin = tbMargin;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper linearLayoutHelper = new SingleLayoutHelper();
        return linearLayoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(baseActivity).inflate(R.layout.item_type_studio_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Children are inflated anew on every bind, so old ones must be removed first or a rebind
        // would append a second copy of the whole row.
        holder.childParent.removeAllViews();
        for (int i = 0; i < dataBeanList.size(); i++) {
            final DataBean dataBean = dataBeanList.get(i);
            // The SDK check picks both the child layout and the image pipeline for this child.
            boolean useCompat = Build.VERSION.SDK_INT < 21;
            int filePlaceLayout;
            View view;
            LinearLayout.LayoutParams lp;
            if (useCompat) {
                filePlaceLayout = R.layout.item_type_studio_layout_item_old;
                view = LayoutInflater.from(baseActivity).inflate(filePlaceLayout, holder.childParent, false);
                view.setId(R.id.studio_child_view);
                int dp120 = AutoSizeUtils.dp2px(baseActivity, 120);
                // Below API 21 the child is a square of 120dp on each side.
                lp = new LinearLayout.LayoutParams(dp120, dp120);
            } else {
                filePlaceLayout = R.layout.item_type_studio_layout_item;
                view = LayoutInflater.from(baseActivity).inflate(filePlaceLayout, holder.childParent, false);
                view.setId(R.id.studio_child_view);
                int dp120 = AutoSizeUtils.dp2px(baseActivity, 120);
                // From API 21 the width stays 120dp but the height follows the inflated content.
                lp = new LinearLayout.LayoutParams(dp120, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (useCompat) {
                // Despite its name this holds the 120dp pixel size, the same as the child width,
                // and is passed to the Fresco loader and the image view as the icon width.
                int dp45 = AutoSizeUtils.dp2px(baseActivity, 120);

                String url = Constants.getUrl(baseActivity, dataBean.icon);
                BorderedRoundSimpleDraweeView img = (BorderedRoundSimpleDraweeView) view.findViewById(R.id.img);
                frescoUtils._load(img, url, 0, dp45);
                img.setFrescoUtils(frescoUtils);
                img.setIconWidth(dp45);
                img.setUrl(url);
            } else {
                // On the API 21+ path the root of the inflated layout is itself the UiAnimBtn, and
                // its image view is looked up by R.id.img.
                UiAnimBtn uiAnimBtn = (UiAnimBtn) view;
                uiAnimBtn.reset();
                GlideApp.with(uiAnimBtn.getContext()).load(Constants.getUrl(uiAnimBtn.getContext(), dataBean.icon)).transition(DrawableTransitionOptions.withCrossFade()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (uiAnimBtn != null && resource != null) {
                            uiAnimBtn.extractAndApplyColor(resource);
                            return false;
                        }
                        return true;
                    }
                }).into((ImageView) uiAnimBtn.findViewById(R.id.img));
            }

            // Margins split lrMargin between neighbours so two adjacent children end up lrMargin
            // apart, while the outer edges get none. With lrMargin 20 the first child is (0,10),
            // middle ones (10,10) and the last (10,0), giving 20px gaps; an odd value such as 15
            // gives 7 per side and a 14px gap. A single-item list takes the first branch, so it
            // keeps a right margin of lrMargin/2.
            if (i == 0) {
                lp.setMargins(0, tbMargin, lrMargin / 2, tbMargin);
            } else if (i == dataBeanList.size() - 1) {
                lp.setMargins(lrMargin / 2, tbMargin, 0, tbMargin);
            } else {
                lp.setMargins(lrMargin / 2, tbMargin, lrMargin / 2, tbMargin);
            }
            view.setTag(R.id.value, dataBean);
            view.setOnClickListener(this);
            view.setTag(R.id.id, dataBean.id);
            view.setTag(R.id.adapter, this);
            // The stored position is this adapter's item position, not the child index i; the
            // individual child is identified by its bean and id tags.
            view.setTag(R.id.position, position);
            holder.childParent.addView(view, lp);
        }
    }

    /**
     * Returns the BitmapDrawable's own bitmap as is; any other drawable is drawn into a new
     * ARGB_8888 bitmap at its intrinsic size, so a drawable reporting a width or height of zero or
     * -1 makes Bitmap.createBitmap throw.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

    }

    @Override
    public int getItemCount() {
        // The whole list is one RecyclerView item; a null list shows nothing, while an empty list
        // still yields one empty row.
        return dataBeanList != null ? 1 : 0;
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        FrescoUtilsKt.Companion.tryClearMemoryCache();
        super.onViewRecycled(holder);
    }

    /**
     * itemView is the horizontal scroll view itself, and childParent is the LinearLayout inside it
     * that receives the inflated children.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private MainRecHorizontalScrollView scrollParent;
        private LinearLayout childParent;

        public ViewHolder(View itemView) {
            super(itemView);
            childParent = (LinearLayout) itemView.findViewById(R.id.child_parent);
            scrollParent = (MainRecHorizontalScrollView) itemView;
        }
    }
}
