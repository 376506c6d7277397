/*
 * Shows the player's title and seek bar and turns remote keys and seek-bar drags into seeks. The
 * player's setProgress calls move the bar, except while a drag or a key seek is pending; the
 * mIsDragging and yaokongMotion flags mark those states. Left/right presses only move the bar and
 * the time label, and each one re-posts yaokongMotionRun 800 ms ahead. When the runnable fires,
 * onStopTrackingTouch(seekBar, true) performs a single seek through the same method a finished
 * drag reaches. Key handling needs attach to have set mControlWrapper and the base controller
 * first.
 */
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.dorvidor.bean.DialogSelectionItem;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import xyz.doikki.videocontroller.LiveVideoController;
import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.databinding.DorvidorLayoutBaseVodControlViewBinding;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * Title bar and seek bar of the video player for local files and live playback (LocalPlayActivity,
 * LivePlayActivity in playback mode). The activity hands it left/right, which seek, and
 * center/enter, which toggle play and pause.
 */
public class VodControlView extends VodControlViewKt implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Marks that no absolute key-seek target is pending.
     */
    private static final int DEFAULT_SEEK_POSITION_FROM_START = -1;

    private DorvidorLayoutBaseVodControlViewBinding viewBinding;

    /**
     * True from onStartTrackingTouch until the next commit in onStopTrackingTouch.
     */
    private boolean mIsDragging;
    /**
     * Set while a key seek waits for its commit, so setProgress does not move the bar back in the
     * meantime.
     */
    private boolean yaokongMotion;
    /**
     * Absolute target in milliseconds, built up by stepped key presses. At commit it is used
     * instead of the bar position, then reset.
     */
    private long seekPositionFromStart = DEFAULT_SEEK_POSITION_FROM_START;
    /** Seconds per key press from the "seek_forward" setting; 0 steps by 0.5% of the bar. */
    private int playSeekForward = 0;
    private Runnable yaokongMotionRun;

    public VodControlView(@NonNull Context context) {
        this(context, null);
    }

    public VodControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        // The container takes no focus itself; the keys come from the activity.
        setFocusable(false);
        setFocusableInTouchMode(false);
        viewBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.dorvidor_layout_base_vod_control_view, this, true);
        setMTopContainer(viewBinding.topContainer);
        viewBinding.seekBar.setOnSeekBarChangeListener(this);
        viewBinding.ivPlay.setOnClickListener(this);
        viewBinding.clMenu.setOnClickListener(this);
        viewBinding.pressingSpeed.setVisibility(GONE);
        viewBinding.titleLabel.setTextDirection(LangManager.getInstance().getTextDirection());
        viewBinding.labelParent.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        // The seek bar always runs left to right, like the left/right seek keys.
        viewBinding.vodControlBottomContainerId.setLayoutDirection(LAYOUT_DIRECTION_LTR);

        // Read from the "app_config" preferences as JSON of a DialogSelectionItem holding an
        // Integer.
        String json_config = SPUtils.getString(getContext(), "app_config", "seek_forward", "");
        if (!TextUtils.isEmpty(json_config)) {
            // Malformed JSON or a missing value leaves playSeekForward at 0, the percentage mode.
            try {
                DialogSelectionItem<Integer> item = new Gson().fromJson(json_config,
                        new TypeToken<DialogSelectionItem<Integer>>() {
                        }.getType());
                if (item != null && item.getValue() != null) {
                    playSeekForward = item.getValue();
                }
            } catch (Exception e) {

            }
        }
        // The flag is cleared before the commit so that setProgress updates can move the bar again
        // afterwards.
        yaokongMotionRun = new Runnable() {
            @Override
            public void run() {
                yaokongMotion = false;
                onStopTrackingTouch(viewBinding.seekBar, true);
            }
        };
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper, @NonNull BaseVideoController baseVideoController) {
        super.attach(controlWrapper, baseVideoController);
        if (baseMyVideoController != null) {
            viewBinding.setViewEntity(baseMyVideoController.getViewEntity());
        }
        // The menu entry opens the line list, which only the live controller has.
        viewBinding.clMenu.setVisibility(baseVideoController instanceof LiveVideoController ? VISIBLE : GONE);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, @Nullable Animation anim) {
        super.onVisibilityChanged(isVisible, anim);
        // The top and bottom bars follow the controller's visibility, and the same animation, if
        // any, runs on both.
        int visibility = isVisible ? VISIBLE : GONE;
        viewBinding.topContainer.setVisibility(visibility);
        viewBinding.vodControlBottomContainerId.setVisibility(visibility);
        if (anim != null) {
            viewBinding.topContainer.startAnimation(anim);
            viewBinding.vodControlBottomContainerId.startAnimation(anim);
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            // idle, playback completed
            case VideoView.STATE_IDLE:
            // Idle and completed clear the error flag and empty the bar.
            case VideoView.STATE_PLAYBACK_COMPLETED:
                if (baseMyVideoController != null) {
                    baseMyVideoController.setOnError(false);
                }
                viewBinding.seekBar.setProgress(0);
                viewBinding.seekBar.setSecondaryProgress(0);
                break;
            // playing
            case VideoView.STATE_PLAYING:
                if (baseMyVideoController != null) {
                    baseMyVideoController.setOnError(false);
                }
                viewBinding.ivPlay.setSelected(true);
                setVisibility(VISIBLE);
                if (mControlWrapper != null) {
                    // Playing restarts progress updates and shows the controls.
                    mControlWrapper.startProgress();
                    mControlWrapper.show();
                }
                break;
            // paused
            case VideoView.STATE_PAUSED:
                viewBinding.ivPlay.setSelected(false);
                setVisibility(VISIBLE);
                break;
            // buffering, buffered
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
                if (mControlWrapper != null) {
                    // While buffering, the play button follows whether the player still counts as
                    // playing.
                    viewBinding.ivPlay.setSelected(mControlWrapper.isPlaying());
                }
                break;
            // start aborted
            case VideoView.STATE_START_ABORT:
                setVisibility(GONE);
                break;
        }
    }

    @Override
    public void setProgress(long duration, long position) {
        // Not while the bar is dragged or a key seek waits for its commit, or the thumb would jump.
        if (mIsDragging || yaokongMotion || mControlWrapper == null) {
            return;
        }
        SeekBar seekBar = viewBinding.seekBar;
        // For example, duration 200000 and position 50000 on a bar with max 1000 give 250.
        if (duration > 0 && position <= duration) {
            seekBar.setEnabled(true);
            seekBar.setProgress((int) (1.0 * position / duration * seekBar.getMax()));
        } else {
            seekBar.setEnabled(false);
        }
        int percent = mControlWrapper.getBufferedPercentage();
        // At 95% buffered or more the secondary bar is drawn full; below that, 40% with max 1000
        // gives 400.
        if (percent >= 95) {
            seekBar.setSecondaryProgress(seekBar.getMax());
        } else {
            seekBar.setSecondaryProgress(percent * seekBar.getMax() / 100);
        }
        viewBinding.totalTime.setText(PlayerUtils.stringForTime((int) duration));
        // The current-time label keeps its old text while the position is past the duration.
        if (position <= duration) {
            viewBinding.currTime.setText(PlayerUtils.stringForTime((int) position));
        }
        super.setProgress(duration, position);
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Locking hides both bars and unlocking shows them, with no animation.
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play) {
            togglePlay();
        } else if (v.getId() == R.id.cl_menu) {
            if (baseMyVideoController instanceof LiveVideoController) {
                ((LiveVideoController) baseMyVideoController).getLiveSelectListView().showAllMenu();
            }
        }
    }

    /**
     * While the player reports an error, keys get default handling and never seek.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mControlWrapper == null || baseMyVideoController == null || baseMyVideoController.isOnError()) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Each ACTION_DOWN steps, so a held key, which repeats ACTION_DOWN, keeps
                    // seeking.
                    show();
                    seekLeftKeyDown();
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Forward seeking is refused while the pay message is shown.
                    if (baseMyVideoController.isShownRequirePay()) {
                        return super.dispatchKeyEvent(event);
                    }
                    show();
                    seekRightKeyDown();
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Down is consumed so that the toggle happens once, on release.
                    return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Release is consumed so the default handling does not also act on it.
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    show();
                    togglePlay();
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * With no configured step, each press moves the bar by 0.5% of its max; with one, each press
     * adds playSeekForward seconds to an absolute position. Presses add up until the commit runs.
     */
    public void seekRightKeyDown() {
        // Without a known duration there is nothing to seek in.
        if (mControlWrapper.getDuration() <= 0) return;
        SeekBar seekBar = viewBinding.seekBar;
        if (playSeekForward == 0) {
            // With max 1000 each press moves 5 units, clamped to the bar.
            long step = (long) (seekBar.getMax() * 0.5f / 100);
            setPr(Math.min(seekBar.getMax(), seekBar.getProgress() + step));
        } else {
            if (seekPositionFromStart == DEFAULT_SEEK_POSITION_FROM_START) {
                // The first press of a series starts from the playing position; with 10 s steps
                // from 60000 ms, two presses give 80000.
                seekPositionFromStart = mControlWrapper.getCurrentPosition();
            }
            seekPositionFromStart += playSeekForward * 1000L;
            // Only the shown value is clamped to the duration here; the stored target is clamped
            // again at commit.
            setSeek(Math.min(mControlWrapper.getDuration(), seekPositionFromStart));
        }
    }

    public void seekLeftKeyDown() {
        if (mControlWrapper.getDuration() <= 0) return;
        SeekBar seekBar = viewBinding.seekBar;
        if (playSeekForward == 0) {
            long step = (long) (seekBar.getMax() * 0.5f / 100);
            setPr(Math.max(0, seekBar.getProgress() - step));
        } else {
            if (seekPositionFromStart == DEFAULT_SEEK_POSITION_FROM_START) {
                seekPositionFromStart = mControlWrapper.getCurrentPosition();
            }
            seekPositionFromStart -= playSeekForward * 1000L;
            // From 5000 ms with 10 s steps the target becomes -5000, which is shown and later
            // committed as 0.
            setSeek(Math.max(0, seekPositionFromStart));
        }
    }

    /**
     * Each press re-posts the commit, so the seek runs 800 ms after the last press.
     */
    private void setPr(long progress) {
        // Shows the whole view, since keys can arrive while it is hidden.
        setVisibility(VISIBLE);
        viewBinding.seekBar.setProgress((int) progress);
        // Progress set in code is not fromUser, so onProgressChanged skips the label and it is set
        // here.
        setCurrTimeText(viewBinding.seekBar.getProgress());
        yaokongMotion = true;
        // Removing before posting keeps only one commit pending.
        handler.removeCallbacks(yaokongMotionRun);
        handler.postDelayed(yaokongMotionRun, 800);
    }

    private void setSeek(long position) {
        setVisibility(VISIBLE);
        viewBinding.currTime.setText(PlayerUtils.stringForTime((int) position));
        // For example, 70000 of 200000 ms on a bar with max 1000 gives 350.
        viewBinding.seekBar.setProgress((int) (position * 1.0 / mControlWrapper.getDuration() * viewBinding.seekBar.getMax()));
        yaokongMotion = true;
        handler.removeCallbacks(yaokongMotionRun);
        handler.postDelayed(yaokongMotionRun, 800);
    }

    private void setCurrTimeText(long progress) {
        // Converts bar progress back to milliseconds: progress 350 of 1000 on a 200000 ms video
        // gives 70000.
        long position = (mControlWrapper.getDuration() * progress) / viewBinding.seekBar.getMax();
        viewBinding.currTime.setText(PlayerUtils.stringForTime((int) position));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsDragging = true;
        // Stops progress updates and auto-hide so that neither interferes while the thumb is held.
        mControlWrapper.stopProgress();
        mControlWrapper.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A finished drag commits with right_key false.
        onStopTrackingTouch(seekBar, false);
    }

    @Override
    public void onStopTrackingTouch(View v, boolean right_key) {
        super.onStopTrackingTouch(v, right_key);
        if (mControlWrapper == null) return;
        SeekBar seekBar = (SeekBar) v;
        long duration = mControlWrapper.getDuration();
        long currentPosition;
        if (seekPositionFromStart != DEFAULT_SEEK_POSITION_FROM_START) {
            // A pending key target takes precedence over the bar position and is clamped into
            // 0..duration.
            currentPosition = Math.max(0, Math.min(duration, seekPositionFromStart));
        } else {
            // For example, duration 200000, progress 250 and max 1000 give 50000.
            currentPosition = (duration * seekBar.getProgress()) / seekBar.getMax();
        }
        // Reset before the pay check, so the next key series starts from the playing position even
        // when this seek is refused.
        seekPositionFromStart = DEFAULT_SEEK_POSITION_FROM_START;
        mIsDragging = false;
        // A position past the free preview is not played; the pay message stays.
        if (baseMyVideoController != null && baseMyVideoController.isShownRequirePay()
                && baseMyVideoController.payExpPosition(currentPosition)) {
            return;
        }
        mControlWrapper.seekTo(currentPosition);
        // Restarts the updates and the auto-hide that a drag stopped.
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only drags update the label here; key seeks set it themselves.
            setCurrTimeText(progress);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A key seek still waiting for its commit is dropped instead of running after the view has
        // left the window.
        handler.removeCallbacks(yaokongMotionRun);
        super.onDetachedFromWindow();
    }

    @Override
    public View getView() {
        return this;
    }
}
