// Stand-in for the Aliyun player (com.aliyun.player), which no registry here serves: only the members this app calls.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;

/**
 * The Aliyun engine can't run here, so this player decodes nothing: it takes the calls and
 * answers the listeners in the engine's order. prepare reports the prepared state and
 * onPrepared, then with auto-play starts: the started state and onRenderingStart. While playing,
 * the position follows the clock and is reported each second (CurrentPosition info). The length
 * of the media is unknown (0), so playback never completes. prepare without a source reports an
 * error.
 */
public class AliPlayer implements IPlayer {
    private static final long TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlayerConfig config = new PlayerConfig();
    private UrlSource source;
    private int state = idle;
    private boolean autoPlay;
    private boolean loop;
    private boolean renderingStarted;
    private float speed = 1f;
    private float volume = 1f;
    private boolean hardwareDecoder = true;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private long position;
    private long playStartedAt;

    private OnPreparedListener onPreparedListener;
    private OnRenderingStartListener onRenderingStartListener;
    private OnErrorListener onErrorListener;
    private OnLoadingStatusListener onLoadingStatusListener;
    private OnStateChangedListener onStateChangedListener;
    private OnCompletionListener onCompletionListener;
    private OnInfoListener onInfoListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != started) {
                return;
            }
            if (onInfoListener != null) {
                onInfoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, currentPosition(), ""));
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    AliPlayer(Context context) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        onRenderingStartListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        onLoadingStatusListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void prepare() {
        renderingStarted = false;
        handler.post(() -> {
            if (source == null || TextUtils.isEmpty(source.getUri())) {
                setState(error);
                if (onErrorListener != null) {
                    onErrorListener.onError(new ErrorInfo(ErrorCode.ERROR_SOURCE_EMPTY, "no source to play", ""));
                }
                return;
            }
            setState(prepared);
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
            if (autoPlay) {
                start();
            }
        });
    }

    public void start() {
        if (state != prepared && state != paused) {
            return;
        }
        playStartedAt = SystemClock.uptimeMillis();
        setState(started);
        if (!renderingStarted) {
            renderingStarted = true;
            if (onRenderingStartListener != null) {
                onRenderingStartListener.onRenderingStart();
            }
        }
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (state != started) {
            return;
        }
        position = currentPosition();
        setState(paused);
    }

    public void stop() {
        if (state == started) {
            position = currentPosition();
        }
        handler.removeCallbacks(tick);
        if (state != idle && state != stopped) {
            setState(stopped);
        }
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        source = null;
        position = 0;
        renderingStarted = false;
        setState(idle);
    }

    public void release() {
        reset();
        onPreparedListener = null;
        onRenderingStartListener = null;
        onErrorListener = null;
        onLoadingStatusListener = null;
        onStateChangedListener = null;
        onCompletionListener = null;
        onInfoListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
    }

    public void seekTo(long ms) {
        position = Math.max(0, ms);
        playStartedAt = SystemClock.uptimeMillis();
        handler.post(() -> {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete();
            }
        });
    }

    public long getDuration() {
        return 0;
    }

    public void setSpeed(float speed) {
        position = currentPosition();
        playStartedAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSurface(Surface surface) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void enableHardwareDecoder(boolean enable) {
        hardwareDecoder = enable;
    }

    private long currentPosition() {
        if (state != started) {
            return position;
        }
        return position + (long) ((SystemClock.uptimeMillis() - playStartedAt) * speed);
    }

    private void setState(int newState) {
        state = newState;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }
}
