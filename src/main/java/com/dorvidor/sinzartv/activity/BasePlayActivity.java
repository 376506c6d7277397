/*
 * Runs a video playback screen. On create it checks login, reads intent extras and builds a
 * StandardVideoController bound to the player view, then loads the movie detail, variant info and
 * episode list over HTTP and hands the episodes to selectListView. Episode hooks (onPlaySet,
 * onPlayReady) fetch subtitles, danmaku, ads and the server source-error status.
 * onPlayStateChanged schedules recent-play reports, a fatigue timer and remote-control state
 * reports, all on one shared main-thread handler. Lifecycle methods save and restore SurfaceView
 * playback across stop and start, and payment, VIP and ticket dialogs pause the video and decide
 * on dismissal whether to resume or finish.
 */
package com.dorvidor.sinzartv.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.raltezo.subtitle.model.SubtitleInfo;
import com.dorvidor.bean.AppConfig;
import com.dorvidor.bean.Danmu;
import com.dorvidor.bean.PlayingViewEntity;
import com.dorvidor.bean.UserModel;
import com.dorvidor.event.EventMessage;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.AppKt;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.config.AppConfigUtils;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.dialog.BaseMovieTicketDialog;
import com.dorvidor.sinzartv.dialog.MovieTicketDialog;
import com.dorvidor.sinzartv.dialog.ThirdPartyTicketDialog;
import com.dorvidor.sinzartv.dialog.TicketCheckDialog;
import com.dorvidor.sinzartv.dialog.VipPackagePayDialog;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.player.VideoInstanceManager;
import com.dorvidor.sinzartv.remotecontrol.PlayerStateReporter;
import com.dorvidor.sinzartv.remotecontrol.RemoteControlSystem;
import com.dorvidor.sinzartv.utils.DataClearManager;
import com.dorvidor.sinzartv.utils.GsonUtils;
import com.dorvidor.sinzartv.utils.JSONExtKt;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.utils.PayResultBox;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.sinzartv.virtualdpad.VirtualDpadController;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.NewToast;
import com.dorvidor.widget.ProgressDialog;
import com.dorvidor.widget.dialog.AssErrorDialog;
import com.dorvidor.widget.dialog.ServerErrorDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videocontroller.EpisodeTagHelper;
import xyz.doikki.videocontroller.INeedPlayPreviewListener;
import xyz.doikki.videocontroller.PlayActivityImpl;
import xyz.doikki.videocontroller.PlayActivityListener;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.StandardVideoController.RecentPlayingAction;
import xyz.doikki.videocontroller.component.AdVideoView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.RequireVipView;
import xyz.doikki.videocontroller.component.SelectListView;
import xyz.doikki.videocontroller.component.SubtitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videocontroller.component.model.AdModel;
import xyz.doikki.videocontroller.component.model.Variant;
import xyz.doikki.videocontroller.component.news.SelectViewLayer;
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.PlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Abstract base for play screens. It implements the listener interfaces through which the
 * controller, error views, dialogs and VideoInstanceManager call back into it, and subclasses
 * supply findVideoView and isSelectedViewShown.
 */
public abstract class BasePlayActivity extends BasePlayActivityKt implements INeedPlayPreviewListener,
        ServerErrorDialog.OnTsErrorDialogBtnClickListener, ErrorView.OnTsErrorListener, View.OnClickListener, BaseActivity.OnRefreshUrlInfoInfoListener, PlayActivityListener,
        VideoView.OnStateChangeListener, StandardVideoController.OnVideoProgressChangeListener,
        StandardVideoController.RecentReqListener, SelectListView.OnPlayReadyListener, BaseActivity.OnRefreshUserInfoListener, PlayActivityImpl, INeedLoginActivity,
        VideoInstanceManager.VideoInstanceHolder {
    /**
     * onActivityResult treats this request code as a return from a payment screen: RESULT_OK
     * forces a user refresh and brings the task to front, and any other result with zero vip_day
     * triggers a plain refresh.
     */
    protected final static int REQUEST_CODE_PAY = 500;
    private static final String TAG = BasePlayActivity.class.getSimpleName();
    protected SubtitleView subtitleView;
    /**
     * Read in onCreate from the "user_config" preferences, with AppConfig's default when the key
     * is absent.
     */
    protected Boolean playPageMode = true;
    protected int commentsCount = 0;
    protected boolean commentEnable = true;

    /**
     * Candidate pre-roll ads. addAdVideoView removes ineligible entries from this list while it
     * picks one at random, so the list shrinks across calls.
     */
    protected ArrayList<AdModel> adModels;
    protected AdVideoView adVideoView;

    protected String filingNo;
    /**
     * Taken from the "task_id" extra. In finish, a positive value that differs from this
     * activity's own task is moved to the front.
     */
    protected int taskId = 0;
    protected VodControlView mVodControlView;
    protected SelectListView selectListView;
    protected SelectViewLayer selectViewLayer;
    protected VirtualDpadController virtualDpadController;
    protected AppConfig appConfig;
    protected UserModel userModel;
    private AssErrorDialog assErrorDialog;
    protected VipPackagePayDialog currentVipPackagePayDialog;
    private View lastFocusView;
    private boolean isPlayActivityResumed;
    /**
     * Set just before requestRefreshUserInfo dismisses the VIP dialog, so that dialog's dismiss
     * listener clears it and returns without resuming playback or finishing.
     */
    private boolean dismissingVipPackageAfterSuccessfulRefresh;
    /**
     * Armed when the user leaves for payment from the end of playback. The next onResume finishes
     * the screen unless PayResultBox reports a success, or onActivityResult saw RESULT_OK, either
     * of which clears the flag first.
     */
    private boolean pendingFinishIfUnpaidPayReturn = false;


    protected int maxSet = 0;
    protected boolean fromHistoryDirect = false;
    protected List<Danmu> danmuList;
    /**
     * Response of the showErrorMessage check made in onPlayReady. onTsError reads "status" and
     * "enabled" from it, and a null value means no check has succeeded, so a playback error just
     * finishes the screen.
     */
    protected JSONObject showTsErrorJSONObject;
    protected ServerErrorDialog serverErrorDialog;
    protected PlayingViewEntity viewEntity = new PlayingViewEntity();
    protected ProgressDialog loadingDialog;
    protected String baseReqUrl;
    protected int movieType = 0;
    protected boolean forceSet = false;
    protected ActivityResultLauncher<Intent> playPreviewActivityResultLauncher;
    protected VoiceReceiver voiceReceiver;
    protected BaseMovieTicketDialog currentTicketDialog;
    /**
     * Flag for double-press exit. The first exit() sets it and schedules message 12233 for 2000 ms
     * later, and SafeHandler clears the flag on that message. A second press inside the window
     * finishes the screen.
     */
    boolean isExit = false;
    /**
     * Main-looper handler that carries every timer in this class: report runnables, fatigue timer,
     * focus restore, exit reset and remote sampling. onDestroy removes all of its callbacks and
     * messages.
     */
    protected Handler handler = new SafeHandler(this);
    private HDMIStateReceiver hdmiStateReceiver;

    //每2秒定期采样上报播放状态给遥控端
    private static final long REMOTE_STATE_INTERVAL_MS = 2000L;
    /**
     * Re-posts itself every REMOTE_STATE_INTERVAL_MS whether or not a session is active. Any
     * exception is swallowed inside the try, so the re-post always runs until
     * stopRemoteStateSampling removes it.
     */
    private final Runnable remoteStateSampler = new Runnable() {
        @Override
        public void run() {
            try {
                if (RemoteControlSystem.isSessionActive() && mVideoView != null) {
                    int state = mVideoView.getCurrentPlayState();
                    reportPlayerStateToRemote(state, null, null);
                }
            } catch (Throwable ignored) {
            }
            handler.postDelayed(this, REMOTE_STATE_INTERVAL_MS);
        }
    };
    /**
     * Last duration and position in ms pushed by the controller through setProgress. The Playing,
     * Stop and End reports use these instead of querying the player.
     */
    private long mDuration = 0;
    private long mPosition = 0;
    /**
     * Snapshot of the controller's set data taken when the player reached PREPARED. sendRecentReq
     * reports only while its index still equals the controller's current set index.
     */
    private JSONObject mSetData = new JSONObject();
    /**
     * First posted 10 s after PLAYING, then it repeats every recentReqInterval. It stops once the
     * activity is finishing or the player view is gone, and it is cancelled on pause, stop and
     * end.
     */
    private Runnable recentPlayingReqRun = new Runnable() {
        @Override
        public void run() {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (mVideoView == null) {
                return;
            }
            sendRecentReq(
                    StandardVideoController.RecentPlayingAction.Playing.ordinal(),
                    mDuration,
                    mPosition
            );
            handler.postDelayed(this, recentReqInterval);
        }
    };
    /**
     * One-shot report posted 200 ms after PAUSED. It rewinds the reported position by one second
     * and clamps at zero, so a pause at 500 ms reports 0 and a pause at 90000 ms reports 89000.
     */
    private Runnable recentPausedReqRun = new Runnable() {
        @Override
        public void run() {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (mVideoView == null) {
                return;
            }
            sendRecentReq(
                    RecentPlayingAction.Pause.ordinal(),
                    mVideoView.getDuration(),
                    Math.max(mVideoView.getCurrentPosition() - 1000, 0));
        }
    };
    private Dialog tiredDialog;
    private TiredRun tiredRun;
    /**
     * Delay between periodic Playing reports in ms. The default is 60000, and it is replaced by
     * the server's "interval" seconds times 1000 when a Start report succeeds.
     */
    private int recentReqInterval = 60 * 1000;

    /**
     * True only while the last state delivered to onPlayStateChanged was PREPARED, because that
     * method resets it on each state. requestDanmu adds danmaku at once only when this is true.
     */
    private boolean isVideoPrepared = false;
    /**
     * Recorded in onPause as whether the main video was playing. onResume resumes playback only
     * when this is true and no payment dialog or pay-required view is up.
     */
    private boolean isVideoCanResume = false;

    //在SurfaceView模式下，保存播放状态以便在Activity重启时恢复
    private boolean wasPlayingBeforeStop = false;
    /**
     * Position in ms to replay from after a SurfaceView stop. It falls back to mPosition when the
     * player reports zero or less.
     */
    private long playPositionBeforeStop = 0;
    /**
     * Marks that a SurfaceView restore is pending. onStart handles it on Lollipop and above, and
     * the legacy restore path handles it below Lollipop; both clear it so the restore runs once.
     */
    private boolean needRestoreVideo = false;
    /**
     * Set when a legacy surface restore has to replay the video only to reattach it.
     * onPlayStateChanged consumes it on the next PLAYING or ERROR state, pauses if needed and
     * undoes the temporary mute.
     */
    private boolean pauseAfterLegacySurfaceRestore = false;
    private boolean keepPausedAfterLegacySurfaceRestore = false;
    private boolean wasMutedBeforeLegacySurfaceRestore = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sendStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login, the login flow gets a callback that restarts this screen with the same
        // intent, and this instance finishes at once, so nothing below runs for a logged-out user.
        if (!ModelUtils.getInstance().isLogin()) {
            goLogin(() -> {
                startActivity(getIntent());
            });
            finish();
            return;
        }

        appConfig = getAppConfig();
        playPageMode = SPUtils.getBoolean(this, "user_config", "play_page_mode", appConfig.DEFAULT_PLAY_PAGE_MODE);
        // Registered in onCreate so the launcher exists before the activity starts, which the
        // activity result API requires. A result with no data finishes the screen; otherwise the
        // original intent that was wrapped under "data" goes back through firstInit.
        playPreviewActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    Intent data = result.getData();
                    if (data == null) {
                        finish();
                        return;
                    }
                    onActivityResultFromPlayPreview((Intent) data.getParcelableExtra("data"));
                });
    }

    private void onActivityResultFromPlayPreview(Intent intent) {
        firstInit(intent, false);
    }

    /**
     * Entry point for a play request. It binds the view, records the task, pushes the movie id,
     * seeds currSetData from the extras, builds the player and loads the detail. A null intent or,
     * in PlayActivity, a missing or non-positive id finishes the screen.
     */
    protected void firstInit(Intent intent, boolean restart) {
        if (intent == null) {
            finish();
            return;
        }
        findVideoView();
        taskId = intent.getIntExtra("task_id", 0);
        if (this instanceof PlayActivity) {
            int inputId = intent.getIntExtra("id", 0);
            if (inputId <= 0) {
                finish();
                return;
            }
            // id works as a stack of visited movies: getLast is the current one, and playFromId
            // pushes more, so a size of 1 means this is the first load.
            id.add(inputId);
        }
        forceSet = intent.getBooleanExtra("force_set", false);
        fromHistoryDirect = intent.getBooleanExtra("fromHistoryDirect", false);


        int inputIndex = intent.getIntExtra("set_index", 1);
        int inputVariant = intent.getIntExtra("variant", 1);
        // A requested set above 1 is forced, which stops refreshDataInPlay from replacing it with
        // the server's recent_play set.
        if (intent.getIntExtra("set_index", 1) > 1) {
            forceSet = true;
        }
        try {
            currSetData.put("index", inputIndex);
            currSetData.put("name", String.valueOf(inputIndex));
            currSetData.put("variant", inputVariant);
        } catch (Exception ignored) {
        }
        initPlayer();
        setUserInfo();
        // Passes true only for the first movie, which enables the loading dialog and the _initPlay
        // hook.
        requestData(id.size() == 1);
    }

    @Override
    public void onNeedPlayPreview(boolean bk_f_user) {
        try {
            onVideoDestroy(false);
            updateLocale(this, LangManager.getInstance().isUg() ? "ug" : "");
            Intent intent = new Intent(this, PlayPreviewActivity.class);
            intent.putExtra("data", getIntent());
            intent.putExtra("bk_f_user", bk_f_user);
            playPreviewActivityResultLauncher.launch(intent);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * Builds a fresh controller each time, so playFromId can call it again for another movie.
     * Other registered player holders are released first, and the old controller's components are
     * removed before it is replaced. It does nothing until findVideoView has set mVideoView.
     */
    protected void initPlayer() {
        if (mVideoView == null) {
            return;
        }
        //确保VideoInstanceManager已注册当前Activity，并释放其他播放器实例
        VideoInstanceManager.releaseAllExcept(this, getVideoHolderName() + " initPlayer");
        VideoInstanceManager.register(this);
        if (standardVideoController != null) {
            standardVideoController.removeAllControlComponent();
            standardVideoController = null;
        }
        standardVideoController = new StandardVideoController(this);
        standardVideoController.setVideoId(id.getLast());
        standardVideoController.setOnBuyTicketListener(this::onPreviewTipsOk);
        standardVideoController.setOnGeneralVipClickListener(v -> {
            showVipPackagePayDialog();
        });
        standardVideoController.setOnTicketCheckListener(this::showTicketCheckDialog);
        standardVideoController.setOnVideoProgressChangeListener(this);
        standardVideoController.setRecentReqListener(this);
        standardVideoController.setOnPlayListener(this);
        standardVideoController.setVideoView(mVideoView);
        //监听播放状态变化
        mVideoView.setOnStateChangeListener(this);
        //监听Surface创建，当Surface重新创建且需要恢复播放时，立即执行replay
        mVideoView.setOnSurfaceViewCreatedListener(() -> {
            // Below Lollipop the SurfaceView is destroyed while stopped; this listener and
            // onResume both try the restore, and whichever finds the surface ready performs it.
            restoreVideoAfterLegacySurfaceRecreation();
        });
        mVideoView.setVideoController(standardVideoController);

        if (virtualDpadController == null) {
            virtualDpadController = new VirtualDpadController();
        }
        virtualDpadController.attach(this);

    }

    /**
     * Applies the extras built by refreshDataInPlay (or given by the caller) to the controller. It
     * then fetches variant info and, through its callback, the episode list, and selects the
     * episode matching currSetData.
     */
    protected void initPlay(Intent intent) {
        if (standardVideoController == null) {
            finish();
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }

        String intro = getIntroUrl(Constants.getUrl(this, intent.getStringExtra("intro")));
        Serializable videoAd = intent.getSerializableExtra("video_ad");
        // The ad extra may arrive as any Serializable List; a non-ArrayList is copied into an
        // ArrayList, and any other type leaves adModels as it was.
        if (videoAd instanceof ArrayList) {
            adModels = (ArrayList<AdModel>) videoAd;
        } else if (videoAd instanceof List) {
            adModels = new ArrayList<>((List<AdModel>) videoAd);
        }
        downloadAd(adModels);
        standardVideoController.setIntro(intro);
        standardVideoController.setTotalPrice(intent.getStringExtra("price"));
        standardVideoController.setTotalVipPrice(intent.getStringExtra("vip_price"));
        standardVideoController.setHasSubbed(intent.getBooleanExtra("has_subbed", false));
        standardVideoController.setInToplam(intent.getBooleanExtra("is_in_toplam", false));
        standardVideoController.setNextMovieId(intent.getIntExtra("next_movie_id", 0));
        standardVideoController.setPrevMovieId(intent.getIntExtra("prev_movie_id", 0));
        standardVideoController.setPlayTime(intent.getIntExtra("play_time", 5 * 60));
        this.movieType = intent.getIntExtra("movie_type", 0);
        standardVideoController.setMovieType(movieType);

        movieTitle = intent.getStringExtra("title");
        movieDetail = intent.getStringExtra("detail");
        movieTags = intent.getStringExtra("cat_infos");
        hPos = intent.getStringExtra("h_pos");
        vPos = intent.getStringExtra("v_pos");
        filingNo = intent.getStringExtra("filing_no");
        standardVideoController.setFilingNo(filingNo);
        maxSet = intent.getIntExtra("max_set", 1);
        standardVideoController.setMaxSet(maxSet);

        // last play position (seconds) of the current set
        long lastSetPosInitPos = intent.getLongExtra("cur_sec_" + currSetData.optInt("index", 1), 0);
        // Starts three seconds early for context, with the value converted to ms and clamped at
        // zero: 120 s gives 117000 ms, and 2 s gives 0.
        selectListView.setLastPlayPosition(Math.max(lastSetPosInitPos - 3, 0) * 1000);
        standardVideoController.setInitPlayPosition(Math.max(lastSetPosInitPos - 3, 0) * 1000);

        boolean replay = intent.getBooleanExtra("replay", false);
        if (StringUtils.isNotEmpty(movieTitle)) {
            viewEntity.setLabel(movieTitle);
        }
        selectListView.setLastSetData(currSetData);
        int inputVariant = currSetData.optInt("variant");

        // Chained so the episode list is requested only after variant info succeeds and supplies
        // its mod value; a failed variant parse never calls back, so no list is loaded.
        getVariantInfo(inputVariant, v -> getSetList(inputVariant, replay, v.getMod(), relatedSets -> {
            if (relatedSets != null) {
                JSONObject relatedSetJSON = getRelatedSetData(currSetData, relatedSets);
                if (relatedSetJSON != null) {
                    selectListView.setLastSetData(relatedSetJSON);
                }
            }
        }));
    }

    /**
     * Requests every episode of a variant (limit 10000). A non-empty list gets its tags injected,
     * goes to the callback and then to initSetList. An empty list shows a toast and finishes. A
     * parse failure falls through to a null callback and a null list. A non-success code finishes
     * only when a message is present.
     */
    private void getSetList(int variantId, boolean replay, int mod, SetListCallback callback) {

        String reqUrl = "/api/NewMovieController/getEpisodeList?id=" + id.getLast() + "&variant=" + variantId + "&start_index=1&limit=10000";
        getRequest(reqUrl, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (pojo.code == 1) {
                    JSONObject responseJSON = null;
                    try {
                        String webData = pojo.data.toString();
                        responseJSON = new JSONObject(webData);
                    } catch (JSONException ignored) {
                    }
                    if (responseJSON != null) {
                        try {
                            JSONArray results = responseJSON.optJSONArray("list");
                            if (results != null && results.length() >= 1) {
                                EpisodeTagHelper.injectEpisodeTags(results, responseJSON.optJSONArray("tag_list"));
                                //set kisim array into selectListView
                                JSONArray sets = results;
                                if (callback != null) {
                                    callback.callback(sets);
                                }
                                initSetList(sets, replay, variantId, mod);
                                return;
                            } else {
                                CustomToast.makeText(BasePlayActivity.this, R.string.data_not_found, Toast.LENGTH_LONG).show();
                                finish();
                                return;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (callback != null) {
                        callback.callback(null);
                    }
                    initSetList(null, replay, currSetData.optInt("variant", 0), mod);
                } else {
                    if (pojo.msg != null) {
                        CustomToast.makeText(BasePlayActivity.this, pojo.msg, Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            }
        });

    }

    /**
     * Parses the variant JSON into a Variant, stamps in the movie and variant ids, and pushes
     * comment settings, resume position, max set, subtitle type and prices into the controller. It
     * then calls onGetVariantInfo and the callback. Any parse exception is swallowed, so neither
     * of these runs.
     */
    private void getVariantInfo(int variantId, VariantInfoCallback callback) {
        String reqUrl = "/api/NewMovieController/getVariantInfo?id=" + id.getLast() + "&variant=" + variantId;
        getRequest(reqUrl, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (pojo.code == 1) {
                    try {
                        String resultString = pojo.data.toString();
                        MyLogger.printJson(resultString);
                        Gson gson = new GsonBuilder().create();
                        Variant variant = gson.fromJson(resultString, new TypeToken<Variant>() {
                        }.getType());
                        if (variant != null) {
                            variant.setMovieId(id.getLast());
                            variant.setId(variantId);

                            if (variant.getCommit() != null) {
                                commentsCount = variant.getCommit().getCount();
                                commentEnable = variant.getCommit().getEnable();
                            }

                            if (variant.getRecentPlay() == null) {
                                selectListView.setLastPlayPosition(0);
                                standardVideoController.setInitPlayPosition(0);

                            } else {
                                // cur_sec is in seconds; the resume point is three seconds earlier
                                // in ms, clamped at zero: 95 s gives 92000 ms.
                                long lastPlayPos = variant.getRecentPlay().getCurSec() * 1000L;
                                selectListView.setLastPlayPosition(Math.max(0, lastPlayPos - 3000));
                                standardVideoController.setInitPlayPosition(Math.max(0, lastPlayPos - 3000));
                            }
                            if (variant.getSetConf() != null) {
                                maxSet = variant.getSetConf().getMaxSet();
                                standardVideoController.setMaxSet(maxSet);
                            }

                            if (selectViewLayer != null) {
                                selectViewLayer.setCurVariantInfo(variant);
                            }
                            // A sub type of 1 enables the subtitle option and 2 marks the variant
                            // as subbed; any other value clears both.
                            standardVideoController.setHasSubTitle(variant.getSubType() == 1);
                            standardVideoController.setHasSubbed(variant.getSubType() == 2);

                            try {
                                // Price info may be absent, and the resulting exception is
                                // swallowed so the earlier prices stay.
                                standardVideoController.setTotalPrice(variant.getPriceInfo().getTotalPrice());
                                standardVideoController.setTotalVipPrice(variant.getPriceInfo().getVipTotalPrice());
                            } catch (Exception ignored) {
                            }
                            onGetVariantInfo(variant);
                            if (callback != null) {
                                callback.callback(variant);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    if (pojo.msg != null) {
                        CustomToast.makeText(BasePlayActivity.this, pojo.msg, Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void playNextVariant(int variantId, JSONObject finishedSetData, long lastPlayPosition) {
        super.playNextVariant(variantId, finishedSetData, lastPlayPosition);
        if (variantId <= 0) return;
        getVariantInfo(variantId, v -> getSetList(variantId, true, v.getMod(), relatedSets -> {
            if (relatedSets == null) return;
            JSONObject relatedSetJSON = getRelatedSetData(finishedSetData, relatedSets);
            if (relatedSetJSON == null && relatedSets.length() > 0) {
                relatedSetJSON = relatedSets.optJSONObject(0);
                selectListView.setLastSetData(relatedSetJSON);
            } else if (relatedSetJSON != null) {
                selectListView.setLastSetData(relatedSetJSON);
            }
        }));
    }

    /**
     * Stores the episode array in viewEntity and hands it to the controller, then lets
     * selectListView build its episode children. The select layer and the VOD control layer are
     * told the data is ready. A null array is passed through as is.
     */
    protected void initSetList(JSONArray kisimArr, boolean replayCurrent, int variantId, int mod) {
        if (standardVideoController == null) {
            return;
        }

        viewEntity.setKisimArr(kisimArr);
        standardVideoController.setViewEntity(viewEntity);
        standardVideoController.setLastVariantId(variantId);
        selectListView.initKisimChildView(
                replayCurrent,
                mod);
        if (selectViewLayer != null) {
            selectViewLayer.onKisimDataReady();
        }
        if (standardVideoController.getVodControlLayer() != null) {
            standardVideoController.getVodControlLayer().onKisimDataReady();
        }
    }

    /**
     * Fetches the movie detail for the current id. A blocked movie only posts a "video_lock"
     * EventBus message. Missing data or an error finishes the screen only when id holds a single
     * entry, so a failed next or previous movie leaves the current screen open. onComplete always
     * closes the loading dialog.
     */
    protected void requestData(boolean firstInit) {
        // The loading dialog appears only for the first detail load in DetailActivity, and not
        // when opened straight from history.
        if (firstInit && (this instanceof DetailActivity) && !fromHistoryDirect) {

            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
            }
            loadingDialog.show();
        }
        getRequest(baseReqUrl + "?id=" + id.getLast(), new HttpCallback<Object>() {
            @Override
            public void onSuccess(BasePojo<Object> pojo) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (pojo.code == 1) {
                    JSONObject responseJSON = null;
                    try {
                        String webData = pojo.data.toString();
                        responseJSON = new JSONObject(webData);
                    } catch (JSONException ignored) {
                    }
                    if (responseJSON == null) {
                        CustomToast.makeText(
                                BasePlayActivity.this,
                                LangManager.getString(R.string.data_not_found),
                                Toast.LENGTH_LONG).show();
                        if (id.size() == 1) {
                            finish();
                        }
                        return;
                    } else {
                        boolean isLock = responseJSON.optBoolean("is_blocked", false);
                        if (isLock) {
                            // 视频已被锁定：发送EventBus消息
                            EventBus.getDefault().post(new EventMessage("video_lock", 0));
                            return;
                        }

                        refreshDataInPlay(responseJSON, firstInit);
                        onGetDetail(responseJSON, firstInit);
                    }
                } else {
                    if (pojo.msg != null) {
                        CustomToast.makeText(BasePlayActivity.this, pojo.msg, Toast.LENGTH_LONG).show();
                        if (id.size() == 1) {
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable err) {
                if (id.size() == 1) {
                    finish();
                }
            }

            @Override
            public void onComplete() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onGetDetail(JSONObject detailJSON, boolean firstInit) {
        super.onGetDetail(detailJSON, firstInit);
        //overridden by subClasses...
    }

    protected void _initPlay() {
        //overridden by subClasses...
    }

    /**
     * Converts the detail JSON into the same Intent extras an external caller would pass, then
     * runs initPlay on it. This keeps one code path for both launches, and _initPlay runs only on
     * the first load.
     */
    protected void refreshDataInPlay(JSONObject responseJSON, boolean firstInit) {
        super.initData(responseJSON);
        super.initInfoData(responseJSON);
        if (standardVideoController == null) {
            return;
        }
        standardVideoController.setDetailData(responseJSON);
        Intent intent = new Intent();
        intent.putExtra("title", responseJSON.optString("name", ""));
        intent.putExtra("intro", responseJSON.optString("intro", ""));
        JSONObject priceJSON = responseJSON.optJSONObject("price_info");
        if (priceJSON != null) {
            intent.putExtra("price", priceJSON.optString("total_price"));
            intent.putExtra("vip_price", priceJSON.optString("vip_total_price"));
        }
        intent.putExtra("has_subbed", responseJSON.optBoolean("has_subbed", false));
        intent.putExtra("collect_count", responseJSON.optInt("collect_count", 0));
        boolean isInTopLam = responseJSON.optJSONObject("parent_item") != null;
        int nextMovieId = responseJSON.optInt("next_movie_id", 0);
        int prevMovieId = responseJSON.optInt("prev_movie_id", 0);
        intent.putExtra("is_in_toplam", isInTopLam);
        intent.putExtra("next_movie_id", nextMovieId);
        intent.putExtra("prev_movie_id", prevMovieId);
        JSONObject setConf = responseJSON.optJSONObject("set_conf");
        if (setConf == null) {
            setConf = new JSONObject();
        }
        // Episodes per group default to 10 when set_conf or split_size is missing.
        standardVideoController.setPerGroupKisimCount(setConf.optInt("split_size", 10));
        int maxSet = setConf.optInt("max_set", 1);
        intent.putExtra("max_set", maxSet);
        intent.putExtra("movie_type", responseJSON.optInt("type", 0));
        intent.putExtra("detail", responseJSON.optString("detail", ""));
        intent.putExtra("filing_no", responseJSON.optString("record_nu"));
        intent.putExtra("has_subtitle", responseJSON.optBoolean("has_subtitle"));
        intent.putExtra("cat_infos", responseJSON.optString("cat_infos", ""));
        // h_pos falls back to v_pos when absent, and then to an empty string.
        intent.putExtra("h_pos", responseJSON.optString("h_pos", responseJSON.optString("v_pos", "")));
        intent.putExtra("v_pos", responseJSON.optString("v_pos"));
        intent.putExtra("play_time", responseJSON.optInt("play_time"));

        JSONArray variantJSONArr = responseJSON.optJSONArray("variants");
        if (variantJSONArr == null) {
            variantJSONArr = new JSONArray();
        }
        intent.putExtra("variants", variantJSONArr.toString());
        adModels = null;
        try {
            // A missing video_ad array makes the parse throw, and the catch leaves adModels null
            // with no ad extra.
            JSONArray videoAdJSON = responseJSON.optJSONArray("video_ad");
            adModels = (ArrayList<AdModel>) GsonUtils.parseJsonWithGson(videoAdJSON.toString(), new TypeToken<ArrayList<AdModel>>() {
            }.getType());
            intent.putExtra("video_ad", adModels);
        } catch (Exception ignore) {
        }

        // go to the last played set with its last position unless a set is forced
        if (!forceSet) {
            JSONObject recentPlay = responseJSON.optJSONObject("recent_play");
            if (recentPlay != null) {
                int setIndex = recentPlay.optInt("set_index", 1);
                int variant = recentPlay.optInt("variant", 0);
                long curSec = recentPlay.optLong("cur_sec", 0);
                intent.putExtra("variant", variant);
                intent.putExtra("set_index", setIndex);
                intent.putExtra("cur_sec_" + setIndex, curSec);
                try {
                    currSetData.put("index", setIndex);
                    currSetData.put("name", String.valueOf(setIndex));
                    currSetData.put("variant", variant);
                } catch (Exception ignored) {
                }
            }
        }
        // A load after the first sets the replay flag, which initPlay passes on to getSetList.
        intent.putExtra("replay", !firstInit);
        // Single-episode movies are pinned to set 1 whatever recent_play said; a max_set of 0 is
        // also written back as 1.
        if (maxSet <= 1) {
            intent.putExtra("set_index", 1);
            intent.putExtra("max_set", 1);
        }
        initPlay(intent);
        if (firstInit) {
            _initPlay();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && virtualDpadController != null) {
            virtualDpadController.onHostTouch();
        }
        return result;
    }

    @Override
    protected void onPause() {
        isPlayActivityResumed = false;
        setPaymentDialogWindowAnimations(0);
        super.onPause();
        stopRemoteStateSampling();
        if (virtualDpadController != null) {
            virtualDpadController.pauseTimer();
        }
        if (!isFinishing()) {
            lastFocusView = getCurrentFocus();
        }
        isVideoCanResume = false;

        if (!(standardVideoController == null) && standardVideoController.isShownAdView()) {
            AdVideoView adVideoView1 = standardVideoController.getAdVideoView();
            adVideoView1.onPause();
            return;
        }
        if (!(mVideoView == null) && standardVideoController != null) {

            isVideoCanResume = mVideoView.isPlaying();
            // Android 4.x中，SurfaceView在onStop时会被销毁，需要保存状态并在之后恢复
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && mVideoView.isSurfaceViewRender()) {
                // Playback is marked for restart only if it was playing and no payment dialog was
                // open, so returning to a pay dialog keeps the video still.
                wasPlayingBeforeStop = isVideoCanResume && !isPaymentDialogShowing();
                long position = mVideoView.getCurrentPosition();
                playPositionBeforeStop = position > 0 ? position : mPosition;
                needRestoreVideo = true;
                Log.d(TAG, "onPause - saved state: playing=" + wasPlayingBeforeStop + ", position=" + playPositionBeforeStop);
            }
            mVideoView.pause();
        }
        if (subtitleView != null) {
            subtitleView.getDefaultSubtitleEngine().pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPlayActivityResumed = true;
        handler.post(() -> {
            if (isPlayActivityResumed && !isFinishing() && !isDestroyed()) {
                setPaymentDialogWindowAnimations(R.style.DialogSlideRightAnimation);
            }
        });
        if (!ModelUtils.getInstance().isLogin()) {
            finish();
            return;
        }
        startRemoteStateSampling();
        if (virtualDpadController != null) {
            virtualDpadController.resumeState();
        }
        // A successful payment recorded while away cancels the pending finish and forces a user
        // refresh, which also closes the VIP dialog.
        if (PayResultBox.consumeIfSuccess()) {
            pendingFinishIfUnpaidPayReturn = false;
            requestRefreshUserInfo(true);
        }
        if (pendingFinishIfUnpaidPayReturn) {
            pendingFinishIfUnpaidPayReturn = false;
            finish();
            return;
        }

        if (lastFocusView != null) {
            // Focus returns 800 ms later so it lands after the window has settled; the view
            // reference is rechecked inside the post.
            handler.postDelayed(() -> {
                if (isFinishing() || isDestroyed() || lastFocusView == null) {
                    return;
                }
                lastFocusView.requestFocus();
            }, 800);
        }

        if (!(standardVideoController == null) && standardVideoController.isAdVideoPaused()) {
            AdVideoView adVideoView1 = standardVideoController.getAdVideoView();
            adVideoView1.onResume();
            return;

        }

        if (mVideoView == null) {
            return;
        }
        boolean surfaceViewRestored = restoreVideoAfterLegacySurfaceRecreation();
        if (isPaymentDialogShowing()) {
            isVideoCanResume = false;
            return;
        }
        if (!isVideoCanResume) {
            return;
        }

        if ((standardVideoController != null) && standardVideoController.isShownRequirePay()) {
            return;
        }

        if (subtitleView != null) {
            subtitleView.getDefaultSubtitleEngine().resume();
        }
        // Both returns avoid a second restart when a legacy surface restore has run or onStart
        // will replay the saved position.
        if (surfaceViewRestored) {
            return;
        }

        if (wasPlayingBeforeStop) {
            return;
        }
        // For SurfaceView mode, use replay to restore surface properly
        if (mVideoView.isSurfaceViewRender()) {
            long position = mVideoView.getCurrentPosition();
            mVideoView.replay(position, true);
        } else {
            if (standardVideoController != null && standardVideoController.isSelectOptionsViewShown()) {
                return;
            }
            mVideoView.resume();
        }
    }

    /**
     * Clears the app's cache and files, then detaches the surface and state listeners before
     * release, so no callback reaches this activity during teardown. The field is nulled, and the
     * intro view's own player is released too.
     */
    protected void onVideoDestroy(Boolean switchScreenSize) {
        DataClearManager.cleanInternalCache(this);
        DataClearManager.cleanFiles(this);
        if (mVideoView != null) {
            // 先清除 Surface 回调，避免在 release 过程中被触发
            mVideoView.setOnSurfaceViewCreatedListener(null);
            mVideoView.setActivityFinishing(true);
            mVideoView.removeOnStateChangeListener(this);
            mVideoView.clearOnStateChangeListeners();
            mVideoView.release(switchScreenSize);
        }
        mVideoView = null;
        if (standardVideoController != null && standardVideoController.getIntroView() != null){
            standardVideoController.getIntroView().getVideoView().release();
        }
    }

    @Override
    public void pauseAllVideoViews() {
        super.pauseAllVideoViews();
        onMyDestroy();
    }

    @Override
    public void releaseVideoInstance() {
        Log.d("VideoInstance", "🛑 [" + getVideoHolderName() + "] releaseVideoInstance 被调用, 释放播放器");
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    public String getVideoHolderName() {
        return this.getClass().getSimpleName();
    }

    private String getIntroUrl(String introUrl) {
        return introUrl;
    }


    /**
     * Shared teardown used by pauseAllVideoViews and onDestroy. It detaches the d-pad, releases
     * players, unhooks controller listeners, destroys subtitles, drops views and data, and
     * unregisters the result launcher so it can no longer deliver results.
     */
    protected void onMyDestroy() {
        if (virtualDpadController != null) {
            virtualDpadController.detach();
            virtualDpadController = null;
        }
        onVideoDestroy(true);
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        if (standardVideoController != null) {
            standardVideoController.setOnVideoProgressChangeListener(null);
            standardVideoController.setRecentReqListener(null);
            standardVideoController.setOnPlayListener(null);
            standardVideoController.setFrescoUtils(null);
            standardVideoController.removeAllControlComponent();
        }
        if (subtitleView != null) {
            subtitleView.getDefaultSubtitleEngine().destroy();
        }
        subtitleView = null;

        selectListView = null;
        selectViewLayer = null;
        if (adVideoView != null) {
            adVideoView.setOnAdStartPlayingListener(null);
        }
        adVideoView = null;
        standardVideoController = null;
        variants.clear();
        seasons.clear();
        viewEntity = null;
        adModels = null;
        danmuList = null;
        showTsErrorJSONObject = null;
        appConfig = null;
        userModel = null;
        if (playPreviewActivityResultLauncher != null) {
            playPreviewActivityResultLauncher.unregister();
            playPreviewActivityResultLauncher = null;
        }
    }

    @Override
    public void onBackPressed() {
        if ((this instanceof PlayActivity)
                && standardVideoController != null
                && standardVideoController.isSelectFloatViewShown()
        ) {
            super.onSuperBackPressed();
        } else if (mVideoView == null || !mVideoView.onBackPressed()) {
            exit();
        }
    }

    @Override
    protected void onDestroy() {
        BaseMovieTicketDialog ticketDialogForDestroy = currentTicketDialog;
        currentTicketDialog = null;
        if (ticketDialogForDestroy != null) {
            ticketDialogForDestroy.dismissForHostDestroy();
        }
        VideoInstanceManager.unregister(this);
        onMyDestroy();
        if (null != assErrorDialog && assErrorDialog.isShowing()) {
            assErrorDialog.dismiss();
        }
        assErrorDialog = null;
        if (voiceReceiver != null) {
            try {
                unregisterReceiver(voiceReceiver);
            } catch (Exception ignored) {
            }
        }
        voiceReceiver = null;
        if ((tiredDialog != null) && tiredDialog.isShowing()) {
            tiredDialog.dismiss();
        }
        tiredDialog = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        recentPlayingReqRun = null;
        recentPausedReqRun = null;
        if (serverErrorDialog != null) {
            serverErrorDialog.setOnTsErrorCLickListener(null);
            serverErrorDialog.dismiss();
        }
        serverErrorDialog = null;
        if (hdmiStateReceiver != null) {
            try {
                unregisterReceiver(hdmiStateReceiver);
            } catch (Exception ignored) {
            }
        }
        hdmiStateReceiver = null;
        // 清理Surface恢复标志
        wasPlayingBeforeStop = false;
        playPositionBeforeStop = 0;
        needRestoreVideo = false;
        super.onDestroy();
    }


    @Override
    public void onTsError() {
        if (showTsErrorJSONObject == null) {
            finishAfterUnknownError();
            return;
        }
        if ((serverErrorDialog != null) && isSelectedViewShown()) {
            finishAfterUnknownError();
            return;
        }

        int errorType = showTsErrorJSONObject.optInt("status");
        boolean showDialogEnable = showTsErrorJSONObject.optBoolean("enabled");
        if (showDialogEnable && errorType != 2) {
            if ((this.serverErrorDialog != null) && serverErrorDialog.isShowing()) {
                return;
            }
            if (serverErrorDialog == null) {
                serverErrorDialog = new ServerErrorDialog(this, showTsErrorJSONObject, getErrorExtraMsg());
            }
            serverErrorDialog.setOnTsErrorCLickListener(this);
            serverErrorDialog.show();
        } else {
            finishAfterUnknownError();
        }
    }

    private void finishAfterUnknownError() {
        CustomToast.makeText(this, LangManager.getString(R.string.player_error_message), Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Builds the diagnostic line shown in the error dialog, in the form "ERROR CODE: <video id>,
     * <set index>, <quality>, <codec>, <position ms>"; without a controller it is just the current
     * movie id.
     */
    protected String getErrorExtraMsg() {
        String errInfo;

        if (standardVideoController != null) {
            errInfo = "ERROR CODE: " +
                    standardVideoController.getVideoId() +
                    ", " + standardVideoController.getLastSetData().optInt("index") +
                    ", " + standardVideoController.getLastQuality() +
                    ", " + standardVideoController.getLastCodec();
            if (mVideoView != null) {
                errInfo += ", " + mVideoView.getCurrentPosition();
            }
        } else {
            errInfo = id.getLast().toString();
        }
        return errInfo;
    }

    @Override
    public void onTsErrorBtnClick(JSONObject buttonJSON) {
        JSONObject buttonJSON1 = buttonJSON.optJSONObject("button");
        if (buttonJSON1 == null) {
            finish();
        } else {
            String postUrl1 = buttonJSON1.optString("url");
            if (TextUtils.isEmpty(postUrl1)) {
                finish();
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("movie_id", id.getLast());
                params.put("set_index", standardVideoController.getLastSetData().optInt("index"));
                params.put("quality", standardVideoController.getLastQuality());
                postRequest(Constants.getUrl(App.getInstance(), postUrl1), params);
                finish();
            }
        }
    }

    /**
     * The pay button on the VIP-required view goes straight to the VIP payment flow.
     */
    protected void setupRequireVipView(RequireVipView rv) {
        rv.setGoPayListener(() -> {
            goPay(R.id.btn_vip_pay);
        });
    }

    /**
     * Chooses the purchase route: a regular video without a ticket requirement opens the VIP
     * package dialog, a ticket awaiting check opens the check page unless the viewer already
     * started it, and everything else opens the movie ticket dialog.
     */
    protected void onPreviewTipsOk(boolean ticketCheckStartedByViewer) {
        if (standardVideoController == null) {
            return;
        }
        boolean isThirdPartyVideo = standardVideoController.isThirdParty();
        if (!isThirdPartyVideo && !standardVideoController.isRequireTicket()) {
            showVipPackagePayDialog();
        } else if (standardVideoController.isTicketNeedCheck() && !ticketCheckStartedByViewer) {
            launchTicketCheckPage();
        } else {
            showMovieTicketDialog();
        }
    }

    /**
     * Shows at most one VIP package dialog and requires login and a bound mobile number first;
     * after login it reopens only for a non-VIP user. It pauses playback, and the dismiss listener
     * then chooses between nothing (refresh or paid), a pending finish, an immediate finish or a
     * resume.
     */
    private void showVipPackagePayDialog() {
        if (isFinishing() || isDestroyed() || standardVideoController == null) {
            return;
        }
        if (currentVipPackagePayDialog != null && currentVipPackagePayDialog.isShowing()) {
            return;
        }
        if (!ModelUtils.getInstance().isLogin()) {
            goLogin(() -> {
                UserModel user = ModelUtils.getInstance().getUser();
                if (user != null && !user.isVip()) {
                    showVipPackagePayDialog();
                }
            });
            return;
        }
        UserModel user = ModelUtils.getInstance().getUser();
        if (user == null) {
            return;
        }
        if (TextUtils.isEmpty(user.mobile)) {
            bindMobileThings();
            return;
        }

        JSONObject setData = standardVideoController.getLastSetData();
        final int setIndex = setData != null ? setData.optInt("index", 0) : 0;
        final int episodeId = id != null && !id.isEmpty() ? id.getLast() : 0;
        boolean fromPlaybackEnd = standardVideoController.isPayFromPlaybackEnd();
        // A one-element array lets the pay listener lambda flag success for the later dismiss
        // listener.
        final boolean[] paySuccess = {false};
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }

        VipPackagePayDialog dialog = new VipPackagePayDialog(this, episodeId, setIndex);
        currentVipPackagePayDialog = dialog;
        dialog.setOnPayResultListener(() -> paySuccess[0] = true);
        dialog.setOnDismissListener(d -> {
            // Only clears the field if it still points at this dialog, so a newer dialog is not
            // forgotten.
            if (currentVipPackagePayDialog == dialog) {
                currentVipPackagePayDialog = null;
            }
            if (dismissingVipPackageAfterSuccessfulRefresh) {
                dismissingVipPackageAfterSuccessfulRefresh = false;
                return;
            }
            if (paySuccess[0]) {
                return;
            }
            // The user left for an external payment screen; the finish decision is deferred to
            // onResume, and only for playback-end purchases.
            if (dialog.isNavigatingAway()) {
                pendingFinishIfUnpaidPayReturn = fromPlaybackEnd;
                return;
            }
            if (fromPlaybackEnd) {
                finish();
                return;
            }
            if (isPlayActivityResumed && !isFinishing() && !isDestroyed() && mVideoView != null) {
                mVideoView.resume();
            }
        });
        dialog.show();
    }

    /**
     * Builds ticket data with no prices, using the movie title or the detail name and the v_pos
     * thumbnail, and opens the check dialog. A successful check reloads the URL info so playback
     * can use the checked ticket.
     */
    protected void launchTicketCheckPage() {
        if (isFinishing() || isDestroyed() || standardVideoController == null) {
            return;
        }
        String title = movieTitle;
        String thumbUrl = null;
        JSONObject detail = standardVideoController.getDetailData();
        if (detail != null) {
            String videoPos = detail.optString("v_pos", "");
            if (!videoPos.isEmpty()) {
                thumbUrl = Constants.getUrl(this, videoPos);
            }
            if (title == null || title.isEmpty()) {
                title = detail.optString("name", "");
            }
        }
        JSONObject setData = standardVideoController.getLastSetData();
        int setIndexForDialog = setData != null ? setData.optInt("index") : 0;
        int movieIdForDialog = id != null && !id.isEmpty() ? id.getLast() : 0;
        BaseMovieTicketDialog.TicketData td = new BaseMovieTicketDialog.TicketData(
                title, thumbUrl, null, null, null, null,
                movieIdForDialog, setIndexForDialog, false, false,
                standardVideoController.getTicketValidDays(),
                standardVideoController.getTicketActivateDays(),
                standardVideoController.getTicketActivateBy(),
                setData.optInt("variant", 1));

        TicketCheckDialog checkDialog = new TicketCheckDialog(this, td);
        checkDialog.setOnCheckResultListener(success -> {
            if (success && selectListView != null && standardVideoController != null) {
                selectListView.refreshUrlInfo(true, true, standardVideoController.getPlayFrom());
            }
        });
        checkDialog.show();
    }

    /**
     * Opens the purchase dialog for the current episode with per-episode and whole-season prices,
     * the 4K flag, ticket terms and the current variant. It pauses playback, and on dismiss it
     * finishes when the purchase came from playback end and nothing was paid; otherwise it resumes
     * only if the screen is in front.
     */
    protected void showMovieTicketDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (currentTicketDialog != null && currentTicketDialog.isShowing()) {
            return;
        }
        String title = movieTitle;
        int setIndex;
        int movieId;
        int variantId;
        String thumbUrl = null;
        String priceEp = null;
        String priceEpFree = null;
        String priceSeason = null;
        String priceSeasonFree = null;
        if (standardVideoController != null) {
            JSONObject detail = standardVideoController.getDetailData();
            if (detail != null) {
                String videoPos = detail.optString("v_pos", "");
                if (!videoPos.isEmpty()) {
                    thumbUrl = Constants.getUrl(this, videoPos);
                }
                if (title == null || title.isEmpty()) {
                    title = detail.optString("name", "");
                }
            }
            priceEp = standardVideoController.getLastRequirePrice();
            priceEpFree = standardVideoController.getLastVipPrice();
            priceSeason = standardVideoController.getTotalPrice();
            priceSeasonFree = standardVideoController.getTotalVipPrice();
            JSONObject setData = standardVideoController.getLastSetData();
            setIndex = setData != null ? setData.optInt("index") : 0;
        } else {
            setIndex = 0;
        }
        movieId = id != null && !id.isEmpty() ? id.getLast() : 0;
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }

        JSONArray quality = standardVideoController != null && standardVideoController.getViewEntity() != null
                ? standardVideoController.getViewEntity().getQualityArr() : null;
        // 4K is offered when any quality entry equals "4k" ignoring case, compared in the English
        // locale so case mapping does not depend on the device language.
        boolean hasUd = quality != null && JSONExtKt.filterObj(quality, q -> q.optString("quality").toLowerCase(Locale.ENGLISH).equals("4k")) != null;
        boolean isThirdParty = standardVideoController != null && standardVideoController.isThirdParty();
        int validDays = standardVideoController != null ? standardVideoController.getTicketValidDays() : 0;
        int activateDays = standardVideoController != null ? standardVideoController.getTicketActivateDays() : 0;
        long activateBy = standardVideoController != null ? standardVideoController.getTicketActivateBy() : 0L;
        variantId = selectViewLayer != null && selectViewLayer.getCurVariantInfo() != null
                ? selectViewLayer.getCurVariantInfo().getId() : 0;

        BaseMovieTicketDialog.TicketData td = new BaseMovieTicketDialog.TicketData(
                title, thumbUrl, priceEp, priceEpFree, priceSeason, priceSeasonFree,
                movieId, setIndex, hasUd, isThirdParty, validDays,
                activateDays,
                activateBy,
                variantId,
                standardVideoController != null && standardVideoController.isTicketNeedCheck());
        final boolean fromEp = standardVideoController != null && standardVideoController.isPayFromPlaybackEnd();
        final boolean[] paySuccess = {false};
        boolean finishAfterDismiss = fromEp;
        Function0<Unit> onDismiss = () -> {
            currentTicketDialog = null;
            if (!paySuccess[0] && finishAfterDismiss) {
                finish();
            } else if (isPlayActivityResumed && !isFinishing() && !isDestroyed() && mVideoView != null) {
                mVideoView.resume();
            }
            return null;
        };
        if (standardVideoController != null) {
            td.setDetailData(standardVideoController.getDetailData());
            td.setTicketPass(standardVideoController.isTicketPass());
        }
        // Third-party videos get their own ticket dialog type; both share the same data, callbacks
        // and dismiss handling.
        BaseMovieTicketDialog dialog = isThirdParty
                ? new ThirdPartyTicketDialog(this, td, onDismiss)
                : new MovieTicketDialog(this, td, onDismiss);

        dialog.setOnPayResultListener((result, payType) -> {
            paySuccess[0] = true;
        });

        dialog.setOnAccessRefreshListener(() -> {
            if (selectListView != null) {
                selectListView.refreshEpisodeAccessOnly();
            }
            return null;
        });

        dialog.setOnTicketCheckedListener(() -> {
            if (selectListView != null && standardVideoController != null) {
                selectListView.refreshUrlInfo(true, true, standardVideoController.getPlayFrom());
            }
            return null;
        });

        currentTicketDialog = dialog;
        dialog.show();
        // A ticket still awaiting a check opens directly in the check state, without the purchase
        // step first.
        if (standardVideoController != null && standardVideoController.isTicketNeedCheck()) {
            dialog.enterTicketCheckState(false);
        }
    }

    /**
     * Payment dialog visibility blocks every automatic resume and restore path in the lifecycle
     * methods.
     */
    private boolean isPaymentDialogShowing() {
        return (currentTicketDialog != null && currentTicketDialog.isShowing())
                || (currentVipPackagePayDialog != null && currentVipPackagePayDialog.isShowing());
    }

    /**
     * Called with 0 in onPause and with the slide animation in onResume, so a visible payment
     * dialog does not animate during the pause and resume of the screen.
     */
    private void setPaymentDialogWindowAnimations(int windowAnimations) {
        if (currentTicketDialog != null && currentTicketDialog.isShowing() && currentTicketDialog.getWindow() != null) {
            currentTicketDialog.getWindow().setWindowAnimations(windowAnimations);
        }
        if (currentVipPackagePayDialog != null && currentVipPackagePayDialog.isShowing() && currentVipPackagePayDialog.getWindow() != null) {
            currentVipPackagePayDialog.getWindow().setWindowAnimations(windowAnimations);
        }
    }

    /**
     * Reuses a visible ticket dialog by switching it to the check state; otherwise it builds a
     * price-less MovieTicketDialog, shows it and enters the check state. Dismissal always clears
     * the field and resumes the player if present.
     */
    protected void showTicketCheckDialog() {
        if (isFinishing() || isDestroyed() || standardVideoController == null) {
            return;
        }
        if (currentTicketDialog != null && currentTicketDialog.isShowing()) {
            currentTicketDialog.enterTicketCheckState();
            return;
        }
        String title = movieTitle;
        String thumbUrl = null;
        JSONObject detail = standardVideoController.getDetailData();
        if (detail != null) {
            String videoPos = detail.optString("v_pos", "");
            if (!videoPos.isEmpty()) {
                thumbUrl = Constants.getUrl(this, videoPos);
            }
            if (title == null || title.isEmpty()) {
                title = detail.optString("name", "");
            }
        }
        JSONObject setData = standardVideoController.getLastSetData();
        int setIndex = setData != null ? setData.optInt("index") : 0;
        int movieId = id != null && !id.isEmpty() ? id.getLast() : 0;
        BaseMovieTicketDialog.TicketData td = new BaseMovieTicketDialog.TicketData(
                title, thumbUrl, null, null, null, null,
                movieId, setIndex, false, false,
                standardVideoController.getTicketValidDays(),
                standardVideoController.getTicketActivateDays(),
                standardVideoController.getTicketActivateBy(), 0);
        td.setDetailData(standardVideoController.getDetailData());
        MovieTicketDialog ticketDialog = new MovieTicketDialog(this, td, () -> {
            currentTicketDialog = null;
            if (mVideoView != null) {
                mVideoView.resume();
            }
            return null;
        });
        ticketDialog.setOnAccessRefreshListener(() -> {
            if (selectListView != null) {
                selectListView.refreshEpisodeAccessOnly();
            }
            return null;
        });
        ticketDialog.setOnTicketCheckedListener(() -> {
            if (selectListView != null && standardVideoController != null) {
                selectListView.refreshUrlInfo(true, true, standardVideoController.getPlayFrom());
            }
            return null;
        });
        currentTicketDialog = ticketDialog;
        ticketDialog.show();
        ticketDialog.enterTicketCheckState();
    }

    /**
     * Opens the VIP or per-movie payment screen chosen by the button id, arming the pending finish
     * for playback-end purchases. After a login the flow stops for a VIP user. The pay-all button
     * swaps in the total prices and the max set count before opening the movie payment.
     */
    public void goPay(int type) {
        pendingFinishIfUnpaidPayReturn = standardVideoController != null && standardVideoController.isPayFromPlaybackEnd();
        Bundle bundle = new Bundle();
        bundle.putString("movie_price", standardVideoController.getLastRequirePrice());
        bundle.putString("vip_price", standardVideoController.getLastVipPrice());
        bundle.putString("movie_title", movieTitle);
        bundle.putInt("set_index", standardVideoController.getLastSetData().optInt("index"));
        bundle.putInt("movie_id", id.getLast());
        bundle.putBoolean("need_finish_after_pay", true);
        if (!ModelUtils.getInstance().isLogin()) {
            goLogin(() -> {
                UserModel newUserModel = ModelUtils.getInstance().getUser();
                if (newUserModel != null && newUserModel.isVip()) {
                    return;
                }
                if (type == R.id.btn_vip_pay) {
                    goVip(bundle);
                } else if (type == R.id.btn_movie_pay) {
                    goMoviePay(bundle);
                } else if (type == R.id.btn_movie_pay_all) {
                    if (standardVideoController != null) {
                        bundle.putBoolean("movie_pay_all", true);
                        bundle.putString("movie_price", standardVideoController.getTotalPrice());
                        bundle.putString("vip_price", standardVideoController.getTotalVipPrice());
                        bundle.putInt("movie_max_set", standardVideoController.getMaxSet());
                    }
                    goMoviePay(bundle);
                }
            });
            return;
        }
        if (type == R.id.btn_vip_pay) {
            goVip(bundle);
        } else if (type == R.id.btn_movie_pay) {
            goMoviePay(bundle);
        } else if (type == R.id.btn_movie_pay_all) {
            if (standardVideoController != null) {
                bundle.putBoolean("movie_pay_all", true);
                bundle.putString("movie_price", standardVideoController.getTotalPrice());
                bundle.putString("vip_price", standardVideoController.getTotalVipPrice());
                bundle.putInt("movie_max_set", standardVideoController.getMaxSet());
            }
            goMoviePay(bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PAY) {
            UserModel newUserModel = ModelUtils.getInstance().getUser();
            if (newUserModel == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                pendingFinishIfUnpaidPayReturn = false;
                PayResultBox.consumeIfSuccess();
                requestRefreshUserInfo(true);
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                if (am != null) {
                    am.moveTaskToFront(getTaskId(), 0);
                }
            } else if (newUserModel.vip_day == 0) {
                requestRefreshUserInfo(false);
            }
        }

        //强制刷新用户信息
        if (resultCode == 102) {
            requestRefreshUserInfo(true);
        }
    }

    @Override
    public void requestRefreshUserInfo(boolean forceRefresh) {
        if (forceRefresh && currentVipPackagePayDialog != null && currentVipPackagePayDialog.isShowing()) {
            dismissingVipPackageAfterSuccessfulRefresh = true;
            currentVipPackagePayDialog.dismiss();
        } else if (forceRefresh && currentVipPackagePayDialog != null) {
            currentVipPackagePayDialog = null;
        }
        super.requestRefreshUserInfo(forceRefresh);
    }

    @Override
    public void onRefreshUserInfo() {
        super.onRefreshUserInfo();
        setUserInfo();
    }

    @Override
    public void onRefreshUserInfoFromBuyVip(BaseActivity activity) {
        goVipWelcome();
    }

    @Override
    public void onRefreshUrlInfo(boolean refreshEpisodeAccess, boolean refreshQuality) {
        if (ModelUtils.getInstance().getUser() == null) {
            finish();
            return;
        }
        if (!refreshEpisodeAccess && !refreshQuality) {
            return;
        }
        if (selectListView == null) {
            return;
        }
        selectListView.refreshUrlInfo(true, true, standardVideoController.getPlayFrom());
    }

    /**
     * Hook for subclasses, called after player setup and after each user refresh.
     */
    protected void setUserInfo() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_movie_pay || v.getId() == R.id.btn_vip_pay) {
            goPay(v.getId());
        }
    }

    /**
     * With force or a second press inside the window, it sends the Stop report and finishes.
     * Otherwise it shows the exit hint, positioned 50 dp from the top when the controller's
     * isHetlik is true, and schedules the flag reset.
     */
    public void exit(boolean force) {
        if (isExit || force) {
            sendStop();
            finish();
        } else {
            isExit = true;
            if (standardVideoController != null && standardVideoController.isHetlik()) {
                NewToast.INSTANCE.general(
                        this,
                        LangManager.getString(R.string.exit_text),
                        Toast.LENGTH_SHORT,
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        AutoSizeUtils.dp2px(this, 50f)
                ).show();
            } else {
                CustomToast.makeText(this, LangManager.getString(R.string.exit_text), Toast.LENGTH_SHORT).show();
            }
            handler.sendEmptyMessageDelayed(12233, 2000);
        }
    }

    public void exit() {
        exit(false);
    }

    @Override
    public void playNextMovie(int movieId) {
        super.playNextMovie(movieId);
        playFromId(movieId);
    }

    @Override
    public void playPrevMovie(int movieId) {
        super.playPrevMovie(movieId);
        playFromId(movieId);
    }

    /**
     * Ignores non-positive ids and the current id. It then rebuilds the controller and reloads the
     * detail with firstInit false, so no loading dialog, a replay flag and no _initPlay.
     */
    private void playFromId(int movieId) {
        if (movieId <= 0) {
            return;
        }
        if (id.getLast() == movieId) {
            return;
        }
        id.add(movieId);
        initPlayer();
        setUserInfo();
        requestData(false);
    }

    @Override
    public void onVoiceCommand(int command, Object extra) {
        super.onVoiceCommand(command, extra);
        if (standardVideoController != null) {
            standardVideoController.onVoiceCommand(command, extra);
        }
    }

    @Override
    public void sendRecentReq(int action, long duration, long position) {
        if (isDestroyed()) {
            return;
        }
        if (standardVideoController == null) {
            return;
        }
        if (mSetData == null) {
            return;
        }

        // The prepared set index is used only while it matches the current set index, so a set that
        // was chosen but never prepared is not reported. Indexes below 1 mean there is no valid
        // set and nothing is sent.
        int index = mSetData.optInt("index") == standardVideoController.getLastSetData().optInt("index") ? mSetData.optInt("index") : 0;
        if (index < 1) {
            return;
        }
        sendRecentReq(
                this,
                action,
                duration,
                position,
                movieType,
                index,
                standardVideoController.getLastQuality(),
                id.getLast()
        );
    }

    /**
     * The periodic and paused reports are cancelled before the Stop report, so none of them is
     * sent after it.
     */
    public void sendStop() {
        handler.removeCallbacks(recentPlayingReqRun);
        handler.removeCallbacks(recentPausedReqRun);
        sendRecentReq(
                RecentPlayingAction.Stop.ordinal(),
                mDuration,
                mPosition
        );
    }

    @Override
    public void sendEnd() {
        handler.removeCallbacks(recentPlayingReqRun);
        handler.removeCallbacks(recentPausedReqRun);
        sendRecentReq(
                RecentPlayingAction.End.ordinal(),
                mDuration,
                mPosition
        );
    }

    @Override
    public void setProgress(long duration, long position) {
        mDuration = duration;
        mPosition = position;
    }

    /**
     * Loads the subtitle list for a set. Missing data or an empty list hides subtitles. Each entry
     * becomes a SubtitleInfo whose URL gets a version query, and the first entry per language code
     * wins. ASS files below Lollipop cancel subtitles and show an error dialog 5 s later.
     */
    private void requestSubtitle(JSONObject setData) {
        if (setData == null) {
            return;
        }

        if (subtitleView == null) {
            return;
        }

        String url = "/api/MovieController/getSubTitleList?movie_id=%d&movie_index=%d&variant=%d";
        url = String.format(Locale.ENGLISH, url, id.getLast(), setData.optInt("index"), setData.optInt("variant"));
        getRequest(url, new HttpCallback<Object>() {
            @Override
            public void onSuccess(BasePojo<Object> pojo) {
                if (standardVideoController == null || subtitleView == null) {
                    return;
                }
                if (pojo.data == null) {
                    standardVideoController.setHasSubTitle(false);
                    subtitleView.destroy();
                    return;
                }
                JSONObject dataJSON = null;
                JSONArray ttCodeJSONArray;
                try {
                    String webData = pojo.data.toString();
                    dataJSON = new JSONObject(webData);
                    ttCodeJSONArray = dataJSON.optJSONArray("list");
                    if (ttCodeJSONArray == null || ttCodeJSONArray.length() == 0) {
                        if (subtitleView != null) {
                            subtitleView.destroy();
                        }
                        if (standardVideoController != null) {
                            standardVideoController.setHasSubTitle(false);
                        }
                        return;
                    }

                    HashMap<String, SubtitleInfo> subtitleInfoMap = new HashMap<>();
                    for (int i = 0; i < ttCodeJSONArray.length(); i++) {
                        JSONObject item = ttCodeJSONArray.optJSONObject(i);
                        SubtitleInfo subtitleInfo = new SubtitleInfo(
                                item.optString("url"),
                                item.optInt("is_enc"),
                                item.optInt("is_rtl"),
                                item.optInt("is_mt"),
                                item.optString("lang_code"),
                                item.optInt("version"),
                                item.optString("lang_label", item.optString("lang_code", "unknown")),
                                item.optInt("file_type", 0)
                        );
                        subtitleInfo.setTestLabel(item.optString("test_label", null));
                        // The version is appended as a query, for example "?version=3", so a new
                        // version gets a different URL from an older one.
                        subtitleInfo.setUrl(Constants.getUrl(BasePlayActivity.this, subtitleInfo.getUrl()) + "?version=" + subtitleInfo.getVersion());
                        if (!subtitleInfoMap.containsKey(subtitleInfo.getLangCode())) {
                            subtitleInfoMap.put(subtitleInfo.getLangCode(), subtitleInfo);
                        }

                        if (subtitleInfo.getFileType() == 1) {// ass format
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                subtitleView.destroy();
                                standardVideoController.setHasSubTitle(false);
                                handler.postDelayed(() -> {
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    if (assErrorDialog == null) {
                                        assErrorDialog = new AssErrorDialog(BasePlayActivity.this);
                                    }
                                    assErrorDialog.show();
                                }, 5000);
                                return;
                            }

                            // ASS subtitles use AppKt.ass_html_path as their HTML page when it is
                            // set, otherwise Constants.sub_web.
                            subtitleInfo.setSubHtmlUrl(AppKt.ass_html_path != null ? AppKt.ass_html_path : Constants.sub_web);
                            subtitleInfo.setSubWeb(Constants.sub_web);
                        }

                        // Set on every entry, so the controller ends up with the last entry's file
                        // type.
                        standardVideoController.setSubtitleFileType(subtitleInfo.getFileType());
                    }

                    subtitleView.setVisibility(View.VISIBLE);
                    standardVideoController.setHasSubTitle(true);
                    subtitleView.setSubtitleInfoMap(subtitleInfoMap);

                } catch (JSONException e) {
                    subtitleView.destroy();
                    standardVideoController.setHasSubTitle(false);
                    return;
                }
            }
        });
    }

    /**
     * Picks one random ad the user may see: an ad qualifies when its vipShow is 1 or the user is
     * not VIP. An ineligible pick is removed and the loop retries, so with three ads and one
     * qualifying for a VIP user the others are dropped until that one is chosen. An empty list
     * ends with no ad.
     */
    protected void addAdVideoView() {
        if (adModels == null) {
            return;
        }
        while (true) {
            if (adModels.size() == 0) {
                break;
            }
            AdModel adModel = adModels.get(new Random().nextInt(adModels.size()));
            boolean isVip = ModelUtils.getInstance().isVip();
            if (adModel.getVipShow() == 1 || !isVip) {
                PlayerFactory playerFactory;
                // The ad player uses IjkPlayer below Lollipop and ExoPlayer otherwise.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    playerFactory = IjkPlayerFactory.create(true);
                } else {
                    playerFactory = ExoMediaPlayerFactory.create();
                }
                adVideoView = new AdVideoView(this, adModel, playerFactory);
                adVideoView.setOnAdStartPlayingListener(this::hidePoster);
                standardVideoController.setAdModel(adModel);
                break;
            } else {
                adModels.remove(adModel);
                if (adModels.size() <= 0) {
                    break;
                }
            }
        }
    }

    /**
     * Posts a signed recent-play record to the recent service. It is skipped when finishing,
     * logged out, with no context, empty resolution or no controller. Times are sent in whole
     * seconds, for example 125400 ms becomes 125. A code 200 reply to a Start action sets
     * recentReqInterval from "interval", default 60 s.
     */
    public void sendRecentReq(Context context, int action, long duration, long curSec, int movieType, int currSetIndex, String resolution, int movieId) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (!ModelUtils.getInstance().isLogin()) {
            return;
        }
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(resolution)) {
            return;
        }

        if (standardVideoController == null) {
            return;
        }
        String deviceBrand = Build.BRAND;
        Map<String, Object> map = new HashMap<>();
        map.put("userId", ModelUtils.getInstance().getUser().id);
        map.put("movieId", movieId);
        map.put("setIndex", currSetIndex);
        map.put("movieType", movieType);
        map.put("duration", duration / 1000);
        map.put("curSec", curSec / 1000);
        map.put("action", action);
        map.put("terminal", 3);
        map.put("appId", Constants.ADIL_RECENT_APP_ID);
        map.put("timestamp", System.currentTimeMillis());
        map.put("brand", TextUtils.isEmpty(deviceBrand) ? "未知" : deviceBrand.toUpperCase(Locale.ENGLISH));
        map.put("resolution", getResolution(resolution));
        map.put("city", appConfig.getIpInfo().optString("city", "未知"));
        map.put("codec", standardVideoController.getLastCodec());
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("appVersion", "3.1.3");
        map.put("playChannel", "1");
        map.put("variant", standardVideoController.getLastVariantId());
        // The signature is computed over the map before "sign" is added, so it does not cover
        // itself.
        String sign = ModelUtils.getInstance().makeRecentSign(map);
        map.put("sign", sign);
        String url = Constants.getRecentUrl(context) + "/api/v3/playing/";
        RetrofitHelper.getInstance(context).postRequest(url, map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(BasePojo<Object> pojo) {
            }

            @Override
            public void onNext(String jsonString) {
                try {
                    JSONObject responseJSON = new JSONObject(jsonString);
                    MyLogger.printJson(responseJSON.toString());
                    if (responseJSON.optInt("code", 0) == 200) {
                        if (action == RecentPlayingAction.Start.ordinal()) {
                            recentReqInterval = responseJSON.optInt("interval", 60) * 1000;
                        }
                    }
                } catch (Exception e) {
                    return;
                }
            }

        });
    }

    /**
     * Clears existing danmaku first, even when no set is given, so an old episode's comments never
     * carry over. The list is added at once only if the player is already prepared; otherwise the
     * PREPARED state adds it.
     */
    private void requestDanmu(JSONObject setData) {

        if (mVideoView != null) {
            mVideoView.removeAllDanmakus(true);
        }

        if (setData == null) {
            return;
        }
        String reqUrl = "/api/movieController/getDanmuList?movie_id=" + id.getLast() + "&set_index=" + setData.optInt("index");

        reqUrl += "&variant=" + setData.optInt("variant");
        getRequest(reqUrl, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (pojo.code == 1) {
                    //success
                    danmuList = GsonUtils.parseJsonArrayWithGson(pojo.data.toString(), Danmu.class);
                    if (isVideoPrepared) {
                        addDanmuList();
                    }
                }
            }
        });
    }

    @Override
    public void onPlaySet(JSONObject setData) {
        super.onPlaySet(setData);

        requestSubtitle(setData);
        currSetData = setData;
        if (selectListView != null) {
            selectListView.setLastSetData(setData);
        }
        if (movieType == 5) {
            return;
        }
        addAdVideoView();
        requestDanmu(setData);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        //ignore
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // 3: playing, -1: error
        if (pauseAfterLegacySurfaceRestore && (playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_ERROR)) {
            pauseAfterLegacySurfaceRestore = false;
            boolean shouldPause = playState == VideoView.STATE_PLAYING && keepPausedAfterLegacySurfaceRestore;
            keepPausedAfterLegacySurfaceRestore = false;
            if (shouldPause && mVideoView != null) {
                mVideoView.pause();
            }
            if (mVideoView != null && !wasMutedBeforeLegacySurfaceRestore) {
                mVideoView.setMute(false);
            }
            if (shouldPause) {
                return;
            }
        }

        isVideoPrepared = false;
        if (playState == VideoView.STATE_PREPARED) { // prepared
            addDanmuList();
            isVideoPrepared = true;
            if (standardVideoController != null) {
                mSetData = standardVideoController.getLastSetData();
            }
        }

        switch (playState) {
            // A completed video reports position equal to duration, so the record counts as fully
            // watched.
            case VideoView.STATE_PLAYBACK_COMPLETED: // playback completed
                sendRecentReq(
                        RecentPlayingAction.End.ordinal(),
                        mDuration,
                        mDuration);
                break;
            case VideoView.STATE_ERROR: // error
                handler.removeCallbacks(tiredRun);
                tiredRun = null;
                break;
            case VideoView.STATE_PAUSED: // paused
                handler.removeCallbacks(recentPlayingReqRun);
                handler.removeCallbacks(recentPausedReqRun);
                handler.postDelayed(recentPausedReqRun, 200);
                break;
            // Each PLAYING restarts the 10 s delay before periodic reports. The fatigue timer is
            // created once and only when a timeout is configured; user interaction later re-arms
            // it.
            case VideoView.STATE_PLAYING: // playing
                handler.removeCallbacks(recentPausedReqRun);
                handler.removeCallbacks(recentPlayingReqRun);
                handler.postDelayed(recentPlayingReqRun, 10 * 1000);
                if ((tiredRun == null) && (appConfig.TIRED_RUN_TIMEOUT_SEC > 0)) {
                    tiredRun = new TiredRun();
                    handler.postDelayed(tiredRun, appConfig.TIRED_RUN_TIMEOUT_SEC * 1000);
                }
                break;
        }

        reportPlayerStateToRemote(playState, null, null);
    }

    /**
     * 上报当前播放状态到远程遥控端
     */
    protected void reportPlayerStateToRemote(int playState, String uaOverride, String tokenOverride) {
        try {
            if (!RemoteControlSystem.isSessionActive()) return;
            if (mVideoView == null) return;
            int videoWidth = 0;
            int videoHeight = 0;
            String playerInfo = null;
            try {
                int[] sizes = mVideoView.getVideoSize();
                if (sizes != null && sizes.length >= 2) { videoWidth = sizes[0]; videoHeight = sizes[1]; }
            } catch (Throwable ignored) {}
            try { playerInfo = mVideoView.isSurfaceViewRender() ? "surface" : "texture"; } catch (Throwable ignored) {}

            String audioTracks = null;
            String videoId = null;
            Integer setIndex = null;
            String codec = null;
            String needReport = null;
            try {
                if (standardVideoController != null) {
                    codec = standardVideoController.getLastCodec();
                    videoId = String.valueOf(standardVideoController.getVideoId());
                    if (standardVideoController.getLastSetData() != null) {
                        setIndex = standardVideoController.getLastSetData().optInt("index");
                    }
                }
            } catch (Throwable ignored) {
                setIndex = null;
            }

            PlayerStateReporter.report(
                    playState,
                    mVideoView.isPlaying(),
                    mVideoView.getCurrentPosition(),
                    mVideoView.getDuration(),
                    mVideoView.getBufferedPercentage(),
                    mVideoView.getTcpSpeed(),
                    videoWidth,
                    videoHeight,
                    playerInfo,
                    audioTracks,
                    codec,
                    needReport,
                    videoId,
                    setIndex,
                    uaOverride,
                    tokenOverride,
                    System.currentTimeMillis()
            );
        } catch (Throwable ignored) {}
    }

    /**
     * Adds danmaku on the main thread after clearing the old ones. Duplicate texts are skipped
     * after trimming, so " hi" and "hi " appear once. Each entry is marked as the viewer's own
     * when the logged-in user id equals its uid, and its time is given in ms.
     */
    private void addDanmuList() {
        if (danmuList == null) {
            if (mVideoView != null) {
                mVideoView.removeAllDanmakus(true);
            }
            return;
        }
        handler.post(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (danmuList == null) {
                return;
            }
            if (mVideoView == null) {
                return;
            }
            List<String> x = new ArrayList<>();
            mVideoView.removeAllDanmakus(true);
            for (int i = 0; i < danmuList.size(); i++) {
                Danmu danmu = danmuList.get(i);
                if (!x.contains(danmu.getContent().trim())) {
                    boolean self = ModelUtils.getInstance().isLogin() && ((ModelUtils.getInstance().getUser() != null ? ModelUtils.getInstance().getUser().id : 0) == danmu.getUid());
                    mVideoView.addDanmaku(danmu.getContent().trim(), danmu.getCurTime() * 1000L, self);
                    x.add(danmu.getContent().trim());
                }
            }
        });
    }

    /**
     * Pre-Lollipop only, when resumed and a restore is pending with a usable SurfaceView. If the
     * surface was destroyed in a restorable state, it replays to reattach and stays paused when a
     * payment dialog is open or the video was not playing. Otherwise it replays only if playback
     * was running. Both paths clear the pending flags, and it returns true when a restart was
     * started.
     */
    private boolean restoreVideoAfterLegacySurfaceRecreation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                || !isPlayActivityResumed
                || !needRestoreVideo
                || mVideoView == null
                || !mVideoView.isSurfaceViewRender()
                || !mVideoView.isSurfaceViewAvailable()
                || isFinishing()
                || isDestroyed()) {
            return false;
        }

        boolean paymentDialogShowing = isPaymentDialogShowing();
        if (mVideoView.consumeSurfaceViewDestroyed() && isRestorablePlayState(mVideoView.getCurrentPlayState())) {
            boolean shouldRemainPaused = paymentDialogShowing || !wasPlayingBeforeStop;
            Log.d(TAG, "Restoring destroyed Android 4.x Surface: state=" + mVideoView.getPlayStateName(mVideoView.getCurrentPlayState()) + ", position=" + playPositionBeforeStop + ", keepPaused=" + shouldRemainPaused + ", paymentDialog=" + paymentDialogShowing);
            wasPlayingBeforeStop = false;
            needRestoreVideo = false;
            restoreLegacySurface(shouldRemainPaused);
            return true;
        }

        boolean shouldRemainPaused = paymentDialogShowing || !wasPlayingBeforeStop;
        if (!shouldRemainPaused) {
            mVideoView.replay(playPositionBeforeStop, true);
        }
        wasPlayingBeforeStop = false;
        needRestoreVideo = false;
        return !shouldRemainPaused;
    }

    /**
     * Idle, error and aborted-start states have nothing to reattach, so they skip the surface
     * rebuild path.
     */
    private boolean isRestorablePlayState(int playState) {
        return playState != VideoView.STATE_IDLE
                && playState != VideoView.STATE_ERROR
                && playState != VideoView.STATE_START_ABORT;
    }

    /**
     * Replay is the way the surface is reattached. When the video should stay paused it is muted
     * first so the short playback is silent, and onPlayStateChanged pauses it and unmutes it. A
     * failed replay clears the flags and restores sound at once.
     */
    private void restoreLegacySurface(boolean shouldRemainPaused) {
        keepPausedAfterLegacySurfaceRestore = shouldRemainPaused;
        pauseAfterLegacySurfaceRestore = shouldRemainPaused;
        wasMutedBeforeLegacySurfaceRestore = mVideoView.isMute();
        if (shouldRemainPaused && !wasMutedBeforeLegacySurfaceRestore) {
            mVideoView.setMute(true);
        }
        try {
            mVideoView.replay(playPositionBeforeStop, true);
        } catch (RuntimeException e) {
            pauseAfterLegacySurfaceRestore = false;
            keepPausedAfterLegacySurfaceRestore = false;
            if (shouldRemainPaused && !wasMutedBeforeLegacySurfaceRestore) {
                mVideoView.setMute(false);
            }
            Log.e(TAG, "Failed to restore Android 4.x Surface", e);
        }
    }

    /**
     * Removes any pending run before posting, so repeated resumes never start two sampling loops.
     */
    protected void startRemoteStateSampling() {
        handler.removeCallbacks(remoteStateSampler);
        handler.postDelayed(remoteStateSampler, REMOTE_STATE_INTERVAL_MS);
    }

    protected void stopRemoteStateSampling() {
        handler.removeCallbacks(remoteStateSampler);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Android 5.0 及以上在此恢复 SurfaceView 模式的播放；4.x 在 Surface 重建时恢复
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && needRestoreVideo && mVideoView != null) {
            try {
                mVideoView.postDelayed(() -> {
                    if (mVideoView == null) {
                        return;
                    }
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (isPaymentDialogShowing()) {
                        wasPlayingBeforeStop = false;
                        needRestoreVideo = false;
                        return;
                    }
                    if (wasPlayingBeforeStop) {
                        mVideoView.replay(playPositionBeforeStop, true);
                    }
                    wasPlayingBeforeStop = false;
                    needRestoreVideo = false;
                }, 200);
            } catch (Exception e) {
                Log.e(TAG, "Error restoring video: " + e.getMessage());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // SurfaceView 模式需要保存播放状态
        if (mVideoView != null && mVideoView.isSurfaceViewRender()) {
            try {
                wasPlayingBeforeStop = isVideoCanResume && !isPaymentDialogShowing();
                // 优先使用当前进度，如果为0则使用本地mPosition
                long position = mVideoView.getCurrentPosition();
                playPositionBeforeStop = position > 0 ? position : mPosition;
                needRestoreVideo = true;
                // 停止播放以避免资源消耗
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                }
                Log.d(TAG, "onStop - saved state: playing=" + wasPlayingBeforeStop + ", position=" + playPositionBeforeStop);
            } catch (Exception e) {
                Log.e(TAG, "Error in onStop: " + e.getMessage());
            }
        }
    }

    @Override
    public void finish() {
        if (mVideoView != null && standardVideoController != null) {
            JSONObject currentSet = standardVideoController.getLastSetData();
            if (currentSet != null) {
                long currPosition = mVideoView.getCurrentPosition();
                Intent result = new Intent();
                result.putExtra("cur_sec_" + currentSet.optInt("index"), currPosition);
                result.putExtra("cur_set_index", currentSet.optInt("index"));
                result.putExtra("cur_variant", currentSet.optInt("variant"));
                result.putExtra("last_play_id", standardVideoController.getVideoId());
                setResult(RESULT_OK, result);
            }
        }
        super.finish();
        if ((taskId > 0) && (taskId != getTaskId())) {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            am.moveTaskToFront(taskId, 0);
        }
    }

    @Override
    public void savePos(SavePos save) {

    }

    /**
     * Called first in firstInit; it must assign mVideoView, because initPlayer builds nothing when
     * it is null.
     */
    abstract void findVideoView();

    /**
     * Called when the pre-roll ad starts playing; subclasses hide their poster image here.
     */
    protected void hidePoster() {
    }

    @Override
    public void onPlayReady(long initSeekPosition, boolean refresh, StandardVideoController.PlayFrom startFrom, String quality) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (standardVideoController == null) {
            return;
        }
        AppConfig appConfig = AppConfigUtils.getInstance(this).getConfig();
        if (appConfig == null) {
            appConfig = new AppConfig();
        }
        if (!appConfig.ON_SERVER_TS_ERROR) {
            // 禁用片源检测
            standardVideoController.playUrl(initSeekPosition, refresh, startFrom);
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(BasePlayActivity.this);
        }
        loadingDialog.show();

        Map<String, Object> params = new HashMap<>();
        params.put("movie_id", id.getLast());
        params.put("set_index", getIntent().getIntExtra("set_index", 1));
        params.put("quality", quality);
        postRequest("/api/index/showErrorMessage?movie_id=" + id.getLast(), params, new HttpCallback<Object>() {
            @Override
            public void onSuccess(BasePojo<Object> pojo) {
                if (isFinishing() || isDestroyed() || standardVideoController == null) {
                    return;
                }
                if (pojo.code == 1) {
                    try {
                        showTsErrorJSONObject = new JSONObject(pojo.data.toString());
                    } catch (JSONException ignored) {
                        standardVideoController.playUrl(initSeekPosition, refresh, startFrom);
                        return;
                    }
                    int status = showTsErrorJSONObject.optInt("status", 0);
                    if (showTsErrorJSONObject.optBoolean("enabled")) {
                        switch (status) {
                            case 1:
                                if (!((serverErrorDialog != null) && selectListView.isShown())) {
                                    if (serverErrorDialog == null) {
                                        serverErrorDialog = new ServerErrorDialog(BasePlayActivity.this, showTsErrorJSONObject, getErrorExtraMsg());
                                        serverErrorDialog.setOnTsErrorCLickListener(BasePlayActivity.this);
                                        serverErrorDialog.show();
                                    }
                                    break;
                                }
                                break;
                            case 0:
                            case 2:
                                standardVideoController.playUrl(initSeekPosition, refresh, startFrom);
                                break;
                        }
                    } else {
                        standardVideoController.playUrl(initSeekPosition, refresh, startFrom);
                    }
                } else {
                    if (pojo.msg != null) {
                        standardVideoController.playUrl(initSeekPosition, refresh, startFrom);
                    }
                }
            }

            @Override
            public void onComplete() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable err) {
                if (isFinishing() || isDestroyed() || standardVideoController == null) {
                    return;
                }
                standardVideoController.playUrl(initSeekPosition, refresh, startFrom);
            }
        });

    }

    /**
     * Used by onTsError to finish instead of showing the error dialog while the selection view is
     * open.
     */
    abstract Boolean isSelectedViewShown();

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        onMyUserInteraction();
    }

    /**
     * Each user interaction pushes the fatigue timer back a full timeout, so with 3600 seconds
     * configured the dialog appears only after an hour of playing without input.
     */
    protected void onMyUserInteraction() {
        if ((handler == null) || (appConfig == null)) {
            return;
        }
        if (tiredRun != null) {
            handler.removeCallbacks(tiredRun);
            if (appConfig.TIRED_RUN_TIMEOUT_SEC > 0) {
                handler.postDelayed(tiredRun, appConfig.TIRED_RUN_TIMEOUT_SEC * 1000L);
            }
        }
    }

    @Override
    public void goFinish(boolean sendEnd) {
        if (sendEnd) {
            sendEnd();
        }
        finish();
    }

    /**
     * Receives the episode array from getSetList, or null when the list could not be parsed.
     */
    private interface SetListCallback {
        void callback(JSONArray sets);
    }

    /**
     * Receives the parsed variant from getVariantInfo; it is not called when parsing fails.
     */
    private interface VariantInfoCallback {
        void callback(Variant info);
    }

    /**
     * Pauses playback when an HDMI_PLUGGED broadcast reports the cable unplugged; a plugged-in
     * event does nothing.
     */
    class HDMIStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.HDMI_PLUGGED")) {
                boolean plugged = intent.getBooleanExtra("state", false);
                if (!plugged) {
                    if ((mVideoView != null) && mVideoView.isPlaying()) {
                        mVideoView.pause();
                    }
                }
            }
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed screen in memory; the
     * only message it acts on is the exit-flag reset.
     */
    private static class SafeHandler extends Handler {
        private final WeakReference<BasePlayActivity> activityRef;

        SafeHandler(BasePlayActivity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BasePlayActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == 12233) {
                activity.isExit = false;
            }
        }
    }

    /**
     * Pauses a playing video when the voice-search start broadcast arrives.
     */
    class VoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mVideoView == null) {
                return;
            }
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("com.record.voicesearchstart")) {
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                    }
                }
            }
        }
    }

    /**
     * Fatigue check. It pauses playback only while playing, with no pay-required view and a
     * non-zero timeout, and asks whether to continue. Choosing yes resumes and re-arms the timer
     * for another full timeout; choosing no finishes the screen. The dialog is created once and
     * reused.
     */
    private class TiredRun implements Runnable {
        @Override
        public void run() {
            if (mVideoView == null) {
                return;
            }
            if (!mVideoView.isPlaying()) {
                return;
            }
            if ((standardVideoController != null) && standardVideoController.isShownRequirePay()) {
                return;
            }
            if (appConfig.TIRED_RUN_TIMEOUT_SEC == 0) {
                return;
            }

            try {
                mVideoView.pause();
                if (tiredDialog == null) {
                    tiredDialog = initYesNoDialog(LangManager.getString(R.string.tired_dialog_title), LangManager.getString(R.string.tired_dialog_opt_yes), LangManager.getString(R.string.tired_dialog_opt_no));
                }
                setOnYesNoClickListener(choseNo -> {
                    if (!choseNo) {
                        try {
                            if (mVideoView != null) {
                                mVideoView.resume();
                            }
                        } catch (Exception ignored) {
                        }
                        handler.removeCallbacks(tiredRun);
                        handler.postDelayed(tiredRun, appConfig.TIRED_RUN_TIMEOUT_SEC * 1000);
                    } else {
                        finish();
                    }
                    return false;
                });
                tiredDialog.show();
            } catch (Exception ignored) {
            }
        }
    }


}
