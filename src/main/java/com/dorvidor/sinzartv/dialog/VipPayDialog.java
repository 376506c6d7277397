/*
 * Shows a full-screen VIP purchase dialog with two price tabs, subscription and direct pay, and
 * turns the focused price item into a payment QR code. Choosing a tab calls requestHttp, which
 * loads the price list once per tab and builds the item views. Focusing an item either re-renders
 * a cached code or schedules requestWxPay through the shared RunWxRequest. A new code is drawn by
 * loadCodeUrl on a worker thread and cached per item id. A status poll is then started on the
 * static handler and repeats every few seconds until payment is seen, which refreshes user info
 * and dismisses the dialog. Every poll goes through runCheckDelayed while the dialog is showing,
 * and dismiss() or onDismiss cancels them.
 */
package com.dorvidor.sinzartv.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.gridlayout.widget.GridLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.GlideUtils;
import com.dorvidor.sinzartv.utils.GsonUtils;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.utils.QrCodeEncodingUtils;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.dialog.LoadingDialog;
import com.dorvidor.widget.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own focus listener for price items, its own click listener for the bound views and
 * the pay-back prompt buttons, and its own dismiss listener for cleanup.
 */
public class VipPayDialog extends AppCompatDialog implements DialogInterface.OnDismissListener, View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Every request call casts this to BaseActivity, so the activity passed in must be a
     * BaseActivity.
     */
    private AppCompatActivity baseActivity;
    @BindView(R.id.priceBox)
    LinearLayout priceBox;
    @BindView(R.id.codeImg)
    ImageView codeImg;
    @BindView(R.id.codeLoading)
    ProgressBar codeLoading;
    @BindView(R.id.codeText)
    TextView codeText;
    @BindView(R.id.scanPayTips)
    TextView scanPayTips;
    @BindView(R.id.vip_icons_parent)
    GridLayout vipIconsParent;
    @BindView(R.id.root_scroll)
    NestedScrollView rootScroll;
    @BindView(R.id.login_parent)
    View loginParent;
    @BindView(R.id.qr_parent)
    View qrParent;
    @BindView(R.id.zidongPriceBox)
    LinearLayout zidongPriceBox;
    @BindView(R.id.tabLoading)
    View tabLoading;
    @BindView(R.id.tabSubscribe)
    TextView tabSubscribe;
    @BindView(R.id.tabDirectPay)
    TextView tabDirectPay;
    @BindView(R.id.priceContainer)
    View priceContainer;
    @BindView(R.id.tab_vip_parent)
    View tabView;
    @BindView(R.id.scanForFullScreen)
    View scanForFullscreenView;
    /**
     * Optional extra request fields from the caller. requestWxPay writes type, pay_type, id,
     * movie_id and set_index into this same map, overwriting any caller values under those keys.
     */
    private HashMap<String, Object> postParams;
    /**
     * The price item currently marked selected. It is unmarked when a different item gains focus.
     */
    private View lastSelectedPriceBox;
    /**
     * Last code URL per price item id. It is written only for codes that came from the network,
     * never for cache hits.
     */
    private Map<Integer, String> codeUrlCache;
    /**
     * System time at which each cached URL was stored. It is compared with the item's expire tag
     * in onPriceItemFocused.
     */
    private Map<Integer, Long> codeUrlCacheCacheTime;
    private QrCodeViewDialog qrCodeViewDialog;
    private Dialog payBackDialog;
    private int movieId;
    private int setIndex;
    private DialogInterface.OnDismissListener onMyDismissListener;
    private LoadingDialog loadingDialog;
    /**
     * Status-poll runnable per price item id. Re-focusing an item with a still-valid cached code
     * restarts this runnable instead of requesting a new code.
     */
    private Map<Integer, Runnable> codeCheckRun;
    /**
     * Every runnable scheduled through runCheckDelayed, so onDismiss can remove them all from the
     * handler.
     */
    private List<Runnable> checkTradeStateRuns;
    /**
     * Static, so one Handler is shared by every instance of this dialog. dismiss() clears all of
     * its callbacks and messages, not only this instance's.
     */
    private static Handler handler = new Handler();
    /**
     * URL of the last code handed to the renderer. It stays null until one is drawn, and the
     * full-screen button ignores clicks until then.
     */
    private String lastShowCodeUrl;
    private FrescoUtils frescoUtils;
    /**
     * Kept so onDismiss can release Fresco memory held by each icon.
     */
    private List<SimpleDraweeView> iconImageViews;
    /**
     * Tells onLogin which price box to reload after a login.
     */
    private View lastSelectedTabView;
    /**
     * Set synchronously by requestHttp. Network callbacks compare it with the tab they were
     * started for and drop stale results.
     */
    private int currTabType = TAB_TYPE_SUBSCRIBE;//0:自动扣费1：非自动扣费
    /**
     * Written on the worker thread in loadCodeUrl and read by the runnable it posts to codeImg.
     */
    private Bitmap codeBitmap;
    /**
     * One reused instance, so onFocusChange can cancel a queued code request for a previous item
     * with a single removeCallbacks.
     */
    private RunWxRequest runWxRequest = new RunWxRequest();
    /**
     * Filled from the server's default_tab. It decides the tab order on first load and which of
     * DPAD left or right switches tabs.
     */
    private int defaultPayTabType = TAB_TYPE_SUBSCRIBE;//0:自动扣费1：非自动扣费
    private final static int TAB_TYPE_SUBSCRIBE = 0;
    private final static int TAB_TYPE_PAY = 1;
    private int oldDateEnd = 0;//更新前的vip到期时间
    /**
     * Runs on the handler, possibly after a delay, so it re-checks that the activity is alive and
     * the dialog still showing before it shows the pay-back prompt.
     */
    private Runnable showPayBackRun = new Runnable() {
        @Override
        public void run() {
            if (baseActivity.isFinishing() || baseActivity.isDestroyed()) {
                return;
            }
            if (!isShowing()) {
                return;
            }
            if (payBackDialog == null) {
                payBackDialog = initPayBackDialog();
            }
            payBackDialog.show();
        }
    };

    /**
     * Only stores its arguments; nothing is loaded until onCreate. When no user is present,
     * oldDateEnd keeps 0.
     */
    public VipPayDialog(AppCompatActivity activity, int movieId, int setIndex) {
        super(activity);
        this.baseActivity = activity;
        this.movieId = movieId;
        this.setIndex = setIndex;
        if (ModelUtils.getInstance().getUser() == null) {
            return;
        }
        oldDateEnd = ModelUtils.getInstance().getUser().vip_day;
    }

    /**
     * Must be set before a code is requested for its fields to be sent. The map is modified in
     * place by requestWxPay.
     */
    public void setPostParams(HashMap<String, Object> postParams) {
        this.postParams = postParams;
    }

    /**
     * Makes the window fill the screen, then calls init, which starts the first price-list
     * request. The request needs the views bound by ButterKnife, so bind must come before init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip);
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        getWindow().setBackgroundDrawableResource(R.color.black_1A1A1B);
        // Not cancelable, so the back key is handled only by dispatchKeyEvent: it shows the
        // pay-back prompt or dismisses.
        setCancelable(false);
        setOnDismissListener(this);
        init();
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show(), so the flag is raised only once the dialog is actually shown. It
        // is read by code that consults Constants.needRefreshUserInfo.
        Constants.needRefreshUserInfo = true;

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment and undone in onDetachedFromWindow, so events
        // arrive only while the dialog is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // The full-screen code dialog is closed together with this one, so it does not outlive it.
        if (qrCodeViewDialog != null && qrCodeViewDialog.isShowing()) {
            qrCodeViewDialog.dismiss();
        }
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. "need_re_login" logs out and, on the next loop pass, reruns
     * initView so the login panel replaces the code panel. "on_login" reloads the code for the
     * current tab's first item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(String message) {
        if (message.equalsIgnoreCase("need_re_login")) {
            ModelUtils.getInstance().logout();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getContext() == null || !isShowing()) {
                        return;
                    }
                    initView();
                }
            });
        }
        if (message.equalsIgnoreCase("on_login")) {
            onLogin(false);
        }
    }

    /**
     * The field starts at TAB_TYPE_SUBSCRIBE, so at creation only the second branch runs. It
     * selects the subscription tab with isInit true, which lets the server's default_tab swap to
     * the pay tab.
     */
    private void init() {
        this.initView();
        if (currTabType == TAB_TYPE_PAY) {
            setSelectedTab(tabDirectPay, true, true);
        }
        if (currTabType == TAB_TYPE_SUBSCRIBE) {
            setSelectedTab(tabSubscribe, true, true);
        }
    }

    /**
     * Shows the code panel when logged in, else the login panel. The scroll listener moves the
     * code panel up with the scroll, capped at 70dp. For example, scrollY 30 gives translation
     * -30px, while a large scrollY stops at -dp2px(70).
     */
    private void initView() {
        if (ModelUtils.getInstance().isLogin()) {
            loginParent.setVisibility(View.GONE);
            qrParent.setVisibility(View.VISIBLE);
            scanPayTips.setText(LangManager.getString(R.string.scan_wx_pay_tips));
        } else {
            qrParent.setVisibility(View.GONE);
            loginParent.setVisibility(View.VISIBLE);
        }
        rootScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (qrParent == null) {
                    return;
                }
                if (getContext() == null) {
                    return;
                }
                int tran = scrollY * -1;
                qrParent.setTranslationY(Math.max(tran, AutoSizeUtils.dp2px(getContext(), 70) * -1));
            }
        });
    }

    /**
     * Overload for user tab switches, so default_tab is not applied again.
     */
    private void requestHttp(int targetType) {
        requestHttp(targetType, false);
    }

    /**
     * A tab whose box already holds items is only shown and its first item focused, with no
     * request. Otherwise a spinner is shown and the list is fetched. All view changes are posted
     * through tabLoading so they run on the UI thread.
     */
    private void requestHttp(int targetType, boolean isInit) {
        if (baseActivity.isFinishing() || baseActivity.isDestroyed()) {
            return;
        }
        // Set before any request, so callbacks and DPAD handling see the newly chosen tab right
        // away.
        currTabType = targetType;
        if (targetType == TAB_TYPE_SUBSCRIBE) {
            if (zidongPriceBox.getChildCount() > 0) {
                tabLoading.post(new Runnable() {
                    @Override
                    public void run() {
                        priceBox.setVisibility(View.GONE);
                        zidongPriceBox.setVisibility(View.VISIBLE);
                        // Focusing the first item fires onFocusChange, which loads or reuses that
                        // item's code.
                        zidongPriceBox.getChildAt(0).requestFocus();
                    }
                });
                return;
            }
        }
        if (currTabType == TAB_TYPE_PAY) {
            if (priceBox.getChildCount() > 0) {
                tabLoading.post(new Runnable() {
                    @Override
                    public void run() {
                        zidongPriceBox.setVisibility(View.GONE);
                        priceBox.setVisibility(View.VISIBLE);
                        priceBox.getChildAt(0).requestFocus();
                    }
                });
                return;
            }
        }

        tabLoading.post(new Runnable() {
            @Override
            public void run() {
                priceBox.setVisibility(View.GONE);
                zidongPriceBox.setVisibility(View.GONE);
                tabLoading.setVisibility(View.VISIBLE);
            }
        });
        ((BaseActivity) baseActivity).getRequest("/tvapi/index/vipPriceListV2", new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                if (baseActivity.isFinishing() || baseActivity.isDestroyed()) {
                    return;
                }
                if (getContext() == null || !isShowing()) {
                    return;
                }
                // Only code 1 is treated as success. Any other code shows its message and
                // schedules no retry.
                if (pojo.code == 1) {
                    JSONObject bigData = null;
                    try {
                        bigData = new JSONObject(pojo.data.toString());
                        MyLogger.printJson(bigData.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (bigData == null) {
                        return;
                    }
                    // The list key follows the tab: zidong_price_list for subscription, price_list
                    // for direct pay.
                    JSONArray price_list = bigData.optJSONArray(currTabType == TAB_TYPE_SUBSCRIBE ? "zidong_price_list" : "price_list");
                    // An empty or missing subscription list hides the tab strip and falls back to
                    // the direct-pay list. runRequest is false so setSelectedTab does not start a
                    // second request.
                    if (currTabType == TAB_TYPE_SUBSCRIBE &&
                            (price_list == null || price_list.length() == 0)) {
                        tabView.setVisibility(View.GONE);
                        setSelectedTab(tabDirectPay, false, false);
                        currTabType = TAB_TYPE_PAY;
                        price_list = bigData.optJSONArray("price_list");

                    }
                    // optInt returns 0 when default_tab is missing, which means the subscription
                    // tab.
                    defaultPayTabType = bigData.optInt("default_tab");
                    // Only on the first load and only when the server prefers the pay tab. The two
                    // tabs swap sides and the pay list is shown instead. DPAD left and right then
                    // use defaultPayTabType to match the new arrangement.
                    if (defaultPayTabType == TAB_TYPE_PAY && isInit && currTabType != TAB_TYPE_PAY) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tabDirectPay.getLayoutParams();
                        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                        tabDirectPay.setLayoutParams(layoutParams);

                        layoutParams = (FrameLayout.LayoutParams) tabSubscribe.getLayoutParams();
                        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                        tabSubscribe.setLayoutParams(layoutParams);
                        setSelectedTab(tabDirectPay, false, false);
                        currTabType = TAB_TYPE_PAY;
                        price_list = bigData.optJSONArray("price_list");
                    }
                    // Effectively final copies, so the posted runnable can use the values chosen
                    // above.
                    JSONArray finalPrice_list = price_list;
                    JSONObject finalBigData = bigData;
                    tabLoading.post(new Runnable() {
                        @Override
                        public void run() {
                            // The box is picked by currTabType as it is when the runnable runs,
                            // which is the tab chosen in this callback.
                            addPriceInfo(finalPrice_list, currTabType == TAB_TYPE_SUBSCRIBE ? zidongPriceBox : priceBox);
                            tabLoading.setVisibility(View.GONE);
                            switch (currTabType) {
                                case TAB_TYPE_SUBSCRIBE:
                                    priceBox.setVisibility(View.GONE);
                                    zidongPriceBox.setVisibility(View.VISIBLE);
                                    break;
                                case TAB_TYPE_PAY:
                                    zidongPriceBox.setVisibility(View.GONE);
                                    priceBox.setVisibility(View.VISIBLE);
                                    break;
                            }
                            priceContainer.setVisibility(View.VISIBLE);
                            // addIconInfo fills the icon grid only once, so later tab loads leave
                            // it unchanged.
                            JSONArray icon_list = finalBigData.optJSONArray("icons");
                            addIconInfo(icon_list);
                        }
                    });
                } else {
                    if (!TextUtils.isEmpty(pojo.msg)) {
                        CustomToast.makeText(baseActivity, pojo.msg, Toast.LENGTH_LONG).show();
                    }
                }

            }

            // A failed request is retried every 2 seconds with the same arguments, with no limit,
            // as long as the activity lives and the dialog is showing.
            @Override
            public void onError(Throwable e) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (baseActivity.isFinishing() || baseActivity.isDestroyed()) {
                            return;
                        }
                        if (getContext() == null || !isShowing()) {
                            return;
                        }
                        requestHttp(targetType, isInit);
                    }
                }, 2000);
            }

        });
    }

    /**
     * Rebuilds the box from the JSON list. Between two items it inserts a 1px-wide spacer of 50 ×
     * 0.2 = 10dp height, so n items give 2n-1 children. Spacers have no id tag, and
     * onPriceItemFocused ignores them.
     */
    private void addPriceInfo(JSONArray data, LinearLayout container) {
        int priceItemMarginHorizontal = 50;
        int priceItemMarginBottom = AutoSizeUtils.dp2px(baseActivity, priceItemMarginHorizontal * 0.2f);
        int priceItemMarginTop = priceItemMarginBottom;

        int len = data.length();
        container.removeAllViews();
        for (int i = 0; i < len; i++) {
            JSONObject item = data.optJSONObject(i);
            String price = item.optString("price");
            String original_price = item.optString("original_price");
            String desc_text = item.optString("desc_text");
            String text = item.optString("text");
            int itemId = item.optInt("id", 0);
            // expire is in seconds and is stored in milliseconds. A missing value defaults to 540
            // s, which is 540000 ms. An expire of 0 means a cached code never goes stale.
            int expired = item.optInt("expire", 60 * 9) * 1000;

            // The item layout's root must be a LinearLayoutCompat for this cast.
            ViewGroup view = (LinearLayoutCompat) LayoutInflater.from(baseActivity).inflate(R.layout.vip_item_layout, container, false);
            // Item position in the JSON list, not child position. dispatchKeyEvent reads it to act
            // on up only for the first item.
            view.setTag(R.id.index, i);
            TextView _hMoneyTv = view.findViewById(R.id.priceTv);
            TextView _oldMoneyTv = view.findViewById(R.id.orgPriceTv);
            TextView _titleTv = view.findViewById(R.id.titleTv);
            TextView _desTv = view.findViewById(R.id.desTv);
            View priceText = view.findViewById(R.id.price_text);
            if (priceText != null) {
                priceText.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
                priceText.setTextDirection(LangManager.getInstance().getTextDirection());
            }
            View textLayout = view.findViewById(R.id.textLayout);
            if (textLayout != null) {
                textLayout.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
                textLayout.setTextDirection(LangManager.getInstance().getTextDirection());
            }
            _hMoneyTv.setText(price);
            _oldMoneyTv.setText(original_price);
            _desTv.setText(desc_text);
            _titleTv.setText(text);

            // These two tags are what onPriceItemFocused needs to fetch a code: the item id, which
            // defaults to 0, and the expiry in milliseconds.
            view.setTag(R.id.id, itemId);
            view.setTag(R.id.extra, expired);
            // Focus, not click, drives code loading. Moving the DPAD over the list is enough to
            // request codes.
            view.setOnFocusChangeListener(this);

            if (i == 0) {
                view.requestFocus();
            }
            container.addView(view);
            if (i < len - 1) {
                View view1 = new View(baseActivity);
                LinearLayout.LayoutParams lpxx = new LinearLayout.LayoutParams(1, priceItemMarginTop);
                view1.setLayoutParams(lpxx);
                container.addView(view1);
            }
        }
    }

    /**
     * Cancels any queued code request first. When focus moves across several items, only the last
     * focused item's request is still pending. Losing focus does nothing more.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        handler.removeCallbacks(runWxRequest);
        if (hasFocus) {
            if (lastSelectedPriceBox != null && lastSelectedPriceBox != v) {
                lastSelectedPriceBox.setSelected(false);
            }
            v.setSelected(true);
            lastSelectedPriceBox = v;

            onPriceItemFocused(v);
        }
    }

    /**
     * Skips views without both tags. If the item's cached URL is present and fresh, it is redrawn
     * and that item's poll restarts in 2 s. For example, with expire 540000 ms, a code cached at
     * time T and refocused at T+600000 is stale, so a new one is requested. A stale or missing
     * code cancels the item's old poll and queues a fresh request for the current tab.
     */
    private void onPriceItemFocused(View v) {
        if (v == null) {
            return;
        }
        if (v.getTag(R.id.id) == null) {
            return;
        }
        if (v.getTag(R.id.extra) == null) {
            return;
        }
        int itemId = (int) v.getTag(R.id.id);
        int expired = (int) v.getTag(R.id.extra);
        if (codeUrlCache == null) {
            codeUrlCache = new HashMap<>();
        }
        if (codeUrlCacheCacheTime == null) {
            codeUrlCacheCacheTime = new HashMap<>();
        }
        if (codeUrlCache.containsKey(itemId)) {
            String url = codeUrlCache.get(itemId);
            boolean isOutTime = false;
            if (expired > 0) {
                // The URL and time maps are written together in loadCodeUrl, so a time exists
                // whenever the URL key does.
                long cacheTime = codeUrlCacheCacheTime.get(itemId);
                if (System.currentTimeMillis() - cacheTime > expired) {
                    isOutTime = true;
                }
            }
            if (!TextUtils.isEmpty(url) && !isOutTime) {
                loadCodeUrl(url, itemId, false);
                if (codeCheckRun != null && codeCheckRun.containsKey(itemId)) {
                    handler.removeCallbacks(codeCheckRun.get(itemId));
                    runCheckDelayed(codeCheckRun.get(itemId), 2000);
                }
                return;
            }

        }
        if (codeCheckRun != null) {
            if (codeCheckRun.containsKey(itemId)) {
                handler.removeCallbacks(codeCheckRun.get(itemId));
            }
        }
        runWxRequest.setItemId(itemId);
        runWxRequest.setTagType(currTabType);
        // Posted with no delay rather than called directly, so it runs after focus handling and
        // can still be cancelled by the next onFocusChange.
        handler.postDelayed(runWxRequest, 0);
    }

    /**
     * A null list hides the icon title. The grid is filled only once, and entries lacking an icon
     * or a name are skipped.
     */
    private void addIconInfo(JSONArray data) {
        if (data == null) {
            findViewById(R.id.vip_icons_title).setVisibility(View.GONE);
            return;
        }
        if (vipIconsParent.getChildCount() > 0) {
            return;
        }
        int len = data.length();
        if (frescoUtils == null) {
            frescoUtils = new FrescoUtils();
        }
        if (iconImageViews == null) {
            iconImageViews = new ArrayList<>();
        }
        for (int i = 0; i < len; i++) {
            JSONObject item = data.optJSONObject(i);
            String icon = Constants.getUrl(baseActivity, item.optString("icon", ""));
            String name = item.optString("name", "");
            if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(name)) {
                View view = LayoutInflater.from(baseActivity).inflate(R.layout.vip_icons_item, null, false);
                SimpleDraweeView img = view.findViewById(R.id.img);
                frescoUtils._load(img, icon);
                iconImageViews.add(img);

                TextView desTv = view.findViewById(R.id.text);
                desTv.setText(name);


                // Integer.MIN_VALUE is GridLayout.UNDEFINED, so cells are placed in order. Weight
                // 1 on both axes shares the grid space equally among icons.
                GridLayout.Spec columnSpec = GridLayout.spec(Integer.MIN_VALUE, 1f);
                GridLayout.Spec rowSpec = GridLayout.spec(Integer.MIN_VALUE, 1f);
                GridLayout.LayoutParams lytParams = new GridLayout.LayoutParams();
                lytParams.columnSpec = columnSpec;
                lytParams.rowSpec = rowSpec;

                vipIconsParent.addView(view, lytParams);

            }

        }
    }

    /**
     * Encodes the QR bitmap, 260dp square, on a new thread to keep that work off the UI thread,
     * then posts the display to codeImg. Only network results (fromNet) are cached, and the time
     * is stamped when the code arrived, so a cache hit never extends its own life.
     */
    private void loadCodeUrl(final String url, final int itemId, boolean fromNet) {
        if (!isShowing()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null || !isShowing()) {
                    return;
                }
                // Recorded before encoding, so the full-screen dialog shows the same URL as the
                // small code.
                lastShowCodeUrl = url;
                int size = AutoSizeUtils.dp2px(baseActivity, 260);
                codeBitmap = QrCodeEncodingUtils.createQRCode(url, size, size, null);
                codeImg.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isShowing()) {
                            return;
                        }
                        codeLoading.setVisibility(View.GONE);
                        codeText.setVisibility(View.GONE);
                        codeImg.setVisibility(View.VISIBLE);
                        scanPayTips.setVisibility(View.VISIBLE);
                        if (scanForFullscreenView.getVisibility() == View.GONE) {
                            scanForFullscreenView.setVisibility(View.VISIBLE);
                        }
                        GlideUtils.load(codeImg, codeBitmap);

                    }
                });
                if (fromNet) {
                    codeImg.post(new Runnable() {
                        @Override
                        public void run() {
                            if (codeUrlCache == null) {
                                codeUrlCache = new HashMap<>();
                            }
                            if (codeUrlCacheCacheTime == null) {
                                codeUrlCacheCacheTime = new HashMap<>();
                            }
                            if (codeUrlCache.containsKey(itemId)) {
                                codeUrlCache.remove(itemId);
                                codeUrlCacheCacheTime.remove(itemId);
                            }
                            // Stored on the UI thread through codeImg.post, the same thread
                            // onPriceItemFocused reads the cache from.
                            codeUrlCache.put(itemId, url);
                            codeUrlCacheCacheTime.put(itemId, System.currentTimeMillis());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Drops the request if the user is logged out, the tab changed since it was queued, or the
     * dialog is hidden. The image is made INVISIBLE rather than GONE, so the spinner takes its
     * place without the layout shifting.
     */
    private void requestWxPay(final int itemId, final int tagType) {
        if (!ModelUtils.getInstance().isLogin()) {
            return;
        }
        if (tagType != currTabType) {
            return;
        }
        if (!isShowing()) {
            return;
        }
        codeImg.setVisibility(View.INVISIBLE);
        codeLoading.setVisibility(View.VISIBLE);
        codeText.setVisibility(View.GONE);
        if (postParams == null) {
            postParams = new HashMap<>();
        }
        postParams.put("type", "vip");
        // pay_type 1 is also the value sent to checkOrder below.
        postParams.put("pay_type", 1);
        postParams.put("id", itemId);
        postParams.put("movie_id", movieId);
        postParams.put("set_index", setIndex);

        ((BaseActivity) baseActivity).postRequest("/tvapi/UserController/makePayQr", postParams, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo jsnData) {
                // A response for a tab the user has since left is ignored, so it cannot replace
                // the current tab's code.
                if (tagType != currTabType) {
                    return;
                }
                if (jsnData.code == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsnData.data.toString());
                        String code_url = jsonObject.optString("code_url");
                        if (TextUtils.isEmpty(code_url)) {
                            return;
                        }
                        // code_url arrives Base64-encoded. The decoded bytes become the text put
                        // into the QR code.
                        String raw_code_url = new String(Base64.decode(code_url, Base64.DEFAULT));
                        loadCodeUrl(raw_code_url, itemId, true);
                        scanForFullscreenView.setVisibility(View.VISIBLE);
                        final String currOutTradeNo = jsonObject.optString("out_trade_no");
                        // The direct-pay tab can only be polled by trade number, so without one no
                        // poll starts. The subscription tab polls by the response's id instead.
                        if (TextUtils.isEmpty(currOutTradeNo) && currTabType == TAB_TYPE_PAY) {
                            return;
                        }
                        // Stops itself once the dialog is hidden. After a tab change it returns
                        // without rescheduling, so polling stops until the item is focused again
                        // and restarted from codeCheckRun.
                        Runnable checkRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (!isShowing()) {
                                    if (handler != null) {
                                        handler.removeCallbacks(this);
                                    }
                                    return;
                                }
                                if (tagType != currTabType) {
                                    return;
                                }
                                if (currTabType == TAB_TYPE_PAY) {
                                    checkTradeState(currOutTradeNo, this);
                                }
                                if (currTabType == TAB_TYPE_SUBSCRIBE) {
                                    checkSubscribeTradeState(jsonObject.optInt("id"), this);
                                }
                            }
                        };
                        if (codeCheckRun == null) {
                            codeCheckRun = new HashMap<>();
                        }
                        // Replaces any earlier poll for this item id. The first check runs 2 s
                        // after the code is shown.
                        codeCheckRun.put(itemId, checkRunnable);
                        runCheckDelayed(checkRunnable, 2000);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (jsnData.code == 4) {
                    codeText.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isShowing()) {
                                return;
                            }
                            codeText.setText(jsnData.msg);
                            codeLoading.setVisibility(View.GONE);
                            codeText.setVisibility(View.VISIBLE);
                            scanPayTips.setVisibility(View.GONE);
                            scanForFullscreenView.setVisibility(View.GONE);
                        }
                    });

                } else {
                    codeText.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isShowing()) {
                                return;
                            }
                            if (!TextUtils.isEmpty(jsnData.msg)) {
                                codeText.setText(jsnData.msg);
                            } else {
                                codeText.setText("");
                            }
                            codeLoading.setVisibility(View.GONE);
                            codeText.setVisibility(View.VISIBLE);
                            scanPayTips.setVisibility(View.GONE);
                            scanForFullscreenView.setVisibility(View.GONE);
                        }
                    });

                }
            }

            @Override
            public void onError(Throwable e) {
                // A network failure only hides the spinner. No retry is scheduled; focusing the
                // item again requests a new code.
                codeLoading.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Polls the order every 2 s. An empty trade number stops the loop. order_paid true cancels the
     * poll, toasts, refreshes user info and dismisses. Anything else, including unparsable data,
     * polls again. A network error stops only if the user is logged out.
     */
    private void checkTradeState(final String out_trade_no, final Runnable runThis) {
        if (TextUtils.isEmpty(out_trade_no)) {
            handler.removeCallbacks(runThis);
            return;
        }

        ((BaseActivity) baseActivity).getRequest(String.format("/tvapi/UserController/checkOrder?out_trade_no=%s&pay_type=1", out_trade_no), new HttpCallback() {
            @Override
            public void onSuccess(BasePojo jsnData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsnData.data.toString());
                    if (jsonObject.optBoolean("order_paid", false)) {
                        removeCallbacks(runThis);
                        CustomToast.makeText(baseActivity, LangManager.getInstance().getText(R.string.result_pay_success), Toast.LENGTH_LONG).show();
                        ((BaseActivity) baseActivity).requestRefreshUserInfo(true);
                        if (!baseActivity.isDestroyed()) {
                            dismiss();
                        }
                        return;
                    }
                    runCheckDelayed(runThis, 2000);
                } catch (JSONException e) {
                    runCheckDelayed(runThis, 2000);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!ModelUtils.getInstance().isLogin()) {
                    handler.removeCallbacks(runThis);
                    return;
                }
                runCheckDelayed(runThis, 2000);
            }
        });
    }

    /**
     * A missing or non-positive id stops at once, since optInt returns 0 when the field is
     * missing. While the server answers with another code, it re-polls every 2 s, or every 3 s
     * after a network error. Code 1 ends this poll and starts a second stage under a loading
     * dialog.
     */
    private void checkSubscribeTradeState(int orderId, final Runnable runThis) {
        if (orderId <= 0) {
            removeCallbacks(runThis);
            return;
        }

        ((BaseActivity) baseActivity).getRequest(String.format("/api/UserCenter/checkQianYue?recordId=%s", orderId), new HttpCallback() {
            @Override
            public void onSuccess(BasePojo jsnData) {
                if (!isShowing()) {
                    return;
                }
                MyLogger.printJson(GsonUtils.toJsonWithSerializeNulls(jsnData));
                if (jsnData.code == 1) {
                    removeCallbacks(runThis);
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(getContext());
                    }
                    loadingDialog.show();
                    // The counter lives in this one runnable, so each second stage is limited on
                    // its own. Runs at counts 0 through 20 each make one check, which is 21 checks
                    // in all, about 2 s apart. The 22nd run gives up and closes the loading
                    // dialog, leaving this dialog open.
                    Runnable checkCountRunnable = new Runnable() {
                        private int checkCount = 0;

                        @Override
                        public void run() {
                            if (checkCount > 20) {
                                removeCallbacks(this);
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                return;
                            }
                            checkCount++;
                            checkSubscribePayingState(this);
                        }
                    };
                    runCheckDelayed(checkCountRunnable, 2000);

                } else {
                    runCheckDelayed(runThis, 2000);
                }
            }

            @Override
            public void onError(Throwable e) {
                runCheckDelayed(runThis, 3000);
            }
        });
    }

    /**
     * Cancels the runnable and drops it from the tracking list, so onDismiss does not keep
     * finished polls.
     */
    private void removeCallbacks(Runnable runThis) {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(runThis);
        if (checkTradeStateRuns != null) {
            if (checkTradeStateRuns.contains(runThis)) {
                checkTradeStateRuns.remove(runThis);
            }
        }
    }

    /**
     * Keeps polling every 2 s while has_paying_order is true. A missing field defaults to true, so
     * it also means keep waiting. A parse failure or network error also re-polls. Once false, it
     * updates the local vip_day, closes the loading dialog, shows success, refreshes user info and
     * dismisses.
     */
    private void checkSubscribePayingState(final Runnable runThis) {
        ((BaseActivity) baseActivity).getRequest("/api/UserCenter/checkPayingOrder", new HttpCallback() {
            @Override
            public void onSuccess(BasePojo jsnData) {
                JSONObject bigData = null;
                try {
                    bigData = new JSONObject(jsnData.data.toString());
                    MyLogger.printJson(bigData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (bigData == null) {
                    runCheckDelayed(runThis, 2000);
                    return;
                }
                if (bigData.optBoolean("has_paying_order", true)) {
                    runCheckDelayed(runThis, 2000);
                    return;
                }
                // isLogin is checked first, so getUser() is only used for a logged-in user. A
                // vip_day of 0 or less leaves the stored value alone.
                if (ModelUtils.getInstance().isLogin()) {
                    int vip_day = bigData.optInt("vip_day");
                    if (vip_day > 0) {
                        ModelUtils.getInstance().getUser().vip_day = vip_day;
                    }
                }


                removeCallbacks(runThis);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                CustomToast.makeText(getContext(), LangManager.getInstance().getText(R.string.result_pay_success), Toast.LENGTH_LONG).show();
                if (baseActivity.isFinishing() || baseActivity.isDestroyed()) {
                    return;
                }
                ((BaseActivity) baseActivity).requestRefreshUserInfo(true);
                _dismiss(false);
            }

            @Override
            public void onError(Throwable e) {
                runCheckDelayed(runThis, 2000);
            }
        });
    }

    /**
     * Does nothing once the dialog is hidden, which ends every poll loop after dismissal. A
     * runnable is tracked only once however often it is rescheduled.
     */
    private void runCheckDelayed(Runnable runnable, int delayMillis) {
        if (!isShowing()) {
            return;
        }
        if (checkTradeStateRuns == null) {
            checkTradeStateRuns = new ArrayList<>();
        }
        if (!checkTradeStateRuns.contains(runnable)) {
            checkTradeStateRuns.add(runnable);
        }
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * check true asks for one extra refreshRefreshUserInfo(false) before closing. Every path then
     * goes through dismiss().
     */
    private void _dismiss(boolean check) {
        if (check) {
            ((BaseActivity) baseActivity).requestRefreshUserInfo(false);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Cleared before closing, so no queued request, poll or retry runs against a dismissed
        // dialog.
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    /**
     * Undoes what the dialog started. It cancels the delayed prompt and tracked polls, releases
     * icon memory, tells the caller's listener, clears the code image and closes the loading and
     * pay-back dialogs.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        handler.removeCallbacks(showPayBackRun);
        if (checkTradeStateRuns != null) {
            for (Runnable r : checkTradeStateRuns) {
                handler.removeCallbacks(r);
            }
            checkTradeStateRuns.clear();
        }

        if (frescoUtils != null) {
            frescoUtils.tryClearMemoryCache();
            if (iconImageViews != null) {
                for (SimpleDraweeView iconImageView : iconImageViews) {
                    frescoUtils.tryClearMemoryCacheForView(iconImageView);
                }
            }
        }
        if (onMyDismissListener != null) {
            onMyDismissListener.onDismiss(this);
        }
        if (codeImg != null) {
            codeImg.setImageDrawable(null);
        }

        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        if (payBackDialog != null) {
            if (payBackDialog.isShowing()) {
                payBackDialog.dismiss();
            }
        }
    }

    /**
     * Posted so it runs after the login result is handled. It reloads the code for child 0 of the
     * box behind the selected tab, which is always the first price item, and does nothing if that
     * box is empty. With goLogin false it calls onPriceItemFocused directly, which fetches even
     * when the item already holds focus; requestFocus would not fire onFocusChange in that case.
     */
    private void onLogin(boolean goLogin) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null || !isShowing()) {
                    return;
                }
                if (lastSelectedTabView == null) {
                    return;
                }
                if (lastSelectedTabView == tabDirectPay) {
                    if (priceBox == null) {
                        return;
                    }
                    if (priceBox.getChildCount() < 1) {
                        return;
                    }
                    View priceItem = priceBox.getChildAt(0);
                    initView();
                    if (goLogin) {
                        priceItem.requestFocus();
                    } else {
                        onPriceItemFocused(priceItem);
                    }

                }
                if (lastSelectedTabView == tabSubscribe) {
                    if (zidongPriceBox == null) {
                        return;
                    }
                    if (zidongPriceBox.getChildCount() < 1) {
                        return;
                    }
                    View priceItem = zidongPriceBox.getChildAt(0);
                    initView();
                    if (goLogin) {
                        priceItem.requestFocus();
                    } else {
                        onPriceItemFocused(priceItem);
                    }
                }

            }
        });

    }

    /**
     * Fields are overwritten on each use, so only the latest item and tab are requested. tagType
     * records the tab at scheduling time, and requestWxPay checks it against currTabType.
     */
    private class RunWxRequest implements Runnable {
        private int itemId;
        private int tagType;

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public int getItemId() {
            return this.itemId;
        }

        public void setTagType(int tagType) {
            this.tagType = tagType;
        }

        @Override
        public void run() {
            requestWxPay(itemId, tagType);
        }
    }

    /**
     * Creates the prompt up front and posts showPayBackRun, which also checks that the dialog is
     * still showing. The back key passes a delay of 0.
     */
    private void showPayBackDialog(int delay) {
        if (payBackDialog == null) {
            payBackDialog = initPayBackDialog();
        }
        handler.postDelayed(showPayBackRun, delay);
    }

    /**
     * Transparent, full-screen prompt whose two buttons go to this dialog's onClick. The button
     * row follows the language's layout direction.
     */
    public Dialog initPayBackDialog() {
        Dialog dialog = new AppCompatDialog(baseActivity);
        View v = LayoutInflater.from(baseActivity).inflate(R.layout.dialog_pay_back, null);
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View buttons = v.findViewById(R.id.buttons);
        buttons.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        TextView ok = v.findViewById(R.id.pay_dialog_ok);
        ok.setText(LangManager.getString(R.string.pay_success));
        ok.setOnClickListener(this);
        TextView cancel = v.findViewById(R.id.pay_dialog_cancel);
        cancel.setText(LangManager.getString(R.string.pay_failed));
        cancel.setOnClickListener(this);
        return dialog;
    }

    @Override
    @Optional
    @OnClick({R.id.loginTv, R.id.xieyiBtn, R.id.tabDirectPay, R.id.tabSubscribe, R.id.scanForFullScreen})
    public void onClick(View v) {
        switch (v.getId()) {
            // After the user confirms payment, a loading dialog covers a 6 s wait. Then user info
            // is refreshed and the dialog closed. The wait runs on the static handler, so
            // dismissing earlier cancels it.
            case R.id.pay_dialog_ok:
                if (getContext() == null || !isShowing()) {
                    return;
                }
                payBackDialog.dismiss();
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getContext());
                }
                loadingDialog.show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (baseActivity.isFinishing() || baseActivity.isDestroyed()) {
                            return;
                        }
                        if (getContext() == null || !isShowing()) {
                            return;
                        }
                        ((BaseActivity) baseActivity).requestRefreshUserInfo(false);
                        _dismiss(true);
                    }
                }, 6000);
                break;
            case R.id.pay_dialog_cancel:
                if (getContext() == null || !isShowing()) {
                    return;
                }
                // Closes this dialog without any refresh. onDismiss then closes the prompt.
                _dismiss(false);
                break;
            case R.id.xieyiBtn:
                ((BaseActivity) baseActivity).goXieYi(1);
                break;
            case R.id.scanForFullScreen:
                if (lastShowCodeUrl == null) {
                    return;
                }

                // Only one full-screen code dialog is kept open; an earlier one is closed first.
                if (qrCodeViewDialog != null && qrCodeViewDialog.isShowing()) {
                    qrCodeViewDialog.dismiss();
                }
                qrCodeViewDialog = new QrCodeViewDialog(getContext(), lastShowCodeUrl);
                qrCodeViewDialog.show();
                break;
            case R.id.tabSubscribe:
            case R.id.tabDirectPay:
                setSelectedTab(v);
                break;
            case R.id.loginTv:
                ((BaseActivity) baseActivity).goLogin(() -> onLogin(true));
                break;
        }
    }

    public void setOnMyDismissListener(OnDismissListener onMyDismissListener) {
        this.onMyDismissListener = onMyDismissListener;
    }

    /**
     * Back is acted on here and not consumed; as the dialog is not cancelable, super does not
     * close it. DPAD tab switching applies only while a price item has focus and the tab strip is
     * visible.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int key = event.getKeyCode();
        View currFocusView = getWindow().getCurrentFocus();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (key) {
                case KeyEvent.KEYCODE_BACK:
                    if (ModelUtils.getInstance().isLogin()) {
                        showPayBackDialog(0);
                    } else {
                        dismiss();
                    }
            }
            if (currFocusView == null) {
                return super.dispatchKeyEvent(event);
            }

            if (currFocusView.getId() != R.id.priceBoxItem) {
                return super.dispatchKeyEvent(event);
            }
            if (tabView.getVisibility() == View.GONE) {
                return super.dispatchKeyEvent(event);
            }
            // Up is considered only on the first item (index tag 0) and is then consumed.
            switch (key) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (currFocusView.getTag(R.id.index) == null) {
                        break;
                    }
                    if (((int) currFocusView.getTag(R.id.index)) != 0) {
                        break;
                    }
                    if (currTabType == TAB_TYPE_PAY) {
                        tabSubscribe.performClick();
                    }
                    if (currTabType == TAB_TYPE_SUBSCRIBE) {
                        tabDirectPay.performClick();
                    }
                    return true;
                // Left and right follow the tab arrangement set by default_tab. With
                // defaultPayTabType 0, left on subscription opens direct pay and right on direct
                // pay opens subscription. With 1 the sides swap, so for example left on direct pay
                // opens subscription.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (currFocusView.getId() == R.id.priceBoxItem) {
                        if (defaultPayTabType == 0 && currTabType == TAB_TYPE_SUBSCRIBE) {
                            tabDirectPay.performClick();
                            return true;
                        }
                        if (defaultPayTabType == 1 && currTabType == TAB_TYPE_PAY) {
                            tabSubscribe.performClick();
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (currFocusView.getId() == R.id.priceBoxItem) {
                        if (defaultPayTabType == 0 && currTabType == TAB_TYPE_PAY) {
                            tabSubscribe.performClick();
                            return true;
                        }
                        if (defaultPayTabType == 1 && currTabType == TAB_TYPE_SUBSCRIBE) {
                            tabDirectPay.performClick();
                            return true;
                        }
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * A user tab choice always loads, or shows, that tab's list, without the first-load
     * default_tab swap.
     */
    private void setSelectedTab(View v) {
        setSelectedTab(v, true, false);
    }

    /**
     * Scrolls to the top and moves the selected state to v. bringToFront raises v above the other
     * tab in their shared parent. runRequest false only marks the tab, which is used when a
     * price-list callback has already decided what to show.
     */
    private void setSelectedTab(View v, boolean runRequest, boolean isInit) {
        rootScroll.scrollTo(0, 0);
        if (lastSelectedTabView != null) {
            lastSelectedTabView.setSelected(false);
        }
        v.setSelected(true);
        v.bringToFront();

        lastSelectedTabView = v;
        if (runRequest) {
            switch (v.getId()) {
                case R.id.tabDirectPay:
                    requestHttp(TAB_TYPE_PAY, isInit);
                    break;
                case R.id.tabSubscribe:
                    requestHttp(TAB_TYPE_SUBSCRIBE, isInit);
                    break;
            }
        }
    }

}
