package xyz.doikki.videoplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;
import xyz.doikki.videoplayer.util.CutoutUtil;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * The layer above a video that holds the control components. The video view gives it its player
 * ({@link #setMediaPlayer}) and its states; it passes them on to every component, shows and hides
 * the components (hiding again after {@link #mDefaultTimeout} ms), and while its progress runs
 * tells them the duration and position about once a second.
 * <p>
 * The fork's component contract: components are attached with the controller too, get the
 * progress as long values and the end of a seek; a component can be placed on top
 * ({@code addControlComponent(c, true)}) or at a given place among the controller's views.
 */
public abstract class BaseVideoController extends FrameLayout implements IVideoController {

    protected ControlWrapper mControlWrapper;
    /** The activity the controller is shown in (null outside an activity). */
    public Activity mActivity;
    protected boolean mShowing;
    protected boolean mIsLocked;
    /** Time the components stay shown without input, in ms. */
    protected int mDefaultTimeout = 4000;
    private boolean mCanFadeOut = true;
    /** The components, each with whether it was placed on top. */
    protected LinkedHashMap<IControlComponent, Boolean> mControlComponents = new LinkedHashMap<>();

    /** Set while the video view moves to another window (player state 14), so a detach keeps the components. */
    protected boolean isChangingWindow;

    private boolean mAdaptCutout;
    private Boolean mHasCutout;
    private boolean mProgressRunning;

    protected final Runnable mFadeOut = this::hide;

    protected Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            if (mControlWrapper == null) {
                mProgressRunning = false;
                return;
            }
            long position = updateProgress();
            if (mControlWrapper.isPlaying()) {
                float speed = mControlWrapper.getSpeed();
                long delay = (long) ((1000 - position % 1000) / (speed > 0 ? speed : 1f));
                postDelayed(this, Math.max(delay, 1));
            } else {
                mProgressRunning = false;
            }
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        if (getLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        }
        mActivity = PlayerUtils.scanForActivity(getContext());
        mAdaptCutout = VideoViewManager.getConfig().mAdaptCutout;
    }

    /** The controller's own layout, or 0 for none. */
    protected abstract int getLayoutId();

    /** Takes the player and hands it to the components. */
    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        mControlWrapper = new ControlWrapper(mediaPlayer, this);
        for (IControlComponent component : components()) {
            component.attach(mControlWrapper, this);
        }
    }

    // ------------------------------------------------------------------ components

    /** Adds components under the ones there (their views go below the controller's other views). */
    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent component : components) {
            add(component, false, -1);
        }
    }

    /** @param isAppend place the component's view on top of the others */
    public void addControlComponent(IControlComponent component, boolean isAppend) {
        add(component, isAppend, -1);
    }

    /** Adds a component with its view at index among the controller's views. */
    public void addControlComponent(IControlComponent component, int index) {
        add(component, false, index);
    }

    private void add(IControlComponent component, boolean isAppend, int index) {
        if (component == null) {
            return;
        }
        mControlComponents.put(component, isAppend);
        if (mControlWrapper != null) {
            component.attach(mControlWrapper, this);
        }
        View view = component.getView();
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (index >= 0) {
            addView(view, Math.min(index, getChildCount()));
        } else if (isAppend) {
            addView(view);
        } else {
            addView(view, 0);
        }
    }

    public void removeControlComponent(IControlComponent component) {
        if (component == null) {
            return;
        }
        View view = component.getView();
        if (view != null) {
            removeView(view);
        }
        mControlComponents.remove(component);
    }

    public void removeAllControlComponent() {
        for (Iterator<Map.Entry<IControlComponent, Boolean>> it = mControlComponents.entrySet().iterator(); it.hasNext(); ) {
            View view = it.next().getKey().getView();
            if (view != null) {
                removeView(view);
            }
            it.remove();
        }
    }

    public int getControlComponentsCount() {
        return mControlComponents.size();
    }

    /** A copy, so a component may add or remove components while it is told something. */
    private List<IControlComponent> components() {
        return new ArrayList<>(mControlComponents.keySet());
    }

    // ------------------------------------------------------------------ states

    /** A play state from the video view (or a controller's own value): to the components, then to {@link #onPlayStateChanged}. */
    public void setPlayState(int playState) {
        for (IControlComponent component : components()) {
            component.onPlayStateChanged(playState);
        }
        onPlayStateChanged(playState);
    }

    /** A player state from the video view: to the components, then to {@link #onPlayerStateChanged}. */
    public void setPlayerState(int playerState) {
        if (playerState == 14) {
            isChangingWindow = true;
        } else if (playerState == BaseVideoView.PLAYER_FULL_SCREEN || playerState == BaseVideoView.PLAYER_NORMAL
                || playerState == BaseVideoView.PLAYER_TINY_SCREEN) {
            isChangingWindow = false;
        }
        for (IControlComponent component : components()) {
            component.onPlayerStateChanged(playerState);
        }
        onPlayerStateChanged(playerState);
    }

    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            case BaseVideoView.STATE_IDLE:
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                mIsLocked = false;
                mShowing = false;
                stopFadeOut();
                stopProgress();
                break;
            case BaseVideoView.STATE_ERROR:
                stopProgress();
                break;
        }
    }

    protected void onPlayerStateChanged(int playerState) {
    }

    // ------------------------------------------------------------------ shown / hidden

    public void setDismissTimeout(int timeout) {
        if (timeout > 0) {
            mDefaultTimeout = timeout;
        }
    }

    @Override
    public void show() {
        if (mShowing) {
            return;
        }
        mShowing = true;
        Animation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(300);
        changeVisibility(true, anim);
        startFadeOut();
    }

    @Override
    public void hide() {
        if (!mShowing) {
            return;
        }
        stopFadeOut();
        mShowing = false;
        Animation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(300);
        changeVisibility(false, anim);
    }

    private void changeVisibility(boolean isVisible, Animation anim) {
        if (!mIsLocked) {
            for (IControlComponent component : components()) {
                component.onVisibilityChanged(isVisible, anim);
            }
        }
        onVisibilityChanged(isVisible, anim);
    }

    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    /** While false, the components stay shown: startFadeOut schedules no hide. */
    public void setCanFadeOut(boolean canFadeOut) {
        mCanFadeOut = canFadeOut;
        if (!canFadeOut) {
            stopFadeOut();
        }
    }

    @Override
    public void startFadeOut() {
        stopFadeOut();
        if (mCanFadeOut) {
            postDelayed(mFadeOut, mDefaultTimeout);
        }
    }

    @Override
    public void stopFadeOut() {
        removeCallbacks(mFadeOut);
    }

    // ------------------------------------------------------------------ lock

    @Override
    public void setLocked(boolean locked) {
        mIsLocked = locked;
        for (IControlComponent component : components()) {
            component.onLockStateChanged(locked);
        }
        onLockStateChanged(locked);
    }

    @Override
    public boolean isLocked() {
        return mIsLocked;
    }

    protected void onLockStateChanged(boolean isLocked) {
    }

    // ------------------------------------------------------------------ progress

    @Override
    public void startProgress() {
        if (mProgressRunning) {
            return;
        }
        mProgressRunning = true;
        post(mShowProgress);
    }

    @Override
    public void stopProgress() {
        mProgressRunning = false;
        removeCallbacks(mShowProgress);
    }

    /** Tells the components the duration and position; returns the position. */
    private long updateProgress() {
        long duration = mControlWrapper.getDuration();
        long position = mControlWrapper.getCurrentPosition();
        for (IControlComponent component : components()) {
            component.setProgress(duration, position);
        }
        setProgress(duration, position);
        return position;
    }

    /** Duration and position in ms, each time the components get them. */
    protected void setProgress(long duration, long position) {
    }

    // ------------------------------------------------------------------ screen

    /** Lay the controller out around a display cutout (when the screen has one). */
    public void setAdaptCutout(boolean adaptCutout) {
        mAdaptCutout = adaptCutout;
        mHasCutout = null;
    }

    @Override
    public boolean hasCutout() {
        if (mHasCutout == null) {
            boolean has = false;
            if (mAdaptCutout && mActivity != null) {
                try {
                    has = CutoutUtil.allowDisplayToCutout(mActivity);
                } catch (RuntimeException ignored) {
                }
            }
            mHasCutout = has;
        }
        return mHasCutout;
    }

    @Override
    public int getCutoutHeight() {
        return hasCutout() ? (int) PlayerUtils.getStatusBarHeightPortrait(getContext()) : 0;
    }

    /** Whether to ask before playing over the mobile network. */
    public boolean showNetWarning() {
        return PlayerUtils.getNetworkType(getContext()) == PlayerUtils.NETWORK_MOBILE
                && !VideoViewManager.instance().playOnMobileNetwork();
    }

    protected void togglePlay() {
        if (mControlWrapper != null) {
            mControlWrapper.togglePlay();
        }
    }

    protected void toggleFullScreen() {
        if (mControlWrapper != null) {
            mControlWrapper.toggleFullScreen(mActivity);
        }
    }

    protected boolean startFullScreen() {
        if (mControlWrapper == null || mActivity == null || mActivity.isFinishing()) {
            return false;
        }
        mControlWrapper.startFullScreen();
        return true;
    }

    protected boolean stopFullScreen() {
        if (mControlWrapper == null || mActivity == null || mActivity.isFinishing()) {
            return false;
        }
        mControlWrapper.stopFullScreen();
        return true;
    }

    /** @return whether the controller used the back key */
    public boolean onBackPressed() {
        return false;
    }

    /** A voice command for the player (see voice.VoiceCommand); the controllers that obey voice override it. */
    public void onVoiceCommand(int command, Object data) {
    }
}
