/*
 * Shows one home-screen tab as a vertical list built from many section adapters, and keeps it
 * fresh. requestHttp fetches the tab's sections page by page. It turns each section into an
 * adapter chosen by its ui_type and installs them on a DelegateAdapter, replacing the list on a
 * full load and appending on a load-more. A separate polling runnable asks the server for
 * new-content counts. It updates a "today" badge view and a sticky refresh bar, and it is
 * rescheduled on the inherited handler after content requests and on resume, and cancelled on
 * pause and on destroy. The flags isRequestProcessing, paused, isShowLoadMore and isEmpty are
 * shared between these paths. They keep requests from overlapping and stop load-more once a page
 * comes back empty.
 */
package com.dorvidor.sinzartv.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dorvidor.bean.AppConfig;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.ActorListActivity;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.MainActivity;
import com.dorvidor.sinzartv.activity.NetInfoActivity;
import com.dorvidor.sinzartv.adapter.ActorHorizontalScrollAdapter;
import com.dorvidor.sinzartv.adapter.HomeContent11Adapter;
import com.dorvidor.sinzartv.adapter.HomeContent12Adapter;
import com.dorvidor.sinzartv.adapter.HomeContent13GridAdapter;
import com.dorvidor.sinzartv.adapter.HomeContentBannerAdapter;
import com.dorvidor.sinzartv.adapter.HomeContentEightAdapter;
import com.dorvidor.sinzartv.adapter.HomeContentGridAdapter;
import com.dorvidor.sinzartv.adapter.HomeContentSevenAdapter;
import com.dorvidor.sinzartv.adapter.OnNewsCountViewBindListener;
import com.dorvidor.sinzartv.adapter.StudioHorizontalScrollAdapter;
import com.dorvidor.sinzartv.bean.MainContentBean;
import com.dorvidor.sinzartv.config.AppConfigUtils;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.utils.DateTimeUtils;
import com.dorvidor.sinzartv.utils.GsonUtils;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.sinzartv.utils.UrlUtils;
import com.dorvidor.sinzartv.voice.VoiceCommand;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.listener.OnMyKeyListener;
import com.dorvidor.widget.utils.FrescoUtils;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnNewsCountViewBindListener so the ui_type 13 grid adapter can hand back the view
 * that shows today's news count.
 */
public class HomeContentFragment extends HomeContentFragmentKt implements View.OnClickListener, OnNewsCountViewBindListener {
    private static final String TAG = HomeContentFragment.class.getSimpleName();
    /**
     * The same two keys are used for the creation arguments and for saved state, so onCreate can
     * read either source the same way.
     */
    private static final String BUNDLE_KEY_POSITION = "bundleKeyPosition";
    private static final String BUNDLE_KEY_TAB_CODE = "bundleKeyTabCode";
    private FrescoUtils frescoUtils;
    private DelegateAdapter mAdapter;
    private ProgressBar mLoading;
    private View mRootView;
    /**
     * Updated on every loadData call, whether or not the user caused it. onResume compares it with
     * the auto-refresh delay to decide whether the content is stale.
     */
    private long lastEventTimeByUser = System.currentTimeMillis();
    /**
     * Asks the host to refocus the last tab through a URI, reloads the content and then reposts
     * itself. The delay is CONTENT_AUTO_REFRESH_DELAY, or 10 minutes (600000 ms) when reading the
     * config throws, including when getConfig returns null.
     */
    private Runnable autoRefreshRun = new Runnable() {
        @Override
        public void run() {
            // Posted callbacks can fire after the fragment has left its activity, so it returns
            // before touching views or getActivity().
            if (!isAdded() || isDetached()) {
                return;
            }
            if (mListener != null)
                mListener.onFragmentInteraction(Uri.parse("uriLastTabRequestFocus"), null);
            fetchData();
            int delay = 10 * 60 * 1000;
            try {
                delay = AppConfigUtils.getInstance(getActivity()).getConfig().CONTENT_AUTO_REFRESH_DELAY;
            } catch (Exception ignored) {
            }
            // Reposting from inside run keeps the cycle going until onDetach removes this
            // runnable.
            handler.postDelayed(this, delay);
        }
    };
    /**
     * Set just before a count request is sent and cleared in its onComplete, so a second run while
     * one is in flight sends nothing.
     */
    private boolean isGetNewsCountReqRunning = false;
    /**
     * Polls the server for new-content counts since the last stored server time and shows them on
     * the badge and the sticky bar.
     */
    private Runnable getNewsCountRun = new Runnable() {
        @Override
        public void run() {
            if (!isAdded() || isDetached()) {
                return;
            }
            // The stored server timestamp defaults to 0 on the first poll. Each successful reply
            // with a positive time replaces it, so the next poll asks only for newer items.
            int lastTime = SPUtils.getInt(getActivity(), "app_config", "news_time", 0);
            Map<String, Object> params = new HashMap<>();
            params.put("last_time", lastTime);
            params.put("type", mCurrentTabCode);
            // The check comes after the params are built, but a duplicate run still returns before
            // any request is sent.
            if (isGetNewsCountReqRunning) {
                return;
            }
            isGetNewsCountReqRunning = true;
            postRequest("/api/RankController/getHotCounts", params, new HttpCallback() {
                @Override
                public void onSuccess(BasePojo basePojo) {
                    if (basePojo == null) {
                        return;
                    }
                    if (basePojo.data == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(basePojo.data.toString());
                        // Only a positive time is saved, so a reply without "time" keeps the
                        // previous timestamp.
                        int time = jsonObject.optInt("time", 0);
                        if (time > 0) {
                            SPUtils.saveInt(getActivity(), "app_config", "news_time", time);
                        }
                        // 今日新闻数
                        int dayCount = jsonObject.optInt("day_count", 0);
                        // New counts are added to the number already on the badge. For example, a
                        // badge showing "3" and a reply of day_count 2 gives 5. Text that is not a
                        // number, or a badge that is not a TextView, falls into the catch and
                        // leaves the server count alone.
                        if (dayCount > 0 && todayBadgeView != null) {
                            try {
                                dayCount += Integer.parseInt(((TextView) todayBadgeView).getText().toString());
                            } catch (Exception ignored) {
                            }
                            // Yesterday's key is removed and today's is written, so at most these
                            // two date-keyed entries are touched per poll. onResume reads today's
                            // key to hide the badge when it is zero.
                            SPUtils.remove(getActivity(), "app_config",
                                    String.format("today_news_count_%s", DateTimeUtils.Companion.getYesterdayStr()));
                            SPUtils.saveInt(getActivity(), "app_config",
                                    String.format("today_news_count_%s", DateTimeUtils.Companion.getTodayStr()), dayCount);
                            if (todayBadgeView instanceof TextView) {
                                ((TextView) todayBadgeView).setText(String.valueOf(dayCount));
                            }
                            // A hidden badge pops in by scaling from 0 to 1. A visible badge gets
                            // a short 1.2 to 1.0 pulse to show its count changed.
                            if (todayBadgeView.getVisibility() == View.GONE) {
                                todayBadgeView.setScaleX(0);
                                todayBadgeView.setScaleY(0);
                                todayBadgeView.setVisibility(View.VISIBLE);
                                ViewAnimator.animate(todayBadgeView)
                                        .scale(0, 1)
                                        .duration(200)
                                        .start();
                            } else {
                                ViewAnimator.animate(todayBadgeView)
                                        .scale(1.2f, 1.0f)
                                        .duration(200)
                                        .start();
                            }
                        }
                        // tab新内容数
                        int tabsCount = jsonObject.optInt("tabs_count", 0);
                        // Like the badge, the tab count accumulates. The running total lives in
                        // the R.id.value tag of stickyRefreshCountTv, which fetchData resets to 0.
                        if (tabsCount > 0) {
                            if (stickyRefreshCountTv != null) {
                                try {
                                    // A missing tag counts as 0. A tag that is not an Integer is
                                    // caught and leaves only the new count.
                                    tabsCount += stickyRefreshCountTv.getTag(R.id.value) != null
                                            ? (Integer) stickyRefreshCountTv.getTag(R.id.value) : 0;
                                } catch (Exception ignored) {
                                }
                            }
                            // Nothing is shown unless both the sticky layout and its count text
                            // exist, though the count was already summed above.
                            if (stickyRefreshLayout != null && stickyRefreshCountTv != null) {
                                stickyRefreshCountTv.setText(String.format(LangManager.getString(R.string.news_tabs_count_text_1), tabsCount));
                                stickyRefreshCountTv.setTag(R.id.value, tabsCount);
                                // Same pop-in for a hidden bar and pulse for a visible one as the
                                // badge above, but the bar's layout is what gets made visible.
                                if (stickyRefreshLayout.getVisibility() == View.GONE) {
                                    stickyRefreshCountTv.setScaleX(0);
                                    stickyRefreshCountTv.setScaleY(0);
                                    stickyRefreshLayout.setVisibility(View.VISIBLE);
                                    ViewAnimator.animate(stickyRefreshCountTv)
                                            .scale(0, 1)
                                            .duration(200)
                                            .start();
                                } else {
                                    ViewAnimator.animate(stickyRefreshCountTv)
                                            .scale(1.2f, 1.0f)
                                            .duration(200)
                                            .start();
                                }
                                // Lays out the sticky bar according to whether the MainActivity
                                // top layout is currently visible. Other hosts skip this step.
                                if (getActivity() != null && getActivity() instanceof MainActivity) {
                                    MainActivity mainActivity = (MainActivity) getActivity();
                                    if (mainActivity.getTopLayout() != null
                                            && mainActivity.getTopLayout().getVisibility() == View.VISIBLE) {
                                        updateStickyLayoutParams(true);
                                    } else {
                                        updateStickyLayoutParams(false);
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                // Always clears the in-flight flag. Rescheduling is skipped while a content
                // request runs, because requestHttp's onComplete schedules the next poll, and
                // while paused, because onResume schedules it.
                @Override
                public void onComplete() {
                    if (!isAdded() || isDetached()) {
                        return;
                    }
                    isGetNewsCountReqRunning = false;
                    if (isRequestProcessing) {
                        return;
                    }
                    if (paused) {
                        return;
                    }
                    // Removing before posting keeps at most one pending poll of this runnable on
                    // the handler.
                    handler.removeCallbacks(getNewsCountRun);
                    // Default poll interval is 30 minutes (1800000 ms), used when
                    // NEWS_COUNTER_INTERVAL cannot be read.
                    int gap = 30 * 60 * 1000;
                    try {
                        gap = AppConfigUtils.getInstance(getActivity()).getConfig().NEWS_COUNTER_INTERVAL;
                    } catch (Exception ignored) {
                    }
                    handler.postDelayed(getNewsCountRun, gap);
                }
            });
        }
    };
    /**
     * Tab index from the arguments or saved state. Position 0 is the only tab that checks for
     * black-and-white mode.
     */
    private int mCurrentTabPosition;

    /**
     * Swaps the loading spinner for the list. The spinner becomes INVISIBLE, so it still takes up
     * its space.
     */
    private void showContent() {
        mLoading.setVisibility(View.INVISIBLE);
        mRec.setVisibility(View.VISIBLE);
    }

    /**
     * The tab position and code go into the arguments bundle. FrescoUtils is only a field, so a
     * fragment recreated by the system starts with null, and onCreate creates a new one.
     */
    public static HomeContentFragment newInstance(int position, String tabCode, FrescoUtils frescoUtils) {
        HomeContentFragment fragment = new HomeContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_POSITION, position);
        bundle.putString(BUNDLE_KEY_TAB_CODE, tabCode);
        fragment.setArguments(bundle);
        fragment.frescoUtils = frescoUtils;
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current position and code under the same keys as the arguments, so onCreate
        // prefers these on recreation.
        outState.putInt(BUNDLE_KEY_POSITION, mCurrentTabPosition);
        outState.putString(BUNDLE_KEY_TAB_CODE, mCurrentTabCode);
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnFragmentInteractionListener fails fast
        // with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // Drops the listener and removes the footer-hide and auto-refresh runnables so they cannot
        // run against a missing activity.
        mListener = null;
        handler.removeCallbacks(setHiddenLoadMoreData);
        if (frescoUtils != null) {
            frescoUtils.tryClearMemoryCache();
        }
        handler.removeCallbacks(autoRefreshRun);
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers fragments created without newInstance or recreated by the system, where the field
        // was never set.
        if (frescoUtils == null) {
            frescoUtils = new FrescoUtils();
        }
        if (savedInstanceState != null) {
            mCurrentTabPosition = savedInstanceState.getInt(BUNDLE_KEY_POSITION);
            mCurrentTabCode = savedInstanceState.getString(BUNDLE_KEY_TAB_CODE);
        } else {
            // With neither saved state nor arguments, the position keeps its default of 0.
            if (getArguments() == null) {
                return;
            }
            mCurrentTabPosition = getArguments().getInt(BUNDLE_KEY_POSITION);
            mCurrentTabCode = getArguments().getString(BUNDLE_KEY_TAB_CODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound once and then reused on later onCreateView calls, so
        // views, adapter and listeners are only set up the first time.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_home_content, container, false);
            ButterKnife.bind(this, mRootView);
            initView();
            initListener();
        }
        // For the first tab with BLACK_WHITE_MODE on, a hardware layer drawn with a
        // zero-saturation color matrix turns the whole tab grayscale. A null config falls back to
        // a fresh AppConfig and its default flag.
        if (mCurrentTabPosition == 0) {
            AppConfig appConfig = AppConfigUtils.getInstance(getActivity()).getConfig();
            if (appConfig == null) {
                appConfig = new AppConfig();
            }
            if (appConfig.BLACK_WHITE_MODE) {
                try {
                    Paint gray = new Paint();
                    ColorMatrix grayScaleMatrix = new ColorMatrix();
                    grayScaleMatrix.setSaturation(0f);
                    gray.setColorFilter(new ColorMatrixColorFilter(grayScaleMatrix));
                    mRootView.setLayerType(View.LAYER_TYPE_HARDWARE, gray);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mRootView;

    }

    @Override
    protected void initView() {
        super.initView();
        if (mRec == null) {
            mRec = mRootView.findViewById(R.id.mRec);
        }
        dataView.setVisibility(View.VISIBLE);
        networkView.setVisibility(View.GONE);
        mLoading = (ProgressBar) mRootView.findViewById(R.id.pb_loading);
        initAdapter();
        mRec.setFrescoUtils(frescoUtils);

    }

    /**
     * Each call makes a new layout manager and DelegateAdapter and sets them on the list. The
     * success path calls it again to drop old sections before a full reload.
     */
    private void initAdapter() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        mRec.setLayoutManager(layoutManager);
        // Enables child recycling on detach only when the layout manager is a LinearLayoutManager.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).setRecycleChildrenOnDetach(true);
        }
        mAdapter = new DelegateAdapter(layoutManager);
        mRec.setAdapter(mAdapter);
        // A held-down DPAD_DOWN (a repeat event) starts load-more. Returning false leaves the key
        // to normal handling, so focus still moves.
        mRec.setMyOnKeyListener(new OnMyKeyListener() {
            @Override
            public boolean onKey(int keyCode, boolean isRepeat) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && isRepeat) {
                    requestLoadMore();
                }
                return false;
            }

            @Override
            public boolean onKey(int keyCode, KeyEvent event) {
                return false;
            }
        });

    }

    /**
     * Smooth-scrolls to the top and reloads one second later, giving the scroll time to run before
     * the list is rebuilt.
     */
    @Override
    public void onDoubleUpClick() {
        if (mRec == null) {
            return;
        }
        mRec.smoothScrollToPosition(0);
        handler.postDelayed(() -> {
            if (!isAdded() || isDetached()) {
                return;
            }
            fetchData();
        }, 1000);
    }

    private void initListener() {
        mRec.addOnScrollListener(onScrollListener);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void requestLoadMore() {
        // isEmpty is set once a page comes back empty and is cleared when loadData reloads from
        // the first page, so load-more stays off until then.
        if (isEmpty || isShowLoadMore) {
            return;
        }
        showLoadMore();
        // The focused view is saved so focus can be restored and moved down into the appended
        // sections once they arrive.
        lasFocusedViewBeforeLoadMore = mRootView.findFocus();
        // The page is raised before the request. onError lowers it again, so a failed load-more
        // retries the same page.
        page++;
        requestHttp(true);
    }

    private View lasFocusedViewBeforeLoadMore;


    /**
     * Estimates the scroll offset by assuming every item is as tall as the first visible one. For
     * example, position 3 at 200 px tall with its top at -50 gives 3*200+50 = 650. At position 0
     * with its top at +30 it gives -30, the case the scroll listener checks against the negative
     * threshold.
     */
    public int getScrollYDistance() {
        VirtualLayoutManager layoutManager = ((VirtualLayoutManager) mRec.getLayoutManager());
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * Removes the list listeners and callbacks. It resumes Fresco image loading because the scroll
     * listener pauses it while scrolling, and a destroy mid-scroll would otherwise leave it
     * paused.
     */
    @Override
    public void onDestroy() {
        if (frescoUtils != null) {
            frescoUtils.tryClearMemoryCache();
        }
        mRec.setStackLoadMoreListener(null);
        mRec.setMyOnKeyListener(null);

        handler.removeCallbacks(setHiddenLoadMoreData);
        // The footer-hide runnable is nulled right after being removed from the handler.
        setHiddenLoadMoreData = null;

        if (mRec != null) {
            mRec.removeOnScrollListener(onScrollListener);
        }
        FrescoUtils.imageResume();
        // Cancels any pending count poll so it cannot run after destroy.
        handler.removeCallbacks(getNewsCountRun);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void fetchData() {
        handler.removeCallbacks(getNewsCountRun);
        needToRequestFocus = mRec.findFocus() != null;
        if (stickyRefreshLayout != null) {
            stickyRefreshLayout.setVisibility(View.GONE);
        }
        if (stickyRefreshCountTv != null) {
            stickyRefreshCountTv.setTag(R.id.value, 0);
        }
        updateStickyLayoutParams(true);

        loadData();
    }

    /**
     * Set by fetchData and cleared after focus has been given to the play view, 600 ms after a
     * full load installs its adapters.
     */
    private boolean needToRequestFocus = false;

    /**
     * 重新从服务器加载数据
     */
    private void loadData() {
        lastEventTimeByUser = System.currentTimeMillis();
        if (isRequestProcessing) {
            return;
        }
        // Returns to the first page and clears the empty flag, which turns load-more back on.
        page = 1;
        isEmpty = false;
        requestHttp(false);
    }

    /**
     * 显示加载loading
     */
    private void showLoading() {
        // Posted to the handler instead of run directly. The list turns INVISIBLE and both the
        // network error and empty views are hidden.
        handler.post(() -> {
            mLoading.setVisibility(View.VISIBLE);
            mRec.setVisibility(View.INVISIBLE);
            networkView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        });
    }

    /**
     * 停止加载loading
     */
    private void hideLoading() {
        // Only the spinner is hidden. The caller decides what else to show.
        mLoading.setVisibility(View.GONE);
    }

    // 是否请求中
    private boolean isRequestProcessing = false;
    // 加载更多时使用的tab id 和 movie type
    private int moreTabId = 0;
    /**
     * Both are sent with every request, including a full reload from page 1, and are replaced
     * whenever a ui_type 20 section arrives.
     */
    private String moreMovieType = "";
    /**
     * 1-based page index: reset to 1 by loadData, raised by requestLoadMore, lowered by a failed
     * load-more.
     */
    private int page = 1;
    /**
     * True until the first content request completes, so the first count poll runs right away
     * instead of after the full interval.
     */
    private boolean firstCountReq = true;

    /**
     * One content request for the current tab and page, with the last_id and movie_type saved from
     * earlier ui_type 20 sections. loadMore selects appending instead of replacing and whether the
     * full-screen spinner is shown. Only one request runs at a time.
     */
    private void requestHttp(final boolean loadMore) {
        if (isRequestProcessing) {
            return;
        }
        isRequestProcessing = true;

        if (!loadMore) {
            showLoading();
        }
        dataView.setVisibility(View.VISIBLE);
        networkView.setVisibility(View.GONE);
        // Count polling is stopped while content loads and restarted from onComplete.
        handler.removeCallbacks(getNewsCountRun);


        RetrofitHelper.getInstance(App.getInstance())
                .getRequest("tvapi/index/getTabData?id=" + mCurrentTabCode
                        + "&page=" + page +
                        "&last_id=" + moreTabId +
                        "&movie_type=" + moreMovieType, new HttpCallback() {
                    @Override
                    public void onSuccess(BasePojo basePojo) {
                        // The reply may arrive after the fragment has been detached, so it returns
                        // before using any views.
                        if (!isAdded() || isDetached()) {//当前fragment已经消亡
                            return;
                        }

                        JSONObject jsonObject;
                        try {
                            // A null data field throws a NullPointerException here, which this
                            // catch also handles.
                            jsonObject = new JSONObject(basePojo.data.toString());
                        } catch (JSONException | NullPointerException e) {
                            setEmptyView(loadMore);
                            isRequestProcessing = false;
                            return;
                        }

                        // The "data" array holds one object per section of the tab.
                        JSONArray allTabs = jsonObject.optJSONArray("data");

                        // A missing or empty array means no content: a full load shows the empty
                        // view, while a load-more shows "no more" and sets isEmpty.
                        if (allTabs == null || allTabs.length() == 0) {
                            setEmptyView(loadMore);
                            isRequestProcessing = false;
                            return;
                        }
                        if (loadMore) {
                            // Collapses the footer 400 ms later.
                            hiddenLoadMore(400);
                        }
                        // 置为0
                        SPUtils.saveInt(getActivity(), "app_config",
                                String.format("news_tabs_count_%s", mCurrentTabCode), 0);
                        showContent();
                        // Adapters are collected in server order, so sections appear in the order
                        // the server sent them.
                        final List<DelegateAdapter.Adapter> tabAdapters = new LinkedList<DelegateAdapter.Adapter>();

                        final List<MainContentBean> beans = GsonUtils.parseJsonArrayWithGson(allTabs.toString(), MainContentBean.class);
                        for (int i = 0; i < beans.size(); i++) {
                            MainContentBean mainContentBean = beans.get(i);
                            // ui_type picks the adapter for each section, and types not listed
                            // here are skipped. Most cases drop a section whose data is null or
                            // empty. Type 11 is added regardless, and type 13 is added even when
                            // its list is empty but not null.
                            switch (mainContentBean.ui_type) {
                                case 1://资讯banner图
                                    if (mainContentBean.data != null && mainContentBean.data.size() > 0) {
                                        homeContentBannerAdapter = new HomeContentBannerAdapter(getActivity(), mainContentBean.data, frescoUtils);
                                        tabAdapters.add(homeContentBannerAdapter);
                                    }
                                    break;
                                case 2://加载资讯类型视图,一行2条布局
                                    if (mainContentBean.data != null && mainContentBean.data.size() > 0) {
                                        tabAdapters.add(new HomeContentGridAdapter(getActivity(), mainContentBean, 2, R.layout.item_type_tow_layout, frescoUtils));
                                    }
                                    break;
                                case 3://加载资讯类型视图,一行3条布局
                                    if (mainContentBean.data != null && mainContentBean.data.size() > 0) {
                                        tabAdapters.add(new HomeContentGridAdapter(getActivity(), mainContentBean, 3, R.layout.item_type_three_layout, frescoUtils));
                                    }
                                    break;

                                case 4: //加载资讯类型视图,一行4条布局
                                // Type 20 uses the same four-column grid as type 4. It also saves
                                // its id and the m_type value from data_params for the next pages.
                                // The "?" is prefixed so data_params is read as a query string.
                                case 20:
                                    if (mainContentBean.data != null && mainContentBean.data.size() > 0) {
                                        tabAdapters.add(new HomeContentGridAdapter(getActivity(), mainContentBean, 4, R.layout.item_type_four_layout, frescoUtils));
                                        if (mainContentBean.ui_type == 20) {
                                            moreTabId = mainContentBean.id;
                                            moreMovieType = UrlUtils.getParamVal("?" + mainContentBean.data_params, "m_type");
                                        }
                                    }
                                    break;
                                case 5: //加载资讯类型视图,一行5条布局
                                    if (mainContentBean.data != null && mainContentBean.data.size() > 0) {
                                        tabAdapters.add(new HomeContentGridAdapter(getActivity(), mainContentBean, 5, R.layout.item_type_five_layout, frescoUtils));
                                    }
                                    break;
                                case 6: //加载资讯类型视图,一行6条布局
                                    if (mainContentBean.data != null && mainContentBean.data.size() > 0) {
                                        tabAdapters.add(new HomeContentGridAdapter(getActivity(), mainContentBean, 6, R.layout.item_type_six_layout, frescoUtils));
                                    }
                                    break;
                                case 7://资讯类型,固定一行7条布局
                                    if (mainContentBean.data != null && mainContentBean.data.size() > 0) {
                                        tabAdapters.add(new HomeContentSevenAdapter(getActivity(), mainContentBean.data, frescoUtils));
                                    }
                                    break;
                                case 8://资讯类型,固定一行8条布局
                                    if (mainContentBean.data != null && mainContentBean.data.size() > 0) {
                                        tabAdapters.add(new HomeContentEightAdapter(getActivity(), mainContentBean.data, frescoUtils));
                                    }
                                    break;
                                case 10://加载资讯类型视图,一行10条布局
                                    if (mainContentBean.data != null && mainContentBean.data.size() > 0) {
                                        tabAdapters.add(new HomeContentGridAdapter(getActivity(), mainContentBean, 10, R.layout.item_type_ten_layout, frescoUtils));
                                    }
                                    break;
                                case 11:
                                    tabAdapters.add(new HomeContent11Adapter(getActivity(), mainContentBean));
                                    break;
                                case 12:
                                    if (mainContentBean.data != null && mainContentBean.data.size() > 0) {
                                        tabAdapters.add(new HomeContent12Adapter(getActivity(), mainContentBean, frescoUtils));
                                    }
                                    break;
                                case 13://加载资讯类型视图
                                    if (mainContentBean.data != null) {
                                        // The items are reversed in place only when the language
                                        // is not right-to-left.
                                        if (!LangManager.getInstance().isRtl()) {
                                            Collections.reverse(mainContentBean.data);
                                        }

                                        // A spanCount of 1 is widened to the item count, putting
                                        // every item in a single row. For example, 6 items give
                                        // spanCount 6.
                                        if (mainContentBean.spanCount == 1) {
                                            mainContentBean.spanCount = mainContentBean.data.size();
                                        }
                                        HomeContent13GridAdapter adapter = new HomeContent13GridAdapter(getActivity(), mainContentBean.data, mainContentBean.spanCount, frescoUtils);
                                        // This fragment is registered so the adapter can hand back
                                        // the badge view through onBindView.
                                        adapter.setOnNewsCountViewBindListener(HomeContentFragment.this);
                                        tabAdapters.add(adapter);
                                    }
                                    break;
                                case 14: // 精彩工作室推荐
                                    // Index i of the raw array matches beans.get(i) because both
                                    // come from the same array, so this logs the raw JSON of this
                                    // section.
                                    JSONObject jsonObject1 = allTabs.optJSONObject(i);
                                    MyLogger.printJson(jsonObject1.toString());
                                    // Studio and actor rows are only built on API 21 and above.
                                    // Older devices skip these sections.
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        if (mainContentBean.data != null && mainContentBean.data.size() > 0) {
                                            int spacing = AutoSizeUtils.dp2px(getActivity(), 20);
                                            tabAdapters.add(new StudioHorizontalScrollAdapter((BaseActivity) getActivity(), mainContentBean.data, frescoUtils, spacing, spacing));
                                        }
                                    }
                                    break;
                                case 15: // 演员推荐
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        if (mainContentBean.data != null && mainContentBean.data.size() > 0) {
                                            // A made-up title row is added above the actor list.
                                            // Its url holds the ActorListActivity class name, and
                                            // its image depends on the language.
                                            MainContentBean actorTitleBean = new MainContentBean();
                                            actorTitleBean.url = ActorListActivity.class.getName();
                                            actorTitleBean.srcRes = LangManager.getInstance().isUg() ? R.drawable.actor_title_ug : R.drawable.actor_title_zh;
                                            tabAdapters.add(new HomeContent11Adapter(getActivity(), actorTitleBean));
                                            int spacing = AutoSizeUtils.dp2px(getActivity(), 20);
                                            tabAdapters.add(new ActorHorizontalScrollAdapter((BaseActivity) getActivity(), mainContentBean.data, frescoUtils, spacing, spacing));
                                        }
                                    }
                                    break;
                            }
                        }

                        // The adapters are installed on the handler, so the fragment is checked
                        // again in case it was detached before this runs.
                        handler.post(() -> {
                            if (!isAdded() || isDetached()) {// 当前fragment已经消亡
                                return;
                            }
                            if (!loadMore) {
                                // 清理掉原有数据进行替换
                                if (mAdapter != null && mAdapter.getAdaptersCount() > 0) {
                                    mAdapter.clear();
                                    // 重新初始化adapter
                                    initAdapter();
                                }
                                // Flagged as busy until here, then cleared, so no second load can
                                // start while the old adapters are being replaced.
                                mAdapter.setAdapters(tabAdapters);
                                isRequestProcessing = false;
                                // After 600 ms, if the list had focus when the reload started,
                                // focus goes to the play view when it is present.
                                handler.postDelayed(() -> {
                                    if (!isAdded() || isDetached()) {
                                        return;
                                    }
                                    if (!needToRequestFocus) {
                                        return;
                                    }
                                    needToRequestFocus = false;
                                    if (mRec.findViewById(R.id.cl_play) != null) {
                                        mRec.findViewById(R.id.cl_play).requestFocus();
                                    }
                                }, 600);
                            } else {
                                // Load-more appends its sections after the existing ones.
                                mAdapter.addAdapters(tabAdapters);
                                // Without a saved focus there is nothing to restore, so the busy
                                // flag is cleared at once.
                                if (lasFocusedViewBeforeLoadMore == null) {
                                    isRequestProcessing = false;
                                    return;
                                }
                                // Focus goes back to the saved view first. After 200 ms the list's
                                // DPAD_DOWN is called with that view. The busy flag stays set
                                // until then, so another load-more cannot start in between.
                                lasFocusedViewBeforeLoadMore.requestFocus();
                                handler.postDelayed(() -> {
                                    if (!isAdded() || isDetached()) {
                                        return;
                                    }
                                    if (lasFocusedViewBeforeLoadMore == null) {
                                        isRequestProcessing = false;
                                        return;
                                    }
                                    mRec.DPAD_DOWN(lasFocusedViewBeforeLoadMore, 0);
                                    isRequestProcessing = false;
                                }, 200);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isAdded() || isDetached()) {
                            return;
                        }
                        e.printStackTrace();

                        if (loadMore) {
                            page--;
                            hiddenLoadMore(400);
                        }

                        if (!loadMore) {
                            showContent();
                            dataView.setVisibility(View.GONE);
                            networkView.setVisibility(View.VISIBLE);
                            mRec.scrollToPosition(0);
                        }

                        hideLoading();
                        isRequestProcessing = false;
                    }

                    @Override
                    public void onComplete() {
                        if (!isAdded() || isDetached()) {
                            return;
                        }
                        if (paused) {
                            return;
                        }

                        if (firstCountReq) {
                            firstCountReq = false;
                            handler.removeCallbacks(getNewsCountRun);
                            handler.post(getNewsCountRun);
                        } else {
                            handler.removeCallbacks(getNewsCountRun);
                            int countGap = 30 * 60 * 1000;
                            try {
                                countGap = AppConfigUtils.getInstance(getActivity()).getConfig().NEWS_COUNTER_INTERVAL;
                            } catch (Exception ignored) {
                            }
                            handler.postDelayed(getNewsCountRun, countGap);
                        }
                    }
                });
    }

    // 滚动到底部是否加载更多
    boolean isShowLoadMore = false;
    /**
     * Set by emptyLoadMore.
     */
    boolean isEmpty = false;

    /**
     * 设置空界面,单独处理加载更多
     */
    private void setEmptyView(boolean loadMore) {
        if (loadMore) {
            emptyLoadMore();
        } else {
            mLoading.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Set in onPause and cleared in onResume. While true, the onComplete callbacks do not schedule
     * count polls.
     */
    private boolean paused = false;


    /**
     * When a main tab gains focus, the list jumps to the top without animation.
     */
    public void onMainTabItemFocusChange(View item, boolean hasFocus) {
        if (mRec != null && hasFocus) {
            mRec.getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * Same jump to the top when a main view item gains focus.
     */
    public void onMainViewItemFocusChange(View item, boolean hasFocus) {
        if (mRec != null && hasFocus) {
            mRec.getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * Kept so banner paging, pause and resume can reach the banner of the latest full load. Each
     * ui_type 1 section replaces it.
     */
    private HomeContentBannerAdapter homeContentBannerAdapter;

    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        if (networkView.getVisibility() == View.VISIBLE || Constants.needRefreshData) {
            fetchData();
            // The global flag is cleared after the reload so other resumes do not repeat it.
            Constants.needRefreshData = false;
        }

        if (homeContentBannerAdapter != null) {
            homeContentBannerAdapter.onResume();
        }

        int gap = 10 * 60 * 1000;
        try {
            gap = AppConfigUtils.getInstance(getActivity()).getConfig().CONTENT_AUTO_REFRESH_DELAY;
        } catch (Exception ignored) {
        }
        // For example, with a 600000 ms delay and the last load 11 minutes ago, 660000 >= 600000
        // triggers a reload.
        if (System.currentTimeMillis() - lastEventTimeByUser >= gap) {
            fetchData();
        }

        // Only the tab with code "1" resets the badge. A stored count of 0 or less for today hides
        // it and sets its text to "0", so the next count starts from zero.
        if (mCurrentTabCode.equals("1")) {
            if (SPUtils.getInt(getActivity(), "app_config",
                    String.format("today_news_count_%s", DateTimeUtils.Companion.getTodayStr()), 0) <= 0) {
                if (todayBadgeView != null) {
                    todayBadgeView.setVisibility(View.GONE);
                    if (todayBadgeView instanceof TextView) {
                        ((TextView) todayBadgeView).setText("0");
                    }
                }
            }
        }

        // The first count poll after resume waits the full interval, with a 30 minute default.
        handler.removeCallbacks(getNewsCountRun);
        int _gap = 30 * 60 * 1000;
        try {
            _gap = AppConfigUtils.getInstance(getActivity()).getConfig().NEWS_COUNTER_INTERVAL;
        } catch (Exception ignored) {
        }
        handler.postDelayed(getNewsCountRun, _gap);


    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "---onPause---");
        if (homeContentBannerAdapter != null) {
            homeContentBannerAdapter.onPause();
        }
        isRequestProcessing = false;
        paused = true;

        handler.removeCallbacks(getNewsCountRun);
    }

    /**
     * Collapses the load-more footer from 40 dp to 0 over 100 ms. isShowLoadMore is cleared only
     * when the animation stops, so load-more stays blocked until the footer is gone.
     */
    private Runnable setHiddenLoadMoreData = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                return;
            }
            ViewAnimator.animate(moreBox)
                    .duration(100)
                    .height(AutoSizeUtils.dp2px(getActivity(), 40), 0)
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            isShowLoadMore = false;
                        }
                    }).start();
        }
    };
    /**
     * Pauses Fresco image loading while dragging or settling and resumes it when idle. It shows
     * the title once the list is pulled down past SCROLL_FIX_TOP_DP_SIZE, and starts load-more
     * when a downward scroll reaches the bottom.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    FrescoUtils.imageResume();
                    // A non-positive threshold test: the offset must be at or below minus the
                    // threshold in pixels, which only happens when the first item sits below its
                    // normal top.
                    if (getScrollYDistance() <= -(AutoSizeUtils.dp2px(getActivity(), SCROLL_FIX_TOP_DP_SIZE))) {
                        handleTitleVisible(true);
                    }
                    break;

                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    FrescoUtils.imagePause();
                    if (getScrollYDistance() > -(AutoSizeUtils.dp2px(getActivity(), SCROLL_FIX_TOP_DP_SIZE))) {
                        handleTitleVisible(false);
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (getScrollYDistance() <= -(AutoSizeUtils.dp2px(getActivity(), SCROLL_FIX_TOP_DP_SIZE))) {
                handleTitleVisible(true);
            } else {
                handleTitleVisible(false);
            }
            // dy > 0 limits load-more to downward scrolls. Layout passes and upward scrolls at the
            // end do not trigger it.
            boolean isReachBottom = !recyclerView.canScrollVertically(1) && dy > 0;
            if (isReachBottom) {
                requestLoadMore();
            }
        }
    };


    /**
     * Shows the footer with its loading text and spinner and grows it from 0 to 40 dp over 200 ms.
     * The flag keeps repeat calls from restarting the animation.
     */
    public void showLoadMore() {
        if (isShowLoadMore) {
            return;
        }
        isShowLoadMore = true;
        moreTv.setText(LangManager.getString(R.string.more_loading));
        moreLoading.setVisibility(View.VISIBLE);
        ViewAnimator.animate(moreBox)
                .duration(200)
                .height(0, AutoSizeUtils.dp2px(getActivity(), 40))
                .start();
    }

    /**
     * Marks the tab as out of pages, so requestLoadMore stops until the next full load. It shows
     * "no more" without a spinner for 2 seconds before collapsing.
     */
    public void emptyLoadMore() {
        isEmpty = true;
        moreTv.setText(LangManager.getString(R.string.no_more));
        moreLoading.setVisibility(View.GONE);
        hiddenLoadMore(2000);
    }

    /**
     * Does nothing if the footer is not showing. Otherwise the collapse runs after the given delay
     * in milliseconds.
     */
    public void hiddenLoadMore(int time) {
        if (!isShowLoadMore) {
            return;
        }
        handler.postDelayed(setHiddenLoadMoreData, time);
    }

    /**
     * Views bound by ButterKnife in onCreateView: the data area, the network error area with its
     * diagnose button, the load-more footer parts and the empty view.
     */
    @BindView(R.id.dataView)
    View dataView;
    @BindView(R.id.disconnected)
    View networkView;
    @BindView(R.id.networkDiag)
    View netDiagBtn;
    @BindView(R.id.moreBox)
    View moreBox;
    @BindView(R.id.moreTv)
    TextView moreTv;
    @BindView(R.id.moreLoading)
    View moreLoading;
    @BindView(R.id.empty_view)
    View emptyView;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Focus is searched from the activity's decor view, so it may be outside this
            // fragment's list.
            View focusView = getActivity().getWindow().getDecorView().findFocus();
            if (focusView != null) {

                if (focusView.getId() == R.id.cl_play) {
                    if (homeContentBannerAdapter == null) {
                        return false;
                    }
                    int keyCode = event.getKeyCode();
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//上一页
                        homeContentBannerAdapter.prevPage();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//下一页
                        homeContentBannerAdapter.nextPage();
                        return true;
                    }
                }

            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    @OnClick(value = {R.id.networkDiag, R.id.networkRetry})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.networkDiag:
                // The network info screen opens only when a connection exists. Otherwise a long
                // toast explains that the network is unavailable.
                if (!isNetworkConnected()) {
                    CustomToast.makeText(getActivity(), LangManager.getString(R.string.network_not_available), Toast.LENGTH_LONG).show();
                    return;
                }
                startActivity(new Intent(getActivity(), NetInfoActivity.class));
                break;
            case R.id.networkRetry:
                onNetworkRetry();
                break;
            default:
                break;

        }
    }

    /**
     * Retrying is a full reload, which also clears the sticky count and resets paging.
     */
    private void onNetworkRetry() {
        fetchData();
    }

    @Override
    public void onVoiceCommand(int command, Object object) {
        super.onVoiceCommand(command, object);
        // 回到顶部
        if (command == VoiceCommand.TAB_CHANGE) {
            if (mRec != null) {
                mRec.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * The badge view handed back by the grid adapter. The count poll adds to its text, and
     * onResume hides it when today's stored count is 0.
     */
    private View todayBadgeView;

    @Override
    public void onBindView(View newsCountView) {
        if (newsCountView != null) {
            todayBadgeView = newsCountView;
        }
    }
}
