/*
 * Lays out a vertical list of poster rows, one for each DataBean in data, with a 20 dp gap below
 * the section. Each bound row loads the entry's src1 image and labels through the shared
 * FrescoUtils. It also attaches a click that opens a link, a detail page or a Toplam page on the
 * host MainActivity.
 */
package com.dorvidor.sinzartv.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.MainActivity;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.utils.FrescoUtils;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.apache.commons.lang3.StringUtils;

public class HomeContentEightAdapter extends DelegateAdapter.Adapter<HomeContentEightAdapter.ViewHolder> {
	private Activity activity;
	private List<DataBean> data;
	private Context mContext;
	private FrescoUtils frescoUtils;

	public HomeContentEightAdapter(Activity activity, List<DataBean> data, FrescoUtils frescoUtils) {
		this.activity = activity;
		this.data = data;
		this.frescoUtils = frescoUtils;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private final SimpleDraweeViewWithLabel mImg;

		public ViewHolder(View view) {
			super(view);
			mImg = view.findViewById(R.id.img);
		}
	}

	@Override
	public LayoutHelper onCreateLayoutHelper() {
		LinearLayoutHelper helper = new LinearLayoutHelper();
		// The margin is converted from dp through AutoSizeUtils so it scales with the screen.
		helper.setMarginBottom(AutoSizeUtils.dp2px(App.getInstance(), 20.0F));
		return helper;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		mContext = parent.getContext();
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_type_eight_layout, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final DataBean bean = data.get(position);
		// The zero height argument is passed unchanged; the grid adapter passes a per-layout
		// height in the same position.
		frescoUtils._load(holder.mImg, bean.src1, R.drawable.poster_placeholder, 0, bean.labels);
		// A new listener is set on every bind, capturing this position's bean so a reused row
		// opens the entry it currently shows. A non-empty url launches the activity named by it;
		// otherwise isToplam chooses between goDetail and goToplam. The click only acts when the
		// host is a MainActivity.
		holder.itemView.setOnClickListener(view -> {
			if (activity instanceof MainActivity) {
				MainActivity mainActivity = (MainActivity) activity;
				if (StringUtils.isNotEmpty(bean.url)) {
					BaseActivity.goActByClassName(mainActivity, bean.url, bean.getRequestCode());
				} else {
					if (!bean.isToplam()) {
						mainActivity.goDetail(bean.id);
					} else {
						mainActivity.goToplam(bean.id);
					}
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
	}

	@Override
	public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
	}
}
