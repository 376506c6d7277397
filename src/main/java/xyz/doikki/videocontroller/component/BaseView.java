/*
 * Provides shared behaviour for the player's overlay views. At construction it reads a stored jump
 * setting, and while the controller reports a payment prompt it hides the view and blocks most
 * keys. It also records when and where playback was paused. Under certain player settings,
 * togglePlay uses this to restart playback from a URL instead of resuming once a pause has lasted
 * two minutes or more. A single main-looper handler is shared by all instances for delayed work.
 */
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvidor.bean.DialogSelectionItem;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.sinzartv.view.FixedColorPickerView;
import com.dorvidor.sinzartv.view.SpecialPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import xyz.doikki.videocontroller.BaseMyVideoController;
import xyz.doikki.videocontroller.PlayerUtils;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.player.VideoView;

public class BaseView extends BaseViewKt {
    /**
     * Fade from fully opaque to transparent; attach sets its 300 ms duration.
     */
    protected Animation hideAnim = new AlphaAnimation(1f, 0f);
    /**
     * Static, so one main-thread handler is shared by every subclass instance, and posted
     * runnables are not tied to any one view.
     */
    protected static Handler handler = new Handler(Looper.getMainLooper());
    protected BaseMyVideoController baseMyVideoController;
    /**
     * Defaults to true and is replaced by the stored config value when one is present.
     */
    protected Boolean jumpSet = true;
    protected boolean firstInit = false;
    protected long lastPlayPosition = 0;
    /**
     * Wall-clock time of the last pause in ms, or 0 when there is no pause to restart from;
     * togglePlay reads it.
     */
    private long lastPausedTime;
    private long lastPausedPosition;

    public BaseView(@NonNull Context context) {
        this(context, null);
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads a JSON DialogSelectionItem<Boolean> from the app_config store; an empty string or
        // a parse error leaves jumpSet at true.
        String config = SPUtils.getString(getContext(), "app_config", "muqeddime_jump", "");
        if (!TextUtils.isEmpty(config)) {
            try {
                Type type = new TypeToken<DialogSelectionItem<Boolean>>() {
                }.getType();
                Gson gson = new Gson();
                DialogSelectionItem<Boolean> items = gson.fromJson(config, type);
                if (items != null) {
                    this.jumpSet = items.getValue();
                }
            } catch (Exception e) {

            }
        }
        lastPausedTime = 0;
        lastPausedPosition = 0;
    }


    @Override
    public void attach(@NonNull ControlWrapper controlWrapper, @NonNull BaseVideoController baseVideoController) {
        super.attach(controlWrapper, baseVideoController);
        // Other controller types leave baseMyVideoController null, which turns off every payment
        // check in this class.
        if (baseVideoController instanceof BaseMyVideoController) {
            this.baseMyVideoController = (BaseMyVideoController) baseVideoController;
        }
        hideAnim.setDuration(300);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        if (this.baseMyVideoController != null && this.baseMyVideoController.isShownRequirePay()) {
            // Hiding is posted so it runs after the current callback finishes.
            post(() -> {
                if (getContext() == null) return;
                setVisibility(View.GONE);
            });
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Without a control wrapper the state change is ignored entirely, including the call to
        // super.
        if (mControlWrapper == null) return;
        super.onPlayStateChanged(playState);
        if (this.baseMyVideoController != null && this.baseMyVideoController.isShownRequirePay()) {
            post(() -> {
                if (getContext() == null) return;
                setVisibility(View.GONE);
            });
        }
        switch (playState) {
            // paused: remember when and where playback stopped
            case VideoView.STATE_PAUSED:
                // The pause time and position feed the restart check in togglePlay.
                lastPausedTime = System.currentTimeMillis();
                if (mControlWrapper != null) {
                    lastPausedPosition = mControlWrapper.getCurrentPosition();
                }
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                // After completion there is no pause to resume from, so the restart path is turned
                // off.
                lastPausedTime = 0;
                break;
        }
    }

    /**
     * Does not call super; its only work is hiding the view while the payment prompt is shown.
     */
    @Override
    public void setProgress(long duration, long position) {
        if (this.baseMyVideoController != null && this.baseMyVideoController.isShownRequirePay()) {
            setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // While the prompt is shown, only the D-pad centre key is dispatched; any other key
        // returns false and reaches no child.
        if (this.baseMyVideoController != null && this.baseMyVideoController.isShownRequirePay()) {
            if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER)
                return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        || keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
            View focus = findFocus();
            if (focus instanceof FixedColorPickerView || focus instanceof SpecialPickerView) {
                return super.dispatchKeyEvent(event);
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Toggles play unless the payment check stops it, or restarts the stream after a long pause.
     */
    protected void togglePlay() {
        if (mControlWrapper == null) return;
        if (this.baseMyVideoController != null && this.baseMyVideoController.isShownRequirePay()) {
            // If payExpPosition returns true for the current position, the toggle is skipped.
            if (this.baseMyVideoController.payExpPosition(mControlWrapper.getCurrentPosition()))
                return;
        }
        String playerInConfig = PlayerUtils.getPlayerInConfig(getContext());
        if (playerInConfig.equalsIgnoreCase("2")
                || playerInConfig.equalsIgnoreCase("3")
                || playerInConfig.equalsIgnoreCase("5")) {
            // Restarts when the pause has lasted at least 1000 * 60 * 2 = 120000 ms. For example,
            // if playback paused at 300000 ms and resumes three minutes later, playUrl starts at
            // 290000 ms, 10 s before the pause point. lastPausedTime is then reset, so the next
            // toggle is a plain one.
            if (!mControlWrapper.isPlaying()
                    && this.baseMyVideoController != null
                    && lastPausedTime > 0
                    && System.currentTimeMillis() - lastPausedTime >= 1000 * 60 * 2) {
                this.baseMyVideoController.playUrl(lastPausedPosition - 10000, true, StandardVideoController.PlayFrom.RETRY);
                lastPausedTime = 0;
            } else {
                mControlWrapper.togglePlay();
            }
        } else {
            mControlWrapper.togglePlay();
        }
    }

    @Override
    public void onMyDetachedFromWindow() {
        super.onMyDetachedFromWindow();
        // Drops the controller reference after the base detach, so no payment check runs on a
        // detached view.
        baseMyVideoController = null;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    @Override
    public void onStopTrackingTouch(View view, boolean fromUser) {

    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    public void setFirstInit(boolean firstInit) {
        this.firstInit = firstInit;
    }

    public void setLastPlayPosition(long lastPlayPosition) {
        this.lastPlayPosition = lastPlayPosition;
    }
}
