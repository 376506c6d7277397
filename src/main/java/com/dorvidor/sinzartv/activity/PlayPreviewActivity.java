/*
 * Plays a looping preview clip so the user can judge whether video renders correctly, then stores
 * their verdict as player settings. onCreate reads the launch extras and calls initReq. initReq
 * asks the server for a media URL built from the preview movie, episode and quality in AppConfig,
 * and passes the result to initPlay, which sets up the player. A button press in onClick saves
 * flags and calls delayFinish. Every exit goes through finish, which returns the launch "data"
 * parcelable as the result. The shared handler runs the delayed finish, the back-press reset and
 * the remote-control state sampler, which runs only between onResume and onPause.
 */
package com.dorvidor.sinzartv.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvidor.bean.AppConfig;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.config.AppConfigUtils;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.remotecontrol.PlayerStateReporter;
import com.dorvidor.sinzartv.remotecontrol.RemoteControlSystem;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.ProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.LoadingView;
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 开屏预览播放：使用 IjkPlayer + StandardVideoController，
 * 播放数据来自 AppConfig 中保存的开屏预览电影、集数与清晰度。
 */
public class PlayPreviewActivity extends BaseActivity implements VideoView.OnStateChangeListener {

    /**
     * Intent extra key. When true, back presses can leave the screen; when false, back only shows
     * a tip.
     */
    public static final String BUNDLE_KEY_FROM_USER = "bk_f_user";

    /**
     * Assigned by PlayPreviewActivity_ViewBinding. onDestroy sets it to null, and the posted
     * player setup and the state reporting check for that.
     */
    @BindView(R.id.videoView)
    VideoView videoView;

    private boolean fromUser = false;

    private Unbinder unbinder;
    /**
     * The "data" extra from the launching intent, handed back unchanged in every result intent.
     */
    private Parcelable dataIntent;
    private ProgressDialog progressDialog;
    /**
     * Default only; initReq always overwrites it with AppConfig.PREVIEW_QUALITY before building
     * the request.
     */
    private String lastQuality = "1080p";

    /**
     * True only during the window after a first back press.
     */
    private boolean isExit = false;
    /**
     * Created on the thread that builds the activity. It is shared by delayFinish, the back-press
     * reset and rcStateSampler.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_preview);
        unbinder = ButterKnife.bind(this);
        fromUser = getIntent().getBooleanExtra(BUNDLE_KEY_FROM_USER, false);
        dataIntent = getIntent().getParcelableExtra("data");
        // Mirrors the button row for right-to-left languages, using the direction LangManager
        // reports.
        findViewById(R.id.buttons).setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        // The request starts at once; the player is set up only after a usable URL arrives.
        initReq();
    }

    private void initReq() {
        AppConfig appConfig = AppConfigUtils.getInstance(this).getConfig();
        String mediaId = appConfig.PREVIEW_MOVIE_ID;
        String setIndex = appConfig.PREVIEW_SET_INDEX;
        lastQuality = appConfig.PREVIEW_QUALITY;

        // Below API 21 the plain-HTTP base from Constants.getBaseHttpUrl is used; newer devices
        // use Constants.getBaseUrl(this).
        String baseUrl = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                ? Constants.getBaseHttpUrl()
                : Constants.getBaseUrl(this);

        // Only selects the scheme suffix below. hardware=true is sent in both cases. On API 19,
        // ifHardware is 1 and the query ends "http_method=http". On API 21 or higher it is 0, so
        // "s" is appended, giving "http_method=https".
        int ifHardware = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ? 1 : 0;
        String url = baseUrl + "/api/MovieController/getUrlV4"
                + "?movie_id=" + mediaId
                + "&set_index=" + setIndex
                + "&quality=" + lastQuality
                + "&hardware=true&codec=h265&http_method=http"
                + (ifHardware == 1 ? "" : "s");
        // The whole URL, query included, goes through buildSignedUrl with the movie id.
        url = ModelUtils.getInstance().buildSignedUrl(url, mediaId);

        RetrofitHelper.getInstance(this).getRequest(url, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                JSONObject data;
                try {
                    // A reply whose data is not a JSON object ends here with the failure toast and
                    // closes the screen.
                    data = new JSONObject(pojo.data.toString());
                    MyLogger.printJson(data.toString());
                } catch (JSONException e) {
                    CustomToast.makeText(PlayPreviewActivity.this, LangManager.getString(R.string.play_fail), Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                String mediaUrl = data.optString("url", "");
                if (TextUtils.isEmpty(mediaUrl)) {
                    CustomToast.makeText(PlayPreviewActivity.this, LangManager.getString(R.string.play_fail), Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                // The URL is passed through buildSignedUrl again when "key=" is absent (index -1)
                // or sits at index 0. A URL such as ".../a.m3u8?key=x" is kept as is.
                if (mediaUrl.indexOf("key=") <= 0) {
                    mediaUrl = ModelUtils.getInstance().buildSignedUrl(mediaUrl, mediaId);
                }
                initPlay(mediaUrl);
            }

            @Override
            public void onError(Throwable t) {
                // A network failure takes the same path as bad data: a toast, then finish, which
                // still sets the result.
                CustomToast.makeText(PlayPreviewActivity.this, LangManager.getString(R.string.play_fail), Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {// 焦点在视频区域（或无焦点）时按下方向键，焦点移到“正常”按钮
        boolean isBtn1Focus = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View cf = getCurrentFocus();
                // A null focus also counts, so the first DOWN press on a screen where nothing has
                // focus lands on the "normal" button.
                if (cf == null || cf.getId() == R.id.video_surface_container) {
                    //视频区域不再可获焦，焦点交给“正常”按钮
                    View view = findViewById(R.id.normal);
                    if (view != null) {
                        View vs = findViewById(R.id.video_surface_container);
                        if (vs != null) {
                            // Making the surface unfocusable stops later focus searches from
                            // returning to the video area.
                            vs.setFocusable(false);
                            vs.setFocusableInTouchMode(false);
                        }
                        view.requestFocus();
                        isBtn1Focus = true;
                    }
                }
            }

        }
        if (isBtn1Focus) {
            // Consuming the event keeps the default DOWN handling from moving focus a second time
            // after requestFocus.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Stopped first so the sampler cannot run against a player that is being released.
        stopRcStateSampling();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (videoView != null) {
            // The player is released before its controller components are removed and the field is
            // nulled. Any later posted task then sees null and does nothing.
            videoView.release();
            if (videoView.getVideoController() != null) {
                videoView.getVideoController().removeAllControlComponent();
                videoView.setVideoController(null);
            }
            videoView = null;
        }
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRcStateSampling();
        if (videoView != null) videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sampling runs only while the activity is resumed; onPause stops it again.
        startRcStateSampling();
        if (videoView != null) videoView.resume();
    }

    private void initPlay(String url) {
        // Setup is posted to the looper of the thread running the callback, so it runs after the
        // callback returns. The null check covers an activity destroyed in between.
        new Handler(Looper.myLooper()).post(() -> {
            if (videoView == null) return;
            IjkPlayerFactory playerFactory;
            playerFactory = IjkPlayerFactory.create();
            videoView.setPlayerFactory(playerFactory);
            StandardVideoController controller = new StandardVideoController(PlayPreviewActivity.this);
            controller.addControlComponent(new LoadingView(PlayPreviewActivity.this));
            videoView.setVideoController(controller);
            videoView.setOnStateChangeListener(this);
            videoView.setUrl(url);
            // Looping keeps the clip repeating until the user picks a verdict.
            videoView.setLooping(true);
            videoView.start(0L);
        });
    }

    @OnClick({R.id.normal, R.id.abnormal, R.id.abnormal_mask})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        /**
         * 用户点击了任意一个按钮都表示不再进入开屏预览
         */
        SPUtils.saveBoolean(this, "app_config", "need_play_preview", false);
        // The stored list-page mode, falling back to AppConfig.DEFAULT_PLAY_PAGE_MODE, is passed
        // to initVideoPlayer.
        boolean isPlayByListPage = SPUtils.getBoolean(PlayPreviewActivity.this, "user_config", "play_page_mode", getAppConfig().DEFAULT_PLAY_PAGE_MODE);
        switch (view.getId()) {
            case R.id.normal:// 正常
                // "Normal" clears both workaround flags and then reinitialises the player with
                // them off.
                SPUtils.saveBoolean(this, "app_config", "fixed_h64_codec", false);
                SPUtils.saveBoolean(this, "app_config", "fixed_surface_view", false);
                App.getInstance().initVideoPlayer(isPlayByListPage);
                delayFinish();
                break;
            case R.id.abnormal:// 画面异常
                // Only this flag is set, and the player is not reinitialised here.
                // fixed_surface_view keeps whatever value it had.
                SPUtils.saveBoolean(this, "app_config", "fixed_h64_codec", true);
                delayFinish();
                break;
            case R.id.abnormal_mask:// 周围有黑色区域
                // Sets fixed_surface_view and reinitialises the player. fixed_h64_codec keeps its
                // previous value.
                SPUtils.saveBoolean(this, "app_config", "fixed_surface_view", true);
                App.getInstance().initVideoPlayer(isPlayByListPage);
                delayFinish();
                break;
        }
    }

    private void delayFinish() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
        // The dialog shows for 2000 ms before finish runs; onDestroy dismisses it if it is still
        // up.
        handler.postDelayed(() -> finish(), 2000);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void onBackPressed() {
        // Example: with fromUser true, one press at t=0 shows the toast, and a second press before
        // t=2000 ms closes the screen. A press at t=2500 ms only shows the toast again.
        if (fromUser) {
            // isExit is reset after BACK_EXIT_TIME, so only a second press within that window
            // exits.
            int BACK_EXIT_TIME = 2000;
            if (!isExit) {
                isExit = true;
                CustomToast.makeText(this, LangManager.getString(R.string.exit_text), Toast.LENGTH_SHORT).show();
                handler.postDelayed(() -> isExit = false, BACK_EXIT_TIME);
            } else {
                Intent data = new Intent();
                data.putExtra("data", this.dataIntent);
                setResult(0, data);
                // Same result as the overridden finish, set directly before super.finish.
                super.finish();
            }
        } else {
            // When the preview was not opened by the user, back never leaves the screen; only a
            // verdict button does.
            CustomToast.makeText(this, LangManager.getString(R.string.play_preview_exit_tips), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("data", this.dataIntent);
        // Result code 0 equals Activity.RESULT_CANCELED. It is used for every exit, together with
        // the original "data" parcelable.
        setResult(0, data);
        super.finish();
    }

    @Override
    public void onPlayStateChanged(int playState) {
        reportPreviewState(playState);
    }

    private void reportPreviewState(int playState) {
        try {
            // Does nothing without an active remote-control session, and bails out again if
            // videoView has already been released.
            if (!RemoteControlSystem.isSessionActive()) return;
            VideoView v = videoView;
            if (v == null) return;
            int videoWidth = 0, videoHeight = 0;
            // Size and render type are each read in their own try. If a read fails, 0 or null is
            // sent and the report still goes out.
            try { int[] size = v.getVideoSize(); if (size != null && size.length >= 2) { videoWidth = size[0]; videoHeight = size[1]; } } catch (Throwable ignore) {}
            String renderType = null;
            try { renderType = v.isSurfaceViewRender() ? "surface" : "texture"; } catch (Throwable ignore) {}
            PlayerStateReporter.report(playState, v.isPlaying(), v.getCurrentPosition(), v.getDuration(), v.getBufferedPercentage(), v.getTcpSpeed(), videoWidth, videoHeight, renderType, null, null, null, null, null, null, null, System.currentTimeMillis());
        } catch (Throwable ignore) {}
    }

    private static final long RC_STATE_INTERVAL_MS = 2000L;
    private final Runnable rcStateSampler = new Runnable() {
        @Override public void run() {
            try {
                VideoView v = videoView;
                if (RemoteControlSystem.isSessionActive() && v != null) {
                    reportPreviewState(v.getCurrentPlayState());
                }
            } catch (Throwable ignore) {}
            // Reschedules itself every 2000 ms whether or not a session is active. Only
            // removeCallbacks ends the chain.
            handler.postDelayed(this, RC_STATE_INTERVAL_MS);
        }
    };
    /**
     * Removing callbacks first keeps repeated onResume calls from starting parallel sampling
     * chains.
     */
    private void startRcStateSampling() { handler.removeCallbacks(rcStateSampler); handler.postDelayed(rcStateSampler, RC_STATE_INTERVAL_MS); }
    private void stopRcStateSampling() { handler.removeCallbacks(rcStateSampler); }
}
