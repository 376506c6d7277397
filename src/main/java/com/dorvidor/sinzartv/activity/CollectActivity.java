/*
 * Shows the signed-in user's favorites on a TV screen, with one tab for each favorite category and
 * a paged list of items for the selected category. req fetches the categories, builds the tab row
 * once and installs an empty DelegateAdapter. Focusing a tab schedules runRequest, which resets
 * paging and calls moreRequest for page 1 of that category. Scrolling to the bottom or the list's
 * stack load-more callback calls requestLoadMore, which advances page and appends another child
 * adapter. postFilterParams, page, totalPage, clickTabItem and the load-more flags are shared by
 * these paths. The menu key opens a dialog that deletes the focused favorite, or all favorites,
 * with a GET request.
 */
package com.dorvidor.sinzartv.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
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
import com.dorvidor.sinzartv.adapter.BaseDelegateChildAdapter;
import com.dorvidor.sinzartv.adapter.BaseStudioItemAdapter;
import com.dorvidor.sinzartv.adapter.NewSearchListAdapter;
import com.dorvidor.sinzartv.adapter.StudioGridAdapter;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.sinzartv.bean.SearchDataBean;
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏视图界面
 */
public class CollectActivity extends BaseOptActivity implements BaseDelegateChildAdapter.OnItemClickListener,
        BaseStudioItemAdapter.OnStudioItemClickListener, TabView.OnTabViewItemListener, BaseActivity.OnDoubleUpClickListener, BaseActivity.OnRefreshUserInfoListener, INeedLoginActivity {
    private static final String TAG = "CollectActivity";
    /**
     * Height in dp of the load-more bar (moreBox), converted with AutoSizeUtils.dp2px when
     * showLoadMore and hiddenLoadMore animate it open and closed.
     */
    private static final int LOADING_VIEW_HEIGHT = 50;
    /**
     * Intent extra read in onCreate. Its int value is a category type, and the tab whose type
     * equals it becomes the default selection; it defaults to 0 when the extra is missing.
     */
    public static final String BUNDLE_KEY_MOVIE_TYPE_FROM = "bk_mt";
    public static final int REQ_TYPE_COLLECT = 0;
    public static final int REQ_TYPE_RECENT = 1;


    /**
     * Tab item that last gained focus. Its value is sent as "type" by moreRequest and decides
     * between the studio grid (20) and the standard list. It stays null until a tab is focused,
     * and runRequest does nothing while it is null.
     */
    private TabViewItem<Integer> clickTabItem;
    @BindView(R.id.tabView)
    TabView tabView;
    @BindView(R.id.mRec)
    TvRecyclerView recyclerView;
    private FrescoUtils frescoUtils;

    @BindView(R.id.loading)
    View loadingView;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.moreBox)
    View moreBox;
    @BindView(R.id.moreTv)
    TextView moreText;
    @BindView(R.id.moreLoading)
    View moreLoading;
    //界面是由view拼出的，所以需要DelegateAdapter来搞一下
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter mAdapter;
    /**
     * Static, so every instance of this activity shares it; removeCallbacks(runRequest) removes
     * only this instance's runnable.
     */
    protected static Handler handler = new Handler();
    //从哪个tab进来的
    private int movieTypeFrom = 0;

    /**
     * The same map is sent by both requests. moreRequest writes "page" and "type" into it, so a
     * later req call, such as from onRefreshUserInfo, also carries the last tab's page and type.
     */
    private Map<String, Object> postFilterParams = new HashMap<>();
    /**
     * ceil(total / per_page) from the last moreRequest response. It starts at 1, so onScrolled
     * asks for no extra page before the first response arrives.
     */
    private double totalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his_and_collect_2);
        ButterKnife.bind(this);
        frescoUtils = new FrescoUtils();
        Intent intent = getIntent();
        if (intent != null) {
            movieTypeFrom = intent.getIntExtra(BUNDLE_KEY_MOVIE_TYPE_FROM, 0);
        }
        // initTips needs the layout set above, and req runs after initViews so the scroll and key
        // listeners are attached before data arrives.
        initTips();
        initViews();
        req();
        initVoiceRec(TAG);
    }

    @Override
    public void onDoubleUpClick() {
        if (recyclerView == null) return;
        if (recyclerView.findFocus() == null) {
            return;
        }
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
        // This listener both pauses image loading during scrolls and triggers paging at the
        // bottom; onDestroy removes it.
        recyclerView.addOnScrollListener(onScrollListener);
        // Second path into paging, besides the bottom check in onScrolled; requestLoadMore blocks
        // duplicates either way.
        recyclerView.setStackLoadMoreListener(new TvRecyclerView.StackLoadMoreListener() {
            @Override
            public void onStackLoadMore() {
                requestLoadMore();
            }
        });
        recyclerView.setMyOnKeyListener(new OnMyKeyListener() {
            @Override
            public boolean onKey(int keyCode, boolean isDown) {
                // Focus is searched in the whole window, not just the list, because the key may
                // arrive while a tab holds focus.
                View focus = getWindow().getDecorView().findFocus();
                if (focus == null) return false;
                View nextView = null;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        nextView = FocusFinder.getInstance().findNextFocus(recyclerView, focus, View.FOCUS_UP);
                        // With nothing focusable above inside the list, or with only the
                        // movieDetailsTv view above, the list scrolls back to position 0.
                        if (nextView == null || nextView.getId() == R.id.movieDetailsTv) {
                            recyclerView.smoothScrollToPosition(0);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        nextView = FocusFinder.getInstance().findNextFocus(recyclerView, focus, View.FOCUS_DOWN);
                        break;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // With a target above, movement is handed to the list's DPAD_UP. Otherwise
                        // focus goes back to the selected tab, marked with the leave_focus tag,
                        // and the key is consumed.
                        if (nextView != null) {
                            return recyclerView.DPAD_UP(false, nextView, 0);
                        } else if (tabView != null && tabView.getLastSelectedViewItem() != null) {
                            tabView.getLastSelectedViewItem().setTag(R.id.leave_focus, true);
                            tabView.getLastSelectedViewItem().requestFocus();
                            return true;
                        }
                        return false;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Down is always handed to DPAD_DOWN, even when no view was found below
                        // and nextView is null.
                        return recyclerView.DPAD_DOWN(nextView, 0);
                }
                return false;
            }

            // The KeyEvent overload returns false, so those events get default handling.
            @Override
            public boolean onKey(int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * The list is hidden with alpha 0 instead of visibility, so it keeps its layout while the
     * spinner shows; hideLoading restores alpha 1.
     */
    private void showLoading() {
        setEmptyViewShown(View.GONE);
        if (loadingView != null) {
            recyclerView.setAlpha(0f);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            recyclerView.setAlpha(1f);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * VISIBLE also hides the spinner and the list; any other state changes only the empty view,
     * and the list stays at its current alpha.
     */
    private void setEmptyViewShown(int state) {
        if (state == View.VISIBLE) {
            if (loadingView != null) loadingView.setVisibility(View.GONE);
            if (recyclerView != null) recyclerView.setAlpha(0f);
        }
        if (emptyView == null) return;
        emptyView.setVisibility(state);
    }

    /**
     * Created lazily the first time the menu key finds a focused item in dispatchKeyEvent, then
     * reused.
     */
    private AppCompatDialog dellDialog;

    /**
     * Builds a full-screen dialog with a transparent background. The two buttons choose single or
     * full deletion, and the dialog closes right after the request starts.
     */
    private void initDelDialog() {
        dellDialog = new AppCompatDialog(this);
        //模拟一个菜单布局
        View popupView = LayoutInflater.from(this).inflate(R.layout.del_dialog_layout, null);
        dellDialog.setContentView(popupView);
        Window dialogWindow = dellDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupView.findViewById(R.id.dellBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dellItem(false);
                dellDialog.dismiss();
            }
        });
        popupView.findViewById(R.id.allDellBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dellItem(true);
                dellDialog.dismiss();
            }
        });
    }

    private LoadingDialog loadingDialog;

    /**
     * The content id comes from the R.id.id tag on the focused list child; with no focused child
     * or no tag, nothing is sent. Example: id 42 with isAll true gives
     * "/tvapi/UserMovieControl/deleteList?content_ids=42&mode=all&type=collect", and with isAll
     * false "mode=" is left empty.
     */
    private void dellItem(boolean isAll) {
        if (recyclerView.getFocusedChild() == null) {
            return;
        }
        View focusView = recyclerView.getFocusedChild();
        if (focusView.getTag(R.id.id) == null) return;
        int m_id = (int) focusView.getTag(R.id.id);

        // One LoadingDialog is kept and reused, and onDestroy dismisses it if it is still showing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        getRequest(StringUtils.join("/tvapi/UserMovieControl/deleteList?content_ids=", m_id
                , "&mode=", isAll ? "all" : "", "&type=collect"), new HttpCallback() {
            @Override
            public void onError(Throwable e) {
                if (isFinishing() || isDestroyed()) return;
                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(BasePojo data) {
                if (loadingDialog != null && !isDestroyed()) loadingDialog.dismiss();
                if (data.code == 1) {
                    // Full deletion drops every child adapter at once, so focus is moved to the
                    // selected tab first and the empty view is then shown.
                    if (isAll) {
                        tabView.getLastSelectedViewItem().requestFocus();
                        mAdapter.clear();
                        setEmptyViewShown(View.VISIBLE);
                    } else {
                        // The adapter and position tags are read from the item view that was
                        // focused when the delete started.
                        if (focusView.getTag(R.id.adapter) != null) {
                            if (focusView.getTag(R.id.adapter) instanceof BaseDelegateChildAdapter) {
                                // Single-item removal uses the position stored on the focused view
                                // and runs later on the main handler. The empty view appears once
                                // the list has no items left.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        BaseDelegateChildAdapter baseAdapter = ((BaseDelegateChildAdapter) focusView.getTag(R.id.adapter));
                                        baseAdapter.removeItem((int) focusView.getTag(R.id.position));
                                        tabView.getLastSelectedViewItem().requestFocus();
                                        if (mAdapter.getItemCount() == 0) {
                                            setEmptyViewShown(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // On any code other than 1, the server's message is shown and the list is left
                    // as it is.
                    Toast.makeText(CollectActivity.this, data.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the favorite categories, which drive the tab row. A response code other than 1 closes
     * the activity.
     */
    private void req() {
        showLoading();
        postRequest("tvapi/UserMovieControl/getFavoriteListV2", postFilterParams, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo data) {
                if (isFinishing() || isDestroyed()) return;
                if (data.code == 1) {
                    List<SearchDataBean> optBeanList = new ArrayList<>();
                    Gson gson = new Gson();
                    try {
                        MyLogger.printJson(data.data.toString());
                        // If parsing throws, optBeanList stays an empty list, so no tabs are
                        // built.
                        optBeanList = gson.fromJson(data.data.toString(), new TypeToken<List<SearchDataBean>>() {
                        }.getType());
                    } catch (Exception e) {

                    }
                    // Tabs are built only the first time. Later calls to req, such as from
                    // onRefreshUserInfo, keep the existing tabs, rebuild the adapter and reload
                    // the selected tab.
                    if (tabView.getLinearContainer().getChildCount() == 0) {
                        List<TabViewItem> tabItemList = new ArrayList<>();
                        int defaultFocus = 0;
                        for (int i = 0; i < optBeanList.size(); i++) {
                            SearchDataBean bean = optBeanList.get(i);
                            // Studio category (type 20) tabs are skipped below API 21 (Lollipop).
                            if (bean.getType() == 20 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                                continue;
                            TabViewItem tabViewItem = new TabViewItem();
                            tabViewItem.setName(bean.getTitle());
                            tabViewItem.setValue(bean.getType());
                            tabViewItem.setParamName("type");
                            tabItemList.add(tabViewItem);
                            // The index is taken in tabItemList, not optBeanList, because skipped
                            // entries shift positions. Example: types [20, 1, 2] below Lollipop
                            // with movieTypeFrom 2 give tabs [1, 2] and defaultFocus 1.
                            if (bean.getType() == movieTypeFrom) {
                                //默认选中来源分类
                                defaultFocus = tabItemList.size() - 1;
                            }
                        }
                        //设置默认选中项
                        tabView.setDefaultFocusItemPosition(defaultFocus);
                        tabView.setTabItemWidth(100);
                        tabView.setTabItemList(tabItemList);
                        tabView.setOnTabViewItemListener(CollectActivity.this);
                    } else {
                        handler.removeCallbacks(runRequest);
                        handler.post(runRequest);
                    }
                    // Runs in both branches and replaces the list's adapter with an empty
                    // DelegateAdapter, so the list shows nothing until moreRequest fills it.
                    initNewAdapter();
                } else {
                    CustomToast.makeText(CollectActivity.this, data.msg, Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            // Hides the spinner on completion unless the activity is closing; moreRequest also
            // hides it after a first-page load.
            @Override
            public void onComplete() {
                if (isFinishing() || isDestroyed()) return;
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
            }
        });

    }

    /**
     * Each call creates a new VirtualLayoutManager and DelegateAdapter, dropping every child
     * adapter added before, and hands frescoUtils to the list.
     */
    private void initNewAdapter() {
        layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).setRecycleChildrenOnDetach(true);
        }
        mAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setFrescoUtils(frescoUtils);
    }

    @Override
    public void onTabViewItemFocusChange(View itemView, boolean hasFocus, TabView tabView) {
        if (!hasFocus) return;
        if (clickTabItem == itemView.getTag(R.id.value)) return;
        clickTabItem = (TabViewItem<Integer>) itemView.getTag(R.id.value);
        handler.removeCallbacks(runRequest);
        handler.postDelayed(runRequest, 600);

    }

    @Override
    public void onTabViewItemClick(View itemView, TabView tabView) {

    }


    /**
     * Starts a fresh load of the selected tab at page 1 and clears the end-of-list flag so paging
     * can resume.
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
            page = 1;
            isEmptyLoadMore = false;
            showLoading();
            moreRequest(false);
        }
    };

    @Override
    public void onItemClick(DataBean data) {
        if (StringUtils.isNotEmpty(data.url)) {
            BaseActivity.goActByClassName(this, data.url, data.getRequestCode());
        } else {
            if (data.isToplam()) {
                goToplam(data.getMid());
            } else {
                goDetail(data.getMid());
            }
        }
    }

    @Override
    public void onStudioItemClick(DataBean data) {
        goStudio(data.getMid());
    }


    private void initTips() {
        TextView tip3 = findViewById(R.id.tip3);
        TextView tip4 = findViewById(R.id.tip4);
        tip3.setText(LangManager.getString(R.string.menu_delete_tip4));
        tip4.setText(LangManager.getString(R.string.menu_delete_tip3));
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(onScrollListener);
        }
        FrescoUtils.imageResume();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Frees Fresco's memory cache each time the screen leaves the foreground.
        if (frescoUtils != null) {
            frescoUtils.tryClearMemoryCache();
        }
        super.onPause();
    }

    /**
     * 1-based page number. requestLoadMore increments it before the request, and failures
     * decrement it so the next attempt asks for the same page.
     */
    private int page = 1;

    /**
     * Fetches one page of the selected category. isLoadMore false means a first-page reload with
     * the full spinner; true means an appended page shown with the load-more bar.
     */
    private void moreRequest(final boolean isLoadMore) {
        if (!isLoadMore) {
            showLoading();
        }
        postFilterParams.put("page", page);
        // Sends -1 as the type when no tab has been focused yet.
        postFilterParams.put("type", clickTabItem == null ? -1 : clickTabItem.getValue());
        postRequest("tvapi/UserMovieControl/getFavoriteListMoreV2", postFilterParams, new HttpCallback() {

            @Override
            public void onSuccess(BasePojo data) {
                // A code other than 1 on a load-more rolls page back and closes the bar; a failed
                // first page changes nothing on screen.
                if (data.code != 1) {
                    if (isLoadMore) {
                        page--;
                        hiddenLoadMore();
                    }
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data.data.toString());
                    MyLogger.printJson(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                List<DelegateAdapter.Adapter> newAdapterList = new LinkedList<>();
                List<DataBean> listData = new ArrayList<>();
                if (jsonObject != null) {
                    // per_page defaults to 16 and total to 1. Example: total 40 and per_page 16
                    // give ceil(2.5) = 3 pages, so loading page 3 marks the end; total 0 gives 0
                    // pages and marks the end at once.
                    double per_page = jsonObject.optDouble("per_page", 16);
                    double total = jsonObject.optDouble("total", 1);
                    totalPage = Math.ceil(total / per_page);

                    if (totalPage <= page) {
                        isEmptyLoadMore = true;
                    }
                    JSONArray jsonArrayData = jsonObject.optJSONArray("data");
                    if (jsonArrayData != null) {
                        Gson gson = new Gson();
                        try {
                            listData = gson.fromJson(jsonArrayData.toString(), new TypeToken<List<DataBean>>() {
                            }.getType());
                        } catch (Exception e) {

                        }
                    }
                }

                // Final copy for the posted runnable; listData may be reassigned above.
                final List<DataBean> finalListData = listData;
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (page == 1) {
                            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                                if (i > 1) {
                                    mAdapter.removeAdapter(i);
                                }
                            }
                        }
                        // The empty view follows only the first page; a later empty page is
                        // handled by emptyLoadMore below.
                        if (page == 1) {
                            if (finalListData.size() == 0) {
                                setEmptyViewShown(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                        // Studio categories use a grid of up to 6 columns; other categories use a
                        // list of up to 4 columns.
                        if (clickTabItem.getValue() == 20) {
                            //工作室布局加载到视图容器里面
                            int itemRightSpacing = AutoSizeUtils.dp2px(CollectActivity.this, 20);
                            int itemHeightSpacing = AutoSizeUtils.dp2px(CollectActivity.this, 32);
                            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                            if (page == 1) {
                                // Fewer than 6 items shrink the list to fit them. Example: 3 items
                                // give 3 × dp(120) + 2 × dp(32) px; 6 or more, or any later page,
                                // use MATCH_PARENT.
                                if (finalListData.size() > 0 && finalListData.size() < 6) {
                                    layoutParams.width = AutoSizeUtils.dp2px(CollectActivity.this, 120) * finalListData.size() + (finalListData.size() - 1) * itemHeightSpacing;
                                }
                                if (finalListData.size() >= 6) {
                                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            } else {
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            }
                            recyclerView.setLayoutParams(layoutParams);
                            // Column count is min(size, 6) but at least 1, so an empty page still
                            // builds a valid grid.
                            StudioGridAdapter studioGridAdapter = new StudioGridAdapter(CollectActivity.this, finalListData, Math.max(Math.min(finalListData.size(), 6), 1), frescoUtils, itemRightSpacing, itemHeightSpacing);
                            studioGridAdapter.setOnStudioItemClickListener(CollectActivity.this);
                            newAdapterList.add(studioGridAdapter);
                        } else {
                            //标准布局加载到视图容器里面
                            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                            if (page == 1) {
                                // Example: 2 items give 2 × dp(190) + 1 × dp(40) px; 4 or more, or
                                // any later page, fill the parent.
                                if (finalListData.size() > 0 && finalListData.size() < 4) {
                                    layoutParams.width = AutoSizeUtils.dp2px(CollectActivity.this, 190) * finalListData.size() + (finalListData.size() - 1) * AutoSizeUtils.dp2px(CollectActivity.this, 40);
                                }
                                if (finalListData.size() >= 4) {
                                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            } else {
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            }
                            recyclerView.setLayoutParams(layoutParams);
                            // Column count is min(size, 4) but at least 1, for the same reason as
                            // the studio grid.
                            NewSearchListAdapter newMovieListAdapter = new NewSearchListAdapter(CollectActivity.this, Math.max(Math.min(finalListData.size(), 4), 1), frescoUtils);
                            newMovieListAdapter.setOnItemClickListener(CollectActivity.this);

                            newMovieListAdapter.setNewData(finalListData);
                            newAdapterList.add(newMovieListAdapter);
                        }

                        // A first page replaces the whole DelegateAdapter; later pages are
                        // appended to the existing one.
                        if (page == 1) {//新页面先加载第一页数据
                            initNewAdapter();
                            mAdapter.setAdapters(newAdapterList);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing() || isDestroyed()) return;
                                    // Auto-focus on the first item happens only for the first
                                    // page-1 load since the activity was created; isFirstInit is
                                    // never reset.
                                    if (recyclerView != null && isFirstInit) {
                                        if (recyclerView.getChildCount() > 0) {
                                            recyclerView.getChildAt(0).requestFocus();
                                        }
                                    }
                                    isFirstInit = false;
                                }
                            }, 600);
                        } else {//加载更多场景
                            mAdapter.addAdapters(newAdapterList);
                        }
                    }
                });
                // 向上走一点回弹，等待更多视图展现
                if (page > 1) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing() || isDestroyed()) return;
                            recyclerView.smoothScrollBy(0, AutoSizeUtils.dp2px(CollectActivity.this, 126));
                        }
                    }, 400);
                }
                // Closes the load-more bar 200 ms after each response; hiddenLoadMore does nothing
                // if the bar is not showing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hiddenLoadMore();
                    }
                }, 200);
                // An empty later page marks the end and shows the no-more text; the bar still
                // closes when the 200 ms callback above runs.
                if (page > 1 && listData.size() == 0) {
                    emptyLoadMore();
                }
                if (page == 1) {
                    // The spinner is removed 400 ms after a first page, after the new adapters
                    // have been set.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    }, 400);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure a load-more rolls page back so the next bottom reach requests the
                // same page again.
                if (isLoadMore) {
                    page--;
                    hiddenLoadMore();
                }
                hideLoading();
            }

            @Override
            public void onComplete() {
                if (isFinishing() || isDestroyed()) return;
                if (page > 1) {
                    hiddenLoadMore();
                }
            }
        });
    }

    /**
     * True until the first page-1 load has tried to focus its first item.
     */
    private boolean isFirstInit = true;
    /**
     * Set once the last page is reached or an empty page arrives. It blocks showLoadMore until
     * runRequest clears it.
     */
    private boolean isEmptyLoadMore = false;
    /**
     * Set while a load-more request is in progress, so bottom reaches during that time are
     * ignored.
     */
    boolean isShowLoadMore = false;

    /**
     * Estimates the vertical scroll offset as position × height − top, assuming every row has the
     * first visible row's height. Example: position 3, height 200 and top −50 give 650. It returns
     * 0 when no first visible view is found.
     */
    public int getScrollYDistance() {
        int position = 0;
        int top = 0;
        VirtualLayoutManager virtualLayoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = virtualLayoutManager.findFirstVisibleItemPosition();
        View firstVisableChildView = virtualLayoutManager.findViewByPosition(firstVisibleItem);
        if (firstVisableChildView != null) {
            int itemHeight = firstVisableChildView.getHeight();
            position = firstVisibleItem;
            top = firstVisableChildView.getTop();
            return (position) * itemHeight - top;
        }
        return 0;
    }


    // 滚动加载更多
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    FrescoUtils.imagePause();
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    FrescoUtils.imagePause();
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    FrescoUtils.imageResume();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int isOnTopHide = getScrollYDistance();
            if (isOnTopHide <= 0) {
                recyclerView.smoothScrollBy(0, 0);
            }
            // The bottom counts only on a downward scroll that can go no further, and only when
            // there is more than one page.
            boolean isBottom = !recyclerView.canScrollVertically(1) && dy > 0; //到底判断
            if (isBottom && totalPage > 1) {
                requestLoadMore();
            }
        }
    };

    /**
     * showLoadMore returns true to block the request, so page only advances when a new request
     * actually starts.
     */
    private void requestLoadMore() {
        if (showLoadMore()) {
            return;
        }
        page++;
        moreRequest(true);
    }

    /**
     * Returns true when the end was reached or a load is already in progress. Otherwise it marks a
     * load in progress and opens the bar from 0 to LOADING_VIEW_HEIGHT dp over 200 ms.
     */
    public boolean showLoadMore() {
        if (isEmptyLoadMore || isShowLoadMore) {
            return true;
        }
        isShowLoadMore = true;
        moreText.setText(LangManager.getString(R.string.more_loading));
        moreLoading.setVisibility(View.VISIBLE);
        ViewAnimator.animate(moreBox).duration(200).height(0, AutoSizeUtils.dp2px(this, LOADING_VIEW_HEIGHT)).start();
        return false;
    }

    /**
     * Only changes the end flag, the text and the spinner; the bar's height is handled by
     * hiddenLoadMore.
     */
    public void emptyLoadMore() {
        isEmptyLoadMore = true;
        moreText.setText(LangManager.getString(R.string.no_more));
        moreLoading.setVisibility(View.GONE);
    }

    /**
     * Collapses the bar only if it is showing, so the several callbacks that call this close it
     * only once.
     */
    public void hiddenLoadMore() {
        if (!isShowLoadMore) return;
        isShowLoadMore = false;
        ViewAnimator.animate(moreBox).duration(200).height(AutoSizeUtils.dp2px(this, LOADING_VIEW_HEIGHT), 0).start();
    }

    @Override
    public void onRefreshUserInfo() {
        req();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        if (ev.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = ev.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_NOTIFICATION:
                    if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
                        CustomToast.makeText(this, LangManager.getString(R.string.collect_no_data), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    if (recyclerView.getFocusedChild() != null) {
                        if (dellDialog == null) {
                            initDelDialog();
                        }
                        dellDialog.show();
                    } else {
                        CustomToast.makeText(this, LangManager.getString(R.string.choose_del_item), Toast.LENGTH_SHORT).show();
                    }
                    return true;
            }
        }
        return super.dispatchKeyEvent(ev);
    }
}
