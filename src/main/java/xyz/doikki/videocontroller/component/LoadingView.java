/*
 * Player overlay that shows the LoadingBarView while the video is preparing or buffering, and
 * hides it on other play states. setVisibility is overridden: showing is skipped while the
 * controller's full-screen loading layer is up, and hiding fades out over 150 ms before the bar's
 * animation stops. The isFirstGone flag keeps the overlay hidden during the first load of an item;
 * after PREPARED, a delayed runnable clears it so that later buffering shows the bar. IDLE sets
 * the flag again. Player-state changes switch the bar between full and 0.65 scale.
 */
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 加载中View
 */
@SuppressWarnings("FieldCanBeLocal")
public class LoadingView extends BaseView implements IControlComponent {

    /**
     * While true, PREPARING and BUFFERING leave the view hidden.
     */
    private volatile boolean isFirstGone = true;

    /**
     * Posted 3 s after PREPARED. It is removed on IDLE and on detach, so a stale one cannot lift
     * suppression for the next item.
     */
    private final Runnable clearFirstGone = () -> isFirstGone = false;

    // 自绘加载条
    private LoadingBarView loadingBar;
    /**
     * Set from the start of a fade-out until its end action runs.
     */
    private boolean isFadingOut;

    public LoadingView(@NonNull Context context) {
        super(context);
        //添加布局
        LayoutInflater.from(getContext()).inflate(R.layout.dorvidor_layout_loading_view, this, true);

        loadingBar = findViewById(R.id.loading_bar);

        //默认不显示LoadingView
        setVisibility(GONE);
        if (isFullScreen()) {
            setNormalScale();
        } else {
            setTinyScale();
        }
        isFadingOut = false;
    }

    /**
     * Lets the caller choose whether the first load is suppressed; the other constructor always
     * suppresses it.
     */
    public LoadingView(@NonNull Context context, boolean isFirstGone) {
        super(context);
        //添加布局
        LayoutInflater.from(getContext()).inflate(R.layout.dorvidor_layout_loading_view, this, true);

        loadingBar = findViewById(R.id.loading_bar);

        //默认不显示LoadingView
        setVisibility(GONE);
        if (isFullScreen()) {
            setNormalScale();
        } else {
            setTinyScale();
        }
        isFadingOut = false;

        this.isFirstGone = isFirstGone;
    }

    /**
     * The bar rebuilds its colours from its own stored VIP flag.
     */
    public void setupColors() {
        if (loadingBar == null) return;
        loadingBar.setupColors();
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper, @NonNull BaseVideoController videoController) {
        super.attach(controlWrapper, videoController);
    }


    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            // Only requests to show are blocked here; hiding always goes through.
            if (standardVideoController != null && standardVideoController.isFullScreenLoadingLayerShown()) {
                return;
            }
        }
        // 从可见变为隐藏时先淡出，淡出过程中不重复触发
        if (visibility != View.VISIBLE && getVisibility() == View.VISIBLE && !isFadingOut) {
            // If hide is called again during the fade, this branch is skipped and the else branch
            // hides the view at once; the end action still runs later.
            isFadingOut = true;
            animate().alpha(0f).setDuration(150)
                    .withEndAction(() -> {
                        isFadingOut = false;
                        // Alpha is restored before the real visibility change, so the next show
                        // starts opaque.
                        setAlpha(1f); // 动画结束后恢复透明度，供下次淡入使用
                        super.setVisibility(visibility);
                        // 淡出结束后停止加载条动画
                        if (loadingBar != null) {
                            loadingBar.stopAnimation();
                        }
                    }).start();
        } else {
            if (visibility == View.VISIBLE) {
                isFadingOut = false;
                // Cancelling the fade in progress keeps its end action from hiding the view after
                // this show.
                animate().cancel();
                setAlpha(1f);
            }
            super.setVisibility(visibility);
            // 根据可见性启动或停止加载条动画
            if (loadingBar != null) {
                if (visibility == View.VISIBLE) {
                    loadingBar.startAnimation();
                } else {
                    loadingBar.stopAnimation();
                }
            }
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            case VideoView.STATE_PREPARING: // 准备中
                if (baseMyVideoController != null) {
                    // Here the check uses baseMyVideoController, while setVisibility checks
                    // standardVideoController.
                    if (baseMyVideoController.isFullScreenLoadingLayerShown()) {
                        return;
                    }
                }
                if (isFirstGone) {
                    return;
                }
                setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PREPARED: // 准备完成
                setVisibility(GONE);
                // Suppression lasts 3 s after the first PREPARED. Buffering inside that window
                // shows nothing; buffering after it shows the bar.
                if (isFirstGone) {
                    if (handler != null) {
                        handler.postDelayed(clearFirstGone, 3000L);
                    }
                }
                break;
            case VideoView.STATE_BUFFERING: // 缓冲中
                if (baseMyVideoController != null) {
                    if (baseMyVideoController.isFullScreenLoadingLayerShown()) {
                        return;
                    }
                }
                if (isFirstGone) {
                    return;
                }
                setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PLAYING: // 播放中
            case VideoView.STATE_PAUSED: // 暂停
            case VideoView.STATE_BUFFERED: // 缓冲结束
                setVisibility(GONE);
                break;
            case VideoView.STATE_IDLE: // 空闲
                //播放下一个使用
                if (handler != null) {
                    handler.removeCallbacks(clearFirstGone);
                }
                // Resetting for the next item makes its first load silent again.
                isFirstGone = true;
                break;
            case VideoView.STATE_ERROR: // 出错
            case VideoView.STATE_PLAYBACK_COMPLETED: // 播放完成
                setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        switch (playerState) {
            case VideoView.PLAYER_FULL_SCREEN: // 全屏
                setNormalScale();
                break;
            case VideoView.PLAYER_NORMAL: // 小窗
                setTinyScale();
                break;
        }
    }

    private void setNormalScale() {
        if (loadingBar != null) {
            loadingBar.setSizeFactor(1.0f);
        }
    }

    private void setTinyScale() {
        if (loadingBar != null) {
            loadingBar.setSizeFactor(0.65f);
        }
    }

    public void showLoadingView() {
        // bringToFront draws the overlay above sibling components added after it.
        LoadingView.this.setVisibility(VISIBLE);
        LoadingView.this.bringToFront();
    }

    @Override
    public void onMyDetachedFromWindow() {
        super.onMyDetachedFromWindow();
        if (handler != null) {
            // Clears every pending message on this handler, including clearFirstGone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
