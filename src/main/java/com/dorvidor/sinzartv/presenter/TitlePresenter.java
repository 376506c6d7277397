/*
 * Binds tab entries (TabBean) to leanback tab cells, showing a network image, a local drawable
 * image or plain text, and swaps each cell's image between its normal and selected form as focus
 * moves. onBindViewHolder stores the bean on the root view under R.id.extra and registers the
 * presenter as that view's focus listener. onFocusChange later reads the bean back to pick which
 * image to load. One lastFocusedView is shared across all cells, so the previously focused tab can
 * be unselected and restored when another tab gains focus, and each focus gain or loss is reported
 * to the MainActivity passed in.
 */
package com.dorvidor.sinzartv.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.MainActivity;
import com.dorvidor.sinzartv.bean.TabBean;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.ScaleRoundFrameLayout;
import com.dorvidor.widget.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class TitlePresenter extends Presenter implements View.OnFocusChangeListener, ScaleLinearLayout.OnMyFocusChangeListener {
    /**
     * The tab that most recently gained focus; null until the first focus gain, then used to
     * unselect that tab and restore its normal image when focus moves elsewhere.
     */
    private View lastFocusedView;
    private FrescoUtils frescoUtils;
    private MainActivity mainActivity;

    public TitlePresenter(MainActivity ac) {
        mainActivity = ac;
        frescoUtils = new FrescoUtils();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false so the row container attaches the view itself; the
        // layout's root must be a ScaleRoundFrameLayout, because DefViewHolder casts it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_tab, parent, false);
        return new DefViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        // Items of any other type leave the recycled view untouched.
        if (item instanceof TabBean) {
            DefViewHolder holder = (DefViewHolder) viewHolder;
            Context context = holder.rootView.getContext();
            if (App.getInstance().isLowSdk()) {
                //低版本设备固定高度
                ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
                layoutParams.height = AutoSizeUtils.dp2px(context,30);
                holder.rootView.setLayoutParams(layoutParams);
            }

            TabBean bean = (TabBean) item;
            // Precedence is a non-empty network URL, then a positive local resource id, then text;
            // a bean with both img and imgRes set still loads img.
            if (!TextUtils.isEmpty(bean.img)) {//网络的背景图
                // img is the unfocused image; img_s is fetched ahead of time here so that
                // onFocusChange can switch to it when the tab gains focus.
                frescoUtils._load(holder.mTvMainImg, bean.img);
                //缓存选中的图片
                frescoUtils.preload(bean.img_s, holder.mTvMainImg.getContext());
                holder.mTvMainTitle.setVisibility(View.GONE);
                holder.mTvMainImg.setVisibility(View.VISIBLE);
            }else if(bean.imgRes > 0){//本地的背景图
                frescoUtils._load(holder.mTvMainImg, bean.imgRes);
                holder.mTvMainTitle.setVisibility(View.GONE);
                holder.mTvMainImg.setVisibility(View.VISIBLE);
            }else{
                holder.mTvMainTitle.setText(bean.text);
                holder.mTvMainTitle.setVisibility(View.VISIBLE);
                //低版本设备固定字号
                if(App.getInstance().isLowSdk()){
                    holder.mTvMainTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,AutoSizeUtils.sp2px(context, 16));
                }
                holder.mTvMainImg.setVisibility(View.GONE);
            }

            //设置名字标识
            if(!TextUtils.isEmpty(bean.text)){
                // The text tag is set only when text is present, and cleared otherwise, so a
                // recycled view does not carry the tag from an earlier bean.
                holder.rootView.setTag(R.id.command_text,bean.text);
            }else{
                holder.rootView.setTag(R.id.command_text,null);
            }
            // All tab roots share this one id, so the id marks the kind of view rather than a
            // particular tab.
            holder.rootView.setId(R.id.main_tab_item);

            holder.rootView.setMyFocusChangeListener(this);
            // onFocusChange reads this bean back to pick the normal or selected image, checking
            // for null before casting.
            holder.rootView.setTag(R.id.extra,bean);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The same view regaining focus skips the restore, so its selected image is not
            // replaced by the normal one.
            if (lastFocusedView != null && lastFocusedView != v) {
                lastFocusedView.setSelected(false);

                //上一个失去选中,恢复未选中的网络或本地背景图
                if(lastFocusedView.getTag(R.id.extra) != null){
                    TabBean tag = (TabBean)lastFocusedView.getTag(R.id.extra);
                    // Text-only tabs have neither image, so nothing is reloaded for them.
                    if(!TextUtils.isEmpty(tag.img)){
                        SimpleDraweeView imageView = lastFocusedView.findViewById(R.id.tv_main_img);
                        frescoUtils._load(imageView, tag.img);
                    }else if(tag.imgRes > 0){
                        SimpleDraweeView imageView = lastFocusedView.findViewById(R.id.tv_main_img);
                        frescoUtils._load(imageView, tag.imgRes);
                    }

                }

            }
            // Recorded before the selected image is loaded below, so from here on lastFocusedView
            // and v are the same view.
            lastFocusedView = v;

            v.setSelected(true);
            // Both focus gain and focus loss (the else branch) report the view to MainActivity.
            mainActivity.setLastFocusLeaveHomeTab(v);

            if(v.getTag(R.id.extra) != null){
                TabBean tag = (TabBean)v.getTag(R.id.extra);
                //网络图
                if(!TextUtils.isEmpty(tag.img_s)){
                    SimpleDraweeView imageView = v.findViewById(R.id.tv_main_img);
                    frescoUtils._load(imageView, tag.img_s);
                }else if(tag.imgSRes > 0){
                    //---选中图
                    SimpleDraweeView imageView = lastFocusedView.findViewById(R.id.tv_main_img);
                    frescoUtils._load(imageView, tag.imgSRes);
                }
            }

        } else {
            mainActivity.setLastFocusLeaveHomeTab(v);
        }
    }

    /**
     * Caches the root and its two children so binding avoids repeated findViewById; the root cast
     * ties this holder to the item_home_tab layout.
     */
    public static class DefViewHolder extends ViewHolder {
        private ScaleRoundFrameLayout rootView;
        private TextView mTvMainTitle;
        private SimpleDraweeView mTvMainImg;

        DefViewHolder(View view) {
            super(view);
            rootView = (ScaleRoundFrameLayout) view;
            mTvMainTitle = (TextView) view.findViewById(R.id.tv_main_title);
            mTvMainImg = (SimpleDraweeView) view.findViewById(R.id.tv_main_img);
        }
    }
}
