/*
 * Shows a retry overlay for a live player once playback errors persist, and can also show plain
 * tip messages. Each error first triggers up to two silent retries by clicking the retry button;
 * further errors either go through an optional listener, with the loading view shown until its
 * callback runs, or show the overlay at once. The counter and flags reset when the player reaches
 * playing, idle or buffered. Whenever the overlay becomes visible outside tip mode, it fetches
 * outbound IP details and lists them with the player's exception in a scrollable text. Key
 * handling keeps D-pad focus on the retry button.
 */
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.NetUtils;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.widget.ScaleTextView;
import com.google.android.exoplayer2.PlaybackException;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.exceptions.IjkMediaException;

import xyz.doikki.videocontroller.LiveVideoController;
import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

public class LiveErrorView extends LinearLayout implements IControlComponent, View.OnClickListener {

    protected ControlWrapper mControlWrapper;
    private ScaleTextView statusBtn;
    private TextView playPreviewBtn;
    private TextView playSwitchBtn;
    private TextView errMsgTv;
    private TextView extText;

    private LiveVideoController liveVideoController;

    /**
     * Silent retries made since the last playing, idle or buffered state; once it reaches 2,
     * errors stop retrying on their own.
     */
    private int errorCount = 0;

    public LiveErrorView(Context context) {
        this(context, null);
    }

    public LiveErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        // Attaching to root makes the layout's children children of this view, so the findViewById
        // calls below resolve.
        LayoutInflater.from(getContext()).inflate(R.layout.dorvidor_layout_error_view, this, true);
        statusBtn = findViewById(R.id.status_btn);
        statusBtn.setOnClickListener(this);
        // A clickable view consumes the touches it receives, so taps on the overlay do not reach
        // the player views behind it.
        setClickable(true);
        playPreviewBtn = findViewById(R.id.play_preview_btn);
        playPreviewBtn.setVisibility(GONE);
        playSwitchBtn = findViewById(R.id.player_switch_btn);
        playSwitchBtn.setVisibility(GONE);

        statusBtn.setText(LangManager.getString(R.string.player_retry));
        errMsgTv = findViewById(R.id.message);
        errMsgTv.setText(LangManager.getString(R.string.player_error_message));
        // Focus starts on retry so D-pad Enter or center triggers it through dispatchKeyEvent.
        statusBtn.requestFocus();

        extText = findViewById(R.id.ext_text);
        // Lets the diagnostic text scroll when it is longer than its box.
        extText.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    /**
     * Same setup as the two-argument constructor, repeated here; keep both in step when changing
     * either.
     */
    public LiveErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.dorvidor_layout_error_view, this, true);
        statusBtn = findViewById(R.id.status_btn);
        statusBtn.setOnClickListener(this);
        setClickable(true);
        playPreviewBtn = findViewById(R.id.play_preview_btn);
        playPreviewBtn.setVisibility(GONE);
        playSwitchBtn = findViewById(R.id.player_switch_btn);
        playSwitchBtn.setVisibility(GONE);

        statusBtn.setText(LangManager.getString(R.string.player_retry));
        errMsgTv = findViewById(R.id.message);
        errMsgTv.setText(LangManager.getString(R.string.player_error_message));
        statusBtn.requestFocus();

        extText = findViewById(R.id.ext_text);
        extText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {


        if (v.getId() == R.id.status_btn) {
            // The controller's error flag is cleared before replaying so it no longer treats
            // playback as failed; the retry resumes from the controller's last play position.
            liveVideoController.setOnError(false);
            // 重新播放
            setVisibility(GONE);
            liveVideoController.playUrl(liveVideoController.getLastPlayPosition(), true, StandardVideoController.PlayFrom.RETRY);
        }

        // Only closes the activity when a controller has been attached.
        if (v.getId() == R.id.bildim_btn) {
            if (liveVideoController != null) {
                liveVideoController.finishActivity();
            }
        }
    }


    @Override
    public void attach(ControlWrapper controlWrapper, BaseVideoController baseVideoController) {
        mControlWrapper = controlWrapper;
        // The controller passed in must be a LiveVideoController, otherwise this cast throws.
        liveVideoController = (LiveVideoController) baseVideoController;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // A player state of 0 hides the overlay and clears the controller's error flag.
        if (playerState == 0) {
            setVisibility(GONE);
            liveVideoController.setOnError(false);
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Playing, idle and buffered reset the retry count and both flags; only idle and buffered
        // also clear the controller's error flag.
        switch (playState) {
            case VideoView.STATE_PLAYING:
                errorCount = 0;
                isTipMode = false;
                isCheckingEnd = false;
                setVisibility(GONE);
                break;
            case VideoView.STATE_IDLE:
            case VideoView.STATE_BUFFERED:
                errorCount = 0;
                isTipMode = false;
                isCheckingEnd = false;
                if (liveVideoController != null) {
                    liveVideoController.setOnError(false);
                }
                setVisibility(GONE);
                break;
            case VideoView.STATE_ERROR:
                onErrorThings();
                break;
            default:
                break;
        }
    }

    /**
     * Optional hook consulted only after the silent retries are used up.
     */
    private OnPlaybackErrorListener playbackErrorListener;

    /**
     * Set while a tip is shown so the visibility callback skips focus and the diagnostics fetch.
     */
    private boolean isTipMode = false;
    /**
     * True while waiting for the listener's callback; errors arriving in that window are ignored.
     */
    private boolean isCheckingEnd = false;

    /**
     * Trace: errors 1 and 2 click retry (count 0→1→2). Error 3 with a listener shows loading,
     * calls it and returns; error 4 before the callback hits the isCheckingEnd return. Without a
     * listener, error 3 shows the overlay directly.
     */
    private void onErrorThings() {

        if (errorCount < 2 && statusBtn != null) {
            //尝试直接重试
            statusBtn.performClick();
            errorCount++;
            return;
        }

        if (playbackErrorListener != null && !isCheckingEnd) {
            isCheckingEnd = true;
            if (liveVideoController != null && liveVideoController.getLoadingView() != null) {
                liveVideoController.getLoadingView().showLoadingView();
            }
            // The callback may run on any thread; posting moves the flag reset, loading hide and
            // overlay display onto this view's UI thread.
            playbackErrorListener.onPlaybackError(() -> post(() -> {
                isCheckingEnd = false;
                if (liveVideoController != null && liveVideoController.getLoadingView() != null) {
                    liveVideoController.getLoadingView().setVisibility(GONE);
                }
                toVisible();
            }));
            return;
        }
        if (isCheckingEnd) return;

        toVisible();
    }

    /**
     * The view changes are posted, but the controller's error flag is set right away, before the
     * overlay is actually shown.
     */
    private void toVisible() {
        post(() -> {

            if (getContext() == null) {
                return;
            }

            // The message and retry button are restored because showTip may have replaced the text
            // and hidden the button.
            errMsgTv.setText(LangManager.getString(R.string.player_error_message));
            statusBtn.setVisibility(VISIBLE);
            bringToFront();
            setVisibility(VISIBLE);

        });
        liveVideoController.setOnError(true);
    }

    /**
     * isTipMode is set before posting, so the visibility callback fired by setVisibility(VISIBLE)
     * skips focus and the diagnostics fetch. The retry button, preview button and extra text are
     * hidden so only the message shows.
     */
    public void showTip(String msg) {
        isTipMode = true;
        post(() -> {
            if (getContext() == null) {
                return;
            }
            if (errMsgTv != null) {
                errMsgTv.setText(msg);
            }
            if (statusBtn != null) {
                statusBtn.setVisibility(GONE);
            }

            if (extText != null) {
                extText.setText("");
                extText.setVisibility(GONE);
            }

            if (playPreviewBtn != null) {
                playPreviewBtn.setVisibility(GONE);
            }

            bringToFront();
            setVisibility(VISIBLE);
        });

    }

    /**
     * Undoes showTip: hides the overlay and makes the extra text visible again for later error
     * displays.
     */
    public void hideTip() {
        isTipMode = false;
        post(() -> {
            setVisibility(GONE);
            if (extText != null) extText.setVisibility(VISIBLE);
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the wrapper reference is dropped; the controller reference stays.
        mControlWrapper = null;
    }


    @Override
    public void setProgress(long duration, long position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void onStopTrackingTouch(View view, boolean isDrag) {

    }

    public void setOnPlaybackErrorListener(OnPlaybackErrorListener playbackErrorListener) {
        this.playbackErrorListener = playbackErrorListener;
    }

    /**
     * The implementer must run the Runnable when done; until then the overlay stays hidden and
     * isCheckingEnd blocks later errors until a playing, idle or buffered state resets it.
     */
    public interface OnPlaybackErrorListener {
        void onPlaybackError(Runnable callBack);
    }

    /**
     * Danmu is shown whenever this view is not visible and hidden while it is, tip mode included.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (liveVideoController != null && liveVideoController.getVideoView() != null) {
            liveVideoController.getVideoView().showDanMu(visibility != View.VISIBLE);
        }
        if (isTipMode) return;

        if (visibility == View.VISIBLE) {
            statusBtn.requestFocus();

            extText.setText("");
            // onSuccess fills the text with user and network details; onComplete appends the
            // player's exception to whatever text is there by then.
            NetUtils.getOutNetIP(getContext(), new HttpCallback() {
                @Override
                public void onSuccess(BasePojo pojo) {

                    if (pojo.code == 1) {
                        try {
                            JSONObject jo = new JSONObject(pojo.data.toString());
                            // True when the SDK is below Lollipop or the "http" preference in
                            // "app_config" is true; for example SDK 28 with the preference false
                            // gives !(true && true) = false.
                            Boolean useHttp = !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !SPUtils.getBoolean(getContext(), "app_config", "http", false));
                            String isp = jo.optString("isp", "");
                            String prov = jo.optString("prov", "");
                            String city = jo.optString("city", "");
                            String area = jo.optString("accuracy", "");
                            // Missing fields become empty strings, except the IP, which falls back
                            // to "unknown".
                            String ip = jo.optString("ip", "unknown");
                            StringBuilder infoTxt = new StringBuilder();
                            UserModel userModel = ModelUtils.getInstance().getUser();
                            if (userModel != null) {
                                infoTxt.append("USER_ID: ").append(userModel.id).append("\n");
                            }
                            // The user id line appears only with a logged-in user; the location is
                            // joined as prov.city.accuracy, and the last three fields share one
                            // line separated by double tabs.
                            infoTxt.append("USER_ISP: ").append(isp).append("\n")
                                    .append("USER_LOCATION: ").append(prov).append(".").append(city).append(".").append(area).append("\n")
                                    .append("USER_IP: ").append(ip).append("\n")
                                    .append("USE_HTTP: ").append(useHttp).append("\t\t")
                                    .append("SDK_INT: ").append(Build.VERSION.SDK_INT).append("\t\t")
                                    .append("TIME: ").append(ModelUtils.getInstance().getTimeStamp());

                            extText.setText(infoTxt.toString());
                        } catch (Exception igEx) {
                            // A parse failure is only printed, leaving the text empty from the
                            // earlier clear.
                            igEx.printStackTrace();
                        }
                    }


                }

                @Override
                public void onComplete() {
                    if (liveVideoController == null) return;
                    if (liveVideoController.getVideoView() == null) return;
                    // Nothing is appended when the player has no stored exception.
                    Exception ex = liveVideoController.getVideoView().getErrorException();
                    if (ex != null) {
                        StringBuilder stringBuilder = new StringBuilder();
                        // Existing text is kept, followed by a newline.
                        if (!TextUtils.isEmpty(extText.getText())) {
                            stringBuilder.append(extText.getText()).append("\n");
                        }
                        // ExoPlayer errors add the error code name directly; Ijk errors add a
                        // blank line then "Error (what,extra)", e.g. what 1 and extra 2 gives
                        // "Error (1,2)"; any other exception adds its message in the same form.
                        if (ex instanceof PlaybackException) {
                            stringBuilder.append(((PlaybackException) ex).getErrorCodeName());
                        } else if (ex instanceof IjkMediaException) {
                            stringBuilder.append("\n").append("Error (" + ((IjkMediaException) ex).getWhat() + "," + ((IjkMediaException) ex).getExtra() + ")");
                        } else {
                            stringBuilder.append("\n").append("Error (" + liveVideoController.getVideoView().getErrorException().getMessage() + ")");
                        }
                        extText.setText(stringBuilder.toString());
                    }


                }
            });
        }
    }

    /**
     * While the overlay is shown and focus is on retry or on nothing, Enter or D-pad center clicks
     * retry and is consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focusView = findFocus();
        if (isShown() && (focusView == null || focusView.getId() == R.id.status_btn)) {
            int code = event.getKeyCode();
            if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_DPAD_CENTER) {
                statusBtn.performClick();
                return true;
            }
        }

        // Any other key-down while shown pulls focus back to retry and is consumed, so keys never
        // move focus elsewhere in the overlay.
        if (isShown() && event.getAction() == KeyEvent.ACTION_DOWN && (focusView == null || focusView.getId() != R.id.status_btn)) {
            statusBtn.requestFocus();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
