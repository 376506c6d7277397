/*
 * Shows an actor's detail screen for TV remote navigation: it loads the actor's profile, builds a
 * stacked DelegateAdapter list with a header, an optional tab bar and pages of result grids, and
 * loads further pages as the user scrolls. req() fetches the profile, fills the base-class fields
 * through setData() and then calls moreRequest() for the first page of movies or, when the chosen
 * tab value is 10, gallery images. Tab clicks are debounced through runRequest, which resets page
 * and bumps tabSeq so that responses for an earlier tab are dropped. Scrolling to the bottom goes
 * through requestLoadMore(), where showLoadMore() and the isShowLoadMore/isEmptyLoadMore flags
 * stop duplicate or pointless requests.
 */
package com.dorvidor.sinzartv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.adapter.ActorDetailTabViewLayoutAdapter;
import com.dorvidor.sinzartv.adapter.ActorTopLayoutAdapter;
import com.dorvidor.sinzartv.adapter.NewSearchListAdapter;
import com.dorvidor.sinzartv.bean.ActorDetailBean;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.sinzartv.bean.TabListItem;
import com.dorvidor.sinzartv.utils.GsonUtils;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.TabView;
import com.dorvidor.widget.bean.TabViewItem;
import com.dorvidor.widget.listener.OnMyKeyListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActorDetailActivity extends DetailBaseActivity implements View.OnClickListener, TabView.OnTabViewItemListener {
    private static final String TAG = ActorDetailActivity.class.getSimpleName();
    /**
     * Intent boolean extra; when true and the actor has a type whose id equals TAB_TYPE_GALLERY,
     * req() opens the gallery at index 0 as soon as the profile arrives.
     */
    public static final String BUNDLE_KEY_JUMP_GALLERY = "jump_gallery";
    /**
     * Height in dp that the moreBox footer animates to when shown and from when hidden.
     */
    private static final int LOADING_VIEW_HEIGHT = 50;
    /**
     * Type id of the gallery tab; moreRequest() tests the same value (10) on the clicked tab's
     * value to choose the gallery endpoint.
     */
    public static final int TAB_TYPE_GALLERY = 10;

    /**
     * Static, so one Handler is shared by every instance of this activity. onDestroy removes only
     * runRequest, which is why each posted lambda first checks isFinishing()/isDestroyed().
     */
    protected static Handler handler = new Handler();
    /**
     * Profile parsed by req(); supplies header data and the tab types.
     */
    private ActorDetailBean actorDetailBean;
    private VirtualLayoutManager layoutManager;
    /**
     * Holds the sub-adapters in the order they are added: header (index 0), tab bar (index 1 when
     * there is more than one type), then one list adapter per loaded page.
     */
    private DelegateAdapter mAdapter;

    @BindView(R.id.mRec)
    TvRecyclerView recyclerView;

    @BindView(R.id.moreBox)
    View moreBox;
    @BindView(R.id.moreTv)
    TextView moreText;
    @BindView(R.id.moreLoading)
    View moreLoading;
    /**
     * 1-based page number for the current tab. requestLoadMore raises it, runRequest resets it to
     * 1, and a failed movie request for a later page lowers it again.
     */
    private Integer page = 1;
    /**
     * Generation counter for tab switches. moreRequest captures it and ignores any success that
     * arrives after it changed, so a slow response for an old tab cannot add its items to the new
     * tab.
     */
    private int tabSeq = 0;

    /**
     * Body of the getMoviesV2 POST: the actor id, the type, the page, and the parameter of each
     * tab clicked so far (keys are overwritten, never removed).
     */
    private Map<String, Object> postFilterParams = new HashMap<>();

    /**
     * Runs 600 ms after the last tab click. It stores the tab's parameter, restarts at page 1, and
     * bumps tabSeq so that in-flight responses become stale. It clears isEmptyLoadMore so that
     * showLoadMore() really shows the footer, and passes true so that the first page does not pull
     * focus into the list.
     */
    private Runnable runRequest = new Runnable() {
        @Override
        public void run() {
            if (isFinishing() || isDestroyed()) return;
            if (clickTabItem == null){
                return;
            }
            postFilterParams.put(clickTabItem.getParamName(), clickTabItem.getValue());
            page = 1;
            tabSeq++;
            isEmptyLoadMore = false;
            showLoadMore();
            moreRequest(true);
        }
    };
    /**
     * Tab item last clicked, read from the view's R.id.value tag. A null value keeps moreRequest
     * on the movie endpoint.
     */
    private TabViewItem clickTabItem;

    /**
     * Result of ceil(total / per_page) from the last response. For example, total 25 and per_page
     * 10 give 3; the scroll listener only asks for more pages when this is above 1.
     */
    private double totalPage = 1;
    /**
     * List adapters added for the current tab, one per page, kept so that loading page 1 can
     * remove the previous tab's grids from mAdapter.
     */
    private List<DelegateAdapter.Adapter> listAdapters;

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        // Checks every scroll: a zero-distance smooth scroll when the estimated offset is at or
        // above the top, and a load-more request when scrolling down has reached the bottom.
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (getScrollYDistance() <= 0) {
                recyclerView.smoothScrollBy(0, 0);
            }
            // canScrollVertically(1) is false only when the list cannot move further down, and dy
            // > 0 limits this to downward scrolls.
            if (!recyclerView.canScrollVertically(1)) {
                if (dy > 0) {
                    if (totalPage > 1) {
                        // recycler view on bottom
                        // load next page
                        requestLoadMore();
                    }
                }
            }
        }
    };
    /**
     * True while the footer is shown and a page request is running; showLoadMore sets it and
     * hiddenLoadMore clears it.
     */
    boolean isShowLoadMore = false;
    /**
     * True once no further page exists (last page reached, no types, or a gallery result). It
     * blocks showLoadMore and therefore requestLoadMore.
     */
    private boolean isEmptyLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor);
        ButterKnife.bind(this);
        superInit();
        // A saved instance state takes priority over the intent so that a recreated activity
        // reloads the same actor. An id of 0 means none was given and is not added.
        int actorId;
        if (savedInstanceState != null) {
            actorId = savedInstanceState.getInt("id");
        } else {
            actorId = this.getIntent().getIntExtra("id", 0);
        }
        if (actorId > 0) {
            id.add(actorId);
        }
        // With no usable id there is nothing to load, so the activity closes before any view or
        // request is set up.
        if (id == null || id.isEmpty()) {
            finish();
            return;
        }
        // The filter parameters must carry the actor id before req() triggers the first
        // moreRequest().
        postFilterParams.put("id", id.getLast());
        this.initViews();
        this.req();
        initVoiceRec(TAG);

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("id", id.getLast());
    }

    private void initViews() {
        moreBox.setLayoutDirection(LangManager.getInstance().getLayoutDirection());

        // Custom D-pad routing inside the recycler. UP/DOWN targets are resolved first, focus
        // entering the tab bar is redirected to the selected tab, sideways moves across tab or
        // list boundaries are swallowed, and UP/DOWN are handed to TvRecyclerView with the
        // target's window y. Returns true when the key is consumed.
        recyclerView.setMyOnKeyListener(new OnMyKeyListener() {
            @Override
            public boolean onKey(int keyCode, boolean upDown) {
                View focusedView = ActorDetailActivity.this.getWindow().getDecorView().findFocus();
                if (focusedView == null) {
                    return false;
                }
                View nextFocusView = null;
                switch (keyCode) {
                    // Moving up onto movieDetailsTv, or with nothing focusable above, scrolls the
                    // list back to its first position.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        nextFocusView = FocusFinder.getInstance().findNextFocus(ActorDetailActivity.this.recyclerView, focusedView, View.FOCUS_UP);
                        if (nextFocusView != null) {
                            if (nextFocusView.getId() == R.id.movieDetailsTv) {
                                recyclerView.smoothScrollToPosition(0);
                            }
                        } else {
                            recyclerView.smoothScrollToPosition(0);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        nextFocusView = FocusFinder.getInstance().findNextFocus(ActorDetailActivity.this.recyclerView, focusedView, View.FOCUS_DOWN);
                        break;
                    default:
                        break;
                }
                if (nextFocusView != null) {
                    // When focus would land on any tab item, the tab that is already selected gets
                    // focus instead, and the leave_focus tag marks this programmatic move for the
                    // tab view.
                    if (nextFocusView.getId() == R.id.tab_item_view_id) {
                        // A tab item view sits three levels below its TabView.
                        TabView parentView = (TabView) nextFocusView.getParent().getParent().getParent();
                        if (parentView != null && parentView.getLastSelectedViewItem() != null) {
                            parentView.getLastSelectedViewItem().setTag(R.id.leave_focus, true);
                            parentView.getLastSelectedViewItem().requestFocus();
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                // Index 2 is the first list adapter, added after the header and
                                // the tab bar. With more than 4 items, the list is also scrolled
                                // up by 190 dp so that the tab bar comes into view.
                                if (mAdapter.findAdapterByIndex(2).getItemCount() > 4) {
                                    ActorDetailActivity.this.recyclerView.smoothScrollBy(0, AutoSizeUtils.dp2px(ActorDetailActivity.this, -190));
                                }
                            }
                            return true;
                        }
                    }
                }

                // Left/right targets are resolved only after the tab check
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        nextFocusView = FocusFinder.getInstance().findNextFocus(ActorDetailActivity.this.recyclerView, focusedView, View.FOCUS_LEFT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        nextFocusView = FocusFinder.getInstance().findNextFocus(ActorDetailActivity.this.recyclerView, focusedView, View.FOCUS_RIGHT);
                        break;
                    default:
                        break;
                }

                // Stays {0, 0} when there is no target, so the recycler receives y 0 in that case.
                int[] location = new int[]{0, 0};
                if (nextFocusView != null) {
                    // A sideways step from a tab item to a non-tab view is consumed, keeping
                    // LEFT/RIGHT inside the tab bar.
                    if (focusedView.getId() == R.id.tab_item_view_id
                            && nextFocusView.getId() != R.id.tab_item_view_id) {
                        // 在 tab 中移动
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return true;
                        }
                    } else if (focusedView.getId() != R.id.list_item
                            && nextFocusView.getId() == R.id.list_item) {
                        // 在 列表中移动
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return true;
                        }
                    }
                    nextFocusView.getLocationInWindow(location);
                }

                // Only UP and DOWN reach the recycler's own scroll-and-focus logic; other keys
                // fall through as unhandled.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return ActorDetailActivity.this.recyclerView.DPAD_UP(false, nextFocusView, location[1]);
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return ActorDetailActivity.this.recyclerView.DPAD_DOWN(nextFocusView, location[1]);
                }
                return false;
            }

            @Override
            public boolean onKey(int keyCode, KeyEvent keyEvent) {
                return false;
            }
        });

        recyclerView.addOnScrollListener(onScrollListener);
        recyclerView.setStackLoadMoreListener(this::requestLoadMore);
    }

    private void req() {
        loadingDialog.show();
        // Loads the actor profile. Only a code of 1 with parseable data reaches the early return.
        // Any other code shows the server message, and any parse or setup failure falls through to
        // finish().
        getRequest("api/actor/getDetailV3?id=" + id.getLast(), new HttpCallback() {
            @Override
            public void onSuccess(BasePojo data) {
                if (ActorDetailActivity.this.isFinishing() || ActorDetailActivity.this.isDestroyed())
                    return;
                if (data.code == 1) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data.data.toString());
                        MyLogger.printJson(jsonObject.toString());
                    } catch (JSONException ignored) {
                    }
                    if (jsonObject != null) {
                        try {
                            actorDetailBean = GsonUtils.parseJsonWithGson(jsonObject.toString(), ActorDetailBean.class);
                            // The gallery is opened from here, but the detail page is still built
                            // underneath it.
                            if (ActorDetailActivity.this.getIntent().getBooleanExtra(BUNDLE_KEY_JUMP_GALLERY, false)){
                                if (actorDetailBean != null && actorDetailBean.getTypes() != null) {
                                    loop:
                                    for (TabListItem type : actorDetailBean.getTypes()) {
                                        if (type.getId() == TAB_TYPE_GALLERY){
                                            // 默认跳入全部图片页面
                                            ActorDetailActivity.this.goActorGallery(ActorDetailActivity.this.id.getLast(), 0);
                                            break loop;
                                        }
                                    }
                                }
                            }
                            ActorDetailActivity.this.setData(actorDetailBean);

                            // The layout manager and DelegateAdapter are created only once the
                            // profile has arrived, so mAdapter is null before this point.
                            initNewAdapter();

                            ActorTopLayoutAdapter topView = new ActorTopLayoutAdapter(ActorDetailActivity.this, frescoUtils, actorDetailBean);
                            mAdapter.addAdapter(topView);

                            // Tab bar only when there is more than one type, and the first type
                            // becomes the initial filter. A single type filters without a tab bar.
                            // An empty list sets isEmptyLoadMore, and no list request is made. A
                            // null type list skips both the tabs and the request.
                            if (actorDetailBean.getTypes() != null) {
                                if (actorDetailBean.getTypes().size() > 1) {
                                    ActorDetailTabViewLayoutAdapter tabLayoutAdapter = new ActorDetailTabViewLayoutAdapter(ActorDetailActivity.this, actorDetailBean);
                                    mAdapter.addAdapter(tabLayoutAdapter);
                                    TabListItem listItem = actorDetailBean.getTypes().get(0);
                                    postFilterParams.put("type", listItem.getId());
                                } else {
                                    // 只有一个参数
                                    if (!actorDetailBean.getTypes().isEmpty()) {
                                        postFilterParams.put("type", actorDetailBean.getTypes().get(0).getId());
                                    } else {
                                        isEmptyLoadMore = true;
                                    }
                                }
                                if (!actorDetailBean.getTypes().isEmpty()) {
                                    moreRequest();
                                }
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    CustomToast.makeText(ActorDetailActivity.this, data.msg, Toast.LENGTH_LONG).show();
                }
                finish();
            }

            @Override
            public void onComplete() {
                // Dismisses the loading dialog shown by req() whether the request succeeded or
                // not, unless the activity is already gone.
                if (ActorDetailActivity.this.isFinishing() || ActorDetailActivity.this.isDestroyed())
                    return;
                if (ActorDetailActivity.this.loadingDialog != null) {
                    ActorDetailActivity.this.loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Copies the profile into base-class fields. type and subscribeType are fixed values for this
     * screen.
     */
    private void setData(ActorDetailBean data) {
        this.movieTitle = data.getName();
        this.movieDetail = data.getDetail();
        this.hPos = data.getIcon();
        this.isAddedToCollect = data.isCollect();
        this.isSubscribed = data.isSubscribe();
        type = 30;
        this.subscribeType = 3;

        // setData runs before the header adapter is added, so the refresh waits 400 ms, giving the
        // header's add and subscribe views time to exist before their lookups.
        handler.postDelayed(() -> {
            invalidateAddView();
            invalidateSubscribeView();
        }, 400);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void invalidateAddView() {
        if (btnAdd == null) {
            btnAdd = findViewById(R.id.btn_add);
        }
        super.invalidateAddView();
    }

    @Override
    protected void invalidateSubscribeView() {
        if (subscribeView == null) {
            subscribeView = findViewById(R.id.cl_subscribe);
        }
        if (subscribeTv == null) {
            this.subscribeTv = findViewById(R.id.subscribe_tv);
        }
        super.invalidateSubscribeView();
    }

    /**
     * Replaces the layout manager and adapter. Any adapters added to a previous mAdapter are
     * dropped with it.
     */
    private void initNewAdapter() {
        layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        recyclerView.setHasFixedSize(true);
        mAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onTabViewItemClick(View view, TabView tabView) {
        clickTabItem = (TabViewItem) view.getTag(R.id.value);
        isShowLoadMore = false;
        isEmptyLoadMore = false;
        handler.removeCallbacks(runRequest);
        handler.postDelayed(runRequest, 600);
    }

    @Override
    public void onTabViewItemFocusChange(View view, boolean hasFocus, TabView tabView) {

    }

    /**
     * Estimates the vertical scroll offset as position × first visible item height − its top,
     * which assumes equal item heights. For example, position 2, height 300 and top −50 give 650.
     * It returns 0 when no first child view is found.
     */
    public int getScrollYDistance() {
        VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        if (firstVisibleChildView != null) {
            int itemHeight = firstVisibleChildView.getHeight();
            return (position) * itemHeight - firstVisibleChildView.getTop();
        }
        return 0;
    }

    /**
     * Default entry point for non-tab loads: after page 1 the first list item receives focus.
     */
    public void moreRequest() {
        moreRequest(false);
    }

    public void moreRequest(boolean fromManualTab) {
        // Captures the tab generation so that the callbacks can tell whether their tab is still
        // current.
        final int seq = tabSeq;
        // Gallery branch: always page 1 with 10 items. Its result sets isEmptyLoadMore in every
        // case, so the gallery never pages further here.
        if (clickTabItem != null && (Integer) clickTabItem.getValue() == 10){
            // 切换至全部图片
            // 类型值为 10 是全部图片
            page = 1;
            getRequest("api/actor/getGalleryV2?actor_id=" + id.getLast() + "&page=" + page + "&page_size=10", new HttpCallback() {
                @Override
                public void onSuccess(BasePojo data) {
                    if (ActorDetailActivity.this.isFinishing() || ActorDetailActivity.this.isDestroyed() || seq != tabSeq)
                        return;
                    if (data.code == 1) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(data.data.toString());
                            MyLogger.printJson(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        List<DataBean> dataBeans = new ArrayList<>();
                        if (jsonObject != null) {

                            // Missing per_page or total default to 1.0, giving totalPage 1.
                            double per_page = jsonObject.optDouble("per_page", 1.0);
                            double total = jsonObject.optDouble("total", 1.0);
                            totalPage = Math.ceil(total / per_page);
                            if (totalPage <= page) {
                                ActorDetailActivity.this.isEmptyLoadMore = true;
                            }
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            if (jsonArray != null) {
                                Gson gson = new Gson();
                                try {
                                    dataBeans = gson.fromJson(jsonArray.toString(), new TypeToken<List<DataBean>>() {
                                    }.getType());
                                } catch (Exception ignore) {
                                }
                            }
                        }
                        int itemW = AutoSizeUtils.dp2px(ActorDetailActivity.this, 20);
                        List<DataBean> finalDataBeans = dataBeans;
                        // UI changes are posted to the main handler and re-check the activity
                        // state, since it may have closed meanwhile.
                        handler.post(() -> {
                            if (isFinishing() || isDestroyed())
                                return;

                            isEmptyLoadMore = true;

                            if (listAdapters == null) {
                                listAdapters = new ArrayList<>();
                            }
                            // A first page replaces whatever grids the previous tab left behind.
                            if (page == 1 && !listAdapters.isEmpty()){
                                for (int i = 0; i < listAdapters.size(); i++) {
                                    mAdapter.removeAdapter(listAdapters.get(i));
                                }
                                listAdapters.clear();
                            }
                            // View type 1 with 20 dp spacing is the gallery layout.
                            NewSearchListAdapter listAdapter = new NewSearchListAdapter(ActorDetailActivity.this, 4, frescoUtils, itemW, itemW);
                            listAdapter.setViewType(1);
                            listAdapter.setNewData(finalDataBeans);
                            listAdapters.add(listAdapter);
                            mAdapter.addAdapter(listAdapter);
                            listAdapter.setOnGalleryItemClickListener(new NewSearchListAdapter.OnGalleryItemClickListener() {
                                @Override
                                public void onGalleryItemClick(View view, DataBean data) {
                                    // Opens the gallery at the tapped item's index, read from its
                                    // R.id.index tag.
                                    goActorGallery(ActorDetailActivity.this.id.getLast(), (int) view.getTag(R.id.index));
                                }

                                @Override
                                public void onMoreItemClick() {
                                    goActorGallery(id.getLast());
                                }
                            });
                            // The adapter just added is the last one in mAdapter.
                            mAdapter.findAdapterByIndex(mAdapter.getAdaptersCount()-1).notifyItemRangeChanged(0, finalDataBeans.size());

                        });
                        // Only automatic first loads move focus into the list, 1000 ms later so
                        // that the grid has been laid out. Tab-triggered loads leave focus on the
                        // tab bar.
                        if (page == 1) {
                            if (!fromManualTab) {
                                handler.postDelayed(() -> {
                                    if (isFinishing() || isDestroyed())
                                        return;
                                    View listView = recyclerView.findViewById(R.id.list_item);
                                    if (listView != null) {
                                        listView.requestFocus();
                                    }
                                }, 1000);
                            }
                        }
                        new Handler().post(() -> {
                            if (isFinishing() || isDestroyed())
                                return;
                            hiddenLoadMore();
                        });

                        // An empty later page switches the footer to its "no more" state.
                        if (page > 1 && dataBeans.size() == 0) {
                            ActorDetailActivity.this.emptyLoadMore();

                        }
                    } else {
                        hiddenLoadMore();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    if (ActorDetailActivity.this.isFinishing() || ActorDetailActivity.this.isDestroyed())
                        return;
                    hiddenLoadMore();
                }
            });
            return;
        }
        // The page is written into the shared params just before each movie request.
        postFilterParams.put("page", page);
        postRequest("api/actor/getMoviesV2", postFilterParams, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo data) {
                if (ActorDetailActivity.this.isFinishing() || ActorDetailActivity.this.isDestroyed() || seq != tabSeq)
                    return;
                if (data.code == 1) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data.data.toString());
                        MyLogger.printJson(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List<DataBean> dataBeans = new ArrayList<>();
                    if (jsonObject != null) {
                        double per_page = jsonObject.optDouble("per_page", 1.0);
                        double total = jsonObject.optDouble("total", 1.0);
                        // Decides whether more pages remain. For example, total 25 and per_page 10
                        // give totalPage 3, so on page 3 isEmptyLoadMore becomes true and on page
                        // 2 it stays false.
                        totalPage = Math.ceil(total / per_page);
                        if (totalPage <= page) {
                            ActorDetailActivity.this.isEmptyLoadMore = true;
                        } else {
                            ActorDetailActivity.this.isEmptyLoadMore = false;
                        }
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null) {
                            Gson gson = new Gson();
                            // A malformed data array leaves an empty list, so an empty grid is
                            // added rather than failing.
                            try {
                                dataBeans = gson.fromJson(jsonArray.toString(), new TypeToken<List<DataBean>>() {
                                }.getType());
                            } catch (Exception ignore) {
                            }
                        }
                    }
                    int itemW = AutoSizeUtils.dp2px(ActorDetailActivity.this, 40);
                    List<DataBean> finalDataBeans = dataBeans;
                    handler.post(() -> {
                        if (isFinishing() || isDestroyed())
                            return;

                        if (listAdapters == null) {
                            listAdapters = new ArrayList<>();
                        }
                        // Page 1 removes all earlier grids, while later pages stack a new grid
                        // below the existing ones.
                        if (page == 1 && !listAdapters.isEmpty()){
                            for (int i = 0; i < listAdapters.size(); i++) {
                                mAdapter.removeAdapter(listAdapters.get(i));
                            }
                            listAdapters.clear();
                        }
                        // View type 0 with 40 dp spacing is the movie grid.
                        NewSearchListAdapter listAdapter = new NewSearchListAdapter(ActorDetailActivity.this, 4, frescoUtils, itemW, itemW);
                        listAdapter.setNewData(finalDataBeans);
                        listAdapter.setViewType(0);
                        listAdapters.add(listAdapter);
                        mAdapter.addAdapter(listAdapter);
                        try {
                            mAdapter.findAdapterByIndex(mAdapter.getAdaptersCount()-1).notifyItemRangeChanged(0, finalDataBeans.size());
                        }catch (Exception ignore){}

                    });
                    if (page == 1) {
                        if (!fromManualTab) {
                            handler.postDelayed(() -> {
                                if (isFinishing() || isDestroyed())
                                    return;
                                View listView = recyclerView.findViewById(R.id.list_item);
                                if (listView != null) {
                                    listView.requestFocus();
                                }
                            }, 1000);
                        }
                    }
                    new Handler().post(() -> {
                        if (isFinishing() || isDestroyed())
                            return;
                        hiddenLoadMore();
                    });

                    if (page > 1 && dataBeans.size() == 0) {
                        ActorDetailActivity.this.emptyLoadMore();

                    }
                } else {
                    hiddenLoadMore();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (ActorDetailActivity.this.isFinishing() || ActorDetailActivity.this.isDestroyed())
                    return;
                // Rolls back the page raised by requestLoadMore so that the next scroll retries
                // the same page, but only if the tab has not changed since.
                if (seq == tabSeq && page > 1) {
                    page -= 1;
                }
                hiddenLoadMore();
            }
        });
    }

    /**
     * Returns true to mean "do not load": when no more pages exist or a load is already running.
     * Otherwise it marks a load as running, shows the spinner text and expands the footer from 0
     * to 50 dp.
     */
    public boolean showLoadMore() {
        if (isEmptyLoadMore || isShowLoadMore) {
            return true;
        }
        isShowLoadMore = true;
        moreText.setText(LangManager.getString(R.string.more_loading));
        moreLoading.setVisibility(View.VISIBLE);
        ViewAnimator.animate(moreBox)
                .duration(200)
                .height(0, AutoSizeUtils.dp2px(this, LOADING_VIEW_HEIGHT))
                .start();
        return false;
    }

    /**
     * The page is raised only after showLoadMore allows the load, so repeated bottom-scroll events
     * during one request do not skip pages.
     */
    private void requestLoadMore() {
        if (showLoadMore())
            return;
        page += 1;
        moreRequest();
    }

    /**
     * Marks the end of the list and swaps the footer into its "no more" text without the spinner.
     * It does not collapse the footer.
     */
    public void emptyLoadMore() {
        isEmptyLoadMore = true;
        moreText.setText(LangManager.getString(R.string.no_more));
        moreLoading.setVisibility(View.GONE);
    }

    /**
     * Does nothing unless the footer is currently marked as shown; otherwise it collapses it from
     * 50 dp to 0.
     */
    public void hiddenLoadMore() {
        if (!isShowLoadMore) {
            return;
        }
        isShowLoadMore = false;
        ViewAnimator.animate(moreBox)
                .duration(200)
                .height(AutoSizeUtils.dp2px(this, LOADING_VIEW_HEIGHT), 0)
                .start();
    }


    @Override
    protected void doFinish() {
        ActorDetailActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (listAdapters != null){
            for (DelegateAdapter.Adapter adapter : listAdapters) {
                if (adapter instanceof NewSearchListAdapter){
                    ((NewSearchListAdapter) adapter).setOnGalleryItemClickListener(null);
                }
            }
            listAdapters.clear();
            listAdapters = null;
        }
        if (mAdapter != null){
            mAdapter.clear();
            mAdapter = null;
        }
        recyclerView.setMyOnKeyListener(null);
        recyclerView.setStackLoadMoreListener(null);
        recyclerView.removeOnScrollListener(onScrollListener);
        handler.removeCallbacks(runRequest);
        super.onDestroy();
    }

    /**
     * Exposes the current page number of the active tab.
     */
    public Integer getPage() {
        return page;
    }
}
