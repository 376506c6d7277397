/*
 * Shows a vertically scrolling list of wide movie items under one or more rows of filter tabs, and
 * drives it entirely with a TV remote. onViewCreated wires the views, adapter and key handling,
 * then sends the first POST to baseUrl. The response's filter_data builds the tab rows once, and
 * list.data fills or extends the adapter. Paging state (page, isShowLoadMore, isEmptyLoadMore,
 * filterGeneration) and the filter map postFilterParams are shared by the request callback, the
 * D-pad handler and the debounced tab-click runnable. The tab bar and host title collapse when
 * focus moves down the list and return near the top.
 */
package com.dorvidor.sinzartv.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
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

/**
 * Receives tab clicks and tab focus changes from every TabView it builds, because each row
 * registers this fragment as its listener.
 */
public class BaseWideItemTabFragment extends BaseFragment implements TabView.OnTabViewItemListener {
    private static final String TAG = "BaseWideItemTabFragment";

    protected static final String URL_RECOMMEND = "/tvapi/rankController/getRecommend";

    protected static final String URL_RANKED = "/tvapi/rankController/getRanked";


    protected static final String URL_CALENDAR = "/tvapi/rankController/getMovieByDay";


    protected static final int TAB_VIEW_TYPE_DEFAULT = 0;
    protected static final int TAB_VIEW_TYPE_DATE = 1;
    protected static final int TAB_VIEW_TYPE_SUB = 2;

    protected LinearLayout tabContainer;

    protected FrescoUtils frescoUtils;

    protected TvRecyclerView recyclerView;

    protected MovieWideItemAdapter movieWideItemAdapter;

    protected int page = 1;


    BaseFragment.OnFragmentInteractionListener mListener = null;


    protected LoadingDialog refreshInfoDialog;


    /**
     * Carried across recreation through the "task_id" key written in onSaveInstanceState and read
     * back in onViewCreated.
     */
    protected int taskId = 0;
    /**
     * Distance from the list end, in items, at which the next page is requested; also the item
     * count below which the tab bar is kept visible.
     */
    protected static final int FIXED_SCROLL_ITEM_COUNT = 3;

    /**
     * Static, so one Handler serves all instances; this fragment removes only its own runRequest
     * from it on destroy.
     */
    protected static Handler handler = new Handler();

    protected String baseUrl = URL_RECOMMEND;

    protected View moreBox;
    protected View moreLoading;
    protected TextView moreText;

    protected LinearLayoutManager layoutManager;

    /**
     * Tab row that focus returns to when the user presses up on the first list item; set to the
     * last row when tabs are built, then updated whenever a row loses focus.
     */
    private TabView lastLeaveFocusTabView;

    /**
     * Cleared after the first page arrives, so only the first load moves focus into the list.
     */
    protected boolean needFirstChildFocus = true;

    private static final int LOADING_VIEW_HEIGHT = 50;


    /**
     * Starts true because the tab bar is visible after layout; showTopBox and hiddenTopBox use it
     * to avoid replaying their animations.
     */
    private boolean isShowTop = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wide_tab, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseFragment.OnFragmentInteractionListener) {
            mListener = (BaseFragment.OnFragmentInteractionListener) context;
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        recyclerView = view.findViewById(R.id.mRec);

        tabContainer = view.findViewById(R.id.tab_container);

        moreBox = view.findViewById(R.id.moreBox);

        moreLoading = view.findViewById(R.id.moreLoading);

        moreText = view.findViewById(R.id.moreTv);


        // A saved state takes priority over the arguments, so a recreated fragment keeps the task
        // id it had before.
        if (savedInstanceState != null) {
            taskId = savedInstanceState.getInt("task_id", 0);
        } else {
            if (getArguments() != null) {
                taskId = getArguments().getInt("task_id", 0);

            }
        }


        // Created before initAdapter, which passes this same instance to the adapter and the
        // RecyclerView.
        frescoUtils = new FrescoUtils();
        initView();


        initAdapter();

        sendRequest();


    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("task_id", taskId);
        super.onSaveInstanceState(outState);
    }

    /**
     * True while the footer is open, whether it is loading or showing "no more"; hiddenLoadMore
     * clears it.
     */
    boolean isShowLoadMore = false;
    /**
     * Set once a later page comes back empty and blocks further load-more calls until a tab click
     * resets it.
     */
    protected boolean isEmptyLoadMore = false;


    /**
     * Pauses image loading while the list drags or settles and resumes it when scrolling stops.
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


    /**
     * Acts only when the list holds focus: restores the tab bar, jumps to the top, and after 400
     * ms focuses the first row, if the fragment is still attached.
     */
    @Override
    public void onDoubleUpClick(Boolean isToplam) {
        if (recyclerView == null) return;

        if (recyclerView.findFocus() == null) return;
        showTopBox();
        recyclerView.scrollToPosition(0);

        recyclerView.postDelayed(() -> {
            if (isAdded() && getView() != null && recyclerView.getChildAt(0) != null) {
                recyclerView.getChildAt(0).requestFocus();
            }
        }, 400);


    }



    protected void sendRequest() {

        request(false);
    }




    /**
     * Body of every list request: the "page" key plus one entry per filter row, keyed by the row's
     * param name.
     */
    private Map<String, Object> postFilterParams = new HashMap<>();

    /**
     * Raised on each filter change; a response whose captured value differs is stale and is
     * dropped.
     */
    private int filterGeneration = 0;


    /**
     * A first-page request (loadMore false) shows the blocking loading dialog. A load-more request
     * relies on the footer that showLoadMore has already opened.
     */
    private void request(boolean loadMore) {
        if (!isAdded() || getView() == null) {
            return;
        }
        if (!loadMore) {
            if (refreshInfoDialog == null) {
                refreshInfoDialog = new LoadingDialog(requireContext());
            }
            refreshInfoDialog.show();
        }

        postFilterParams.put("page", page);
        // Captured per call so the callback can tell whether the filters changed while this
        // request was in flight.
        final int generation = filterGeneration;


        postRequest(baseUrl, postFilterParams, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                if (!isAdded() || getView() == null) {
                    return;
                }
                // Stale reply: only the footer is closed. The dialog is shared with the newer
                // request, and that request's response dismisses it.
                if (generation != filterGeneration) {
                    if (loadMore) {
                        hiddenLoadMore();
                    }
                    return;
                }
                if (!loadMore) {
                    refreshInfoDialog.dismiss();
                }

                if (pojo.code == 1) {
                    JSONObject dataObj = null;
                    try {
                        dataObj = new JSONObject(pojo.data.toString());
                    } catch (JSONException ignored) {
                    }


                    if (dataObj == null) {
                        hiddenLoadMore();
                        return;
                    }

                    // Tabs are built only from a first-page response that arrives while the
                    // container is still empty, so later filter changes keep the existing rows.
                    if (!loadMore && tabContainer.getChildCount() == 0) {
                        JSONArray filterData = dataObj.optJSONArray("filter_data");

                        if (filterData != null) {
                            try {
                                List<FilterDataParent> filterDataParents = new Gson().fromJson(filterData.toString(),
                                        new TypeToken<List<FilterDataParent>>() {
                                        }.getType());
                                // Puts each row's first value into postFilterParams, so those
                                // defaults go out with later requests.
                                initFilterData(filterDataParents);

                            } catch (Exception ignored) {
                            }

                        }
                    }

                    // Expects data.list.data in the response; a response without it lists nothing
                    // and closes the footer.
                    JSONObject listObj = dataObj.optJSONObject("list");
                    JSONArray dataArr = listObj == null ? null : listObj.optJSONArray("data");
                    if (dataArr == null) {
                        hiddenLoadMore();
                        return;
                    }


                    // An empty later page switches the footer to "no more"; setAdapter repeats
                    // this check after posting.
                    if (page > 1) {
                        if (dataArr.length() == 0) {
                            emptyLoadMore();
                        }
                    }


                    ArrayList<DataBean> dataBeans = GsonUtils.parseJsonArrayWithGson(dataArr.toString(),
                            DataBean.class);

                    setAdapter(dataBeans);

                } else {
                    hiddenLoadMore();
                }

            }

            @Override
            public void onError(Throwable error) {
                if (isAdded() && getView() != null) {
                    hiddenLoadMore();
                    if (!loadMore) {
                        refreshInfoDialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * Uses a vertical layout that recycles children on detach. On low-SDK devices the list is also
     * narrowed to a fixed 680 dp width.
     */
    private void initView() {

        layoutManager = new LinearLayoutManager(requireContext());

        layoutManager.setRecycleChildrenOnDetach(true);

        recyclerView.setLayoutManager(layoutManager);

        if (App.getInstance().isLowSdk()) {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.width = AutoSizeUtils.dp2px(requireContext(), 680);
            recyclerView.setLayoutParams(params);
        }

    }

    /**
     * The adapter is created only once, but the RecyclerView bindings below run on every call
     * because the view may be new.
     */
    protected void initAdapter() {

        if (movieWideItemAdapter == null) {


            movieWideItemAdapter = new MovieWideItemAdapter(requireActivity(), frescoUtils);
            movieWideItemAdapter.setOnItemClickListener((position, bean) -> {


                BaseActivity baseActivity = null;

                if (getActivity() instanceof BaseActivity)
                    baseActivity = (BaseActivity) getActivity();

                if (baseActivity == null) return;


                // An item with a url opens the activity that url names; otherwise the item's id
                // opens either the toplam screen or the detail screen.
                if (StringUtils.isNotEmpty(bean.url)) {

                    BaseActivity.goActByClassName(baseActivity, bean.url, bean.getRequestCode());

                } else {
                    if (bean.isToplam()) {
                        baseActivity.goToplam(bean.id);
                    } else {
                        baseActivity.goDetail(bean.id);
                    }

                }

            });
        }
            recyclerView.setAdapter(movieWideItemAdapter);
            recyclerView.setFrescoUtils(frescoUtils);


            // Takes over D-pad up and down inside the list so it can move focus itself, keep the
            // focused row centred, prefetch pages and show or hide the tab bar.
            recyclerView.setMyOnKeyListener(new OnMyKeyListener() {

                @Override
                public boolean onKey(int keyCode, boolean isLongPress) {

                    View currentFocusView = recyclerView.getFocusedChild();
                    if (currentFocusView == null) {
                        return false;
                    }

                    // Adapter position of the focused row, not its index among the visible
                    // children.
                    int currentFocusPosition = layoutManager.getPosition(currentFocusView);


                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                        if (currentFocusPosition >= 1) {
                            hiddenTopBox();
                        }

                        // Fires once per approach to the end: with 20 items, pressing down on
                        // position 16 gives 16 + 1 == 20 - 3, so the next page loads. showLoadMore
                        // returns false only when it has just opened the footer, and only then is
                        // the request sent.
                        if (currentFocusPosition + 1 == movieWideItemAdapter.getItemCount() - FIXED_SCROLL_ITEM_COUNT) {
                            if (!showLoadMore()) {
                                request(true);
                            }
                        }


                        View nextFocusView = FocusFinder.getInstance().findNextFocus(recyclerView, currentFocusView, View.FOCUS_DOWN);

                        if (nextFocusView != null) {

                            nextFocusView.requestFocus();

                            // Scroll distance that puts the row's centre at the list's centre.
                            // Parent top 600, list height 800 and row height 200 give 600 - 400 +
                            // 100 = 300 px down.
                            int posOffset = ((View) nextFocusView.getParent()).getTop() - (recyclerView.getHeight() / 2) + (nextFocusView.getHeight() / 2);
                            recyclerView.smoothScrollBy(0, posOffset);

                            return true;
                        }

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                        // Up on the first row leaves the list for the tab row last left. The key
                        // is consumed even when no tab row exists.
                        if (currentFocusPosition < 1) {

                            recyclerView.clearFocus();

                            if (lastLeaveFocusTabView != null) {
                                View view = lastLeaveFocusTabView.getLastSelectedViewItem();
                                if (view != null) {
                                    // Marks the tab item so TabView can tell that focus arrived
                                    // from outside the row.
                                    view.setTag(R.id.leave_focus, true);
                                    view.requestFocus();
                                }
                            }
                            return true;
                        }

                        // Positions 1 to 3 bring the tab bar back, so it is already open when
                        // position 0 is reached.
                        if (currentFocusPosition - 1 < FIXED_SCROLL_ITEM_COUNT) {
                            showTopBox();
                        }

                        View nextFocusView = FocusFinder.getInstance().findNextFocus(recyclerView, currentFocusView, View.FOCUS_UP);

                        if (nextFocusView != null) {
                            nextFocusView.requestFocus();

                            int nextFocusParentTop = ((View) nextFocusView.getParent()).getTop();

                            // The negated value equals the down formula, parent top + row height /
                            // 2 - list height / 2, and again centres the row.
                            int posOffset = recyclerView.getHeight() / 2 - nextFocusParentTop - nextFocusView.getHeight() / 2;
                            recyclerView.smoothScrollBy(0, -posOffset);
                            return true;
                        }


                    }

                    return false;
                }

                // Key events that come with a KeyEvent are not handled here.
                @Override
                public boolean onKey(int keyCode, KeyEvent keyEvent) {

                    return false;
                }
            });

            recyclerView.addOnScrollListener(onScrollListener);

    }

    /**
     * Runs on the handler so adapter changes happen on that handler's thread, and drops the result
     * if the fragment is gone by then. Page 1 replaces the data and later pages append.
     */
    protected void setAdapter(List<DataBean> dataBeans) {

        handler.post(() -> {

            if (!isAdded() || getView() == null) {
                return;
            }
            if (page == 1) {
                movieWideItemAdapter.setNewData(dataBeans);

                if (needFirstChildFocus) {
                    // Delayed 400 ms so the new rows are laid out before enterFocus looks for the
                    // first child.
                    handler.postDelayed(() -> {
                        if (isAdded() && getView() != null) {
                            enterFocus();
                        }
                    }, 400);
                    needFirstChildFocus = false;
                }
            } else {
                movieWideItemAdapter.addData(dataBeans);
            }


            if (page > 1) {
                if (dataBeans.size() == 0) {
                    emptyLoadMore();
                    // Shows "no more" for 1.5 s before the footer collapses; isEmptyLoadMore stays
                    // set, so no further pages are requested.
                    new Handler().postDelayed(this::hiddenLoadMore, 1500);
                } else {
                    hiddenLoadMore();
                }
            }

            // page is advanced only when rows arrived. An empty page leaves it unchanged, so a
            // retry asks for the same page number.
            if (dataBeans.size() > 0) {
                page++;
            }

        });


    }


    /**
     * Returns true when the caller must not request: the footer is already open, the list is
     * exhausted, or there is no context. Returns false after opening the footer and switching it
     * to the loading text.
     */
    public boolean showLoadMore() {


        if (isEmptyLoadMore || isShowLoadMore) {
            return true;
        }

        if (getContext() == null) {
            return true;
        }

        isShowLoadMore = true;

        moreText.setText(LangManager.getString(R.string.more_loading));
        moreLoading.setVisibility(View.VISIBLE);

        ViewAnimator.animate(moreBox)
                .duration(200)
                .height(0, AutoSizeUtils.dp2px(requireContext(), LOADING_VIEW_HEIGHT))
                .start();
        return false;

    }


    /**
     * Focuses the first visible list row. With no rows it falls back to the selected item of the
     * first tab row.
     */
    @Override
    public void enterFocus() {

        if (recyclerView == null || recyclerView.getChildAt(0) == null) {

            if (tabViewMap == null || tabViewMap.isEmpty()) {
                return;
            }

            View view = tabViewMap.get(0).getLastSelectedViewItem();
            if (view != null) {

                view.setTag(R.id.leave_focus, true);
                view.requestFocus();
            }
            return;
        }

        recyclerView.getChildAt(0).requestFocus();
    }

    /**
     * Changes only the text and spinner; the footer stays open until hiddenLoadMore runs.
     */
    public void emptyLoadMore() {

        isEmptyLoadMore = true;

        moreText.setText(LangManager.getString(R.string.no_more));
        moreLoading.setVisibility(View.GONE);

    }

    /**
     * Collapses the footer from 50 dp to 0 only when it is open. isEmptyLoadMore is left alone.
     */
    public void hiddenLoadMore() {


        if (!isShowLoadMore) {
            return;
        }
        if (getContext() == null) {
            return;
        }

        isShowLoadMore = false;
        ViewAnimator.animate(moreBox)
                .duration(200)
                .height(AutoSizeUtils.dp2px(requireContext(), LOADING_VIEW_HEIGHT), 0)
                .start();

    }


    /**
     * Animates the tab bar back to the height cached by hiddenTopBox. The bar starts visible, so a
     * hide always runs first and fills that cache.
     */
    private void showTopBox() {

        if (isShowTop) {
            return;
        }
        isShowTop = true;

        ViewAnimator.animate(tabContainer)
                .duration(200)
                .alpha(0.f, 1.f)
                .height(0, tabContainerHeight)
                .start();
        // Also asks the host activity to show its title.
        handleTitleVisible(true);
    }


    /**
     * Measured once, on the first hide, while the bar still has its full laid-out height.
     */
    private int tabContainerHeight = 0;

    private void hiddenTopBox() {

        // Keep the tab bar visible when the list is too short to scroll
        if (movieWideItemAdapter != null && movieWideItemAdapter.getItemCount() < FIXED_SCROLL_ITEM_COUNT) {
            return;
        }

        if (!isShowTop) {
            return;
        }

        // The flag is set before the animation, so repeated down presses during it do not start
        // another.
        isShowTop = false;

        if (tabContainerHeight == 0) {
            tabContainerHeight = tabContainer.getMeasuredHeight();
        }

        ViewAnimator.animate(tabContainer)
                .duration(200)
                .alpha(1.f, 0.f)
                .height(tabContainerHeight, 0)
                .start();

        handleTitleVisible(false);
    }


    /**
     * Tab rows by row index, used to move focus between rows and to find the first row in
     * enterFocus.
     */
    private Map<Integer, TabView> tabViewMap = new HashMap<>();

    /**
     * Builds one TabView per filter group, in server order, and registers each row's first value
     * as its default parameter. It also wires up and down moves between rows and a side-menu exit.
     */
    protected void initFilterData(List<FilterDataParent> filterData) {

        if (getContext() == null) {
            return;
        }

        if (tabContainer != null) {
            tabContainer.removeAllViews();
        }


        for (int i = 0; i < filterData.size(); i++) {

            FilterDataParent filterDataParent = filterData.get(i);

            List<FilterData> filterDatumList = filterDataParent.getData();

            TabView tabView = new TabView(requireContext());

            tabView.setRadius(getResources().getDimension(R.dimen.tab_view_radius));
            tabView.setCardBackgroundColor(Color.parseColor("#1d1d1d"));
            tabView.setInitFocus(false);

            // Date rows use a transparent card with fixed 90 x 60 items; sub rows use a
            // transparent card with their own item layout and selector. Any other view type keeps
            // the default dark card.
            if (filterDataParent.getViewType() == TAB_VIEW_TYPE_DATE) {
                tabView.setCardBackgroundColor(Color.TRANSPARENT);
                tabView.setItemLayoutRes(R.layout.tab_view_date_item);
                tabView.setSelectorBgRes(R.drawable.tab_view_selector_date_bg);
                tabView.setTabItemHeight(60);
                tabView.setTabItemWidth(90);

            }

            if (filterDataParent.getViewType() == TAB_VIEW_TYPE_SUB) {
                tabView.setCardBackgroundColor(Color.TRANSPARENT);
                tabView.setSelectorBgRes(R.drawable.tab_view_selector_bg_sub);
                tabView.setItemLayoutRes(R.layout.tab_view_sub_item);


            }


            List<TabViewItem> tabViewItemList = new ArrayList<>();


            for (int j = 0; j < filterDatumList.size(); j++) {

                FilterData filterDatum = filterDatumList.get(j);

                TabViewItem tabViewItem = new TabViewItem();
                tabViewItem.setName(filterDatum.name);
                tabViewItem.setValue(filterDatum.id);
                tabViewItem.setParamName(filterDataParent.getKey());

                tabViewItemList.add(tabViewItem);
                // The first value in each row is the default filter until the user clicks another.
                if (j == 0) {
                    postFilterParams.put(tabViewItem.getParamName(), tabViewItem.getValue());
                }

            }

            tabView.setTabItemList(tabViewItemList);
            tabView.setOnTabViewItemListener(this);


            // The row index stored here lets the shared key handler find the neighbouring rows.
            tabView.setTag(R.id.index, i);

            int itemMargin = AutoSizeUtils.dp2px(requireContext(), 16);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            tabContainer.addView(tabView, layoutParams);
            tabViewMap.put(i, tabView);

            // Pressing up on the first list item returns to the last row before any row has been
            // left.
            if (i == filterData.size() - 1) {
                lastLeaveFocusTabView = tabView;
            }


            final int filterSize = filterData.size();
            tabView.setOnMyKeyListener((view, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    int idx = (int) view.getTag(R.id.index);
                    // Down on the last row is not consumed, so default focus search can move into
                    // the list.
                    if (idx < filterSize - 1) {

                        View v = tabViewMap.get(idx + 1).getLastSelectedViewItem();
                        if (v != null) {
                            v.setTag(R.id.leave_focus, true);
                            v.requestFocus();
                            return true;
                        }

                    }


                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    int idx = (int) view.getTag(R.id.index);
                    if (idx > 0) {
                        View v = tabViewMap.get(idx - 1).getLastSelectedViewItem();
                        if (v != null) {
                            v.setTag(R.id.leave_focus, true);
                            v.requestFocus();
                            return true;
                        }

                    }
                }


                return false;
            });


            // Called when a key finds no target in the row. The start-side key (left, or right for
            // RTL languages) asks the host to focus the side menu.
            tabView.setOnNullViewListener(event -> {

                int keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                if (LangManager.getInstance().isRtl()) {
                    keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                }
                if (event.getKeyCode() == keyCode) {
                    if (mListener != null) {
                        mListener.onFragmentInteraction(Uri.parse("uriRequestFocusSideMenu"), null);
                    }
                }
            });

        }
    }


    /**
     * Debounces clicks: each click cancels the pending reload and schedules a new one in 600 ms,
     * so a fast run of clicks sends only the last choice.
     */
    @Override
    public void onTabViewItemClick(View clickView, TabView tabView) {

        clickTabItem = (TabViewItem) clickView.getTag(R.id.value);


        handler.removeCallbacks(runRequest);
        handler.postDelayed(runRequest, 600);

    }


    private TabViewItem clickTabItem;

    /**
     * Applies the clicked value, restarts paging at page 1, and clears the exhausted flag. It
     * bumps the generation so replies already in flight are ignored.
     */
    private Runnable runRequest = () -> {
        if (!isAdded() || getView() == null) {
            return;
        }

        if (clickTabItem == null) return;

        postFilterParams.put(clickTabItem.getParamName(), clickTabItem.getValue());

        page = 1;
        filterGeneration++;
        isEmptyLoadMore = false;

        request(false);
    };


    @Override
    public void onPause() {


        // Drops decoded images from memory whenever the fragment leaves the foreground.
        FrescoUtilsKt.Companion.tryClearMemoryCache();

        super.onPause();
    }

    @Override
    public void onDestroyView() {

        // Detaches this fragment's listeners from views that outlive the callback. It resumes
        // image loading in case the view dies mid-scroll, which would otherwise leave it paused.
        FrescoUtilsKt.Companion.tryClearMemoryCache();

        if (recyclerView != null) {
            recyclerView.setMyOnKeyListener(null);
            recyclerView.removeOnScrollListener(onScrollListener);
        }

        FrescoUtils.imageResume();

        handler.removeCallbacks(runRequest);

        // The footer view goes away with the view, so the flag must not claim it is still open.
        isShowLoadMore = false;

        if (tabContainer != null && tabContainer.getChildCount() > 0) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {

                if (tabContainer.getChildAt(i) instanceof TabView) {
                    TabView tabView = (TabView) tabContainer.getChildAt(i);

                    tabView.setOnMyKeyListener(null);
                    tabView.setOnNullViewListener(null);
                }
            }
        }

        if (refreshInfoDialog != null) {
            refreshInfoDialog.dismiss();
            refreshInfoDialog = null;
        }

        super.onDestroyView();
    }

    /**
     * Focuses any tab item whose command text, up to its first newline, matches the spoken data,
     * ignoring case. The focus request is posted to the handler.
     */
    @Override
    public void onVoiceCommand(int action, Object data) {
        super.onVoiceCommand(action, data);


        if (tabContainer == null) {
            return;
        }

        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            if (tabContainer.getChildAt(i) instanceof TabView) {
                TabView tabView = (TabView) tabContainer.getChildAt(i);
                ViewGroup containerBox = tabView.findViewById(R.id.container);
                if (containerBox != null) {
                    for (int j = 0; j < containerBox.getChildCount(); j++) {
                        View view = containerBox.getChildAt(j);
                        if (view.getTag(R.id.command_text) != null) {
                            String commandText = view.getTag(R.id.command_text).toString();
                            String[] commandArr = commandText.split("\n");
                            if (commandArr[0].equalsIgnoreCase((String) data)) {
                                handler.post(view::requestFocus);
                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * Returns false in every case, so this fragment never consumes a key event here.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (getView() != null && getActivity() != null) {
            View focus = getActivity().getCurrentFocus();

            if (focus == null) {
                return false;
            }

            isDescendantOf(getView(), focus);

        }


        return false;
    }


    /**
     * True when subView is the view itself or has it somewhere up its parent chain.
     */
    private boolean isDescendantOf(View view, View subView) {

        if (view == subView) {
            return true;
        }

        if (view instanceof ViewGroup) {
            for (ViewParent parent = subView.getParent(); parent != null; parent = parent.getParent()) {
                if (parent == view) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Tells the host, through a fixed URI string, to show or hide its title. Nothing happens when
     * the host does not implement the listener.
     */
    private void handleTitleVisible(Boolean isShow) {
        if (mListener == null) {
            return;
        }

        String uriStr = isShow ? "uriShowTitle" : "uriHideTitle";
        Uri uri = Uri.parse(uriStr);
        mListener.onFragmentInteraction(uri, null);
    }


    /**
     * Remembers the row that focus just left, so up from the list's first item returns to it.
     */
    @Override
    public void onTabViewItemFocusChange(View focusView, boolean hasFocus, TabView tb) {

        if (!hasFocus) {

            lastLeaveFocusTabView = tb;
        }
    }
}
