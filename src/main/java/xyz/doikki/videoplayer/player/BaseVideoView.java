/*
 * Drives one playback core through its life. setUrl or setAssetFileDescriptor only records the
 * source. start then either builds everything (initPlayer, addDisplay, startPrepare) or, when a
 * prepared core already holds the source, just plays it. After that, the core's callbacks move
 * mCurrentPlayState, and the position, duration, seek, speed, play and pause calls check
 * isInPlaybackState first, so while idle, preparing, completed or failed they are ignored or
 * answer a default. setPlayState and setPlayerState are the only writers of the two state fields.
 * Factories and the progress manager set on the view take effect at the next core build.
 */
package xyz.doikki.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xyz.doikki.videoplayer.R;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.MediaPlayerControl;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.SurfaceRenderView;
import xyz.doikki.videoplayer.render.SurfaceRenderViewFactory;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * A view that plays one source with a playback core made by its {@link PlayerFactory}, draws it on
 * a render view made by its {@link RenderViewFactory} and hosts a {@link BaseVideoController} above
 * it. The render view and the controller live in {@link #mPlayerContainer}, which moves to the
 * window's decor view for full screen.
 * <p>
 * Play states (STATE_*) and player states (PLAYER_*) go to the controller, to the state listeners
 * and, for play states, to {@link KidsWatchTimeTracker}, which counts the kids-mode watch time.
 * <p>
 * A start position (start(long), replay(long, boolean), or the ProgressManager's saved position)
 * is applied once the core reports prepared.
 */
public class BaseVideoView<P extends AbstractPlayer> extends FrameLayout
        implements MediaPlayerControl, AbstractPlayer.PlayerEventListener {

    /**
     * Values for setScreenScaleType; they come from the global config, then the XML attribute, and
     * are offered first to the core, then to the render view.
     */
    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_16_9 = 1;
    public static final int SCREEN_SCALE_4_3 = 2;
    public static final int SCREEN_SCALE_MATCH_PARENT = 3;
    public static final int SCREEN_SCALE_ORIGINAL = 4;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    /**
     * isInPlaybackState lets the core be driven in PREPARED, PLAYING, PAUSED, BUFFERING and
     * BUFFERED, but not in ERROR, IDLE, PREPARING, START_ABORT or PLAYBACK_COMPLETED.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;
    /** Start refused before preparing (the controller showed the mobile network warning). */
    public static final int STATE_START_ABORT = 8;

    /** The fork's screens read 12 as the normal size (leaving fullscreen) and 11 as fullscreen. */
    public static final int PLAYER_NORMAL = 12;
    public static final int PLAYER_FULL_SCREEN = 11;
    public static final int PLAYER_TINY_SCREEN = 10;

    /**
     * Null until the first startPlay, and null again after release or rebuildPlaybackCore;
     * replaced on each initPlayer.
     */
    protected P mMediaPlayer;
    protected PlayerFactory<P> mPlayerFactory;
    protected BaseVideoController mVideoController;
    /**
     * This view's only child. It holds the render view at index 0 and the controller above it, and
     * moveContainer re-parents it for full and tiny screen.
     */
    protected FrameLayout mPlayerContainer;
    protected IRenderView mRenderView;
    protected RenderViewFactory mRenderViewFactory;

    /**
     * Kept even while no render view exists, so addDisplay and onPrepared can apply it later.
     */
    protected int mCurrentScreenScaleType;
    /**
     * The last size reported by the core, {0, 0} until the first report; addDisplay hands it to
     * each new render view. getVideoSize returns this array itself.
     */
    protected int[] mVideoSize = {0, 0};
    /**
     * Mute and looping outlive cores: setOptions applies them to each new or reset core.
     */
    protected boolean mIsMute;
    protected boolean mIsLooping;

    /**
     * The setters leave at most one of mUrl and mAssetFileDescriptor set; startPrepare prefers the
     * descriptor.
     */
    protected String mUrl;
    protected Map<String, String> mHeaders;
    protected AssetFileDescriptor mAssetFileDescriptor;
    /** Whether the source is read over the network (only then may the controller warn first). */
    protected boolean mIsNetworkSource;
    /** Position to seek to once prepared, in ms; 0 plays from the start. */
    protected long mCurrentPosition;

    protected int mCurrentPlayState = STATE_IDLE;
    protected int mCurrentPlayerState = PLAYER_NORMAL;
    /**
     * Set only by a real move into the decor view; isFullScreen also counts mForceFullScreen.
     */
    protected boolean mIsFullScreen;
    protected boolean mIsTinyScreen;
    /**
     * Tiny window size in px; a 0 in either slot falls back to the defaults in startTinyScreen.
     */
    protected int[] mTinyScreenSize = {0, 0};

    protected boolean mEnableAudioFocus;
    /**
     * Created by startPlay only when audio focus is enabled, and dropped by release.
     */
    protected AudioFocusHelper mAudioFocusHelper;
    protected ProgressManager mProgressManager;
    /**
     * Null until the first listener is added.
     */
    protected List<OnStateChangeListener> mOnStateChangeListeners;

    /** The core's last error, kept until the next prepare. */
    protected Exception mErrorException;
    /** Set by a screen that is going away: surface re-creation no longer restores anything. */
    protected boolean mActivityFinishing;
    /** The view always counts as full screen (a screen that is itself the full-screen player). */
    protected boolean mForceFullScreen;
    /** A live stream: no position is saved or restored. */
    protected boolean mInLivingMode;
    protected Runnable mOnSurfaceViewCreatedListener;

    private final int mPlayerBackgroundColor;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The global config gives the defaults. XML then overrides audio focus and scale type, while
     * looping and background color come only from XML. recycle frees the TypedArray once it has
     * been read.
     */
    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        VideoViewConfig config = VideoViewManager.getConfig();
        mEnableAudioFocus = config.mEnableAudioFocus;
        mProgressManager = config.mProgressManager;
        mPlayerFactory = config.mPlayerFactory;
        mCurrentScreenScaleType = config.mScreenScaleType;
        mRenderViewFactory = config.mRenderViewFactory;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseVideoView);
        mEnableAudioFocus = a.getBoolean(R.styleable.BaseVideoView_enableAudioFocus, mEnableAudioFocus);
        mIsLooping = a.getBoolean(R.styleable.BaseVideoView_looping, false);
        mCurrentScreenScaleType = a.getInt(R.styleable.BaseVideoView_screenScaleType, mCurrentScreenScaleType);
        mPlayerBackgroundColor = a.getColor(R.styleable.BaseVideoView_playerBackgroundColor, Color.BLACK);
        a.recycle();

        // Runs last, because initView uses the background color read above.
        initView();
    }

    protected void initView() {
        mPlayerContainer = new FrameLayout(getContext());
        mPlayerContainer.setBackgroundColor(mPlayerBackgroundColor);
        addView(mPlayerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ------------------------------------------------------------------ source

    public void setUrl(String url) {
        setUrl(url, null);
    }

    public void setUrl(String url, Map<String, String> headers) {
        // Scheme-less URLs and file, android.resource, content, rawresource and asset schemes
        // count as device sources; an empty URL does too.
        setUrl(url, headers, !isLocalUrl(url));
    }

    /**
     * @param isNetworkSource false for a source on this device, which never waits for the
     *                        controller's network warning
     */
    public void setUrl(String url, Map<String, String> headers, boolean isNetworkSource) {
        // Clearing the descriptor matters because startPrepare would otherwise still pick it over
        // the new URL.
        mAssetFileDescriptor = null;
        mUrl = url;
        mHeaders = headers;
        mIsNetworkSource = isNetworkSource;
    }

    public void setAssetFileDescriptor(AssetFileDescriptor fd) {
        mUrl = null;
        mAssetFileDescriptor = fd;
        mIsNetworkSource = false;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Examples: a URL with the http scheme is a network source; a bare path such as /sdcard/a.mp4
     * has a null scheme and is local. Scheme matching ignores case.
     */
    private static boolean isLocalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        return scheme == null
                || "file".equalsIgnoreCase(scheme)
                || "android.resource".equalsIgnoreCase(scheme)
                || "content".equalsIgnoreCase(scheme)
                || "rawresource".equalsIgnoreCase(scheme)
                || "asset".equalsIgnoreCase(scheme);
    }

    // ------------------------------------------------------------------ start / stop

    /** Plays: prepares the source from idle (or after completion, an error or a refused start). */
    @Override
    public void start() {
        // PREPARING matches neither branch, so a second start while the core prepares does
        // nothing. PREPARED counts as a playback state and plays at once.
        if (isInIdleState() || mCurrentPlayState == STATE_START_ABORT
                || mCurrentPlayState == STATE_PLAYBACK_COMPLETED || mCurrentPlayState == STATE_ERROR) {
            startPlay();
        } else if (isInPlaybackState()) {
            startInPlaybackState();
        }
    }

    /** Starts playing at position (ms): from idle once prepared, otherwise by seeking there. */
    public void start(long position) {
        // From a non-playback state only the position is stored: start(30000) from idle prepares
        // the source, and onPrepared then seeks to 30000 ms.
        if (isInPlaybackState()) {
            seekTo(position);
            startInPlaybackState();
        } else {
            mCurrentPosition = position;
            start();
        }
    }

    /** Plays or pauses, whichever the view isn't doing. */
    public void togglePlay() {
        // isPlaying is false while preparing, so a toggle then calls start, which ignores it.
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    /**
     * Makes a fresh core from the player factory, a fresh render view, and prepares the source.
     *
     * @return false when nothing was prepared (no source, or the controller warned first)
     */
    protected boolean startPlay() {
        // Without a source nothing changes, not even the play state.
        if (mAssetFileDescriptor == null && TextUtils.isEmpty(mUrl)) {
            return false;
        }
        // Only network sources ask the controller. If it shows its warning, the state becomes
        // START_ABORT, which start treats like idle, so a later start prepares from scratch.
        if (mIsNetworkSource && mVideoController != null && mVideoController.showNetWarning()) {
            setPlayState(STATE_START_ABORT);
            return false;
        }
        if (mEnableAudioFocus && mAudioFocusHelper == null) {
            mAudioFocusHelper = new AudioFocusHelper(this);
        }
        // A saved position is looked up only when none was given (0). start(0) therefore resumes
        // from the saved progress, while live streams and descriptor sources never get one.
        if (mCurrentPosition == 0 && mProgressManager != null && !mInLivingMode && mUrl != null) {
            mCurrentPosition = mProgressManager.getSavedProgress(mUrl);
        }
        // Order matters: addDisplay attaches the render view to mMediaPlayer, so the core must
        // exist first, and startPrepare needs both.
        initPlayer();
        addDisplay();
        startPrepare(false);
        return true;
    }

    @SuppressWarnings("unchecked")
    protected void initPlayer() {
        // The old core is released, and its listener cut, before a new one is made, so at most one
        // core exists per view.
        releaseCore();
        // With no factory from the config or setPlayerFactory, the Android MediaPlayer factory is
        // used.
        PlayerFactory<P> factory = mPlayerFactory != null
                ? mPlayerFactory : (PlayerFactory<P>) AndroidMediaPlayerFactory.create();
        mMediaPlayer = factory.createPlayer(getContext());
        // The listener is set before initPlayer, so the core reports to this view from its first
        // call on.
        mMediaPlayer.setPlayerEventListener(this);
        mMediaPlayer.initPlayer();
        setOptions();
    }

    /** Looping and mute, applied to a new or reset core. */
    protected void setOptions() {
        mMediaPlayer.setLooping(mIsLooping);
        // Mute is expressed as volume 0 on both channels; unmuted means full volume 1.
        float volume = mIsMute ? 0f : 1f;
        mMediaPlayer.setVolume(volume, volume);
    }

    /** Replaces the render view with a new one attached to the current core. */
    protected void addDisplay() {
        // The old render view is detached and removed first, so the container never holds two.
        removeRenderView();
        RenderViewFactory factory = mRenderViewFactory != null
                ? mRenderViewFactory : VideoViewManager.getConfig().mRenderViewFactory;
        mRenderView = factory.createRenderView(getContext());
        // A SurfaceRenderView is also handed to the core through setVideoSurfaceView, and its
        // surface creation is routed through onRenderSurfaceCreated.
        mRenderView.attachToPlayer(mMediaPlayer);
        if (mRenderView instanceof SurfaceRenderView) {
            SurfaceRenderView surfaceView = (SurfaceRenderView) mRenderView;
            mMediaPlayer.setVideoSurfaceView(surfaceView);
            surfaceView.setOnSurfaceCreatedListener(this::onRenderSurfaceCreated);
        }
        mRenderView.setScaleType(mCurrentScreenScaleType);
        // A size known from an earlier core is given at once, so the new view does not wait for
        // the next onVideoSizeChanged.
        if (mVideoSize[0] > 0 && mVideoSize[1] > 0) {
            mRenderView.setVideoSize(mVideoSize[0], mVideoSize[1]);
        }
        // Index 0 keeps the render view below the controller, which was added on top.
        mPlayerContainer.addView(mRenderView.getView(), 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void onRenderSurfaceCreated() {
        // While the screen is finishing, surface re-creation runs no callback.
        if (!mActivityFinishing && mOnSurfaceViewCreatedListener != null) {
            mOnSurfaceViewCreatedListener.run();
        }
    }

    /**
     * Hands the source to the core and prepares it.
     *
     * @param reset the core played something before: reset it first
     */
    protected void startPrepare(boolean reset) {
        // Only replay passes true: it reuses a core that played before, so reset it and then
        // re-apply looping and volume.
        if (reset) {
            mMediaPlayer.reset();
            setOptions();
        }
        // A new prepare drops the previous error.
        mErrorException = null;
        if (mAssetFileDescriptor != null) {
            mMediaPlayer.setDataSource(mAssetFileDescriptor);
        } else if (!TextUtils.isEmpty(mUrl)) {
            mMediaPlayer.setDataSource(mUrl, mHeaders);
        } else {
            // Without a source, the core is left unprepared and the states stay as they were.
            return;
        }
        mMediaPlayer.prepareAsync();
        setPlayState(STATE_PREPARING);
        // The player state is sent again on every prepare; full screen, forced or real, takes
        // precedence over tiny.
        setPlayerState(isFullScreen() ? PLAYER_FULL_SCREEN : isTinyScreen() ? PLAYER_TINY_SCREEN : PLAYER_NORMAL);
    }

    protected void startInPlaybackState() {
        mMediaPlayer.start();
        setPlayState(STATE_PLAYING);
        // Audio focus is requested only when sound is audible; a muted view leaves other apps'
        // audio alone.
        if (mAudioFocusHelper != null && !mIsMute) {
            mAudioFocusHelper.requestFocus();
        }
        setKeepScreenOn(true);
    }

    @Override
    public void pause() {
        // Only a core that is actually playing is paused, so repeated pauses send one PAUSED
        // state.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
            if (mAudioFocusHelper != null && !mIsMute) {
                mAudioFocusHelper.abandonFocus();
            }
            setKeepScreenOn(false);
        }
    }

    public void resume() {
        if (isInPlaybackState() && !mMediaPlayer.isPlaying()) {
            startInPlaybackState();
        }
    }

    /** Stops the core; a later start() prepares the source again. */
    public void stop() {
        // With no core, or already idle, stop does nothing.
        if (mMediaPlayer == null || isInIdleState()) {
            return;
        }
        // Saved before stopping, because saveProgress reads the position from a core still in a
        // playback state.
        saveProgress();
        mMediaPlayer.stop();
        if (mAudioFocusHelper != null) {
            mAudioFocusHelper.abandonFocus();
        }
        setKeepScreenOn(false);
        // IDLE makes the next start go through startPlay, which builds a new core.
        setPlayState(STATE_IDLE);
    }

    /**
     * Prepares the source again and plays from position (ms).
     *
     * @param reset reset the core and prepare again; false only seeks when the core is playing
     *              something already
     */
    public void replay(long position, boolean reset) {
        // With no core, this is a plain start from position, whatever reset says.
        if (mMediaPlayer == null) {
            mCurrentPosition = position;
            startPlay();
            return;
        }
        if (!reset && isInPlaybackState()) {
            seekTo(position);
            startInPlaybackState();
            return;
        }
        // The core is kept but reset: a fresh render view is attached, startPrepare(true) resets
        // and prepares, and onPrepared seeks to position.
        mCurrentPosition = position;
        addDisplay();
        startPrepare(true);
    }

    /** @param resetPosition play from the start rather than from the current position */
    @Override
    public void replay(boolean resetPosition) {
        // replay(false) reads the current position before the reset clears it, so playback
        // restarts where it was.
        replay(resetPosition ? 0 : getCurrentPosition(), true);
    }

    /**
     * Drops the playback core and its render view but keeps the source, listeners and
     * controller; the next start makes a new core with the (possibly new) player factory.
     */
    public void rebuildPlaybackCore() {
        releaseCore();
        removeRenderView();
        // An already idle view is not told about IDLE again.
        if (mCurrentPlayState != STATE_IDLE) {
            setPlayState(STATE_IDLE);
        }
    }

    public void release() {
        // Nothing to do when no core exists and the view is idle.
        if (mMediaPlayer == null && isInIdleState()) {
            return;
        }
        // Progress is saved while the core can still report its position.
        saveProgress();
        releaseCore();
        removeRenderView();
        if (mAudioFocusHelper != null) {
            mAudioFocusHelper.abandonFocus();
            mAudioFocusHelper = null;
        }
        setKeepScreenOn(false);
        // The explicit start position is cleared, so the next startPlay can use the saved progress
        // instead.
        mCurrentPosition = 0;
        setPlayState(STATE_IDLE);
    }

    /** @param switchScreenSize also leave full or tiny screen, putting the player back in place */
    public void release(boolean switchScreenSize) {
        // The screen mode is left first, so the container is back inside this view before the core
        // goes away.
        if (switchScreenSize) {
            if (mIsFullScreen) {
                stopFullScreen();
            }
            if (mIsTinyScreen) {
                stopTinyScreen();
            }
        }
        release();
    }

    private void releaseCore() {
        if (mMediaPlayer != null) {
            // The listener is cut before release, so callbacks from the dying core cannot change
            // this view's state.
            mMediaPlayer.setPlayerEventListener(null);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void removeRenderView() {
        if (mRenderView != null) {
            if (mRenderView instanceof SurfaceRenderView) {
                ((SurfaceRenderView) mRenderView).setOnSurfaceCreatedListener(null);
            }
            // Detach, then remove from the container, then release the render view itself.
            mRenderView.detachPlayer();
            mPlayerContainer.removeView(mRenderView.getView());
            mRenderView.release();
            mRenderView = null;
        }
    }

    protected void saveProgress() {
        // Progress is saved only for URL sources outside live mode, and only while the core can
        // answer getCurrentPosition.
        if (mProgressManager != null && !mInLivingMode && mUrl != null && isInPlaybackState()) {
            mProgressManager.saveProgress(mUrl, getCurrentPosition());
        }
    }

    protected boolean isInPlaybackState() {
        return mMediaPlayer != null
                && mCurrentPlayState != STATE_ERROR
                && mCurrentPlayState != STATE_IDLE
                && mCurrentPlayState != STATE_PREPARING
                && mCurrentPlayState != STATE_START_ABORT
                && mCurrentPlayState != STATE_PLAYBACK_COMPLETED;
    }

    protected boolean isInIdleState() {
        return mCurrentPlayState == STATE_IDLE;
    }

    // ------------------------------------------------------------------ core events

    @Override
    public void onPrepared() {
        // PREPARED must be set first: seekTo and setScreenScaleType's core path both need
        // isInPlaybackState to be true.
        setPlayState(STATE_PREPARED);
        // engines that scale the picture themselves (Ali) can only do it once prepared
        setScreenScaleType(mCurrentScreenScaleType);
        if (mCurrentPosition > 0) {
            seekTo(mCurrentPosition);
            // A start position is used once; later prepares start from 0 or the saved progress.
            mCurrentPosition = 0;
        }
        if (mAudioFocusHelper != null && !mIsMute) {
            mAudioFocusHelper.requestFocus();
        }
        setKeepScreenOn(true);
    }

    @Override
    public void onInfo(int what, int extra) {
        // Buffering and first-frame events become play states, rotation goes to the render view,
        // and other codes are ignored.
        switch (what) {
            case AbstractPlayer.MEDIA_INFO_BUFFERING_START:
                setPlayState(STATE_BUFFERING);
                break;
            case AbstractPlayer.MEDIA_INFO_BUFFERING_END:
                setPlayState(STATE_BUFFERED);
                break;
            case AbstractPlayer.MEDIA_INFO_RENDERING_START:
                setPlayState(STATE_PLAYING);
                break;
            case AbstractPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                if (mRenderView != null) {
                    mRenderView.setVideoRotation(extra);
                }
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        // The exception stays readable through getErrorException. ERROR leaves the playback
        // states, so the next start builds a new core.
        mErrorException = e;
        setKeepScreenOn(false);
        setPlayState(STATE_ERROR);
    }

    @Override
    public void onCompletion() {
        setKeepScreenOn(false);
        // Saving 0 on completion makes the next play of this URL start from the beginning.
        mCurrentPosition = 0;
        if (mProgressManager != null && !mInLivingMode && mUrl != null) {
            mProgressManager.saveProgress(mUrl, 0);
        }
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        // The size is stored even without a render view, so the next addDisplay can apply it.
        mVideoSize[0] = videoWidth;
        mVideoSize[1] = videoHeight;
        if (mRenderView != null) {
            mRenderView.setScaleType(mCurrentScreenScaleType);
            mRenderView.setVideoSize(videoWidth, videoHeight);
        }
    }

    /** The core's last error (PlaybackException, IjkMediaException, ...), or null. */
    public Exception getErrorException() {
        return mErrorException;
    }

    // ------------------------------------------------------------------ playback queries

    @Override
    public long getDuration() {
        // Outside the playback states, duration and position read 0.
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferedPercentage() {
        // Buffered percentage and TCP speed only need a core to exist, not a playback state.
        return mMediaPlayer != null ? mMediaPlayer.getBufferedPercentage() : 0;
    }

    @Override
    public void setMute(boolean isMute) {
        // Stored so later cores start muted too through setOptions.
        mIsMute = isMute;
        if (mMediaPlayer != null) {
            float volume = isMute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public boolean isMute() {
        return mIsMute;
    }

    /**
     * Not stored: the next setOptions resets the volume to 0 or 1 according to mute.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void setLooping(boolean looping) {
        mIsLooping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void setSpeed(float speed) {
        // Ignored outside the playback states, and not stored for later cores.
        if (isInPlaybackState()) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public float getSpeed() {
        return isInPlaybackState() ? mMediaPlayer.getSpeed() : 1f;
    }

    @Override
    public long getTcpSpeed() {
        return mMediaPlayer != null ? mMediaPlayer.getTcpSpeed() : 0;
    }

    public int getCurrentPlayState() {
        return mCurrentPlayState;
    }

    public int getCurrentPlayerState() {
        return mCurrentPlayerState;
    }

    /** A play state's constant name, for logs. */
    public String getPlayStateName(int playState) {
        // Unknown values fall back to a generated name, for example 9 gives STATE_9.
        switch (playState) {
            case STATE_ERROR: return "STATE_ERROR";
            case STATE_IDLE: return "STATE_IDLE";
            case STATE_PREPARING: return "STATE_PREPARING";
            case STATE_PREPARED: return "STATE_PREPARED";
            case STATE_PLAYING: return "STATE_PLAYING";
            case STATE_PAUSED: return "STATE_PAUSED";
            case STATE_PLAYBACK_COMPLETED: return "STATE_PLAYBACK_COMPLETED";
            case STATE_BUFFERING: return "STATE_BUFFERING";
            case STATE_BUFFERED: return "STATE_BUFFERED";
            case STATE_START_ABORT: return "STATE_START_ABORT";
            default: return "STATE_" + playState;
        }
    }

    public P getMediaPlayer() {
        return mMediaPlayer;
    }

    @SuppressWarnings("rawtypes")
    public PlayerFactory getPlayerFactory() {
        return mPlayerFactory;
    }

    public IRenderView getRenderView() {
        return mRenderView;
    }

    public BaseVideoController getVideoController() {
        return mVideoController;
    }

    @Override
    public int[] getVideoSize() {
        return mVideoSize;
    }

    @Override
    public Bitmap doScreenShot() {
        return mRenderView != null ? mRenderView.doScreenShot() : null;
    }

    // ------------------------------------------------------------------ configuration

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setPlayerFactory(PlayerFactory playerFactory) {
        // Takes effect only at the next initPlayer; a core that already exists keeps running.
        mPlayerFactory = playerFactory;
    }

    public void setRenderViewFactory(RenderViewFactory renderViewFactory) {
        mRenderViewFactory = renderViewFactory;
    }

    public void setProgressManager(ProgressManager progressManager) {
        mProgressManager = progressManager;
    }

    public void setVideoController(BaseVideoController videoController) {
        // The previous controller leaves the container before the new one is added.
        if (mVideoController != null) {
            mPlayerContainer.removeView(mVideoController);
        }
        mVideoController = videoController;
        if (videoController != null) {
            // A view can have only one parent, so the controller is first taken from wherever it
            // was.
            if (videoController.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoController.getParent()).removeView(videoController);
            }
            videoController.setMediaPlayer(this);
            mPlayerContainer.addView(videoController, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Only full screen is pushed to the new controller; in normal or tiny mode it gets no
            // player state here.
            if (isFullScreen()) {
                videoController.setPlayerState(PLAYER_FULL_SCREEN);
            }
        }
    }

    /**
     * One of SCREEN_SCALE_*: the core applies it when it scales the picture itself, otherwise
     * the render view does.
     */
    @Override
    public void setScreenScaleType(int screenScaleType) {
        mCurrentScreenScaleType = screenScaleType;
        if (mRenderView == null) {
            return;
        }
        // The core gets the first try; when it returns false, the render view applies the scale.
        if (mMediaPlayer != null && mMediaPlayer.setScaleType(screenScaleType, mRenderView.getView())) {
            return;
        }
        mRenderView.setScaleType(screenScaleType);
    }

    @Override
    public void setMirrorRotation(boolean enable) {
        if (mRenderView != null) {
            // The mirror is a horizontal flip of the render view. It is not stored, so a render
            // view made by addDisplay starts unmirrored.
            mRenderView.getView().setScaleX(enable ? -1 : 1);
        }
    }

    public void setActivityFinishing(boolean finishing) {
        mActivityFinishing = finishing;
    }

    public void setForceFullScreen(boolean forceFullScreen) {
        if (mForceFullScreen == forceFullScreen) {
            return;
        }
        mForceFullScreen = forceFullScreen;
        // Turning the force off while not really full screen reports PLAYER_NORMAL.
        setPlayerState(isFullScreen() ? PLAYER_FULL_SCREEN : PLAYER_NORMAL);
    }

    public void setInLivingMode(boolean inLivingMode) {
        mInLivingMode = inLivingMode;
    }

    // ------------------------------------------------------------------ surface render view

    public boolean isSurfaceViewRender() {
        // Once a render view exists, its type decides. Before that, the answer comes from the
        // factory that addDisplay would use.
        if (mRenderView != null) {
            return mRenderView instanceof SurfaceRenderView;
        }
        RenderViewFactory factory = mRenderViewFactory != null
                ? mRenderViewFactory : VideoViewManager.getConfig().mRenderViewFactory;
        return factory instanceof SurfaceRenderViewFactory;
    }

    public boolean isSurfaceViewAvailable() {
        return mRenderView instanceof SurfaceRenderView
                && ((SurfaceRenderView) mRenderView).isSurfaceAvailable();
    }

    /** Whether the surface was destroyed since the last call (the flag is cleared). */
    public boolean consumeSurfaceViewDestroyed() {
        return mRenderView instanceof SurfaceRenderView
                && ((SurfaceRenderView) mRenderView).consumeSurfaceDestroyed();
    }

    /** Runs each time the SurfaceView's surface is (re)created, unless the screen is finishing. */
    public void setOnSurfaceViewCreatedListener(Runnable listener) {
        mOnSurfaceViewCreatedListener = listener;
    }

    public void setSurfaceViewFocused() {
        if (mRenderView != null) {
            mRenderView.setSurfaceViewFocused();
        }
    }

    // ------------------------------------------------------------------ full / tiny screen

    protected Activity getActivity() {
        // The activity is looked up from this view's context, falling back to the controller's
        // context.
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null && mVideoController != null) {
            activity = PlayerUtils.scanForActivity(mVideoController.getContext());
        }
        return activity;
    }

    protected ViewGroup getDecorView() {
        Activity activity = getActivity();
        return activity == null ? null : (ViewGroup) activity.getWindow().getDecorView();
    }

    protected ViewGroup getContentView() {
        Activity activity = getActivity();
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /** Moves the player into the window's decor view, over everything, with the system bars hidden. */
    @Override
    public void startFullScreen() {
        // Already full (or forced), or no activity window, means nothing happens.
        if (mIsFullScreen || mForceFullScreen) {
            return;
        }
        ViewGroup decorView = getDecorView();
        if (decorView == null) {
            return;
        }
        // Tiny screen is left first, so stopping it cannot later pull the container out of the
        // decor view.
        if (mIsTinyScreen) {
            stopTinyScreen();
        }
        // The flag is set before the move and the state change, so isFullScreen is already true
        // when the controller hears of it.
        mIsFullScreen = true;
        hideSysBar(decorView);
        moveContainer(decorView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    @Override
    public void stopFullScreen() {
        if (!mIsFullScreen || mForceFullScreen) {
            return;
        }
        ViewGroup decorView = getDecorView();
        mIsFullScreen = false;
        if (decorView != null) {
            showSysBar(decorView);
        }
        // The container returns to this view filling it, and the system bars come back.
        moveContainer(this, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setPlayerState(PLAYER_NORMAL);
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen || mForceFullScreen;
    }

    /** Moves the player into a small window at the bottom end of the screen. */
    @Override
    public void startTinyScreen() {
        if (mIsTinyScreen || mIsFullScreen) {
            return;
        }
        ViewGroup contentView = getContentView();
        if (contentView == null) {
            return;
        }
        // Default size is half the screen width at 16:9. A 1080 px wide display gives 540 x 303,
        // since 540 * 9 / 16 is truncated from 303.75.
        int width = mTinyScreenSize[0] > 0 ? mTinyScreenSize[0] : getResources().getDisplayMetrics().widthPixels / 2;
        int height = mTinyScreenSize[1] > 0 ? mTinyScreenSize[1] : width * 9 / 16;
        mIsTinyScreen = true;
        // The container sits in the bottom-end corner of the content view, above the page.
        moveContainer(contentView, new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.END));
        setPlayerState(PLAYER_TINY_SCREEN);
    }

    @Override
    public void stopTinyScreen() {
        if (!mIsTinyScreen) {
            return;
        }
        mIsTinyScreen = false;
        moveContainer(this, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setPlayerState(PLAYER_NORMAL);
    }

    @Override
    public boolean isTinyScreen() {
        return mIsTinyScreen;
    }

    private void moveContainer(ViewGroup target, ViewGroup.LayoutParams params) {
        // 14: the window switch, so the controller and its layers keep their state over the detach
        if (mVideoController != null) {
            mVideoController.setPlayerState(14);
        }
        // The container is removed from whatever parent holds it now: this view, the decor view or
        // the content view.
        if (mPlayerContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mPlayerContainer.getParent()).removeView(mPlayerContainer);
        }
        target.addView(mPlayerContainer, params);
    }

    @SuppressWarnings("deprecation")
    private void hideSysBar(ViewGroup decorView) {
        // The hide flags are added to whatever flags are already set rather than replacing them.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @SuppressWarnings("deprecation")
    private void showSysBar(ViewGroup decorView) {
        // Only the three flags that hideSysBar added are cleared; any others stay.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                & ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Each time the window regains focus while really full screen, the hidden bars are applied
        // again.
        if (hasWindowFocus && mIsFullScreen) {
            ViewGroup decorView = getDecorView();
            if (decorView != null) {
                hideSysBar(decorView);
            }
        }
    }

    /**
     * The controller gets the back key first; then a full screen (unless forced) returns to its
     * place.
     *
     * @return whether the back key was used
     */
    public boolean onBackPressed() {
        // The controller may use the back key itself; if it does not, a real full screen is left,
        // while a forced one never is.
        if (mVideoController != null && mVideoController.onBackPressed()) {
            return true;
        }
        if (mIsFullScreen && !mForceFullScreen) {
            stopFullScreen();
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ states and listeners

    protected void setPlayState(int playState) {
        // The field is set before anyone is told, so a listener calling getCurrentPlayState sees
        // the new value.
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
        // Listeners are called over a copy, so one may add or remove listeners during the callback
        // without breaking the loop.
        for (OnStateChangeListener l : snapshotListeners()) {
            l.onPlayStateChanged(playState);
        }
        // The tracker receives every play state, whether or not a controller or listeners exist.
        KidsWatchTimeTracker.onPlayStateChanged(playState);
    }

    protected void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        if (mVideoController != null) {
            mVideoController.setPlayerState(playerState);
        }
        notifyPlayerState(playerState);
    }

    /** Tells the state listeners of a player state (also the ones only they care about). */
    protected void notifyPlayerState(int playerState) {
        for (OnStateChangeListener l : snapshotListeners()) {
            l.onPlayerStateChanged(playerState);
        }
    }

    private List<OnStateChangeListener> snapshotListeners() {
        // Returns an empty list when no listener was ever added.
        return mOnStateChangeListeners == null
                ? new ArrayList<>() : new ArrayList<>(mOnStateChangeListeners);
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (mOnStateChangeListeners == null) {
            mOnStateChangeListeners = new ArrayList<>();
        }
        // The same listener is never added twice, so each one is called once per change.
        if (!mOnStateChangeListeners.contains(listener)) {
            mOnStateChangeListeners.add(listener);
        }
    }

    public void removeOnStateChangeListener(OnStateChangeListener listener) {
        if (mOnStateChangeListeners != null) {
            mOnStateChangeListeners.remove(listener);
        }
    }

    /** Makes listener the only state listener (null: none). */
    public void setOnStateChangeListener(OnStateChangeListener listener) {
        clearOnStateChangeListeners();
        addOnStateChangeListener(listener);
    }

    public void clearOnStateChangeListeners() {
        if (mOnStateChangeListeners != null) {
            mOnStateChangeListeners.clear();
        }
    }

    /**
     * Same as clearOnStateChangeListeners.
     */
    public void removeAllStateChangeListener() {
        clearOnStateChangeListeners();
    }

    /** Play state (STATE_*) and player state (PLAYER_*) changes of a video view. */
    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }
}
