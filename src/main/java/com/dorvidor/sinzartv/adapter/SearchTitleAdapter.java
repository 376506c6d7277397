/*
 * Produces one section title row for a vlayout list, with a decorative icon on the reading-start
 * side and an optional "more" button. The button's clicks go to the activity itself, so the
 * activity type has to act as a click listener.
 */
package com.dorvidor.sinzartv.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;

public class SearchTitleAdapter extends DelegateAdapter.Adapter<SearchTitleAdapter.ViewHolder>  {
    private BaseActivity baseActivity;
    private String title;
    private int type; //0 不要更多按钮
    public SearchTitleAdapter(BaseActivity baseActivity, String title,int type) {
        this.baseActivity = baseActivity;
        this.title = title;
        this.type = type;
    }


    /**
     * A plain linear helper is enough for a single full-width row.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(baseActivity).inflate(R.layout.item_type_title_layout,
                parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Follows the current language's direction so the text and icon line up with the rest of
        // the page.
        holder.itemView.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        holder.titleTv.setText(title);
        Drawable drawable = ContextCompat.getDrawable(holder.titleTv.getContext(), R.drawable.ic_title_draw);
        // For the Ug language the icon goes on the right of the text, for any other language on
        // the left.
        if (LangManager.getInstance().isUg()) {
            holder.titleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            holder.titleTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // The fixed id lets the activity, which receives the click, recognise it as this title's
        // "more" button.
        holder.moreTv.setId(R.id.rec_item_title_child_view);
        // Any type above 0 shows the button; 0 and negative values hide it.
        if (type>0) {
            holder.moreTv.setOnClickListener(baseActivity);
            holder.moreTv.setVisibility(View.VISIBLE);
        } else
            holder.moreTv.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Always one row: the title.
        return 1;
    }


    protected class ViewHolder extends SearchListViewHolder {
        private TextView titleTv;
        private TextView moreTv;
        public ViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.titleTv);
            moreTv = view.findViewById(R.id.moreTv);

        }
    }
}
