/*
 * Drives live channel playback in three stages. onCreate runs the subclass's initView, then
 * initPlayer, which wires TVChannelVideoController with its RequireVipView, InfoLayout and
 * subtitle components, then getTvList. isDataInitialized and isTelevisionOpened let whichever of
 * the channel list and the player components is ready second call initChannelList. Focus or a
 * channel key records the channel id and lastPosition; playSelectedItem restarts the player, and
 * tryGetSourceAndReplay fetches the channel's first source and either plays its play_url or first
 * fetches a film episode URL. While it plays, RequireVipView checks each progress tick and pauses
 * a VIP-only source for a user who is not VIP.
 */
package com.dorvidor.sinzartv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import butterknife.ButterKnife;

import com.dorvidor.bean.AppConfig;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.adapter.TVChannelListAdapter;
import com.dorvidor.sinzartv.bean.TVChannelBean;
import com.dorvidor.sinzartv.config.AppConfigUtils;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.GsonUtils;
import com.dorvidor.widget.CustomToast;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

import xyz.doikki.videocontroller.component.SubtitleViewSimple;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.SurfaceRenderViewFactory;

/**
 * The live TV screen's base (TVBeautyChannelActivity, TVSimpleChannelActivity): loads the channel
 * list (/api/tv/list), plays the focused channel's first source (/api/tv/getSourceList), switches
 * channels with up and down, and keeps a VIP-only source paused behind the VIP prompt for a user
 * who is not VIP. The subclass gives the layout, its loading layer and the channel list.
 */
public abstract class TVBaseChannelActivity<B extends ViewDataBinding> extends BaseActivity implements
        TVChannelListAdapter.OnChannelFocusChangeListener {

    /**
     * Static, so one Handler is shared by every instance of every subclass; it runs posts on the
     * looper of the thread that first loads the class. exit and onDestroy remove only this
     * instance's two switch runnables from it.
     */
    protected static Handler handler = new Handler();

    protected B dataBinding;
    protected VideoView videoView;
    protected View loadingLayout;
    protected InfoLayout infoLayout;
    protected SubtitleViewSimple subtitleViewSimple;
    protected TVChannelVideoController channelVideoController;
    protected RequireVipView requireVipView;
    /**
     * Set in playSelectedItem and compared there by reference to skip a restart; exit returns it
     * as the "data" result, which is null when nothing was played.
     */
    protected TVChannelBean currPlayingChannelBean;
    /**
     * Holds the server's list in reversed order; lastPosition indexes into it.
     */
    protected List<TVChannelBean> tvChannelBeanList;
    protected AppConfig appConfig;

    /**
     * Index in tvChannelBeanList of the last channel that took focus; switchChannel steps from it
     * and InfoLayout reads its label.
     */
    protected int lastPosition = 0;
    /**
     * Set when the channel list has arrived; channelVideoInit checks it.
     */
    protected boolean isDataInitialized = false;
    /**
     * Set once the VIP and info components are attached; getTvList checks it. Both flags must be
     * true before initChannelList runs.
     */
    protected boolean isTelevisionOpened = false;
    /**
     * While true, InfoLayout stays hidden and passes no keys on to channel switching.
     */
    protected boolean isSwitchingFullscreen = false;
    /**
     * Set only by exit. It is a separate field from Activity.isFinishing(), which isAlive calls,
     * and it blocks a second exit, a back press and resuming the player.
     */
    protected boolean isFinishing = false;
    /**
     * Counts failed /api/tv/list requests in a row; a success resets it.
     */
    private int networkErrorCount = 0;

    protected abstract int contentViewRes();

    /**
     * Inflated by initPlayer and laid over the video.
     */
    protected abstract int loadingLayoutRes();

    /**
     * Runs before initPlayer and has to set videoView; if it does not, initPlayer returns at once
     * and the player parts stay null.
     */
    protected abstract void initView();

    /**
     * Called once, after both the channel list and the player components are ready.
     */
    protected abstract void initChannelList();

    /** A box shows the list's animations; TVSimpleChannelActivity plays full screen only. */
    protected boolean isTvBox() {
        // exit finishes the activity itself only when this returns false.
        return true;
    }

    /**
     * Checked before and after each asynchronous step, so an answer that arrives after the screen
     * closes is dropped.
     */
    private boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, contentViewRes());
        ButterKnife.bind(this);
        appConfig = AppConfigUtils.getInstance(this).getConfig();
        // The fallback keeps appConfig non-null for the QANAL_QUALITY read in getUrlAndPlay.
        if (appConfig == null) appConfig = new AppConfig();
        initView();
        initPlayer();
        // The list request goes out last; its answer arrives later, so initChannelList can run
        // only after initPlayer has finished.
        getTvList();
    }

    protected void initPlayer() {
        // Without a videoView no controller is made, and onChannelFocusChange then does nothing.
        if (videoView == null) return;
        channelVideoController = new TVChannelVideoController(this);
        videoView.setVideoController(channelVideoController);
        videoView.setPlayerFactory(ExoMediaPlayerFactory.create());
        videoView.setRenderViewFactory(SurfaceRenderViewFactory.create(true));
        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_MATCH_PARENT);
        // The loading layer sits over the video; the subclass shows it while a channel loads.
        loadingLayout = LayoutInflater.from(this).inflate(loadingLayoutRes(), (ViewGroup) videoView.getParent(), false);
        // Added to the video's parent after the video, so it is drawn on top of it; it stays
        // hidden until the subclass shows it.
        loadingLayout.setVisibility(View.GONE);
        ((ViewGroup) videoView.getParent()).addView(loadingLayout);
        // The VIP and info components are added before the subtitle component.
        channelVideoInit();
        subtitleViewSimple = new SubtitleViewSimple(this);
        channelVideoController.addControlComponent(subtitleViewSimple);
    }

    protected void channelVideoInit() {
        if (videoView == null || channelVideoController == null) return;
        // Guards against a second call adding the components twice.
        if (isTelevisionOpened) return;
        isTelevisionOpened = true;
        requireVipView = new RequireVipView(this);
        channelVideoController.addControlComponent(requireVipView);
        infoLayout = new InfoLayout(this);
        channelVideoController.addControlComponent(infoLayout);
        // Whichever of the list and the player is ready last builds the channel list.
        if (isDataInitialized) initChannelList();
    }

    private void getTvList() {
        if (!isAlive()) return;
        getRequest("/api/tv/list", new HttpCallback() {
            @Override
            public void onSuccess(BasePojo basePojo) {
                if (!isAlive()) return;
                if (basePojo.code != 1) {
                    CustomToast.makeText(TVBaseChannelActivity.this, basePojo.msg, Toast.LENGTH_LONG).show();
                    return;
                }
                JSONArray list = null;
                try {
                    // A parse failure leaves list null and ends in the same network error toast as
                    // an empty list.
                    list = new JSONObject(basePojo.data.toString()).optJSONArray("list");
                } catch (JSONException e) {
                }
                if (list == null || list.length() == 0) {
                    CustomToast.makeText(TVBaseChannelActivity.this, LangManager.getString(R.string.network_error), Toast.LENGTH_LONG).show();
                    return;
                }
                // The TypeToken names the element type that GsonUtils parses each array entry
                // into.
                tvChannelBeanList = GsonUtils.parseJsonArrayWithGson(list.toString(), new TypeToken<TVChannelBean>() {
                }.getType());
                // As on the live TV tab, the server's list is shown reversed.
                Collections.reverse(tvChannelBeanList);
                networkErrorCount = 0;
                isDataInitialized = true;
                if (isTelevisionOpened) initChannelList();
            }

            @Override
            public void onError(Throwable e) {
                // A failure retries at once, with no delay, up to three times, so at most four
                // requests are made; after the fourth failure the toast shows if the screen is
                // still alive. Each retry passes through getTvList's isAlive check again.
                if (networkErrorCount < 3) {
                    networkErrorCount++;
                    getTvList();
                } else if (isAlive()) {
                    CustomToast.makeText(TVBaseChannelActivity.this, LangManager.getString(R.string.network_error), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onChannelFocusChange(TVChannelBean tvChannelBean, int position, View focusView) {
        // The controller is null when initPlayer returned early.
        if (channelVideoController == null) return;
        // The channel already selected is not selected again.
        if (channelVideoController.getTvChannelId() == tvChannelBean.getId()) return;
        // This only records the id that tryGetSourceAndReplay will request and the position that
        // switchChannel steps from; playback is started by playSelectedItem.
        channelVideoController.setTvChannelId(tvChannelBean.getId());
        lastPosition = position;
    }

    protected void playSelectedItem(TVChannelBean tvChannelBean) {
        // Posted, so the restart runs after the current message; by then the screen may have
        // closed, which the first check catches.
        handler.post(() -> {
            if (!isAlive() || videoView == null || channelVideoController == null) return;
            // The same bean object that is still playing is left alone; the same bean while
            // paused, or any other bean, is restarted.
            if (currPlayingChannelBean == tvChannelBean && videoView.isPlaying()) return;
            // The player is released and a new player factory is set before the next source
            // starts; the scale is set back from MATCH_PARENT to the default here.
            videoView.release();
            videoView.setPlayerFactory(ExoMediaPlayerFactory.create());
            videoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
            currPlayingChannelBean = tvChannelBean;
            // RequireVipView reads this flag on every progress tick.
            channelVideoController.setSourceForVip(tvChannelBean.require_vip == 1);
            channelVideoController.tryGetSourceAndReplay();
        });
    }

    /**
     * Kept as fields so removeCallbacks can match the same instances when a key repeats, in exit
     * and in onDestroy.
     */
    private final Runnable nextPlayRun = () -> switchChannel(1);
    private final Runnable prevPlayRun = () -> switchChannel(-1);

    private void switchChannel(int step) {
        if (!isAlive() || tvChannelBeanList == null || tvChannelBeanList.isEmpty()) return;
        // The list wraps at both ends.
        int size = tvChannelBeanList.size();
        // The double modulo keeps the index in range for negative steps: with 5 channels, position
        // 0 and step -1 give (-1 % 5 + 5) % 5 = 4, and position 4 with step 1 gives 0.
        int next = ((lastPosition + step) % size + size) % size;
        // When the list holds a single channel, the step lands on the same id and
        // onChannelFocusChange changes nothing.
        onChannelFocusChange(tvChannelBeanList.get(next), next, null);
    }

    /**
     * Channel up and down (and page up and down) switch on key release, 200 ms after the last
     * press, so quick presses make one switch.
     *
     * @return true when the key was a channel switch key
     */
    protected boolean channelSwitchEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_PAGE_UP:
                // ACTION_DOWN, repeats included, is consumed without acting; only the release
                // schedules the switch, and each release pushes it 200 ms later. Up steps back by
                // one in the reversed list.
                if (event.getAction() == KeyEvent.ACTION_DOWN) return true;
                handler.removeCallbacks(prevPlayRun);
                handler.postDelayed(prevPlayRun, 200);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_PAGE_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) return true;
                handler.removeCallbacks(nextPlayRun);
                handler.postDelayed(nextPlayRun, 200);
                return true;
        }
        return false;
    }

    /** Back: leaves full screen first, otherwise exits. */
    public void _onBackPressed() {
        // A back press after exit does nothing.
        if (isFinishing) return;
        if (videoView != null && videoView.isFullScreen()) {
            videoView.stopFullScreen();
            return;
        }
        exit();
    }

    /** Stops playback and hands back the channel watched ("data"); true when the screen is leaving (the subclass then finishes). */
    public boolean exit() {
        // Only the first call does the work and returns true; later calls return false.
        if (isFinishing) return false;
        isFinishing = true;
        handler.removeCallbacks(nextPlayRun);
        handler.removeCallbacks(prevPlayRun);
        // The components and state listeners are detached, and the player is released, before the
        // result is set.
        if (channelVideoController != null) channelVideoController.removeAllControlComponent();
        if (videoView != null) {
            videoView.removeAllStateChangeListener();
            videoView.release();
        }
        setResult(RESULT_OK, new Intent().putExtra("data", currPlayingChannelBean));
        if (!isTvBox()) finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        _onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused with the activity; onResume resumes it only if exit has not run.
        if (videoView != null) videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && !isFinishing) videoView.resume();
    }

    @Override
    protected void onDestroy() {
        // The handler is static and outlives the activity, so the pending switches are removed
        // here too; the lambdas posted by playSelectedItem and play check isAlive themselves.
        handler.removeCallbacks(nextPlayRun);
        handler.removeCallbacks(prevPlayRun);
        if (subtitleViewSimple != null) subtitleViewSimple.destroy();
        if (videoView != null) videoView.release();
        super.onDestroy();
    }

    protected class TVChannelVideoController extends BaseVideoController {
        /**
         * tryGetSourceAndReplay does nothing until onChannelFocusChange sets a real id.
         */
        private static final int UNKNOWN_ID = -1;
        public boolean isSourceForVip;
        private int tvChannelId = UNKNOWN_ID;
        /**
         * Counts failed source requests in a row, for a retry limit of three.
         */
        private int sourceErrorCount = 0;

        public TVChannelVideoController(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            // The layout is empty; the added components draw all of the controller's UI.
            return R.layout.dorvidor_empty_controller_view;
        }

        public boolean isShownRequirePay() {
            return requireVipView != null && requireVipView.isShown();
        }

        public int getTvChannelId() {
            return tvChannelId;
        }

        public void setTvChannelId(int tvChannelId) {
            this.tvChannelId = tvChannelId;
        }

        public void setSourceForVip(boolean sourceForVip) {
            isSourceForVip = sourceForVip;
        }

        /** Plays the channel's first source: its play_url, or a film episode's URL from getUrlV4. */
        public void tryGetSourceAndReplay() {
            if (!isAlive() || tvChannelId == UNKNOWN_ID) return;
            RetrofitHelper.getInstance(getContext()).getRequest("/api/tv/getSourceList?id=" + tvChannelId, new HttpCallback() {
                @Override
                public void onSuccess(BasePojo basePojo) {
                    // A non-success code or missing data ends here without a retry and without a
                    // message.
                    if (basePojo.code != 1 || basePojo.data == null) return;
                    JSONArray sourceList = null;
                    try {
                        sourceList = new JSONObject(basePojo.data.toString()).optJSONArray("source_list");
                    } catch (JSONException e) {
                    }
                    if (sourceList == null || sourceList.length() == 0) return;
                    // Only the first source in the list is played.
                    JSONObject curSource = sourceList.optJSONObject(0);
                    sourceErrorCount = 0;
                    // Posted to the shared handler, so the label and the player are changed on its
                    // looper.
                    handler.post(() -> {
                        if (!isAlive() || videoView == null) return;
                        // A source whose from field equals the value checked here points at a film
                        // episode by mid and set_index. Its seek_time is in seconds and becomes
                        // milliseconds, so 90 turns into 90000. Any other source plays its
                        // play_url from the start with an empty name label.
                        if (curSource.optString("from").equalsIgnoreCase("sinzar")) {
                            if (infoLayout != null) infoLayout.getNameLabel().setText(curSource.optString("title"));
                            getUrlAndPlay(curSource.optInt("mid"), curSource.optInt("set_index"), curSource.optLong("seek_time") * 1000);
                        } else {
                            if (infoLayout != null) infoLayout.getNameLabel().setText("");
                            play(curSource.optString("play_url"), 0);
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    // A failure retries at once up to three times; the counter is reset only when
                    // a source list arrives.
                    if (sourceErrorCount < 3) {
                        sourceErrorCount++;
                        tryGetSourceAndReplay();
                    }
                }
            });
        }

        public void getUrlAndPlay(int mid, int setIndex, long startPos) {
            if (appConfig == null) appConfig = new AppConfig();
            String url = "/api/MovieController/getUrlV4?movie_id=" + mid + "&set_index=" + setIndex + "&quality=" + appConfig.QANAL_QUALITY;
            // The request URL passes through ModelUtils.rlP with the film id before it is sent.
            RetrofitHelper.getInstance(getContext()).getRequest(ModelUtils.getInstance().rlP(url, String.valueOf(mid)), new HttpCallback() {
                @Override
                public void onSuccess(BasePojo basePojo) {
                    if (!isAlive() || basePojo.data == null) return;
                    try {
                        String playUrl = new JSONObject(basePojo.data.toString()).optString("url");
                        // indexOf returns -1 when key= is absent, and such a URL also goes through
                        // rlP with the film id before it plays.
                        if (playUrl.indexOf("key=") <= 0) playUrl = ModelUtils.getInstance().rlP(playUrl, String.valueOf(mid));
                        play(playUrl, startPos);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        public void play(String source, long startPos) {
            // Posted, so the start runs on the handler's looper; the subtitle view is bound to the
            // media player that the new start created.
            handler.post(() -> {
                if (!isAlive() || videoView == null) return;
                videoView.setUrl(source);
                videoView.start(startPos);
                if (subtitleViewSimple != null) subtitleViewSimple.setMediaPlayer(videoView.getMediaPlayer());
            });
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Confirm toggles play on release.
            int keyCode = event.getKeyCode();
            // Only the release of confirm toggles play; its press and every other key go to the
            // base controller.
            if (event.getAction() == KeyEvent.ACTION_UP
                    && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                    && mControlWrapper != null) {
                mControlWrapper.togglePlay();
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }

    /** The channel's name over the full-screen video; channel keys switch while it is full screen. */
    protected class InfoLayout extends FrameLayout implements IControlComponent {
        private final View mTopContainer;
        private final TextView titleLabel;
        private final TextView nameLabel;
        protected ControlWrapper mControlWrapper;

        public InfoLayout(@NonNull Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.channel_info_layout, this, true);
            // Hidden until playback is prepared; it does not take focus.
            setVisibility(View.GONE);
            setFocusable(false);
            setFocusableInTouchMode(false);
            mTopContainer = findViewById(R.id.top_container);
            titleLabel = findViewById(R.id.title_label);
            nameLabel = findViewById(R.id.name_label);
        }

        public TextView getNameLabel() {
            return nameLabel;
        }

        /**
         * The visibility is set first; mControlWrapper.show then drives onVisibilityChanged, which
         * shows the top container.
         */
        public void show() {
            if (mControlWrapper == null) return;
            setVisibility(View.VISIBLE);
            mControlWrapper.show();
        }

        @Override
        public void setVisibility(int visibility) {
            // Shown only in full screen.
            if (visibility == View.VISIBLE && (isSwitchingFullscreen || videoView == null || !videoView.isFullScreen())) {
                super.setVisibility(View.GONE);
                return;
            }
            super.setVisibility(visibility);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Outside full screen no key is taken, so the channel list handles them.
            if (videoView == null || isSwitchingFullscreen || !videoView.isFullScreen()) return false;
            if (channelSwitchEvent(event)) return true;
            return super.dispatchKeyEvent(event);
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
            // Only the top container follows the controller's visibility and its animation; the
            // frame's own visibility follows the play state.
            if (mTopContainer == null) return;
            mTopContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            if (anim != null) mTopContainer.startAnimation(anim);
        }

        @Override
        public void onPlayStateChanged(int playState) {
            if (playState == VideoView.STATE_PREPARED) {
                // The bounds check skips the title when lastPosition is outside the list.
                if (titleLabel != null && tvChannelBeanList != null && lastPosition >= 0 && lastPosition < tvChannelBeanList.size()) {
                    titleLabel.setText(tvChannelBeanList.get(lastPosition).getLabel());
                }
                show();
            } else if (playState == VideoView.STATE_ERROR || playState == VideoView.STATE_IDLE) {
                // An error or an idle player hides the layout, which setVisibility allows at any
                // time.
                setVisibility(View.GONE);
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
        public void onStopTrackingTouch(View v, boolean canClick) {
        }
    }

    /**
     * A VIP-only source stays paused for a user who is not VIP: logged out, the login opens;
     * logged in, the VIP prompt shows (confirm then opens the VIP page, see the subclasses).
     */
    protected class RequireVipView extends FrameLayout implements IControlComponent {
        private final View contentLayout;
        private TVChannelVideoController tvChannelVideoController;
        protected ControlWrapper mControlWrapper;

        public RequireVipView(@NonNull Context context) {
            super(context);
            // Hidden until setProgress finds a VIP-only source and a user who is not VIP.
            setVisibility(View.GONE);
            LayoutInflater.from(context).inflate(R.layout.tv_channel_require_vip_layout, this, true);
            ImageView img = findViewById(R.id.img);
            if (img != null) {
                // The picture follows the current language.
                img.setImageResource(LangManager.getInstance().isUg() ? R.drawable.ic_require_vip_ug : R.drawable.ic_require_vip_cn);
            }
            contentLayout = findViewById(R.id.content_layout);
        }

        @Override
        public void attach(@NonNull ControlWrapper controlWrapper, BaseVideoController baseVideoController) {
            mControlWrapper = controlWrapper;
            // This component is added only to a TVChannelVideoController, which the cast relies
            // on.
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
            // Progress updates are started on play, because setProgress is where the VIP check
            // runs.
            if (playState == VideoView.STATE_PLAYING) {
                post(() -> {
                    if (mControlWrapper != null) mControlWrapper.startProgress();
                });
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void setProgress(long duration, long position) {
            // On each progress tick, a VIP-only source with a user who is not VIP is paused if it
            // is playing. Logged out, the login opens and the video resumes on return; logged in,
            // the prompt shows.
            if (tvChannelVideoController != null && tvChannelVideoController.isSourceForVip && !ModelUtils.getInstance().isVip()) {
                if (mControlWrapper.isPlaying()) mControlWrapper.togglePlay();
                if (!ModelUtils.getInstance().isLogin()) {
                    goLogin(() -> {
                        if (!isAlive() || videoView == null) return;
                        videoView.resume();
                    });
                } else {
                    if (contentLayout != null) {
                        // The prompt is drawn at full size in full screen and at 0.7 of its size
                        // in the windowed player.
                        float scale = videoView != null && videoView.isFullScreen() ? 1f : 0.7f;
                        contentLayout.setScaleX(scale);
                        contentLayout.setScaleY(scale);
                    }
                    setVisibility(View.VISIBLE);
                }
                return;
            }
            // Any other tick hides a prompt that is showing, for example once the channel no
            // longer needs VIP.
            if (isShown()) setVisibility(View.GONE);
        }

        @Override
        public void onLockStateChanged(boolean isLocked) {
        }

        @Override
        public void onStopTrackingTouch(View v, boolean canClick) {
        }
    }
}
