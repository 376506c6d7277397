/*
 * Builds a scrolling sports-event page for a TV screen, stacking sub-adapters in one
 * DelegateAdapter. A detail request adds a header, a tab request then adds a row of category tabs
 * and a row of day tabs, and paged list requests fill the match list below them. postFilterParams
 * is the shared request body: tab and day choices write tab_id and start_date into it, and
 * moreRequest adds page before each list call. Tab clicks are debounced through runRequest on the
 * shared handler, reaching the bottom asks for the next page, and a sequence counter drops list
 * replies that a newer request has replaced. D-pad keys are routed by hand between tabs and list,
 * and clicking a match plays it, fetching its play source and logging in first when needed.
 */
package com.dorvidor.sinzartv.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.DetailBaseActivity;
import com.dorvidor.sinzartv.activity.MainActivityNew;
import com.dorvidor.sinzartv.adapter.FifaListAdapter;
import com.dorvidor.sinzartv.adapter.FifaTabViewLayoutAdapter;
import com.dorvidor.sinzartv.adapter.FifaTopLayoutAdapter;
import com.dorvidor.sinzartv.base.BaseLazyLoadFragment;
import com.dorvidor.sinzartv.bean.FIFAItemBean;
import com.dorvidor.sinzartv.bean.SportsBean;
import com.dorvidor.sinzartv.bean.SportsDay;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.GsonUtils;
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

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FifaFragment extends BaseLazyLoadFragment implements FifaListAdapter.OnItemClickListener, TabView.OnTabViewItemListener {

    /**
     * Bound by ButterKnife in onCreateView; initViews falls back to findViewById if the binding
     * left it null.
     */
    @BindView(R.id.mRec)
    TvRecyclerView mRec;
    @BindView(R.id.loading_progress)
    View mLoading;
    /**
     * Normally handed in by newInstance, but a fragment re-created through its no-argument
     * constructor gets none, so onCreate builds a fresh one in that case.
     */
    private FrescoUtils frescoUtils;
    /**
     * Set in onAttach only when the host implements the interface; receives the "uriShowTitle",
     * "uriHideTitle" and "uriLastTabRequestFocus" commands, and each send is skipped while it is
     * null.
     */
    private BaseFragment.OnFragmentInteractionListener mListener;
    private DelegateAdapter mAdapter;
    private VirtualLayoutManager layoutManager;
    /**
     * Weak so the fragment does not keep its activity alive; onDetach clears it, after which
     * getBaseActivity returns null.
     */
    private WeakReference<BaseActivity> baseActivityRef;
    /**
     * Stays null until the first list reply arrives; moreRequest then creates it and appends it
     * after the tab rows. initViews resets it to null together with a new DelegateAdapter, so a
     * rebuilt page gets a fresh list adapter.
     */
    private FifaListAdapter fifaListAdapter;

    /**
     * Load-more footer whose height showLoadMore and hiddenLoadMore animate between 0 and
     * LOADING_VIEW_HEIGHT.
     */
    @BindView(R.id.moreBox)
    View moreBox;
    @BindView(R.id.moreLoading)
    View moreLoading;
    @BindView(R.id.moreTv)
    TextView moreText;
    /**
     * In dp; converted with dp2px wherever the footer height is animated.
     */
    private static final int LOADING_VIEW_HEIGHT = 50;
    /**
     * Both callbacks turn the scroll offset from getScrollYDistance into show/hide commands for
     * the host's title bar, using -40dp as the threshold; onScrolled also triggers paging.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // Image loading is resumed when the list comes to rest and paused while it is
                    // dragged or settling, keeping decoding work off the scroll.
                    FrescoUtils.imageResume();
                    //停止滚动
                    if (getScrollYDistance() <= -AutoSizeUtils.dp2px(getActivity(), 40.0f)) {
                        if (mListener != null) {
                            mListener.onFragmentInteraction(Uri.parse("uriShowTitle"), null);
                        }
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    FrescoUtils.imagePause();
                    //拖动中
                    if (getScrollYDistance() > -AutoSizeUtils.dp2px(getActivity(), 40.0f)) {
                        if (mListener != null) {
                            mListener.onFragmentInteraction(Uri.parse("uriHideTitle"), null);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //滚动距离
            if (getScrollYDistance() <= -AutoSizeUtils.dp2px(getActivity(), 40.0f)) {
                if (mListener != null) {
                    mListener.onFragmentInteraction(Uri.parse("uriShowTitle"), null);
                }
            } else {
                if (mListener != null) {
                    mListener.onFragmentInteraction(Uri.parse("uriHideTitle"), null);
                }
            }

            // Bottom reached while moving down; totalPage starts at 1, so nothing is paged until a
            // reply reports more than one page.
            if (!recyclerView.canScrollVertically(1) && dy > 0) {
                // 不能向下滚动了
                if (totalPage > 1) {
                    requestLoadMore();
                }
            }
        }
    };
    /**
     * Computed as ceil(total / per_page) from each list reply; kept as a double because it comes
     * straight from Math.ceil.
     */
    private double totalPage = 1;

    /**
     * 1-based page number sent as "page"; runRequest resets it to 1, requestLoadMore increments
     * it, and a failed later page decrements it.
     */
    private Integer page = 1;
    /**
     * Incremented once per moreRequest; each callback compares its captured copy with this value
     * to spot replies that a newer request has replaced.
     */
    private int requestSeq = 0;

    /**
     * Shared body for the detail and list requests; keys added by tab and day choices stay in it
     * until overwritten or removed.
     */
    private Map<String, Object> postFilterParams = new HashMap<>();
    /**
     * Stores the loader directly on the instance rather than in arguments, so it does not survive
     * re-creation by the system; onCreate covers that case.
     */
    public static FifaFragment newInstance(FrescoUtils frescoUtils) {
        FifaFragment fragment = new FifaFragment();
        fragment.frescoUtils = frescoUtils;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (frescoUtils == null) {
            frescoUtils = new FrescoUtils();
        }
    }

    /**
     * The root view is inflated and bound only once and then reused when the fragment's view is
     * created again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_fifa, container, false);
            ButterKnife.bind(this, mRootView);
        }
        return mRootView;
    }

    /**
     * Each call rebuilds the list setup and starts the chain detail → tabs → list again from the
     * header.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        reqDetail();
    }

    /**
     * mListener and baseActivityRef are filled here only when the host has the matching type;
     * otherwise both stay as they were.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseFragment.OnFragmentInteractionListener) {
            mListener = (BaseFragment.OnFragmentInteractionListener) context;
        }
        if (context instanceof BaseActivity) {
            baseActivityRef = new WeakReference<>((BaseActivity) context);
        }
    }
    /**
     * A reply with code 1 is parsed as a JSON object and handed to initData; data that is not an
     * object ends the chain silently. On error only the full-screen spinner is hidden; on success
     * it is hidden later by the first list request's onComplete.
     */
    private void reqDetail() {
        postRequest("/api/Sport/getDetail", postFilterParams, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                // Drops replies that arrive after the fragment left its activity.
                if (!isAdded() || isDetached()) return;
                if (pojo.code == 1) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(pojo.data.toString());
                        MyLogger.printJson(jsonObject.toString());
                    } catch (JSONException e) {
                        return;
                    }
                    initData(jsonObject);
                } else if (pojo.msg != null) {
                    CustomToast.makeText(getActivity(), pojo.msg, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                if (mLoading != null) {
                    mLoading.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Must run before any request reply, since initData and the later callbacks add adapters to
     * the mAdapter created here.
     */
    private void initViews() {
        if (mRec == null) {
            mRec = mRootView.findViewById(R.id.mRec);
        }
        // Top padding is added only inside MainActivityNew, leaving the 40dp gap that the scroll
        // threshold and the title commands rely on.
        if (getActivity() instanceof MainActivityNew && getContext() != null) {
            mRec.setPadding(mRec.getPaddingLeft(), AutoSizeUtils.dp2px(getContext(), 40), mRec.getPaddingRight(), mRec.getPaddingBottom());
        }
        mRec.addOnScrollListener(onScrollListener);
        // A second path into paging besides onScrolled; requestLoadMore itself blocks overlapping
        // loads.
        mRec.setStackLoadMoreListener(() -> requestLoadMore());
        // Returning true consumes the key; returning false leaves focus movement to the default
        // handling.
        mRec.setMyOnKeyListener(new OnMyKeyListener() {
            @Override
            public boolean onKey(int keyCode, KeyEvent event) {
                return false;
            }

            @Override
            public boolean onKey(int keyCode, boolean isDown) {
                // Set by runRequest and cleared in moreRequest's onComplete, so all keys are
                // swallowed while a first page loads.
                if (onKeyLock) {
                    return true;
                }
                // The focused view is looked up across the whole window, since focus may sit in
                // any sub-adapter.
                View focusChild = getActivity().getWindow().getDecorView().findFocus();
                if (focusChild == null) {
                    return false;
                }
                View nextFocus = null;
                FocusFinder finder = FocusFinder.getInstance();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        nextFocus = finder.findNextFocus(mRec, focusChild, View.FOCUS_LEFT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        nextFocus = finder.findNextFocus(mRec, focusChild, View.FOCUS_UP);
                        // Nothing above inside the list, so focus is handed back to the host's tab
                        // bar and the key is consumed.
                        if (nextFocus == null) {
                            if (mListener != null) {
                                mListener.onFragmentInteraction(Uri.parse("uriLastTabRequestFocus"), null);
                            }
                            return true;
                        } else if (nextFocus.getId() == R.id.movieDetailsTv) {
                            //高亮条没有获取到的情况下，返回顶部才能定位到高亮条
                            mRec.smoothScrollToPosition(0);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        nextFocus = finder.findNextFocus(mRec, focusChild, View.FOCUS_RIGHT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        nextFocus = finder.findNextFocus(mRec, focusChild, View.FOCUS_DOWN);
                        break;
                    default:
                        break;
                }

                //避免高亮条目到第一列的时候按左键焦点到其他地方上
                if (focusChild.getId() != R.id.tab_item_view_id && nextFocus != null && nextFocus.getId() == R.id.tab_item_view_id) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        //高亮条目到第一列的时候按左键焦点
                        return true;
                    }
                }
                //高亮tip按下键的时候还是在高亮条上
                if (focusChild.getId() == R.id.tab_item_view_id) {
                    // From a tab, down goes to the first match instead of FocusFinder's pick, and
                    // left/right are consumed here so this listener never moves focus off the tab
                    // row sideways.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (fifaListAdapter == null) break;
                            nextFocus = fifaListAdapter.getFirstViewItem();
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            return true;
                    }
                }
                // When the target is a tab item, focus goes to the row's last selected tab rather
                // than the nearest one; the view three parents up is cast to TabView, so this
                // depends on the tab item layout nesting.
                if (nextFocus != null && nextFocus.getId() == R.id.tab_item_view_id) {
                    int[] location = {0, 0};
                    //按向上或者向下的时候，检查一下高亮条是否已经取消高亮了，如果是直接高亮就行了----仅限于高亮条
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        TabView tabView = (TabView) nextFocus.getParent().getParent().getParent();
                        if (tabView != null && tabView.getLastSelectedViewItem() != null) {
                            // The leave_focus tag is set before requestFocus, marking this as a
                            // return into the row rather than a plain focus change.
                            tabView.getLastSelectedViewItem().setTag(R.id.leave_focus, true);
                            tabView.getLastSelectedViewItem().requestFocus();
                            tabView.getLocationInWindow(location);
                            int nLocation = location[1];
                            // This check always holds inside this branch, so moving down always
                            // adds 200dp to the row's window y before scrolling.
                            if (nextFocus.getId() == R.id.tab_item_view_id) {
                                nLocation += AutoSizeUtils.dp2px(getContext(), 200);
                            }
                            return mRec._DPAD_DOWN(tabView, nLocation);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        TabView tabView = (TabView) nextFocus.getParent().getParent().getParent();
                        if (tabView != null && tabView.getLastSelectedViewItem() != null) {
                            tabView.getLastSelectedViewItem().setTag(R.id.leave_focus, true);
                            tabView.getLastSelectedViewItem().requestFocus();
                            tabView.getLocationInWindow(location);
                            return mRec._DPAD_UP(tabView, location[1]);
                        }
                    }
                }

                // General case: the target's window y goes to TvRecyclerView, which scrolls and
                // moves focus; left and right fall through here and return false.
                int[] location = new int[]{0, 0};
                if (nextFocus != null) {
                    nextFocus.getLocationInWindow(location);
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return mRec.DPAD_UP(false, nextFocus, location[1]);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return mRec.DPAD_DOWN(nextFocus, location[1]);
                    }
                }
                // No target inside the list: the list scrolls 50dp and, 200ms later, focuses the
                // first match, re-checking that the activity, fragment and list adapter still
                // exist.
                if (nextFocus == null) {
                    //自己获取焦点
                    mRec.smoothScrollBy(0, AutoSizeUtils.dp2px(getContext(), 50));
                    //焦点条目下移
                    handler.postDelayed(() -> {
                        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                            return;
                        }
                        if (isDetached()) {
                            return;
                        }
                        if (fifaListAdapter == null) {
                            return;
                        }
                        if (fifaListAdapter.getFirstViewItem() == null) {
                            return;
                        }
                        fifaListAdapter.getFirstViewItem().requestFocus();
                        mRec._DPAD_DOWN(fifaListAdapter.getFirstViewItem(), 0);
                    }, 200);
                    return true;
                }
                return false;
            }
        });
        // The layout manager must be set before the DelegateAdapter, which is built on it.
        layoutManager = new VirtualLayoutManager(getActivity());
        mRec.setLayoutManager(layoutManager);
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).setRecycleChildrenOnDetach(true);
        }

        // Sub-adapters are stacked in order of addAdapter: header at index 0, category tabs at 1,
        // day tabs at 2, then the match list.
        mAdapter = new DelegateAdapter(layoutManager);
        mRec.setAdapter(mAdapter);
        fifaListAdapter = null;
    }
    /**
     * Builds the header bean with fallbacks: name defaults to "FIFA 2022", id to 0, and an empty
     * banner falls back to h_pos. A DetailBaseActivity host also receives the raw detail and
     * banner text. The header is added first, so it is index 0, and the tab request then uses its
     * id.
     */
    private void initData(JSONObject jsonObject) {
        FIFAItemBean fifaItemBean = new FIFAItemBean();
        fifaItemBean.id = jsonObject.optInt("id");
        fifaItemBean.name = jsonObject.optString("name", "FIFA 2022");
        fifaItemBean.detail = jsonObject.optString("detail", "");
        fifaItemBean.banner_img = jsonObject.optString("banner", "");
        if (TextUtils.isEmpty(fifaItemBean.banner_img)) {
            fifaItemBean.banner_img = jsonObject.optString("h_pos", "");
        }
        if (getActivity() instanceof DetailBaseActivity) {
            DetailBaseActivity activity = (DetailBaseActivity) getActivity();
            activity.movieDetail = jsonObject.optString("detail");
            activity.hPos = jsonObject.optString("banner", "");
        }
        mAdapter.addAdapter(new FifaTopLayoutAdapter((BaseActivity) getActivity(), frescoUtils, fifaItemBean));
        reqTab(fifaItemBean.id);
    }

    /**
     * Uses GET with the id in the query, unlike the POST requests. A parse failure or an error
     * ends silently, so neither tabs nor list load.
     */
    private void reqTab(int id) {
        getRequest("/api/index/getSportChildTabs?id=" + id, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                if (isDetached()) {
                    return;
                }
                if (pojo.code == 1) {
                    SportsBean pojoData;
                    try {
                        pojoData = GsonUtils.parseJsonWithGson(pojo.data.toString(), SportsBean.class);
                    } catch (Exception e) {
                        return;
                    }
                    initTabViewData(pojoData);
                } else if (pojo.msg != null) {
                    CustomToast.makeText(getActivity(), pojo.msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Without child tabs no tab rows are added; the default tab id goes straight into the body and
     * the first page is requested directly. The list adapter then sits at index 1, and no tab
     * click can reach runRequest.
     */
    private void initTabViewData(SportsBean sportsBean) {
        if (sportsBean.child_tabs == null) {
            //没有标签数据
            postFilterParams.put("tab_id", sportsBean.child_def_tab_id);
            moreRequest();
            return;
        }
        TabViewItem<Integer> clickItem = null;
        List<TabViewItem> items = new ArrayList<>();
        // Any tab matching child_def_tab_id is marked selected. clickItem and tab_id start at the
        // first tab and are overwritten by each later selected one, so the last selected wins: ids
        // 5, 7, 9 with default 7 give 5 and then 7.
        for (int i = 0; i < sportsBean.child_tabs.size(); i++) {
            SportsBean bean = sportsBean.child_tabs.get(i);
            TabViewItem<Integer> item = new TabViewItem<>();
            item.setName(bean.text);
            item.setValue(bean.id);
            item.setParamName("tab_id");
            if (bean.id == sportsBean.child_def_tab_id) {
                bean.selected = true;
            }
            item.setSelected(bean.selected);
            item.setFromBean(bean);
            items.add(item);
            if (i == 0 || bean.selected) {
                clickItem = item;
                postFilterParams.put("tab_id", bean.id);
            }
        }
        // Category row (type 1) goes in at index 1 and an empty day row (type 2) at index 2;
        // setTabValuesForDays finds the day row by index 2, so this order must hold.
        FifaTabViewLayoutAdapter fifaTabViewLayoutAdapter = new FifaTabViewLayoutAdapter(this, items);
        fifaTabViewLayoutAdapter.setTabType(1);
        mAdapter.addAdapter(fifaTabViewLayoutAdapter);
        fifaTabViewLayoutAdapter = new FifaTabViewLayoutAdapter(this, new ArrayList<>());
        fifaTabViewLayoutAdapter.setTabType(2);
        mAdapter.addAdapter(fifaTabViewLayoutAdapter);

        // The initial choice goes through runRequest at once, without the 600ms debounce that
        // clicks get.
        clickTabItem = clickItem;
        handler.post(runRequest);
    }

    /**
     * Shared by initial selection and tab clicks. It copies the chosen item's parameter into the
     * body, rebuilds the day row when a category was chosen, resets paging to page 1, opens the
     * footer and locks keys until moreRequest completes.
     */
    private Runnable runRequest = new Runnable() {
        @Override
        public void run() {
            if (getActivity().isFinishing() || getActivity().isDestroyed()) return;
            if (clickTabItem == null) return;
            postFilterParams.put(clickTabItem.getParamName(), clickTabItem.getValue());
            if (clickTabItem.getParamName().equalsIgnoreCase("tab_id")) {
                // Day items carry "start_date", so choosing a day only changes the date filter and
                // leaves the day row as it is.
                setTabValuesForDays((SportsBean)clickTabItem.getFromBean());
            }
            page = 1;
            isEmptyLoadMore = false;
            showLoadMore();
            // page was set to 1 just above, so the lock is always taken here.
            if (page == 1) {
                onKeyLock = true;
            }
            moreRequest();
        }
    };

    /**
     * Hides the day row when the bean is missing, has_date_plan is not 1, or days is null;
     * start_date is then removed so the list is not filtered by date. Otherwise one item is made
     * per day, labelled week over day.
     */
    private void setTabValuesForDays(SportsBean sportsBean) {
        boolean isHasDate = true;
        FifaTabViewLayoutAdapter fifaTabViewLayoutAdapter = (FifaTabViewLayoutAdapter) mAdapter.findAdapterByIndex(2);
        if (sportsBean == null || sportsBean.has_date_plan != 1 || sportsBean.days == null) {
            //隐藏天的标签
            isHasDate = false;
            if (postFilterParams.containsKey("start_date")) {
                postFilterParams.remove("start_date");
            }
        }

        List<TabViewItem> tabViewList = new ArrayList<>();
        if (isHasDate) {
            for (int i = 0; i < sportsBean.days.size(); i++) {
                SportsDay bean = sportsBean.days.get(i);
                TabViewItem<String> item = new TabViewItem<>();
                item.setName(bean.week + "\n" + bean.day);
                item.setValue(bean.day);
                item.setParamName("start_date");
                if (sportsBean.current_day.equalsIgnoreCase(bean.day)) {
                    bean.selected = true;
                }
                item.setSelected(bean.selected);
                item.setFromBean(bean);
                tabViewList.add(item);
                // start_date starts at the first day and is overwritten by every selected day:
                // days A, B, C with current_day B end as B.
                if (i == 0 || bean.selected) {
                    postFilterParams.put("start_date", bean.day);
                }
            }
        }

        fifaTabViewLayoutAdapter.setTabViewItemList(tabViewList);
    }

    /**
     * 获取某个childView距离顶部的高度
     */
    public int getScrollYDistance() {
        VirtualLayoutManager layoutManager = (VirtualLayoutManager) mRec.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        if (firstVisibleChildView == null) return 0;
        int itemHeight = firstVisibleChildView.getHeight();
        return (position) * itemHeight - firstVisibleChildView.getTop();
    }

    /**
     * Sends the current page with every filter in the shared body. Replies from replaced requests
     * are dropped, and the list is updated on the handler: page 1 replaces the data and later
     * pages append to it.
     */
    public void moreRequest() {
        final int seq = ++requestSeq;
        postFilterParams.put("page", page);
        postRequest("/api/index/getRoundCapMachList", postFilterParams, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                if (isDetached()) {
                    return;
                }
                // A reply is stale once a newer request has incremented requestSeq, for example
                // after a quick tab switch.
                if (seq != requestSeq) return;
                if (pojo.code == 1) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(pojo.data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List<FIFAItemBean> datas = new ArrayList<>();
                    if (jsonObject != null) {
                        // Example: per_page 20 and total 45 give ceil(2.25) = 3 pages; missing
                        // fields default to 1, giving 1 page. Once page reaches totalPage,
                        // isEmptyLoadMore stops further paging.
                        double perPage = jsonObject.optDouble("per_page", 1);
                        double total = jsonObject.optDouble("total", 1);
                        totalPage = Math.ceil(total / perPage);
                        if (totalPage <= page) {
                            isEmptyLoadMore = true;
                        }
                        // A missing array or a Gson failure leaves datas as an empty list, which
                        // still resets or extends the adapter.
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null) {
                            Gson gson = new Gson();
                            Type songsListType = new TypeToken<List<FIFAItemBean>>(){}.getType();
                            try {
                                datas = gson.fromJson(jsonArray.toString(), songsListType);
                            } catch (Exception ignore) {
                            }
                        }
                    }

                    final List<FIFAItemBean> finalDatas = datas;
                    handler.post(() -> {
                        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                            return;
                        }
                        if (isDetached()) {
                            return;
                        }
                        // The first reply creates the list adapter and appends it last, after the
                        // tab rows; if the activity reference is gone, no list is shown.
                        if (fifaListAdapter == null) {
                            if (getBaseActivity() != null) {
                                fifaListAdapter = new FifaListAdapter(getBaseActivity(), frescoUtils);
                                fifaListAdapter.setNewData(finalDatas);
                                fifaListAdapter.setOnItemClickListener(FifaFragment.this);
                                mAdapter.addAdapter(fifaListAdapter);
                            }
                        } else {
                            if (page == 1) {
                                fifaListAdapter.setNewData(finalDatas);
                                // The empty-data toast is shown only when an existing adapter is
                                // refilled on page 1.
                                if (finalDatas == null || finalDatas.size() == 0) {
                                    CustomToast.makeText(getActivity(), LangManager.getString(R.string.data_empty), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                fifaListAdapter.addItems(finalDatas);
                            }
                        }

                        // With three or fewer matches on page 1, focus is moved to the first match
                        // after 400ms, long enough for the rows to be laid out.
                        if (page == 1 && finalDatas.size() <= 3) {
                            //如果只有1~3个赛事，并且在第一页，则自动定位到第一个
                            handler.postDelayed(() -> {
                                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                                    return;
                                }
                                if (isDetached()) {
                                    return;
                                }
                                if (fifaListAdapter == null) {
                                    return;
                                }
                                if (fifaListAdapter.getFirstViewItem() == null) {
                                    return;
                                }
                                mRec._DPAD_DOWN(fifaListAdapter.getFirstViewItem(), 0);
                            }, 400);
                        }
                    });
                    // The footer collapses 200ms after any code-1 reply, whether or not it held
                    // data.
                    new Handler().postDelayed(() -> hiddenLoadMore(), 200);
                    // An empty later page switches to the no-more state, which blocks paging until
                    // runRequest clears it.
                    if (page > 1 && datas.size() == 0) {
                        emptyLoadMore();
                    }
                } else {
                    hiddenLoadMore();
                }
            }

            // Only later pages roll back, so the same page is asked for again on the next scroll;
            // only the latest request decrements, so a stale failure cannot undo newer paging.
            @Override
            public void onError(Throwable t) {
                if (page > 1) {
                    if (seq == requestSeq) page--;
                    hiddenLoadMore();
                }
            }

            // Clears the key lock taken by runRequest, and after a first-page request also hides
            // the full-screen spinner.
            @Override
            public void onComplete() {
                onKeyLock = false;
                if (page == 1 && mLoading != null) {
                    mLoading.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * True while the footer is open; hiddenLoadMore animates only when it is set.
     */
    boolean isShowLoadMore = false;
    /**
     * True once the last page is known; makes showLoadMore refuse, and is reset by runRequest.
     */
    private boolean isEmptyLoadMore = false;
    /**
     * Returns false only when it has just opened the footer; it returns true when paging is
     * finished, a load is already showing, or the full-screen spinner is visible. requestLoadMore
     * reads false as the go-ahead for the next page.
     */
    public boolean showLoadMore() {
        if (isEmptyLoadMore || isShowLoadMore || mLoading.isShown()) {
            return true;
        }
        isShowLoadMore = true;
        moreText.setText(LangManager.getString(R.string.more_loading));
        moreLoading.setVisibility(View.VISIBLE);
        ViewAnimator.animate(moreBox)
                .duration(200)
                .height(0, AutoSizeUtils.dp2px(getActivity(), LOADING_VIEW_HEIGHT))
                .start();

        return false;
    }

    private boolean onKeyLock = false;
    /**
     * Opening the footer doubles as a lock: while it stays open, further calls return without
     * requesting again.
     */
    private void requestLoadMore() {
        if (!showLoadMore() && !mLoading.isShown()) {
            page++;
            moreRequest();
        }
    }
    /**
     * Leaves isShowLoadMore set, so a hiddenLoadMore posted earlier still collapses the footer
     * after the no-more text appears.
     */
    public void emptyLoadMore() {
        isEmptyLoadMore = true;
        moreText.setText(LangManager.getString(R.string.no_more));
        moreLoading.setVisibility(View.GONE);
    }
    /**
     * Animates only when the footer is open, so repeated calls after a reply do nothing.
     */
    public void hiddenLoadMore() {
        if (!isShowLoadMore)
            return;
        isShowLoadMore = false;
        ViewAnimator.animate(moreBox)
                .duration(200)
                .height(AutoSizeUtils.dp2px(getActivity(), LOADING_VIEW_HEIGHT), 0)
                .start();
    }

    /**
     * Left empty; loading starts from onViewCreated instead of this lazy-load hook.
     */
    @Override
    public void fetchData() {

    }

    /**
     * Ended matches only show a toast, and open ones play directly. Any other match is first
     * checked by the server for its play source under a loading dialog, and on success end_play,
     * is_open and source_tags are copied into the bean before playing.
     */
    @Override
    public void onItemClick(FIFAItemBean dataBean) {
        if (dataBean == null) return;
        if (!TextUtils.isEmpty(dataBean.end_play)) {
            CustomToast.makeText(getActivity(), LangManager.getString(R.string.match_ended), Toast.LENGTH_SHORT).show();
            return;
        }
        if (dataBean.is_open == 1) {
            goPlay(dataBean);
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("match_id", dataBean.id);

        postRequest("/api/index/getMatchPlaySource", params, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                if (isDetached()) {
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (pojo.code == 1) {
                    // With no data the dialog is already dismissed and nothing else happens.
                    if (pojo.data == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(pojo.data.toString());
                        String end_play = jsonObject.optString("end_play", "");
                        if (!TextUtils.isEmpty(end_play)) {
                            CustomToast.makeText(getActivity(), LangManager.getString(R.string.match_ended), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int is_open = jsonObject.optInt("is_open", 0);
                        if (is_open == 0) {
                            CustomToast.makeText(getActivity(), LangManager.getString(R.string.match_not_started), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dataBean.source_tags = jsonObject.optString("source_tags");
                        dataBean.end_play = end_play;
                        dataBean.is_open = is_open;
                        goPlay(dataBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!TextUtils.isEmpty(pojo.msg)) {
                    CustomToast.makeText(getActivity(), pojo.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                if (isDetached()) {
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Clearing the reference makes getBaseActivity return null, so later list creation and
     * playback are skipped.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (baseActivityRef != null) {
            baseActivityRef.clear();
            baseActivityRef = null;
        }
    }

    /**
     * Static and shared by all instances; onDestroy removes only this instance's pending tab
     * request.
     */
    protected static Handler handler = new Handler();
    public Integer getPage() {
        return page;
    }
    /**
     * Created on the first click that needs a server check and reused by later clicks.
     */
    private LoadingDialog loadingDialog;
    @Override
    public void onDestroy() {
        // Dismissing here keeps a dialog from being left open after the fragment is destroyed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        handler.removeCallbacks(runRequest);
        super.onDestroy();
    }

    /**
     * A user who is not logged in goes through the host's login first; the callback re-checks
     * fragment and activity state before playing. Without a BaseActivity host nothing happens.
     */
    private void goPlay(FIFAItemBean itemBean) {
        if (!ModelUtils.getInstance().isLogin()) {
            if (getBaseActivity() != null) {
                getBaseActivity().goLogin(() -> {
                    if (isDetached()) {
                        return;
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                        return;
                    }
                    _goPlay(itemBean);
                });
            }
        } else {
            _goPlay(itemBean);
        }

    }

    /**
     * Returns null before onAttach saw a BaseActivity and after onDetach.
     */
    protected BaseActivity getBaseActivity() {
        if (baseActivityRef != null) {
            return baseActivityRef.get();
        }
        return null;
    }

    /**
     * Hands the match to the host activity, and does nothing once the activity reference is gone.
     */
    private void _goPlay(FIFAItemBean itemBean) {
        if (getBaseActivity() == null) {
            return;
        }
        getBaseActivity().goMatchLivePlay(itemBean);
    }

    /**
     * Item most recently chosen, either initially or by a click; runRequest reads it when it runs.
     */
    private TabViewItem clickTabItem;
    @Override
    public void onTabViewItemClick(View view, TabView tabView) {
        // Each tab view carries its TabViewItem in the R.id.value tag.
        onTabViewItemClick((TabViewItem) view.getTag(R.id.value));
    }
    /**
     * Debounces clicks: each one cancels the pending run and schedules a new one 600ms later, so
     * three clicks within 600ms send a single request for the last tab.
     */
    private void onTabViewItemClick(TabViewItem item) {
        clickTabItem = item;
        handler.removeCallbacks(runRequest);
        handler.postDelayed(runRequest, 600);
    }

    @Override
    public void onTabViewItemFocusChange(View view, boolean hasFocus, TabView tabView) {

    }
}
