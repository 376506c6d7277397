/*
 * A vlayout delegate adapter that always renders exactly one cell for a single MainContentBean.
 * Depending on data.extra.type, the cell shows an image loaded with its own FrescoUtils or a plain
 * text label with the entry's name. Clicking the cell routes through MainActivity to a category,
 * to a screen named by data.url, or to the default category. The Activity and the bean are fixed
 * at construction, and every bind reads the same bean.
 */
package com.dorvidor.sinzartv.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.MainActivity;
import com.dorvidor.sinzartv.bean.MainContentBean;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.apache.commons.lang3.StringUtils;

public class HomeContent11Adapter extends DelegateAdapter.Adapter<HomeContent11Adapter.ViewHolder> {

    private FrescoUtils frescoUtils;


    private MainContentBean data;
    private Activity activity;

    /**
     * The adapter creates its own FrescoUtils, so image loading does not depend on anything the
     * caller passes in.
     */
    public HomeContent11Adapter(Activity activity, MainContentBean data) {
        this.activity = activity;
        this.data = data;

        frescoUtils = new FrescoUtils();
    }

    private Context mContext;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Routing only happens when the host is a MainActivity, and the checks run in order. With
        // open_type 1 and non-empty more_params, the cell opens that category. Otherwise a
        // non-empty url opens the named screen with request code 0, and failing both, the default
        // category opens. For example, open_type 1 with empty more_params and url set falls
        // through to the url branch.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    if (data.open_type == 1 && !data.more_params.isEmpty()) {
                        mainActivity.goCategory(data.more_params);
                    } else if(StringUtils.isNotEmpty(data.url)) {
                        BaseActivity.goActByClassName(mainActivity, data.url,0);
                    } else {
                        mainActivity.goCategory();
                    }
                }
            }
        });

        // There are three display modes. With no extra or an empty type, the image comes from src,
        // or from the srcRes drawable when src is empty and srcRes is positive. Type "1" always
        // loads src. Any other type hides the image and shows the name as text.
        if (data.extra == null || TextUtils.isEmpty(data.extra.type)) {
            holder.mImg.setVisibility(View.VISIBLE);
            holder.mText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.src)) {
                // The image is loaded with placeholder id 0, width 0 and an empty label string.
                frescoUtils._load(holder.mImg, data.src,0,0, "");
            } else if (data.srcRes > 0) {
                // The drawable resource is loaded into the cimg view found inside mImg, not into
                // mImg itself.
                SimpleDraweeView sdv = (SimpleDraweeView) holder.mImg.findViewById(R.id.cimg);
                frescoUtils._load(sdv, data.srcRes);
            }
        } else if (data.extra.type.equals("1")) {
            holder.mImg.setVisibility(View.VISIBLE);
            holder.mText.setVisibility(View.GONE);
            frescoUtils._load(holder.mImg, data.src,0,0, "");
        } else {
            holder.mImg.setVisibility(View.GONE);
            holder.mText.setVisibility(View.VISIBLE);
            // Every branch sets the visibility of both views, so a recycled holder never keeps the
            // other mode's view visible.
            holder.mText.setText(data.name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        mContext = context;
        View root = LayoutInflater.from(context).inflate(R.layout.item_type_11_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain linear helper is enough, because the adapter contributes a single item.
        return new LinearLayoutHelper();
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
        // The count is fixed at one regardless of the bean's contents, so the position argument in
        // onBindViewHolder is not consulted.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mText;
        private final SimpleDraweeViewWithLabel mImg;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = (SimpleDraweeViewWithLabel) itemView.findViewById(R.id.img);
            mText = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
