package com.dorvidor.sinzartv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.adapter.NewSearchListAdapter;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.sinzartv.manager.AppModeManager;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.sinzartv.voice.VoiceCommand;
import com.dorvidor.sinzartv.widget.keyboard.BaseKeyboardView;
import com.dorvidor.sinzartv.widget.keyboard.OnKeyboardActionListener;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.TabView;
import com.dorvidor.widget.bean.TabViewItem;
import com.dorvidor.widget.utils.FrescoUtils;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The search screen that voice search opens (command 10007, the spoken words in
 * BUNDLE_KEY_KEYWORD). The keyword is typed on the T9 or the full Uyghur keyboard of
 * SearchActivityKt; the results of /tvapi/home/searchMovies come page by page, and the tabs are the
 * server's sort choices (filter_data). While it is in front, a spoken keyword searches here and a
 * spoken number (command 10077) opens that result.
 */
public class SearchActivity extends SearchActivityKt implements TabView.OnTabViewItemListener,
		OnKeyboardActionListener {
	private static final String TAG = "SearchActivity";
	public static final String BUNDLE_KEY_KEYWORD = "bk_keyword";
	private static final int LOADING_VIEW_HEIGHT = 50;
	private static final int SPAN_COUNT = 4;
	/**
	 * Typing is debounced: the search runs this long after the last key.
	 */
	private static final int INPUT_DELAY = 600;
	@BindView(R.id.tab_view)
	TabView tabView;
	@BindView(R.id.loading)
	View loadingView;
	@BindView(R.id.mRec)
	TvRecyclerView recyclerView;
	@BindView(R.id.moreBox)
	View moreBox;
	@BindView(R.id.moreLoading)
	View moreLoading;
	@BindView(R.id.moreTv)
	TextView moreText;
	@BindView(R.id.empty_view)
	View emptyView;
	@BindView(R.id.mic_tips_view)
	View micTipsView;
	@BindView(R.id.img_btn_backspace)
	AppCompatImageButton imgBackSpace;
	private final Handler searchHandler = new Handler(Looper.getMainLooper());
	private FrescoUtils frescoUtils;
	private VirtualLayoutManager layoutManager;
	private DelegateAdapter mAdapter;
	/**
	 * Every result shown so far, in order, so a spoken number finds its item.
	 */
	private final List<DataBean> results = new ArrayList<>();
	private String keyword = "";
	private TabViewItem<String> clickTabItem;
	private int page = 1;
	private int total = 0;
	/**
	 * Each request takes a new value; an answer whose value is no longer current is dropped.
	 */
	private int requestEpoch = 0;
	private boolean fromVoice;
	private boolean isEmptyLoadMore = false;
	private boolean isShowLoadMore = false;

	private final Runnable searchRun = new Runnable() {
		@Override
		public void run() {
			if (isFinishing() || isDestroyed()) return;
			search(searchEdit == null ? "" : searchEdit.getText().toString());
		}
	};

	/**
	 * Runs after a sort tab has held focus for 600ms and reloads page 1 in that order.
	 */
	private final Runnable runRequest = new Runnable() {
		@Override
		public void run() {
			if (isFinishing() || isDestroyed()) return;
			if (TextUtils.isEmpty(keyword)) return;
			page = 1;
			isEmptyLoadMore = false;
			showLoading();
			moreRequest(false);
		}
	};

	private final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The hint stands in the field only while it is empty.
			if (holderTv != null) holderTv.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
			searchHandler.removeCallbacks(searchRun);
			searchHandler.postDelayed(searchRun, INPUT_DELAY);
		}
	};

	/**
	 * Loads the next page when a downward scroll reaches the bottom.
	 */
	private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			if (!recyclerView.canScrollVertically(1) && dy > 0) {
				requestLoadMore();
			}
		}

		@Override
		public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				FrescoUtils.imageResume();
			} else {
				FrescoUtils.imagePause();
			}
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		ButterKnife.bind(this);
		frescoUtils = new FrescoUtils();
		initView();
		String word = getIntent() == null ? null : getIntent().getStringExtra(BUNDLE_KEY_KEYWORD);
		// Opened with spoken words: the results carry numbers that can be spoken to open them.
		fromVoice = !TextUtils.isEmpty(word);
		if (fromVoice) setKeyword(word);
		initVoiceRec(TAG);
	}

	@Override
	protected void initView() {
		// One keyboard at a time; touching the input line switches to the other one.
		if (keyboardT9View != null) {
			keyboardT9View.setOnKeyboardInputListener(this);
			keyboardT9View.setVisibility(View.VISIBLE);
		}
		if (keyboardFullKeyView != null) {
			keyboardFullKeyView.setOnKeyboardInputListener(this);
			keyboardFullKeyView.setVisibility(View.GONE);
		}
		if (searchEdit != null) {
			searchEdit.setTextDirection(LangManager.getInstance().getTextDirection());
			searchEdit.addTextChangedListener(textWatcher);
		}
		if (micTipsView != null) micTipsView.setVisibility(View.GONE);
		setEmptyViewShown(View.GONE);
		hideLoading();
		recyclerView.addOnScrollListener(onScrollListener);
		recyclerView.setStackLoadMoreListener(new TvRecyclerView.StackLoadMoreListener() {
			@Override
			public void onStackLoadMore() {
				requestLoadMore();
			}
		});
		initNewAdapter();
	}

	private void initNewAdapter() {
		layoutManager = new VirtualLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		layoutManager.setRecycleChildrenOnDetach(true);
		mAdapter = new DelegateAdapter(layoutManager);
		recyclerView.setAdapter(mAdapter);
		recyclerView.setFrescoUtils(frescoUtils);
	}

	/**
	 * Puts a keyword in the field; the text watcher then searches it.
	 */
	private void setKeyword(String word) {
		if (searchEdit == null) {
			search(word);
			return;
		}
		searchEdit.setText(word);
		searchEdit.setSelection(searchEdit.getText().length());
	}

	/**
	 * Starts a new search from page 1; a blank keyword clears the results.
	 */
	private void search(String word) {
		keyword = word == null ? "" : word.trim();
		searchHandler.removeCallbacks(runRequest);
		page = 1;
		total = 0;
		isEmptyLoadMore = false;
		hiddenLoadMore();
		if (keyword.isEmpty()) {
			// A blank field drops any answer still on its way.
			requestEpoch++;
			results.clear();
			initNewAdapter();
			hideLoading();
			setEmptyViewShown(View.GONE);
			if (micTipsView != null) micTipsView.setVisibility(View.GONE);
			return;
		}
		showLoading();
		moreRequest(false);
	}

	private void moreRequest(final boolean isLoadMore) {
		final int epoch = ++requestEpoch;
		final int requestPage = page;
		String sort = clickTabItem == null || clickTabItem.getValue() == null ? "" : clickTabItem.getValue();
		String url = "/tvapi/home/searchMovies?page=" + requestPage + "&tag_type_sort=" + sort
				+ "&kids_filter=" + AppModeManager.isSearchRelationLock(this);
		Map<String, Object> params = new HashMap<>();
		params.put("text", keyword);
		postRequest(url, params, new HttpCallback() {
			@Override
			public void onError(@NonNull Throwable e) {
				if (isFinishing() || isDestroyed() || epoch != requestEpoch) return;
				hideLoading();
				hiddenLoadMore();
				// The failed page may be asked for again.
				if (isLoadMore) page--;
			}

			@Override
			public void onSuccess(BasePojo t) {
				if (isFinishing() || isDestroyed() || epoch != requestEpoch) return;
				hideLoading();
				hiddenLoadMore();
				if (t.code != 1) {
					if (isLoadMore) page--;
					CustomToast.makeText(SearchActivity.this, t.msg, Toast.LENGTH_LONG).show();
					return;
				}
				List<DataBean> items = new ArrayList<>();
				JSONArray filterData = null;
				try {
					JSONObject jsonObject = new JSONObject(t.data.toString());
					MyLogger.printJson(jsonObject.toString());
					filterData = jsonObject.optJSONArray("filter_data");
					JSONObject list = jsonObject.optJSONObject("list");
					if (list != null) {
						total = list.optInt("total", total);
						JSONArray data = list.optJSONArray("data");
						Gson gson = new Gson();
						for (int i = 0; data != null && i < data.length(); i++) {
							JSONObject item = data.optJSONObject(i);
							if (item == null) continue;
							DataBean bean = gson.fromJson(item.toString(), DataBean.class);
							// The result's poster is its "image"; the card reads v_pos.
							bean.v_pos = item.optString("image");
							items.add(bean);
						}
					}
				} catch (JSONException | RuntimeException e) {
					MyLogger.printStr(e.toString());
				}
				if (requestPage == 1) {
					initTabs(filterData);
					results.clear();
					initNewAdapter();
				}
				showItems(items, requestPage);
			}
		});
	}

	private void showItems(List<DataBean> items, int requestPage) {
		if (items.isEmpty()) {
			if (requestPage == 1) {
				TextView emptyTv = findViewById(R.id.empty_tv);
				if (emptyTv != null)
					emptyTv.setText(String.format(LangManager.getString(R.string.search_empty_tag), keyword));
				setEmptyViewShown(View.VISIBLE);
				if (micTipsView != null) micTipsView.setVisibility(View.GONE);
			} else {
				emptyLoadMore();
			}
			return;
		}
		setEmptyViewShown(View.GONE);
		NewSearchListAdapter listAdapter = new NewSearchListAdapter(this, SPAN_COUNT, frescoUtils, fromVoice);
		// Numbers go on across pages: the first card of page 2 follows the last of page 1.
		listAdapter.setPrevItemsCount(results.size());
		listAdapter.setNewData(items);
		results.addAll(items);
		List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
		adapters.add(listAdapter);
		mAdapter.addAdapters(adapters);
		// Every result is loaded: no more pages are asked for.
		if (results.size() >= total) isEmptyLoadMore = true;
		if (micTipsView != null) micTipsView.setVisibility(fromVoice ? View.VISIBLE : View.GONE);
	}

	/**
	 * The sort tabs are built from the first answer that carries filter_data and kept after that;
	 * the first one is the order the server uses when none is named.
	 */
	private void initTabs(JSONArray filterData) {
		if (filterData == null || filterData.length() == 0) return;
		if (tabView.getLinearContainer().getChildCount() > 0) return;
		List<TabViewItem> tabItems = new ArrayList<>();
		for (int i = 0; i < filterData.length(); i++) {
			JSONObject sort = filterData.optJSONObject(i);
			if (sort == null) continue;
			TabViewItem<String> item = new TabViewItem<>();
			item.setName(sort.optString("name"));
			item.setValue(sort.optString("id"));
			item.setParamName("tag_type_sort");
			tabItems.add(item);
		}
		if (tabItems.isEmpty()) return;
		if (clickTabItem == null) clickTabItem = (TabViewItem<String>) tabItems.get(0);
		tabView.setDefaultFocusItemPosition(0);
		tabView.setTabItemWidth(100);
		tabView.setTabItemList(tabItems);
		tabView.setOnTabViewItemListener(this);
	}

	/**
	 * Opens the result with this number (from 1), the way a click on its card does.
	 */
	private void openResult(int number) {
		if (number < 1 || number > results.size()) return;
		DataBean dataBean = results.get(number - 1);
		if (!TextUtils.isEmpty(dataBean.url)) {
			BaseActivity.goActByClassName(this, dataBean.url, dataBean.getRequestCode());
		} else if (dataBean.isToplam()) {
			goToplam(dataBean.id);
		} else {
			goDetail(dataBean.id);
		}
	}

	@Override
	public void onInput(int keyCode, String value) {
		if (searchEdit == null) return;
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			backSpace();
			return;
		}
		if (TextUtils.isEmpty(value)) return;
		Editable text = searchEdit.getText();
		// Inside a word a vowel has no hamza: after a consonant, "ئا" adds only "ا".
		if (value.length() > 1 && value.charAt(0) == '\u0626' && text.length() > 0
				&& isUzukTawush(text.charAt(text.length() - 1))) {
			value = value.substring(1);
		}
		text.append(value);
	}

	private boolean isUzukTawush(char c) {
		for (char tawush : BaseKeyboardView.getUzukTawush()) {
			if (tawush == c) return true;
		}
		return false;
	}

	private void backSpace() {
		if (searchEdit == null) return;
		Editable text = searchEdit.getText();
		if (text.length() == 0) return;
		text.delete(text.length() - 1, text.length());
	}

	/**
	 * Shows the keyboard that is hidden and hides the other.
	 */
	private void switchKeyboard() {
		if (keyboardT9View == null || keyboardFullKeyView == null) return;
		boolean t9Shown = keyboardT9View.getVisibility() == View.VISIBLE;
		keyboardT9View.setVisibility(t9Shown ? View.GONE : View.VISIBLE);
		keyboardFullKeyView.setVisibility(t9Shown ? View.VISIBLE : View.GONE);
	}

	@OnClick({R.id.img_btn_backspace, R.id.search_edit_holder})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_btn_backspace:
				backSpace();
				break;
			case R.id.search_edit_holder:
				switchKeyboard();
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	public void onVoiceCommand(int action, Object params) {
		if (isFinishing() || isDestroyed()) return;
		switch (action) {
			case VoiceCommand.W_SEARCH:
				// 搜索: the spoken words are searched here instead of opening another search screen.
				if (params instanceof String) {
					fromVoice = true;
					setKeyword((String) params);
					return;
				}
				break;
			case VoiceCommand.PLAY_FROM_NUM:
				// The spoken number opens that result.
				if (params instanceof Integer) {
					openResult((Integer) params);
					return;
				}
				break;
		}
		super.onVoiceCommand(action, params);
	}

	@Override
	public void onTabViewItemFocusChange(View itemView, boolean hasFocus, TabView tabView) {
		if (!hasFocus) return;
		TabViewItem<String> item = (TabViewItem<String>) itemView.getTag(R.id.value);
		// The same tab regaining focus does not reload.
		if (clickTabItem == item) return;
		clickTabItem = item;
		searchHandler.removeCallbacks(runRequest);
		searchHandler.postDelayed(runRequest, 600);
	}

	@Override
	public void onTabViewItemClick(View itemView, TabView tabView) {

	}

	private void showLoading() {
		setEmptyViewShown(View.GONE);
		if (loadingView != null) {
			recyclerView.setAlpha(0);
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	private void hideLoading() {
		if (loadingView != null) {
			recyclerView.setAlpha(1);
			loadingView.setVisibility(View.GONE);
		}
	}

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

	/**
	 * page is advanced only once showLoadMore permits it, so overlapping triggers cannot skip a
	 * page.
	 */
	private void requestLoadMore() {
		if (TextUtils.isEmpty(keyword) || results.isEmpty()) return;
		if (showLoadMore()) return;
		page++;
		moreRequest(true);
	}

	/**
	 * Returns true when loading must not start: either the end was reached or a load is already
	 * showing. Otherwise it shows the loading bar and returns false.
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

	public void emptyLoadMore() {
		isEmptyLoadMore = true;
		moreText.setText(LangManager.getString(R.string.no_more));
		moreLoading.setVisibility(View.GONE);
	}

	/**
	 * Does nothing unless the bar is shown, so repeated calls collapse it only once.
	 */
	public void hiddenLoadMore() {
		if (!isShowLoadMore)
			return;
		isShowLoadMore = false;
		ViewAnimator.animate(moreBox).duration(200).height(AutoSizeUtils.dp2px(this, LOADING_VIEW_HEIGHT), 0).start();
	}

	@Override
	protected void onPause() {
		if (null != frescoUtils)
			frescoUtils.tryClearMemoryCache();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		searchHandler.removeCallbacksAndMessages(null);
		if (searchEdit != null) searchEdit.removeTextChangedListener(textWatcher);
		if (recyclerView != null) recyclerView.removeOnScrollListener(onScrollListener);
		FrescoUtils.imageResume();
		super.onDestroy();
	}
}
