/*
 * Shows the actor header as a single-item vlayout section: name, detail text, banner image, an
 * info line, and the add and subscribe buttons. The content is written once per created holder,
 * guarded by the bind flag. onCreateViewHolder resets that flag, and onBindViewHolder sets it
 * after filling the views. Later binds of the same holder only refresh the layout direction. The
 * button click listeners, which point at the activity, are removed on detach and added back on
 * attach. The detail text's click listener is set only during the one-time bind.
 */
package com.dorvidor.sinzartv.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.bean.ActorDetailBean;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.utils.FrescoUtils;

public class ActorTopLayoutAdapter extends DelegateAdapter.Adapter<ActorTopLayoutAdapter.ViewHolder> {
    private BaseActivity baseActivity;
    private ActorDetailBean actorDetailBean;
    private FrescoUtils frescoUtils;
    /**
     * Set after the first bind, so later binds only update layout direction; cleared when a new
     * holder is created so that it is bound too.
     */
    private boolean bind;

    public ActorTopLayoutAdapter(BaseActivity baseActivity, FrescoUtils frescoUtils, ActorDetailBean actorDetailBean) {
        this.baseActivity = baseActivity;
        this.frescoUtils = frescoUtils;
        this.actorDetailBean = actorDetailBean;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_actor_detail_top, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        bind = false;

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Overrides the LTR direction forced in the ViewHolder constructor with the current
        // language's direction on every bind.
        holder.itemView.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        // 内容只绑定一次
        if (!bind) {
            holder.nameTv.setText(actorDetailBean.getName());
            holder.nameTv.setTextDirection(LangManager.getInstance().getTextDirection());
            holder.detailsTv.setText(actorDetailBean.getDetail());
            holder.detailsTv.setOnClickListener(baseActivity);
            holder.detailsTv.setTextDirection(LangManager.getInstance().getTextDirection());
            // In non-RTL languages the detail text is forced to 14sp; RTL languages keep the size
            // from the layout.
            if (!LangManager.getInstance().isRtl()) {
                holder.detailsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            // The icon path is turned into a full URL through Constants.getUrl before loading into
            // the banner.
            frescoUtils._load(holder.bannerImg, Constants.getUrl(holder.itemView.getContext(), actorDetailBean.getIcon()), 0, 0, null);
            holder.info1Tv.setVisibility(View.VISIBLE);
            // The info line is built only when height is present. The parts are joined by three
            // spaces: gender text, then the formatted height, then the formatted birthday if that
            // is also non-null. A missing height blanks the whole line, even when a birthday
            // exists.
            if (actorDetailBean.getHeight() != null) {
                String info1 = actorDetailBean.getGenderText()
                        + "   " + String.format(LangManager.getString(R.string.actor_height), actorDetailBean.getHeight());
                if (null != actorDetailBean.getBirthDay()) {
                    info1 += "   " + String.format(LangManager.getString(R.string.actor_brithday), actorDetailBean.getBirthDay());
                }
                holder.info1Tv.setText(info1);
            }else {
                holder.info1Tv.setText("");
            }
            holder.btnAdd.setOnClickListener(baseActivity);
            holder.subscribeView.setOnClickListener(baseActivity);
            bind = true;
        }
    }

    @Override
    public int getItemCount() {
        // The header always takes exactly one row.
        return 1;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Restores the button listeners that onViewDetachedFromWindow removed.
        holder.btnAdd.setOnClickListener(baseActivity);
        holder.subscribeView.setOnClickListener(baseActivity);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only the button listeners are cleared on detach; they are set again on reattach.
        holder.btnAdd.setOnClickListener(null);
        holder.subscribeView.setOnClickListener(null);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv, detailsTv, info1Tv;
        private SimpleDraweeViewWithLabel bannerImg;
        private View btnAdd, subscribeView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Forces LTR at creation; onBindViewHolder replaces this with the language direction
            // before the row is shown.
            itemView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            nameTv = itemView.findViewById(R.id.nameTv);
            detailsTv = itemView.findViewById(R.id.movieDetailsTv);
            bannerImg = itemView.findViewById(R.id.banner_img);
            btnAdd = itemView.findViewById(R.id.btn_add);
            subscribeView = itemView.findViewById(R.id.cl_subscribe);
            info1Tv = itemView.findViewById(R.id.info1);
        }
    }


}
