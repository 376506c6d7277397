/*
 * Shows a vertical list of wide movie cards, fetched page by page by POSTing postFilterParams to
 * baseUrl, under a container of filter tab rows built from the first response's filter_data. A tab
 * click is debounced through runRequest, which stores the chosen value, resets page to 1, bumps
 * requestGen so responses still in flight are dropped, and reloads behind a loading dialog. D-pad
 * keys on the list are handled by hand. Moving down hides the tab container and, at one fixed row
 * near the end, opens the load-more bar and asks for the next page. Moving up shows the tabs again
 * or sends focus back into the last tab row left. The request callbacks, the key handler and the
 * animation helpers share page, isShowLoadMore, isEmptyLoadMore and isShowTop, and setAdapter
 * applies results through the static handler.
 */
package com.dorvidor.sinzartv.activity;

import android.app.ActivityManager;
import android.app.Service;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.adapter.MovieWideItemAdapter;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.sinzartv.bean.FilterData;
import com.dorvidor.sinzartv.bean.FilterDataParent;
import com.dorvidor.sinzartv.utils.GsonUtils;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.TabView;
import com.dorvidor.widget.bean.TabViewItem;
import com.dorvidor.widget.dialog.LoadingDialog;
import com.dorvidor.widget.listener.OnMyKeyListener;
import com.dorvidor.widget.utils.FrescoUtils;
import com.dorvidor.widget.utils.FrescoUtilsKt;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseWideItemTabActivity extends BaseOptActivity implements TabView.OnTabViewItemListener, BaseActivity.OnDoubleUpClickListener {
    private static final String TAG = BaseWideItemTabActivity.class.getSimpleName();
    //滚动判断用的固定条目数
    protected static final int FIXED_SCROLL_ITEM_COUNT = 3;
    //加载view的高度
    private static final int LOADING_VIEW_HEIGHT = 50;
    //请求页面变量
    protected int page = 1;
    //task id
    protected int taskId = 0;

    /**
     * Static, so every instance of this class posts to the same handler; onDestroy removes only
     * runRequest from it.
     */
    protected static Handler handler = new Handler();
    //默认tab
    protected static final int TAB_VIEW_TYPE_DEFAULT = 0;
    //日期tab
    protected static final int TAB_VIEW_TYPE_DATE = 1;
    //副tab
    protected static final int TAB_VIEW_TYPE_SUB = 2;

    /**
     * Read on every call to request, so any change made before a request takes effect for it.
     */
    protected String baseUrl = URL_RECOMMEND;
    //首次加载后让第一个条目获取焦点
    private boolean needFirstChildFocus = true;
    //是不是显示顶部box
    private boolean isShowTop = true;

    //rank/getRanked 跳转页面
    protected static final String URL_RANKED = "/tvapi/rankController/getRanked";
    //rankController/getRecommend 跳转页面
    protected static final String URL_RECOMMEND = "/tvapi/rankController/getRecommend";
    //"/tvapi/rankController/getMovieByDay" 跳转页面
    protected static final String URL_CALENDAR = "/tvapi/rankController/getMovieByDay";

    @BindView(R.id.mRec)
    TvRecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected MovieWideItemAdapter movieWideItemAdapter;

    protected FrescoUtils frescoUtils;

    /**
     * Pauses Fresco image loading while the list drags or settles and resumes it once scrolling is
     * idle.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    FrescoUtils.imageResume();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    FrescoUtils.imagePause();
                    break;

            }

            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    @BindView(R.id.tab_container)
    LinearLayout tabContainer;
    @BindView(R.id.moreBox)
    View moreBox;
    @BindView(R.id.moreLoading)
    View moreLoading;
    @BindView(R.id.moreTv)
    TextView moreText;

    /**
     * True while moreBox is expanded for a load-more request; showLoadMore checks it so a second
     * trigger does not send a duplicate request.
     */
    boolean isShowLoadMore = false;
    /**
     * Once set, showLoadMore reports nothing to load, so no further page is requested until
     * runRequest clears it for a new filter.
     */
    protected boolean isEmptyLoadMore = false;
    /**
     * Captured on the first hide, while the container is still at full height, so showTopBox can
     * animate back to it.
     */
    private int tabContainerHeight = 0;
    /**
     * Request body: one entry per filter key plus "page".
     */
    private Map<String, Object> postFilterParams = new HashMap<>();
    //filter generation, responses from an older filter are dropped
    private int requestGen = 0;
    /**
     * Row index to TabView, used to move focus between neighbouring filter rows.
     */
    private Map<Integer, TabView> tabViewMap = new HashMap<>();
    /**
     * Last clicked tab item; runRequest reads it when the debounce delay ends.
     */
    private TabViewItem clickTabItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wide_tab);
        ButterKnife.bind(this);

        // Saved state wins over the intent, so a recreated activity keeps the value it had.
        if (savedInstanceState != null) {
            taskId = savedInstanceState.getInt("task_id", 0);
        } else {
            taskId = getIntent().getIntExtra("task_id", 0);
        }

        // Must exist before initAdapter, which hands it to both the adapter and the list.
        frescoUtils = new FrescoUtils();
        initView();
        initAdapter();
        // Runs after initAdapter because the response path fills movieWideItemAdapter.
        sendRequest();

        initVoiceRec(TAG);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("task_id", taskId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDoubleUpClick(Boolean isFast) {
        // Acts only while the list is present and holds focus.
        if (recyclerView == null) {
            return;
        }

        if (recyclerView.findFocus() == null) {
            return;
        }

        showTopBox();
        // Scrolls to the top first and waits 400 ms for the layout before focusing the first
        // child.
        recyclerView.scrollToPosition(0);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                recyclerView.getChildAt(0).requestFocus();
            }
        }, 400);
    }

    /**
     * Fresh first-page load; unlike a load-more, it shows the blocking dialog.
     */
    protected void sendRequest() {
        request(false);
    }

    /**
     * isLoadMore picks the indicator: false shows the blocking dialog, true relies on the moreBox
     * bar that showLoadMore has already opened.
     */
    private void request(boolean isLoadMore) {
        if (!isLoadMore) {
            if (refreshInfoDialog == null) {
                refreshInfoDialog = new LoadingDialog(this);
            }
            refreshInfoDialog.show();
        }

        // Writing page on each call keeps the body in step with the page counter.
        postFilterParams.put("page", page);
        // Each callback compares this captured value with the current requestGen. For example, a
        // request sent at generation 0 is still in flight when a tab click raises requestGen to 1;
        // its response sees 0 != 1 and is ignored.
        final int gen = requestGen;
        postRequest(baseUrl, postFilterParams, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo bp) {
                if (isDestroyed() || gen != requestGen) {
                    return;
                }

                if (!isLoadMore) {
                    refreshInfoDialog.dismiss();
                }

                // A code other than 1 only hides the load-more bar; a dialog opened for a fresh
                // request is dismissed above.
                if (bp.code == 1) {
                    JSONObject jsonObject = null;
                    try {
                        // A parse failure leaves jsonObject null, which leads to the
                        // hiddenLoadMore branch below.
                        jsonObject = new JSONObject(bp.data.toString());
                    } catch (JSONException e) {
                    }
                    if (jsonObject != null) {
                        //初始化filterData
                        if (!isLoadMore && tabContainer.getChildCount() == 0) {
                            JSONArray filterDataJSONArray = jsonObject.optJSONArray("filter_data");
                            if (filterDataJSONArray != null) {
                                try {
                                    List<FilterDataParent> filterDataParentList = new Gson().fromJson(
                                            filterDataJSONArray.toString(),
                                            new TypeToken<List<FilterDataParent>>() {
                                            }.getType()
                                    );
                                    // A filter list that fails to parse is skipped, and the items
                                    // below are still shown.
                                    initFilterData(filterDataParentList);
                                } catch (Exception e) {

                                }
                            }
                        }

                        JSONObject listJSONObject = jsonObject.optJSONObject("list");
                        JSONArray jsonArray = listJSONObject.optJSONArray("data");

                        //处理jsonArray
                        if (page > 1 && jsonArray.length() == 0) {
                            //没有更多数据
                            emptyLoadMore();
                        }

                        ArrayList<DataBean> dataBeans = GsonUtils.parseJsonArrayWithGson(jsonArray.toString(), DataBean.class);
                        // Results are applied later on the handler, which is also where page
                        // advances.
                        setAdapter(dataBeans);
                    } else {
                        hiddenLoadMore();
                    }
                } else {
                    hiddenLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed load-more hides the loading bar, so the next move onto the trigger row
                // asks for the same page again.
                if (isDestroyed() || gen != requestGen) {
                    return;
                }

                // The generation check above also keeps a stale failure from touching the current
                // bar or dialog.
                hiddenLoadMore();
                if (!isLoadMore) {
                    refreshInfoDialog.dismiss();
                }
            }
        });
    }

    private void initView() {
        layoutManager = new LinearLayoutManager(this);
        // Returns the rows to the shared view pool when the list detaches from the window.
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Runs its body only while no adapter exists, so repeated calls do not stack listeners.
     */
    protected void initAdapter() {
        if (movieWideItemAdapter == null) {
            movieWideItemAdapter = new MovieWideItemAdapter(this, frescoUtils);
            // A non-empty url takes precedence and opens that screen with the item's request code;
            // otherwise toplam items go to goToplam and the rest to goDetail, both by id.
            movieWideItemAdapter.setOnItemClickListener((view, bean) -> {
                if (StringUtils.isNotEmpty(bean.url)) {
                    goActByClassName(this, bean.url, bean.getRequestCode());
                } else {
                    if (bean.isToplam()) {
                        goToplam(bean.id);
                    } else {
                        goDetail(bean.id);
                    }
                }
            });
            recyclerView.setAdapter(movieWideItemAdapter);
            recyclerView.setFrescoUtils(frescoUtils);

            // A true return consumes the key; false leaves it to the list's default handling.
            recyclerView.setMyOnKeyListener(new OnMyKeyListener() {
                @Override
                public boolean onKey(int keyCode, boolean isLongPress) {
                    //向下/向上
                    View focusedChild = recyclerView.getFocusedChild();
                    // Adapter position of the focused row, which decides the cases below.
                    int sp = layoutManager.getPosition(focusedChild);

                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {//down
                        // The tabs hide once focus moves down from row 1 or later, so the first
                        // row can be left without hiding them.
                        if (sp >= 1) {
                            //向下隐藏top
                            hiddenTopBox();
                        }
                        // Fires on exactly one row. With 20 items it fires when moving down from
                        // position 16, since 16 + 1 == 20 - 3. showLoadMore returns false only
                        // when it has just opened the bar, so the request is sent once.
                        if (sp + 1 == movieWideItemAdapter.getItemCount() - FIXED_SCROLL_ITEM_COUNT) {
                            if (!showLoadMore()) {
                                request(true);
                            }
                        }

                        View nextFocus = FocusFinder.getInstance().findNextFocus(recyclerView, focusedChild, View.FOCUS_DOWN);
                        if (nextFocus != null) {
                            nextFocus.requestFocus();
                            View parent = ((View) nextFocus.getParent());
                            // Scrolls so that the parent's top lands at half the list height minus
                            // half the focused view's height. With a list height of 1000, a parent
                            // top of 700 and an item height of 200, that is 700 - 500 + 100 = 300
                            // px down.
                            int recommendKeepTip = parent.getTop() - recyclerView.getHeight() / 2 + nextFocus.getHeight() / 2;
                            recyclerView.smoothScrollBy(0, recommendKeepTip);
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // On the first row, up goes to the last selected item of the tab row that
                        // focus last left, or of the bottom row set by initFilterData. The key is
                        // consumed even when there is no target.
                        if (sp < 1) {
                            if (lastLeaveFocusTabView != null) {
                                View lastSelectedItem = lastLeaveFocusTabView.getLastSelectedViewItem();
                                if (lastSelectedItem != null) {
                                    lastSelectedItem.setTag(R.id.leave_focus, true);
                                    lastSelectedItem.requestFocus();
                                }
                            }
                            return true;
                        } else {
                            // Shows the tabs again when moving up onto one of the first rows, that
                            // is from any position up to 3.
                            if (sp - 1 < FIXED_SCROLL_ITEM_COUNT) {
                                showTopBox();
                            }
                        }
                        View nextFocus = FocusFinder.getInstance().findNextFocus(recyclerView, focusedChild, View.FOCUS_UP);
                        if (nextFocus != null) {
                            nextFocus.requestFocus();
                            View parent = ((View) nextFocus.getParent());
                            int parentTop = parent.getTop();
                            // The same centring as for down with the sign flipped: -(h/2 - top -
                            // itemH/2) equals top - h/2 + itemH/2.
                            int recommendKeepTip = recyclerView.getHeight() / 2 - parentTop - nextFocus.getHeight() / 2;

                            recyclerView.smoothScrollBy(0, -recommendKeepTip);
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public boolean onKey(int keyCode, KeyEvent keyEvent) {
                    // The KeyEvent overload never consumes the key.
                    return false;
                }
            });
            recyclerView.addOnScrollListener(onScrollListener);
        }
    }

    /**
     * Posted to the shared handler, and page is read inside the runnable, so page decides here
     * whether to replace the data (page 1) or append.
     */
    protected void setAdapter(List<DataBean> dataBeanList) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (page == 1) {
                    movieWideItemAdapter.setNewData(dataBeanList);
                    if (needFirstChildFocus) {

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                if (recyclerView == null) {
                                    return;
                                }
                                // Skips the focus request when page 1 came back empty and there is
                                // no first row.
                                if (recyclerView.getChildAt(0) == null) {
                                    return;
                                }
                                //手动触发焦点
                                recyclerView.getChildAt(0).requestFocus();

                            }
                        }, 400);
                        needFirstChildFocus = false;
                    }
                } else {
                    movieWideItemAdapter.addData(dataBeanList);
                }
                // On an empty later page the bar shows the no-more text for 1.5 s before
                // collapsing, and isEmptyLoadMore stays set so later down presses request nothing.
                if (page > 1) {
                    if (dataBeanList.size() == 0) {
                        emptyLoadMore();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hiddenLoadMore();
                            }
                        }, 1500);

                    } else {
                        hiddenLoadMore();
                    }
                }
                // page advances only on items. For example, an empty page 3 leaves page at 3, but
                // isEmptyLoadMore stops it from being requested again until a filter change.
                if (dataBeanList.size() > 0) {
                    page++;
                }
            }
        });
    }

    /**
     * Returns true when the caller must not request, because a load is already open or the list is
     * known to be at its end. It returns false after it has opened the bar, and the caller then
     * sends the request.
     */
    public boolean showLoadMore() {
        if (isEmptyLoadMore || isShowLoadMore) {
            return true;
        }
        isShowLoadMore = true;

        moreText.setText(LangManager.getString(R.string.more_loading));
        moreLoading.setVisibility(View.VISIBLE);
        ViewAnimator
                .animate(moreBox)
                .duration(200)
                .height(0, AutoSizeUtils.dp2px(this, LOADING_VIEW_HEIGHT))
                .start();
        return false;
    }

    /**
     * Swaps in the no-more text and hides the spinner without collapsing the bar; collapsing is
     * left to hiddenLoadMore.
     */
    public void emptyLoadMore() {
        isEmptyLoadMore = true;

        moreText.setText(LangManager.getString(R.string.no_more));
        moreLoading.setVisibility(View.GONE);

    }

    /**
     * Does nothing unless the bar is open. Clearing the flag lets the trigger row request again,
     * which retries a failed page.
     */
    public void hiddenLoadMore() {
        if (!isShowLoadMore) {
            return;
        }

        isShowLoadMore = false;
        ViewAnimator
                .animate(moreBox)
                .duration(200)
                .height(AutoSizeUtils.dp2px(this, LOADING_VIEW_HEIGHT), 0)
                .start();
    }

    /**
     * Does nothing while shown. The tabs start shown, so the height it restores has always been
     * captured by an earlier hide.
     */
    private void showTopBox() {
        if (isShowTop) {
            return;
        }
        isShowTop = true;

        ViewAnimator
                .animate(tabContainer)
                .duration(200)
                .alpha(0, 1)
                .height(0, tabContainerHeight)
                .start();
    }

    private void hiddenTopBox() {
        // Lists shorter than three items never hide the tabs.
        if (movieWideItemAdapter != null && movieWideItemAdapter.getItemCount() < FIXED_SCROLL_ITEM_COUNT) {
            return;
        }
        if (!isShowTop) {
            return;
        }
        isShowTop = false;
        if (tabContainerHeight == 0) {
            tabContainerHeight = tabContainer.getMeasuredHeight();
        }

        ViewAnimator
                .animate(tabContainer)
                .duration(200)
                .alpha(1, 0)
                .height(tabContainerHeight, 0)
                .start();
    }

    /**
     * Builds one TabView per filter group, keyed by its index, and seeds postFilterParams with
     * each group's first value so every key is sent from the next request on.
     */
    protected void initFilterData(List<FilterDataParent> filterDataList) {
        if (tabContainer != null) {
            tabContainer.removeAllViews();
        }
        for (int i = 0; i < filterDataList.size(); i++) {
            FilterDataParent filterDataParent = filterDataList.get(i);
            List<FilterData> filterDataChildList = filterDataParent.getData();

            TabView tabView = new TabView(this);
            tabView.setRadius(getResources().getDimension(R.dimen.tab_view_radius));
            tabView.setCardBackgroundColor(Color.parseColor("#1d1d1d"));
            // Date rows use a transparent card, the date item layout and a 60 by 100 item size;
            // sub rows use a transparent card and the sub layout; other types keep the #1d1d1d
            // card.
            if (filterDataParent.getViewType() == TAB_VIEW_TYPE_DATE) {
                tabView.setCardBackgroundColor(Color.TRANSPARENT);
                tabView.setItemLayoutRes(R.layout.tab_view_date_item);
                tabView.setSelectorBgRes(R.drawable.tab_view_selector_date_bg);
                tabView.setTabItemHeight(60);
                tabView.setTabItemWidth(100);
            }
            if (filterDataParent.getViewType() == TAB_VIEW_TYPE_SUB) {
                tabView.setCardBackgroundColor(Color.TRANSPARENT);
                tabView.setSelectorBgRes(R.drawable.tab_view_selector_bg_sub);
                tabView.setItemLayoutRes(R.layout.tab_view_sub_item);
            }

            List<TabViewItem> tabViewItemList = new ArrayList<>();
            for (int j = 0; j < filterDataChildList.size(); j++) {
                FilterData filterData = filterDataChildList.get(j);

                TabViewItem tabViewItem = new TabViewItem();
                tabViewItem.setName(filterData.name);
                tabViewItem.setValue(filterData.id);
                tabViewItem.setParamName(filterDataParent.getKey());
                tabViewItemList.add(tabViewItem);

                if (j == 0) {
                    postFilterParams.put(tabViewItem.getParamName(), tabViewItem.getValue());
                }
            }

            tabView.setTabItemList(tabViewItemList);
            tabView.setOnTabViewItemListener(this);
            tabView.setTag(R.id.index, i);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = AutoSizeUtils.dp2px(this, 16);
            layoutParams.setMargins(margin, margin, margin, margin);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            tabContainer.addView(tabView, layoutParams);
            tabViewMap.put(i, tabView);

            // The bottom row starts as the up-key target from the list until focus leaves some
            // other row.
            if (i == filterDataList.size() - 1) {
                lastLeaveFocusTabView = tabView;
            }

            tabView.setOnMyKeyListener(new TabView.OnMyKeyListener() {
                @Override
                public boolean onKey(View item, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // The row index is read from the item's R.id.index tag.
                        int index = (int) item.getTag(R.id.index);
                        // Down moves to the next row's last selected item, and up to the previous
                        // row's. At the bottom or top row, or when that row has no selection,
                        // false leaves the key to default handling.
                        if (index < filterDataList.size() - 1) {

                            View lastItem = tabViewMap.get(index + 1).getLastSelectedViewItem();
                            if (lastItem != null) {
                                lastItem.setTag(R.id.leave_focus, true);
                                lastItem.requestFocus();
                                return true;
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        int index = (int) item.getTag(R.id.index);
                        if (index > 0) {

                            View lastItem = tabViewMap.get(index - 1).getLastSelectedViewItem();
                            if (lastItem != null) {
                                lastItem.setTag(R.id.leave_focus, true);
                                lastItem.requestFocus();
                                return true;
                            }
                        }
                    }

                    return false;
                }
            });
        }
    }

    @Override
    public void onTabViewItemClick(View item, TabView parent) {
        clickTabItem = (TabViewItem) item.getTag(R.id.value);
        handler.removeCallbacks(runRequest);
        handler.postDelayed(runRequest, 600);
    }

    @Override
    public void onTabViewItemFocusChange(View item, boolean hasFocus, TabView parent) {
        // Remembers the row that focus left so the list's up key can return to it.
        if (!hasFocus) {
            lastLeaveFocusTabView = parent;
        }
    }

    private TabView lastLeaveFocusTabView;
    /**
     * requestGen is bumped before request(false) reads it, so the new request carries the new
     * generation while older responses are dropped. page and isEmptyLoadMore are reset so the new
     * filter starts again from page 1 with load-more open.
     */
    private Runnable runRequest = new Runnable() {
        @Override
        public void run() {
            if (isFinishing() || isDestroyed()) {
                return;
            }

            if (clickTabItem == null) {
                return;
            }

            postFilterParams.put(clickTabItem.getParamName(), clickTabItem.getValue());
            page = 1;
            isEmptyLoadMore = false;
            requestGen++;
            hiddenLoadMore();
            request(false);
        }
    };


    @Override
    protected void onPause() {
        // Clears Fresco's memory cache each time the screen goes to the background.
        FrescoUtilsKt.Companion.tryClearMemoryCache();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        FrescoUtilsKt.Companion.tryClearMemoryCache();
        if (recyclerView != null) {
            recyclerView.setMyOnKeyListener(null);
            recyclerView.removeOnScrollListener(onScrollListener);
        }
        // Resumes image loading in case the screen is left while the scroll listener had it
        // paused.
        FrescoUtils.imageResume();
        // Cancels a pending debounced request so it cannot run after teardown.
        handler.removeCallbacks(runRequest);

        if (tabContainer != null && tabContainer.getChildCount() > 0) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                TabView tabView = (TabView) tabContainer.getChildAt(i);
                tabView.setOnMyKeyListener(null);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onVoiceCommand(int type, Object value) {
        super.onVoiceCommand(type, value);

        if (tabContainer == null) {
            return;
        }


        // Compares the first line of each tab item's command_text tag, ignoring case, with the
        // spoken value. If several items match, each is focused in turn and the last one keeps
        // focus.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            if (tabContainer.getChildAt(i) instanceof TabView) {
                TabView tabContainerChild = (TabView) tabContainer.getChildAt(i);

                ViewGroup itemContainer = tabContainerChild.findViewById(R.id.container);
                if (itemContainer == null) {
                    continue;
                }

                for (int j = 0; j < itemContainer.getChildCount(); j++) {
                    View childView = itemContainer.getChildAt(j);
                    if (childView.getTag(R.id.command_text) != null) {
                        String string = childView.getTag(R.id.command_text).toString();
                        String[] split = string.split("\n");
                        String tabCommandText = split[0];

                        Log.d(TAG, tabCommandText);
                        if (tabCommandText.equalsIgnoreCase((String) value)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    childView.requestFocus();
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the stored id names a different Android task, that task is brought to the front
        // before this activity finishes.
        if (taskId > 0 && taskId != getTaskId()) {
            ActivityManager manager = (ActivityManager) getSystemService(Service.ACTIVITY_SERVICE);
            manager.moveTaskToFront(taskId, 0);
        }
        super.onBackPressed();
    }
}
