/*
 * Common base holder type for the search list adapters, adding nothing to RecyclerView's holder.
 */
package com.dorvidor.sinzartv.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SearchListViewHolder extends RecyclerView.ViewHolder {
    public SearchListViewHolder(View itemView) {
        super(itemView);
    }
}
