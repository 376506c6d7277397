/*
 * Supplies a one-row section for the home page whose only item is an auto-scrolling horizontal
 * banner pager built from mList. Each bind creates a fresh HomeBannerAdapter over the same list,
 * sets up looping, a 4000 ms auto-scroll and a dot indicator, and stores that pager in mPager.
 * nextPage, prevPage, onPause and onResume all act on the stored pager. They return early until a
 * bind has happened, and the page controls also return early once onViewRecycled has cleared the
 * pager's adapter. The play button opens whichever entry the pager currently shows.
 */
package com.dorvidor.sinzartv.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.MainActivity;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.widget.utils.FrescoUtils;
import com.kproduce.roundcorners.RoundFrameLayout;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.HashSet;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.apache.commons.lang3.StringUtils;

public class HomeContentBannerAdapter extends HomeContentBannerAdapterKt {
	private static final String TAG = HomeContentBannerAdapter.class.getSimpleName();
	private Activity activity;
	private List<DataBean> mList;
	private Context mContext;
	/**
	 * Pager of the most recently bound holder; the page controls and pause/resume work on it, so
	 * it is null until the first bind.
	 */
	private UltraViewPager mPager;
	/**
	 * Created in the constructor and handed to frescoUtils, so both hold the same set instance.
	 */
	private HashSet<Uri> picCacheUris;
	private FrescoUtils frescoUtils;

	public HomeContentBannerAdapter(Activity activity, List<DataBean> mList, FrescoUtils frescoUtils) {
		this.activity = activity;
		this.mList = mList;
		picCacheUris = new HashSet<>();
		this.frescoUtils = frescoUtils;
		this.frescoUtils.setPicCacheUris(picCacheUris);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public UltraViewPager pager;
		public RoundFrameLayout leftBox, rightBox;
		public TextView playTv;
		public View clPlay;

		public ViewHolder(View view) {
			super(view);
			pager = view.findViewById(R.id.bannerPager);
			View pBox = view.findViewById(R.id.p_box);
			leftBox = view.findViewById(R.id.leftBox);
			ImageView leftImg = view.findViewById(R.id.leftImg);
			rightBox = view.findViewById(R.id.rightBox);
			ImageView rightImg = view.findViewById(R.id.rightImg);
			clPlay = view.findViewById(R.id.cl_play);
			playTv = view.findViewById(R.id.cl_play_tv);
			// Opens the entry at the pager's current index. A non-empty url launches the activity
			// named by it with the entry's request code; otherwise isToplam chooses between
			// goDetail and goToplam. Nothing happens unless the host is a MainActivity.
			clPlay.setOnClickListener(v -> {
				int currentItem = pager.getCurrentItem();
				DataBean bean = mList.get(currentItem);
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
			// The frame around the pager shows the selected background while the pager holds focus
			// and the normal one when it loses focus.
			pager.setOnFocusChangeListener((v, hasFocus) -> pBox.setBackground(ContextCompat.getDrawable(App.getInstance(), hasFocus ? R.drawable.banner_select_icon_bg : R.drawable.banner_normal_icon_bg)));
			// Focus that lands on the frame is passed on to the play button, so navigation does
			// not rest on the frame itself.
			pBox.setOnFocusChangeListener((v, hasFocus) -> {
				if (hasFocus) clPlay.requestFocus();
			});
		}
	}

	@NonNull
	@Override
	public LayoutHelper onCreateLayoutHelper() {
		return new LinearLayoutHelper();
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		mContext = parent.getContext();
		View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_type_one_layout, parent, false);
		return new ViewHolder(inflate);
	}

	@Override
	public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
	}

	@Override
	public void onViewRecycled(@NonNull ViewHolder holder) {
		if (holder.pager != null) {
			// With the adapter cleared, nextPage and prevPage return early if mPager still points
			// at this recycled pager.
			holder.pager.setAdapter(null);
		}
	}

	@Override
	public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		// Remembered here so the page controls and pause/resume can reach this pager after
		// binding.
		mPager = holder.pager;
		initView(holder);
		// A new pager adapter is made on every bind, so each bind rebuilds the pages from mList.
		final HomeBannerAdapter pagerAdapter = new HomeBannerAdapter(frescoUtils);
		pagerAdapter.setAppSliders(mList);
		mPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
		mPager.setAdapter(pagerAdapter);
		mPager.setMultiScreen(1f);
		mPager.setInfiniteLoop(true);
		// Interval in milliseconds; it matches PAGER_SCROLL_TIME_MILLIS, the value the page
		// controls and onResume restore.
		mPager.setAutoScroll(4000);
		mPager.initIndicator();
		mPager.setOffscreenPageLimit(1);
		// The indicator only exists after initIndicator, so this styling and the build call below
		// must follow it.
		mPager.getIndicator().setIndicatorPadding(AutoSizeUtils.dp2px(App.getInstance(), 3))
				.setOrientation(UltraViewPager.Orientation.HORIZONTAL)
				.setFocusColor(ContextCompat.getColor(App.getInstance(), R.color.colorBlue))
				.setNormalColor(ContextCompat.getColor(App.getInstance(), R.color.white))
				.setMargin(0, 0, 0, AutoSizeUtils.dp2px(App.getInstance(), 10))
				.setRadius(AutoSizeUtils.dp2px(App.getInstance(), 3));
		mPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mPager.getIndicator().build();
	}

	private static final int PAGER_SCROLL_TIME_MILLIS = 4000;
	/**
	 * Static, so the delayed runnables posted by every instance share this one Handler.
	 */
	private static Handler handler = new Handler();

	public void nextPage() {
		if (mPager == null) return;
		if (mPager.getAdapter() == null) return;

		// Before the last index, the auto-scroll interval is pushed out to 100 000 ms and the
		// pager steps one page on. On the last index no manual step is taken; instead the interval
		// is cut to 20 ms so the pager's own auto-scroll moves it. For example, with 5 pages index
		// 3 goes to 4 directly, while index 4 relies on auto-scroll.
		if (mPager.getCurrentItem() < mPager.getAdapter().getCount() - 1) {
			mPager.setAutoScroll(1000 * 100);
			mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
		} else {
			if (mPager.getCurrentItem() == mPager.getAdapter().getCount() - 1) {
				mPager.setAutoScroll(20);
			}
		}
		// In both cases the normal 4000 ms interval is restored 20 ms later.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPager.setAutoScroll(PAGER_SCROLL_TIME_MILLIS);
			}
		}, 20);
		// The right arrow box is looked up in the pager's parent and shown as selected for 100 ms.
		// If it is not found, no highlight is shown.
		final View rightBtn = ((View) mPager.getParent()).findViewById(R.id.rightBox);
		if (rightBtn == null) return;
		rightBtn.setSelected(true);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (rightBtn == null) return;
				rightBtn.setSelected(false);
			}
		}, 100);
	}

	public void prevPage() {
		if (mPager == null) return;
		if (mPager.getAdapter() == null) return;
		// Unlike nextPage, the 100 000 ms interval is replaced by the normal one right after the
		// move, with no delay.
		mPager.setAutoScroll(1000 * 100);
		// From index 0 the pager jumps to the last page; for example, with 5 pages index 0 goes to
		// 4.
		if (mPager.getCurrentItem() > 0) {
			mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
		} else {
			if (mPager.getCurrentItem() == 0) {
				mPager.setCurrentItem(mPager.getAdapter().getCount() - 1, true);
			}
		}
		mPager.setAutoScroll(PAGER_SCROLL_TIME_MILLIS);
		// The left arrow box gets the same 100 ms selected highlight as the right one in nextPage.
		final View leftBtn = ((View) mPager.getParent()).findViewById(R.id.leftBox);
		if (leftBtn == null) return;
		leftBtn.setSelected(true);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (leftBtn == null) return;
				leftBtn.setSelected(false);
			}
		}, 100);
	}

	public void onPause() {
		if (mPager == null) return;
		Log.d(TAG, "---onPause---");
		// Auto-scroll stays off until onResume sets the 4000 ms interval again.
		mPager.disableAutoScroll();
	}

	public void onResume() {
		if (mPager == null) return;
		mPager.setAutoScroll(PAGER_SCROLL_TIME_MILLIS);
	}

	@Override
	public int getItemCount() {
		// The section always holds exactly one row, the banner, and its single view type.
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}
}
