/*
 * Shows DataBean items as wide movie cards of one item type (0, layout movie_wide_item_4_chat),
 * binding image, name, tags, score, years and an SVG rating icon looked up in the app config's
 * RATINGS map. When customAnimEnable is set, cards start transparent and the base adapter's
 * per-item animations are staggered by index. The first item's animation starts a runnable that
 * smooth-scrolls parentRecyclerView by 114dp every 300ms until the last item's animation ends, and
 * then moves focus to the last child of recyclerView. That scroll does nothing until both
 * RecyclerViews are supplied through their setters.
 */
package com.dorvidor.sinzartv.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvidor.bean.AppConfig;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.sinzartv.config.AppConfigUtils;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.svg.SvgSoftwareLayerSetter;
import com.dorvidor.widget.SimpleDraweeViewWithLabel2;
import com.dorvidor.widget.utils.FrescoUtils;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class MovieWideItemAdapter4Chat extends BaseMultiItemQuickAdapter<DataBean, BaseViewHolder> {

    private Context context;
    private FrescoUtils frescoUtils;

    private boolean customAnimEnable;

    private RecyclerView recyclerView;
    private RecyclerView parentRecyclerView;

    /**
     * Static, so all instances share it; it uses the looper of the thread that initializes the
     * class.
     */
    private static Handler handler = new Handler(Looper.myLooper());
    /**
     * One-shot latch set by the last item's animation end and never cleared, so later animation
     * runs neither restart the scroll nor report the end again.
     */
    private boolean onAnimationEnd;

    private AppConfig appConfig;

    public MovieWideItemAdapter4Chat(Context context, List<DataBean> data, FrescoUtils frescoUtils) {
        super(data);
        this.context = context;
        this.frescoUtils = frescoUtils;
        // Read once at construction and may be null; convert checks for null before using it.
        this.appConfig = AppConfigUtils.getInstance(context).getConfig();
        addItemType(0, R.layout.movie_wide_item_4_chat);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DataBean item) {
        //不被滑动影响
        if (!customAnimEnable) {
            // With custom animation off, any animation left on a recycled view is cancelled.
            helper.itemView.clearAnimation();
        }
        SimpleDraweeViewWithLabel2 img = (SimpleDraweeViewWithLabel2) helper.findView(R.id.img);

        frescoUtils._load(img, item.h_pos, 0, AutoSizeUtils.dp2px(context, 160), item.labels);
        helper.setText(R.id.name, item.name);
        helper.setText(R.id.tags, item.cat_infos);
        helper.setText(R.id.score, item.score);
        if (!TextUtils.isEmpty(item.years)){
            helper.setText(R.id.years, item.years);
        }
        else {
            // Cleared explicitly so a recycled view does not keep the previous item's years.
            helper.setText(R.id.years,  "");
        }
        // The rating icon loads only when the rating key exists. Otherwise the recycled typeIv
        // is cleared.
        if(appConfig != null && appConfig.getRATINGS()!=null
                && appConfig.getRATINGS().containsKey(String.valueOf(item.movieRating))){
            // The lookup key is the rating number as text, for example movieRating 3 gives "3".
            // The icon path is turned into a URL and loaded as an SVG PictureDrawable.
            AppConfig.RatingItem ratingItem = appConfig.getRATINGS().get(String.valueOf(item.movieRating)) ;
            String icon = Constants.getUrl(context, ratingItem.getIcon());
            AppCompatImageView typeIv = (AppCompatImageView)helper.findView(R.id.typeIv);
            Glide.with(context)
                    .as(PictureDrawable.class)
                    .listener(new SvgSoftwareLayerSetter())
                    .load(icon)
                    .into(typeIv);
        } else {
            Glide.with(context).clear((View) helper.getView(R.id.typeIv));
        }
        helper.itemView.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        // The bind-time position is stored in the tags and captured by the click handler below.
        int pos = helper.getLayoutPosition();
        helper.itemView.setTag(R.id.value, item);
        helper.itemView.setTag(R.id.index, pos);
        // Cards start fully transparent when custom animation is on; otherwise alpha is reset to 1
        // for recycled views.
        helper.itemView.setAlpha(customAnimEnable ? .0F : 1F);

        View container = helper.findView(R.id.chatMovieItem);
        container.setTag(R.id.value, item);
        container.setTag(R.id.index, pos);
        // The click reports the captured position and item, not the tags.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChatMovieItemClickListener != null) {
                    onChatMovieItemClickListener.onItemClick(pos, item);
                }
            }
        });
    }

    @Override
    protected void startAnim(Animator anim, int index) {
        MyLogger.printStr("anim enable---" + customAnimEnable);
        if (!customAnimEnable) return;
        MyLogger.printStr("hello im coming");
        anim.setDuration(300);
        // Stagger: each item waits index × 300ms, so index 0 starts at once and index 2 starts
        // after 600ms.
        anim.setStartDelay(index * anim.getDuration());
        // Only the item at the last data index gets the end listener, and the latch makes it
        // report at most once.
        if (index == getData().size() - 1) {
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (onAnimationEnd) return;
                    onAnimationEnd = true;
                    if (onAnimationListener != null) {
                        onAnimationListener.onAnimationEnd();
                    }
                }
            });
        }
        // Fires for every item animation that starts, not only the first.
        if (onAnimationListener != null) {
            onAnimationListener.oAnimationStart();
        }
        // Only the first item's animation starts the scroll loop, and only while the latch is
        // unset.
        if (index == 0 && !onAnimationEnd) {
            handler.post(scrollToBottom);
        }
        super.startAnim(anim, index);
    }

    /**
     * Returns early if recyclerView is missing or detached, if there is no context, or if there is
     * no parent list. Otherwise it scrolls 114dp and reposts itself after 300ms while the latch is
     * unset. Once the latch is set, it does one last scroll and focuses the last visible child
     * instead of reposting. Exceptions are printed and stop the loop.
     */
    private Runnable scrollToBottom = new Runnable() {
        @Override
        public void run() {
            if (recyclerView == null || !recyclerView.isAttachedToWindow()) {
                return;
            }
            if (getContext() == null) {
                return;
            }
            if (parentRecyclerView == null) {
                return;
            }
            try {
                parentRecyclerView.smoothScrollBy(0, AutoSizeUtils.dp2px(getContext(), 114));
                if (!onAnimationEnd) {
                    handler.postDelayed(this, 300);
                } else {
                    if (recyclerView == null || recyclerView.getChildCount() <= 0) {
                        return;
                    }
                    recyclerView.getChildAt(recyclerView.getChildCount() - 1).requestFocus();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public boolean isCustomAnimEnable() {
        return customAnimEnable;
    }

    public void setCustomAnimEnable(boolean customAnimEnable) {
        this.customAnimEnable = customAnimEnable;
    }

    private OnAnimationListener onAnimationListener;

    public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
        this.onAnimationListener = onAnimationListener;
    }

    private OnChatMovieItemClickListener onChatMovieItemClickListener;

    public void setOnItemClickListener(OnChatMovieItemClickListener onChatMovieItemClickListener) {
        this.onChatMovieItemClickListener = onChatMovieItemClickListener;
    }

    public interface OnChatMovieItemClickListener {
        void onItemClick(int pos, DataBean dataBean);
    }

    public void setParentRecyclerView(RecyclerView parentRecyclerView) {
        this.parentRecyclerView = parentRecyclerView;
    }

    public interface OnAnimationListener {

        void oAnimationStart();

        void onAnimationEnd();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
