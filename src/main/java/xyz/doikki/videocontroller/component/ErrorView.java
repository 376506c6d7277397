/*
 * Shows the player's error panel, and first decides whether a playback error can be recovered
 * without showing it. onPlayStateChanged sends STATE_ERROR into onErrorThings. That method reads
 * the VideoView's error exception and tries, in order, a one-time codec fallback, a switch to
 * another player, an immediate retry and a limited number of retries that skip forward, before
 * falling back to toVisible. When the panel becomes visible, a network lookup plus the error
 * details fill the scrollable diagnostic text. A controller must be attached before errors arrive,
 * because most of these paths dereference it.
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvidor.bean.AppConfig;
import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.NetUtils;
import com.dorvidor.sinzartv.config.AppConfigUtils;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.ShakeAnimHelper;
import com.google.android.exoplayer2.PlaybackException;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.exceptions.IjkMediaException;

import xyz.doikki.videocontroller.INeedPlayPreviewListener;
import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.StandardVideoController.PlayFrom;
import xyz.doikki.videocontroller.component.news.SelectOptionsPlayerLayer;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

public class ErrorView extends LinearLayout implements IControlComponent, View.OnClickListener {
    protected ControlWrapper mControlWrapper;
    private ScaleTextView statusBtn;
    private INeedPlayPreviewListener needPlayPreviewListener;
    private StandardVideoController standardVideoController;
    private TextView errMsgTv;
    /**
     * Counts the skip-forward retries made since playback last went idle or buffered. It is
     * compared against ERROR_RETRY_COUNT in onErrorThings and reset to zero in onPlayStateChanged.
     */
    private int trySkipCount;
    private View buttonsView;
    private TextView bildimBtn;
    private TextView extText;
    private TextView playPreviewBtn;
    private TextView playSwitchBtn;
    private AppConfig appConfig;
    /**
     * Holds the error code name taken from a PlaybackException while the TT player is in use.
     * onComplete appends it to the diagnostic text when it is non-empty.
     */
    private String errorFromOne;
    private OnTsErrorListener onTsErrorListener;
    /**
     * Delay applied only to retries whose error passes isMediaCodecError; every other retry calls
     * playUrl at once.
     */
    private static final long MEDIA_CODEC_RETRY_BACKOFF_MS = 1500L;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Starts hidden and inflates the layout into itself, so the findViewById calls below
        // resolve against this view's own children.
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.dorvidor_layout_error_view, this, true);
        statusBtn = findViewById(R.id.status_btn);
        statusBtn.setOnClickListener(this);
        setClickable(true);
        buttonsView = findViewById(R.id.buttons_view);
        playPreviewBtn = findViewById(R.id.play_preview_btn);
        playSwitchBtn = findViewById(R.id.player_switch_btn);
        playSwitchBtn.setOnClickListener(this);
        playPreviewBtn.setOnClickListener(this);
        statusBtn.setText(LangManager.getString(R.string.player_retry));
        errMsgTv = findViewById(R.id.message);
        errMsgTv.setText(LangManager.getString(R.string.player_error_message));

        //偿试在底部按钮获得焦点
        statusBtn.requestFocus();

        extText = findViewById(R.id.ext_text);
        extText.setMovementMethod(ScrollingMovementMethod.getInstance());

        bildimBtn = findViewById(R.id.bildim_btn);
        bildimBtn.setOnClickListener(this);

        // This config supplies the retry count, the skip seconds and the ON_SERVER_TS_ERROR switch
        // that onErrorThings reads.
        appConfig = AppConfigUtils.getInstance(getContext()).getConfig();
        trySkipCount = 0;
    }



    public void setNeedPlayPreviewListener(INeedPlayPreviewListener needPlayPreviewListener) {
        this.needPlayPreviewListener = needPlayPreviewListener;
    }

    @Override
    public void onClick(View v) {
        // Retry clears the controller's error flag and hides the panel, then replays from the
        // stored last position, which the skip-retry path may already have moved forward.
        if (v.getId() == R.id.status_btn) {
            standardVideoController.setOnError(false);
            this.setVisibility(GONE);
            standardVideoController.playUrl(standardVideoController.getLastPlayPosition(), true, PlayFrom.RETRY);
        }
        if (v.getId() == R.id.play_preview_btn) {
            if (needPlayPreviewListener != null) {
                needPlayPreviewListener.onNeedPlayPreview(true);
            }
        }
        if (v.getId() == R.id.player_switch_btn) {
            // Adds a new options layer at the end of the controller's component list. When that
            // layer detaches, focus goes back to this button so the remote still has a focused
            // target.
            SelectOptionsPlayerLayer layer = new SelectOptionsPlayerLayer(getContext());
            layer.setChildLayer(false);
            if(standardVideoController != null){
                try {
                    standardVideoController.addControlComponent(layer, standardVideoController.getControlComponentsCount());
                    layer.setOnMyAttachedDetachedListener(new OnMyAttachedDetachedListener() {
                        @Override
                        public void onDetached() {
                            if (playSwitchBtn != null) {
                                playSwitchBtn.requestFocus();
                            }
                        }
                        @Override public void onAttached() {}
                        @Override public void readyGoBack() {}
                    });
                    layer.setVisibility(VISIBLE);
                }catch (Exception exception){}
            }
        }
        // Exit button; toVisible makes it visible only for TS errors.
        if (v.getId() == R.id.bildim_btn) {
            if (standardVideoController != null) {
                standardVideoController.finishActivity();
            }
        }
    }

    @Override
    public void attach(ControlWrapper controlWrapper, BaseVideoController controlView) {
        mControlWrapper = controlWrapper;
        // The cast throws ClassCastException unless the controller is a StandardVideoController,
        // and the later logic reads it only through this field.
        standardVideoController = (StandardVideoController) controlView;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    // PlayState（初始状态，默认0）、STATE_ERROR（错误状态，默认-1）
    // STATE_BUFFERED（缓冲延迟状态，默认7）
    @Override
    public void onPlayStateChanged(int playState) {
        // On error the panel is raised and the recovery chain runs. Idle and buffered states hide
        // it, clear the error flag and reset trySkipCount, so the next failure gets the full retry
        // budget again.
        switch (playState) {
            case VideoView.STATE_ERROR:
                bringToFront(); // over the other layers (the controller adds each one under those already there)
                // 用一个函数来统一处理报错吧
                onErrorThings();
                break;
            case VideoView.STATE_IDLE:
            case VideoView.STATE_BUFFERED:
                if (standardVideoController != null) {
                    standardVideoController.setOnError(false);
                }
                setVisibility(GONE);
                trySkipCount = 0;
                break;
        }
    }

    @Override
    public void setProgress(long duration, long position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void onStopTrackingTouch(View view, boolean fromUser) {

    }

    private boolean isTTPlayer(){
        // Returns false when no controller is attached; otherwise it returns the controller's own
        // answer.
        if (standardVideoController == null) {
            return false;
        }
        return standardVideoController.isInUseTTPlayer();
    }

    /**
     * Runs the recovery checks in order, and each returns early once it handles the error. Only
     * the final fallbacks show the panel.
     */
    private void onErrorThings() {
        if (standardVideoController == null)
            return;
        Exception ex = null;
        if (standardVideoController.getVideoView() != null) {
            ex = standardVideoController.getVideoView().getErrorException();
        }
        // 这里处理视频解码不能的问题
        if (ex != null && isMediaCodecHevcError(ex)) {
            // The fallback happens at most once per stored preference. Once fixed_h64_codec is
            // true, later codec errors fall through to normal handling. It also needs the select
            // list view, because the URL refresh goes through it.
            boolean hasFixedCodec = SPUtils.getBoolean(getContext(), "app_config", "fixed_h64_codec", false);
            if (!hasFixedCodec) {
                if (standardVideoController.getSelectListView() != null) {
                    SPUtils.saveBoolean(getContext(), "app_config", "fixed_h64_codec", true);
                    SPUtils.saveBoolean(getContext(), "app_config", "force_h265_codec", false);
                    standardVideoController.setOnError(false);
                    this.setVisibility(GONE);
                    // Resumes three seconds back, clamped at zero. At 10,000 ms playback resumes
                    // at 7,000 ms; at 2,000 ms it resumes at 0. With no control wrapper it
                    // restarts at 0.
                    long seekPos = 0L;
                    if (this.mControlWrapper != null) {
                        seekPos = this.mControlWrapper.getCurrentPosition();
                        seekPos = Math.max(0L, seekPos - 3000L);
                    }
                    standardVideoController.setLastPlayPosition(seekPos);
                    standardVideoController.getSelectListView().refreshUrlInfo(true, false, PlayFrom.CODEC);
                    return;
                }
            }
        }

        // With the TT player the panel shows directly, without toVisible. The button visibilities
        // therefore keep their previous state, and no retry is tried.
        if (isTTPlayer()) {
            if (ex != null && ex instanceof PlaybackException) {
                errorFromOne = ((PlaybackException) ex).getErrorCodeName();
            }
            setVisibility(VISIBLE);
            standardVideoController.setOnError(true);
            return;
        }

        // With ON_SERVER_TS_ERROR set, two cases count as TS errors: a PlaybackException with code
        // 2004, or an IjkMediaException whose what is not -10000. Anything else shows the normal
        // panel without any retry.
        if (appConfig.ON_SERVER_TS_ERROR) {
            if (ex instanceof PlaybackException && ((PlaybackException) ex).errorCode == 2004) {
                showTsError();
            } else if (ex instanceof IjkMediaException) {
                IjkMediaException ijkMediaException = (IjkMediaException) ex;
                if (ijkMediaException.getWhat() != -10000) {
                    showTsError();
                } else {
                    toVisible(false);
                }
            } else {
                toVisible(false);
            }
        } else {
            // Below API 21, an error that is not an IjkMediaException (a null one included) first
            // tries the second player entry. If switchToPlayer refuses, handling continues below.
            if (!(ex instanceof IjkMediaException) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (switchToPlayer(2)) {
                    return;
                }
            }
            if (ex instanceof IjkMediaException) {
                IjkMediaException ijkMediaException = (IjkMediaException) ex;
                // This what value replays at the stored position without a skip and without
                // counting against trySkipCount.
                if (ijkMediaException.getWhat() == -88888) {
                    standardVideoController.setOnError(false);
                    this.setVisibility(GONE);
                    standardVideoController.playUrl(standardVideoController.getLastPlayPosition(), true, PlayFrom.RETRY);
                    return;
                }
            }
            // Each retry advances the stored position by ERROR_SKIP_SEC seconds. For example, with
            // the position at 60,000 ms and ERROR_SKIP_SEC of 5, the retry plays from 65,000 ms.
            // Multiplying by 1000L keeps the sum in long arithmetic.
            if (standardVideoController != null && trySkipCount < appConfig.ERROR_RETRY_COUNT) {
                standardVideoController.setOnError(false);
                this.setVisibility(GONE);
                trySkipCount++;
                long lastTryPos = standardVideoController.getLastPlayPosition() + appConfig.ERROR_SKIP_SEC * 1000L;
                standardVideoController.setLastPlayPosition(lastTryPos);
                if (isMediaCodecError(ex)) {
                    // The delayed retry checks the context and controller again, because either
                    // may have changed during the backoff.
                    postDelayed(() -> {
                        if (getContext() == null) {
                            return;
                        }
                        if (standardVideoController != null) {
                            standardVideoController.playUrl(lastTryPos, true, PlayFrom.RETRY);
                        }
                    }, MEDIA_CODEC_RETRY_BACKOFF_MS);
                } else {
                    standardVideoController.playUrl(lastTryPos, true, PlayFrom.RETRY);
                }
                return;
            }
            // Retries are used up or not allowed, so the normal error panel with retry and preview
            // is shown.
            toVisible(false);
        }
    }

    private void showTsError() {
        // A registered listener takes over the TS error completely and this panel is not shown;
        // otherwise the panel opens in exit-only mode.
        if (onTsErrorListener != null) {
            onTsErrorListener.onTsError();
        } else {
            toVisible(true);
        }
    }

    private void toVisible(boolean tsError) {
        // The view changes are posted to the message queue, while the error flag below is set at
        // once, before the panel appears. The posted block dereferences the controller's VideoView
        // when it runs.
        post(() -> {
            if (getContext() == null) {
                return;
            }
            errMsgTv.setText(LangManager.getString(R.string.player_error_message));
            // The button row and diagnostic text appear only in fullscreen, the same rule
            // onPlayerStateChanged applies.
            if (!standardVideoController.getVideoView().isFullScreen()) {
                buttonsView.setVisibility(GONE);
                extText.setVisibility(GONE);
            } else {
                extText.setVisibility(VISIBLE);
                buttonsView.setVisibility(VISIBLE);
            }
            // TS errors offer only the exit button; other errors offer retry and preview but hide
            // exit.
            if (tsError) {
                // 隐藏预览按钮和重试按钮
                playPreviewBtn.setVisibility(GONE);
                statusBtn.setVisibility(GONE);
                // 显示退出按钮，
                bildimBtn.setVisibility(VISIBLE);
            } else {
                playPreviewBtn.setVisibility(VISIBLE);
                statusBtn.setVisibility(VISIBLE);
                bildimBtn.setVisibility(GONE);
            }

            setVisibility(VISIBLE);
        });
        standardVideoController.setOnError(true);
    }

    /**
     * Switches player by clicking the playerType-th child (counted from 1) of player_parent in the
     * select list view, so that view's own click handler makes the change. For example, playerType
     * 2 clicks the child at index 1. It returns false without switching when a view is missing,
     * when there are fewer children than playerType, or when 2 is asked for an H.265 m3u8
     * resource.
     */
    private boolean switchToPlayer(int playerType) {
        if (standardVideoController == null) {
            return false;
        }
        if (playerType == 2 && standardVideoController.isH265M3u8Resource()) {
            return false;
        }
        if (standardVideoController.getVideoView() == null)
            return false;
        if (standardVideoController.getSelectListView() == null) {
            return false;
        }
        ViewGroup contentView = standardVideoController.getSelectListView().findViewById(R.id.player_parent);
        if (contentView == null) {
            return false;
        }
        if (contentView.getChildCount() < playerType) {
            return false;
        }
        View child = contentView.getChildAt(playerType - 1);
        child.requestFocus();
        child.performClick();
        CustomToast.makeText(getContext(), String.format(LangManager.getString(R.string.switch_player_x), playerType), Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs only when this view itself becomes visible, not when an ancestor does. It focuses
        // retry, sets the error flag and rebuilds the diagnostic text.
        if (visibility == VISIBLE && changedView == this) {
            //偿试在底部按钮获得焦点
            if (statusBtn != null) {
                statusBtn.requestFocus();
            }
            if (standardVideoController != null) {
                standardVideoController.setOnError(true);
            }
            //显示时设置错误信息
            extText.setText("");
            NetUtils.getOutNetIP(getContext(), new HttpCallback() {
                @Override
                public void onSuccess(BasePojo bean) {
                    // Only code 1 is parsed. Any exception while building the text is printed, and
                    // the text is left as it was.
                    if (bean.code == 1) {
                        try {
                            JSONObject jsonObject = new JSONObject(bean.data.toString());
                            // 系统版本低于21或设置中开启了http时为true
                            Boolean useHttp = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                                    || SPUtils.getBoolean(getContext(), "app_config", "http", false);
                            String isp = jsonObject.optString("isp", "");
                            String prov = jsonObject.optString("prov", "");
                            String city = jsonObject.optString("city", "");
                            String accuracy = jsonObject.optString("accuracy", "");//准确性
                            String ip = jsonObject.optString("ip", "unknown");
                            StringBuilder extTextStr = new StringBuilder();
                            UserModel userModel = ModelUtils.getInstance().getUser();
                            if (userModel != null) {
                                extTextStr.append("USER_ID: ").append(userModel.id).append("\n");
                            }
                            // CONTENT_ID joins the video id, the index field of the last set data
                            // and the last quality, separated by underscores.
                            extTextStr
                                    .append("USER_ISP: ").append(isp).append("\n")
                                    .append("USER_LOCATION: ").append(prov).append(".").append(city).append(".").append(accuracy).append("\n")
                                    .append("USER_IP: ").append(ip).append("\n\n")
                                    .append("CONTENT_ID: ").append(standardVideoController.getVideoId()).append("_").append(standardVideoController.getLastSetData().optInt("index")).append("_").append(standardVideoController.getLastQuality()).append("\n")
                                    .append("USE_HTTP: ").append(useHttp).append("\t\t")
                                    .append("SDK_INT: ").append(Build.VERSION.SDK_INT).append("\t\t")
                                    .append("TIME: ").append(ModelUtils.getInstance().getTimeStamp());
                            extText.setText(extTextStr.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onComplete() {
                    if (standardVideoController == null) {
                        return;
                    }
                    if (standardVideoController.getVideoView() == null) {
                        return;
                    }
                    // Appends below any text already present. A PlaybackException adds its code
                    // name directly, an IjkMediaException adds "Error (what,extra)", and any other
                    // exception adds its message.
                    Exception exception = standardVideoController.getVideoView().getErrorException();
                    if (exception != null) {
                        StringBuilder sb = new StringBuilder();
                        if (!TextUtils.isEmpty(extText.getText())) {
                            sb.append(extText.getText()).append("\n");
                        }
                        if (exception instanceof PlaybackException) {
                            sb.append(((PlaybackException) exception).getErrorCodeName());
                        } else if (exception instanceof IjkMediaException) {
                            IjkMediaException ijkMediaException = (IjkMediaException) exception;
                            sb.append("\n").append("Error (" + ijkMediaException.getWhat() + "," + ijkMediaException.getExtra() + ")");
                        } else {
                            sb.append("\n").append("Error (" + standardVideoController.getVideoView().getErrorException().getMessage() + ")");
                        }
                        if (!TextUtils.isEmpty(errorFromOne)) {
                            sb.append("\n").append("Error (" + errorFromOne + ")");
                        }
                        extText.setText(sb.toString());
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 防止布局里面都没有焦点的情况
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            View focusedView = findFocus();
            if (focusedView == null) {
                if (statusBtn != null) {
                    statusBtn.requestFocus();
                    return true;
                }
            }
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_SOFT_LEFT:
                    ShakeAnimHelper.play(focusedView, event.getKeyCode());
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the listener and wrapper references; the controller reference stays set.
        super.onDetachedFromWindow();
        needPlayPreviewListener = null;
        onTsErrorListener = null;
        mControlWrapper = null;
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // Case 0 hides the panel and clears the flag, which needs an attached controller.
        // Fullscreen shows the button row and text, and normal mode hides them.
        switch (playerState) {
            case 0:
                setVisibility(GONE);
                standardVideoController.setOnError(false);
                break;
            case VideoView.PLAYER_FULL_SCREEN:
                if (extText != null) {
                    extText.setVisibility(View.VISIBLE);
                }
                if (buttonsView != null) {
                    buttonsView.setVisibility(View.VISIBLE);
                }
                break;
            case VideoView.PLAYER_NORMAL:
                if (extText != null) {
                    extText.setVisibility(View.GONE);
                }
                if (buttonsView != null) {
                    buttonsView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Walks the cause chain and returns true at the first IllegalStateException whose stack trace
     * has a frame from a class whose name contains android.media.MediaCodec.
     */
    private boolean isMediaCodecHevcError(Throwable throwable) {
        Throwable cause = throwable;
        while (cause != null) {
            if (cause instanceof IllegalStateException) {
                StackTraceElement[] stackTrace = cause.getStackTrace();
                if (stackTrace != null) {
                    for (StackTraceElement element : stackTrace) {
                        String className = element.getClassName();
                        if (className.contains("android.media.MediaCodec")) {
                            return true;
                        }
                    }
                }
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Same test as isMediaCodecHevcError; here it chooses between the delayed retry and the
     * immediate one.
     */
    private boolean isMediaCodecError(Throwable throwable) {
        return isMediaCodecHevcError(throwable);
    }

    /**
     * When set, TS errors go to this listener instead of showing the exit-only panel.
     */
    public void setOnTsErrorListener(OnTsErrorListener onTsErrorListener) {
        this.onTsErrorListener = onTsErrorListener;
    }

    public interface OnTsErrorListener {
        void onTsError();
    }
}
