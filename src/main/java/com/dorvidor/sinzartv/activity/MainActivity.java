/*
 * The home screen of a TV client: it fetches the category list from the server and turns it into a
 * horizontal tab strip paired with a ViewPager of fragments, one page per tab. If the request
 * fails, it falls back to a copy cached in preferences or bundled as an asset. Top-bar buttons
 * open history, favourites, settings, network, USB and chat screens, and several of them first
 * require login. Most of the logic routes D-pad focus between those buttons and the tabs, mirrored
 * for right-to-left languages, keeping tab selection and the current page in step. A network
 * receiver and a recent-play popup dialog complete the screen.
 */
package com.dorvidor.sinzartv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.dorvidor.bean.AppConfig;
import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.language.tool.LangTool;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.screensaver.Clock7Activity;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.disk.DiskFileListActivity;
import com.dorvidor.sinzartv.adapter.ContentViewPagerAdapter;
import com.dorvidor.sinzartv.base.BaseLazyLoadFragment;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.sinzartv.bean.ModeItem;
import com.dorvidor.sinzartv.bean.TabBean;
import com.dorvidor.sinzartv.config.AppConfigUtils;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.db.MySQLiteHelper;
import com.dorvidor.sinzartv.dialog.CustomerInfoDialog;
import com.dorvidor.sinzartv.dialog.LoginDialogNew;
import com.dorvidor.sinzartv.dialog.ModeDialog;
import com.dorvidor.sinzartv.edu.ui.EduCatListActivityKt;
import com.dorvidor.sinzartv.fragment.BaseFragment;
import com.dorvidor.sinzartv.fragment.BaseMainTabPagerFragment;
import com.dorvidor.sinzartv.fragment.CategoryFragment;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.presenter.TitlePresenter;
import com.dorvidor.sinzartv.service.RecorderService;
import com.dorvidor.sinzartv.utils.AssetsUtil;
import com.dorvidor.sinzartv.utils.DeviceInfoUtils;
import com.dorvidor.sinzartv.utils.GsonUtils;
import com.dorvidor.sinzartv.utils.MediaUtils;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.sinzartv.utils.ValidationUtils;
import com.dorvidor.sinzartv.view.GradientView;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.sinzartv.voice.VoiceCommand;
import com.dorvidor.sinzartv.widget.UpdateUtil;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.ScaleRoundFrameLayout;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.UIText2;
import com.dorvidor.widget.listener.OnMyKeyListener;
import com.dorvidor.widget.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the fragment, base-activity, permission and focus callback interfaces so that other
 * components can call back into this screen; helpers such as goVip, goRecentPlay, getRequest and
 * refreshUserInfo are not declared here and so come from the supertype chain.
 */
public class MainActivity extends MainActivityKt implements View.OnClickListener,
        BaseFragment.OnFragmentInteractionListener,
        BaseActivity.OnRefreshLangListener, BaseActivity.OnRefreshPlayerListener, BaseActivity.OnRefreshUserInfoListener, BaseActivity.OnModeChangeListener,
        EasyPermissions.PermissionCallbacks, BaseActivity.OnDoubleUpClickListener,
        View.OnFocusChangeListener, ScaleLinearLayout.OnMyFocusChangeListener {

    /**
     * Also used as the log tag and as the key handed to initVoiceRec.
     */
    private static final String TAG = "MainActivity";
    /**
     * These bound views stay null until ButterKnife.bind runs in firstInit, so nothing that
     * touches them may run before the layout has been inflated.
     */
    @BindView(R.id.cl_time)
    View btnTime;
    @BindView(R.id.cl_history)
    View clHistory;
    @BindView(R.id.cl_collect)
    View btnCollect;
    @BindView(R.id.cl_network)
    View clIconNetwork;
    @BindView(R.id.cl_usb)
    View clUSB;
    @BindView(R.id.cl_customer)
    View clCustomer;
    /**
     * The live channel button can be hidden by initFlavorView; the focus helpers test isShown()
     * before moving focus onto it.
     */
    @BindView(R.id.qanalBtn)
    ScaleTextView qanalBtn;
    @BindView(R.id.transBtn)
    ScaleRoundFrameLayout transBtn;
    /**
     * Made visible only by refreshBindingValue, for VIP users when the config enables EDU_SHOW;
     * otherwise the focus helpers skip it because isShown() is false.
     */
    @BindView(R.id.eduBtn)
    ScaleTextView eduBtn;
    @BindView(R.id.katipBtn)
    ScaleRoundFrameLayout katipBtn;
    /**
     * Icon inside katipBtn that updateKatipTint tints while the button is focused.
     */
    @BindView(R.id.katipImg)
    ImageView katipImg;
    /**
     * The tab view that focus returns to when leaving the content area (for example on a double up
     * press or up from the play button). It is set by fragments through setLastFocusLeaveHomeTab
     * and cleared on a language refresh because it belongs to the old layout.
     */
    private View lastFocusLeaveHomeTab;
    /**
     * The tab strip. Its children are tagged with R.id.index and given this activity as click
     * listener 400 ms after setData, and its selection is two-way synced with mViewPager.
     */
    private HorizontalGridView mHorizontalGridView;
    /**
     * Rebuilt on every setData and filled from tabItems, so tab position i always matches
     * ViewPager page i.
     */
    private ArrayObjectAdapter mTabArrayAdapter;
    @BindView(R.id.mainBg)
    SimpleDraweeView mainBg;
    /**
     * Draws colour-gradient backgrounds; mainBg shows image backgrounds. setCurrentItemPosition
     * picks one or the other from the selected tab's bg JSON.
     */
    private GradientView mainGradient;
    /**
     * The top bar that handleTitleVisible shows and hides; it is null until initView runs.
     */
    private View mGroup;
    private ModeDialog modeDialog;
    /** Shown while the box is being activated; closed when the request ends (MainActivityBoxActivateCallback). */
    AppCompatDialog boxActivatingDialog;
    private BroadcastReceiver receiver;

    /**
     * Returns null until initView has run.
     */
    public View getTopLayout() {
        return mGroup;
    }

    /**
     * Tabs parsed from the server or cache data, plus a synthetic "all" tab and an optional FIFA
     * tab. The same list feeds the tab adapter and the ViewPager, so indices line up.
     */
    private List<TabBean> tabItems;

    /**
     * Called by fragments to record which tab should take focus back.
     */
    public void setLastFocusLeaveHomeTab(View lastFocusLeaveHomeTab) {
        this.lastFocusLeaveHomeTab = lastFocusLeaveHomeTab;
    }

    /**
     * Registered at most once while mReceiverTag is true; onDestroy unregisters it.
     */
    private NetworkChangeReceiver networkChangeReceiver;
    private AppCompatImageView mClIvNetwork;

    /**
     * The content view is not set here. The layout is built later by firstInit, so the view fields
     * remain null until then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // needInitialized stays true until firstInit has completed its setup calls.
        needInitialized = true;
        // Initialises the imported analytics SDK with the app key, a fixed channel string and the
        // box device type.
        UMConfigure.init(this, Constants.UMENG_APP_KEY, "eotor", UMConfigure.DEVICE_TYPE_BOX, "");
        bluetoothCheckDelay = true;
        this.init();
    }


    /**
     * Applies the current language through the inherited setLang. In this callback only onError
     * builds the screen, via firstInit(true); onSuccess does nothing. onRefreshLang and
     * onRefreshPlayer also call firstInit(true).
     */
    private void init() {
        setLang(LangManager.getInstance().lang, new HttpCallback() {
            @Override
            public void onNext(String response) {
                HttpCallback.super.onNext(response);
            }

            @Override
            public void onSuccess(BasePojo t) {

            }

            @Override
            public void onError(Throwable e) {
                firstInit(true);
            }

            @Override
            public void onComplete() {
                HttpCallback.super.onComplete();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");
    }

    /**
     * Hides the customer button when the config is missing or has no CUSTOMER_INFO, and hides the
     * live channel button when the config is missing or QANAL_SHOW is false. It never makes either
     * button visible again.
     */
    private void initFlavorView() {
        AppConfig appConfig = AppConfigUtils.getInstance(this).getConfig();
        //没有客服信息时隐藏
        if (appConfig == null ||
                appConfig.CUSTOMER_INFO == null || appConfig.CUSTOMER_INFO.isEmpty()) {
            clCustomer.setVisibility(View.GONE);
        }

        //没有开启直播功能 隐藏直播图标
        if (appConfig == null || !appConfig.QANAL_SHOW) {
            if (qanalBtn != null) {
                qanalBtn.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fragments talk to the activity by sending a string URI plus an optional bundle; URIs that
     * match no case are ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri, Bundle bundle) {
        switch (uri.toString()) {
            case "uriLastTabRequestFocus":
                // Runs on the UI thread; it does nothing when no tab has been remembered yet.
                runOnUiThread(() -> {
                    if (null == lastFocusLeaveHomeTab) {
                        return;
                    }
                    lastFocusLeaveHomeTab.requestFocus();
                });
                break;

            case "uriShowTitle":
                handleTitleVisible(true);
                break;
            case "uriHideTitle":
                handleTitleVisible(false);
                break;

            // Records the movie type chosen in a category fragment. A null bundle, an empty bk_mt
            // or a non-integer such as "abc" leaves currTabMovieType unchanged, while "12" sets it
            // to 12 for the next history or favourites click.
            case "uriCatsLeftTabReqChange":

                if (bundle == null) {
                    return;
                }
                String mt = bundle.getString("bk_mt");
                if (TextUtils.isEmpty(mt)) {
                    return;
                }
                if (ValidationUtils.isInteger(mt)) {
                    currTabMovieType = Integer.parseInt(mt);
                }
                break;
        }

    }

    /**
     * Shows or hides the top bar after the supertype handles the change. mGroup must already be
     * set by initView, or this throws.
     */
    @Override
    protected void handleTitleVisible(boolean visible) {

        super.handleTitleVisible(visible);
        if (visible) {
            mGroup.setVisibility(View.VISIBLE);
        } else {
            mGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Request code for speech-recognizer results handled in onActivityResult.
     */
    private static final int RESULT_SPEECH = 0x1fe;

    /**
     * Only speech results are handled: the first recognised phrase is logged and shown as a long
     * toast, and an empty result list only writes a log line.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RESULT_SPEECH: {
                if (requestCode == RESULT_SPEECH && data != null) {
                    ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (null != text && text.size() > 0) {
                        Log.d("Result", text.get(0));
                        CustomToast.makeText(this, text.get(0), Toast.LENGTH_LONG).show();
                    } else {
                        Log.i("Result", "信息错误，请重试");
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    @Optional
    @OnClick({R.id.qanalBtn, R.id.transBtn, R.id.cl_history, R.id.cl_collect, R.id.cl_time, R.id.eduBtn, R.id.katipBtn, R.id.cl_network, R.id.cl_customer, R.id.cl_remote, R.id.cl_usb, R.id.clSettings, R.id.clUserInfo})
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.clUserInfo:
                Bundle bundle = new Bundle();
                // Tells the VIP screen to finish itself once payment is done.
                bundle.putBoolean("need_finish_after_pay", true);
                goVip(bundle);
                break;
            case R.id.clSettings:
                goSetting();
                break;

            case R.id.cl_history:
                // The Runnable reads currTabMovieType when it runs, so a tab change made while the
                // login dialog is open affects which history list opens.
                if (!ModelUtils.getInstance().isLogin()) {
                    goLogin(new Runnable() {
                        @Override
                        public void run() {
                            goRecentPlay(currTabMovieType);
                        }
                    });
                } else {
                    goRecentPlay(currTabMovieType);
                }
                break;
            case R.id.cl_collect:
                if (!ModelUtils.getInstance().isLogin()) {
                    goLogin(new Runnable() {
                        @Override
                        public void run() {
                            goCollect(currTabMovieType);
                        }
                    });
                } else {
                    goCollect(currTabMovieType);
                }
                break;
            case R.id.cl_time:
                startActivity(new Intent(this, Clock7Activity.class));
                break;
            case R.id.eduBtn: {
                if (!ModelUtils.getInstance().isLogin()) {
                    goLogin(new Runnable() {
                        @Override
                        public void run() {
                            goEdu();
                        }
                    });
                } else {
                    goEdu();
                }
                break;
            }

            // Ends with return instead of break, which has the same effect here because nothing
            // follows the switch.
            case R.id.katipBtn: {
                if (!ModelUtils.getInstance().isLogin()) {
                    goLogin(new Runnable() {
                        @Override
                        public void run() {
                            goChat();
                        }
                    });
                } else {
                    goChat();
                }
                return;
            }
            case R.id.transBtn:
                startActivity(new Intent(this, TransActivity.class));
                break;
            case R.id.qanalBtn:
                if (!ModelUtils.getInstance().isLogin()) {
                    goLogin(new Runnable() {
                        @Override
                        public void run() {
                            goTVChannel();
                        }
                    });
                } else {
                    goTVChannel();
                }
                break;
            // Opens the system Wi-Fi settings. If no activity handles the action, startActivity
            // throws and the exception is ignored, so the click does nothing.
            case R.id.cl_network: {
                String action;
                Intent intent;
                try {

                    action = Settings.ACTION_WIFI_SETTINGS;
                    intent = new Intent(action);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    //无法打开设置时忽略
                }
                break;
            }
            // The customer dialog is created on first use and then reused for later clicks.
            case R.id.cl_customer:
                if (customerInfoDialog == null) {
                    customerInfoDialog = new CustomerInfoDialog(this, frescoUtils);
                }
                customerInfoDialog.show();
                break;
            case R.id.cl_usb:
                // Switches the locale, using a code chosen by isRtl(), before opening the USB file
                // browser.
                updateLocale(this, LangManager.getInstance().isRtl() ? "ug" : "");
                startActivity(new Intent(this, DiskFileListActivity.class));
                break;

            case R.id.cl_remote:
                // The remote-control settings screen is reached only on API 18 and above; on older
                // devices this click does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    goBluetoothRemoteControlSetting();
                }

                break;

            // A tab click reloads that tab's page. The index tag set in setData picks the
            // fragment; a missing tag, a missing adapter or an index outside 0..count-1 is
            // ignored.
            case R.id.main_tab_item:
                if (viewPagerAdapter == null) {
                    return;
                }

                if (v.getTag(R.id.index) == null) {
                    break;
                }
                int position = (int) v.getTag(R.id.index);

                if (position < 0 || position >= viewPagerAdapter.getCount()) {
                    return;
                }

                // Any exception from the fragment lookup or from fetchData is logged rather than
                // thrown.
                try {
                    Fragment fragment = viewPagerAdapter.getRegisteredFragment(position);
                    if (fragment instanceof BaseLazyLoadFragment) {
                        ((BaseLazyLoadFragment) fragment).fetchData();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
        }
    }


    private void goEdu() {
        startActivity(new Intent(this, EduCatListActivityKt.class));
    }

    private void goChat() {
        startActivity(new Intent(this, ChatActivity.class));
    }

    /** The login, then onLogin once signed in (private: a public one would make the lambdas given to goLogin ambiguous). */
    private void goLogin(Runnable onLogin) {
        // The cast selects the OnLoginListener overload, and onLogin::run adapts the Runnable to
        // it.
        goLogin((LoginDialogNew.OnLoginListener) onLogin::run);
    }


    /**
     * Builds or rebuilds the whole screen. The layout and ButterKnife.bind must come before
     * initView, which reads the bound buttons; initData then starts the asynchronous tab request;
     * initBroadCast registers the network receiver only once. Every shown caller passes true, so
     * each call inflates a fresh layout.
     */
    private void firstInit(boolean isViewInit) {

        if (isViewInit) {
            // Data binding replaces the content view, so any earlier view references become stale.
            activityMainBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);
            activityMainBinding.setIsBox(false);
            // The lite-box flag depends on a case-insensitive match of the device model string.
            activityMainBinding.setIsLiteBox(Build.MODEL != null && Build.MODEL.equalsIgnoreCase("sinzartv lite"));
            // Mirrors the whole layout for right-to-left languages.
            activityMainBinding.getRoot().setLayoutDirection(LangManager.getInstance().getLayoutDirection());
            ButterKnife.bind(this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Remote-control state is checked only on API 18 and above, matching the remote
                // settings button.
                checkRemoteControlDeviceIsActive();
            }
        }

        initView();
        initData();
        initListener();
        initBroadCast();

        // Starts an update check for the current language; results go to the inherited
        // updateHandler.
        UpdateUtil.checkUpdate(App.getInstance(), updateHandler, LangManager.getInstance().lang, 2011, "eotor", false);
        // Voice recognition is initialised here and again in onPermissionsGranted once permissions
        // arrive.
        initVoiceRec(TAG);

        // Cleared before callback() runs, so a failure in the reflective call below does not keep
        // the flag set.
        needInitialized = false;

        callback();

        //解码器信息
        MediaUtils.printCodecList();
    }

    /**
     * Static, so the same Runnable object is registered whichever activity instance calls
     * callback().
     */
    private static final Runnable PROPERTY_CHANGE_CALLBACK = new Runnable() {
        @Override
        public void run() {
            Log.e("DebugUtil", "SystemProperties change");
        }
    };
    /**
     * Static guard so the change callback is registered at most once per loaded class, even across
     * activity recreation.
     */
    private static boolean propertyChangeCallbackAdded = false;

    /**
     * Reaches the hidden android.os.SystemProperties class through reflection, registers
     * PROPERTY_CHANGE_CALLBACK on the first call and then writes a fixed value to a
     * persist.sys.test property. Any reflection or invocation failure is caught and logged, and
     * does not stop startup.
     */
    private void callback() {
        Parcel data = null;
        try {
            data = Parcel.obtain();
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method addChangeCallback = systemProperties.getDeclaredMethod("addChangeCallback", new Class[]{Runnable.class});
            systemProperties.getDeclaredMethod("get", new Class[]{String.class, String.class});
            Method set = systemProperties.getDeclaredMethod("set", new Class[]{String.class, String.class});


            if (!propertyChangeCallbackAdded) {
                addChangeCallback.invoke(null, PROPERTY_CHANGE_CALLBACK);
                propertyChangeCallbackAdded = true;
            }

            set.invoke(null, "persist.sys.test", "88888");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (data != null) {
                data.recycle();
            }
        }


    }

    /**
     * On resume the screen reacts to flags that other screens set in Constants. A language change
     * restarts the activity as a fresh task and stops there, so later isLangChange checks run only
     * when the activity was already finishing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Constants.isLangChange && !isFinishing()) {
            Constants.isLangChange = false;
            finish();
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TASK together with NEW_TASK drops every activity in the task, so the new home
            // screen starts alone with the new language.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }

        // The current page's fragment gets onResume forwarded explicitly.
        if (viewPagerAdapter != null && mViewPager != null && viewPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem()) != null) {
            viewPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem()).onResume();
        }

        if (Constants.isLangChange) {
            LangTool.loadSkinAndChangeTheme(layoutInflaterFactory);
        }
        // Reloads the tabs; setData then resets both flags.
        if (Constants.isLangChange || Constants.isBannerButtonsVisibleChange) {
            initData();
        }

        refreshBindingValue();

        checkUSBExists();

        // This method does not clear needRefreshUserInfo, and the rebinding is skipped if the
        // activity is finishing or destroyed by the time the reply arrives.
        if (Constants.needRefreshUserInfo) {
            refreshUserInfo(new HttpCallback() {
                @Override
                public void onSuccess(BasePojo t) {
                    if (MainActivity.this.isFinishing() || MainActivity.this.isDestroyed()) {
                        return;
                    }
                    refreshBindingValue();
                }
            });
        }

        // After a login or logout the floating ad is requested again for page type 0, and the flag
        // is cleared.
        if (Constants.onUserLoginStateChange) {
            pageType = 0;
            requestFloatingAd();
            Constants.onUserLoginStateChange = false;
        }

        // After the first setData, each resume posts the box-activation run, limited by a counter
        // kept in preferences across launches. Resumes that read 0 to 4 post it and store 1 to 5;
        // from the sixth on the method returns. A preferences error still lets the run be posted.
        if (dataInitialized) {
            try {
                int tryOnResumeCount = SPUtils.getInt(this, "app_config", "box_activate_retry_on_resume_count", 0);
                if (tryOnResumeCount >= 5) {
                    return;
                }
                tryOnResumeCount++;
                SPUtils.saveInt(this, "app_config", "box_activate_retry_on_resume_count", tryOnResumeCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.post(boxActivateReqRun);
        }
    }

    /**
     * Binds the user to the layout and formats the name. With no user it shows the generic name;
     * with vip_day above 0 it formats id and days into new_user_info; otherwise it shows just the
     * id. The avatar is loaded as a circle only when a user exists.
     */
    private void refreshBindingValue() {
        if (activityMainBinding == null) {
            return;
        }
        UserModel user = ModelUtils.getInstance().getUser();
        //登录用户

        activityMainBinding.setUser(user);

        if (user != null && user.vip_day > 0) {
            activityMainBinding.userName.setText(String.format(LangManager.getString(R.string.new_user_info), user.id, user.vip_day));
        } else if (user != null) {
            activityMainBinding.userName.setText(String.valueOf(user.id));
        } else {
            activityMainBinding.userName.setText(LangManager.getString(R.string.man));
        }
        if (user != null) {
            Glide.with(this).load(Constants.getUrl(this, user.avatar)).circleCrop().into(activityMainBinding.avatarImg);
        }

        // The edu button is shown only for VIP users when EDU_SHOW is set; a VIP user with
        // EDU_SHOW off leaves its visibility unchanged, and a non-VIP user hides it.
        if (user != null && user.isVip()) {
            AppConfig appConfig = AppConfigUtils.getInstance(this).getConfig();

            if (appConfig == null) {
                appConfig = new AppConfig();
            }
            if (appConfig.EDU_SHOW) {
                eduBtn.setVisibility(View.VISIBLE);
            }

        } else {
            eduBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Finds the non-bound views and adjusts sizes for low-SDK devices. It runs after
     * ButterKnife.bind, so qanalBtn and eduBtn are bound by now.
     */
    @Override
    protected void initView() {
        super.initView();

        ((TextClock) findViewById(R.id.tp_time)).setTextLocale(Locale.ENGLISH);
        mHorizontalGridView = findViewById(R.id.hg_title);

        // On low-SDK devices the tab strip and the live and edu buttons are shrunk to 30 dp high,
        // with 16 sp text where the button is a TextView.
        if (App.getInstance().isLowSdk()) {
            ViewGroup.LayoutParams layoutParams = mHorizontalGridView.getLayoutParams();
            layoutParams.height = AutoSizeUtils.dp2px(this, 30);
            mHorizontalGridView.setLayoutParams(layoutParams);
            layoutParams = qanalBtn.getLayoutParams();
            layoutParams.height = AutoSizeUtils.dp2px(this, 30);
            qanalBtn.setLayoutParams(layoutParams);
            if (qanalBtn instanceof TextView) {
                ((TextView) qanalBtn).setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(this, 16));
            }
            layoutParams = eduBtn.getLayoutParams();
            layoutParams.height = AutoSizeUtils.dp2px(this, 30);
            eduBtn.setLayoutParams(layoutParams);
            if (eduBtn instanceof TextView) {
                ((TextView) eduBtn).setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(this, 16));
            }

        }


        mViewPager = findViewById(R.id.vp_content);
        mGroup = findViewById(R.id.top_layout);

        mClIvNetwork = findViewById(R.id.cl_iv_network);

        mainGradient = findViewById(R.id.mainGradient);

        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        refreshBindingValue();
        // Posted so initFlavorView runs after the current message finishes; it is skipped if the
        // activity is finishing or destroyed by then.
        handler.post(new Runnable() {
            public void run() {
                if (isFinishing() || MainActivity.this.isDestroyed()) {
                    return;
                }
                initFlavorView();
            }
        });

        // Registers this activity for the custom focus callback of the four right-side buttons.
        eduBtn.setMyFocusChangeListener(this);
        qanalBtn.setMyFocusChangeListener(this);
        transBtn.setMyFocusChangeListener(this);
        katipBtn.setMyFocusChangeListener(this);
        checkUSBExists();
    }

    /**
     * Tints the image opaque white while focused; colour 0 is fully transparent, which leaves the
     * image unchanged.
     */
    private void updateKatipTint(View v, boolean hasFocus) {
        katipImg.setColorFilter(hasFocus ? 0xFFFFFFFF : 0);
    }


    /**
     * Added to the tab strip in initListener and removed in onDestroy; it only delegates to the
     * default behaviour.
     */
    private RecyclerView.SimpleOnItemTouchListener simpleOnItemTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            super.onTouchEvent(rv, e);
        }
    };

    /**
     * Runs on every firstInit. Each call sets a freshly inflated layout, so the listeners go onto
     * the new strip.
     */
    private void initListener() {
        mHorizontalGridView.addOnChildViewHolderSelectedListener(onChildViewHolderSelectedListener);
        mHorizontalGridView.addOnItemTouchListener(simpleOnItemTouchListener);
    }

    private boolean mReceiverTag = false;

    /**
     * mReceiverTag guards the registration so repeated firstInit calls do not register a second
     * receiver; onDestroy unregisters the receiver and clears the tag.
     */
    private void initBroadCast() {

        if (!mReceiverTag) {
            IntentFilter filter = new IntentFilter();
            mReceiverTag = true;
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

            networkChangeReceiver = new NetworkChangeReceiver();
            registerReceiver(networkChangeReceiver, filter);

        }
    }


    /**
     * The image memory cache is cleared before the supertype pauses, and onPause is forwarded to
     * the current page's fragment.
     */
    @Override
    protected void onPause() {
        if (frescoUtils != null) {
            frescoUtils.tryClearMemoryCache();
        }
        super.onPause();
        if (viewPagerAdapter != null && mViewPager != null && viewPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem()) != null) {
            viewPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem()).onPause();
        }
    }

    /**
     * Set when the tab request fails and cleared when setData receives fresh network data.
     */
    private boolean onNetworkError = false;

    /**
     * Loads the tab list. A reply whose data parses as JSON is cached raw under "main_data_<lang>"
     * in the "data" preferences and applied; unparsable data or a network error falls back to
     * tryLoadLocalData. Each language has its own cache entry.
     */
    private void initData() {
        getRequest("/tvapi/index/getCats", new HttpCallback() {
            @Override
            public void onSuccess(BasePojo response) {

                JSONObject obj = null;
                try {
                    obj = new JSONObject(response.data.toString());
                } catch (JSONException ignored) {

                }
                if (obj == null) {
                    tryLoadLocalData();
                    return;
                }
                SPUtils.saveString(MainActivity.this, "data", "main_data_" + LangManager.getInstance().lang, response.data.toString());
                setData(obj, false);
            }

            @Override
            public void onError(Throwable e) {
                onNetworkError = true;
                tryLoadLocalData();
            }
        });

    }

    /**
     * Falls back first to the preferences cache, then to the bundled asset "<key>.json". If
     * neither yields parsable JSON the method returns and the tabs stay as they were.
     */
    private void tryLoadLocalData() {
        String langApiKey = "main_data_" + LangManager.getInstance().lang;
        String cache = SPUtils.getString(MainActivity.this, "data", langApiKey, "");
        if (TextUtils.isEmpty(cache)) {
            cache = AssetsUtil.getDataString(MainActivity.this, langApiKey + ".json");
        }
        if (TextUtils.isEmpty(cache)) {
            return;
        }

        JSONObject obj = null;
        try {
            obj = new JSONObject(cache.toString());
        } catch (JSONException ignored) {
        }

        if (obj == null) {
            return;
        }
        setData(obj, true);
    }

    /**
     * Set by the first setData call, even if the data turns out to have no cats array; onResume
     * then starts the activation retries.
     */
    private boolean dataInitialized = false;

    /**
     * Turns category JSON into tabs and pages. It clears the language and banner change flags,
     * marks the first launch as done, and returns early if "cats" is missing or the strip is not
     * yet inflated. Every parsed tab must carry a localType, because the loop below calls equals
     * on it.
     */
    private void setData(JSONObject obj, boolean usingCache) {
        dataInitialized = true;

        if (!usingCache) {
            onNetworkError = false;
        }
        SPUtils.saveBoolean(this, "app_config", "firstInit", false);
        Constants.isLangChange = false;
        Constants.isBannerButtonsVisibleChange = false;

        JSONArray itemsArray = obj.optJSONArray("cats");

        if (itemsArray == null) {
            return;
        }

        if (mHorizontalGridView == null) {
            return;
        }

        tabItems = GsonUtils.parseJsonArrayWithGson(itemsArray.toString(), TabBean.class);

        // Adds an "all" tab at the end unless the data already has one; it uses id -1 and a solid
        // dark background.
        boolean got = false;
        for (TabBean item : tabItems) {
            if (item.localType.equals("all")) {
                got = true;
                break;
            }
        }

        if (!got) {
            TabBean bean = new TabBean();
            bean.id = -1;
            bean.text = LangManager.getString(R.string.all);
            bean.localType = "all";
            bean.bg = "{type:'color','color':['#1A1A1B','#1A1A1B'],'deg':'0'}";
            tabItems.add(bean);
        }

        AppConfig appConfig = AppConfigUtils.getInstance(MainActivity.this).getConfig();
        appConfig = appConfig == null ? new AppConfig() : appConfig;

        // Puts the FIFA tab at FIFA_TAB_INDEX when that index is below the tab count, otherwise at
        // the end. With 5 tabs and index 2 it becomes the third tab and later tabs shift right;
        // with index 7 it is appended. A negative index never matches the loop, so nothing is
        // added.
        if (appConfig.SHOW_FIFA) {
            if (appConfig.FIFA_TAB_INDEX < tabItems.size()) {
                for (int i = 0; i < tabItems.size(); i++) {
                    if (i == appConfig.FIFA_TAB_INDEX) {
                        tabItems.add(i, getFifaTabBean());
                        break;
                    }
                }
            } else {
                tabItems.add(getFifaTabBean());
            }
        }

        mHorizontalGridView.setHorizontalSpacing(AutoSizeUtils.dp2px(MainActivity.this, 10));

        mTabArrayAdapter = new ArrayObjectAdapter(new TitlePresenter(MainActivity.this));
        ItemBridgeAdapter adapter = new ItemBridgeAdapter(mTabArrayAdapter);
        mHorizontalGridView.setAdapter(adapter);

        // After 400 ms, when a tab was remembered before this reload, it is replaced by the first
        // child of the new strip and focused. With no remembered tab nothing happens.
        mHorizontalGridView.postDelayed(new Runnable() {
            public void run() {
                if (null == MainActivity.this.lastFocusLeaveHomeTab) {
                    return;
                }
                lastFocusLeaveHomeTab = mHorizontalGridView.getChildAt(0);
                lastFocusLeaveHomeTab.requestFocus();
            }

        }, 400);
        // The tab adapter and the ViewPager are filled from the same list, then page 0 is
        // selected, which also applies the first tab's background.
        mTabArrayAdapter.clear();
        mTabArrayAdapter.addAll(0, tabItems);
        initViewPager(tabItems);
        setCurrentItemPosition(0);

        // Tags the strip's current children with their child index for onClick and
        // dispatchKeyEvent. The child index equals the tab position only while the strip is
        // scrolled to its start, and only children present after 400 ms get tagged.
        mHorizontalGridView.postDelayed(() -> {
            for (int i = 0; i < mHorizontalGridView.getChildCount(); i++) {
                View child = mHorizontalGridView.getChildAt(i);
                child.setTag(R.id.index, i);
                child.setOnClickListener(MainActivity.this);
            }
        }, 400);

        // Requests the floating ad for page type 0 and queues the box-activation run once tabs
        // exist.
        pageType = 0;
        requestFloatingAd();

        handler.post(boxActivateReqRun);
    }

    /**
     * Image tab using a normal and a selected drawable; it shares id -1 with the synthetic "all"
     * tab and has a solid black background.
     */
    private TabBean getFifaTabBean() {
        TabBean bean = new TabBean();
        bean.id = -1;
        bean.imgRes = R.drawable.fifa_tab;
        bean.imgSRes = R.drawable.fifa_tab_active;
        bean.localType = "fifa";
        bean.bg = "{type:'color','color':['#000000','#000000'],'deg':'0'}";
        return bean;
    }

    /**
     * Cleared on the first page selection.
     */
    private boolean isFirstIn = true;
    private ContentViewPagerAdapter viewPagerAdapter = null;

    /**
     * Creates a new adapter for the given tabs each time and replaces the previous page listener
     * so that listeners do not pile up. The listener keeps the strip selection following the page.
     */
    private void initViewPager(List<TabBean> items) {

        viewPagerAdapter = new ContentViewPagerAdapter(getSupportFragmentManager(), frescoUtils);
        viewPagerAdapter.setData(items);
        mViewPager.setAdapter(viewPagerAdapter);
        if (onPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(onPageChangeListener);
        }
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (isFirstIn)
                    isFirstIn = false;
                // Below API 22 the image cache is cleared on every page change.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                    clearFrescoCache();
                }
                // Pages whose tab has no child in the strip right now do not move the selection,
                // because the bound is getChildCount(), not the tab count.
                if (position < 0 || position >= mHorizontalGridView.getChildCount()) {
                    return;
                }
                mHorizontalGridView.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        mViewPager.addOnPageChangeListener(onPageChangeListener);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Applies tab position's movie type and background, then shows its page; positions outside
     * tabItems are ignored. An "img" background loads src into mainBg over a dark gradient; a
     * "color" background parses the colour list and angle into mainGradient and hides mainBg. For
     * the "all" tab that means two equal dark colours at angle 0.
     */
    private void setCurrentItemPosition(int position) {

        if (mViewPager == null || tabItems == null) {
            return;
        }

        if (position < 0 || position >= tabItems.size()) {

            return;
        }
        TabBean item = tabItems.get(position);
        currTabMovieType = item.movie_type;

        if (item.bg != null && !item.bg.isEmpty()) {
            String bgJson = item.bg;
            try {
                JSONObject jsonObject = new JSONObject(bgJson);
                String type = jsonObject.optString("type");
                if (type.equals("img")) {
                    String bg = jsonObject.optString("src");
                    frescoUtils._load(mainBg, bg, 0, 0);
                    mainGradient.setBackgroundResource(R.color.black_1A1A1B);
                    mainBg.setVisibility(View.VISIBLE);
                } else if (type.equals("color")) {
                    JSONArray array = jsonObject.optJSONArray("color");
                    String deg = jsonObject.optString("deg");
                    try {
                        int[] dArray = new int[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            dArray[i] = Color.parseColor(array.optString(i));
                        }

                        // A bad colour or angle throws here and is swallowed, which leaves the
                        // previous background in place, but the page still switches below.
                        mainGradient.setColor(dArray, Integer.parseInt(deg == null ? "0" : deg));
                        mainGradient.setVisibility(View.VISIBLE);
                        mainBg.setVisibility(View.GONE);
                    } catch (Exception ignored) {
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        mViewPager.setCurrentItem(position);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Selecting a tab with the D-pad switches the page. Together with onPageSelected this keeps
     * the strip and the pager in step in both directions. oldSelectPosition records the last
     * selected tab so that side buttons can restore it.
     */
    private final OnChildViewHolderSelectedListener onChildViewHolderSelectedListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);
            if (child != null) {
                oldSelectPosition = position;
            }
            MainActivity.this.setCurrentItemPosition(position);
        }
    };

    /**
     * Tears down in this order: strip and pager listeners, image cache, database helper, dialogs,
     * receivers, the recorder service, and pending activation posts, before calling the supertype.
     */
    @Override
    protected void onDestroy() {
        if (mHorizontalGridView != null) {
            mHorizontalGridView.removeOnChildViewHolderSelectedListener(onChildViewHolderSelectedListener);
            mHorizontalGridView.removeOnItemTouchListener(simpleOnItemTouchListener);
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(onPageChangeListener);
        }

        if (frescoUtils != null) {
            frescoUtils.tryClearMemoryCache();
        }
        MySQLiteHelper.getInstance().close();
        if (modeDialog != null && modeDialog.isShowing()) {
            modeDialog.dismiss();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (mReceiverTag) {
            unregisterReceiver(networkChangeReceiver);
            mReceiverTag = false;
        }
        stopService(new Intent(this, RecorderService.class));

        if (recentlyDialog != null) {
            recentlyDialog.dismiss();
        }

        handler.removeCallbacks(boxActivateReqRun);
        super.onDestroy();
    }

    /**
     * Passes the double-up gesture to the current fragment, then returns focus to the remembered
     * tab unless the page is a CategoryFragment. The adapter must already exist.
     */
    @Override
    public void onDoubleUpClick() {
        Fragment f = viewPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem());
        if (f != null && f instanceof BaseFragment) {
            ((BaseFragment) f).onDoubleUpClick();
        }

        if (lastFocusLeaveHomeTab != null) {
            if (f != null && f instanceof CategoryFragment) {
                return;
            }
            lastFocusLeaveHomeTab.requestFocus();
        }
    }

    /**
     * Key routing for the whole screen. Until the pager and its adapter exist every key is
     * consumed and ignored. After that, the current fragment gets the first chance, then the D-pad
     * rules below, then the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mViewPager == null) {
            return true;
        }

        if (viewPagerAdapter == null) {
            return true;
        }
        Fragment fragment = viewPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem());
        if (null != fragment && fragment instanceof BaseFragment) {
            if (((BaseFragment) fragment).dispatchKeyEvent(event)) {
                return true;
            }
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            View current = this.getCurrentFocus();
            // Left and right map to the start and end focus helpers; in RTL they swap, so
            // DPAD_RIGHT calls focusStartThings.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (null != current) {
                    if (!LangManager.getInstance().isRtl()) {
                        if (focusEndThings(current)) {
                            return true;
                        }
                    } else {
                        if (focusStartThings(current)) {
                            return true;
                        }
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (null != current) {
                    if (!LangManager.getInstance().isRtl()) {
                        if (focusStartThings(current)) {
                            return true;
                        }
                    } else {
                        if (focusEndThings(current)) {
                            return true;
                        }
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                //播放按钮向上时回到分类标签
                if (current != null && current.getId() == R.id.cl_play) {
                    if (lastFocusLeaveHomeTab != null) {
                        lastFocusLeaveHomeTab.requestFocus();
                        return true;
                    }
                    if (mHorizontalGridView != null) {
                        mHorizontalGridView.getChildAt(0).requestFocus();
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down from top-bar buttons lands on a fixed tab: vip and customer go to the last
                // child, search to the third, favourites to the second and history to the first.
                // Each applies only when the strip has enough children.
                if (current != null) {
                    if (current.getId() == R.id.cl_vip || current.getId() == R.id.cl_customer) {
                        if (mHorizontalGridView != null && mHorizontalGridView.getChildCount() > 0) {
                            mHorizontalGridView.getChildAt(mHorizontalGridView.getChildCount() - 1).requestFocus();
                            return true;
                        }
                    }

                    if (current.getId() == R.id.cl_search) {
                        if (mHorizontalGridView != null && mHorizontalGridView.getChildCount() > 2) {
                            mHorizontalGridView.getChildAt(2).requestFocus();
                            return true;
                        }
                    }

                    if (current.getId() == R.id.cl_collect) {
                        if (mHorizontalGridView != null && mHorizontalGridView.getChildCount() > 1) {
                            mHorizontalGridView.getChildAt(1).requestFocus();
                            return true;
                        }
                    }

                    if (current.getId() == R.id.cl_history) {
                        if (mHorizontalGridView != null && mHorizontalGridView.getChildCount() > 0) {
                            mHorizontalGridView.getChildAt(0).requestFocus();
                            return true;
                        }
                    }
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // Back is handled on key up. On page 0 the fragment may scroll to top first. On any
            // other page focus goes to the first tab and the title is shown. Otherwise exit() runs
            // the double-press check.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
                    Fragment f = viewPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem());
                    if (f instanceof BaseMainTabPagerFragment) {
                        if (((BaseMainTabPagerFragment) f).scrollToTop()) {
                            return true;
                        }
                    }
                }

                if (mViewPager != null && mViewPager.getCurrentItem() != 0) {
                    mHorizontalGridView.getChildAt(0).requestFocus();
                    mHorizontalGridView.scrollToPosition(0);
                    onFragmentInteraction(Uri.parse("uriShowTitle"), null);
                    return true;
                }

                exit();
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                goUser();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Moves focus one step toward the end of the top bar and reports whether it handled the key.
     * Time goes to history, then favourites; trans goes to live or the first tab; live goes to the
     * first tab. From a tab while on the page before the last, focus leaves for edu, katip, live
     * or the first tab, whichever is shown first.
     */
    private boolean focusEndThings(View current) {
        if (null == current) {
            return false;
        }

        if (current.getId() == R.id.cl_time) {
            if (null != clHistory) {
                clHistory.requestFocus();
                return true;
            }
        }

        if (current.getId() == R.id.cl_history) {
            if (btnCollect != null) {
                btnCollect.requestFocus();
                return true;
            }
        }

        if (current.getId() == R.id.transBtn

        ) {
            if (qanalBtn != null && qanalBtn.isShown()) {
                qanalBtn.requestFocus();
            } else {
                mHorizontalGridView.getChildAt(0).requestFocus();
            }
            return true;
        }

        if (qanalBtn != null && qanalBtn.isShown() && current.getId() == R.id.qanalBtn

                ) {
            mHorizontalGridView.getChildAt(0).requestFocus();
            return true;
        }

        if (current.getId() == R.id.main_tab_item) {
            // With 6 pages this triggers when the current item is 4.
            if (mViewPager != null && mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 2) {

                if (eduBtn != null && eduBtn.isShown()) {
                    eduBtn.requestFocus();
                } else if (katipBtn != null && katipBtn.isShown()) {
                    katipBtn.requestFocus();
                } else if (qanalBtn != null && qanalBtn.isShown()) {
                    qanalBtn.requestFocus();
                } else {
                    mHorizontalGridView.getChildAt(0).requestFocus();
                }

                return true;
            }
            // When no further tab lies in the direction of travel and the pager is not on page 0,
            // focus wraps back to the first tab and the strip scrolls to its start.
            View next = FocusFinder.getInstance()
                    .findNextFocus((ViewGroup) getRootView(), current,
                            LangManager.getInstance().isRtl() ? View.FOCUS_LEFT : View.FOCUS_RIGHT);

            //下一个焦点不是分类标签，且分类不为0时回到第一个分类
            if ((null == next || next.getId() != R.id.main_tab_item)
                    && mViewPager != null && mViewPager.getCurrentItem() != 0) {
                mHorizontalGridView.getChildAt(0).requestFocus();
                mHorizontalGridView.scrollToPosition(0);
                return true;
            }
        }
        return false;
    }

    /**
     * Moves focus one step toward the start of the top bar and returns true when it did. The
     * right-side buttons step through trans, katip and edu, skipping hidden ones, and finally fall
     * to the tab at count-2. History goes to the time button.
     */
    private boolean focusStartThings(View current) {
        if (null == current) {
            return false;
        }

        if (current.getId() == R.id.cl_history) {
            if (null != btnTime) {
                btnTime.requestFocus();
                return true;
            }
        }

        if (current.getId() == R.id.eduBtn) {
            int pos = mViewPager.getAdapter().getCount() - 2;
            mHorizontalGridView.getChildAt(pos).requestFocus();
            mHorizontalGridView.scrollToPosition(pos);
            return true;
        }

        if (current.getId() == R.id.qanalBtn

                ) {
            if (transBtn != null && transBtn.isShown()) {
                transBtn.requestFocus();
            } else if (katipBtn != null && katipBtn.isShown()) {
                katipBtn.requestFocus();
            } else if (eduBtn != null && eduBtn.isShown()) {
                eduBtn.requestFocus();
            } else {
                int pos = mViewPager.getAdapter().getCount() - 2;
                mHorizontalGridView.getChildAt(pos).requestFocus();
                mHorizontalGridView.scrollToPosition(pos);
            }
            return true;
        }

        if (current.getId() == R.id.transBtn

                ) {
            if (katipBtn != null && katipBtn.isShown()) {
                katipBtn.requestFocus();
            } else if (eduBtn != null && eduBtn.isShown()) {
                eduBtn.requestFocus();
            } else {
                int pos = mViewPager.getAdapter().getCount() - 2;
                mHorizontalGridView.getChildAt(pos).requestFocus();
                mHorizontalGridView.scrollToPosition(pos);
            }
            return true;
        }
        if (current.getId() == R.id.katipBtn

                ) {
            if (eduBtn != null && eduBtn.isShown()) {
                eduBtn.requestFocus();
            } else {
                int pos = mViewPager.getAdapter().getCount() - 2;
                mHorizontalGridView.getChildAt(pos).requestFocus();
                mHorizontalGridView.scrollToPosition(pos);
            }
            return true;
        }


        // From a tab with no other tab on its start side, focus goes to the first shown of live,
        // trans, katip and edu. If none is shown and the current page is before count-2, it jumps
        // to the tab at count-2.
        if (current.getId() == R.id.main_tab_item) {
            View next = FocusFinder.getInstance()
                    .findNextFocus((ViewGroup) getRootView(), current,
                            LangManager.getInstance().isRtl() ? View.FOCUS_RIGHT : View.FOCUS_LEFT);
            if (null == next || next.getId() != R.id.main_tab_item) {
                //未获焦点探索下个item

                if (qanalBtn != null && qanalBtn.isShown()) {
                    qanalBtn.requestFocus();
                    return true;
                }
                if (transBtn != null && transBtn.isShown()) {
                    transBtn.requestFocus();
                    return true;
                }


                if (katipBtn != null && katipBtn.isShown()) {
                    katipBtn.requestFocus();
                    return true;
                }
                if (eduBtn != null && eduBtn.isShown()) {
                    eduBtn.requestFocus();
                    return true;
                }
                int pos = mViewPager.getAdapter().getCount() - 2;
                if (mViewPager != null && mViewPager.getCurrentItem() < pos) {
                    mHorizontalGridView.getChildAt(pos).requestFocus();
                    mHorizontalGridView.scrollToPosition(pos);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Movie type of the selected tab, passed to the history and favourites screens; it is set by
     * tab selection and by fragments.
     */
    private int currTabMovieType = 0;

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Armed by the first back press in exit() and cleared by the handler's delayed message.
     */
    private boolean isExit = false;
    /**
     * Created on the main thread during construction, so it handles its message and every posted
     * Runnable (activation runs, dialog retries and focus moves) there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x2fc9) {
                isExit = false;
            }
        }
    };

    /**
     * Back on a page other than 0 first returns to the first tab. On page 0 the first press shows
     * a toast and arms isExit for 2 seconds, and a second press within that time finishes the
     * activity.
     */
    public void exit() {
        if (mViewPager != null && mViewPager.getCurrentItem() != 0) {
            mHorizontalGridView.getChildAt(0).requestFocus();
            mHorizontalGridView.scrollToPosition(0);

            return;
        }

        if (!isExit) {
            isExit = true;
            CustomToast.makeText(this, LangManager.getString(R.string.exit_text), Toast.LENGTH_SHORT).show();
            // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
            handler.sendEmptyMessageDelayed(0x2fc9, 2000);
        } else {
            finish();
        }
    }


    @Override
    public void finish() {
        super.finish();
    }


    /**
     * Drops the remembered tab, whose view belongs to the old layout, rebuilds the screen, then
     * refreshes and rebinds the user when logged in.
     */
    @Override
    public void onRefreshLang() {
        lastFocusLeaveHomeTab = null;
        firstInit(true);
        if (!ModelUtils.getInstance().isLogin()) {
            return;
        }

        refreshUserInfo(new HttpCallback() {
            @Override
            public void onSuccess(BasePojo t) {

                if (MainActivity.this.isFinishing() || MainActivity.this.isDestroyed()) {
                    return;
                }
                refreshBindingValue();
            }
        });

    }

    @Override
    public void onRefreshPlayer() {
        firstInit(true);
    }

    @Override
    public void onRefreshUserInfo() {
        refreshBindingValue();
    }


    @Override
    public void onModeChange(ModeItem modeItem) {

    }

    /**
     * Passes the result on to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Retries voice setup once the requested permissions are granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        initVoiceRec(TAG);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Maps voice commands to screens. A tab-change command goes to a CategoryFragment alone;
     * otherwise the current fragment also gets it, and then a tab whose command_text tag matches
     * value, ignoring case, is focused. The search stops at the first child with no tag, and value
     * must be a String.
     */
    @Override
    public void onVoiceCommand(int cmdType, Object value) {
        super.onVoiceCommand(cmdType, value);

        switch (cmdType) {
            case VoiceCommand.W_CATS: {
                goCategory();
                break;
            }

            case VoiceCommand.W_RANKED:
                startActivity(new Intent(this, RankedActivity.class));
                break;

            case VoiceCommand.W_RECENTLY:
                goRecentPlay(0);
                break;

            case VoiceCommand.W_COLLECTIONS:

                goCollect(0);
                break;
            case VoiceCommand.W_TODAY:
                Intent intent = new Intent(this, CalendarActivity.class);
                // 设置任务栈id给子视图
                intent.putExtra("task_id", getTaskId());
                startActivity(intent);
                break;
            case VoiceCommand.TAB_CHANGE:
                if (viewPagerAdapter == null || mViewPager ==
                        null) {
                    break;
                }

                Fragment fragment = viewPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem());

                if (fragment instanceof CategoryFragment) {
                    ((CategoryFragment) fragment).onVoiceCommand(cmdType, value);
                    break;
                }
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onVoiceCommand(cmdType, value);
                }
                if (mHorizontalGridView == null) {
                    break;
                }

                for (int i = 0; i < mHorizontalGridView.getChildCount(); i++) {
                    View view = mHorizontalGridView.getChildAt(i);

                    if (view.getTag(R.id.command_text) == null) {
                        break;
                    }

                    if (view.getTag(R.id.command_text).toString().equalsIgnoreCase((String) value)) {

                        // Focus is posted so it moves after the current dispatch finishes.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                View child = view;
                                if (child == null) {
                                    return;
                                }
                                child.requestFocus();
                            }
                        });
                        break;
                    }
                }
                break;
            default:

                break;
        }
    }

    /**
     * History focus opens the recent-play popup for logged-in users. Focus on edu, katip, live or
     * trans shows the last page, and losing it restores oldSelectPosition: with 7 pages, focusing
     * edu shows page 6 and leaving returns to the last selected tab.
     */
    @Override
    @OnFocusChange(R.id.cl_history)
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {

            case R.id.cl_history:
                if (!ModelUtils.getInstance().isLogin()) {

                    return;
                }
                if (hasFocus) {
                    showRecentlyPopup();
                }
                break;

            case R.id.eduBtn:
            case R.id.katipBtn:
            case R.id.qanalBtn:
            case R.id.transBtn: {
                if (mViewPager == null
                        || mViewPager.getAdapter() == null) {
                    return;
                }

                if (mViewPager
                        .getAdapter()
                        .getCount() == 0) {
                    return;
                }
                int pos = oldSelectPosition;
                if (hasFocus) {
                    pos = mViewPager
                            .getAdapter()
                            .getCount() - 1;
                }

                if (pos < 0 || pos > mViewPager
                        .getAdapter()
                        .getCount()) {
                    return;
                }

                mViewPager.setCurrentItem(pos);
                break;
            }
        }
    }

    /**
     * Created on the first history focus, reused afterwards, and dismissed in onDestroy.
     */
    private MyRecentlyDialog recentlyDialog;

    /**
     * Does nothing while the popup is already showing.
     */
    private void showRecentlyPopup() {
        if (recentlyDialog != null && recentlyDialog.isShowing()) {
            return;
        }
        if (recentlyDialog == null) {
            recentlyDialog = new MyRecentlyDialog(this);
        }
        recentlyDialog.show();
    }

    /**
     * Full-screen, transparent, dimmed popup listing recent plays. It requests data on
     * construction and on each show, but replies are used only while it is showing. Left and right
     * close it and then hand focus to the activity's start and end helpers after 200 ms, with the
     * directions swapped in RTL.
     */
    class MyRecentlyDialog extends AppCompatDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
        private TvRecyclerView recyclerView;
        private ProgressBar progressBar;

        /**
         * Network failures retry while the count is at most 4, so there are five retries one
         * second apart and the sixth failure dismisses. Dismissing resets the count.
         */
        private int retryCount = 0;

        public MyRecentlyDialog(@NonNull Context context) {
            super(context);
            setContentView(R.layout.popup_window_recently);
            ButterKnife.bind(this);

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);

            getWindow().setBackgroundDrawableResource(R.color.transparent);
            getWindow().setDimAmount(0.6f);

            if (App.getInstance().isLowSdk()) {
                View view = findViewById(R.id.arrow_iv);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = AutoSizeUtils.dp2px(context, 30);
                layoutParams.height = layoutParams.width;
                view.setLayoutParams(layoutParams);

                findViewById(R.id.startLayout).setMinimumWidth(AutoSizeUtils.dp2px(context, 156));

            }

            recyclerView = findViewById(R.id.recyclerview);
            progressBar = findViewById(R.id.loading);
            recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
            recyclerView.setMyOnKeyListener(new OnMyKeyListener() {

                @Override
                public boolean onKey(int keyCode, boolean onlyControl) {
                    // Up at the top of the list, reported by onlyControl, closes the popup.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && onlyControl) {
                        dismiss();
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onKey(int keyCode, KeyEvent event) {
                    return false;
                }

            });
            req();

            setOnDismissListener(this);
            setOnShowListener(this);
        }

        /**
         * Asks for page 1 of recent plays with type -1, showing the spinner until the reply
         * arrives.
         */
        private void req() {
            recyclerView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            Map<String, Object> params = new HashMap<>();
            params.put("page", 1);
            params.put("type", -1);

            MainActivity.this.postRequest("tvapi/UserMovieControl/recentListMoreV2", params, new HttpCallback() {
                @Override
                public void onSuccess(BasePojo response) {
                    if( getContext() == null) {
                        return;
                    }
                    if(!isShowing()) {
                        return;
                    }
                    // Only code 1 is handled. Any other code leaves the spinner showing, while
                    // unparsable data, an empty list or a Gson error dismiss the popup.
                    if (response.code == 1) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response.data.toString());
                            MyLogger.printJson(obj.toString());
                        } catch (JSONException ignored) {
                            ignored.printStackTrace();
                        }
                        if (obj == null) {
                            try {
                                dismiss();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            return;
                        }
                        JSONArray array = obj.optJSONArray("data");

                        if (array != null) {
                            Gson gson = new Gson();
                            try {
                                List<DataBean> listBean = gson.fromJson(array.toString(),
                                        new TypeToken<List<DataBean>>() {
                                        }.getType());

                                if (null == listBean || listBean.isEmpty()) {
                                    try {
                                        dismiss();
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                    return;
                                }
                                MyRecentlyDialog.this.progressBar.setVisibility(View.GONE);
                                MyRecentlyDialog.this.recyclerView.setVisibility(View.VISIBLE);
                                MyRecentlyDialog.this.recyclerView.setAdapter(new MyAdapter(listBean, frescoUtils, MainActivity.this));
                                // After 500 ms the first row takes focus, provided the list has
                                // children by then.
                                handler.postDelayed(() -> {
                                    if(getContext() == null) {
                                        return;
                                    }
                                    if (recyclerView == null || recyclerView.getChildCount() == 0) {
                                        return;
                                    }

                                    recyclerView.getChildAt(0).requestFocus();

                                }, 500);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                try {
                                    dismiss();
                                } catch (Exception ex) {
                                    exception.printStackTrace();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (retryCount > 4) {
                        try {
                            dismiss();
                        } catch (Exception exception) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    retryCount++;
                    handler.postDelayed(() -> req(), 1000);
                }

                @Override
                public void onComplete() {
                }
            });
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            retryCount = 0;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            req();
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    dismiss();

                    // The delay gives the dialog time to close before the activity's focus helpers
                    // run on its current focus.
                    handler.postDelayed(() -> {
                        if (MainActivity.this.isFinishing() || MainActivity.this.isDestroyed()) {
                            return;
                        }
                        View current = MainActivity.this.getCurrentFocus();
                        if (!LangManager.getInstance().isRtl()) {
                            MainActivity.this.focusStartThings(current);
                        } else {
                            MainActivity.this.focusEndThings(current);
                        }
                    }, 200);
                    return true;

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    dismiss();

                    handler.postDelayed(() -> {
                        if (MainActivity.this.isFinishing() || MainActivity.this.isDestroyed()) {
                            return;
                        }
                        View current = MainActivity.this.getCurrentFocus();
                        if (!LangManager.getInstance().isRtl()) {
                            MainActivity.this.focusEndThings(current);
                        } else {
                            MainActivity.this.focusStartThings(current);
                        }
                    }, 200);
                    return true;
                }
            }
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Binds recent-play items and opens playback on click. The click is ignored when there is no
     * user, or when a user that is not temporary has no mobile number. Short films open the
     * short-video player.
     */
    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> implements View.OnClickListener {

        private List<DataBean> dataBeanList;
        private FrescoUtils frescoUtils;
        private BaseActivity baseActivity;

        public MyAdapter(List<DataBean> dataBeanList, FrescoUtils frescoUtils, BaseActivity baseActivity) {
            this.dataBeanList = dataBeanList;
            this.frescoUtils = frescoUtils;
            this.baseActivity = baseActivity;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyViewHolder(LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.list_item_recently_4_popup, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            DataBean dataBean = dataBeanList.get(position);
            if (App.getInstance().isLowSdk()) {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.width = AutoSizeUtils.dp2px(MainActivity.this, 136);
                layoutParams.height = AutoSizeUtils.dp2px(MainActivity.this, 82);
                holder.itemView.setLayoutParams(layoutParams);
                holder.nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(MainActivity.this, 13));

            }
            holder.imgDv.setSmallLabelSize(true);
            // Prefers the horizontal poster and falls back to the vertical one; the width hint is
            // one fifth of the device width and the labels are drawn on the image.
            frescoUtils._load(holder.imgDv, dataBean.h_pos != null ? dataBean.h_pos : dataBean.v_pos,
                    0, DeviceInfoUtils.getDeviceWidth(baseActivity) / 5, dataBean.labels);
            holder.itemView.setTag(R.id.index, position);
            holder.itemView.setTag(R.id.value, dataBean);
            // Every row gets the same id, so the index and value tags are what tell rows apart.
            holder.itemView.setId(R.id.list_item);
            holder.itemView.setOnClickListener(this);

            ((SimpleDraweeView) holder.imgDv.findViewById(R.id.cimg)).setAspectRatio(1.67f);

            if (holder.nameTv != null) {
                holder.nameTv.setText(dataBean.name);
                holder.nameTv.setMarqueeText(true);
            }
        }

        @Override
        public void onClick(View v) {

            if (v.getTag(R.id.value) == null) {
                return;
            }
            DataBean dataBean = (DataBean) v.getTag(R.id.value);
            UserModel user = ModelUtils.getInstance().getUser();
            if (user == null) {
                return;
            }

            if (user.is_temporary != 1 && TextUtils.isEmpty(user.mobile)) {
                return;
            }


            Intent intent = new Intent(MainActivity.this, PlayActivity.class);
            if (dataBean.isShortFilm()) {
                intent = new Intent(MainActivity.this, ShortPlayActivityKt.class);
            }
            intent.putExtra("id", dataBean.movie_id);
            intent.putExtra("need_request", true);
            // Passes this task's id so the player can refer back to it.
            intent.putExtra("task_id", getTaskId());
            intent.putExtra("fromHistoryDirect", true);
            startActivity(intent);
        }

        @Override
        public int getItemCount() {
            return dataBeanList == null ? 0 : dataBeanList.size();
        }
    }

    /**
     * Holds the title and poster views of one recent-play row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private UIText2 nameTv;
        private SimpleDraweeViewWithLabel imgDv;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.tv);
            imgDv = itemView.findViewById(R.id.img);
        }
    }

    final void activateBox() {
    }

    private void activateBoxInCount() {
    }

    /**
     * On each connectivity broadcast it sets the network icon (Wi-Fi, Ethernet, or unchanged for
     * other types) and reloads the current page unless that page is a CategoryFragment. It also
     * queues the activation run for at most three connects, counted across launches: stored counts
     * 0, 1 and 2 post it and become 1, 2 and 3, and after that it returns.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if (isConnected) {
                int type = activeNetwork.getType();

                if (type != ConnectivityManager.TYPE_WIFI) {
                    if (type == ConnectivityManager.TYPE_ETHERNET) {
                        mClIvNetwork.setImageResource(R.drawable.ic_ethernet);
                    }
                } else {
                    mClIvNetwork.setImageResource(R.drawable.ic_wifi);
                }

                if (viewPagerAdapter != null && mViewPager != null) {
                    Fragment fragment = viewPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem());
                    if (fragment != null && fragment instanceof BaseLazyLoadFragment) {
                        if (!(fragment instanceof CategoryFragment)) {
                            ((BaseLazyLoadFragment) fragment).fetchData();
                        }
                    }
                }

                try {
                    int reportCount = SPUtils.getInt(MainActivity.this, "app_config", "box_activate_retry_on_connect_count", 0);
                    if (reportCount < 3) {
                        SPUtils.saveInt(MainActivity.this, "app_config", "box_activate_retry_on_connect_count", reportCount + 1);
                    } else {
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                handler.post(boxActivateReqRun);
            } else {
                // With no active connection only the icon changes to the no-Wi-Fi image.
                mClIvNetwork.setImageResource(R.drawable.ic_no_wifi);
            }

        }
    }

    /**
     * Removes queued copies of itself, so repeated posts collapse into one run, then schedules
     * activateBoxInCount 400 ms later unless the activity is finishing or destroyed.
     */
    private Runnable boxActivateReqRun = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            if (isFinishing() || isDestroyed()) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    activateBoxInCount();
                }
            }, 400);
        }
    };
    /**
     * Last tab position selected in the strip; used to restore the page when a right-side button
     * loses focus.
     */
    int oldSelectPosition = 0;

    private void checkUSBExists() {
    }

    /**
     * Lists storage volumes through the hidden getVolumes method. On the first mounted, readable,
     * public USB volume it shows the USB button on the main thread; it never hides it.
     */
    private class CheckUSBTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            StorageManager storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);

            try {
                List<VolumeInfo> volumes = (List<VolumeInfo>) storageManager.getClass().getDeclaredMethod("getVolumes").invoke(storageManager);
                for (int i = 0; i < volumes.size(); i++) {
                    if (volumes.get(i).isMountedReadable() && (volumes.get(i).getType() == VolumeInfo.TYPE_PUBLIC && volumes.get(i).getDisk().isUsb())) {
                        handler.post(() -> {
                            if (clUSB == null) {
                                return;
                            }
                            clUSB.setVisibility(View.VISIBLE);
                        });
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
