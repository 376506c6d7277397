/*
 * Feeds a one-plus-N layout section from data, where getItemViewType marks position 0 as type 1
 * and every later position as type 2. onCreateViewHolder inflates the vertical item layout
 * whatever the type. Binding loads each entry's src1 poster and labels through FrescoUtils and
 * sets its name text. No click handling is attached in this adapter.
 */
package com.dorvidor.sinzartv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelperEx;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.UIText2;
import com.dorvidor.widget.utils.FrescoUtils;

import java.util.List;

public class HomeContentNineAdapter extends DelegateAdapter.Adapter {
	private List<DataBean> data;
	private Context mContext;
	private FrescoUtils frescoUtils;

	public HomeContentNineAdapter(List<DataBean> data, FrescoUtils frescoUtils) {
		this.data = data;
		this.frescoUtils = frescoUtils;
	}

	public class ViewHolder_H extends RecyclerView.ViewHolder {
		private final SimpleDraweeViewWithLabel mImg;
		private final UIText2 nameTv;

		public ViewHolder_H(View view) {
			super(view);
			mImg = view.findViewById(R.id.img);
			nameTv = view.findViewById(R.id.nameTv);
		}
	}

	public class ViewHolder_V extends RecyclerView.ViewHolder {
		private final SimpleDraweeViewWithLabel mImg;
		private final TextView nameTv;

		public ViewHolder_V(View view) {
			super(view);
			mImg = view.findViewById(R.id.img);
			nameTv = view.findViewById(R.id.nameTv);
		}
	}

	@Override
	public LayoutHelper onCreateLayoutHelper() {
		// The Ex variant of vlayout's one-plus-N helper places the first item apart from the items
		// that follow it.
		return new OnePlusNLayoutHelperEx();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		mContext = parent.getContext();
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_type_nine_layout_v, parent, false);
		return new ViewHolder_V(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		final DataBean bean = data.get(position);
		// The branch is chosen by the holder's class, not by the view type. Both branches load
		// with the land placeholder, pass a height of 0 and set the name the same way.
		if (holder instanceof ViewHolder_H) {
			ViewHolder_H holderH = (ViewHolder_H) holder;
			frescoUtils._load(holderH.mImg, bean.src1, R.drawable.poster_placeholder_land, 0, bean.labels);
			holderH.nameTv.setText(bean.name);
		} else if (holder instanceof ViewHolder_V) {
			ViewHolder_V holderV = (ViewHolder_V) holder;
			frescoUtils._load(holderV.mImg, bean.src1, R.drawable.poster_placeholder_land, 0, bean.labels);
			holderV.nameTv.setText(bean.name);
		}
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 reports type 1 and every other position reports type 2, so the layout can
		// tell the lead item from the rest.
		return position == 0 ? 1 : 2;
	}
}
