/*
 * Runs live TV channels in one VideoView after sign-in: it builds a custom controller with overlay
 * components, loads the channel list, and plays whatever source the server returns for the
 * selected channel. Playback flows from playSelectedItem to tryGetSourceAndReplay, which fetches
 * the source list, then either to getUrlAndPlay for a signed movie URL or straight to play.
 * Progress from the player drives watch-history reports (Start, Playing, Pause, Stop, End), which
 * are posted on one static handler. Lifecycle callbacks pause, release and rebuild playback
 * through the stoppedForRelease and pausedOnHidden flags. Subclasses supply the layouts, initView
 * and initChannelList.
 */
package com.dorvidor.sinzartv.fragment;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.raltezo.subtitle.model.SubtitleInfo;
import com.dorvidor.bean.AppConfig;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.adapter.TVChannelListAdapter;
import com.dorvidor.sinzartv.bean.TVChannelBean;
import com.dorvidor.sinzartv.config.AppConfigUtils;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.player.VideoInstanceManager;
import com.dorvidor.sinzartv.utils.GsonUtils;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.UIText;
import com.dorvidor.widget.utils.FrescoUtils;
import com.dorvidor.widget.utils.FrescoUtilsKt;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videocontroller.PlayActivityImpl;
import xyz.doikki.videocontroller.PlayerUtils;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.ClockView;
import xyz.doikki.videocontroller.component.SubtitleViewSimple;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.player.PlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.SurfaceRenderViewFactory;

public abstract class TVBaseChannelFragment extends BaseFragment implements
        View.OnClickListener,
        TVChannelListAdapter.OnChannelFocusChangeListener,
        PlayActivityImpl,
        BaseActivity.OnRefreshUserInfoListener,
        VideoInstanceManager.VideoInstanceHolder {

    private static final String TAG = "TVBaseChannelFragment";

    /**
     * Index in tvChannelBeanList of the last focused channel; next/previous switching wraps around
     * it, and the loading and info overlays read the label at this index after a bounds check.
     */
    protected int lastPosition = 0;
    /**
     * isDataInitialized and isTelevisionOpened together gate initChannelList: the list callback
     * and channelVideoInit each set their own flag and call it only when the other flag is already
     * set, so it runs after whichever of the two finishes second.
     */
    protected boolean isDataInitialized = false;
    protected boolean isTelevisionOpened = false;
    private Boolean hasPlaying = false;
    /**
     * Set when hiding pauses the player, so showing the fragment again resumes that pause rather
     * than rebuilding playback.
     */
    private boolean pausedOnHidden = false;
    /**
     * Retry count for getTvList only; the controller keeps a separate counter for its source and
     * URL requests.
     */
    private int networkErrorCount = 0;
    /**
     * The from field of the current source; sendRecentReq sends nothing unless it matches the same
     * tag that selects the movie branch in tryGetSourceAndReplay.
     */
    private String lastSourceFrom = "";
    /**
     * False until the first progress tick after play(), which sends one Start report and sets it;
     * play() clears it again for each new source.
     */
    private boolean recentInitReqSent = false;

    /**
     * The wiring runs in a handler post, so it rechecks the fragment and view, which may be gone
     * by then. The controller must be set on the VideoView before channelVideoInit adds components
     * to it.
     */
    protected void initPlayer() {
        if (!isFragmentAlive()) return;
        handler.post(()->{
            if (!isFragmentAlive()) return;
            if (videoView == null) return;
            // 1. 创建PlayerController实例
            channelVideoController = new TVChannelVideoController(requireContext());
            channelVideoController.setVideoView(videoView);
            videoView.setVideoController(channelVideoController);
            //使用ExoPlayer解码
            PlayerFactory playerFactory = ExoMediaPlayerFactory.create();
            videoView.setPlayerFactory(playerFactory);
            //使用SurfaceView渲染
            videoView.setRenderViewFactory(SurfaceRenderViewFactory.create(true));
            //适应屏幕
            videoView.setScreenScaleType(VideoView.SCREEN_SCALE_MATCH_PARENT);

            channelVideoInit();

            subtitleViewSimple = new SubtitleViewSimple(requireContext());
            channelVideoController.addControlComponent(subtitleViewSimple);
        });
    }

    /**
     * Plays a bundled asset file through the same VideoView, looping if asked; if the asset cannot
     * be opened it falls back to channelVideoInit so the controller components still get set up.
     */
    private void setChimChimSrc(String assetPath, boolean looping) {
        if (videoView == null || getContext() == null) return;
        AssetManager assetManager = requireContext().getResources().getAssets();
        try {
            AssetFileDescriptor fileDescriptor = assetManager.openFd(assetPath);
            videoView.setLooping(looping);
            videoView.setAssetFileDescriptor(fileDescriptor);
        } catch (IOException e) {
            e.printStackTrace();
            channelVideoInit();
        }
    }

    /**
     * Controller with an empty layout that owns the channel being watched: it fetches the sources
     * for tvChannelId, resolves movie sources to a signed URL, starts playback, and turns
     * play-state changes into history reports and replays. Its overlays are added by
     * channelVideoInit.
     */
    protected class TVChannelVideoController extends BaseVideoController {

        /**
         * 未赋值的channelId
         */
        private static final int UNKNOWN_ID = -1;
        /**
         * Set by playSelectedItem from the channel's require_vip; RequireVipView reads it to block
         * non-VIP users, and only such channels refetch and replay when playback completes.
         */
        public boolean isSourceForVip;
        protected VideoView videoView;
        /**
         * 当前电视频道的id
         */
        private int tvChannelId = UNKNOWN_ID;
        /**
         * Shared by tryGetSourceAndReplay and getUrlAndPlay. Each transport failure retries while
         * the count is below 3, so there are at most three retries, and a success resets it to 0.
         */
        private int networkErrorCount = 0;

        public boolean isShownRequirePay() {
            if (requireVipView == null) return false;
            return requireVipView.isShown();
        }

        @Override
        protected int getLayoutId() {
            return R.layout.dorvidor_empty_controller_view;
        }

        public TVChannelVideoController(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onPlayStateChanged(int playState) {
            super.onPlayStateChanged(playState);
            switch (playState) {
                case VideoView.STATE_ERROR:
                case VideoView.STATE_IDLE:
                    // ERROR and IDLE mark playback as stopped, so the next onResume or un-hide
                    // rebuilds it through resumeAfterStop instead of calling resume().
                    stoppedForRelease = true;
                    break;
                case VideoView.STATE_PLAYING:
                    // A start that lands while the fragment is hidden stays muted and is paused at
                    // once; otherwise the mute set by play() is lifted here.
                    if (isHidden()) {
                        videoView.setMute(true);
                        videoView.pause();
                    } else {
                        videoView.setMute(false);
                    }
                    // Both pending reports are cancelled first so only the newest state schedules
                    // one; the first Playing report fires 10 s after playback starts and then
                    // repeats itself at recentReqInterval.
                    handler.removeCallbacks(recentPausedReqRun);
                    handler.removeCallbacks(recentPlayingReqRun);
                    handler.postDelayed(recentPlayingReqRun, 10000);
                    break;
                case VideoView.STATE_PAUSED:
                    handler.removeCallbacks(recentPlayingReqRun);
                    handler.removeCallbacks(recentPausedReqRun);
                    // The Pause report waits 200 ms, so a pause followed quickly by PLAYING
                    // cancels it and nothing is sent.
                    handler.postDelayed(recentPausedReqRun, 200);
                    break;
                case VideoView.STATE_PLAYBACK_COMPLETED:
                    // For VIP-source channels, one second after the end the subtitles are torn
                    // down, an End report is sent and the channel's source list is fetched again,
                    // which replays the current source.
                    if (!isSourceForVip) break;
                    handler.postDelayed(() -> {

                        if (!isFragmentAlive()) return;
                        if (videoView == null) return;
                        if (subtitleViewSimple != null) subtitleViewSimple.destroy();
                        sendEnd();
                        tryGetSourceAndReplay();
                    }, 1000);
                    break;
            }
        }

        /**
         * Plays the first entry of the server's source list for tvChannelId, and does nothing
         * while no channel id is set. Non-1 codes, unparsable data and empty lists end quietly;
         * only transport errors retry.
         */
        public void tryGetSourceAndReplay() {

            if (!isFragmentAlive()) return;
            if (tvChannelId == UNKNOWN_ID) return;

            RetrofitHelper.getInstance(getContext()).getRequest("/api/tv/getSourceList?id=" + tvChannelId, new HttpCallback() {
                @Override
                public void onSuccess(BasePojo basePojo) {
                    if (basePojo.code != 1) {
                        return;
                    }
                    JSONObject oData = null;
                    try {
                        oData = new JSONObject(basePojo.data.toString());
                        MyLogger.printJson(oData.toString());
                    } catch (JSONException e) {
                    }
                    if (oData == null) {
                        return;
                    }
                    JSONArray sourceList = oData.optJSONArray("source_list");
                    if (sourceList == null || sourceList.length() == 0) {
                        return;
                    }

                    // UI work is posted back to the handler and rechecks the fragment and view,
                    // because the response may arrive after teardown.
                    handler.post(() -> {
                        if (!isFragmentAlive()) return;
                        if (videoView == null) return;
                        JSONObject curSource = sourceList.optJSONObject(0);
                        if (infoLayout != null)
                            infoLayout.setSetLabel(mSetIndex);
                        // A source whose from field matches this tag is a movie episode: its
                        // title, subtitles and seek position are used and its URL is fetched with
                        // getUrlAndPlay. Any other source plays directly from play_url, with the
                        // name label cleared and no subtitles.
                        if (curSource.optString("from").equalsIgnoreCase("sinzar")) {
                            if (infoLayout != null)
                                infoLayout.getNameLabel().setText(curSource.optString("title"));
                            int mid = curSource.optInt("mid");
                            int cur_ep = curSource.optInt("set_index");
                            boolean hasSub = curSource.optBoolean("has_sub", false);
                            if (hasSub) {
                                subtitleViewSimple.setVisibility(View.VISIBLE);
                                requestSubtitle(mid, cur_ep);
                            } else {
                                if (subtitleViewSimple != null)
                                    subtitleViewSimple.destroy();
                            }
                            // 停止之前的播放
                            sendStop();
                            // sendStop runs before setCurrentValues so the Stop report still
                            // carries the previous source's ids; the new values then feed later
                            // reports.
                            TVBaseChannelFragment.this.setCurrentValues(curSource);
                            // seek_time is in seconds; e.g. 90 becomes a start position of 90000
                            // ms.
                            getUrlAndPlay(mid, cur_ep, curSource.optLong("seek_time") * 1000);
                        } else {
                            if (infoLayout != null)
                                infoLayout.getNameLabel().setText("");
                            sendStop();
                            TVBaseChannelFragment.this.setCurrentValues(curSource);
                            play(curSource.optString("play_url"), null, 0, false);
                            if (subtitleViewSimple != null)
                                subtitleViewSimple.destroy();
                        }
                    });
                    networkErrorCount = 0;
                }

                @Override
                public void onError(Throwable e) {
                    if (networkErrorCount < 3) {
                        tryGetSourceAndReplay();
                        networkErrorCount++;
                    }
                }
            });
        }

        /**
         * Builds the movie URL request from the quality in appConfig, a codec and scheme chosen by
         * SDK level, and the hardware flag from PlayerUtils, then passes the query through
         * ModelUtils.rlP with the movie id before sending it.
         */
        public void getUrlAndPlay(int mid, int set_index, long startPos) {

            if (appConfig == null) appConfig = new AppConfig();
            String codec;
            int isH264;
            // Below Lollipop the request asks for h264 with http_method=http; from Lollipop on it
            // asks for h265 and the appended s makes it http_method=https.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                codec = "h264";
                isH264 = 1;
            } else {
                codec = "h265";
                isH264 = 0;
            }
            String baseUrl = "/api/MovieController/getUrlV4?movie_id=" + mid + "&set_index=" + set_index + "&quality=" + appConfig.QANAL_QUALITY;

            String useDefaultExtra = baseUrl + "&play_mode=url&codec=" + codec +
                    "&hardware=" + PlayerUtils.isH265HardwareEnable() + "&http_method=http" + (isH264 == 1 ? "" : "s");
            String url_with_sign = ModelUtils.getInstance().rlP(useDefaultExtra, String.valueOf(mid));

            RetrofitHelper.getInstance(getContext()).getRequest(url_with_sign, new HttpCallback() {
                @Override
                public void onSuccess(BasePojo basePojo) {
                    if (!isFragmentAlive()) return;
                    if (basePojo.code != 1 || basePojo.data == null) return;
                    JSONObject data = null;
                    try {
                        data = new JSONObject(basePojo.data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (data == null) return;
                    String url = data.optString("url");
                    // Codec and quality from the response are kept for history reports; missing
                    // fields fall back to the default placeholder, which still counts as a
                    // non-empty quality.
                    setCurrentValues(data.optString("codec", "未知"), data.optString("quality", "未知"));
                    // indexOf gives -1 when key= is absent and 0 when the URL starts with it; both
                    // take this branch and the URL is passed through rlP again.
                    if (url.indexOf("key=") <= 0) {
                        url = ModelUtils.getInstance().rlP(url, String.valueOf(mid));
                    }
                    // isLocal is true here, so setUrl receives false as its third argument; direct
                    // play_url sources pass true.
                    play(url, null, startPos, true);
                    networkErrorCount = 0;
                }

                @Override
                public void onError(Throwable e) {
                    if (!isFragmentAlive()) return;

                    if (networkErrorCount < 3) {
                        getUrlAndPlay(mid, set_index, startPos);
                        networkErrorCount++;
                    }
                }
            });
        }

        /**
         * Starts a new source on the handler thread. It clears the Start-report flag, registers
         * this fragment as the video holder, and mutes until the PLAYING state decides. It then
         * tries replay from startPos and falls back to start if replay throws, and finally points
         * the subtitle view at the new media player.
         */
        public void play(String source, Map<String, String> headers, long startPos, boolean isLocal) {
            handler.post(() -> {
                if (!isFragmentAlive()) return;
                if (videoView == null) return;
                recentInitReqSent = false;
                VideoInstanceManager.register(TVBaseChannelFragment.this);
                videoView.setMute(true);

                videoView.setUrl(source, headers, !isLocal);
                try {
                    videoView.replay(startPos, true);
                } catch (Exception e) {
                    videoView.start(startPos);
                }
                if (subtitleViewSimple != null)
                    subtitleViewSimple.setMediaPlayer(videoView.getMediaPlayer());
            });
        }

        public VideoView getVideoView() {
            return videoView;
        }

        public void setVideoView(VideoView videoView) {
            this.videoView = videoView;
        }

        public int getTvChannelId() {
            return tvChannelId;
        }

        public void setSourceForVip(boolean sourceForVip) {
            isSourceForVip = sourceForVip;
        }

        public void setTvChannelId(int tvChannelId) {
            this.tvChannelId = tvChannelId;
        }

        /**
         * Acts only on key-up: centre or enter toggles play/pause, and Back is consumed only when
         * _onBackPressed returns true, which the base version never does.
         */
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            final int keyCode = event.getKeyCode();
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (mControlWrapper != null && isFragmentAlive()) {
                        mControlWrapper.togglePlay();
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    boolean processed = _onBackPressed();
                    if (processed) {
                        return true;
                    }
                }
            }
            return super.dispatchKeyEvent(event);
        }

        @Override
        public void addControlComponent(IControlComponent... component) {
            super.addControlComponent(component);
        }


    }

    /**
     * Overlay with the channel title and the source name that is shown only in full screen; in
     * full screen it also passes up/down/page keys to channelSwitchEvent.
     */
    class InfoLayout extends FrameLayout implements IControlComponent {
        private LinearLayoutCompat mTopContainer;
        private TextView titleLabel;
        private TextView setLabel;
        private TextView nameLabel;
        protected ControlWrapper mControlWrapper;

        public InfoLayout(@NonNull Context context) {
            super(context);
            LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
            setVisibility(View.GONE);
            setFocusable(false);//设置整体不需要焦点
            setFocusableInTouchMode(false);
            mTopContainer = findViewById(R.id.top_container);
            titleLabel = findViewById(R.id.title_label);
            nameLabel = findViewById(R.id.name_label);
        }

        private String formatSetFormat(int setIndex) {
            // Formats the set index into the localized label with English digits.
            return String.format(Locale.ENGLISH, LangManager.getString(R.string.tv_kisim), setIndex);
        }

        public void setSetLabel(int setIndex) {
            if (setLabel == null) return;
            if (setIndex == 0)
                setLabel.setVisibility(GONE);
            setLabel.setText(formatSetFormat(setIndex));
        }

        protected int getLayoutId() {
            return R.layout.channel_info_layout;
        }

        @Override
        public void attach(@NonNull ControlWrapper controlWrapper, BaseVideoController baseVideoController) {
            mControlWrapper = controlWrapper;
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onVisibilityChanged(boolean isVisible, Animation anim) {
            if (isVisible) {
                mTopContainer.setVisibility(View.VISIBLE);
            } else {
                mTopContainer.setVisibility(View.GONE);
            }
            if (anim != null) {
                mTopContainer.startAnimation(anim);
            }

        }

        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case VideoView.STATE_IDLE:
                case VideoView.STATE_PREPARING:
                case VideoView.STATE_PLAYBACK_COMPLETED:
                case VideoView.STATE_START_ABORT:
                case VideoView.STATE_ERROR:
                    setVisibility(View.GONE);
                    break;
                // Two seconds after PREPARED the current channel label is filled in and the
                // overlay and controller are shown; the bounds check skips the label when
                // lastPosition is outside the list.
                case VideoView.STATE_PREPARED:
                    postDelayed(() -> {
                        if (!isFragmentAlive()) return;
                        if (titleLabel == null) return;
                        if (lastPosition >= 0 && lastPosition < tvChannelBeanList.size()) {
                            TVChannelBean tvChannelBean = tvChannelBeanList.get(lastPosition);
                            titleLabel.setText(tvChannelBean.getLabel());
                        }

                        setVisibility(View.VISIBLE);
                        mControlWrapper.show();
                    }, 2000);

                    break;
                // A pause shows the overlay right away, so the paused channel is named on screen.
                case VideoView.STATE_PAUSED:
                    post(() -> {
                        if (!isFragmentAlive()) return;
                        setVisibility(View.VISIBLE);
                        mControlWrapper.show();
                    });
                    break;
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void setProgress(long duration, long position) {
        }

        @Override
        public void onLockStateChanged(boolean isLocked) {

        }

        @Override
        public void onStopTrackingTouch(View v,boolean canClick) {

        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (videoView == null) return false;
            // Keys are handled only in full screen and not during a full-screen switch; returning
            // false lets them go on to other handlers.
            if (isSwitchingFullscreen || !videoView.isFullScreen()) return false;

            if (channelSwitchEvent(event)) return true;
            return super.dispatchKeyEvent(event);
        }

        @Override
        public void setVisibility(int visibility) {
            if (visibility == View.VISIBLE) {
                // A request to show becomes GONE while a full-screen switch is running or outside
                // full screen, so callers need not check these conditions.
                if (isSwitchingFullscreen || !videoView.isFullScreen()) {
                    super.setVisibility(View.GONE);
                    return;
                }
            }
            super.setVisibility(visibility);
        }

        public void show() {
            // mControlWrapper stays null until the controller calls attach.
            if (mControlWrapper == null) return;
            setVisibility(View.VISIBLE);
            mControlWrapper.show();
        }

        public TextView getNameLabel() {
            return nameLabel;
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
        }
    }

    /**
     * Error overlay: on ERROR it shows a no-source image in the app's language and makes the video
     * view visible, and on PREPARING it hides again.
     */
    private class ErrorView extends FrameLayout implements IControlComponent {

        public ErrorView(@NonNull Context context) {
            super(context);
            LayoutInflater.from(getContext()).inflate(R.layout.dorvidor_channel_error_view, this, true);
            setVisibility(View.GONE);
            setFocusable(false);//设置整体不需要焦点
            setFocusableInTouchMode(false);
        }

        @Override
        public void attach(@NonNull ControlWrapper controlWrapper, BaseVideoController baseVideoController) {

        }

        @Override
        public View getView() {

            return this;
        }

        @Override
        public void onVisibilityChanged(boolean isVisible, Animation anim) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
            if (playState == VideoView.STATE_ERROR) {
                post(() -> {
                    if (!isFragmentAlive()) return;
                    setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.VISIBLE);
                    final SimpleDraweeView imageView = findViewById(R.id.img);
                    if (imageView == null) return;
                    // The image path depends only on whether the app language is the isUg one;
                    // Constants.getUrl turns the relative path into a full URL for Fresco.
                    String resourcesUrl = LangManager.getInstance().isUg() ? "/static/images/tv/no_no_source_ug.jpg" : "/static/images/tv/no_no_source_zh.jpg";
                    String url = Constants.getUrl(getContext(), resourcesUrl);
                    frescoUtils._load(imageView, url);
                });
            }
            if (playState == VideoView.STATE_PREPARING) {
                post(() -> {
                    if (!isFragmentAlive()) return;
                    setVisibility(View.GONE);
                });
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {

        }

        @Override
        public void setProgress(long duration, long position) {

        }

        @Override
        public void onLockStateChanged(boolean isLocked) {

        }

        @Override
        public void onStopTrackingTouch(View v,boolean canClick) {

        }
    }

    /**
     * Blocks VIP channels for non-VIP users and also receives progress: setProgress stores the
     * position used by history reports and sends the first Start report of each source.
     */
    protected class RequireVipView extends FrameLayout implements IControlComponent {


        private View contentLayout;

        public RequireVipView(@NonNull Context context) {
            super(context);
            init();
        }

        private TVChannelVideoController tvChannelVideoController;
        protected ControlWrapper mControlWrapper;

        private void init() {
            setVisibility(View.GONE);

            LayoutInflater.from(getContext()).inflate(R.layout.tv_channel_require_vip_layout, this, true);
            ImageView img = findViewById(R.id.img);
            if (LangManager.getInstance().isUg()) {
                img.setImageResource(R.drawable.ic_require_vip_ug);
            } else {
                img.setImageResource(R.drawable.ic_require_vip_cn);
            }
            contentLayout = findViewById(R.id.content_layout);
        }

        @Override
        public void attach(@NonNull ControlWrapper controlWrapper, BaseVideoController baseVideoController) {
            mControlWrapper = controlWrapper;
            // The cast expects this view to be added only to a TVChannelVideoController, as
            // channelVideoInit does.
            tvChannelVideoController = (TVChannelVideoController) baseVideoController;
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onVisibilityChanged(boolean isVisible, Animation anim) {

        }

        @Override
        public void onPlayStateChanged(int playState) {

            // Progress updates start on PLAYING, which is what makes setProgress, and with it the
            // VIP check and the Start report, run.
            if (playState == VideoView.STATE_PLAYING) {
                post(() -> mControlWrapper.startProgress());
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {

        }

        @Override
        public void setProgress(long duration, long position) {
            // mDuration and mPosition are fields of the fragment, so Stop, End and Playing reports
            // use the last values seen here.
            mDuration = duration;
            mPosition = position;
            doShowThings();
            if (recentInitReqSent == false) {
                // Start is sent with the duration and a position of 0, once per play().
                sendRecentReq(StandardVideoController.RecentPlayingAction.Start.ordinal(), duration, 0);
                recentInitReqSent = true;
            }
        }

        private void doShowThings() {
            // On a VIP channel without a VIP account, playback is paused first. A signed-out user
            // is then sent to login, and playback resumes unmuted when login finishes. A signed-in
            // user sees this overlay instead, scaled to 0.7 in the small window and 1.0 in full
            // screen.
            if (tvChannelVideoController.isSourceForVip && !ModelUtils.getInstance().isVip()) {
                if (mControlWrapper.isPlaying())
                    mControlWrapper.togglePlay();

                if (!ModelUtils.getInstance().isLogin()) {
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).goLogin(() -> {
                            if (!isFragmentAlive()) return;
                            if (videoView == null) return;
                            videoView.setMute(false);
                            videoView.resume();
                        });
                    }
                } else {
                    contentLayout.setScaleX(videoView.isFullScreen() ? 1f : 0.7f);
                    contentLayout.setScaleY(videoView.isFullScreen() ? 1f : 0.7f);
                    setVisibility(View.VISIBLE);
                }
                return;
            }
            // When playback is allowed, an overlay left showing from an earlier check is hidden.
            if (isShown())
                setVisibility(View.GONE);
        }

        @Override
        public void onLockStateChanged(boolean isLocked) {

        }

        @Override
        public void onStopTrackingTouch(View v,boolean canClick) {

        }
    }

    protected static final float SUBTITLE_SMALL_SCALE = 0.5f;
    protected InfoLayout infoLayout;
    private RequireVipView requireVipView;
    protected VideoView videoView;
    protected SubtitleViewSimple subtitleViewSimple;
    protected TVChannelBean currPlayingChannelBean;
    protected TVChannelVideoController channelVideoController;

    /**
     * Static, so every instance of every subclass shares this handler; teardown removes only this
     * instance's runnables, by reference.
     */
    protected static Handler handler = new Handler();
    /**
     * Channels from /api/tv/list in reversed server order; null until the first successful load.
     */
    protected List<TVChannelBean> tvChannelBeanList;
    private FrescoUtils frescoUtils;
    protected AppConfig appConfig;

    /**
     * Moves focus to the next channel, wrapping from the last index to 0; e.g. with 10 channels
     * and lastPosition 9 the next is 0. It only updates the selected id and lastPosition through
     * onChannelFocusChange.
     */
    private Runnable nextPlayRun = new Runnable() {
        @Override
        public void run() {
            if (!isFragmentAlive()) return;
            if (tvChannelBeanList == null) return;
            int next = lastPosition + 1;
            if (next >= tvChannelBeanList.size())
                next = 0;
            TVChannelBean channelBean = tvChannelBeanList.get(next);
            onChannelFocusChange(channelBean, next, null);
        }
    };

    /**
     * Moves focus to the previous channel, wrapping from 0 to the last index; e.g. with 10
     * channels and lastPosition 0 it picks 9.
     */
    private Runnable prevPlayRun = new Runnable() {
        @Override
        public void run() {
            if (!isFragmentAlive()) return;
            int last = lastPosition - 1;
            if (last < 0)
                last = tvChannelBeanList.size() - 1;
            TVChannelBean channelBean = tvChannelBeanList.get(last);
            onChannelFocusChange(channelBean, last, null);
        }
    };

    /**
     * True after onStop released the player or after the player went idle or errored; onResume and
     * un-hide then rebuild playback instead of resuming.
     */
    private boolean stoppedForRelease = false;
    /**
     * While true, the info and loading overlays stay GONE, the loading layout ignores state
     * changes, and the info layout does not switch channels on keys.
     */
    protected boolean isSwitchingFullscreen = false;

    protected abstract void initView();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(contentViewRes(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Signed-out users get the login error page instead of a player; _init runs only after
        // sign-in.
        if (!ModelUtils.getInstance().isLogin()) {
            showMyPageError(false);
        } else {
            _init();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged: hidden=" + hidden + ", stoppedForRelease=" + stoppedForRelease + ", pausedOnHidden=" + pausedOnHidden + ", videoView=" + (videoView != null));
        // On show, a signed-out user gets the error page and the player is torn down; otherwise a
        // released player is rebuilt, which takes priority, or a pause made by hiding is resumed
        // unmuted. On hide the player is paused and the flag records it.
        if (!hidden) {
            if (!ModelUtils.getInstance().isLogin()) {
                showMyPageError(false);
                myDestroy();
            } else if (stoppedForRelease && videoView != null) {
                Log.d(TAG, "onHiddenChanged: show -> resumeAfterStop");
                stoppedForRelease = false;
                pausedOnHidden = false;
                resumeAfterStop();
            } else if (pausedOnHidden && videoView != null) {
                Log.d(TAG, "onHiddenChanged: show -> videoView.resume()");
                videoView.setMute(false);
                videoView.resume();
                pausedOnHidden = false;
            }
        } else {
            if (videoView != null) {
                Log.d(TAG, "onHiddenChanged: hide -> videoView.pause()");
                videoView.pause();
                pausedOnHidden = true;
            }
        }
    }

    private void showMyPageError(Boolean goLogin) {
        // The page's button runs _init if the user has signed in meanwhile, otherwise it opens
        // login again; goLogin true opens login at once as well.
        showPageError(LangManager.getString("tihi_kirmidingiz"), LangManager.getString(R.string.login), () -> {
            if (ModelUtils.getInstance().isLogin()) {
                _init();
            } else {
                goMyLogin();
            }
            return Unit.INSTANCE;
        });
        if (goLogin)
            goMyLogin();
    }

    private void goMyLogin() {
        // If the login dialog closes with the user still signed out, the error page is shown
        // again.
        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).goLogin(dialog -> {
                if (!ModelUtils.getInstance().isLogin())
                    showMyPageError(false);
            });
    }

    @Override
    public void onRefreshUserInfo() {
        // A player already built keeps its list and channel (home refreshes again on its first
        // return after a sign-in, e.g. back from full screen with the channel watched there).
        if (!ModelUtils.getInstance().isLogin() || videoView != null) {
            return;
        }
        _init();
    }

    @Override
    public Unit showPageContent() {
        super.showPageContent();
        return null;
    }

    protected abstract int contentViewRes();

    private void _init() {
        // Order matters: videoView must be found before initView and initPlayer, and appConfig
        // must be non-null before getUrlAndPlay reads its quality. The channel list request runs
        // alongside the posted player setup.
        if (mRootView == null) return;

        showPageContent();
        videoView = mRootView.findViewById(R.id.videoView);
        frescoUtils = new FrescoUtils();
        appConfig = AppConfigUtils.getInstance(requireContext()).getConfig();
        if (appConfig == null) appConfig = new AppConfig();
        initView();
        initPlayer();
        // 请求所有的频道数据
        getTvList();

    }

    private void getTvList() {
        if (!isFragmentAlive()) return;
            // A non-1 code shows the server message, and unparsable data or an empty list shows
            // the network-error toast; none of these retry. Transport errors retry up to three
            // times and then show the toast.
            getRequest("/api/tv/list", new HttpCallback() {
                        @Override
                        public void onSuccess(BasePojo basePojo) {
                            if (basePojo.code != 1) {
                                if (getContext() != null)
                                    CustomToast.makeText(requireContext(), basePojo.msg, Toast.LENGTH_LONG).show();
                                return;
                            }
                            JSONObject oData = null;
                            try {
                                oData = new JSONObject(basePojo.data.toString());
                                MyLogger.printJson(oData.toString());
                            } catch (JSONException e) {
                            }
                            if (oData == null) {
                                if (getContext() != null)
                                    CustomToast.makeText(requireContext(), LangManager.getString(R.string.network_error), Toast.LENGTH_LONG).show();
                                return;
                            }
                            JSONArray list = oData.optJSONArray("list");
                            if (list == null || list.length() == 0) {
                                if (getContext() != null)
                                    CustomToast.makeText(requireContext(), LangManager.getString(R.string.network_error), Toast.LENGTH_LONG).show();
                                return;
                            }
                            tvChannelBeanList = GsonUtils.parseJsonArrayWithGson(list.toString(), new TypeToken<TVChannelBean>() {
                            }.getType());
                            // After reversing, index 0 is the server's last channel; lastPosition
                            // and key switching work on this reversed order.
                            Collections.reverse(tvChannelBeanList);
                            networkErrorCount = 0;
                            isDataInitialized = true;
                            // initChannelList is called here only if channelVideoInit has already
                            // run; otherwise channelVideoInit calls it once its components exist.
                            if (isTelevisionOpened)
                                initChannelList();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (networkErrorCount < 3) {
                                getTvList();
                                networkErrorCount++;
                            } else {
                                if (getContext() != null)
                                    CustomToast.makeText(requireContext(), LangManager.getString(R.string.network_error), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
    }


    /**
     * 请求字幕
     */
    private void requestSubtitle(int movieId, int set_index) {
        // Fetches the subtitle tracks of a movie episode and hands them to the subtitle view keyed
        // by language code; when a code appears twice the first entry is kept.
        getRequest(String.format(Locale.ENGLISH, "/api/MovieController/getSubTitleList?movie_id=%d&movie_index=%d", movieId, set_index),
                new HttpCallback() {
                    @Override
                    public void onSuccess(BasePojo basePojo) {
                        if (!isFragmentAlive() || subtitleViewSimple == null || basePojo.data == null)
                            return;
                        try {
                            JSONArray listArray = new JSONObject(basePojo.data.toString()).getJSONArray("list");
                            if (listArray == null || listArray.length() == 0) {
                                return;
                            }
                            // langCode不会重复
                            HashMap<String, SubtitleInfo> subInfoMap = new HashMap<>();
                            for (int i = 0; i < listArray.length(); i++) {
                                JSONObject subObj = listArray.optJSONObject(i);
                                // A missing lang_label falls back to lang_code and then to
                                // "unknown"; file_type defaults to 0.
                                SubtitleInfo subInfo = new SubtitleInfo(
                                        subObj.optString("url"),
                                        subObj.optInt("is_enc"),
                                        subObj.optInt("is_rtl"),
                                        subObj.optInt("is_mt"),
                                        subObj.optString("lang_code"),
                                        subObj.optInt("version"),
                                        subObj.optString("lang_label", subObj.optString("lang_code", "unknown")),
                                        subObj.optInt("file_type", 0)
                                );
                                subInfo.setTestLabel(subObj.optString("test_label", null));
                                // The URL is made absolute and gets a version query, e.g. ending
                                // in ?version=3, so a new version number gives a different URL.
                                subInfo.setUrl(Constants.getUrl(requireContext(), subInfo.getUrl()) + "?version=" + subInfo.getVersion());
                                if (!subInfoMap.containsKey(subInfo.getLangCode())) {
                                    subInfoMap.put(subInfo.getLangCode(), subInfo);
                                }
                            }

                            subtitleViewSimple.setSubtitleInfoMap(subInfoMap);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    abstract protected void initChannelList();

    private int mSetIndex = 1;
    private int movieType = 0;
    private int videoId = 0;
    private String lastCodec = "未知", lastQuality = "未知";

    /**
     * Records the playing movie episode for history reports: mSetIndex defaults to 1, videoId to
     * 0, which makes sendStop do nothing, and the final movieType comes from m_type with default
     * 0.
     */
    private void setCurrentValues(JSONObject curSource) {

        if (curSource == null) return;

        mSetIndex = curSource.optInt("set_index", 1);
        movieType = curSource.optInt("movie_type", 1);
        videoId = curSource.optInt("mid", 0);
        movieType = curSource.optInt("m_type", 0);
        lastSourceFrom = curSource.optString("from");
    }

    private void setCurrentValues(String lastCodec, String lastQuality) {
        this.lastCodec = lastCodec;
        this.lastQuality = lastQuality;
    }


    /**
     * 切换频道的按键事件
     *
     * @return true 已处理该事件.<br>
     * false 直接不处理
     */
    protected boolean channelSwitchEvent(KeyEvent event) {
        // Both directions consume key-down and act on key-up through a 200 ms debounce: a press
        // within 200 ms of the last one cancels the pending move and restarts the wait, so a burst
        // moves focus one step.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_PAGE_UP:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                handler.removeCallbacks(prevPlayRun);
                handler.postDelayed(prevPlayRun, 200);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_PAGE_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                handler.removeCallbacks(nextPlayRun);
                handler.postDelayed(nextPlayRun, 200);
                return true;

        }
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    private void sendStop() {

        // No Stop is sent until a movie source has set videoId; pending Playing and Pause reports
        // are cancelled before Stop goes out with the last progress.
        if (videoId == 0)
            return;

        handler.removeCallbacks(recentPlayingReqRun);
        handler.removeCallbacks(recentPausedReqRun);
        sendRecentReq(StandardVideoController.RecentPlayingAction.Stop.ordinal(), mDuration, mPosition);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every path returns false, so the host keeps its normal key handling; the focus lookup
        // has no effect on the result.
        if (getView() == null) return false;
        if (getActivity() == null) return false;
        View focusView = getActivity().getCurrentFocus();
        if (focusView == null) return false;
        isDescendantOf(getView(), focusView);
        return false;
    }

    public boolean exit() {
        // The Stop report is sent before this flag is set; any later reports return at once.
        sendStop();
        isFragmentFinishing =true;
        if (channelVideoController != null) {
            channelVideoController.removeAllControlComponent();
        }
        if (videoView != null) {
            videoView.removeAllStateChangeListener();
            videoView.release();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: videoView=" + (videoView != null) + ", controller=" + (channelVideoController != null));
        // The controller exists only after initPlayer's posted setup has run, so nothing is paused
        // before the player is wired.
        if (videoView != null && channelVideoController != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: stoppedForRelease=" + stoppedForRelease + ", videoView=" + (videoView != null) + ", controller=" + (channelVideoController != null));
        if (stoppedForRelease && videoView != null && channelVideoController != null) {
            Log.d(TAG, "onResume: -> resumeAfterStop");
            stoppedForRelease = false;
            resumeAfterStop();
            return;
        }
        if (videoView != null && channelVideoController != null) {
            Log.d(TAG, "onResume: -> videoView.resume()");
            videoView.setMute(false);
            videoView.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: videoView=" + (videoView != null) + ", currChannel=" + (currPlayingChannelBean != null));
        // 释放 MediaPlayer
        if (videoView != null) {
            Log.d(TAG, "onStop: -> sendStop + videoView.release()");
            sendStop();
            videoView.release();
            stoppedForRelease = true;
        }
    }

    private void resumeAfterStop() {
        if (!isFragmentAlive()) return;
        if (videoView == null || channelVideoController == null) return;

        // Prefers replaying the remembered channel through playSelectedItem; without one it
        // refetches sources for the controller's channel id, where -1 means no channel was ever
        // selected.
        if (currPlayingChannelBean != null) {
            Log.d(TAG, "resumeAfterStop: -> playSelectedItem, channel=" + currPlayingChannelBean.getLabel());
            playSelectedItem(currPlayingChannelBean);
        } else if (channelVideoController.getTvChannelId() != -1) {
            Log.d(TAG, "resumeAfterStop: -> tryGetSourceAndReplay, channelId=" + channelVideoController.getTvChannelId());
            channelVideoController.tryGetSourceAndReplay();
        } else {
            Log.d(TAG, "resumeAfterStop: no channel to resume");
        }
    }

    @Override
    public void onChannelFocusChange(TVChannelBean tvChannelBean, int position, View focusView) {
        if (channelVideoController == null) return;
        // Only the new channel id and position are recorded, and playing it is left to callers;
        // focusing the already selected channel again is ignored.
        if (channelVideoController.getTvChannelId() == tvChannelBean.getId()) return;
        channelVideoController.setTvChannelId(tvChannelBean.getId());
        lastPosition = position;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before releasing, so the instance manager no longer holds this fragment.
        VideoInstanceManager.unregister(this);
        myDestroy();
        Log.d("zuli", "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The runnables are nulled only once the fragment itself is destroyed; myDestroy has
        // already removed them from the handler.
        nextPlayRun = null;
        prevPlayRun = null;
        recentPausedReqRun = null;
        recentPlayingReqRun = null;
        super.onDestroy();
    }

    private void myDestroy() {
        // 停止本页面的延迟消息，防止 post delayed 里的代码还在执行
        handler.removeCallbacks(nextPlayRun);
        handler.removeCallbacks(prevPlayRun);
        handler.removeCallbacks(recentPausedReqRun);
        handler.removeCallbacks(recentPlayingReqRun);
        // Afterwards videoView and channelVideoController are null, so posted work still in flight
        // returns at its null checks; onHiddenChanged also calls this when a signed-out user comes
        // back.
        if (subtitleViewSimple != null) subtitleViewSimple.destroy();
        subtitleViewSimple = null;

        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        if (channelVideoController != null)
            channelVideoController.removeAllControlComponent();
        channelVideoController = null;
        FrescoUtilsKt.Companion.tryClearMemoryCache();
    }

    protected abstract int loadingLayoutRes();

    protected void channelVideoInit() {

        if (videoView == null) return;
        if (getContext() == null) return;
        // Adds the clock, error, loading, VIP and info components in this order and marks the TV
        // as opened; the channel list setup follows if the data has already loaded.
        videoView.removeOnStateChangeListener(openStateChangeListener);
        isTelevisionOpened = true;
        channelVideoController.addControlComponent(new ClockView(requireContext()));
        channelVideoController.addControlComponent(new ErrorView(requireContext()));
        channelVideoController.addControlComponent(new LoadingLayout(requireContext()));
        requireVipView = new RequireVipView(requireContext());
        channelVideoController.addControlComponent(requireVipView);

        infoLayout = new InfoLayout(requireContext());
        channelVideoController.addControlComponent(infoLayout);
        if (isDataInitialized)
            initChannelList();
    }

    /**
     * When the player errors or completes, this hands control to channelVideoInit, which also
     * removes this listener; completion also hides the video view in a post.
     */
    protected VideoView.OnStateChangeListener openStateChangeListener = new VideoView.OnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case VideoView.STATE_ERROR:
                    channelVideoInit();
                    break;
                case VideoView.STATE_PLAYBACK_COMPLETED:
                    handler.post(() -> {
                        if (!isFragmentAlive()) return;
                        if (videoView == null) return;
                        videoView.setVisibility(View.GONE);
                    });
                    channelVideoInit();
                    break;
            }
        }
    };

    /**
     * 请求最近播放上报的间隔
     */
    private int recentReqInterval = 60 * 1000;
    /**
     * Last duration and position in ms, taken from RequireVipView.setProgress and used by the
     * Stop, End and Playing reports.
     */
    private long mDuration = 0, mPosition = 0;

    public void sendRecentReq(int action, long duration, long curSec) {
        if (getContext() == null) return;
        // Fills in the current episode, never below set 1, plus the quality and movie id kept by
        // the setCurrentValues methods.
        sendRecentReq(requireContext(), action, duration, curSec, movieType, Math.max(mSetIndex, 1), lastQuality, videoId);
    }

    public void sendRecentReq(Context context, int action, long duration, long position, int movieType, int setIndex, String quality, int movieId) {

        // Each guard returns quietly: nothing is sent while finishing or detached, when signed
        // out, for an empty quality, or for a source without the movie tag.
        if (isFragmentFinishing) return;
        if (!this.isAdded()) return;
        if (!ModelUtils.getInstance().isLogin()) return;
        if (context == null) return;

        if (TextUtils.isEmpty(quality))
            return;
        if (!lastSourceFrom.equalsIgnoreCase("sinzar"))
            return;

        String brand = Build.BRAND;
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("userId", ModelUtils.getInstance().getUser().id);
        extraInfo.put("movieId", movieId);
        extraInfo.put("setIndex", setIndex);
        extraInfo.put("movieType", movieType);
        // Integer division truncates, e.g. a duration of 65400 ms is sent as 65.
        extraInfo.put("duration", duration / 1000);
        extraInfo.put("curSec", position / 1000);   // ms -> s
        extraInfo.put("action", action);
        extraInfo.put("terminal", 3);        // 3:Android
        extraInfo.put("appId", Constants.ADIL_RECENT_APP_ID);
        extraInfo.put("timestamp", System.currentTimeMillis());
        extraInfo.put("brand", TextUtils.isEmpty(brand) ? "未知" : brand.toUpperCase(Locale.ENGLISH));
        extraInfo.put("resolution", getResolution(quality));
        extraInfo.put("city", appConfig.getIpInfo().optString("city", "未知"));
        extraInfo.put("codec", lastCodec);
        extraInfo.put("osVersion", Build.VERSION.RELEASE);
        extraInfo.put("appVersion", "3.1.3");
        // 2 表示tv播放
        extraInfo.put("playChannel", "2");
        // The sign is computed from the map once every other field is in it.
        extraInfo.put("sign", ModelUtils.getInstance().makeRecentSign(extraInfo));

        String url = Constants.getRecentUrl(context) + "/api/v3/playing/";

        RetrofitHelper.getInstance(context).postRequest(url, extraInfo, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo basePojo) {
            }

            @Override
            public void onNext(String response) {
                try {
                    JSONObject respObj = new JSONObject(response);
                    MyLogger.printJson(respObj.toString());
                    if (respObj.optInt("code", 0) == 200) {
                        // Only a Start response with code 200 changes the interval; a missing
                        // interval field gives 60 s, i.e. 60000 ms, and e.g. 30 gives 30000 ms.
                        if (action == StandardVideoController.RecentPlayingAction.Start.ordinal())
                            recentReqInterval = respObj.optInt("interval", 60) * 1000;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps a quality label to a numeric code string, ignoring case: e.g. "720P" gives "4", an
     * empty value is read as 480p and gives "3", and an unlisted label such as "1440p" gives "0".
     */
    protected String getResolution(String quality) {
        quality = TextUtils.isEmpty(quality) ? "480p" : quality;
        String resolution = "0";
        quality = quality.toLowerCase();
        switch (quality) {
            case "240p":
                resolution = "1";
                break;
            case "360p":
                resolution = "2";
                break;
            case "480p":
                resolution = "3";
                break;
            case "720p":
                resolution = "4";
                break;
            case "1080p":
                resolution = "5";
                break;
            case "2k":
                resolution = "6";
                break;
            case "4k":
                resolution = "7";
                break;
        }
        return resolution;
    }

    protected void playSelectedItem(TVChannelBean tvChannelBean) {
        handler.post(() -> {
            if (!isFragmentAlive()) return;
            if (videoView == null) return;
            // The same channel object that is already playing is skipped; otherwise the player is
            // released, gets a fresh ExoPlayer factory and default scaling, and the channel and
            // its VIP flag are stored before its sources are fetched.
            if (currPlayingChannelBean == tvChannelBean && videoView.isPlaying())
                return;

            videoView.release();
            // 使用ExoPlayer解码
            PlayerFactory playerFactory = ExoMediaPlayerFactory.create();
            videoView.setPlayerFactory(playerFactory);
            //适应屏幕
            videoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);

            currPlayingChannelBean = tvChannelBean;
            channelVideoController.setSourceForVip(tvChannelBean.require_vip == 1);
            channelVideoController.tryGetSourceAndReplay();
        });
    }

    /**
     * Sends a Playing report and reposts itself every recentReqInterval until a pause, sendStop,
     * sendEnd or myDestroy cancels it.
     */
    private Runnable recentPlayingReqRun = new Runnable() {
        @Override
        public void run() {
            if (!isFragmentAlive()) return;
            if (videoView == null) return;
            sendRecentReq(StandardVideoController.RecentPlayingAction.Playing.ordinal(), mDuration, mPosition);
            handler.postDelayed(this, recentReqInterval);
        }
    };

    private Runnable recentPausedReqRun = new Runnable() {
        @Override
        public void run() {
            if (!isFragmentAlive()) return;
            if (videoView == null) return;
            // Reads live values from the player and backs the position off by one second, not
            // below 0: 65000 ms becomes 64000 and 500 ms becomes 0.
            sendRecentReq(StandardVideoController.RecentPlayingAction.Pause.ordinal(), videoView.getDuration(), Math.max(videoView.getCurrentPosition() - 1000, 0));
        }
    };

    @Override
    public void sendEnd() {
        // Pending Playing and Pause reports are cancelled so that End is the last report for this
        // source.
        handler.removeCallbacks(recentPlayingReqRun);
        handler.removeCallbacks(recentPausedReqRun);
        sendRecentReq(StandardVideoController.RecentPlayingAction.End.ordinal(), mDuration, mPosition);
    }

    @Override
    public void goFinish(boolean exitPlay) {

    }

    /**
     * Loading overlay that shows the channel label and animates its letters in a wave that changes
     * direction each round.
     */
    class LoadingLayout extends FrameLayout implements IControlComponent {
        private TextView loadingText;
        private LinearLayout animCharContainer;

        private Runnable showRun;
        private Runnable hideRun;
        private List<Character> labelCharList;
        private List<Integer> labelCharIndexList;
        private Runnable animCharRun;
        private Runnable animStartRun;

        public LoadingLayout(@NonNull Context context) {
            super(context);
            setVisibility(View.GONE);
            LayoutInflater.from(getContext()).inflate(loadingLayoutRes(), this, true);
            loadingText = findViewById(R.id.loading_text);
            loadingText.setVisibility(View.GONE);
            animCharContainer = findViewById(R.id.anim_container);
            if (animCharContainer != null) {
                // The letters follow the reading direction of the current language.
                animCharContainer.setLayoutDirection(LangManager.getInstance().getLayoutDirection()); // the letters in the language's reading order
                animCharContainer.setVisibility(VISIBLE);
            }

            showRun = () -> {
                if (!isFragmentAlive()) return;
                if (getContext() == null) return;
                setVisibility(View.VISIBLE);
            };
            hideRun = () -> {
                if (!isFragmentAlive()) return;
                if (getContext() == null) return;
                setVisibility(View.GONE);
            };
            labelCharList = new ArrayList<>();
            labelCharIndexList = new ArrayList<>();


            // Rebuilds one text view per letter, records the indices 0..n-1 in order, and starts
            // the wave 400 ms later.
            animCharRun = new Runnable() {
                @Override
                public void run() {
                    if (!isFragmentAlive()) return;
                    if (labelCharList.isEmpty()) return;
                    if (!LoadingLayout.this.isShown()) return;
                    if (animCharContainer == null) return;
                    animCharContainer.removeAllViews();
                    labelCharIndexList.clear();
                    for (int i = 0; i < labelCharList.size(); i++) {
                        UIText textView = new UIText(getContext());
                        textView.setText(String.valueOf(labelCharList.get(i)));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.tv_channel_light_blue));
                        textView.setTypeFace(R.string.font_name_neue_pixel_sans);
                        labelCharIndexList.add(i);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = 3;
                        animCharContainer.addView(textView, params);
                    }
                    handler.removeCallbacks(animStartRun);
                    handler.postDelayed(animStartRun, 400);
                }
            };

            // Each letter grows to 1.5 and back over 400 ms, starting 60 ms after the previous
            // one. After (n-1)*75+300 ms the order is reversed and the next wave starts 400 ms
            // later; e.g. for 5 letters the reversal comes at 600 ms and the next wave at 1000 ms.
            animStartRun = new Runnable() {
                @Override
                public void run() {
                    if (!isFragmentAlive()) return;
                    if (!LoadingLayout.this.isShown()) return;
                    if (labelCharList == null || labelCharList.isEmpty()) return;
                    for (int i = 0; i < labelCharIndexList.size(); i++) {
                        int index = labelCharIndexList.get(i);
                        ViewAnimator.animate(animCharContainer.getChildAt(index))
                                .scale(1f, 1.5f, 1f).duration(400).startDelay(i * 60).start();
                    }
                    handler.postDelayed(() -> {
                        if (!isFragmentAlive()) return;
                        if (!LoadingLayout.this.isShown()) return;
                        // 反转顺序, 下一轮反向播放动画
                        Collections.reverse(labelCharIndexList);
                        handler.removeCallbacks(animStartRun);
                        handler.postDelayed(animStartRun, 400);
                    }, (labelCharIndexList.size() - 1) * 75 + 300);
                }
            };
        }

        @Override
        public void attach(@NonNull ControlWrapper controlWrapper, BaseVideoController baseVideoController) {

        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onVisibilityChanged(boolean isVisible, Animation anim) {

        }

        @Override
        public void onPlayStateChanged(int playState) {
            // Ignored during full-screen switches. Playing or error hides the overlay, while idle,
            // preparing or completion shows it; each is posted and cancels the opposite pending
            // one.
            if (isSwitchingFullscreen) return;
            switch (playState) {
                case VideoView.STATE_ERROR:
                case VideoView.STATE_PLAYING:
                    removeCallbacks(showRun);
                    removeCallbacks(hideRun);
                    post(hideRun);
                    break;
                case VideoView.STATE_IDLE:
                case VideoView.STATE_PREPARING:
                case VideoView.STATE_PLAYBACK_COMPLETED:
                    removeCallbacks(hideRun);
                    post(showRun);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {

        }

        @Override
        public void setProgress(long duration, long position) {

        }

        @Override
        public void setVisibility(int visibility) {
            // Showing loads the label at lastPosition and starts the letter animation, and is
            // forced to GONE during a full-screen switch; hiding clears the letters and stops both
            // animation runnables.
            if (visibility == View.VISIBLE) {
                if (isSwitchingFullscreen) {
                    super.setVisibility(View.GONE);
                    return;
                }
                if (lastPosition >= 0 && lastPosition < tvChannelBeanList.size()) {
                    TVChannelBean tvChannelBean = tvChannelBeanList.get(lastPosition);
                    loadingText.setText(tvChannelBean.getLabel());
                    labelCharList.clear();
                    for (char c : tvChannelBean.getLabel().toCharArray()) {
                        labelCharList.add(c);
                    }
                    handler.post(animCharRun);
                }
            }
            if (visibility == View.GONE) {
                if (animCharContainer != null) {
                    animCharContainer.removeAllViews();
                }
                if (labelCharList != null) {
                    labelCharList.clear();
                }
                if (labelCharIndexList != null) {
                    labelCharIndexList.clear();
                }
                handler.removeCallbacks(animStartRun);
                handler.removeCallbacks(animCharRun);
            }
            super.setVisibility(visibility);
        }

        @Override
        public void onLockStateChanged(boolean isLocked) {

        }

        @Override
        public void onStopTrackingTouch(View v,boolean canClick) {

        }

        @Override
        protected void onDetachedFromWindow() {
            // Removes these runnables from the shared static handler and drops the references, so
            // posted work does not reach a detached view.
            handler.removeCallbacks(animCharRun);
            handler.removeCallbacks(hideRun);
            handler.removeCallbacks(showRun);
            handler.removeCallbacks(animStartRun);
            animCharRun = null;
            hideRun = null;
            showRun = null;
            animStartRun = null;
            if (labelCharList != null) {
                labelCharList.clear();
            }
            labelCharList = null;
            if (labelCharIndexList != null) {
                labelCharIndexList.clear();
            }
            labelCharIndexList = null;
            if (animCharContainer != null) {
                animCharContainer.removeAllViews();
            }
            super.onDetachedFromWindow();
        }
    }

    @Override
    public void releaseVideoInstance() {
        Log.d("VideoInstance", "🛑 [" + getVideoHolderName() + "] releaseVideoInstance 被调用");
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public String getVideoHolderName() {
        return getClass().getSimpleName();
    }

    /**
     * True if descendant is ancestor itself or has it among its parents; an ancestor that is not a
     * ViewGroup matches only itself.
     */
    protected boolean isDescendantOf(View ancestor, View descendant) {
        if (ancestor == descendant) return true;
        if (ancestor instanceof android.view.ViewGroup) {
            android.view.ViewParent parent = descendant.getParent();
            while (parent != null) {
                if (parent == ancestor) return true;
                parent = parent.getParent();
            }
        }
        return false;
    }

    /**
     * Subclasses override this to consume Back inside the controller; returning false lets the key
     * pass on.
     */
    protected boolean _onBackPressed() {
        return false;
    }

}
