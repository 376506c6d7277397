/*
 * Runs a full-screen player for one sports match. It fetches the match's source data and then
 * picks one of three modes from the match state. Before the match, preshow mode loops a trailer
 * and waits on a WebSocket for the start signal. During the match, live mode turns a chosen caster
 * and line into a stream URL through LiveSourceResolver. After the match, playback mode loads a
 * quality list and then a signed replay URL. Each source is gated by an auth level, and the login,
 * VIP and pay callbacks re-enter the same play paths. One lazily created LiveVideoController is
 * reused across modes. A background WebSocket feeds danmu and control events, view work is handed
 * to the main-looper handler, and a 10-second heartbeat keeps the connection alive.
 */
package com.dorvidor.sinzartv.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorvidor.bean.PlayingViewEntity;
import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.dialog.MatchPayDialog;
import com.dorvidor.sinzartv.dialog.MoviePayDialog;
import com.dorvidor.sinzartv.dialog.SourceSelectionDialog;
import com.dorvidor.sinzartv.fragment.MatchUtils;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.player.LiveSourceResolver;
import com.dorvidor.sinzartv.player.VideoInstanceManager;
import com.dorvidor.sinzartv.utils.DataClearManager;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.utils.PayResultBox;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.sinzartv.view.PreshowView;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.dialog.LoadingDialog;
import com.dorvidor.widget.utils.FrescoUtils;
import com.dorvidor.widget.utils.FrescoUtilsKt;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLParameters;

import me.jessyan.autosize.utils.AutoSizeUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videocontroller.LiveVideoController;
import xyz.doikki.videocontroller.PlayActivityImpl;
import xyz.doikki.videocontroller.PlayerUtils;
import xyz.doikki.videocontroller.component.LiveErrorView;
import xyz.doikki.videocontroller.component.LiveSelectListView;
import xyz.doikki.videocontroller.component.LiveVodControlView;
import xyz.doikki.videocontroller.component.LoadingView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.player.PlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.widget.videoview.DanmukuVideoView;

/**
 * Implements the source dialog's click callback, the dialogs' cancel and pay-result callbacks, the
 * user-refresh callback, the player state callbacks and the VideoInstanceHolder contract, so every
 * dialog and player event lands back in this activity.
 */
public class LivePlayActivity extends BaseActivity implements DialogInterface.OnCancelListener, SourceSelectionDialog.OnSourceItemClickListener, BaseActivity.OnRefreshUserInfoListener, MatchPayDialog.OnPayResultListener, VideoView.OnStateChangeListener, PlayActivityImpl, VideoInstanceManager.VideoInstanceHolder {

    private final static String TAG = "socket";

    /**
     * Ten seconds between heartbeat runs. The same delay is used before the first heartbeat after
     * a connect and after an abnormal socket close.
     */
    private static final long HEART_BEAT_RATE = 10 * 1000;

    /**
     * Message code the socket thread uses to hand each live danmu to the main-looper handler. Only
     * the handler touches mVideoView for these messages.
     */
    private static final int HANDLE_MSG_DANMU = 2111;

    /**
     * The same keys are used for the intent extras and for the saved instance state. A missing
     * match id also falls back to the "id" extra in initFromCreate.
     */
    public static final String BUNDLE_KEY_MATCH_ID = "match_id";
    public static final String BUNDLE_KEY_NAME = "bk_name";
    public static final String BUNDLE_KEY_SUB_NAME = "bk_sub_name";
    public static final String BUNDLE_KEY_LIVE_TAGS = "bk_live_tags";
    public static final String BUNDLE_KEY_COVER = "bk_cover";

    /**
     * Starts as "h265" and is overwritten from each source or playback item. initPlayer and
     * ensurePlayerFactoryForCodec read it to decide whether the Exo player factory is forced.
     */
    private String codec = "h265";
    DanmukuVideoView mVideoView;
    private LiveVideoController liveVideoController;
    private String name;
    private String subName;
    private String cover;

    /**
     * Keeps the last URL given to the player with its backslashes still in it. applyResolveAndPlay
     * strips the backslashes from both sides before comparing it with a new result.
     */
    private String playSource;
    private String liveTags;

    // 线路面板
    private LiveSelectListView liveSelectListView;

    // 预告片视图
    private PreshowView preshowView;

    private VodControlView vodControlView;
    private LiveVodControlView liveVodControlView;
    private LiveErrorView errorView;

    /**
     * Captured in onPause and re-focused 800 ms after onResume, so D-pad focus comes back to the
     * same control after another screen.
     */
    private android.view.View lastFocusView;
    /**
     * The live source item that is currently playing. This JSON object is changed in place: lines,
     * auth, is_buy and price are written back into it, so later resolves and auth checks see the
     * updated values.
     */
    private JSONObject lastSelectedSourceItemData;
    // 上一次解析结果，用于线路更新时沿用已选中的线路索引
    private LiveSourceResolver.ResolveResult lastResolveResult;

    // sport/getSportSourceList 的响应，用于菜单展示
    private JSONObject cachedSourceData;
    /**
     * Shown only when no single free or bought source can auto-play. Cancelling it finishes the
     * activity through onCancel.
     */
    private SourceSelectionDialog sourceSelectionDialog;

    private String liveStatus;
    /**
     * Set to true only by startPlaybackPlayer. It picks VodControlView in initPlayer and makes the
     * line, caster and error-poll handlers return early.
     */
    private boolean isPlaybackMode = false;

    // 服务端返回的回放弹幕 chat_url 文件地址
    private String playBackChatUrl;

    // 回放弹幕：等视频 PREPARED 后再填充
    private boolean isReplayVideoPrepared = false;

    /**
     * The source_list of the last live response. onPayCancel reads its length to decide whether a
     * cancelled payment closes the screen.
     */
    private JSONArray sourceList;
    /**
     * The chat room joined over the WebSocket. Playback paths set it to "", and initWebSocket
     * refuses to connect while it is empty.
     */
    private String roomId;
    /**
     * A value of 0 means the match is unknown, and reqSourceList then finishes with a not-found
     * toast.
     */
    private int matchId;
    private UserModel userModel;
    /**
     * Set by initWebSocket and set to null by closeConnect before the old client is closed. The
     * heartbeat reads this field to tell "needs reconnect" (closed) apart from "needs a new
     * client" (null).
     */
    public WebSocketClient client;

    private FrescoUtils frescoUtils;
    private LoadingDialog loadingDialog;
    private MatchPayDialog matchPayDialog;
    private MoviePayDialog moviePayDialog;
    // 等待登录期间为 true，抑制 finishWhenNotLogin 的提前 finish
    private boolean isWaitingLogin = false;
    private PlayingViewEntity viewEntity;
    private SourceSelectionDialog playbackSelectionDialog;
    /**
     * The playback item chosen last, recorded before the login check. startPlaybackPlayer uses it
     * to highlight that entry in the in-player list.
     */
    private JSONObject lastPlaybackItem;
    /**
     * A free item that needs VIP, kept while the VIP screen is open. onRefreshUserInfo plays it
     * once the refreshed user is VIP, then clears it.
     */
    private JSONObject lastPlaybackItem4vip;
    private LoadingView loadingView;
    // 回放选中的画质
    private String currentReplayQuality;
    /**
     * The replay item the quality listener re-requests. The listener reads it at click time, so a
     * quality change always applies to the latest item.
     */
    private JSONObject currentReplayItem;

    /**
     * True only between enterPreshow and onMatchStart. While it is set, key handling is limited to
     * BACK and the socket's match_start event is acted on.
     */
    private boolean isPreshowMode = false;
    /**
     * Set to true when a trailer video starts and cleared by onVideoDestroy and initPlay. initPlay
     * passes it as the autoPlay flag.
     */
    private boolean needReplay = false;

    /**
     * First BACK press sets it, and the RESET_EXIT_MSG posted 2 s later clears it. A second press
     * inside that window really exits.
     */
    private boolean isExit = false;
    /**
     * Counts network retries of reqSourceList: one first call plus up to 2 retries, then the
     * screen finishes. The count is not reset on success, so later calls after onMatchStart share
     * the same budget.
     */
    private int retryNetCount = 0;
    // onPause 暂停了正在播放的视频，onResume 时据此恢复
    private boolean pausedInOnPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cache clearing runs before the login gate, so it happens even when the user then cancels
        // the login.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play3);
        viewEntity = new PlayingViewEntity();
        mVideoView = findViewById(R.id.video_view);
        mVideoView.setInLivingMode(true);
        mVideoView.setDanmuTopMarginOffsetDp(AutoSizeUtils.dp2px(this, 40));
        preshowView = findViewById(R.id.preshow_view);

        // Empties the app's internal cache and files and Fresco's cache before any playback
        // starts, then starts BaseActivity's CacheAsyncTask.
        DataClearManager.cleanInternalCache(this);
        DataClearManager.cleanFiles(this);
        clearFrescoCache();
        BaseActivity.CacheAsyncTask asyncTask = new BaseActivity.CacheAsyncTask();
        asyncTask.execute();

        frescoUtils = new FrescoUtils();
        if (preshowView != null) {
            preshowView.setFrescoUtils(frescoUtils);
        }

        // A logged-out user first goes through the login flow. The success callback checks
        // isDestroyed because the activity can be gone by the time login returns. The dismiss
        // callback finishes only if the user is still not logged in, so a dismiss after a
        // successful login keeps the screen.
        if (!ModelUtils.getInstance().isLogin()) {
            isWaitingLogin = true;
            goLogin(() -> {
                isWaitingLogin = false;
                if (isDestroyed()) return;
                initFromCreate(savedInstanceState);
            }, dialog -> {
                if (!ModelUtils.getInstance().isLogin()) {
                    isWaitingLogin = false;
                    finish();
                }
            }, true);
            return;
        }

        initFromCreate(savedInstanceState);
    }

    /**
     * Resolves the match id in this order: the int extra BUNDLE_KEY_MATCH_ID, then the int extra
     * "id", then the string extra "id" parsed as an int. For example, an intent carrying only
     * "id"="42" as a string gives 0 from both int reads and then 42. A parse failure leaves 0, and
     * reqSourceList then finishes.
     */
    private void initFromCreate(Bundle savedInstanceState) {
        matchId = getIntent().getIntExtra(BUNDLE_KEY_MATCH_ID, 0);
        if (matchId == 0) {
            matchId = getIntent().getIntExtra("id", 0);
            if (matchId == 0) {
                try {
                    String matchIdStr = getIntent().getStringExtra("id");
                    if (!TextUtils.isEmpty(matchIdStr)) {
                        matchId = Integer.parseInt(matchIdStr);
                    }
                } catch (Exception e) {
                }
            }
            // This fallback path returns before reading the title extras and before looking at
            // saved state. The live branch of reqSourceList overwrites name, cover, tags and
            // subtitle anyway.
            reqSourceList();
            return;
        }

        name = getIntent().getStringExtra(BUNDLE_KEY_NAME);
        subName = getIntent().getStringExtra(BUNDLE_KEY_SUB_NAME);
        liveTags = getIntent().getStringExtra(BUNDLE_KEY_LIVE_TAGS);
        cover = getIntent().getStringExtra(BUNDLE_KEY_COVER);
        // Saved state wins over the intent for the match id and both titles. It does not cover
        // liveTags or cover, which keep their intent values.
        if (savedInstanceState != null) {
            matchId = savedInstanceState.getInt(BUNDLE_KEY_MATCH_ID);
            name = savedInstanceState.getString(BUNDLE_KEY_NAME);
            subName = savedInstanceState.getString(BUNDLE_KEY_SUB_NAME);
        }

        reqSourceList();
    }

    /**
     * The main entry point, also called again by onMatchStart. It shows a loading dialog, asks the
     * server for the match's source data, and then branches by status. Upcoming goes to preshow or
     * finishes. Ended goes to playback or finishes. Any other state is treated as live and leads
     * to a direct play or the source dialog.
     */
    private void reqSourceList() {
        if (matchId == 0) {
            CustomToast.makeText(this, LangManager.getString(R.string.data_not_found), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        getRequest("/api/sport/getSportSourceList?id=" + matchId, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                // The response can arrive after the user left. Touching dialogs or starting
                // playback on a finished activity is skipped.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (pojo.code == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(pojo.data.toString());
                        String bkLogo = jsonObject.optString("bk_logo");
                        String matchTitle = jsonObject.optString("match_title");
                        String teamAName = jsonObject.optString("team_A_name", "A");
                        String teamBName = jsonObject.optString("team_B_name", "B");

                        String liveStatus = jsonObject.optString("live_status", "");
                        LivePlayActivity.this.liveStatus = liveStatus;
                        // MatchUtils.matchState turns the raw status into "upcoming", "ended" or
                        // something else. Anything not matched by the first two checks is handled
                        // as live.
                        String state = MatchUtils.matchState(jsonObject.optString("status"));
                        if (state.equalsIgnoreCase("upcoming")) {
                            if ("preshow".equalsIgnoreCase(liveStatus)) {
                                enterPreshow(jsonObject);
                            } else {
                                CustomToast.makeText(LivePlayActivity.this, LangManager.getString(R.string.match_not_started), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else if (state.equalsIgnoreCase("ended")) {
                            // A replay exists when has_replay is 1 or type is "playback". chat_url
                            // is stored first so that reqPlaybackChat has an address by the time a
                            // replay starts.
                            if (jsonObject.optInt("has_replay") == 1 || jsonObject.optString("type", "").equalsIgnoreCase("playback")) {
                                playBackChatUrl = Constants.getUrl(LivePlayActivity.this, jsonObject.optString("chat_url"));
                                // 走回放流程
                                enterPlayback(jsonObject, "", bkLogo, matchTitle, teamAName, teamBName);
                            } else {
                                CustomToast.makeText(LivePlayActivity.this, LangManager.getString(R.string.match_ended), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            // Builds the title from the team names, reversed for right-to-left
                            // languages. For example, A="Lions" and B="Tigers" give "Lions VS
                            // Tigers", or "Tigers VS Lions" in RTL. Missing keys default to "A"
                            // and "B", so matchTitle is used only when the server sends an empty
                            // team name.
                            String teamName = !TextUtils.isEmpty(teamAName) && !TextUtils.isEmpty(teamBName) ? (LangManager.getInstance().isRtl() ? (teamBName + " VS " + teamAName) : (teamAName + " VS " + teamBName)) : matchTitle;
                            name = teamName;
                            cover = bkLogo;
                            liveTags = "LIVE";
                            subName = matchTitle;

                            // Kept so that injectLineRow and onSpeakerChanged can show and update
                            // the caster list inside the player.
                            cachedSourceData = jsonObject;
                            sourceList = jsonObject.optJSONArray("source_list");
                            if (sourceList == null) {
                                CustomToast.makeText(LivePlayActivity.this, LangManager.getString(R.string.data_not_found), Toast.LENGTH_LONG).show();
                                finish();
                                return;
                            }
                            // One source that is already bought or has an effective_price of 0 (a
                            // missing price counts as 0) starts at once with autoPlay false. Every
                            // other case, including one paid source, goes through the dialog.
                            if (sourceList.length() == 1) {
                                JSONObject itemData = sourceList.optJSONObject(0);
                                if (itemData != null && (itemData.optInt("is_buy") == 1 || itemData.optDouble("effective_price", 0) == 0)) {
                                    onSourceItemClick(itemData, false);
                                    return;
                                }
                            }

                            sourceSelectionDialog = new SourceSelectionDialog(LivePlayActivity.this, jsonObject, cover, frescoUtils);
                            sourceSelectionDialog.setOnCancelListener(LivePlayActivity.this);
                            sourceSelectionDialog.setOnSourceItemClickListener(LivePlayActivity.this);
                            sourceSelectionDialog.show();
                        }
                    } catch (Exception e) {
                        errorAndFinish();
                    }
                } else {
                    // When code is not 1, the server's message is shown if there is one. Otherwise
                    // the generic not-found toast is shown. Either way the screen finishes.
                    if (!TextUtils.isEmpty(pojo.msg)) {
                        CustomToast.makeText(LivePlayActivity.this, pojo.msg, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        errorAndFinish();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Retries right away without a delay. The loading dialog stays up because
                // reqSourceList shows the same instance again. After the third failure the dialog
                // is dismissed and the screen finishes without a toast.
                if (retryNetCount < 2) {
                    retryNetCount++;
                    reqSourceList();
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    finish();
                }
            }
        });
    }

    private void errorAndFinish() {
        CustomToast.makeText(LivePlayActivity.this, LangManager.getString(R.string.data_not_found), Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * The only caller passes an empty teamName, so the title is always built here the same way as
     * in the live branch. One playable item starts directly. Otherwise a dialog built on
     * playback_list lists the items.
     */
    private void enterPlayback(JSONObject jsonObject, String teamName, String bkLogo, String matchTitle, String teamAName, String teamBName) {
        if (TextUtils.isEmpty(teamName)) {
            teamName = !TextUtils.isEmpty(teamAName) && !TextUtils.isEmpty(teamBName) ? (LangManager.getInstance().isRtl() ? (teamBName + " VS " + teamAName) : (teamAName + " VS " + teamBName)) : matchTitle;
        }
        name = teamName;
        cover = bkLogo;
        subName = matchTitle;
        cachedSourceData = jsonObject;
        JSONArray playbackList = jsonObject.optJSONArray("playback_list");
        // Treats a missing or empty playback_list the same as a match without a replay.
        if (playbackList == null || playbackList.length() == 0) {
            CustomToast.makeText(this, LangManager.getString(R.string.match_ended), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Same auto-play rule as for live sources: one item that is bought or free plays at once
        // with autoPlay false.
        if (playbackList.length() == 1) {
            JSONObject itemData = playbackList.optJSONObject(0);
            if (itemData != null && (itemData.optInt("is_buy") == 1 || itemData.optDouble("effective_price", 0) == 0)) {
                onPlaybackItemClick(itemData, false);
                return;
            }
        }

        playbackSelectionDialog = new SourceSelectionDialog(this, jsonObject, cover, frescoUtils, "playback_list");
        playbackSelectionDialog.setOnCancelListener(this);
        // Clicks go to onPlaybackItemClick and not to onSourceItemClick, so playback items never
        // reach the live auth switch.
        playbackSelectionDialog.setOnSourceItemClickListener((itemData, autoPlay) -> onPlaybackItemClick(itemData, autoPlay));
        playbackSelectionDialog.show();
    }

    /**
     * Handles one playback item in this order: login check, then "highlights" items (played
     * straight from video_url), then bought items, then priced items (pay dialog), then free items
     * (VIP check). lastPlaybackItem is recorded before the login check so the list highlight
     * follows the user's choice even if login interrupts.
     */
    private void onPlaybackItemClick(JSONObject itemData, boolean autoPlay) {
        lastPlaybackItem = itemData;

        if (!ModelUtils.getInstance().isLogin()) {
            goLogin();
            return;
        }

        if ("highlights".equalsIgnoreCase(itemData.optString("type", ""))) {
            String videoUrl = itemData.optString("video_url", "");
            if (TextUtils.isEmpty(videoUrl)) {
                CustomToast.makeText(this, LangManager.getString(R.string.data_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            // A relative path is turned into a full address by Constants.getUrl. The "http" prefix
            // test also accepts https addresses.
            if (!videoUrl.startsWith("http")) videoUrl = Constants.getUrl(this, videoUrl);

            codec = itemData.optString("codec", "h265");
            // Highlights have no chat room. Clearing roomId keeps initWebSocket from joining one.
            roomId = "";
            dismissPlaybackDialog();
            startPlaybackPlayer();
            playSource = videoUrl;
            mVideoView.setLooping(false); // 回放普通内容走非无限循环模式
            // Every backslash is removed from the URL before playing, while playSource keeps the
            // value as received.
            liveVideoController.playUrl(videoUrl.replace("\\", ""), autoPlay);
            return;
        }

        // is_buy is checked before price, so a bought item with a non-zero price plays without the
        // pay dialog.
        if (itemData.optInt("is_buy", 0) == 1) {
            playReplayMovie(itemData, autoPlay);
        } else if (itemData.optDouble("effective_price", 0) > 0) {
            showReplayPayDialog(itemData, autoPlay);
        } else {
            // 检查是否需要VIP资格
            int requireVip = itemData.optInt("require_vip", 0);
            int userIsVip = (ModelUtils.getInstance().getUser() != null && ModelUtils.getInstance().getUser().isVip()) ? 1 : 0;
            // A free item marked require_vip sends a non-VIP user to the VIP screen. The item is
            // kept in lastPlaybackItem4vip so onRefreshUserInfo can play it after the upgrade.
            if (requireVip == 1 && userIsVip == 0) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("from", "match");
                map.put("movie_id", itemData.optInt("movie_id", 0));
                map.put("set_index", itemData.optInt("set_index", 0));
                Bundle bundle = new Bundle();
                bundle.putInt("movie_id", itemData.optInt("movie_id", 0));
                bundle.putInt("set_index", itemData.optInt("set_index", 0));
                bundle.putBoolean("need_finish_after_pay", true);
                lastPlaybackItem4vip = itemData;
                goVip(bundle, map);
            } else {
                playReplayMovie(itemData, autoPlay);
            }
        }
    }

    /**
     * Opens the movie pay dialog for a priced replay item. The subtitle falls back to the match
     * name when the item has no title. When the dialog reports a result, the same item goes
     * through playReplayMovie, and so through the quality-list request.
     */
    private void showReplayPayDialog(JSONObject playbackItem, boolean autoPlay) {
        int movieId = playbackItem.optInt("movie_id", 0);
        int setIndex = playbackItem.optInt("set_index", 0);
        String price = playbackItem.optString("price", "0");
        String vipPrice = playbackItem.optString("vip_price", "0");

        Bundle params = new Bundle();
        params.putInt("movie_id", movieId);
        params.putInt("set_index", setIndex);
        params.putString("movie_title", LangManager.getString("playback_source"));
        params.putString("movie_sub_title", playbackItem.optString("title", name));
        params.putString("movie_price", price);
        params.putString("vip_price", vipPrice);
        params.putString("from", "match_replay");

        moviePayDialog = new MoviePayDialog(this, params);
        moviePayDialog.setOnPayResultListener((payResult, sourceId) -> {
            if (isFinishing() || isDestroyed()) return;
            playReplayMovie(playbackItem, autoPlay);
        });
        moviePayDialog.show();
    }

    /**
     * Rejects an item without movie_id with a toast before any request is sent. Otherwise it
     * starts the quality-list then URL sequence.
     */
    private void playReplayMovie(JSONObject itemData, boolean autoPlay) {
        int movieId = itemData.optInt("movie_id", 0);
        if (movieId == 0) {
            CustomToast.makeText(this, LangManager.getString(R.string.data_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        reqReplayQualityList(itemData, autoPlay);
    }

    /**
     * Requests the playable replay URL for the item with the quality chosen so far. For example,
     * movie 12, set 3, quality "HD" and hardware H.265 on API 21 or higher give
     * "...getUrlV6?movie_id=12&set_index=3&quality=hd&play_mode=url&variant=1&hardware=true&http_method=https".
     * The path is then signed with the movie id. On success it closes the dialog, makes sure the
     * player exists and plays from the start.
     */
    private void doPlayReplayUrl(JSONObject itemData, boolean autoPlay) {
        int movieId = itemData.optInt("movie_id", 0);
        int setIndex = itemData.optInt("set_index", 0);
        if (movieId == 0) {
            CustomToast.makeText(this, LangManager.getString(R.string.data_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        currentReplayItem = itemData;
        codec = itemData.optString("codec", "h265");
        roomId = "";

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();

        String quality = currentReplayQuality != null ? currentReplayQuality : "";
        // Below Lollipop the request asks for plain http. The trailing "s" is added only from API
        // 21 up.
        boolean httpOnly = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        String result = "/api/NewMovieController/getUrlV6"
                + "?movie_id=" + movieId
                + "&set_index=" + setIndex
                + "&quality=" + quality.toLowerCase()
                + "&play_mode=url"
                + "&variant=" + itemData.optInt("variant", 1)
                + "&hardware=" + PlayerUtils.isH265HardwareEnable()
                + "&http_method=http" + (httpOnly ? "" : "s");
        getRequest(ModelUtils.getInstance().buildSignedUrl(result, String.valueOf(movieId)), new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                if (isFinishing() || isDestroyed()) return;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                try {
                    // pojo.code is not checked here. An empty or missing "url" in the data is what
                    // produces the play-failed toast.
                    JSONObject obj = new JSONObject(pojo.data.toString());
                    String urlStr = obj.optString("url", "");
                    if (TextUtils.isEmpty(urlStr)) {
                        CustomToast.makeText(LivePlayActivity.this, LangManager.getString(R.string.play_fail), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A URL with no "key=" after its first character is signed again with the
                    // movie id before playing.
                    if (urlStr.indexOf("key=") <= 0) {
                        urlStr = ModelUtils.getInstance().buildSignedUrl(urlStr, String.valueOf(movieId));
                    }
                    dismissPlaybackDialog();
                    startPlaybackPlayer();
                    playSource = urlStr;
                    mVideoView.setLooping(false); // 回放普通内容走非无限循环模式
                    liveVideoController.playUrl(urlStr.replace("\\", ""), autoPlay);
                    // 按开关拉对应时间轴弹幕（回放点播才有）
                    if (isPlaybackDanmuEnabled() && !autoPlay) {
                        reqPlaybackChat();
                    }
                } catch (Exception e) {
                    CustomToast.makeText(LivePlayActivity.this, LangManager.getString(R.string.play_fail), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isFinishing() || isDestroyed()) return;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                CustomToast.makeText(LivePlayActivity.this, LangManager.getString(R.string.play_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows the player first, then asks for the episode's quality list. It fills the quality menu
     * and the default quality, and always ends in doPlayReplayUrl, whether the request succeeds,
     * the parse fails or the network fails.
     */
    private void reqReplayQualityList(JSONObject itemData, boolean autoPlay) {
        currentReplayItem = itemData;
        int movieId = itemData.optInt("movie_id", 0);
        int setId = itemData.optInt("set_index", 0);

        // 初始化播放器并开启 Loading，等待 url_info 回来后再播放
        startPlaybackPlayer();

        // An item without a movie id skips the quality request. doPlayReplayUrl then shows the
        // data-empty toast.
        if (movieId == 0) {
            doPlayReplayUrl(itemData, autoPlay);
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();

        // Asks for the codec the device can decode in hardware, "h265" or "h264", so the quality
        // list matches what will be played.
        String codecType = PlayerUtils.isH265HardwareEnable() ? "h265" : "h264";
        String result = "/api/NewMovieController/getEpisodeInfo"
                + "?id=" + movieId
                + "&set_id=" + setId
                + "&codec=" + codecType
                + "&variant=" + itemData.optInt("variant", 1)
                + "&play_mode=url";
        getRequest(ModelUtils.getInstance().buildSignedUrl(result, String.valueOf(movieId)), new HttpCallback<Object>() {
            @Override
            public void onSuccess(BasePojo<Object> pojo) {
                if (isFinishing() || isDestroyed()) return;

                try {
                    JSONObject obj = new JSONObject(pojo.data.toString());
                    // A response whose code is not 1 still parses, but passes null to
                    // setQualityList.
                    JSONArray list = pojo.code == 1 ? obj.optJSONArray("url_info") : null;

                    if (liveSelectListView != null) {
                        liveSelectListView.setQualityList(list);
                        // Picking a quality stores it and re-requests the URL for
                        // currentReplayItem with autoPlay true.
                        liveSelectListView.setOnQualitySelectListener(quality -> {
                            currentReplayQuality = quality;
                            if (currentReplayItem != null) {
                                doPlayReplayUrl(currentReplayItem, true);
                            }
                        });

                        // The view's preselected quality becomes the value used by the
                        // doPlayReplayUrl call that follows.
                        String activeQuality = liveSelectListView.getSelectedQuality();
                        if (!TextUtils.isEmpty(activeQuality)) {
                            currentReplayQuality = activeQuality;
                        }
                    }
                } catch (Exception e) {
                }
                doPlayReplayUrl(itemData, autoPlay);
            }

            @Override
            public void onError(Throwable e) {
                if (isFinishing() || isDestroyed()) return;
                // 获取画质列表接口报错，也直接请求播放地址
                doPlayReplayUrl(itemData, autoPlay);
            }
        });
    }

    // 复用同一个控制器播录播：首次入口、切播录列表、切画质都走这里
    private void startPlaybackPlayer() {
        // The flag is set before initPlayer so that a first-time creation adds VodControlView
        // rather than LiveVodControlView. An existing controller is reused as is, and only the
        // playback list and its highlight are refreshed.
        isPlaybackMode = true;
        if (liveVideoController == null) {
            initPlayer();
            setUserInfo();
            mVideoView.setOnStateChangeListener(this);
        }
        if (liveSelectListView != null && cachedSourceData != null) {
            liveSelectListView.setPlaybackList(cachedSourceData.optJSONArray("playback_list"));
            liveSelectListView.setOnPlaybackSourceClickListener(srcObj -> onPlaybackItemClick(srcObj, true));
            if (lastPlaybackItem != null) {
                liveSelectListView.setSelectedPlaybackItem(lastPlaybackItem);
            }
        }
    }

    // 关闭回放选择对话框
    private void dismissPlaybackDialog() {
        if (playbackSelectionDialog != null && playbackSelectionDialog.isShowing()) {
            playbackSelectionDialog.dismiss();
        }
    }

    // 按开关判断当前是否要展示回放弹幕（默认关）
    private boolean isPlaybackDanmuEnabled() {
        // Reads the "live_danmu_shown" key in the "app_config" preferences. The value is false
        // when the key is missing.
        return SPUtils.getBoolean(this, "app_config", "live_danmu_shown", false);
    }

    // 回放弹幕数据缓存
    private List<PlaybackDanmu> playbackDanmuList;

    /**
     * 回放时拉 chat_url 文件，解析后缓存
     */
    private void reqPlaybackChat() {
        // Nothing happens without a chat URL. Old danmu and the cached list are cleared first, so
        // a PREPARED event during the download cannot add stale entries. The request runs on
        // OkHttp's shared client. A failure is ignored, and the list is then simply never filled.
        if (TextUtils.isEmpty(playBackChatUrl)) return;
        // 清掉旧弹幕和旧缓存
        if (mVideoView != null) mVideoView.removeAllDanmakus(true);
        playbackDanmuList = null;
        Request request = new Request.Builder().url(playBackChatUrl).build();
        RetrofitHelper.mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.body() == null) return;
                    // The body is read and parsed on OkHttp's thread. Only the assignment and the
                    // add step go to the UI thread.
                    String body = response.body().string();
                    List<PlaybackDanmu> list = parsePlaybackChat(body);
                    runOnUiThread(() -> {
                        if (isFinishing() || isDestroyed()) return;
                        playbackDanmuList = list;
                        // 如果视频已经 PREPARED 了，立刻填充一次
                        if (isReplayVideoPrepared) addPlaybackDanmuList();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the response body on every path, including a parse error.
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }

    /**
     * 解析 chat 文件内容：每行一个 JSON，读取 t / text / uid / mid
     */
    private List<PlaybackDanmu> parsePlaybackChat(String body) {
        // Lines that are not JSON, have a t of 0 or less, or have empty text are skipped. The
        // first accepted t becomes time 0. For example, t values 1000, 1003 and 1010 give 0, 3000
        // and 10000 ms. A later line with a smaller t than the first is clamped to 0 instead of
        // going negative.
        List<PlaybackDanmu> list = new ArrayList<>();
        if (TextUtils.isEmpty(body)) return list;
        String[] lines = body.split("\\r?\\n");
        long firstT = -1;
        for (String line : lines) {
            if (line == null) continue;
            line = line.trim();
            if (line.isEmpty()) continue;
            try {
                JSONObject jo = new JSONObject(line);
                long t = jo.optLong("t", 0);
                String text = jo.optString("text", "");
                if (t <= 0 || TextUtils.isEmpty(text)) continue;
                if (firstT < 0) firstT = t;
                PlaybackDanmu pd = new PlaybackDanmu();
                // t 以秒计，减首条得到相对回放开始的秒数，再转成毫秒
                pd.videoTimeMs = (t - firstT) * 1000L;
                if (pd.videoTimeMs < 0) pd.videoTimeMs = 0;
                pd.text = text.trim();
                pd.uid = jo.optInt("uid", 0);
                pd.mid = jo.optString("mid");
                list.add(pd);
            } catch (JSONException ignored) {
            }
        }
        return list;
    }

    /**
     * 视频 PREPARED 后：清旧弹幕 → 逐条 addDanmaku
     */
    private void addPlaybackDanmuList() {
        // Posted to the main-looper handler, and the state is checked again inside, because the
        // activity or the list may change before it runs. It removes every existing danmu and
        // re-adds the whole list, so calling it several times does not create duplicates.
        if (playbackDanmuList == null || mVideoView == null) return;
        handler.post(() -> {
            if (isFinishing() || isDestroyed() || mVideoView == null || playbackDanmuList == null) return;
            mVideoView.removeAllDanmakus(true);
            // A logged-out user gets id 0, and 0 never counts as a match, so no danmu is marked as
            // the user's own.
            int myUid = ModelUtils.getInstance().isLogin() && ModelUtils.getInstance().getUser() != null ? ModelUtils.getInstance().getUser().id : 0;
            for (PlaybackDanmu pd : playbackDanmuList) {
                boolean isMine = myUid != 0 && myUid == pd.uid;
                mVideoView.addDanmaku(pd.text, pd.videoTimeMs, isMine, false, pd.mid);
            }
        });
    }

    /**
     * One accepted chat line: its offset in ms from the first line, its trimmed text, its sender
     * id and its message id.
     */
    private static class PlaybackDanmu {
        long videoTimeMs;
        String text;
        int uid;
        String mid;
    }

    // ==================== 预告片状态方法 ====================

    /**
     * 进入预告模式：确定 room_id，应用聊天开关与预告内容，并连接 WebSocket
     */
    private void enterPreshow(JSONObject matchData) {
        // Enters preshow and works out the room id with fallbacks. For example, with no room_id
        // and no source_list, matchId 77 gives room "77". It then applies the chat switch and
        // preshow content from the same response and opens the socket that will deliver
        // match_start.
        isPreshowMode = true;

        // room_id 优先用服务端返回的；兜底用 source_list[0].room_id；再兜底用 matchId
        roomId = matchData.optString("room_id", "");
        if (TextUtils.isEmpty(roomId)) {
            try {
                JSONArray sl = matchData.optJSONArray("source_list");
                if (sl != null && sl.length() > 0) {
                    JSONObject firstSource = sl.optJSONObject(0);
                    if (firstSource != null) {
                        roomId = firstSource.optString("room_id", "");
                    }
                }
            } catch (Exception ignored) {
            }
            if (TextUtils.isEmpty(roomId)) {
                roomId = String.valueOf(matchId);
            }
        }

        int chatDisabled = matchData.optInt("chat_disabled", 0);
        applyChatSwitch(chatDisabled == 1);

        long serverTime = matchData.optLong("server_time", 0);
        applyPreshow(matchData.optJSONObject("preshow"), serverTime);

        // 进入 WebSocket 连接（弹幕 + 关播通知）
        initSocket();
    }

    /**
     * Wrapped in runOnUiThread because the socket thread also calls this method for chat_switch
     * events.
     */
    private void applyChatSwitch(boolean hidden) {
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) return;
            if (mVideoView != null) mVideoView.setDanmuDisabled(hidden);
        });
    }

    /**
     * Called from enterPreshow and from socket "preshow" events. It hands the data and server time
     * to PreshowView. A "video" mode loops the trailer and any other mode releases the player. A
     * null preshow only stops the view.
     */
    private void applyPreshow(JSONObject preshow, long serverTime) {
        if (isFinishing() || isDestroyed()) return;

        if (preshow == null) {
            if (preshowView != null) preshowView.stop();
            return;
        }

        String mode = preshow.optString("mode", "none");

        if (preshowView != null) {
            preshowView.apply(preshow, serverTime);
        }

        if ("video".equalsIgnoreCase(mode)) {
            String videoUrl = preshow.optString("video_url", "");
            // needReplay is set before playing so that a later initPlay would start the trailer
            // URL automatically.
            needReplay = true;
            playPreshowVideo(videoUrl);
        } else {
            stopPreshowVideo();
        }
    }

    /**
     * Creates the player on first use, then plays the trailer in loop mode. Whether the player is
     * playing right now is passed as the autoPlay flag, so an update to a trailer that is already
     * running keeps it running.
     */
    private void playPreshowVideo(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (liveVideoController == null) {
            initPlayer();
            setUserInfo();
            mVideoView.setOnStateChangeListener(this);
        }
        // 预告视频循环播放（回放用 setLooping(false)）
        mVideoView.setLooping(true);
        liveVideoController.playUrl(Constants.getUrl(this, url.replace("\\", "")), mVideoView.isPlaying());
    }

    private void stopPreshowVideo() {
        // Releases the player without ending the activity. mVideoView stays usable for the live
        // stream that follows.
        onVideoDestroy(false);
    }

    /**
     * Leaves preshow and re-requests the source data. The status returned by the server then
     * decides the mode, so a still-upcoming match goes through the upcoming branch again.
     */
    private void onMatchStart() {
        if (isFinishing() || isDestroyed()) return;
        isPreshowMode = false;
        liveStatus = "living";
        if (preshowView != null) preshowView.stop();
        stopPreshowVideo();
        // 重新拉取 source_list，进入直播流程
        reqSourceList();
    }


    /**
     * Fetches the highlights address for the match and hands it with the titles to
     * MatchHighlightsActivity, then closes this screen. Empty highlights, a parse error, a failed
     * code and a network error also finish the screen.
     */
    private void reqMatchReplay(String name, String matchName, String teamAName, String teamBName) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        getRequest("/api/sport/getMatchReplay?id=" + matchId, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                if (isFinishing() || isDestroyed()) return;
                if (loadingDialog != null) loadingDialog.dismiss();
                if (pojo.code == 1 && pojo.data != null) {
                    try {
                        JSONObject data = new JSONObject(pojo.data.toString());
                        String highlights = data.optString("highlights", "");
                        String highlightsCodec = data.optString("highlights_codec", "h265");
                        if (TextUtils.isEmpty(highlights)) {
                            CustomToast.makeText(LivePlayActivity.this, LangManager.getString(R.string.data_empty), Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        String url = highlights;
                        if (!url.startsWith("http")) {
                            url = Constants.getUrl(LivePlayActivity.this, url);
                        }
                        MatchHighlightsActivity.start(LivePlayActivity.this, url, name, matchName, teamAName, teamBName, highlightsCodec);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CustomToast.makeText(LivePlayActivity.this, LangManager.getString(R.string.data_empty), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    if (!TextUtils.isEmpty(pojo.msg)) {
                        CustomToast.makeText(LivePlayActivity.this, pojo.msg, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        errorAndFinish();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isFinishing() || isDestroyed()) return;
                if (loadingDialog != null) loadingDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the three values that initFromCreate reads back when the activity is recreated.
        super.onSaveInstanceState(outState);
        outState.putInt(BUNDLE_KEY_MATCH_ID, matchId);
        outState.putString(BUNDLE_KEY_NAME, name);
        outState.putString(BUNDLE_KEY_SUB_NAME, subName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen on while the player is in front. onPause clears the flag again.
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // 从登录/支付返回：消费 PayResultBox 并强制刷新用户信息拿到新 vip_day
        if (PayResultBox.consumeIfSuccess()) {
            requestRefreshUserInfo(true);
        }
        // Resumes playback only when onPause paused it, so a video the user had paused stays
        // paused.
        if (!isFinishing() && mVideoView != null && pausedInOnPause) {
            pausedInOnPause = false;
            mVideoView.resume();
        }
        // 恢复上次的焦点
        final View v = lastFocusView;
        // The focus restore only runs when a focus was saved in onPause.
        if (v == null) return;
        // The focus request waits 800 ms and reads lastFocusView again when it runs, so a newer
        // saved focus takes priority.
        v.postDelayed(() -> {
            if (isFinishing() || isDestroyed()) return;
            View view = lastFocusView;
            if (view == null) return;
            view.requestFocus();
        }, 800);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles request code 500, and does nothing without a user. RESULT_OK consumes the
        // pay result, forces a refresh and brings this task back to the front. Any other result
        // refreshes without forcing, and only while vip_day is 0.
        if (requestCode == 500) {
            UserModel userModel = ModelUtils.getInstance().getUser();
            if (userModel == null) return;
            if (resultCode == Activity.RESULT_OK) {
                // 支付返回：消费支付结果，再强制刷新用户信息拿新 vip_day
                PayResultBox.consumeIfSuccess();
                requestRefreshUserInfo(true);
                // 恢复前台
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) am.moveTaskToFront(getTaskId(), 0);
            } else {
                // 未成功返回：仍非会员时刷新用户信息
                if (userModel.vip_day == 0) {
                    requestRefreshUserInfo(false);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Only a playing video is paused, and pausedInOnPause records that so onResume can undo
        // exactly this pause.
        if (mVideoView != null && mVideoView.isPlaying()) {
            try {
                mVideoView.pause();
                pausedInOnPause = true;
            } catch (Exception e) {
            }
        }
        // Focus is not saved while finishing, because no onResume will restore it.
        if (!isFinishing()) {
            // 暂存焦点
            lastFocusView = getCurrentFocus();
        }
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Copies the titles and the quality tag into the view entity, then plays playSource if both a
     * source and a controller exist. needReplay is passed as autoPlay and cleared after one use.
     */
    private void initPlay() {
        FrescoUtilsKt.Companion.tryClearMemoryCache();
        viewEntity.setLabel(name);
        viewEntity.setSubLabel(subName);
        viewEntity.setQuality(liveTags);
        viewEntity.setShowMenu(true);
        mVideoView.setOnStateChangeListener(this);
        if (TextUtils.isEmpty(playSource)) {
            return;
        }
        if (liveVideoController == null) return;

        mVideoView.setLooping(false); // 非无限循环模式
        liveVideoController.playUrl(playSource.replace("\\", ""), needReplay);
        needReplay = false;
    }

    /**
     * Builds the controller once; later calls return early. Other registered players are released
     * before this one registers. The configured player factory is used, except that an "h265"
     * codec forces the Exo factory. Components are added in this order: loading view, control
     * view, select list, error view. The controller is attached to the video view last.
     */
    protected void initPlayer() {
        if (mVideoView == null) {
            finish();
            return;
        }
        if (liveVideoController != null) return;
        liveVideoController = new LiveVideoController(this);
        mVideoView.setForceFullScreen(true);
        // 释放除自己外的其它播放实例，并注册自己
        VideoInstanceManager.releaseAllExcept(this, "LivePlayActivity initPlayer");
        VideoInstanceManager.register(this);
        PlayerFactory playerFactory = getPlayerFactory(PlayerUtils.getPlayerInConfig(this), this);
        // codec here is whatever the last source or playback item set. Later codec changes on an
        // existing player go through ensurePlayerFactoryForCodec.
        if (codec.equalsIgnoreCase("h265") && !(playerFactory instanceof ExoMediaPlayerFactory)) {
            playerFactory = ExoMediaPlayerFactory.create();
        }
        mVideoView.setPlayerFactory(playerFactory);
        liveVideoController.setVideoView(mVideoView);
        loadingView = new LoadingView(this, false);
        liveVideoController.addControlComponent(loadingView);
        liveVideoController.setViewEntity(viewEntity);
        // The control component is chosen once at creation. A player first built for live or
        // preshow keeps LiveVodControlView after a switch to playback.
        if (isPlaybackMode) {
            vodControlView = new VodControlView(this);
            liveVideoController.addControlComponent(vodControlView);
        } else {
            liveVodControlView = new LiveVodControlView(this);
            liveVideoController.addControlComponent(liveVodControlView);
        }
        liveSelectListView = new LiveSelectListView(this);
        liveVideoController.addControlComponent(liveSelectListView);
        errorView = new LiveErrorView(this);
        // A playback error first goes through onPlaybackErrorCheckEnd, which may close the screen
        // instead of showing the error view.
        errorView.setOnPlaybackErrorListener(this::onPlaybackErrorCheckEnd);
        liveVideoController.addControlComponent(errorView);
        mVideoView.setVideoController(liveVideoController);
    }

    /**
     * 按 codec 选择 PlayerFactory：
     *   h265 -> ExoMediaPlayerFactory.create()
     *   其它 -> 按全局配置
     * 与当前使用的播放器不一致时先 release() 再替换。
     */
    private void ensurePlayerFactoryForCodec(String codec) {
        if (mVideoView == null) return;
        PlayerFactory target;
        if ("h265".equalsIgnoreCase(codec)) {
            target = ExoMediaPlayerFactory.create();
        } else {
            target = PlayerUtils.getPlayerFactory(PlayerUtils.getPlayerInConfig(this), this);
        }
        // Factories are compared by player name, so a new factory object for the same player does
        // not trigger a release. For example, with a non-Exo player configured and codec "h265",
        // the names differ, so the current player is released and the Exo factory is installed.
        String targetName = PlayerUtils.getPlayerFromFactory(target);
        String currentName = PlayerUtils.getPlayerFromFactory(mVideoView.getPlayerFactory());
        if (mVideoView.getPlayerFactory() == null || !targetName.equalsIgnoreCase(currentName)) {
            mVideoView.release();
            mVideoView.setPlayerFactory(target);
        }
    }

    // ==================== 线路 / 解析 ====================

    /**
     * 把 resolver 解析出的 URL 交给播放器，并刷新线路面板
     */
    private void applyResolveAndPlay(LiveSourceResolver.ResolveResult result, boolean forceReplay, boolean autoPlay) {
        // Hands a resolved URL to the player and refreshes the line panel. A null result or an
        // empty URL only shows the no-source toast.
        if (result == null || TextUtils.isEmpty(result.resolvedUrl)) {
            showNoSourceTip();
            return;
        }
        String newRaw = result.resolvedUrl.replace("\\", "");
        // When forceReplay is true and the new URL equals the current one after both have their
        // backslashes removed, nothing changes. Re-resolving unchanged lines therefore does not
        // restart a stream that is already playing.
        if (forceReplay && newRaw.equals(playSource == null ? null : playSource.replace("\\", ""))) {
            return;
        }
        // State is updated only after the same-URL check, so a skipped result leaves
        // lastResolveResult on the line that is really playing.
        codec = result.resolvedCodec;
        playSource = result.resolvedUrl;
        lastResolveResult = result;

        if (liveVideoController == null) {
            initPlayer();
        } else {
            // An existing player is released before a forced or auto-started play, so the new URL
            // starts from a clean state.
            if (forceReplay || autoPlay) {
                onVideoDestroy(false);
            }
        }
        // Runs after any release and before playUrl, so the codec of this result picks the decoder
        // that will be used.
        ensurePlayerFactoryForCodec(result.resolvedCodec);
        liveVideoController.playUrl(newRaw, autoPlay);

        injectLineRow(result);
    }

    private void injectLineRow(LiveSourceResolver.ResolveResult result) {
        if (liveSelectListView == null || result == null) return;
        // Lines are only offered when the result says they can be switched. The selected index is
        // applied only for results built from lines with an index of 0 or more.
        liveSelectListView.setLineList(result.switchable ? result.lines : null);
        liveSelectListView.setOnLineSelectListener(this::onLineSelected);
        if (result.fromLines && result.selectedLineIndex >= 0) {
            liveSelectListView.setSelectedLine(result.selectedLineIndex);
        }
        // 直播模式下刷新播主列表
        if (!isPlaybackMode && cachedSourceData != null) {
            JSONArray casters = cachedSourceData.optJSONArray("source_list");
            liveSelectListView.setCasterList(casters);
            liveSelectListView.setOnCasterSelectListener(this::onCasterSelected);
            if (lastSelectedSourceItemData != null) {
                liveSelectListView.setSelectedCaster(lastSelectedSourceItemData);
            }
        }
    }

    /**
     * 菜单中切换播主：
     *  1) caster 对象自带 lines 字段 -> 直接走 onSourceItemClick
     *  2) 否则异步调线路接口取完整数据，回填后再走 onSourceItemClick
     */
    private void onCasterSelected(JSONObject caster) {
        // The caster JSON is updated in place with the fetched lines and access fields. Picking
        // the same caster again then takes the fast path with no request.
        if (caster == null) return;
        JSONArray lines = caster.optJSONArray("lines");
        if (lines != null && lines.length() > 0) {
            onSourceItemClick(caster, true);
            return;
        }
        // 异步兜底取线路
        if (liveVideoController != null && liveVideoController.getLoadingView() != null) {
            liveVideoController.getLoadingView().showLoadingView();
        }
        // A caster without an id sends -1 to the lines request.
        int sourceId = caster.optInt("id", -1);
        reqGetLinesFull(sourceId, fullData -> {
            if (isFinishing() || isDestroyed()) return;
            if (fullData == null) {
                // 接口没有返回数据，提示无可用线路
                showNoSourceTip();
                return;
            }
            JSONArray linesArray = fullData.optJSONArray("lines");
            if (linesArray == null || linesArray.length() == 0) {
                // 线路列表为空，提示无可用线路
                showNoSourceTip();
                return;
            }
            // 把拉到的线路 + 完整字段回填到 caster，再走老流程
            try {
                caster.putOpt("lines", linesArray);
                // Only fields present in the response are copied, so missing ones keep the values
                // from the source list.
                if (fullData.has("auth")) caster.putOpt("auth", fullData.optInt("auth"));
                if (fullData.has("is_buy")) caster.putOpt("is_buy", fullData.optInt("is_buy"));
                if (fullData.has("price")) caster.putOpt("price", fullData.optString("price"));
            } catch (Exception ignored) {
            }
            onSourceItemClick(caster, true);
        });
    }

    /**
     * 选中某条线路：按缓存的 sourceData 针对该线路直接出 URL
     */
    private void onLineSelected(int lineIndex) {
        // Resolves the chosen line index against the current live source. forceReplay is true, so
        // choosing the line that is already playing does nothing.
        if (lastSelectedSourceItemData == null) return;
        LiveSourceResolver.ResolveResult result = LiveSourceResolver.resolveLine(
                lastSelectedSourceItemData, lineIndex, PlayerUtils.isH265HardwareEnable());
        if (result == null || TextUtils.isEmpty(result.resolvedUrl)) {
            showNoSourceTip();
            return;
        }
        applyResolveAndPlay(result, true, true);
    }

    /**
     * 无可用线路时的提示
     */
    private void showNoSourceTip() {
        CustomToast.makeText(this, LangManager.getString(R.string.live_no_available_source), Toast.LENGTH_SHORT).show();
    }

    /** 播放出错时：直播模式下先确认比赛是否已结束，其它情况直接显示错误视图 */
    private void onPlaybackErrorCheckEnd(Runnable showErrorView) {
        // Playback and preshow errors show the error view at once. Only live errors first ask the
        // server whether the match has ended.
        if (isPlaybackMode || isPreshowMode) {
            if (showErrorView != null) showErrorView.run();
            return;
        }

        // 轮询接口获取比赛状态，若已结束则退出
        checkMatchEndedWithRetry(0, showErrorView);
    }

    /**
     * Together these allow at most 3 status checks, 2 s apart. Attempt 0 fails and attempt 1 runs
     * after 2 s; attempt 1 fails and attempt 2 runs after 2 s; when attempt 2 fails, 2 + 1 < 3 is
     * false and the error view is shown.
     */
    private static final long END_CHECK_INTERVAL_MS = 2000;
    private static final int END_CHECK_MAX_RETRY = 3;

    // 轮询接口，比赛结束时直接退出；超过轮询次数就显示错误视图
    private void checkMatchEndedWithRetry(int attempt, Runnable showErrorView) {
        // Each attempt re-requests the source data. An "ended" value in either status or
        // live_status closes the socket and finishes the screen. Anything else, including a parse
        // error or a failed request, moves on to the next attempt.
        if (isFinishing() || isDestroyed()) return;
        getRequest("/api/sport/getSportSourceList?id=" + matchId, new HttpCallback() {
            @Override
            public void onSuccess(com.dorvidor.net.BasePojo pojo) {
                if (isFinishing() || isDestroyed()) return;
                if (pojo.code == 1 && pojo.data != null) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(pojo.data.toString());
                        String liveStatus = jsonObject.optString("live_status", "");
                        // status 或 live_status 任一为 ended 即视为比赛结束
                        String state = MatchUtils.matchState(jsonObject.optString("status"));
                        if ("ended".equalsIgnoreCase(state) || "ended".equalsIgnoreCase(liveStatus)) {
                            runOnUiThread(() -> {
                                if (isFinishing() || isDestroyed()) return;
                                closeConnect();
                                CustomToast.makeText(LivePlayActivity.this, LangManager.getString(R.string.match_ended), Toast.LENGTH_SHORT).show();
                                finish();
                            });
                            return;
                        }
                    } catch (Exception e) {
                        // 解析失败，落入底下重试逻辑
                    }
                }
                scheduleEndCheckOrFail(attempt, showErrorView);
            }

            @Override
            public void onError(Throwable e) {
                scheduleEndCheckOrFail(attempt, showErrorView);
            }
        });
    }

    /**
     * Retries are posted on the main-looper handler. closeConnect removes every pending handler
     * callback, so it also cancels a check that is waiting.
     */
    private void scheduleEndCheckOrFail(int attempt, Runnable showErrorView) {
        if (isFinishing() || isDestroyed()) return;
        if (attempt + 1 < END_CHECK_MAX_RETRY) {
            handler.postDelayed(() -> checkMatchEndedWithRetry(attempt + 1, showErrorView), END_CHECK_INTERVAL_MS);
        } else {
            runOnUiThread(() -> {
                if (showErrorView != null) showErrorView.run();
            });
        }
    }

    /**
     * socket lines_changed：sourceId 是受影响的播主 id，newLinesArray 可能为 null
     *   - 若 sourceId 和当前播的播主一致 -> 刷新线路面板 + 自动重播
     *   - 否则不处理
     */
    private void onLinesChanged(final int sourceId, final JSONArray newLinesArray) {
        // Live only. An event for another caster, or with a missing source_id (-1), is ignored.
        // Lines included in the event are used directly; otherwise they are fetched, and an empty
        // result leaves the current stream alone.
        if (isPreshowMode) return;
        if (isPlaybackMode) return;
        if (lastSelectedSourceItemData == null) return;

        final int currentSourceId = lastSelectedSourceItemData.optInt("id", -1);
        if (sourceId < 0 || sourceId != currentSourceId) {
            // 和当前正在播的播主无关，不刷新
            return;
        }

        if (newLinesArray != null && newLinesArray.length() > 0) {
            applyNewLines(newLinesArray);
        } else {
            reqGetLines(sourceId, lines -> {
                if (isFinishing() || isDestroyed()) return;
                if (lines == null || lines.length() == 0) return;
                applyNewLines(lines);
            });
        }
    }

    /**
     * 用新拉到的 lines 替换当前的 sourceData.lines，重跑 resolver
     */
    private void applyNewLines(JSONArray lines) {
        if (lastSelectedSourceItemData == null || lines == null) return;
        // 1) 更新 sourceData.lines
        try {
            lastSelectedSourceItemData.putOpt("lines", lines);
        } catch (Exception ignored) {
        }
        // 2) 重新解析，优先沿用当前已选中的线路索引，否则用默认线路
        int keepIdx;
        // Re-resolves with forceReplay set. If the resolved URL did not change,
        // applyResolveAndPlay returns before refreshing the panel, and the explicit injectLineRow
        // below still shows the new lines.
        if (lastResolveResult != null && lastResolveResult.selectedLineIndex >= 0) {
            keepIdx = lastResolveResult.selectedLineIndex;
        } else {
            keepIdx = 0;
        }
        LiveSourceResolver.ResolveResult result = LiveSourceResolver.resolveLine(
                lastSelectedSourceItemData, keepIdx, PlayerUtils.isH265HardwareEnable());
        applyResolveAndPlay(result, true, true);
        injectLineRow(result);
    }

    /**
     * socket speaker_changed：matchId 是受影响的比赛 id，newSpeakers 是新的播主列表
     * 仅当和当前正在看的比赛 id 一致时才处理，更新缓存 + 刷新播主列表
     */
    private void onSpeakerChanged(final int socketMatchId, final JSONArray newSpeakers) {
        // Live only. A missing match_id (-1) is accepted as the current match. The new speakers
        // replace the cached source_list and the in-player caster list.
        if (isPreshowMode) return;
        if (isPlaybackMode) return;
        if (socketMatchId >= 0 && socketMatchId != matchId) return;
        if (newSpeakers == null) return;

        // 更新缓存的播主列表
        if (cachedSourceData != null) {
            try {
                cachedSourceData.putOpt("source_list", newSpeakers);
            } catch (Exception ignored) {
            }
        }
        if (liveSelectListView != null) {
            liveSelectListView.setCasterList(newSpeakers);
            liveSelectListView.setOnCasterSelectListener(this::onCasterSelected);
            if (lastSelectedSourceItemData != null) {
                liveSelectListView.setSelectedCaster(lastSelectedSourceItemData);
            }
        }

        // 当前正在播的播主不在返回的列表里：提示并重新拉取播主列表
        if (lastSelectedSourceItemData != null && newSpeakers.length() > 0) {
            int currentSourceId = lastSelectedSourceItemData.optInt("id", -1);
            boolean stillExists = false;
            for (int i = 0; i < newSpeakers.length(); i++) {
                JSONObject s = newSpeakers.optJSONObject(i);
                // -2 is the default for a speaker without an id, so it can never equal a current
                // id of -1 that comes from a missing field.
                if (s != null && s.optInt("id", -2) == currentSourceId) {
                    stillExists = true;
                    break;
                }
            }
            if (!stillExists) {
                CustomToast.makeText(this, LangManager.getString(R.string.live_speaker_offline_switched), Toast.LENGTH_SHORT).show();
                onVideoDestroy(false);
                onMatchStart();
            }
        }
    }

    /**
     * 按播主 id 拉取线路列表
     */
    private void reqGetLines(int sourceId, LinesCallback callback) {
        // The callback gets null on a failed code, a parse error or a network error. There is no
        // lifecycle check here; callers check isFinishing and isDestroyed themselves.
        getRequest("/api/Sport/getLines?source_id=" + sourceId, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                JSONArray lines = null;
                try {
                    if (pojo.code == 1 && pojo.data != null) {
                        JSONObject jsonObject = new JSONObject(pojo.data.toString());
                        lines = jsonObject.optJSONArray("lines");
                    }
                } catch (Exception ignored) {
                }
                callback.onLines(lines);
            }

            @Override
            public void onError(Throwable e) {
                callback.onLines(null);
            }
        });
    }

    /** 回传完整响应：lines / auth / is_buy / price 一起给 caller，用于 onCasterSelected */
    private void reqGetLinesFull(int sourceId, LinesFullCallback cb) {
        // Same lines request, but with match_id added, and the whole data object is returned so
        // onCasterSelected can copy auth, is_buy and price.
        getRequest("/api/Sport/getLines?source_id=" + sourceId + "&match_id=" + matchId, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                JSONObject data = null;
                try {
                    if (pojo.code == 1 && pojo.data != null) {
                        data = new JSONObject(pojo.data.toString());
                    }
                } catch (Exception ignored) {
                }
                cb.onResult(data);
            }

            @Override
            public void onError(Throwable e) {
                cb.onResult(null);
            }
        });
    }

    private interface LinesCallback {
        void onLines(JSONArray lines);
    }

    /** 回调完整 data 对象 */
    private interface LinesFullCallback {
        void onResult(JSONObject data);
    }

    private void setUserInfo() {
        // Takes a fresh copy of the logged-in user and passes it to the controller, if there is
        // one.
        userModel = ModelUtils.getInstance().getUser();
        if (liveVideoController != null) {
            liveVideoController.setUserModel(userModel);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Until a player exists, keys take the normal Activity path.
        if (liveVideoController == null) {
            return super.dispatchKeyEvent(event);
        }

        // 预告片模式下只保留返回键
        if (isPreshowMode) {
            // In preshow, every key except BACK is consumed here, so the trailer cannot be
            // controlled or the menu opened.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return super.dispatchKeyEvent(event);
            }
            return true;
        }

        boolean dispatchEvent = true;

        // Both key-down and key-up events arrive here, so each component sees the whole press.
        switch (event.getKeyCode()) {
            // UP goes to the open select list first, then to the error view. Otherwise the
            // playback control bar is hidden, and the missing break lets UP fall through to the
            // DOWN/MENU case, which opens the select list.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (liveSelectListView != null && liveSelectListView.isShown()) {
                    dispatchEvent = liveSelectListView.dispatchKeyEvent(event);
                    break;
                }
                if (errorView != null && errorView.isShown()) {
                    dispatchEvent = errorView.dispatchKeyEvent(event);
                    break;
                }
                if (vodControlView != null && vodControlView.isShown()) {
                    vodControlView.setVisibility(android.view.View.GONE);
                }
                // 继续按菜单键处理
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_MENU:
                if (vodControlView != null && vodControlView.isShown()) {
                    vodControlView.setVisibility(android.view.View.GONE);
                }
                if (liveSelectListView != null) {
                    dispatchEvent = liveSelectListView.dispatchKeyEvent(event);
                } else {
                    dispatchEvent = super.dispatchKeyEvent(event);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Confirm keys go to the normal path while the select layer is open, to the error
                // view while in error, and otherwise to the playback control bar when one exists.
                if (liveVideoController.isShownSelectViewLayer()) {
                    dispatchEvent = super.dispatchKeyEvent(event);
                    break;
                }
                if (liveVideoController.isOnError() && errorView != null) {
                    dispatchEvent = errorView.dispatchKeyEvent(event);
                    break;
                }
                if (vodControlView != null) {
                    dispatchEvent = vodControlView.dispatchKeyEvent(event);
                    break;
                }
                dispatchEvent = super.dispatchKeyEvent(event);
                break;
            case KeyEvent.KEYCODE_BACK:
                if (liveSelectListView != null && liveSelectListView.isShown()) {
                    dispatchEvent = liveSelectListView.dispatchKeyEvent(event);
                    break;
                }
                dispatchEvent = super.dispatchKeyEvent(event);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Left and right go to the playback control bar when one exists, otherwise to an
                // open select list. In live mode without an open list they take the normal path.
                if (liveVideoController.isShownSelectViewLayer()) {
                    dispatchEvent = super.dispatchKeyEvent(event);
                    break;
                }
                if (vodControlView != null) {
                    dispatchEvent = vodControlView.dispatchKeyEvent(event);
                } else if (liveSelectListView != null && liveSelectListView.isShown()) {
                    dispatchEvent = liveSelectListView.dispatchKeyEvent(event);
                } else {
                    dispatchEvent = super.dispatchKeyEvent(event);
                }
                break;
            default:
                dispatchEvent = super.dispatchKeyEvent(event);
        }

        return dispatchEvent;
    }

    /**
     * isFinish also tells the video view that the activity is finishing. When true, mVideoView
     * becomes null, and every later null-checked use, including this method, skips the player.
     */
    protected void onVideoDestroy(Boolean isFinish) {
        if (mVideoView != null) {
            mVideoView.setActivityFinishing(isFinish);
            mVideoView.release();
            needReplay = false;
            if (isFinish) {
                // 页面结束时释放对播放器的引用
                mVideoView = null;
            }
        }
    }

    /**
     * Handler code that clears the pending-exit flag 2 s after the first BACK press.
     */
    private static final int RESET_EXIT_MSG = 12233;

    @Override
    protected void onDestroy() {
        // Teardown order: leave the instance registry, drop pending handler work, release the
        // player for good, then remove controller components and close every dialog. The socket is
        // closed last, on its own thread.
        VideoInstanceManager.unregister(this);
        handler.removeCallbacksAndMessages(null);
        heartBeatRunnable = null;
        onVideoDestroy(true);
        if (liveVideoController != null) {
            liveVideoController.removeAllControlComponent();
            liveVideoController = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (sourceSelectionDialog != null) {
            sourceSelectionDialog.dismiss();
            sourceSelectionDialog = null;
        }
        if (playbackSelectionDialog != null) {
            playbackSelectionDialog.dismiss();
            playbackSelectionDialog = null;
        }
        if (moviePayDialog != null) {
            moviePayDialog.dismiss();
            moviePayDialog = null;
        }
        super.onDestroy();
        closeConnect();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // 预告片模式下直接返回
        if (isPreshowMode) {
            // In preshow, BACK leaves at once without the double-press prompt.
            super.onBackPressed();
            return;
        }
        // The video view gets the first chance to consume BACK. Only when it does not, or is
        // already gone, does the exit prompt run.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            exit();
        }
    }

    /**
     * The first call shows a toast and arms a 2-second window. A second call inside that window
     * releases the player, closes the socket and finishes.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            CustomToast.makeText(this, LangManager.getString(R.string.exit_text), Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(RESET_EXIT_MSG, 2000);
        } else {
            onVideoDestroy(true);
            closeConnect();
            finish();
        }
    }

    @Override
    public void onSourceItemClick(JSONObject sourceItemData, boolean autoPlay) {
        // Recorded before the auth check, so the VIP and pay callbacks can find this source again.
        // Auth 1 plays at once. Auth 2 plays for a logged-in VIP, otherwise opens the VIP screen
        // or login. Auth 3 plays when bought, otherwise opens a pay dialog that cannot be
        // cancelled. Any other value only records the item and its codec.
        lastSelectedSourceItemData = sourceItemData;
        int auth = sourceItemData.optInt("auth", 0);

        codec = sourceItemData.optString("codec", "h265");
        switch (auth) {
            case 1: {
                resolveAndStartLive(sourceItemData, autoPlay);
            }
            break;
            case 2: {
                if (ModelUtils.getInstance().isLogin() && ModelUtils.getInstance().getUser().isVip()) {
                    resolveAndStartLive(sourceItemData, autoPlay);
                } else if (ModelUtils.getInstance().isLogin()) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("from", "match");
                    map.put("match_id", matchId);
                    map.put("source_id", sourceItemData.optInt("id", 0));
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("need_finish_after_pay", true);
                    goVip(bundle, map);
                } else {
                    goLogin();
                }
            }
            break;
            case 3: {
                if (sourceItemData.optInt("is_buy", 0) == 0) {
                    String price = sourceItemData.optString("price", "0");
                    Bundle params = new Bundle();
                    params.putInt("source_id", sourceItemData.optInt("id", 0));
                    params.putInt("match_id", matchId);
                    params.putString("teams_name", name);
                    params.putString("match_title", subName);
                    params.putString("vip_price", price);
                    matchPayDialog = new MatchPayDialog(this, params);
                    // Cannot be cancelled, so leaving the dialog goes through the pay-cancel
                    // callback and not through onCancel.
                    matchPayDialog.setCancelable(false);
                    matchPayDialog.setOnPayResultListener(this);
                    matchPayDialog.show();
                } else {
                    if (matchPayDialog != null) {
                        matchPayDialog.dismiss();
                    }
                    resolveAndStartLive(sourceItemData, autoPlay);
                }
            }
            break;
        }
    }

    @Override
    public void onPayCancel() {
        // Ignored in playback. For live, the screen closes when there is no source list or it has
        // at most one entry.
        if (isPlaybackMode) return;
        if (sourceList == null || sourceList.length() <= 1) {
            finish();
        }
    }

    /**
     * 入场：用 LiveSourceResolver 解析出最终 URL 并开始播放，
     * 选源 / 支付成功 / 切换播主共用这一入口
     */
    private void resolveAndStartLive(JSONObject sourceItemData, boolean autoPlay) {
        // Shared entry for dialog choices, pay success, VIP refresh and caster switches. The
        // socket is opened or moved to this source's room first. The dialog is then closed, the
        // player created if needed, and the source resolved and played without forceReplay.
        roomId = sourceItemData.optString("room_id", "");
        // 进入 WebSocket 连接
        initSocket();
        if (sourceSelectionDialog != null && sourceSelectionDialog.isShowing()) {
            sourceSelectionDialog.dismiss();
        }
        if (liveVideoController == null) {
            initPlayer();
            setUserInfo();
        }
        LiveSourceResolver.ResolveResult result = LiveSourceResolver.resolve(
                sourceItemData, PlayerUtils.isH265HardwareEnable());
        applyResolveAndPlay(result, false, autoPlay);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Used as the cancel listener of both the live and the playback selection dialogs, so
        // cancelling either one closes the screen.
        finish();
    }

    @Override
    public void onRefreshUserInfo() {
        // Acts only once the refreshed user is VIP. A pending playback item takes priority and is
        // played once. Otherwise an auth-2 live source that is still selected goes through the
        // auth switch again and now plays.
        if (!ModelUtils.getInstance().getUser().isVip()) return;
        if (loadingView != null) loadingView.setupColors();
        if (lastPlaybackItem4vip != null) {
            onPlaybackItemClick(lastPlaybackItem4vip, false);
            lastPlaybackItem4vip = null;
            return;
        }
        if (lastSelectedSourceItemData == null) return;
        int auth = lastSelectedSourceItemData.optInt("auth", 0);
        if (auth == 2) {
            onSourceItemClick(lastSelectedSourceItemData, true);
        }
    }

    @Override
    public void onPaySuccess(int productId, int sourceId) {
        if (lastSelectedSourceItemData == null) return;
        // A result for another source is ignored. Setting is_buy on the stored item makes later
        // auth checks of this object treat it as bought.
        if (lastSelectedSourceItemData.optInt("id") != sourceId) return;
        try {
            lastSelectedSourceItemData.put("is_buy", 1);
        } catch (JSONException e) {
        }
        resolveAndStartLive(lastSelectedSourceItemData, true);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // In playback, PREPARED allows danmu to be added and fills them if the chat file has
        // arrived. IDLE and COMPLETED take the permission away again, so a reloaded replay waits
        // for its own PREPARED.
        if (isPlaybackMode) {
            if (playState == VideoView.STATE_PREPARED) {
                // 视频 ready，触发弹幕填充
                isReplayVideoPrepared = true;
                if (playbackDanmuList != null) {
                    addPlaybackDanmuList();
                }
            } else if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                isReplayVideoPrepared = false;
            }
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // For player state 13 in playback mode with the danmu view shown, an existing list is
        // re-added, or a chat file is requested if none has been loaded.
        if (playerState == 13) {
            if (mVideoView != null && mVideoView.isDanmuViewShown() && isPlaybackMode) {
                // 回放模式且弹幕开关开着才 lazyload；playbackDanmuList 空就 reqPlaybackChat
                if (playbackDanmuList == null) {
                    reqPlaybackChat();
                } else {
                    addPlaybackDanmuList();
                }
            }
        }
    }

    /**
     * Does nothing without a socket URL. With an open client on a different room, the client is
     * closed and a new one is made for the new room. The heartbeat is posted again after
     * closeConnect, because closeConnect clears all handler callbacks. A client already on the
     * same room is only reconnected if it is not open. With no client, a heartbeat is scheduled
     * and a connection started.
     */
    private void initSocket() {
        Log.d("socket", "initSocket() called, MATCH_SOCKET_URL=" + Constants.MATCH_SOCKET_URL + ", roomId=" + roomId);
        if (TextUtils.isEmpty(Constants.MATCH_SOCKET_URL)) {
            Log.d("socket", "initSocket: MATCH_SOCKET_URL is empty, skip");
            return;
        }
        if (client != null) {
            // room_id 发生了变化（如从预告片切换到直播源）需要重新连接
            if (!TextUtils.isEmpty(roomId) && !roomId.equals(connectedRoomId)) {
                Log.d("socket", "initSocket: room changed " + connectedRoomId + " -> " + roomId + ", reconnect");
                closeConnect();
                handler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
                initWebSocket();
                return;
            }
            Log.d("socket", "initSocket: client already exists, isOpen=" + client.isOpen());
            if (!client.isOpen()) reconnectWs();
            return;
        }
        Log.d("socket", "initSocket: starting heartbeat and creating websocket");
        handler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
        initWebSocket();
    }

    @Override
    public void goFinish(boolean lastPlay) {
        finish();
    }

    /**
     * Runs on the socket thread once connected. It sends the "init" request with the user's id,
     * name, avatar and language. Any failure is dropped, such as a missing user making the field
     * reads throw.
     */
    void onSocketOpen(JWebSocketClient client) {
        try {
            UserModel userModel = ModelUtils.getInstance().getUser();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", userModel.id);
            jsonObject.put("user_name", userModel.name);
            jsonObject.put("user_avatar", userModel.avatar);
            jsonObject.put("lang", LangManager.getInstance().lang);
            jsonObject.put("version", 3130);
            jsonObject.put("terminal", "android-tv");
            jsonObject.put("batch", 1);
            sendData(JWebSocketClient.REQ_TYPE_INIT, jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the socket thread; every branch that touches views goes through runOnUiThread or the
     * main-looper handler.
     */
    void onSocketMessage(JWebSocketClient client, String message) {
        if (TextUtils.isEmpty(message)) return;
        MyLogger.printJson(TAG, message);
        try {
            JSONObject json = new JSONObject(message);
            String type = json.optString("type");
            switch (type) {
                case JWebSocketClient.RES_TYPE_HEART_BEAT:
                    break;
                // The room is joined only after init_success. connectedRoomId is set then, and
                // initSocket later compares it with roomId to spot a room change. When
                // can_send_msg is false the whole socket is closed; a missing flag counts as true.
                case JWebSocketClient.RES_TYPE_INIT_SUCCESS: {
                    JSONObject data = json.optJSONObject("data");
                    if (data == null) return;
                    boolean canSendMsg = data.optBoolean("can_send_msg", true);
                    if (!canSendMsg) {
                        closeConnect();
                        return;
                    }
                    try {
                        JSONObject joinData = new JSONObject();
                        joinData.put("room_id", roomId);
                        sendData(JWebSocketClient.REQ_TYPE_JOIN_ROOM, joinData);
                        connectedRoomId = roomId;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case JWebSocketClient.RES_TYPE_MSG: {
                    // 单条弹幕消息
                    if (mVideoView == null) {
                        return;
                    }
                    JSONObject msgData = json.optJSONObject("data");
                    onGetDanmuDataFromSocket(msgData);
                    break;
                }
                case JWebSocketClient.RES_TYPE_MSG_BATCH: {
                    // 批量弹幕消息
                    if (mVideoView == null) {
                        return;
                    }
                    JSONObject batchData = json.optJSONObject("data");
                    if (batchData == null) return;
                    JSONArray list = batchData.optJSONArray("list");
                    if (list == null) return;
                    for (int i = 0; i < list.length(); i++) {
                        onGetDanmuDataFromSocket(list.optJSONObject(i));
                    }
                    break;
                }
                case JWebSocketClient.RES_TYPE_CHAT_SWITCH: {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        applyChatSwitch(data.optInt("disabled", 0) == 1);
                    }
                    break;
                }
                case JWebSocketClient.RES_TYPE_DELETE_ONE_MSG: {
                    // 按 mid 删除单条弹幕
                    JSONObject data = json.optJSONObject("data");
                    if (data == null) return;
                    String mid = data.optString("mid");
                    runOnUiThread(() -> {
                        if (mVideoView != null) mVideoView.clearDanmuByMid(mid);
                    });
                    break;
                }
                case JWebSocketClient.RES_TYPE_DELETE_MSG: {
                    // 按用户删除弹幕或全部清空
                    JSONObject data = json.optJSONObject("data");
                    if (data == null) return;
                    String delType = data.optString("delete_type", JWebSocketClient.DELETE_MSG_TYPE_ALL);
                    if (JWebSocketClient.DELETE_MSG_TYPE_USER.equals(delType)) {
                        int targetUserId = data.optInt("user_id", 0);
                        if (targetUserId == 0) return;
                        runOnUiThread(() -> {
                            if (mVideoView != null) mVideoView.clearDanmuByUser(targetUserId);
                        });
                    } else {
                        // 其他类型一律清空全部弹幕
                        runOnUiThread(() -> {
                            if (mVideoView != null) mVideoView.removeAllDanmakus(true);
                        });
                    }
                    break;
                }
                case JWebSocketClient.RES_TYPE_MATCH_START: {
                    // 比赛开始，切换到直播状态
                    if (!isPreshowMode) {
                        // 非预告模式下不处理
                        return;
                    }
                    runOnUiThread(() -> {
                        // 先释放预告视频再切到直播流
                        onVideoDestroy(false);
                        onMatchStart();
                    });
                    break;
                }
                case JWebSocketClient.RES_TYPE_MATCH_END: {
                    // 比赛结束：断开连接并退出
                    closeConnect();
                    runOnUiThread(() -> {
                        CustomToast.makeText(LivePlayActivity.this, LangManager.getString(R.string.match_ended), Toast.LENGTH_SHORT).show();
                        finish();
                    });
                    break;
                }
                case JWebSocketClient.RES_TYPE_PRESHOW: {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        final long serverTime = data.optLong("server_time", 0);
                        runOnUiThread(() -> applyPreshow(data, serverTime));
                    }
                    break;
                }
                case JWebSocketClient.RES_TYPE_LINES_CHANGED: {
                    // 播主线路变更：若是当前正播的播主则刷新线路并重播
                    JSONObject data = json.optJSONObject("data");
                    // A missing data object gives source id -1, which onLinesChanged ignores.
                    final int srcId = data != null ? data.optInt("source_id", -1) : -1;
                    final JSONArray lines = data != null ? data.optJSONArray("lines") : null;
                    runOnUiThread(() -> {
                        if (isFinishing() || isDestroyed()) return;
                        onLinesChanged(srcId, lines);
                    });
                    break;
                }
                case JWebSocketClient.RES_TYPE_SPEAKER_CHANGED: {
                    // 播主列表变更，刷新播主列表
                    JSONObject data = json.optJSONObject("data");
                    // A missing data object gives match id -1, which onSpeakerChanged accepts, but
                    // the null speaker list then makes it return.
                    final int channelId = data != null ? data.optInt("match_id", -1) : -1;
                    final JSONArray speakers = data != null ? data.optJSONArray("speakers") : null;
                    runOnUiThread(() -> {
                        if (isFinishing() || isDestroyed()) return;
                        onSpeakerChanged(channelId, speakers);
                    });
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 实时弹幕接口（msg & msg_batch 都走这里）
    void onGetDanmuDataFromSocket(JSONObject msgData) {
        // Drops messages with empty text and "tip" messages. A message counts as the user's own
        // when its user_id equals the logged-in user's id. The fields travel in a Bundle to the
        // main-looper handler, which adds the danmu.
        if (msgData == null) return;
        Log.d(TAG, "msgData：" + msgData);
        String text = msgData.optString("text");
        if (TextUtils.isEmpty(text)) return;
        // tip 类消息不渲染
        if (msgData.optBoolean("tip", false)) return;
        int userID = 0;
        boolean isMine = false;
        JSONObject userData = msgData.optJSONObject("user");
        if (userData != null) {
            userID = userData.optInt("user_id");
            isMine = ModelUtils.getInstance().getUser() != null && userID == ModelUtils.getInstance().getUser().id;
        }
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        bundle.putBoolean("is_self", isMine);
        bundle.putInt("user_id", userID);
        bundle.putString("mid", msgData.optString("mid"));
        Message message = new Message();
        message.setData(bundle);
        message.what = HANDLE_MSG_DANMU;
        handler.sendMessage(message);
    }

    void onSocketClose(int code) {
        // After an abnormal close the heartbeat restarts one interval later and reconnects then. A
        // normal close, such as the one closeConnect causes, leaves the heartbeat off.
        if (code != CloseFrame.NORMAL) {
            // The reconnect is left to the next heartbeat tick, so repeated failures are spaced
            // by the heartbeat interval.
            handler.removeCallbacks(heartBeatRunnable);
            handler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
        }
    }

    /**
     * Wraps the payload as {"type": type, "data": data}. With org.json a null data removes the
     * key, so a heartbeat is sent as {"type":"ping"}.
     */
    private void sendData(String type, JSONObject data) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("data", data);
            sendMsg(jsonObject.toString());
        } catch (Exception e) {
        }
    }

    /**
     * A closed client is reconnected. An open or connecting one gets a ping, which sendMsg drops
     * unless the client is open. A null client gets a new one, which initWebSocket skips while
     * roomId is empty. The runnable removes and re-posts itself every run, so only one heartbeat
     * is pending at a time.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (client != null) {
                if (client.isClosed()) {
                    reconnectWs();
                } else {
                    sendData(JWebSocketClient.REQ_TYPE_HEART_BEAT, null);
                }
            } else {
                // 如果客户端client已释放就重新连接
                Log.e("心跳包检测websocket连接状态重新连接", "");
                client = null;
                initWebSocket();
            }
            // 每隔一定的时间，对长连接进行心跳检测
            handler.removeCallbacks(this);
            handler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    /**
     * Builds a client for the configured URL and connects it on a new thread, because
     * connectBlocking waits for the handshake. The thread reads the client field when it runs, so
     * a closeConnect that came first cancels the connect.
     */
    public void initWebSocket() {
        if (TextUtils.isEmpty(roomId)) {
            Log.d("socket", "initWebSocket: roomId is empty, skip");
            return;
        }
        Log.d("socket", "initWebSocket: connecting to " + Constants.MATCH_SOCKET_URL + ", roomId=" + roomId);
        URI uri = URI.create(Constants.MATCH_SOCKET_URL);
        client = new JWebSocketClient(uri, new Draft_6455(), this);
        client.setConnectionLostTimeout(110000);
        new Thread() {
            @Override
            public void run() {
                try {
                    if (client == null) return;
                    client.connectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Messages are dropped silently unless the client exists and is open; nothing is queued.
     */
    public void sendMsg(String msg) {
        if (null != client) {
            Log.e("", "^_^Websocket发送的消息：-----------------------------------^_^" + msg);
            if (client.isOpen()) {
                client.send(msg);
            }
        }
    }

    private void reconnectWs() {
        // The heartbeat is removed and posted again before reconnecting, so the periodic ping
        // continues after the reconnect.
        if (handler != null) handler.removeCallbacks(heartBeatRunnable);
        if (handler != null) handler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
        // reconnectBlocking waits for the new handshake, so it runs on a separate thread. It
        // re-reads the client field, so a client already closed by closeConnect is not revived.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (client == null) {
                        return;
                    }
                    Log.e("开启重连", "");
                    client.reconnectBlocking();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // 已加入的房间号，用于判断 room_id 变化时是否需要重连到新房间
    private String connectedRoomId;

    /**
     * The field is cleared before closing, so the heartbeat and initSocket see no client from here
     * on. Every pending handler callback and message is removed, including the heartbeat, queued
     * danmu, the exit reset and waiting end-checks. The snapshot is closed on a new thread,
     * because close can block.
     */
    private void closeConnect() {
        final WebSocketClient clientSnapshot = client;
        client = null;
        connectedRoomId = null;
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (clientSnapshot != null) {
            // 在子线程中关闭连接
            new Thread(() -> {
                try {
                    clientSnapshot.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }

    /**
     * Main-looper handler shared by the heartbeat, the end-check retries, the playback-danmu step
     * and these messages. A live danmu is placed 3000 ms after the current position; for example,
     * at 60000 ms it is timed for 63000 ms.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_MSG_DANMU: {
                    if (msg.getData() != null) {
                        Bundle bundle = msg.getData();
                        String text = bundle.getString("text");
                        int userId = bundle.getInt("user_id");
                        Log.d(TAG, "text：" + text);
                        boolean isSelf = bundle.getBoolean("is_self");
                        mVideoView.addDanmaku(text, mVideoView.getCurrentPosition() + 3000, isSelf, userId, bundle.getString("mid"));
                    }
                    break;
                }
                case RESET_EXIT_MSG: {
                    isExit = false;
                    break;
                }
            }
        }
    };

    /**
     * WebSocket client that holds the activity only through a weak reference. Open, message and
     * close events are dropped once the activity is gone, finishing or destroyed. Errors are only
     * logged.
     */
    public static class JWebSocketClient extends WebSocketClient {

        protected static final String DELETE_MSG_TYPE_ALL = "all";
        protected static final String DELETE_MSG_TYPE_USER = "user_id";
        public static final String REQ_TYPE_HEART_BEAT = "ping";
        protected static final String REQ_TYPE_INIT = "init";
        protected static final String REQ_TYPE_JOIN_ROOM = "join_room";
        // 聊天开关
        protected static final String RES_TYPE_CHAT_SWITCH = "chat_switch";
        // 删除消息：全部或按用户
        protected static final String RES_TYPE_DELETE_MSG = "delete_msg";
        // 删除单条消息
        protected static final String RES_TYPE_DELETE_ONE_MSG = "delete_one_msg";
        protected static final String RES_TYPE_HEART_BEAT = "pong";
        protected static final String RES_TYPE_INIT_SUCCESS = "init_success";
        // 拉流线路变更
        protected static final String RES_TYPE_LINES_CHANGED = "lines_changed";
        // 比赛结束，收到后主动 close 当前 socket
        protected static final String RES_TYPE_MATCH_END = "match_end";
        protected static final String RES_TYPE_MATCH_START = "match_start";
        protected static final String RES_TYPE_MSG = "msg";
        // 批量消息
        protected static final String RES_TYPE_MSG_BATCH = "msg_batch";
        // 预告片数据
        protected static final String RES_TYPE_PRESHOW = "preshow";
        // 播主列表变更
        protected static final String RES_TYPE_SPEAKER_CHANGED = "speaker_changed";

        /**
         * The weak reference lets the client outlive the activity without keeping it in memory.
         */
        private final WeakReference<LivePlayActivity> activityRef;

        public JWebSocketClient(URI serverURI, Draft draft, LivePlayActivity activity) {
            super(serverURI, new Draft_6455());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            LivePlayActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
            activity.onSocketOpen(this);
        }

        @Override
        public void onMessage(String message) {
            LivePlayActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
            activity.onSocketMessage(this, message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            Log.d(TAG, "websocket断开连接：·code:" + code + "·reason:" + reason + "·remote:" + remote);
            LivePlayActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
            activity.onSocketClose(code);
        }

        @Override
        public void onError(Exception ex) {
            Log.d(TAG, "websocket连接错误：" + ex);
        }

        @Override
        protected void onSetSSLParameters(SSLParameters params) {
            // super is called only from Android N (API 24) up. On older versions the SSL
            // parameters are left as the platform sets them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                super.onSetSSLParameters(params);
            }
        }
    }

    @Override
    public void sendEnd() {

    }

    /**
     * Part of the VideoInstanceHolder contract. It releases the player but keeps mVideoView, so
     * this screen can play again later.
     */
    @Override
    public void releaseVideoInstance() {
        android.util.Log.d("VideoInstance", "🛑 [LivePlayActivity] releaseVideoInstance 被调用");
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    protected boolean finishWhenNotLogin() {
        // While a login started from onCreate is pending, this returns false so the base class
        // does not finish the screen for being logged out.
        return !isWaitingLogin;
    }

    @Override
    public String getVideoHolderName() {
        // The name this screen reports to VideoInstanceManager as a video holder.
        return "LivePlayActivity";
    }

}
