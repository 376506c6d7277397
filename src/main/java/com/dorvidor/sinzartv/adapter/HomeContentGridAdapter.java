/*
 * Shows a section of bigItems as a grid with spanCont columns. Every cell uses the caller-supplied
 * resId layout except an optional closing "more" tile. When isShowMore is true, the constructor
 * trims the list and getItemViewType turns its last position into that tile, which draws four
 * thumbnails from the end of the full list and opens a category page on click. Ordinary cells load
 * their poster at a height chosen from resId and open their entry on click. When an ordinary cell
 * is recycled, FrescoUtils is asked to clear that cell's image from the memory cache.
 */
package com.dorvidor.sinzartv.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.MainActivity;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.sinzartv.bean.MainContentBean;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.UIText2;
import com.dorvidor.widget.utils.FrescoUtils;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.apache.commons.lang3.StringUtils;

public class HomeContentGridAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
	private static final int VIEW_TYPE_GEN = 0;
	private static final int VIEW_TYPE_MORE = 1;
	private Activity activity;
	/**
	 * spanCont is both the column count and the number of trailing entries dropped when the more
	 * tile is shown.
	 */
	private int spanCont, resId;
	private FrescoUtils frescoUtils;
	private List<DataBean> data;
	private Context mContext;
	/**
	 * Kept alongside data because the more tile reads entries past the trimmed list, and reads the
	 * open_type and more_params flags.
	 */
	private final MainContentBean bigItems;

	public HomeContentGridAdapter(Activity activity, MainContentBean bigItems, int spanCont, int resId, FrescoUtils frescoUtils) {
		this.activity = activity;
		this.spanCont = spanCont;
		this.resId = resId;
		this.frescoUtils = frescoUtils;
		this.bigItems = bigItems;
		// With the more tile enabled, the last spanCont entries are left out and data is a subList
		// view over the rest. For example, 12 entries with 4 columns give 8 cells. The full list
		// must hold at least spanCont entries, or subList throws.
		if (bigItems.isShowMore()) {
			data = bigItems.data.subList(0, bigItems.data.size() - spanCont);
		} else {
			data = bigItems.data;
		}
	}

	public class ViewHolderGen extends RecyclerView.ViewHolder {
		private final SimpleDraweeViewWithLabel viewWithLabel;
		private final UIText2 mTv;

		public ViewHolderGen(View view) {
			super(view);
			viewWithLabel = view.findViewById(R.id.img);
			mTv = view.findViewById(R.id.tv);
		}
	}

	public class ViewHolderMore extends RecyclerView.ViewHolder {
		private final GridLayout moreBox;

		public ViewHolderMore(View view) {
			super(view);
			moreBox = view.findViewById(R.id.moreBox);
		}
	}

	@Override
	public LayoutHelper onCreateLayoutHelper() {
		GridLayoutHelper helper = new GridLayoutHelper(spanCont);
		helper.setAutoExpand(false);
		helper.setHGap(AutoSizeUtils.dp2px(App.getInstance(), 20.0F));
		helper.setVGap(AutoSizeUtils.dp2px(App.getInstance(), 20.0F));
		helper.setMarginBottom(AutoSizeUtils.dp2px(App.getInstance(), 20.0F));
		return helper;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		mContext = parent.getContext();
		if (viewType == VIEW_TYPE_GEN) {
			View view = LayoutInflater.from(mContext).inflate(resId, parent, false);
			return new ViewHolderGen(view);
		} else if (viewType == VIEW_TYPE_MORE) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.home_grid_item_more, parent, false);
			return new ViewHolderMore(view);
		}
		// Any other view type falls back to an ordinary cell.
		return new ViewHolderGen(LayoutInflater.from(mContext).inflate(resId, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// mContext is only assigned in onCreateViewHolder, so binding a holder this adapter never
		// created is skipped.
		if (mContext == null) return;
		final DataBean bean = data.get(position);
		int viewType = getItemViewType(position);
		int imgHeight = 0;
		// The image height is chosen from the cell layout; any resId not listed here leaves it at
		// 0. The more tile's thumbnails use half of it, for example 140 px-equivalent of 280 dp
		// for the three layout.
		switch (resId) {
			case R.layout.item_type_three_layout:
				imgHeight = AutoSizeUtils.dp2px(mContext, 280);
				break;
			case R.layout.item_type_tow_layout:
				imgHeight = AutoSizeUtils.dp2px(mContext, 430);
				break;
			case R.layout.item_type_four_layout:
				imgHeight = AutoSizeUtils.dp2px(mContext, 205);
				break;
			case R.layout.item_type_five_layout:
				imgHeight = AutoSizeUtils.dp2px(mContext, 160);
				break;
			case R.layout.item_type_six_layout:
				imgHeight = AutoSizeUtils.dp2px(mContext, 130);
				break;
			case R.layout.item_type_ten_layout:
				imgHeight = AutoSizeUtils.dp2px(mContext, 70);
				break;
		}
		if (viewType == VIEW_TYPE_GEN) {
			ViewHolderGen holderGen = (ViewHolderGen) holder;
			frescoUtils._load(holderGen.viewWithLabel, bean.src1, R.drawable.poster_placeholder_land, imgHeight, bean.labels);
			if (holderGen.mTv != null) {
				holderGen.mTv.setText(bean.name);
				holderGen.mTv.setMarqueeText(true);
			}
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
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
				}
			});
		} else if (viewType == VIEW_TYPE_MORE) {
			ViewHolderMore holderMore = (ViewHolderMore) holder;
			// The tile's thumbnails are built in code, so old ones are removed first to keep a
			// rebound tile from piling up duplicates.
			holderMore.moreBox.removeAllViews();
			// Each thumbnail gets zero width and height plus weight 1 on both axes, so the
			// thumbnails share the GridLayout's space equally.
			GridLayout.Spec mCol = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
			GridLayout.Spec mRow = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
			int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.img_radius_half);
			// Takes the entries at indices size-5 through size-2 of the full list, which is four
			// thumbnails that leave out the very last entry. For example, with 12 entries it shows
			// indices 7 to 10. The full list needs at least five entries for the start index to be
			// valid.
			for (int i = bigItems.data.size() - 5; i < bigItems.data.size() - 1; i++) {
				DataBean d = bigItems.data.get(i);
				SimpleDraweeViewWithLabel viewWithLabel = new SimpleDraweeViewWithLabel(mContext);
				GridLayout.LayoutParams p = new GridLayout.LayoutParams();
				p.width = 0;
				p.height = 0;
				p.columnSpec = mCol;
				p.rowSpec = mRow;
				frescoUtils._load(viewWithLabel, d.src1, R.drawable.poster_placeholder, imgHeight / 2, null);
				p.setMargins(margin, margin, margin, margin);
				holderMore.moreBox.addView(viewWithLabel, p);
			}
			holderMore.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (activity instanceof MainActivity) {
						MainActivity mainActivity = (MainActivity) activity;
						// open_type 1 with non-empty more_params opens the category page with
						// those params; any other combination opens it without params.
						if (bigItems.open_type == 1 && !bigItems.more_params.isEmpty()) {
							mainActivity.goCategory(bigItems.more_params);
						} else {
							mainActivity.goCategory();
						}
					}
				}
			});
		}
	}

	@Override
	public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
	}

	@Override
	public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
		// Only ordinary cells are cleared; the more tile's thumbnails are dropped by
		// removeAllViews on its next bind.
		if (frescoUtils != null && holder instanceof ViewHolderGen) {
			frescoUtils.tryClearMemoryCacheForView(((ViewHolderGen) holder).viewWithLabel);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The more tile takes the last position of the trimmed list. For example, with 8 cells
		// position 7 becomes the tile, and the bean at that position is fetched but not drawn.
		if (bigItems.isShowMore()) {
			if (position == data.size() - 1) {
				return VIEW_TYPE_MORE;
			}
		}
		return VIEW_TYPE_GEN;
	}
}
