/*
 * Plays a video ad as a control component over a StandardVideoController, then hands control back
 * to the main video when the ad finishes. It is built with an AdModel and a PlayerFactory, and
 * attach records the controller. play() starts the ad from a cached local file or a remote URL.
 * Play-state callbacks then reveal the ad UI and start two self-rescheduling runnables: one counts
 * down seconds, the other drains a progress bar. jump() removes this component and reports the
 * saved main-video position to the listener. VIP and non-VIP users see different skip text, and
 * the skip rules differ for each.
 */
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.FileUtils;
import com.dorvidor.sinzartv.utils.MD5;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.widget.utils.GlideUtils;

import java.io.File;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.dialog.AdContentDialog;
import xyz.doikki.videocontroller.component.model.AdModel;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.PlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Key handling is overridden so that D-pad and confirm presses stay within the ad overlay instead
 * of reaching the player underneath.
 */
public class AdVideoView extends BaseView implements IControlComponent {


    private VideoView videoView;
    private TextView timerTv;
    private TextView titleTv;
    private TextView subTitleTv;
    private ImageView stateIv;
    private ImageView appIconIv;
    private View adContentView;
    private View loadingView;
    private ProgressBar adProgressBar;
    private AdModel adModel;
    private PlayerFactory playerFactory;
    private ProgressBar stateProgressBar;
    private View userStateView;
    private TextView userStateTv;
    /**
     * Set once the countdown in jumpProgressRun goes negative; an info_view click can skip the ad
     * only after this, and only for VIP users.
     */
    private boolean canJump;
    private StandardVideoController standardVideoController;
    private AdContentDialog adContentDialog;
    private OnAdCompleteListener onAdCompleteListener;
    private OnAdStartPlayingListener onAdStartPlayingListener;
    private View jumpStateView;
    private boolean isPaused;
    /**
     * Guards play() so the player is configured and started at most once per instance.
     */
    private boolean isVideoViewInitialized;
    /**
     * Main-video position captured in play(); it is not used to seek the ad and is only passed
     * back through OnAdCompleteListener.
     */
    private long playPos;
    /**
     * True after playback completed or errored; it lets the dialog's dismiss listener finish the
     * deferred jump().
     */
    private boolean isPlayStateCompleted;
    private View infoView;

    /**
     * The only constructor that receives a model and player factory; the attribute-based
     * constructors leave adModel null, so initData is skipped for them.
     */
    public AdVideoView(@NonNull Context context, AdModel adModel, PlayerFactory playerFactory) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.dorvidor_layout_ad_video_view, this, true);
        setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        initViews();
        this.adModel = adModel;
        this.playerFactory = playerFactory;
        initData();
    }

    public AdVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.dorvidor_layout_ad_video_view, this, true);
        setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        initViews();
    }

    public AdVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.dorvidor_layout_ad_video_view, this, true);
        setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        initViews();
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper, @NonNull BaseVideoController basePlayerVideoController) {
        super.attach(controlWrapper, basePlayerVideoController);
        // The cast assumes the hosting controller is a StandardVideoController; jump() and the key
        // handler rely on this reference.
        standardVideoController = (StandardVideoController) basePlayerVideoController;
    }

    private void initViews() {
        videoView = findViewById(R.id.video_view);
        timerTv = findViewById(R.id.timerTv);
        loadingView = findViewById(R.id.loading);
        titleTv = findViewById(R.id.title_tv);
        subTitleTv = findViewById(R.id.subtitle_tv);
        stateIv = findViewById(R.id.state_iv);
        stateProgressBar = findViewById(R.id.state_progress);
        appIconIv = findViewById(R.id.app_icon_iv);
        adContentView = findViewById(R.id.ad_content_view);
        infoView = findViewById(R.id.info_view);
        userStateView = findViewById(R.id.user_state_view);
        jumpStateView = findViewById(R.id.jump_state_view);
        userStateTv = findViewById(R.id.user_state_text_tv);
        adProgressBar = findViewById(R.id.ad_progress_bar);
    }

    private void initData() {
        if (adModel == null) {
            return;
        }
        titleTv.setText(adModel.getTitle());
        subTitleTv.setText(adModel.getSubTitle());
        GlideUtils.load(appIconIv, Constants.getUrl(getContext(), adModel.getIcon()));
        // Non-VIP users see the skip-with-VIP prompt and a focusable info_view from the start. VIP
        // users see a loading state until the countdown reveals jumpStateView.
        if (!ModelUtils.getInstance().isVip()) {
            stateProgressBar.setVisibility(GONE);
            stateIv.setVisibility(VISIBLE);
            userStateTv.setText(LangManager.getString(R.string.vip_jump));
            infoView.setFocusable(true);
        } else {
            stateIv.setVisibility(GONE);
            stateProgressBar.setVisibility(VISIBLE);
            jumpStateView.setVisibility(GONE);
            userStateTv.setText(LangManager.getString(R.string.video_loading));
        }

        // Focus is moved to the ad content view after a two-second delay, so a confirm press can
        // open the detail dialog.
        postDelayed(() -> {
            adContentView.requestFocus();
        }, 2000);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        // Errors are treated like completion, so a failed ad still returns control to the main
        // video.
        switch (playState) {
            case VideoView.STATE_ERROR:
                isPlayStateCompleted = true;
                jump();
                break;
            case VideoView.STATE_PLAYING:

                if (onAdStartPlayingListener != null) {
                    onAdStartPlayingListener.onStartPlaying();
                }
                // The bar's max and progress both start at the full duration; fullProgressRun then
                // lowers the progress as playback advances.
                post(() -> {
                    adProgressBar.setMax((int) videoView.getDuration());
                    adProgressBar.setProgress((int) videoView.getDuration());
                    adContentView.setVisibility(VISIBLE);
                    infoView.setVisibility(VISIBLE);
                    setVisibility(VISIBLE);
                    loadingView.setVisibility(GONE);
                });
                // Both runnables reschedule themselves, so they must be removed in onPause and
                // onMyDetachedFromWindow to stop them.
                post(jumpProgressRun);
                post(fullProgressRun);
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                isPlayStateCompleted = true;
                jump();
                break;
            case VideoView.STATE_BUFFERING:
                post(() -> loadingView.setVisibility(View.VISIBLE));
                break;
        }
    }

    @Override
    public void setProgress(long duration, long position) {
        super.setProgress(duration, position);
    }

    /**
     * Ticks once per second to update the skip countdown and stops rescheduling once the count
     * passes zero.
     */
    private Runnable jumpProgressRun = new Runnable() {
        @Override
        public void run() {
            if (adModel == null) {
                return;
            }
            if (timerTv == null) {
                return;
            }
            if (videoView == null) {
                return;
            }
            if (ModelUtils.getInstance().isVip()) {
                userStateTv.setText(LangManager.getString(R.string.video_loading));
                stateProgressBar.setVisibility(VISIBLE);
                stateIv.setVisibility(GONE);
            }
            int currentPos = (int) (videoView.getCurrentPosition() / 1000);
            // VIP users wait adModel.getShowTime() seconds; others wait the whole ad length minus
            // one second. For example, with VIP, a show time of 5 and a position of 7000 ms,
            // currentPos is 7 and time is -2, so the timer shows 0, the jump view appears and
            // canJump is set. For a non-VIP user and a 15500 ms ad, showTime is 14.
            int showTime = ModelUtils.getInstance().isVip() ? adModel.getShowTime() : (int) (videoView.getDuration() / 1000) - 1;
            int time = showTime - currentPos;
            if (time >= 0) {
                timerTv.setText(String.valueOf(time));
            } else {
                timerTv.setText(String.valueOf(0));
                if (ModelUtils.getInstance().isVip()) {
                    userStateView.setVisibility(GONE);
                    jumpStateView.setVisibility(View.VISIBLE);
                    infoView.setFocusable(true);
                }
            }
            // A negative count ends the loop; at exactly zero, one more tick runs so that time can
            // go negative.
            if (time < 0) {
                canJump = true;
                return;
            }
            postDelayed(this, 1000);
        }
    };


    /**
     * Refreshes every 100 ms with the remaining milliseconds. For example, with a 15000 ms
     * duration at 4000 ms, progress is 11000 of 15000.
     */
    private Runnable fullProgressRun = new Runnable() {
        @Override
        public void run() {
            if (videoView == null) {
                return;
            }
            if (adProgressBar == null) {
                return;
            }
            adProgressBar.setProgress((int) (videoView.getDuration() - videoView.getCurrentPosition()));
            postDelayed(this, 100);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    public void onMyDetachedFromWindow() {
        super.onMyDetachedFromWindow();
        setVisibility(GONE);
        removeCallbacks(jumpProgressRun);
        removeCallbacks(fullProgressRun);
        if (standardVideoController != null) {
            standardVideoController.setAdModel(null);
            standardVideoController.addAdVideoView(null);
        }
        if (videoView != null) {
            videoView.release();
        }
        if (adContentDialog != null && adContentDialog.isShowing()) {
            adContentDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return super.dispatchKeyEvent(event);
            default:

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Left and right go to the framework so focus can move between the ad
                            // content view and the info view.
                            return super.dispatchKeyEvent(event);
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_DPAD_CENTER:

                            View focusedView = findFocus();
                            if (focusedView == null) {
                                // When this view holds no focus, the activity's focused view is
                                // used instead; with neither, the press is swallowed.
                                if (getContext() instanceof AppCompatActivity) {
                                    focusedView = ((AppCompatActivity) getContext()).getCurrentFocus();
                                }
                                if (focusedView == null) {
                                    return true;
                                }
                            }

                            if (focusedView.getId() == R.id.ad_content_view) {
                                if (adContentDialog == null) {
                                    adContentDialog = new AdContentDialog(getContext(), adModel);
                                }
                                adContentDialog.show();
                                // The listener is set again on each show; it calls jump() only if
                                // the ad already finished while the dialog was open.
                                adContentDialog.setOnDismissListener(dialog -> {
                                    if (!isPlayStateCompleted) {
                                        return;
                                    }
                                    jump();
                                });
                            }
                            if (focusedView.getId() == R.id.info_view) {
                                if (canJump && ModelUtils.getInstance().isVip()) {
                                    jump();
                                    return true;
                                }
                                // Without skip rights, the press is turned into a click on the
                                // activity's VIP payment button through the controller.
                                if (getContext() instanceof AppCompatActivity) {
                                    standardVideoController.onClick(((AppCompatActivity) getContext()).findViewById(R.id.btn_vip_pay));
                                }

                                break;
                            }
                    }
                }
                return true;

        }

    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
    }

    /**
     * The argument is the main video's position, stored for the completion callback; the ad itself
     * always starts from 0. If videoView is missing, the ad is skipped at once.
     */
    public void play(long pos) {

        if (videoView == null) {
            jump();
            return;
        }
        if (isVideoViewInitialized) {
            return;
        }
        isVideoViewInitialized = true;
        if (playerFactory != null) {
            videoView.setPlayerFactory(playerFactory);
        }
        this.playPos = pos;
        File filesDir = new File(getContext().getFilesDir().getPath(), "Ad");
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }

        // Cached ad file named by the MD5 of its source URL
        File destnationFile = new File(filesDir.getPath() + "/" + MD5.md5(adModel.getSrc()) + "." + FileUtils.getFileExtension(adModel.getSrc()));
        if (destnationFile.exists()) {
            MyLogger.printStr("本地播放");
            videoView.setUrl("file://" + destnationFile.getAbsolutePath());
        } else {
            String videoUrl = adModel.getSrc();
            if (!videoUrl.contains("http")) {
                // Relative sources get the base TV URL prepended with exactly one slash. For
                // example, "ads/a.mp4" becomes the base followed by "/ads/a.mp4".
                videoUrl = (Constants.getBaseTvUrl(getContext())) + (videoUrl.charAt(0) == '/' ? "" : "/") + videoUrl;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Every "https" substring is replaced with "http" on devices older than Lollipop.
                videoUrl = videoUrl.replace("https", "http");
            }
            videoView.setUrl(videoUrl);
        }
        videoView.start(0);
    }

    /**
     * The only exit path for the ad: it detaches this component from the controller, then notifies
     * the listener with playPos.
     */
    private void jump() {
        if (standardVideoController == null) {
            return;
        }
        // While the detail dialog is open, leaving the ad is deferred. The dialog's dismiss
        // listener calls jump() again only if playback has already completed or failed.
        if (adContentDialog != null && adContentDialog.isShowing()) {
            return;
        }
        standardVideoController.removeControlComponent(this);
        if (onAdCompleteListener != null) {
            onAdCompleteListener.onAdComplete(playPos);
        }
    }


    public void onPause() {
        if (videoView == null) {
            return;
        }
        isPaused = true;
        videoView.pause();
        removeCallbacks(jumpProgressRun);
        removeCallbacks(fullProgressRun);
    }

    /**
     * Playback and the runnables restart only if onPause actually paused them; the flag is cleared
     * either way.
     */
    public void onResume() {
        if (videoView == null) {
            return;
        }
        if (isPaused) {
            videoView.resume();
            post(jumpProgressRun);
            post(fullProgressRun);
        }
        isPaused = false;

    }

    public VideoView getVideoView() {
        return videoView;
    }

    @Override
    public View getView() {
        return this;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setOnAdCompleteListener(OnAdCompleteListener onAdCompleteListener) {
        this.onAdCompleteListener = onAdCompleteListener;
    }

    /**
     * Receives the main-video position that was given to play(), so the caller can resume from it.
     */
    public interface OnAdCompleteListener {
        public void onAdComplete(long position);
    }

    public void setOnAdStartPlayingListener(OnAdStartPlayingListener onAdStartPlayingListener) {
        this.onAdStartPlayingListener = onAdStartPlayingListener;
    }

    public interface OnAdStartPlayingListener {
        public void onStartPlaying();
    }
}
