/*
 * Builds a studio's detail page on a TV device. onCreate reads the studio id, and req fetches the
 * studio detail. req then builds a DelegateAdapter chain: the top section, a tab row when there is
 * more than one category, then one grid adapter per fetched page of movies. moreRequest fetches
 * movie pages using postFilterParams. The paging state (page, totalPage, isEmptyLoadMore,
 * isShowLoadMore) is shared by the scroll listener, the stack load-more callback, the debounced
 * tab runnable and the request callbacks, and any response whose page no longer matches the
 * current page is dropped. The D-pad key listener steers focus between the tab row and the movie
 * grid.
 */
package com.dorvidor.sinzartv.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.adapter.NewSearchListAdapter;
import com.dorvidor.sinzartv.adapter.StudioTabViewLayoutAdapter;
import com.dorvidor.sinzartv.adapter.StudioTopLayoutAdapter;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.sinzartv.bean.SearchDataBean;
import com.dorvidor.sinzartv.bean.StudioBean;
import com.dorvidor.sinzartv.utils.GsonUtils;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.view.GradientView;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.TabView;
import com.dorvidor.widget.bean.TabViewItem;
import com.dorvidor.widget.listener.OnMyKeyListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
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
 * 类功能描述:节目主详情页面
 */
public class StudioDetailActivity extends DetailBaseActivity implements View.OnClickListener,
        TabView.OnTabViewItemListener {
    private static final String TAG = "StudioDetailActivity";
    @BindView(R.id.mRec)
    TvRecyclerView recyclerView;
    /**
     * 背景渐变
     */
    @BindView(R.id.mainGradient)
    GradientView gradientView;
    @BindView(R.id.moreBox)
    View moreBox;
    @BindView(R.id.moreLoading)
    View moreLoading;
    @BindView(R.id.moreTv)
    TextView moreText;
    /**
     * 页面关联的媒体信息bean
     */
    private StudioBean studioBean;
    /**
     * 推荐页面加载出来的adapters
     */
    private List<NewSearchListAdapter> listAdapters;
    /**
     * 页码
     */
    private Integer page = 1;
    /**
     * 请求参数
     */
    private Map<String, Object> postFilterParams = new HashMap<>();

    /**
     * 底部加载更多距离
     */
    private static final int LOADING_VIEW_HEIGHT = 50;
    /**
     * 推荐部分点击item
     */
    private TabViewItem clickTabItem;
    /**
     * Runs 600 ms after the latest tab click. It stores the chosen filter value under its own
     * parameter name and restarts paging at page 1. It clears the "no more data" flag so the
     * footer can open again. It then requests with fromManualTab true, so focus is not pulled into
     * the grid.
     */
    private Runnable runRequest = new Runnable() {
        @Override
        public void run() {
            // A delayed post can still fire while the activity is finishing, so it returns early
            // in that case.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (clickTabItem == null) {
                return;
            }
            postFilterParams.put(clickTabItem.getParamName(), clickTabItem.getValue());
            page = 1;
            isEmptyLoadMore = false;
            // The return value is ignored here, because isEmptyLoadMore was just cleared and the
            // request must go out even if the footer is already open.
            showLoadMore();
            moreRequest(true);
        }
    };

    /**
     * 总的页码数目
     */
    private double totalPage = 1;
    /**
     * 逻辑布局
     */
    private VirtualLayoutManager layoutManager;
    /**
     * 主adapter
     */
    private DelegateAdapter mAdapter;

    /**
     * Static, so every instance of this activity shares one handler. The tab debounce and the
     * grid-adapter updates are both posted through it.
     */
    protected static Handler handler = new Handler();

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studio_detail);
        ButterKnife.bind(this);
        superInit();
        // When the "id" extra is missing, the value defaults to 0.
        int movieId = getIntent().getIntExtra("id", 0);
        // id is an inherited stack of studio ids; the last entry is the studio shown on this page.
        id.add(movieId);
        // On recreation the saved stack replaces the whole list, including the id just appended
        // from the intent. A saved List that is not a LinkedList is copied into one.
        if (savedInstanceState != null) {
            Serializable serializable = savedInstanceState.getSerializable("id");
            if (serializable instanceof LinkedList) {
                id = (LinkedList<Integer>) serializable;
            } else if (serializable instanceof List) {
                id = new LinkedList<>((List<Integer>) serializable);
            }
        }
        //初始化请求
        postFilterParams.put("id", id.getLast());
        // Views and listeners are set up before req, whose callbacks add adapters to recyclerView.
        initViews();
        req();
        this.initVoiceRec(TAG);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the whole id stack so that onCreate can restore it after recreation.
        outState.putSerializable("id", id);
    }


    private void initViews() {
        // Both the footer and the list follow the language's layout direction, so right-to-left
        // languages mirror them.
        moreBox.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        recyclerView.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        // Up/down keys are handled first and may redirect focus into the tab row. Left/right keys
        // are blocked when they would leave the tab row sideways or enter grid items sideways.
        // Up/down scrolling is finally handed to TvRecyclerView with the next view's window y.
        recyclerView.setMyOnKeyListener(new OnMyKeyListener() {
            @Override
            public boolean onKey(int keyCode, boolean repeat) {
                View focus = getWindow().getDecorView().findFocus();
                // When nothing has focus, the key is left to default handling.
                if (focus == null) {
                    return false;
                }
                View next = null;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        next = FocusFinder.getInstance().findNextFocus(recyclerView, focus, View.FOCUS_DOWN);
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        next = FocusFinder.getInstance().findNextFocus(recyclerView, focus, View.FOCUS_UP);
                        // When nothing lies above, or the header detail text is next, the list
                        // scrolls back to its first position.
                        if (next == null || next.getId() == R.id.movieDetailsTv) {
                            recyclerView.smoothScrollToPosition(0);
                        }
                        break;
                }
                if (next != null) {
                    //推荐部分的上下按键事件逻辑
                    if (next.getId() == R.id.tab_item_view_id) {
                        // The cast assumes each tab item sits three parent levels below its
                        // TabView.
                        TabView tabView = (TabView) next.getParent().getParent().getParent();
                        if (tabView != null && tabView.getLastSelectedViewItem() != null) {
                            // The previously selected tab is marked with leave_focus and then
                            // focused. Focus therefore enters the row on that tab rather than on
                            // the one FocusFinder picked.
                            tabView.getLastSelectedViewItem().setTag(R.id.leave_focus, true);
                            tabView.getLastSelectedViewItem().requestFocus();
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                // Index 0 is the top section and index 1 is the tab row, which is
                                // the only source of tab items. Index 2 is therefore the first
                                // grid page. With more than 4 items, the list scrolls up by 190 dp
                                // as well.
                                if (mAdapter.findAdapterByIndex(2).getItemCount() > 4) {
                                    recyclerView.smoothScrollBy(0, AutoSizeUtils.dp2px(StudioDetailActivity.this, -190));
                                }
                            }
                            return true;
                        }
                    }
                }

                // For up/down keys neither case matches, so next keeps the value found above.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        next = FocusFinder.getInstance().findNextFocus(recyclerView, focus, View.FOCUS_RIGHT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        next = FocusFinder.getInstance().findNextFocus(recyclerView, focus, View.FOCUS_LEFT);
                        break;
                }
                //下一个焦点视图在窗口中的位置
                int[] step = {0, 0};
                if (next != null) {
                    //如果当前查询焦点在推荐的tabView上则对应的左右焦点不移动
                    if (focus.getId() == R.id.tab_item_view_id) {
                        if (next.getId() != R.id.tab_item_view_id) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                return true;
                            }
                        }
                    }
                    //在其他地方不能直接查询到推荐部分的焦点
                    if (focus.getId() != R.id.list_item) {
                        if (next.getId() == R.id.list_item) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                return true;
                            }
                        }
                    }

                    // Only the y value, step[1], is passed on to the up/down scroll helpers below.
                    next.getLocationInWindow(step);
                }

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // TvRecyclerView decides from the next view and its window y whether to
                        // scroll and consume the key. next may be null.
                        return recyclerView.DPAD_DOWN(next, step[1]);
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return recyclerView.DPAD_UP(false, next, step[1]);
                }

                return false;
            }

            // Returns false, so KeyEvent-based calls are never consumed.
            @Override
            public boolean onKey(int keyCode, KeyEvent event) {

                return false;
            }
        });
        // Two paths lead to the next page: reaching the bottom while scrolling, and
        // TvRecyclerView's own stack load-more callback. requestLoadMore guards against duplicate
        // requests.
        recyclerView.addOnScrollListener(onScrollListener);
        recyclerView.setStackLoadMoreListener(() -> StudioDetailActivity.this.requestLoadMore());
    }

    /**
     * 通过id请求视频播放详情数据,为主Activity的核心请求逻辑
     */
    private void req() {
        // The dialog is dismissed in onComplete below.
        loadingDialog.show();
        // Always fetches the studio at the top of the id stack.
        getRequest("tvapi/studios/getDetail?id=" + id.getLast(), new HttpCallback() {
            @Override
            public void onSuccess(BasePojo basePojo) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Only code 1 counts as success; any other code shows the server message and
                // closes the page.
                if (basePojo.code == 1) {
                    JSONObject obj = null;
                    try {
                        // When data is not valid JSON, obj stays null and the flow falls through
                        // to finish.
                        obj = new JSONObject(basePojo.data.toString());
                        MyLogger.printJson(obj.toString());
                    } catch (JSONException ignored) {
                    }
                    if (obj != null) {
                        try {
                            // Any exception from parsing or building adapters is caught below, and
                            // the page then closes.
                            studioBean = GsonUtils.parseJsonWithGson(obj.toString(), StudioBean.class);
                            StudioDetailActivity.this.setData(studioBean);
                            // Creates a fresh layout manager and DelegateAdapter, so the top
                            // section is always adapter index 0.
                            initNewAdapter();
                            mAdapter.addAdapter(new StudioTopLayoutAdapter(StudioDetailActivity.this, frescoUtils, studioBean));
                            //这是UI线程的更新修改操作
                            recyclerView.post(() -> {
                                StudioDetailActivity.this.invalidateAddView();
                                StudioDetailActivity.this.invalidateSubscribeView();
                            });


                            // A tab row is added only for more than one category, and the first
                            // category's type becomes the default filter. With exactly one
                            // category, its type is used and no tab row is shown. An empty list
                            // marks "no more data" and skips the movie request. A null list does
                            // neither.
                            if (studioBean.getList() != null) {
                                if (studioBean.getList().size() > 1) {
                                    mAdapter.addAdapter(new StudioTabViewLayoutAdapter(StudioDetailActivity.this, studioBean, postFilterParams));
                                    SearchDataBean searchDataBean = studioBean.getList().get(0);
                                    postFilterParams.put("type", searchDataBean.getType());
                                } else if (!studioBean.getList().isEmpty()) {
                                    postFilterParams.put("type", studioBean.getList().get(0).getType());
                                } else {
                                    isEmptyLoadMore = true;
                                }
                                if (!studioBean.getList().isEmpty()) {
                                    moreRequest();
                                }
                            }
                            // Returning here skips the finish call reserved for failures.
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            //主请求异常直接退出播放界面
                        }
                    }
                } else {
                    CustomToast.makeText(StudioDetailActivity.this, basePojo.msg, Toast.LENGTH_LONG).show();
                }
                // Reached on a non-success code, on invalid JSON, and on any setup exception.
                StudioDetailActivity.this.finish();
            }

            @Override
            public void onComplete() {
                // The dialog is dismissed only while the activity is still alive.
                if (!isFinishing() && !isDestroyed()) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Detaches the key, load-more and scroll listeners and cancels a pending tab request
        // before teardown.
        recyclerView.setMyOnKeyListener(null);
        recyclerView.setStackLoadMoreListener(null);
        recyclerView.removeOnScrollListener(onScrollListener);
        handler.removeCallbacks(runRequest);
        super.onDestroy();
    }

    private void setData(StudioBean studioBean) {
        // gradientView is an optional binding and may be null. A bad color string or a non-integer
        // colorDeg throws, the exception is swallowed, and the gradient stays hidden.
        if (studioBean.getColors() != null && gradientView != null) {
            try {
                int[] colors = new int[studioBean.getColors().length];
                for (int i = 0; i < studioBean.getColors().length; i++) {
                    String color = studioBean.getColors()[i];
                    colors[i] = Color.parseColor(color);
                }
                gradientView.setColor(colors, Integer.parseInt(studioBean.getColorDeg()));
                gradientView.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
        }
        // Copies studio fields into inherited state, which the inherited add and subscribe views
        // use.
        this.movieTitle = studioBean.getName();
        this.movieDetail = studioBean.getDetail();
        this.hPos = studioBean.getBanner_clear();
        this.isAddedToCollect = studioBean.isIs_collect();
        this.isSubscribed = studioBean.isIs_subscribed();
        this.type = studioBean.getType();
        this.subscribeType = 2;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void invalidateAddView() {
        // btn_add lives in the top section's layout, so it is found lazily once that item has been
        // laid out.
        if (btnAdd == null) {
            btnAdd = findViewById(R.id.btn_add);
        }
        super.invalidateAddView();
    }

    @Override
    protected void invalidateSubscribeView() {
        // cl_subscribe and subscribe_tv are also looked up lazily, for the same reason as btnAdd.
        if (subscribeView == null)
            subscribeView = findViewById(R.id.cl_subscribe);
        if (subscribeTv == null)
            subscribeTv = findViewById(R.id.subscribe_tv);
        super.invalidateSubscribeView();
    }

    /**
     * 初始化新的Adapter
     */
    private void initNewAdapter() {
        // A new manager is created on each call, so any earlier layout state is discarded.
        layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        if (layoutManager instanceof LinearLayoutManager) {
            layoutManager.setRecycleChildrenOnDetach(true);
        }

        // Child adapters are appended in order; their index in this chain is what the key listener
        // and moreRequest rely on.
        mAdapter = new DelegateAdapter(layoutManager);

        recyclerView.setAdapter(mAdapter);

    }


    @Override
    public void onTabViewItemClick(View view, TabView tabView) {
        // The clicked tab's TabViewItem is stored on the view under the R.id.value tag.
        clickTabItem = (TabViewItem) view.getTag(R.id.value);
        // Debounce: each click cancels the pending run. For example, clicks at 0 ms and 400 ms
        // produce a single request at 1000 ms.
        handler.removeCallbacks(runRequest);
        handler.postDelayed(runRequest, 600);
    }

    @Override
    public void onTabViewItemFocusChange(View v, boolean hasFocus, TabView tabView) {

    }

    /**
     * 监听RecyclerView的滑动距离
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int scrollY = getScrollYDistance();
            if (scrollY <= 0) {
                recyclerView.smoothScrollBy(0, 0);
            }
            // Requests the next page only when the list cannot scroll further down, the motion is
            // downward, and more than one page is known to exist.
            if ((!recyclerView.canScrollVertically(1)) && dy > 0 && totalPage > 1) {
                requestLoadMore();
            }
        }
    };

    /**
     * 加载下一页
     */
    private void requestLoadMore() {
        // showLoadMore returns true while a request is in flight or when no data is left, and in
        // either case no new page is requested.
        if (showLoadMore()) {
            return;
        }
        page = page + 1;
        moreRequest();
    }


    /**
     * 获取列表视频卡片数据
     *
     */
    public void moreRequest() {
        moreRequest(false);
    }

    /**
     * 获取列表视频卡片数据
     *
     * @param fromManualTab 是否是手动调用
     */
    public void moreRequest(boolean fromManualTab) {

        // The page is captured so that both callbacks can drop results after a tab reset or a
        // later page request has changed page.
        final int requestPage = page;
        postFilterParams.put("page", page);
        postRequest("tvapi/studios/getMovies", postFilterParams, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo basePojo) {
                if (isFinishing() || isDestroyed() || requestPage != page) {
                    return;
                }
                if (basePojo.code == 1) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(basePojo.data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List<DataBean> list = new ArrayList<>();
                    if (jsonObject != null) {
                        // Both values default to 1. For example, total 23 with per_page 10 gives
                        // ceil(2.3) = 3 pages, and reaching page 3 marks "no more data".
                        double per_page = jsonObject.optDouble("per_page", 1);
                        double total = jsonObject.optDouble("total", 1);
                        totalPage = Math.ceil(total / per_page);
                        if (totalPage <= page) {
                            isEmptyLoadMore = true;
                        }
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null) {
                            Gson gson = new Gson();
                            try {
                                // If parsing fails, list stays empty, and an empty page adapter is
                                // still added.
                                list = gson.fromJson(jsonArray.toString(), new TypeToken<List<DataBean>>() {
                                }.getType());
                            } catch (Exception ignore) {
                            }
                        }
                    }
                    int itemSizeWidth = AutoSizeUtils.dp2px(StudioDetailActivity.this, 40);
                    List<DataBean> finalList = list;
                    // The adapter changes are posted, and the page check is repeated when the post
                    // runs.
                    handler.post(() -> {
                        if (isFinishing() || isDestroyed() || requestPage != page) {
                            return;
                        }
                        if (listAdapters == null) {
                            listAdapters = new ArrayList<>();
                        }
                        // On a page-1 refresh after a tab change, every earlier page adapter is
                        // removed so the grid starts over.
                        if (page == 1 && !listAdapters.isEmpty()) {
                            for (int i = 0; i < listAdapters.size(); i++) {
                                mAdapter.removeAdapter(listAdapters.get(i));
                            }
                            listAdapters.clear();
                        }
                        // Each fetched page becomes its own adapter, appended after the top
                        // section and the tab row.
                        NewSearchListAdapter itemHAdapter = new NewSearchListAdapter(StudioDetailActivity.this, 4, frescoUtils, itemSizeWidth, itemSizeWidth);
                        itemHAdapter.setNewData(finalList);
                        listAdapters.add(itemHAdapter);
                        //添加
                        mAdapter.addAdapter(itemHAdapter);
                        // The adapter just added is the last in the chain, so index count-1 refers
                        // to it.
                        mAdapter.findAdapterByIndex(mAdapter.getAdaptersCount() - 1)
                                .notifyItemRangeChanged(0, itemHAdapter.getItemCount());
                    });

                    //当页码为1时
                    if (page == 1 && !fromManualTab) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                View viewRef = recyclerView.findViewById(R.id.list_item);
                                if (viewRef != null) {
                                    viewRef.requestFocus();
                                }
                            }
                        }, 1000);
                    }

                    // The footer is collapsed on a separate post, after the adapter update has
                    // been queued.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            hiddenLoadMore();
                        }
                    });

                    // A later page with no items switches the footer to "no more" and blocks
                    // further requests.
                    if (page > 1 && list.size() == 0) {
                        emptyLoadMore();
                    }
                } else {
                    // On a non-success code the footer closes and page keeps its incremented
                    // value.
                    hiddenLoadMore();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Undoes the page increment from requestLoadMore so the next attempt asks for the
                // same page. Page 1 is never decremented.
                if (requestPage == page && page > 1) {
                    page = page - 1;
                }
                hiddenLoadMore();
            }

        });
    }

    /**
     * 是否已确认为空数据
     */
    private boolean isEmptyLoadMore = false;

    /**
     * Returns true when it did nothing, because there is no more data or the footer is already
     * open. Otherwise it shows the loading text and spinner, grows the box from 0 to 50 dp, and
     * returns false. The isShowLoadMore flag doubles as the in-flight guard.
     */
    public boolean showLoadMore() {
        if (isEmptyLoadMore || isShowLoadMore) {
            return true;
        }
        isShowLoadMore = true;
        moreText.setText(LangManager.getString(R.string.more_loading));
        moreLoading.setVisibility(View.VISIBLE);
        // 展开底部加载更多视图
        ViewAnimator
                .animate(moreBox)
                .duration(200)
                .height(0, AutoSizeUtils.dp2px(StudioDetailActivity.this, LOADING_VIEW_HEIGHT))
                .start();
        return false;
    }

    /**
     * Keeps the footer open but swaps it to the "no more" text without a spinner. hiddenLoadMore
     * collapses it afterwards.
     */
    public void emptyLoadMore() {
        isEmptyLoadMore = true;
        moreText.setText(LangManager.getString(R.string.no_more));
        moreLoading.setVisibility(View.GONE);
    }

    /**
     * 监听滑动距离
     */
    public int getScrollYDistance() {
        // Estimates the offset by assuming every item above has the same height as the first
        // visible one. For example, position 3 with height 200 and top -50 gives 650. Returns 0
        // when that view is not found.
        VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
//        获得第一个可见的子项的position
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    boolean isShowLoadMore = false;

    public void hiddenLoadMore() {
        // Does nothing unless the footer is open. Otherwise it clears the guard and shrinks the
        // box from 50 dp to 0.
        if (!isShowLoadMore) {
            return;
        }
        isShowLoadMore = false;
        ViewAnimator
                .animate(moreBox)
                .duration(200)
                .height(AutoSizeUtils.dp2px(StudioDetailActivity.this, LOADING_VIEW_HEIGHT), 0)
                .start();
    }

    @Override
    protected void doFinish() {
        this.finish();
    }

    public Integer getPage() {
        return page;
    }

}
