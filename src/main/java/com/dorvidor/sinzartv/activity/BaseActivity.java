package com.dorvidor.sinzartv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.dorvidor.bean.AppConfig;
import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.language.tool.LangTool;
import com.dorvidor.language.tool.SkinFileUtils;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.BuildConfig;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.audio.MovieDetailAudioController;
import com.dorvidor.sinzartv.bean.FIFAItemBean;
import com.dorvidor.sinzartv.bean.ModeItem;
import com.dorvidor.sinzartv.config.AppConfigUtils;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.databinding.DialogYesOrNoBinding;
import com.dorvidor.sinzartv.dialog.CustomerInfoDialog;
import com.dorvidor.sinzartv.dialog.FloatingAdDialog;
import com.dorvidor.sinzartv.dialog.MobileBindDialogNew;
import com.dorvidor.sinzartv.dialog.MoviePayDialog;
import com.dorvidor.sinzartv.dialog.ServerPreparingDialog;
import com.dorvidor.sinzartv.dialog.UpdateDialogNew;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.update.AppUpdateManager;
import com.dorvidor.sinzartv.update.UpdateCacheManager;
import com.dorvidor.sinzartv.utils.DataClearManager;
import com.dorvidor.sinzartv.utils.NetworkMonitor;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.ShakeAnimHelper;
import com.dorvidor.widget.dialog.LoadingDialog;
import com.dorvidor.widget.utils.FrescoUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import xyz.doikki.videocontroller.PlayerUtils;
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.PlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Base of the app's screens: the go... helpers that open the other screens with the extras they
 * read, requests through RetrofitHelper tagged with the screen, the user refresh and its
 * listeners, the yes/no dialog, the language switch, speech playback, and the app-wide events
 * RetrofitHelper posts (sign-in needed, update check, maintenance).
 */
public class BaseActivity extends RecorderActivity {
    private static final String TAG = "BaseActivity";
    private static final String ACT = APP_PACKAGE + ".activity.";
    public static final int REQUEST_CODE_PAY = 500;
    public static final int REQUEST_CODE_PLAYERS = 501;
    public static final int REQUEST_CODE_LANG = 502;
    /** Remote control of the box (see RecorderActivity). */
    private static final String REMOTE_DEVICE_NAME = "hbg_rc";

    /** The side menu entry the home screen shows now. */
    public static SideMenu selectedSideMenu;

    protected FrescoUtils frescoUtils;
    public LoadingDialog refreshInfoDialog;
    protected final Handler updateHandler = new Handler(Looper.getMainLooper());
    protected MobileBindDialogNew mobileBindDialog;
    protected CustomerInfoDialog customerInfoDialog;
    public AppUpdateManager appUpdateManager;
    /** Page type the floating ad is asked for (0 home, otherwise the movie type). */
    protected int pageType = 0;

    private Dialog yesNoDialog;
    private OnYesNoClickListener onYesNoClickListener;
    private VideoView audioView;
    private MovieDetailAudioController audioController;
    private Callback.Cancelable ttsCancelable;
    private long lastUpKeyTime = 0;
    private volatile boolean remoteControlActive = false;
    /** The app's exit broadcast (BlackActivity, ServerPreparingDialog) closes every screen. */
    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    // ==================== listeners the screens implement ====================

    public interface OnRefreshUserInfoListener {
        void onRefreshUserInfo();

        default void onRefreshUserInfoDelay(int delay) {
        }

        default void onRefreshUserInfoFromBuyVip(BaseActivity activity) {
        }
    }

    /** DPAD_UP pressed twice in a row: scroll back to the top. */
    public interface OnDoubleUpClickListener {
        default void onDoubleUpClick() {
            onDoubleUpClick(false);
        }

        default void onDoubleUpClick(Boolean fromKeyEvent) {
        }
    }

    /** After a purchase or sign-in: the playing screen reloads its play address. */
    public interface OnRefreshUrlInfoInfoListener {
        void onRefreshUrlInfo(boolean fromBuyVip, boolean fromBuyMoviePay);

        default void onRefreshUrlInfo(boolean fromBuyVip) {
            onRefreshUrlInfo(fromBuyVip, false);
        }
    }

    /** Answer of the yes/no dialog; returning false lets the dialog close itself. */
    public interface OnYesNoClickListener {
        boolean OnYesNoDialogClick(boolean isYes);
    }

    public interface OnModeChangeListener {
        void onModeChange(ModeItem modeItem);
    }

    public interface OnRefreshPlayerListener {
        void onRefreshPlayer();
    }

    public interface OnRefreshLangListener {
        void onRefreshLang();
    }

    /** Address of the synthesized speech, "" when there is none. */
    public interface TTsCall {
        void callUrl(String url);
    }

    // ==================== life cycle ====================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (frescoUtils == null) frescoUtils = new FrescoUtils();
        appUpdateManager = new AppUpdateManager(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ContextCompat.registerReceiver(this, exitReceiver, new IntentFilter("com.sinzar.system_exit"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterReceiver(exitReceiver);
        updateHandler.removeCallbacksAndMessages(null);
        stopAudio();
        if (yesNoDialog != null && yesNoDialog.isShowing()) yesNoDialog.dismiss();
        yesNoDialog = null;
        if (refreshInfoDialog != null && refreshInfoDialog.isShowing()) refreshInfoDialog.dismiss();
        if (mobileBindDialog != null && mobileBindDialog.isShowing()) mobileBindDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                && event.getRepeatCount() == 0 && this instanceof OnDoubleUpClickListener) {
            long now = System.currentTimeMillis();
            if (now - lastUpKeyTime < 400) {
                lastUpKeyTime = 0;
                ((OnDoubleUpClickListener) this).onDoubleUpClick(true);
            } else {
                lastUpKeyTime = now;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PLAYERS && resultCode == RESULT_OK && this instanceof OnRefreshPlayerListener) {
            ((OnRefreshPlayerListener) this).onRefreshPlayer();
        }
        if (requestCode == REQUEST_CODE_LANG && resultCode == RESULT_OK && this instanceof OnRefreshLangListener) {
            ((OnRefreshLangListener) this).onRefreshLang();
        }
    }

    private boolean isInFront() {
        return !isFinishing() && !isDestroyed() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /**
     * Events of RetrofitHelper: a 401 asks the front screen to sign in, 420 for an update check,
     * repeated 5xx answers for the maintenance notice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(String message) {
        if (message == null || !isInFront()) return;
        switch (message) {
            case "need_login":
            case "need_re_login":
                goLogin();
                break;
            case "need_check_update":
                if (appUpdateManager != null) {
                    appUpdateManager.checkUpdate(LangManager.getInstance().lang, false);
                }
                break;
            case "need_check_weihu":
                new ServerPreparingDialog(this, "").show();
                break;
            default:
                break;
        }
    }

    /**
     * A screen that answers true closes when it comes to the front with no signed-in user (a 401
     * signed the user out); LivePlayActivity answers false while its own login is open.
     */
    protected boolean finishWhenNotLogin() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (finishWhenNotLogin() && !ModelUtils.getInstance().isLogin()) finish();
        // Only the screen in front is told about an update, so one dialog offers it.
        if (appUpdateManager != null) appUpdateManager.setCallback(updateCallback);
    }

    @Override
    protected void onPause() {
        if (appUpdateManager != null) appUpdateManager.setCallback(null);
        super.onPause();
    }

    /**
     * What AppUpdateManager reports: a downloaded version is offered in UpdateDialogNew ("later"
     * starts the cooldown, the skip box skips the version, "update" hands the file to the system's
     * installer); a check by the user also says when it is downloading or there is nothing new.
     */
    private final AppUpdateManager.UpdateCallback updateCallback = new AppUpdateManager.UpdateCallback() {
        @Override
        public void onUpdateReady(File apkFile, JSONObject data) {
            UpdateDialogNew dialog = UpdateDialogNew.showSafely(BaseActivity.this, data, apkFile, BaseActivity.this::installApk);
            if (dialog == null) return;
            int versionCode = data.optInt("versioncode");
            dialog.setOnDismissListener(d -> {
                if (dialog.getSkipVersionChecked()) UpdateCacheManager.INSTANCE.recordSkipVersion(BaseActivity.this, versionCode);
                if (dialog.getLaterClicked() && appUpdateManager != null) appUpdateManager.onUserDismissUpdate(versionCode);
            });
        }

        @Override
        public void onUpdateDownloading(JSONObject data) {
            CustomToast.makeText(BaseActivity.this, LangManager.getString(R.string.start_download), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onNoUpdate() {
            CustomToast.makeText(BaseActivity.this, LangManager.getString(R.string.no_update), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onOtaUpdateFound(JSONObject data) {
            // Box system images are checked on the tvbox channel only.
        }

        @Override
        public void onCheckFailed(Throwable error) {
            CustomToast.makeText(BaseActivity.this, LangManager.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    };

    /** Hands the downloaded package to the system's installer (a file URI, as ApkInfoListActivity does). */
    private void installApk(File apkFile) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        apkFile.setReadable(true, false);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public FrescoUtils getFrescoUtils() {
        if (frescoUtils == null) frescoUtils = new FrescoUtils();
        return frescoUtils;
    }

    public AppConfig getAppConfig() {
        AppConfig config = AppConfigUtils.getInstance(this).getConfig();
        return config == null ? new AppConfig() : config;
    }

    // ==================== requests ====================

    /** GET through RetrofitHelper; ends with the screen. */
    public void getRequest(String url, HttpCallback callback) {
        RetrofitHelper.getInstance(this).getRequest(url, this, callback);
    }

    public void postRequest(String url, Map<String, Object> params) {
        postRequest(url, params, null);
    }

    /** POST of a text body (text/plain). */
    public void postRequest(String url, String body, HttpCallback callback) {
        RetrofitHelper.getInstance(this).postRequest(url, body, callback);
    }

    /** POST through RetrofitHelper; ends with the screen. */
    @SuppressWarnings("unchecked")
    public void postRequest(String url, Map<String, Object> params, HttpCallback callback) {
        RetrofitHelper.getInstance(this).postRequest(url, params == null ? new HashMap<>() : params, this, callback);
    }

    // ==================== user ====================

    public void requestRefreshUserInfo(boolean fromBuyVip) {
        requestRefreshUserInfo(fromBuyVip, false);
    }

    /**
     * Reloads the user, then tells this screen: OnRefreshUserInfoListener (and its buy-VIP
     * step), and OnRefreshUrlInfoInfoListener with what was bought.
     */
    public void requestRefreshUserInfo(boolean fromBuyVip, boolean fromBuyMoviePay) {
        if (!ModelUtils.getInstance().isLogin()) return;
        refreshUserInfo(new HttpCallback<Object>() {
            @Override
            public void onSuccess(BasePojo<Object> pojo) {
                if (isFinishing() || isDestroyed()) return;
                if (pojo == null || pojo.code != 1) return;
                Constants.IS_REFRESHED = true;
                if (BaseActivity.this instanceof OnRefreshUserInfoListener) {
                    OnRefreshUserInfoListener l = (OnRefreshUserInfoListener) BaseActivity.this;
                    l.onRefreshUserInfo();
                    if (fromBuyVip) l.onRefreshUserInfoFromBuyVip(BaseActivity.this);
                }
                if (BaseActivity.this instanceof OnRefreshUrlInfoInfoListener) {
                    ((OnRefreshUrlInfoInfoListener) BaseActivity.this).onRefreshUrlInfo(fromBuyVip, fromBuyMoviePay);
                }
            }
        }, false);
    }

    /**
     * Sees every sign-in answer (SMS or WeChat): a refused one shows its message; an accepted one
     * (the user is already saved by the network layer) marks the login state changed and, with
     * bindMobile, asks a user without a mobile number for one.
     */
    public void onLogin(BasePojo pojo, boolean bindMobile) {
        if (pojo.code != 1) {
            if (!TextUtils.isEmpty(pojo.msg)) CustomToast.makeText(this, pojo.msg, android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        Constants.onUserLoginStateChange = true;
        UserModel user = ModelUtils.getInstance().getUser();
        if (bindMobile && user != null && TextUtils.isEmpty(user.mobile)) bindMobileThings();
    }

    /** The signed-in user has no mobile number yet: ask for it. */
    public void bindMobileThings() {
        if (isFinishing() || isDestroyed()) return;
        if (mobileBindDialog != null && mobileBindDialog.isShowing()) return;
        mobileBindDialog = new MobileBindDialogNew(this, true);
        mobileBindDialog.show();
    }

    /** The content frame of the screen, the root the screens search for focus in. */
    public View getRootView() {
        return findViewById(android.R.id.content);
    }

    // ==================== opening screens ====================

    /**
     * Opens the screen a server item names ("ClassName?k=v..."), asking for a result when
     * requestCode is above 0.
     */
    public static void goActByClassName(Context context, String url, int requestCode) {
        openByClassName(context, url, null, requestCode);
    }

    private Intent screen(String className) {
        return new Intent().setClassName(this, className);
    }

    private void open(Intent intent) {
        open(intent, 0);
    }

    private void open(Intent intent, int requestCode) {
        if (isFinishing() || isDestroyed()) return;
        try {
            if (requestCode > 0) startActivityForResult(intent, requestCode);
            else startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "open " + intent.getComponent() + ": " + e.getMessage());
        }
    }

    private static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public void goDetail(int id) {
        goDetail(id, -1, -1, 0);
    }

    public void goDetail(int id, int variant) {
        goDetail(id, -1, variant, 0);
    }

    /**
     * The play page or the detail page of a film, as the user set it ("play_page_mode", default
     * from the app config). setIndex/variant below 1 leave the choice to the page; curSec is the
     * start position of that episode.
     */
    public void goDetail(int id, int setIndex, int variant, int curSec) {
        goDetail(id, setIndex, variant, curSec, false);
    }

    /** forceSet: the page opens on the given variant/episode instead of the last one played. */
    public void goDetail(int id, int setIndex, int variant, int curSec, boolean forceSet) {
        if (id <= 0) return;
        if (!ModelUtils.getInstance().isLogin()) {
            goLogin(() -> goDetail(id, setIndex, variant, curSec, forceSet));
            return;
        }
        boolean playPage = SPUtils.getBoolean(this, SPUtils.XML_NAME_USER_CONFIG, SPUtils.KEY_NAME_PLAY_PAGE_MODE,
                getAppConfig().DEFAULT_PLAY_PAGE_MODE);
        String target = ACT + (playPage && classExists(ACT + "PlayActivity") ? "PlayActivity" : "DetailActivity");
        Intent intent = screen(target);
        intent.putExtra("id", id);
        intent.putExtra("need_request", true);
        if (variant > 0) intent.putExtra("variant", variant);
        if (setIndex > 0) {
            intent.putExtra("set_index", setIndex);
            if (curSec > 0) intent.putExtra("cur_sec_" + setIndex, (long) curSec);
        }
        if (forceSet) intent.putExtra("force_set", true);
        intent.putExtra("task_id", getTaskId());
        open(intent);
    }

    /**
     * Keeps the clock offset ModelUtils adds to the device time (date_diff, in milliseconds) from
     * a server time in seconds carried under key in data; a missing or zero value leaves it as is.
     */
    public void saveServerTime(JSONObject data, String key) {
        long serverTime = data == null ? 0 : data.optLong(key, 0);
        if (serverTime <= 0) return;
        SPUtils.saveLong(this, SPUtils.XML_NAME_APP_CONFIG, SPUtils.KEY_NAME_TIME_DIFF,
                serverTime * 1000 - System.currentTimeMillis());
    }

    public void goToplam(int id) {
        if (id <= 0) return;
        open(screen(ACT + "ToplamActivityNew").putExtra("id", id));
    }

    public void goActorDetail(int id) {
        goActorDetail(id, false);
    }

    /** jumpGallery: open the actor's picture gallery straight away. */
    public void goActorDetail(int id, boolean jumpGallery) {
        if (id <= 0) return;
        open(screen(ACT + "ActorDetailActivity").putExtra("id", id).putExtra("jump_gallery", jumpGallery));
    }

    public void goActorGallery(int actorId) {
        goActorGallery(actorId, 0);
    }

    public void goActorGallery(int actorId, int index) {
        open(screen(ACT + "ActorGalleryActivity").putExtra("id", actorId).putExtra("index", index));
    }

    public void goActorList() {
        open(screen(ACT + "ActorListActivity"));
    }

    public void goStudio(int id) {
        if (id <= 0) return;
        open(screen(ACT + "StudioDetailActivity").putExtra("id", id));
    }

    public void goTVChannel() {
        goTVChannel(null);
    }

    /** Full-screen live TV; "data" may carry the channel to start with, and comes back (request 988) with the channel watched. */
    public void goTVChannel(Bundle bundle) {
        Intent intent = screen(ACT + "TVSimpleChannelActivity");
        if (bundle != null) intent.putExtras(bundle);
        open(intent, 988);
    }

    public void goMatchLivePlay(int matchId) {
        if (matchId <= 0) return;
        open(screen(ACT + "LivePlayActivity").putExtra("match_id", matchId));
    }

    public void goMatchLivePlay(FIFAItemBean item) {
        if (item == null || item.id <= 0) return;
        Intent intent = screen(ACT + "LivePlayActivity");
        intent.putExtra("match_id", item.id);
        intent.putExtra("bk_name", item.name);
        intent.putExtra("bk_sub_name", item.match_title);
        intent.putExtra("bk_live_tags", item.labels);
        intent.putExtra("bk_cover", item.banner_img);
        open(intent);
    }

    public void goVip(Bundle bundle) {
        goVip(bundle, null);
    }

    /** The VIP purchase screen; params go to the order request, the result back to this screen. */
    public void goVip(Bundle bundle, Map<String, Object> params) {
        Intent intent = screen(ACT + "VipPayActivity3");
        if (bundle != null) intent.putExtras(bundle);
        if (params != null) {
            intent.putExtra("params", params instanceof Serializable ? (Serializable) params : new HashMap<>(params));
        }
        intent.putExtra("task_id", getTaskId());
        open(intent, REQUEST_CODE_PAY);
    }

    /** Buying one film or episode (bundle: movie_id, set_index, prices, movie_pay_all...). */
    public void goMoviePay(Bundle bundle) {
        if (isFinishing() || isDestroyed()) return;
        new MoviePayDialog(this, bundle).show();
    }

    /** Thanks after buying VIP. */
    public void goVipWelcome() {
        UserModel user = ModelUtils.getInstance().getUser();
        Intent intent = screen(ACT + "BoxActivatedActivity");
        intent.putExtra("bk_vip_day", user == null ? 0 : user.vip_day);
        intent.putExtra("bk_from_type", 4);
        intent.putExtra("task_id", getTaskId());
        open(intent);
    }

    /** Welcome of an activated box. */
    public void goBoxActivateWelcome(int vipDay, boolean afterLogin) {
        Intent intent = screen(ACT + "BoxActivatedActivity");
        intent.putExtra("bk_vip_day", vipDay);
        intent.putExtra("bk_from_type", afterLogin ? 3 : 1);
        intent.putExtra("task_id", getTaskId());
        open(intent);
    }

    public void goMyVip() {
        open(screen(ACT + "MyVipActivity"));
    }

    public void goMyAccount() {
        open(screen(ACT + "MyAccountActivity"));
    }

    public void goOrderInfo() {
        open(screen(ACT + "MyOrderInfoActivity").putExtra("task_id", getTaskId()));
    }

    public void goMessages() {
        open(screen(ACT + "SiteMessageListActivity"));
    }

    public void goSetting() {
        open(screen(ACT + "NewSettingActivity"));
    }

    /** Choice of the player; the screen is told (OnRefreshPlayerListener) when it changed. */
    public void goPlayers() {
        open(screen(ACT + "ChoosePlayerActivity"), REQUEST_CODE_PLAYERS);
    }

    /** Choice of the language; the screen is told (OnRefreshLangListener) when it changed. */
    public void goLang() {
        open(screen(ACT + "LangActivity"), REQUEST_CODE_LANG);
    }

    public void goTimeMachine() {
        open(screen(ACT + "TimeMachineActivityKt"));
    }

    public void goRecentPlay(int movieType) {
        open(screen(ACT + "RecentPlayActivity").putExtra("bk_mt", movieType));
    }

    public void goSearch() {
        open(screen(ACT + "SearchActivity"));
    }

    public void goCategory() {
        goCategory(null);
    }

    /** The category screen; moreParams (a home row's "more" parameters) picks what it lists. */
    public void goCategory(String moreParams) {
        open(screen(ACT + "CategoryActivity").putExtra("more_param", moreParams));
    }

    // ==================== floating ad ====================

    /** The floating ad of this page type, unless it is one to show once and was shown. */
    public void requestFloatingAd() {
        final String type = String.valueOf(pageType);
        if (SPUtils.getBoolean(this, "floatingAdvConfig", type, false)) return;
        getRequest("/tvapi/index/getFloatingAdv?page_type=" + type, new HttpCallback<Object>() {
            @Override
            public void onSuccess(BasePojo<Object> pojo) {
                if (isFinishing() || isDestroyed() || pojo == null || pojo.code != 1 || pojo.data == null) return;
                try {
                    JSONObject ad = new JSONObject(pojo.data.toString());
                    if (TextUtils.isEmpty(ad.optString("image_path"))) return;
                    new FloatingAdDialog(BaseActivity.this, ad, type).show();
                } catch (JSONException ignored) {
                }
            }
        });
    }

    // ==================== yes/no dialog ====================

    /** A dialog with the question and two buttons; the answer goes to setOnYesNoClickListener's listener. */
    public Dialog initYesNoDialog(String msg, String yesText, String noText) {
        Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        DialogYesOrNoBinding binding = DialogYesOrNoBinding.inflate(getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
        }
        binding.titleTv.setText(msg);
        binding.messageBox.setVisibility(View.GONE);
        binding.okBtn.setText(yesText);
        binding.noBtn.setText(noText);
        binding.okBtn.setOnClickListener(v -> answerYesNo(dialog, true));
        binding.noBtn.setOnClickListener(v -> answerYesNo(dialog, false));
        dialog.setOnShowListener(d -> binding.noBtn.requestFocus());
        yesNoDialog = dialog;
        return dialog;
    }

    private void answerYesNo(Dialog dialog, boolean isYes) {
        boolean handled = onYesNoClickListener != null && onYesNoClickListener.OnYesNoDialogClick(isYes);
        if (!handled && dialog.isShowing()) dialog.dismiss();
    }

    public void setOnYesNoClickListener(OnYesNoClickListener listener) {
        this.onYesNoClickListener = listener;
    }

    // ==================== language ====================

    /**
     * Switches the texts to lang: the table comes from assets/lang/<lang>.json (kept in the
     * preferences LangTool reads), the views re-read their texts, then the screen is told
     * (OnRefreshLangListener, OnRefreshPlayerListener: the player names are texts too).
     */
    public void setLang(String lang, HttpCallback callback) {
        if (TextUtils.isEmpty(lang)) lang = LangManager.getInstance().defaultLangKey;
        String json = LangTool.getLangJson(lang);
        Exception error = null;
        if (TextUtils.isEmpty(json)) {
            try {
                json = readLangTable(lang);
                LangTool.setLangJson(lang, json);
            } catch (IOException e) {
                error = e;
            }
        }
        applyLang(lang);
        finishLang(callback, lang, error);
        if (this instanceof OnRefreshLangListener) ((OnRefreshLangListener) this).onRefreshLang();
        if (this instanceof OnRefreshPlayerListener) ((OnRefreshPlayerListener) this).onRefreshPlayer();
    }

    /** Reads the current language's table again and applies it. */
    public void refreshLang(HttpCallback callback) {
        String lang = LangManager.getInstance().lang;
        Exception error = null;
        try {
            LangTool.setLangJson(lang, readLangTable(lang));
            applyLang(lang);
        } catch (IOException e) {
            error = e;
        }
        finishLang(callback, lang, error);
    }

    private void applyLang(String lang) {
        LangManager.getInstance().lang = lang;
        LangTool.setSkin(lang);
        LangTool.loadSkinAndChangeTheme(layoutInflaterFactory);
    }

    @SuppressWarnings("unchecked")
    private void finishLang(HttpCallback callback, String lang, Exception error) {
        if (callback == null) return;
        if (error != null) {
            callback.onError(error);
        } else {
            BasePojo<Object> pojo = new BasePojo<>();
            pojo.code = 1;
            pojo.data = lang;
            callback.onSuccess(pojo);
        }
        callback.onComplete();
    }

    private String readLangTable(String lang) throws IOException {
        String path = SkinFileUtils.copySkinAssetsToDir(this, lang + ".json", SkinFileUtils.getSkinDir(this));
        File file = new File(path);
        if (!file.isFile()) throw new IOException("no language table for " + lang);
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[(int) file.length()];
            int off = 0;
            while (off < buf.length) {
                int n = in.read(buf, off, buf.length - off);
                if (n < 0) break;
                off += n;
            }
            return new String(buf, 0, off, StandardCharsets.UTF_8);
        }
    }

    // ==================== speech and sound ====================

    /** Plays a sound address; listener hears the stop (and the loading/start states). */
    public void audioPlay(String url, MovieDetailAudioController.OnPlayListener listener) {
        stopAudio();
        if (TextUtils.isEmpty(url) || isFinishing() || isDestroyed()) {
            if (listener != null) listener.onStop();
            return;
        }
        audioView = new VideoView(this);
        audioController = new MovieDetailAudioController(this, listener);
        audioController.setAudioView(audioView);
        audioView.setVideoController(audioController);
        audioView.setPlayerFactory(AndroidMediaPlayerFactory.create());
        audioView.setUrl(url);
        audioView.start();
    }

    public void stopAudio() {
        if (ttsCancelable != null) {
            ttsCancelable.cancel();
            ttsCancelable = null;
        }
        if (audioController != null) {
            audioController.release();
        } else if (audioView != null) {
            audioView.release();
        }
        audioController = null;
        audioView = null;
    }

    /**
     * Asks the speech service to read text in language from; call gets the sound address ("" when
     * it failed). A stale service token is renewed once.
     */
    public Callback.Cancelable ttsPlay(String text, String from, TTsCall call) {
        return ttsPlay(text, from, call, true);
    }

    private Callback.Cancelable ttsPlay(String text, String from, TTsCall call, boolean retryToken) {
        RequestParams params = new RequestParams(Constants.getBaseServerUrl(this) + "/translate/v2/tts/i0");
        Map<String, String> param = new TreeMap<>();
        String lang = TextUtils.isEmpty(from) ? LangManager.getInstance().lang : from;
        param.put("from", lang);
        param.put("src", text == null ? "" : text.trim());
        param.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        param.put("appId", "1100001");
        param.put("voiceNames", "ug".equals(lang) ? "hawagul" : "xiaoyuan");
        param.put("speed", "5");
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", ModelUtils.getInstance().makeAdilSign(param));
        params.addHeader("token", Constants.ADIL_TOKEN);
        ttsCancelable = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (isFinishing() || isDestroyed()) return;
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.optInt("status");
                    if (status == 0) {
                        JSONObject data = json.optJSONObject("result");
                        String path = data == null ? "" : data.optString("audioUrl");
                        call.callUrl(TextUtils.isEmpty(path) ? "" : Constants.getBaseServerUrl(BaseActivity.this) + path);
                    } else if (status == 4018 && retryToken) {
                        Constants.ADIL_TOKEN = "";
                        SPUtils.saveString(BaseActivity.this, SPUtils.XML_NAME_APP_CONFIG, "tts_token", "");
                        RetrofitHelper.getInstance(BaseActivity.this).getAdilToken(new RetrofitHelper.SimpleCallBack() {
                            @Override
                            public void onSuccess() {
                                ttsPlay(text, from, call, false);
                            }

                            @Override
                            public void onFailure() {
                                call.callUrl("");
                            }
                        });
                    } else {
                        call.callUrl("");
                    }
                } catch (JSONException e) {
                    call.callUrl("");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isFinishing() && !isDestroyed()) call.callUrl("");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        return ttsCancelable;
    }

    // ==================== small helpers ====================

    public PlayerFactory getPlayerFactory(String player, Context context) {
        return PlayerUtils.getPlayerFactory(player, context);
    }

    /** Shakes the focused view when the D-pad finds nothing further in that direction. */
    public void playShakeAnim(View view, int keyCode) {
        if (view != null) ShakeAnimHelper.INSTANCE.play(view, keyCode);
    }

    /** Whole calendar days from start to end, both written in pattern. */
    public long timesBetween(String start, String end, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        Date d1 = format.parse(start);
        Date d2 = format.parse(end);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        for (Calendar c : new Calendar[]{c1, c2}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return Math.round((c2.getTimeInMillis() - c1.getTimeInMillis()) / 86400000d);
    }

    /** Types 1 to 5 map to their names; any other value gives "". */
    public String getMovieTypeText(int type) {
        switch (type) {
            case 1:
                return LangManager.getString(R.string.type_movie);
            case 2:
                return LangManager.getString(R.string.type_drama);
            case 3:
                return LangManager.getString(R.string.type_tvshow);
            case 4:
                return LangManager.getString(R.string.type_anime);
            case 5:
                return LangManager.getString(R.string.type_playlet);
            default:
                return "";
        }
    }

    /** A network is connected (not a check that the internet is reachable). */
    public boolean isActiveNetworkConnected() {
        return NetworkMonitor.INSTANCE.isSystemConnectedNow(this);
    }

    public boolean isNetworkOnline() {
        return isActiveNetworkConnected();
    }

    /** A TV box build with a Bluetooth remote control. */
    public boolean isTVBoxWithBluetooth() {
        return "tvbox".equalsIgnoreCase(BuildConfig.CHANNEL) && BluetoothAdapter.getDefaultAdapter() != null;
    }

    /** Looks for the paired remote control (off the main thread); the icon follows. */
    @SuppressWarnings("MissingPermission")
    public void checkRemoteControlDeviceIsActive() {
        boolean active = false;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                Set<BluetoothDevice> bonded = adapter.getBondedDevices();
                if (bonded != null) {
                    for (BluetoothDevice device : bonded) {
                        if (REMOTE_DEVICE_NAME.equalsIgnoreCase(device.getName())) {
                            active = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "remote control: " + e.getMessage());
        }
        remoteControlActive = active;
        runOnUiThread(this::setRemoteIconState);
    }

    /** The remote icon is shown active while the remote control is paired. */
    public void setRemoteIconState() {
        if (clRemote != null) clRemote.setActivated(remoteControlActive);
    }

    /**
     * Empties the picture caches (memory and disk) and, when given a TextView, writes the cache
     * size left into it.
     */
    public static class CacheAsyncTask extends AsyncTask<TextView, Void, String> {
        private TextView target;

        @Override
        protected String doInBackground(TextView... views) {
            target = views != null && views.length > 0 ? views[0] : null;
            Context context = Constants.mContext;
            if (context == null) return "";
            try {
                Glide.get(context).clearDiskCache();
            } catch (Exception ignored) {
            }
            try {
                Fresco.getImagePipeline().clearDiskCaches();
            } catch (Exception ignored) {
            }
            try {
                DataClearManager.cleanInternalCache(context);
                return DataClearManager.getTotalCacheSize(context);
            } catch (Exception e) {
                return "0KB";
            }
        }

        @Override
        protected void onPostExecute(String size) {
            try {
                Fresco.getImagePipeline().clearMemoryCaches();
                if (Constants.mContext != null) Glide.get(Constants.mContext).clearMemory();
            } catch (Exception ignored) {
            }
            if (target != null) target.setText(size);
        }
    }
}
