/*
 * Shows the episodes of a series as numbered cells, one per JSON object in setList, marking the
 * user's current episode as selected. userCurrSet is 1-based, while cell labels and the selection
 * check are computed from the adapter position plus one. The VIP badge appears when require_vip is
 * 1 or vip_price is positive. A positive price swaps in a language-specific badge image; otherwise
 * the ViewHolder restores the layout's original image.
 */
package com.dorvidor.sinzartv.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailKisimAdapter extends RecyclerView.Adapter<DetailKisimAdapter.ViewHolder> {

    private JSONArray setList;
    private int userCurrSet;

    public DetailKisimAdapter(JSONArray setList, int userCurrSet) {
        this.setList = setList;
        this.userCurrSet = userCurrSet;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.set_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        View view = holder.itemView;
        JSONObject jsonObject = setList.optJSONObject(position);
        // 1-based comparison: a userCurrSet of 3 selects position 2, which is labelled "3".
        if ((position + 1) == userCurrSet) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }
        if (jsonObject.optInt("require_vip") == 1) {
            holder.vip.setVisibility(View.VISIBLE);
        } else {
            holder.vip.setVisibility(View.GONE);
        }
        // A missing vip_price defaults to "0"; a value that is not numeric makes the BigDecimal
        // constructor throw NumberFormatException.
        BigDecimal vipPrice = new BigDecimal(jsonObject.optString("vip_price", "0"));
        if (vipPrice.compareTo(BigDecimal.valueOf(0)) > 0) {
            holder.vip.setVisibility(View.VISIBLE);
            boolean isUg = LangManager.getInstance().isUg();
            Drawable vipDraw;
            if (isUg) {
                vipDraw = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_icon_thrid_ug);
            } else {
                vipDraw = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_icon_thrid_cn);
            }
            holder.vip.setImageDrawable(vipDraw);
        } else {
            // Holders are recycled, so the original image must be restored here. Visibility stays
            // as the require_vip check set it.
            holder.vip.setImageDrawable(holder.defaultVipDraw);
        }
        holder.nameTv.setText(String.valueOf((position + 1)));
    }

    @Override
    public int getItemCount() {
        return setList.length();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView vip;
        private TextView nameTv;
        private Drawable defaultVipDraw;

        public ViewHolder(@NonNull View view) {
            super(view);
            nameTv = view.findViewById(R.id.set_index);
            vip = view.findViewById(R.id.vip);
            // Captured once at creation, before any bind replaces the image, so it is the layout's
            // default badge.
            defaultVipDraw = vip.getDrawable();
        }
    }


}
