/*
 * Shows the title, elapsed and total time, a seek bar, an optional thin bottom progress bar and
 * previous/play/next buttons over a player. The player pushes state in through onPlayStateChanged,
 * onVisibilityChanged and setProgress. Touch drags and D-pad left/right presses move the seek bar,
 * and both paths end in onStopTrackingTouch(View, boolean), which performs the actual seek. Key
 * seeking shares three pieces of state: yaokongMotion blocks progress updates while a seek is
 * pending, seekPositionFromStart accumulates an absolute target in milliseconds, and a runnable on
 * a shared Handler commits the seek 800 ms after the last press. Callbacks rely on mControlWrapper
 * and baseMyVideoController from the base class and on localVideoController, which attach sets.
 */
package xyz.doikki.videocontroller.component;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import com.dorvidor.bean.DialogSelectionItem;
import com.dorvidor.bean.disk.FileType;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.widget.ScaleImageView;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.Bidi;

import me.jessyan.autosize.utils.AutoSizeUtils;

import xyz.doikki.videocontroller.LocalVideoController;
import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.databinding.DorvidorLayoutAudioVodControlViewBinding;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 点播控制器
 */
public class AudioVodControlView extends BaseView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnFocusChangeListener, ScaleLinearLayout.OnMyFocusChangeListener {

    /**
     * Registered on the binding in attach and removed in onDetachedFromWindow, so the title's text
     * direction follows later changes to the bound entity.
     */
    private OnPropertyChangeCallback onPropertyChangeCallback;
    private DorvidorLayoutAudioVodControlViewBinding viewBinding;

    private View controlView;
    private View loadingView;

    private LinearLayoutCompat mTopContainer;
    private SeekBar mVideoProgress;
    private TextView mTotalTime, mCurrTime;
    private ScaleImageView mPlayButton;
    private ScaleImageView mPrevPlayButton;
    private ScaleImageView mNextPlayButton;
    ScaleLinearLayoutCompact bottomContainer;
    private ProgressBar mBottomProgress;

    /**
     * True between onStartTrackingTouch and a completed onStopTrackingTouch; while set,
     * setProgress leaves the bar and the time text alone so the thumb does not jump under the
     * finger.
     */
    private boolean mIsDragging;
    /**
     * When true, a thin bottom progress bar replaces the top container while the controls are
     * hidden; it is changed only through showBottomProgress.
     */
    private boolean mIsShowBottomProgress = false;

    /**
     * Seconds moved per left/right press, read from the saved "seek_forward" setting; 0 selects
     * stepping by a percentage of the seek bar instead.
     */
    private int playSeekForward = 0;
    /**
     * True until the first play-state callback, which uses it to move focus to the play button
     * exactly once.
     */
    private boolean firstInit;

    /**
     * Sentinel for seekPositionFromStart meaning no key-driven seek is being accumulated.
     */
    private static final int DEFAULT_SEEK_POSITION_FROM_START = -1;
    private LocalVideoController localVideoController;

    /**
     * Inflates the data-binding layout, looks up the child views and registers this instance as
     * click, seek-bar and focus listener for the buttons and the bottom container. The other two
     * constructors repeat these steps line for line, so a change here has to be made in all three.
     */
    public AudioVodControlView(@NonNull Context context) {
        super(context);
        setFocusable(false);
        setFocusableInTouchMode(false);
        viewBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getLayoutId(), this, true);
        loadingView = findViewById(R.id.loading);
        controlView = findViewById(R.id.controlView);
        mTopContainer = findViewById(R.id.top_container);
        mVideoProgress = findViewById(R.id.seekBar);
        mVideoProgress.setOnSeekBarChangeListener(this);
        mTotalTime = findViewById(R.id.total_time);
        mCurrTime = findViewById(R.id.curr_time);
        mPlayButton = findViewById(R.id.play);
        mPrevPlayButton = findViewById(R.id.prevPlay);
        mNextPlayButton = findViewById(R.id.nextPlay);
        mPlayButton.setOnClickListener(this);
        mPlayButton.setMyFocusChangeListener(this);
        mPrevPlayButton.setMyFocusChangeListener(this);
        mPrevPlayButton.setOnClickListener(this);
        mNextPlayButton.setOnClickListener(this);
        mNextPlayButton.setMyFocusChangeListener(this);
        bottomContainer = findViewById(R.id.vod_control_bottom_container_id);
        bottomContainer.setMyFocusChangeListener(this);
        mBottomProgress = findViewById(R.id.bottom_progress);
        // On API 22 and below the seek bar's fixed height is replaced by wrap content.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            //低版本上 SeekBar 高度改为自适应
            ViewGroup.LayoutParams layoutParams = mVideoProgress.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The setting is stored as JSON of a DialogSelectionItem<Integer>. An empty string, a
        // parse error, or a null value inside the item (unboxing throws and the catch swallows it)
        // all leave playSeekForward at 0.
        String json_config = SPUtils.getString(getContext(), "app_config", "seek_forward", "");
        if (!TextUtils.isEmpty(json_config)) {
            try {
                Gson gson = new Gson();
                DialogSelectionItem<Integer> item = gson.fromJson(json_config, new TypeToken<DialogSelectionItem<Integer>>() {
                }.getType());
                if (item == null) {
                    item = new DialogSelectionItem<>();
                    item.setValue(0);
                }
                playSeekForward = item.getValue();
            } catch (Exception e) {

            }
        }
        firstInit = true;
        yaokongMotion = false;
        seekPositionFromStart = DEFAULT_SEEK_POSITION_FROM_START;
        // Runs 800 ms after the last key press (see setPr and setSeek). It clears yaokongMotion
        // first so setProgress can resume, then commits the seek with right_key set to true.
        yaokongMotionRun = new Runnable() {
            @Override
            public void run() {
                yaokongMotion = false;
                onStopTrackingTouch(mVideoProgress, true);
            }
        };
        // Starts true, so left/right keys move focus between the buttons until a focus change
        // reports otherwise.
        focusInControlButtons = true;
    }

    /**
     * Same steps as the single-argument constructor, with the attribute set passed to the base
     * class.
     */
    public AudioVodControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setFocusableInTouchMode(false);
        viewBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getLayoutId(), this, true);
        loadingView = findViewById(R.id.loading);
        controlView = findViewById(R.id.controlView);
        mTopContainer = findViewById(R.id.top_container);
        mVideoProgress = findViewById(R.id.seekBar);
        mVideoProgress.setOnSeekBarChangeListener(this);
        mTotalTime = findViewById(R.id.total_time);
        mCurrTime = findViewById(R.id.curr_time);
        mPlayButton = findViewById(R.id.play);
        mPrevPlayButton = findViewById(R.id.prevPlay);
        mNextPlayButton = findViewById(R.id.nextPlay);
        mPlayButton.setOnClickListener(this);
        mPlayButton.setMyFocusChangeListener(this);
        mPrevPlayButton.setMyFocusChangeListener(this);
        mPrevPlayButton.setOnClickListener(this);
        mNextPlayButton.setOnClickListener(this);
        mNextPlayButton.setMyFocusChangeListener(this);
        bottomContainer = findViewById(R.id.vod_control_bottom_container_id);
        bottomContainer.setMyFocusChangeListener(this);
        mBottomProgress = findViewById(R.id.bottom_progress);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            //低版本上 SeekBar 高度改为自适应
            ViewGroup.LayoutParams layoutParams = mVideoProgress.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        String json_config = SPUtils.getString(getContext(), "app_config", "seek_forward", "");
        if (!TextUtils.isEmpty(json_config)) {
            try {
                Gson gson = new Gson();
                DialogSelectionItem<Integer> item = gson.fromJson(json_config, new TypeToken<DialogSelectionItem<Integer>>() {
                }.getType());
                if (item == null) {
                    item = new DialogSelectionItem<>();
                    item.setValue(0);
                }
                playSeekForward = item.getValue();
            } catch (Exception e) {

            }
        }
        firstInit = true;
        yaokongMotion = false;
        seekPositionFromStart = DEFAULT_SEEK_POSITION_FROM_START;
        yaokongMotionRun = new Runnable() {
            @Override
            public void run() {
                yaokongMotion = false;
                onStopTrackingTouch(mVideoProgress, true);
            }
        };
        focusInControlButtons = true;
    }

    /**
     * Same steps as the single-argument constructor, with attributes and default style passed to
     * the base class.
     */
    public AudioVodControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
        setFocusableInTouchMode(false);
        viewBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getLayoutId(), this, true);
        loadingView = findViewById(R.id.loading);
        controlView = findViewById(R.id.controlView);
        mTopContainer = findViewById(R.id.top_container);
        mVideoProgress = findViewById(R.id.seekBar);
        mVideoProgress.setOnSeekBarChangeListener(this);
        mTotalTime = findViewById(R.id.total_time);
        mCurrTime = findViewById(R.id.curr_time);
        mPlayButton = findViewById(R.id.play);
        mPrevPlayButton = findViewById(R.id.prevPlay);
        mNextPlayButton = findViewById(R.id.nextPlay);
        mPlayButton.setOnClickListener(this);
        mPlayButton.setMyFocusChangeListener(this);
        mPrevPlayButton.setMyFocusChangeListener(this);
        mPrevPlayButton.setOnClickListener(this);
        mNextPlayButton.setOnClickListener(this);
        mNextPlayButton.setMyFocusChangeListener(this);
        bottomContainer = findViewById(R.id.vod_control_bottom_container_id);
        bottomContainer.setMyFocusChangeListener(this);
        mBottomProgress = findViewById(R.id.bottom_progress);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            //低版本上 SeekBar 高度改为自适应
            ViewGroup.LayoutParams layoutParams = mVideoProgress.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        String json_config = SPUtils.getString(getContext(), "app_config", "seek_forward", "");
        if (!TextUtils.isEmpty(json_config)) {
            try {
                Gson gson = new Gson();
                DialogSelectionItem<Integer> item = gson.fromJson(json_config, new TypeToken<DialogSelectionItem<Integer>>() {
                }.getType());
                if (item == null) {
                    item = new DialogSelectionItem<>();
                    item.setValue(0);
                }
                playSeekForward = item.getValue();
            } catch (Exception e) {

            }
        }
        firstInit = true;
        yaokongMotion = false;
        seekPositionFromStart = DEFAULT_SEEK_POSITION_FROM_START;
        yaokongMotionRun = new Runnable() {
            @Override
            public void run() {
                yaokongMotion = false;
                onStopTrackingTouch(mVideoProgress, true);
            }
        };
        focusInControlButtons = true;
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper, @NonNull BaseVideoController videoController) {
        super.attach(controlWrapper, videoController);
        // The cast means any controller other than LocalVideoController throws ClassCastException
        // here.
        localVideoController = (LocalVideoController) videoController;
        viewBinding.setViewEntity(localVideoController.getViewEntity());
        // The title is first forced to left-to-right; setViewDirection at the end then overrides
        // only its text direction, based on the label's content.
        findViewById(R.id.title_label).setTextDirection(TEXT_DIRECTION_LTR);
        findViewById(R.id.title_label).setLayoutDirection(LAYOUT_DIRECTION_LTR);
        // For audio files fade-out is turned off, so the controls stay on screen.
        if (localVideoController.getFileInfo().getFileType() == FileType.AUDIO) {
            localVideoController.setCanFadeOut(false);
        }
        // Needs localVideoController, which is why it runs after the assignment above; called
        // before attach, it returns without doing anything.
        resetButtonsFocusable();
        onPropertyChangeCallback = new OnPropertyChangeCallback();
        viewBinding.addOnPropertyChangedCallback(onPropertyChangeCallback);
        setViewDirection();
    }

    protected int getLayoutId() {
        return R.layout.dorvidor_layout_audio_vod_control_view;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        super.onVisibilityChanged(isVisible, anim);
        // In bottom-progress mode, showing the controls hides both the thin bar and the top
        // container; hiding them fades the thin bar in over 300 ms.
        if (isVisible) {
            mTopContainer.setVisibility(View.VISIBLE);
            if (anim != null) {
                mTopContainer.startAnimation(anim);
            }
            if (mIsShowBottomProgress) {
                mBottomProgress.setVisibility(View.GONE);
                mTopContainer.setVisibility(View.GONE);
            }
            if (bottomContainer != null) {
                // The bottom row is kept left-to-right each time it appears, so the prev/play/next
                // order is not mirrored in a right-to-left locale.
                bottomContainer.setLayoutDirection(LAYOUT_DIRECTION_LTR);
            }
        } else {
            mTopContainer.setVisibility(View.GONE);
            if (anim != null) {
                mTopContainer.startAnimation(anim);
            }
            if (mIsShowBottomProgress) {
                mBottomProgress.setVisibility(View.VISIBLE);
                AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(300);
                mBottomProgress.startAnimation(animation);
            }
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Only the first state callback after construction takes focus for the play button; later
        // ones leave focus where the user put it.
        if (firstInit) {
            mPlayButton.requestFocus();
        }
        firstInit = false;
        switch (playState) {
            // Idle and completion clear the error flag and zero both bars, including their
            // buffered (secondary) part.
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                baseMyVideoController.setOnError(false);
                mBottomProgress.setProgress(0);
                mBottomProgress.setSecondaryProgress(0);
                mVideoProgress.setProgress(0);
                mVideoProgress.setSecondaryProgress(0);
                break;
            // Once the player is prepared, the loading view gives way to the controls.
            case VideoView.STATE_PREPARED:
                loadingView.setVisibility(View.GONE);
                controlView.setVisibility(View.VISIBLE);
                break;
            case VideoView.STATE_PLAYING:
                // The play button's selected state tracks playback: set here, cleared on pause,
                // and copied from isPlaying while buffering.
                baseMyVideoController.setOnError(false);
                mPlayButton.setSelected(true);
                if (mIsShowBottomProgress) {
                    if (mControlWrapper.isShowing()) {
                        mBottomProgress.setVisibility(View.GONE);
                        mTopContainer.setVisibility(View.VISIBLE);
                    } else {
                        mTopContainer.setVisibility(View.GONE);
                        mBottomProgress.setVisibility(View.VISIBLE);
                    }
                }
                setVisibility(View.VISIBLE);
                // 开始刷新进度
                mControlWrapper.startProgress();
                mControlWrapper.show();
                break;
            case VideoView.STATE_PAUSED:
                mPlayButton.setSelected(false);
                setVisibility(View.VISIBLE);
                break;
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
                mPlayButton.setSelected(mControlWrapper.isPlaying());
                break;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // While the circle buttons view is showing, requests to hide this view are dropped so it
        // stays visible with them; every other visibility value passes through.
        if (baseMyVideoController != null && visibility == View.GONE) {
            if (baseMyVideoController.getCircleButtonsView() != null && baseMyVideoController.getCircleButtonsView().isShown()) {
                return;
            }
        }
        super.setVisibility(visibility);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // Acts only when an activity is found and the screen has a cutout. The thin bar is padded
        // by the cutout height on the left in landscape, on the right in reverse landscape, and
        // not at all in portrait; other orientations keep their current padding.
        if (activity == null || !mControlWrapper.hasCutout()) {
            return;
        }
        int requestedOrientation = activity.getRequestedOrientation();
        int cutoutHeight = mControlWrapper.getCutoutHeight();
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mBottomProgress.setPadding(cutoutHeight, 0, 0, 0);
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            mBottomProgress.setPadding(0, 0, cutoutHeight, 0);
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mBottomProgress.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void setProgress(long duration, long position) {
        // 防止拖拽进度条时还更新UI，而造成seekBar跳动
        if (mIsDragging || yaokongMotion) {
            return;
        }
        // Maps position onto the bar's range: duration 200000 ms, position 50000 ms and a max of
        // 1000 give ratio 0.25 and progress 250 on both bars. A zero duration or a position past
        // the end disables the seek bar instead.
        if (mVideoProgress != null) {
            if (duration > 0 && position <= duration) {
                mVideoProgress.setEnabled(true);
                double pos = 1.0 * position / duration;
                double val = pos * mVideoProgress.getMax();
                int progress = (int) val;
                mVideoProgress.setProgress(progress);
                mBottomProgress.setProgress(progress);
            } else {
                mVideoProgress.setEnabled(false);
            }
            // The buffered percentage is multiplied by 10 (40% becomes 400); at 95% or more both
            // bars show full buffering.
            int percent = mControlWrapper.getBufferedPercentage();
            if (percent >= 95) {
                mVideoProgress.setSecondaryProgress(mVideoProgress.getMax());
                mBottomProgress.setSecondaryProgress(mBottomProgress.getMax());
            } else {
                mVideoProgress.setSecondaryProgress(percent * 10);
                mBottomProgress.setSecondaryProgress(percent * 10);
            }
        }
        String duration_str = PlayerUtils.stringForTime(duration);
        String position_str = PlayerUtils.stringForTime(position);
        if (mTotalTime != null) {
            mTotalTime.setText(duration_str);
        }
        // The elapsed time is left unchanged when position exceeds duration, while the total time
        // is always written.
        if (mCurrTime != null && (position <= duration)) {
            mCurrTime.setText(position_str);
        }
        // Once the payment notice is shown, every progress tick hides this view again, subject to
        // the setVisibility override.
        if (baseMyVideoController.isShownRequirePay()) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Locking hides the top container as if the controls were hidden, and unlocking shows it,
        // both without animation.
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onClick(View view) {
        // When the payment notice is up and payExpPosition returns true for the current position,
        // the click is ignored; otherwise play/pause toggles. Previous and next go straight to the
        // controller.
        if (view.getId() == R.id.play) {
            if (baseMyVideoController.isShownRequirePay()) {
                //如果已经显示试看完成消息则在此不能播放
                if (baseMyVideoController.payExpPosition(mControlWrapper.getCurrentPosition())) {
                    return;
                }
            }
            togglePlay();
        }
        if (view.getId() == R.id.prevPlay) {
            localVideoController.playPrev();
        }
        if (view.getId() == R.id.nextPlay) {
            localVideoController.playNext();
        }
    }

    /**
     * Makes previous and next reachable by D-pad only when the controller has a file in that
     * direction; when either is missing, focus moves to the play button so it does not rest on a
     * button that can no longer take focus.
     */
    public void resetButtonsFocusable() {
        if (localVideoController == null) {
            return;
        }
        if (localVideoController.getNextFile() == null) {
            mNextPlayButton.setFocusable(false);
            mPlayButton.requestFocus();
        } else {
            mNextPlayButton.setFocusable(true);
        }
        if (localVideoController.getPrevFile() == null) {
            mPrevPlayButton.setFocusable(false);
            mPlayButton.requestFocus();
        } else {
            mPrevPlayButton.setFocusable(true);
        }
    }

    /**
     * 切换全屏状态
     */
    private void toggleFullScreen() {
        AppCompatActivity activity = PlayerUtils.scanForActivity(getContext());
        mControlWrapper.toggleFullScreen(activity);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Progress updates and fade-out stay off for as long as the finger is on the bar.
        mIsDragging = true;
        mControlWrapper.stopProgress();
        // 暂停淡出
        mControlWrapper.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        onStopTrackingTouch(seekBar, false);
    }

    /**
     * Commits a seek for both the touch and the key path. A pending key target in
     * seekPositionFromStart wins and is clamped to [0, duration]; otherwise the bar sets it, e.g.
     * duration 600000 ms, progress 250 of 1000 gives 150000 ms. The sentinel is reset before the
     * payment check, and when payExpPosition returns true the method returns before seeking.
     */
    @Override
    public void onStopTrackingTouch(View v, boolean right_key) {
        super.onStopTrackingTouch(v, right_key);
        SeekBar seekBar = (SeekBar) v;
        long duration = mControlWrapper.getDuration();
        long currentPosition;
        if (seekPositionFromStart != DEFAULT_SEEK_POSITION_FROM_START) {
            currentPosition = Math.max(0, Math.min(duration, seekPositionFromStart));
            seekPositionFromStart = currentPosition;
        } else {
            currentPosition = (duration * seekBar.getProgress()) / mVideoProgress.getMax();
        }
        seekPositionFromStart = DEFAULT_SEEK_POSITION_FROM_START;
        if (baseMyVideoController.isShownRequirePay()) {
            //如果已经显示试看完成消息则在此不能播放
            if (baseMyVideoController.payExpPosition(currentPosition)) {
                return;
            }
        }
        // After the seek, periodic progress updates and fade-out are restarted.
        mControlWrapper.seekTo(currentPosition);
        mIsDragging = false;
        // 开始刷新进度
        mControlWrapper.startProgress();
        // 开始淡出
        mControlWrapper.startFadeOut();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The time label is repositioned on every change, programmatic ones included, but its text
        // changes here only for user drags; key seeks write the text in setPr and setSeek.
        setCurrTextPosition();
        if (!fromUser) {
            return;
        }
        setCurrTimeText(progress);
    }

    /**
     * Converts bar units to milliseconds: progress 500 of a max of 1000 on a 90000 ms track gives
     * 45000 ms.
     */
    private void setCurrTimeText(long progress) {
        long position = (mControlWrapper.getDuration() * progress) / mVideoProgress.getMax();
        if (mCurrTime != null)
            mCurrTime.setText(PlayerUtils.stringForTime((int) position));
    }

    /**
     * Centres the elapsed-time label over the thumb, then clamps it between a 1 dp margin and the
     * bar width minus margin and label width. Example: thumb left 300, thumb width 20, label 60,
     * margin 1 gives 300 + 10 - 30 + 1 = 281. It returns early while the label has not been
     * measured.
     */
    private void setCurrTextPosition() {
        int margin = AutoSizeUtils.dp2px(getContext(), 1);
        int timeWidth = mCurrTime.getMeasuredWidth();
        if (timeWidth <= 0) return;
        Drawable thumb = mVideoProgress.getThumb();
        float currX = thumb.getBounds().left + thumb.getIntrinsicWidth() / 2 - timeWidth / 2 + margin;
        float maxX = mVideoProgress.getWidth() - margin - timeWidth;
        float minX = margin;
        if (currX < minX) currX = minX;
        else if (currX > maxX) currX = maxX;
        mCurrTime.setX(currX);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // In the error state every key goes to default dispatch, with no seeking.
        if (baseMyVideoController.isOnError()) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // With focus on a button, left/right return false without dispatching to
                    // children, leaving the key unhandled so the framework's focus navigation
                    // moves between buttons; otherwise they show the controls and seek.
                    if (focusInControlButtons) {
                        return false;
                    }
                    mControlWrapper.show();
                    return leftKeyDown(event);
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (focusInControlButtons) {
                        return false;
                    }
                    // While the payment notice is shown the right key does not seek forward and is
                    // dispatched normally; the left key can still seek back.
                    if (baseMyVideoController.isShownRequirePay()) {
                        return super.dispatchKeyEvent(event);
                    }
                    mControlWrapper.show();
                    return rightKeyDown(event);
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Releasing left/right only shows the controls; leftKeyUp and rightKeyUp
                    // return false, so the release is reported as unhandled.
                    if (focusInControlButtons) {
                        return false;
                    }
                    mControlWrapper.show();
                    return leftKeyUp(event);
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (focusInControlButtons) {
                        return false;
                    }
                    if (baseMyVideoController.isShownRequirePay()) {
                        return super.dispatchKeyEvent(event);
                    }
                    mControlWrapper.show();
                    return rightKeyUp(event);
                // Centre or Enter with focus outside the buttons moves focus to play and clicks
                // it, toggling playback; with focus on a button it falls through so that button
                // handles the key.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (!focusInControlButtons) {
                        mPlayButton.requestFocus();
                        mControlWrapper.show();
                        mPlayButton.performClick();
                        return true;
                    }
                    break;

            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Each ACTION_DOWN, including auto-repeats while the key is held, moves the seek one step and
     * is consumed.
     */
    private boolean leftKeyDown(KeyEvent event) {
        seekLeftKeyDown();
        return true;
    }

    private boolean rightKeyDown(KeyEvent event) {
        seekRightKeyDown();
        return true;
    }

    private boolean leftKeyUp(KeyEvent event) {
        return false;
    }

    private boolean rightKeyUp(KeyEvent event) {
        return false;
    }

    /**
     * True while a key-driven seek waits for its 800 ms commit; like mIsDragging, it stops
     * setProgress from overwriting the bar.
     */
    private boolean yaokongMotion;
    /**
     * Static, so a single Handler, bound to the looper of the thread that initialised the class,
     * is shared by all instances; each instance removes only its own runnable.
     */
    private static Handler handler = new Handler();
    /**
     * Absolute target in milliseconds built up by key presses, or DEFAULT_SEEK_POSITION_FROM_START
     * when nothing is pending.
     */
    private long seekPositionFromStart;
    private Runnable yaokongMotionRun;
    /**
     * Written by onFocusChange and read by dispatchKeyEvent to choose between focus movement and
     * seeking.
     */
    private boolean focusInControlButtons;

    /**
     * Does nothing until the duration is known. With playSeekForward 0 each press adds 0.5% of the
     * bar's max (5 units for a max of 1000), capped at 999. Otherwise the first press anchors at
     * the current playback position and each press adds playSeekForward seconds: a 10-second
     * setting from 30000 ms gives 40000, then 50000. The field may grow past the duration; only
     * the shown value is capped here, and onStopTrackingTouch clamps at commit.
     */
    public void seekRightKeyDown() {
        if (mControlWrapper.getDuration() > 0) {
            if (playSeekForward == 0) {
                long pr = (long) (mVideoProgress.getMax() * 0.5f / 100);
                long p = mVideoProgress.getProgress();
                long e = p + pr;
                if (e >= 999) {
                    e = 999;
                }
                setPr(e);
            } else {
                if (seekPositionFromStart == DEFAULT_SEEK_POSITION_FROM_START) {
                    seekPositionFromStart = mControlWrapper.getCurrentPosition();
                }
                seekPositionFromStart += playSeekForward * 1000;
                setSeek(Math.min(mControlWrapper.getDuration(), seekPositionFromStart));
            }
        }
    }

    /**
     * Mirrors seekRightKeyDown: percentage mode floors at 0, and time mode subtracts the step and
     * shows no less than 0, while the field itself may go negative until onStopTrackingTouch
     * clamps it.
     */
    public void seekLeftKeyDown() {
        if (mControlWrapper.getDuration() > 0) {
            if (playSeekForward == 0) {
                long pl = (long) (mVideoProgress.getMax() * 0.5f / 100);
                long p = mVideoProgress.getProgress();
                long e = p - pl;
                if (e <= 0) {
                    e = 0;
                }
                setPr(e);
            } else {
                if (seekPositionFromStart == DEFAULT_SEEK_POSITION_FROM_START) {
                    seekPositionFromStart = mControlWrapper.getCurrentPosition();
                }
                seekPositionFromStart -= playSeekForward * 1000;
                setSeek(Math.max(0, seekPositionFromStart));
            }
        }
    }

    /**
     * Takes bar units, derives the time text from the bar, and restarts the 800 ms commit timer;
     * every press inside that window pushes the commit back, so one seek happens after the last
     * press.
     */
    private void setPr(long e) {
        setVisibility(VISIBLE);
        mVideoProgress.setProgress((int) e);
        setCurrTimeText(mVideoProgress.getProgress());
        yaokongMotion = true;
        handler.removeCallbacks(yaokongMotionRun);
        handler.postDelayed(yaokongMotionRun, 800);
    }

    /**
     * Takes milliseconds, writes the time text and converts to bar units, e.g. 45000 of 90000 ms
     * with a max of 1000 gives 500; it restarts the same 800 ms commit timer as setPr.
     */
    private void setSeek(long e) {
        setVisibility(VISIBLE);
        if (mCurrTime != null)
            mCurrTime.setText(PlayerUtils.stringForTime(e));
        mVideoProgress.setProgress((int) (e * 1.0 / mControlWrapper.getDuration() * mVideoProgress.getMax()));
        yaokongMotion = true;
        handler.removeCallbacks(yaokongMotionRun);
        handler.postDelayed(yaokongMotionRun, 800);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing this instance's runnable drops any key seek still waiting to be committed at
        // detach.
        if (handler != null) {
            handler.removeCallbacks(yaokongMotionRun);
        }
        if (onPropertyChangeCallback != null) {
            viewBinding.removeOnPropertyChangedCallback(onPropertyChangeCallback);
        }
        super.onDetachedFromWindow();
    }

    /**
     * A label counts as left-to-right only when Bidi finds it entirely left-to-right; mixed text,
     * and text with no strongly directional characters such as digits alone, gets right-to-left
     * because of the default passed here.
     */
    private void setViewDirection() {
        Bidi bidi = new Bidi(viewBinding.getViewEntity().getLabel(), Bidi.DIRECTION_DEFAULT_RIGHT_TO_LEFT);
        if (bidi.isLeftToRight()) {
            viewBinding.titleLabel.setTextDirection(TEXT_DIRECTION_LTR);
        } else {
            viewBinding.titleLabel.setTextDirection(TEXT_DIRECTION_RTL);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // True only when one of the three buttons gains focus; every other call, including a
        // button losing focus or the bottom container changing focus, sets it false.
        if (hasFocus && (v.getId() == R.id.play || v.getId() == R.id.prevPlay || v.getId() ==R.id.nextPlay)) {
            focusInControlButtons = true;
        } else {
            focusInControlButtons = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 数据变化时更新标题文字方向
     */
    protected class OnPropertyChangeCallback extends Observable.OnPropertyChangedCallback {
        /**
         * Any property change on the binding re-evaluates the title direction, not only changes to
         * the label.
         */
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            setViewDirection();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Only stores the flag; it takes effect at the next visibility change or when playback next
     * enters the playing state.
     */
    public void showBottomProgress(boolean isShow) {
        mIsShowBottomProgress = isShow;
    }
}
