/*
 * Shows the user's recently played titles on a TV screen, split into tabs by type, with paged
 * loading and deletion of entries. req fetches the tab list from recentListV2, builds the TabView
 * once and resets the adapter. Focusing a tab schedules runRequest after 600 ms, which resets page
 * to 1 and calls moreRequest. moreRequest sends page and type through the shared postFilterParams
 * map, and each callback compares its captured page and tab with the current ones so that
 * responses for an older request are dropped. Scrolling to the bottom, or the recycler's stack
 * load-more callback, goes through requestLoadMore, and the menu key opens a dialog that deletes
 * the focused entry or all entries.
 */
package com.dorvidor.sinzartv.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.adapter.BaseDelegateChildAdapter;
import com.dorvidor.sinzartv.adapter.BaseStudioItemAdapter;
import com.dorvidor.sinzartv.adapter.NewSearchListAdapter;
import com.dorvidor.sinzartv.adapter.StudioGridAdapter;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.sinzartv.bean.SearchDataBean;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.TabView;
import com.dorvidor.widget.bean.TabViewItem;
import com.dorvidor.widget.dialog.LoadingDialog;
import com.dorvidor.widget.listener.OnMyKeyListener;
import com.dorvidor.widget.utils.FrescoUtils;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentPlayActivity extends BaseOptActivity implements
		BaseDelegateChildAdapter.OnItemClickListener, BaseStudioItemAdapter.OnStudioItemClickListener,
		TabView.OnTabViewItemListener, BaseActivity.OnDoubleUpClickListener, BaseActivity.OnRefreshUserInfoListener {
	/**
	 * Also passed to initVoiceRec in onCreate.
	 */
	private static final String TAG = "CollectActivity";
	/**
	 * Intent extra with a type value; the tab whose type equals it becomes the default focused
	 * tab, and 0 is used when the extra is absent.
	 */
	public static final String BUNDLE_KEY_MOVIE_TYPE_FROM = "bk_mt";
	/**
	 * Height in dp of the expanded "more" bar; AutoSizeUtils converts it to pixels before each
	 * animation.
	 */
	private static final int LOADING_VIEW_HEIGHT = 50;
	@BindView(R.id.mRec)
	TvRecyclerView recyclerView;
	@BindView(R.id.empty_view)
	View emptyView;
	@BindView(R.id.loading)
	View loadingView;
	@BindView(R.id.tabView)
	TabView tabView;
	@BindView(R.id.moreBox)
	View moreBox;
	@BindView(R.id.moreLoading)
	View moreLoading;
	@BindView(R.id.moreTv)
	TextView moreText;
	private FrescoUtils frescoUtils;
	private int movieTypeFrom = 0;
	private LoadingDialog loadingDialog;
	/**
	 * Shared by req and moreRequest: moreRequest writes page and type into it, so any later req
	 * call also sends those two keys.
	 */
	private Map<String, Object> postFilterParams = new HashMap<>();
	/**
	 * Set from the last page response as ceil(total / per_page); onScrolled only asks for more
	 * pages while it is above 1.
	 */
	private double totalPage = 1;
	private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			int h = getScrollYDistance();
			if (h <= 0) {
				recyclerView.smoothScrollBy(0, 0);
			}
			// 是否已经滚动到了底 true滚动到了
			boolean mScrollToLast = !recyclerView.canScrollVertically(1) && dy > 0;
			if (mScrollToLast) {
				// requestLoadMore ignores calls while the bar is showing or after the last page,
				// so repeated onScrolled calls at the bottom start at most one request.
				if (totalPage > 1) requestLoadMore();
			}
		}

		@Override
		public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Fresco loading is paused while the list is dragged or settling and resumed once it
			// is idle, so image work does not run during motion.
			switch (newState) {
				case RecyclerView.SCROLL_STATE_IDLE:
					FrescoUtils.imageResume();
					break;
				case RecyclerView.SCROLL_STATE_DRAGGING:
				case RecyclerView.SCROLL_STATE_SETTLING:
					FrescoUtils.imagePause();
					break;
			}
		}
	};
	private VirtualLayoutManager layoutManager;
	private DelegateAdapter mAdapter;
	private boolean isFirstInit = true;
	private int page = 1;
	@SuppressLint("StaticFieldLeak")
	protected static Handler handler = new Handler();
	/**
	 * The tab whose list is shown or loading; only onTabViewItemFocusChange sets it, and responses
	 * whose captured tab differs from it are discarded.
	 */
	private TabViewItem<Integer> clickTabItem;
	/**
	 * Debounced first-page load for the current tab; isEmptyLoadMore is cleared so paging works
	 * again after a previous tab reached its end.
	 */
	private Runnable runRequest = new Runnable() {
		@Override
		public void run() {
			if (isFinishing() || isDestroyed()) return;
			if (clickTabItem == null) return;
			page = 1;
			isEmptyLoadMore = false;
			showLoading();
			moreRequest(false);
		}
	};
	private AppCompatDialog dellDialog;
	/**
	 * Set when the last page is reached or a later page comes back empty; blocks requestLoadMore
	 * until runRequest clears it.
	 */
	private boolean isEmptyLoadMore = false;
    /**
     * True while the "more" bar is expanded, from showLoadMore until hiddenLoadMore.
     */
    boolean isShowLoadMore =false;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_his_and_collect_2);

		// Binding must happen before initViews and req, which use the bound views.
		ButterKnife.bind(this);
		frescoUtils = new FrescoUtils();
		Intent intent = getIntent();
		if (null != intent) {
			movieTypeFrom = intent.getIntExtra(BUNDLE_KEY_MOVIE_TYPE_FROM, 0);
		}
		initTips();
		initViews();
		req();
		initVoiceRec(TAG);
	}

	@Override
	public void onDoubleUpClick() {
		if (recyclerView == null) return;
		if (recyclerView.findFocus() == null) return;
		recyclerView.scrollToPosition(0);
		recyclerView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing() || isDestroyed()) return;
				recyclerView.getChildAt(0).requestFocus();
			}
		}, 400);
	}

	private void initViews() {
		recyclerView.addOnScrollListener(onScrollListener);
		// The stack load-more callback goes through the same guards in requestLoadMore as the
		// scroll path.
		recyclerView.setStackLoadMoreListener(new TvRecyclerView.StackLoadMoreListener() {
			@Override
			public void onStackLoadMore() {
				requestLoadMore();
			}
		});
		recyclerView.setMyOnKeyListener(new OnMyKeyListener() {
			@Override
			public boolean onKey(int keyCode, KeyEvent event) {
				return false;
			}

			@Override
			public boolean onKey(int keyCode, boolean isLongPress) {
				View focusView = getWindow().getDecorView().findFocus();
				if (focusView == null) return false;
				View nextFocus = null;
				switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_DOWN:
						// FocusFinder searches only inside recyclerView, so a null result means no
						// list item lies in that direction.
						nextFocus = FocusFinder.getInstance().findNextFocus(recyclerView, focusView, View.FOCUS_DOWN);
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
						nextFocus = FocusFinder.getInstance().findNextFocus(recyclerView, focusView, View.FOCUS_UP);
						// Moving up with nothing above, or onto movieDetailsTv, scrolls the list
						// back to position 0 as well.
						if ((null == nextFocus) || nextFocus.getId() == R.id.movieDetailsTv) {
							recyclerView.smoothScrollToPosition(0);
						}
						break;
				}

				switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_DOWN:
						return recyclerView.DPAD_DOWN(nextFocus, 0);
					case KeyEvent.KEYCODE_DPAD_UP:
						// With an item above, TvRecyclerView moves to it; otherwise focus goes to
						// the last selected tab, which is tagged with leave_focus first.
						if (nextFocus != null)
							return recyclerView.DPAD_UP(false, nextFocus, 0);
						else if (tabView != null && tabView.getLastSelectedViewItem() != null) {
							tabView.getLastSelectedViewItem().setTag(R.id.leave_focus, true);
							tabView.getLastSelectedViewItem().requestFocus();
							return true;
						} else return false;
				}
				return false;
			}
		});
	}

	/**
	 * The list is hidden with alpha 0 rather than visibility, so it stays laid out and can still
	 * hold focus while the loading view shows.
	 */
	private void showLoading() {
		setEmptyViewShown(View.GONE);
		if (loadingView != null) {
			recyclerView.setAlpha(0);
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * VISIBLE also hides the loading view and the list; GONE only hides the empty view and leaves
	 * the list alpha to hideLoading.
	 */
	private void setEmptyViewShown(int visible) {
		if (visible == View.VISIBLE) {
			if (loadingView != null)
				loadingView.setVisibility(View.GONE);
			if (recyclerView != null)
				recyclerView.setAlpha(0);
		}
		if (emptyView == null) return;
		emptyView.setVisibility(visible);
	}

	private void hideLoading() {
		if (loadingView != null) {
			recyclerView.setAlpha(1);
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Built on the first menu key press and reused afterwards; the window is full screen with a
	 * transparent background.
	 */
	private void initDelDialog() {
		dellDialog = new AppCompatDialog(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		View rootDelLayout = inflater.inflate(R.layout.del_dialog_layout, null);

		dellDialog.setContentView(rootDelLayout);

		Window dialogWindow = dellDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);

		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		rootDelLayout.findViewById(R.id.dellBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dellItem(false);
				dellDialog.dismiss();
			}
		});
		rootDelLayout.findViewById(R.id.allDellBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dellItem(true);
				dellDialog.dismiss();
			}
		});
	}

	/**
	 * Reads the recent_id, adapter and position tags from the focused item view; it does nothing
	 * if that view or its recent_id tag is absent.
	 */
	private void dellItem(final boolean isAll) {
		final View focusView = recyclerView.getFocusedChild();
		if (focusView == null) return;
		if (focusView.getTag(R.id.recent_id) == null) return;
		// The tag is cast to int, so it must hold an Integer.
		String ids = (int) focusView.getTag(R.id.recent_id) + "";
		if (null == loadingDialog) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();

		// Only items already loaded into child adapters are listed; all=true also takes the pages not
		// yet fetched.
		if (isAll) {
			for (int i = 0; i < mAdapter.getAdaptersCount(); i++) {
				if (mAdapter.findAdapterByIndex(i) instanceof BaseDelegateChildAdapter) {
					BaseDelegateChildAdapter<?> baseDelegateChildAdapter = (BaseDelegateChildAdapter<?>) mAdapter.findAdapterByIndex(i);
					for (DataBean item : baseDelegateChildAdapter.getData()) {
						ids = ids + "," + item.recent_id;
					}
				}
			}
		}

		// movie_ids is a comma-separated list such as "12,5,9"; all=true is appended only for the
		// delete-all button.
		getRequest("/api/UserMovieControl/deleteMovieList?movie_ids=" + ids + (isAll ? "&all=true" : "") + "&type=recent", new HttpCallback() {
			@Override
			public void onError(@NonNull Throwable e) {
				// On failure the dialog is closed and the list is left as it was.
				if (isFinishing() || isDestroyed())
					return;
				if (null != loadingDialog) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(BasePojo t) {
				if (null != loadingDialog && !isDestroyed()) {
					loadingDialog.dismiss();
				}
				if (t.code == 1) {
					// Focus moves to the tab before the adapter is cleared, so it does not remain
					// on views that are about to be removed.
					if (isAll) {
						tabView.getLastSelectedViewItem().requestFocus();
						mAdapter.clear();
						setEmptyViewShown(View.VISIBLE);
					} else {
						// A single delete removes the row from the child adapter stored on the
						// view, at its stored position, on a later handler message.
						if (focusView.getTag(R.id.adapter) == null) return;
						if (focusView.getTag(R.id.adapter) instanceof BaseDelegateChildAdapter) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									BaseDelegateChildAdapter adapter = (BaseDelegateChildAdapter) focusView.getTag(R.id.adapter);
									adapter.removeItem((int) focusView.getTag(R.id.position));
									tabView.getLastSelectedViewItem().requestFocus();
									if (adapter.getItemCount() == 0)
										setEmptyViewShown(View.VISIBLE);
								}
							});
						}
					}
				} else {
					// A non-success code shows the server message and leaves the list unchanged.
					Toast.makeText(RecentPlayActivity.this, t.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Loads the list of types that make up the tabs and resets the content adapter; it is also
	 * called again by onRefreshUserInfo.
	 */
	private void req() {
		showLoading();
		postRequest("tvapi/UserMovieControl/recentListV2", postFilterParams, new HttpCallback() {
			@Override
			public void onError(@NonNull Throwable e) {

			}

			@Override
			public void onComplete() {
				if (isFinishing() || isDestroyed()) return;
				hideLoading();
			}

			@Override
			public void onSuccess(BasePojo t) {
				if (isFinishing() || isDestroyed()) return;
				// A code other than 1 shows the message and closes the activity.
				if (t.code == 1) {
					List<SearchDataBean> dataSet = new ArrayList<>();
					Gson gson = new Gson();
					try {
						MyLogger.printJson(t.data.toString());
						dataSet = gson.fromJson(t.data.toString(), new TypeToken<List<SearchDataBean>>() {
						}.getType());
					} catch (Exception e) {
					}
					// Tabs are built only once; a later req keeps the existing tabs and only
					// resets the adapter and reloads the current tab.
					if (tabView.getLinearContainer().getChildCount() == 0) {
						int defaultItem = 0;
						List<TabViewItem> tabItems = new ArrayList<>();
						for (int i = 0; i < dataSet.size(); i++) {
							SearchDataBean SearchDataBean = dataSet.get(i);
							// 类型20在API 21以下的设备上不显示
							if (SearchDataBean.getType() == 20 && Build.VERSION.SDK_INT < 21) continue;

							TabViewItem<Integer> item = new TabViewItem<>();
							item.setName(SearchDataBean.getTitle());
							item.setValue(SearchDataBean.getType());
							item.setParamName("type");

							tabItems.add(item);
							// defaultItem is the index in tabItems, so a skipped type-20 entry
							// does not shift it.
							if (SearchDataBean.getType() == movieTypeFrom)
								defaultItem = tabItems.size() - 1;
						}
						// Example: types [1, 20, 3] on API 19 with movieTypeFrom 3 give tabItems
						// [1, 3] and defaultItem 1.
						tabView.setDefaultFocusItemPosition(defaultItem);
						tabView.setTabItemWidth(100);
						tabView.setTabItemList(tabItems);
						tabView.setOnTabViewItemListener(RecentPlayActivity.this);
					}
					// The adapter starts empty; items are filled in by moreRequest once a tab
					// takes focus, or at once when a tab is already selected.
					initNewAdapter();
					// A non-null clickTabItem means a tab was already focused, so its list is
					// reloaded at once rather than waiting for a focus change.
					if (clickTabItem != null) {
						handler.removeCallbacks(runRequest);
						handler.post(runRequest);
					}
				} else {
					CustomToast.makeText(RecentPlayActivity.this, t.msg, Toast.LENGTH_LONG).show();
					finish();
				}
			}
		});
	}

	/**
	 * Each call creates a new layout manager and DelegateAdapter and drops the old ones, so the
	 * list starts empty.
	 */
	private void initNewAdapter() {
		layoutManager = new VirtualLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		if (layoutManager instanceof LinearLayoutManager) {
			layoutManager.setRecycleChildrenOnDetach(true);
		}
		mAdapter = new DelegateAdapter(layoutManager);
		recyclerView.setAdapter(mAdapter);
		recyclerView.setFrescoUtils(frescoUtils);
	}

	@Override
	public void onItemClick(DataBean dataBean) {
		UserModel user = ModelUtils.getInstance().getUser();
		if (null == user) return;
		if (user.is_temporary != 1) {
			if (TextUtils.isEmpty(user.mobile)) return;
		}
		Intent intent = new Intent(this, PlayActivity.class);
		if (dataBean.isShortFilm()) {
			intent = new Intent(this, ShortPlayActivityKt.class);
		}
		intent.putExtra("id", dataBean.movie_id);
		intent.putExtra("need_request", true);
		intent.putExtra("task_id", getTaskId());
		intent.putExtra("fromHistoryDirect", true);
		RecentPlayActivity.this.startActivity(intent);
	}

	@Override
	public void onStudioItemClick(DataBean dataBean) {
		goStudio(dataBean.getMid());
	}

	/**
	 * Fills the two hint views with localized delete hints.
	 */
	private void initTips() {
		TextView tip3 = (TextView) findViewById(R.id.tip3);
		((TextView) findViewById(R.id.tip4)).setText(LangManager.getString(R.string.menu_delete_tip3));
		tip3.setText(LangManager.getString(R.string.menu_delete_tip4));
	}

	@Override
	protected void onDestroy() {
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (recyclerView != null) {
			recyclerView.removeOnScrollListener(onScrollListener);
		}
		FrescoUtils.imageResume();
		super.onDestroy();
	}

	/**
	 * Loads one page of the current tab; false means a first-page load with the full loading view,
	 * true means a load-more under the "more" bar.
	 */
	private void moreRequest(final boolean isLoadMore) {
		if (!isLoadMore) {
			showLoading();
		}

		postFilterParams.put("page", page);
		// Sends -1 as the type when no tab has been chosen yet.
		postFilterParams.put("type", clickTabItem == null ? -1 : clickTabItem.getValue());
		// page and clickTabItem are captured so each callback can tell whether a newer request has
		// replaced this one.
		final int requestPage = page;
		final TabViewItem<Integer> requestTab = clickTabItem;
		postRequest("tvapi/UserMovieControl/recentListMoreV2", postFilterParams, new HttpCallback() {
			@Override
			public void onError(@NonNull Throwable e) {
				hideLoading();
				// A failed load-more rolls page back only if it is still the current request, so
				// the next scroll to the bottom asks for the same page again.
				if (isLoadMore && requestPage == page && requestTab == clickTabItem) {
					page--;
					hiddenLoadMore();
				}
			}

			@Override
			public void onComplete() {
				if (isFinishing() || isDestroyed()) return;
				// Collapses the "more" bar after any request beyond page 1.
				if (page > 1) hiddenLoadMore();
			}

			@Override
			public void onSuccess(BasePojo t) {
				if (requestPage != page || requestTab != clickTabItem) return;
				if (t.code == 1) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(t.data.toString());
						MyLogger.printJson(jsonObject.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					List<DataBean> items = new ArrayList<>();
					List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
					if (jsonObject != null) {
						// Missing values default to 16 and 1. Example: total 35 and per_page 16
						// give ceil(2.1875) = 3 pages, so page 3 sets isEmptyLoadMore.
						double per_page = jsonObject.optDouble("per_page", 16);
						double total = jsonObject.optDouble("total", 1);
						totalPage = Math.ceil(total / per_page);
						if (totalPage <= page) {
							isEmptyLoadMore = true;
						}
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						if (jsonArray != null) {
							Gson gson = new Gson();
							try {
								items = gson.fromJson(jsonArray.toString(), new TypeToken<List<DataBean>>() {
								}.getType());
							} catch (Exception e) {
							}
						}
					}
					final List<DataBean> finalItems = items;
					// View changes run as a handler message, and staleness is checked again there
					// because the tab can change before the message runs.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (requestPage != page || requestTab != clickTabItem) return;
							if (page == 1) {
								for (int i = 0; i < mAdapter.getItemCount(); i++) {
									if (i > 1) {
										mAdapter.removeAdapter(i);
									}
								}
							}
							// An empty first page shows the empty view; otherwise only the empty
							// view is hidden, and the list alpha is restored by hideLoading.
							if (page == 1) {
								if (finalItems.size() == 0) {
									setEmptyViewShown(View.VISIBLE);
								} else {
									emptyView.setVisibility(View.GONE);
								}
							}
							// Type 20 uses a studio grid of up to 6 columns. Example: 3 items on
							// the first page give a width of 3 × 120 dp + 2 × 32 dp = 424 dp in
							// pixels; 6 or more items, or any later page, fill the parent.
							if (clickTabItem.getValue() == 20) {
								int maxSpanCount = AutoSizeUtils.dp2px(RecentPlayActivity.this, 20);
								int space = AutoSizeUtils.dp2px(RecentPlayActivity.this, 32);
								ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
								if (page == 1) {
									if (finalItems.size() > 0 && finalItems.size() < 6) {
										layoutParams.width = AutoSizeUtils.dp2px(RecentPlayActivity.this, 120) * finalItems.size() + (finalItems.size() - 1) * space;
									}
									if (finalItems.size() >= 6) {
										layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
									}
								} else {
									layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
								}
								recyclerView.setLayoutParams(layoutParams);
								// The column count is clamped to 1..6, so an empty page still gets
								// 1 column.
								StudioGridAdapter studioGridAdapter = new StudioGridAdapter(RecentPlayActivity.this, finalItems, Math.max(Math.min(finalItems.size(), 6), 1), frescoUtils, maxSpanCount, space);
								studioGridAdapter.setOnStudioItemClickListener(RecentPlayActivity.this);
								adapters.add(studioGridAdapter);
							} else {
								// Other types use up to 4 columns of 190 dp with 40 dp gaps; for
								// example, 2 items give 420 dp.
								ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
								if (page == 1) {
									if (finalItems.size() > 0 && finalItems.size() < 4) {
										layoutParams.width = AutoSizeUtils.dp2px(RecentPlayActivity.this, 190) * finalItems.size() + (finalItems.size() - 1) * AutoSizeUtils.dp2px(RecentPlayActivity.this, 40);
									}
									if (finalItems.size() >= 4) {
										layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
									}
								} else {
									layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
								}
								recyclerView.setLayoutParams(layoutParams);
								NewSearchListAdapter mSearchListVideoAdapter = new NewSearchListAdapter(RecentPlayActivity.this, Math.max(Math.min(finalItems.size(), 4), 1), frescoUtils);
								mSearchListVideoAdapter.setOnItemClickListener(RecentPlayActivity.this);
								mSearchListVideoAdapter.setNewData(finalItems);
								adapters.add(mSearchListVideoAdapter);
							}

							// The first page replaces the whole adapter; only the very first load
							// in the activity moves focus to the first item, after 600 ms.
							if (page == 1) {
								initNewAdapter();
								mAdapter.setAdapters(adapters);
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (isFinishing() || isDestroyed()) return;
										if (recyclerView != null && isFirstInit) {
											if (recyclerView.getChildCount() > 0) {
												recyclerView.getChildAt(0).requestFocus();
											}
										}
										isFirstInit = false;
									}
								}, 600);
							} else {
								// Later pages are added as extra child adapters below the existing
								// ones.
								mAdapter.addAdapters(adapters);
							}
						}
					});
					// After a later page, the list scrolls down by 126 dp after 400 ms so the new
					// rows come into view.
					if (page > 1) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (isFinishing() || isDestroyed()) return;
								recyclerView.smoothScrollBy(0, AutoSizeUtils.dp2px(RecentPlayActivity.this, 126));
							}
						}, 400);
					}
					// Collapses the "more" bar 200 ms after any successful response;
					// hiddenLoadMore returns at once if the bar is not showing.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							hiddenLoadMore();
						}
					}, 200);
					// An empty later page switches the bar to "no more" and stops further paging.
					if (page > 1 && items.size() == 0) {
						emptyLoadMore();
					}
					// 第一页加载完成后延迟隐藏加载视图
					if (page == 1) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								hideLoading();
							}
						}, 400);
					}
				} else if (isLoadMore) {
					page--;
				}
			}
		});
	}

	/**
	 * Estimates the scroll offset as if every item were as tall as the first visible one. Example:
	 * position 3, height 200 and top -50 give 650; it returns 0 when that view is not found.
	 */
	public int getScrollYDistance() {
		VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
		int position = layoutManager.findFirstVisibleItemPosition();
		View firstVisibleChildView = layoutManager.findViewByPosition(position);
		if (firstVisibleChildView == null) return 0;
		int itemHeight = firstVisibleChildView.getHeight();
		return (position) * itemHeight - firstVisibleChildView.getTop();
	}

	/**
	 * A true result from showLoadMore blocks the load; otherwise the bar is already expanded when
	 * page is incremented and requested.
	 */
	private void requestLoadMore() {
		if (showLoadMore()) return;
		page++;
		moreRequest(true);
	}

	/**
	 * Returns true to refuse a load, when the tab is exhausted or a load is already running;
	 * otherwise it expands the bar from 0 to 50 dp and returns false.
	 */
	public boolean showLoadMore() {
		if (isEmptyLoadMore || isShowLoadMore)
			return true;
        isShowLoadMore = true;
		moreText.setText(LangManager.getString(R.string.more_loading));
		moreLoading.setVisibility(View.VISIBLE);
		ViewAnimator.animate(moreBox).duration(200).height(0, AutoSizeUtils.dp2px(this, LOADING_VIEW_HEIGHT)).start();
		return false;
	}

	/**
	 * Leaves isShowLoadMore set, so a later hiddenLoadMore still collapses the bar.
	 */
	public void emptyLoadMore() {
		isEmptyLoadMore = true;
		moreText.setText(LangManager.getString(R.string.no_more));
		moreLoading.setVisibility(View.GONE);
	}

	public void hiddenLoadMore() {
		if (!isShowLoadMore)
			return;
		isShowLoadMore = false;
		ViewAnimator.animate(moreBox).duration(200).height(AutoSizeUtils.dp2px(this, LOADING_VIEW_HEIGHT), 0).start();
	}

	@Override
	public void onTabViewItemFocusChange(View itemView, boolean hasFocus, TabView tabView) {
		if (!hasFocus) return;
		if (clickTabItem == (TabViewItem<Integer>) itemView.getTag(R.id.value)) return;
		clickTabItem = (TabViewItem<Integer>) itemView.getTag(R.id.value);
		handler.removeCallbacks(runRequest);
		handler.postDelayed(runRequest, 600);
	}

	@Override
	public void onTabViewItemClick(View itemView, TabView tabView) {

	}

	@SuppressLint("NewApi")
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Menu and notification key-downs are always consumed: no adapter yet does nothing, an
		// empty list or no focused item shows a toast, and otherwise the delete dialog opens.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			switch (keyCode) {
				case KeyEvent.KEYCODE_NOTIFICATION:
				case KeyEvent.KEYCODE_MENU:
					if (recyclerView == null || recyclerView.getAdapter() == null) return true;
					if (recyclerView.getAdapter().getItemCount() == 0) {
						CustomToast.makeText(this, LangManager.getString(R.string.his_no_data), Toast.LENGTH_SHORT).show();
						return true;
					}
					if (recyclerView.getFocusedChild() != null) {
						if (dellDialog == null) initDelDialog();
						dellDialog.show();
					} else {
						CustomToast.makeText(this, LangManager.getString(R.string.choose_del_item), Toast.LENGTH_SHORT).show();
					}
					return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {
		if (null != frescoUtils)
			frescoUtils.tryClearMemoryCache();
		super.onPause();
	}

	@Override
	public void onRefreshUserInfo() {
		req();
	}
}
