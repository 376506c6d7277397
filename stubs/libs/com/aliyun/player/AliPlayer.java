// Stand-in for the Aliyun player (com.aliyun.player), which no registry here serves: only the members this app calls.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;

import java.io.IOException;

/**
 * The Aliyun engine can't run here, so this player hands the playing on to the platform's own
 * MediaPlayer, which knows the length of what it plays, and answers the listeners in the engine's
 * order: prepared state and onPrepared, then with auto-play the started state and onRenderingStart.
 * While playing, the position is reported each second (CurrentPosition info); at the end, the
 * completion state and onCompletion. prepare without a source, or a source the MediaPlayer can't
 * play, reports an error.
 */
public class AliPlayer implements IPlayer {
    private static final long TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlayerConfig config = new PlayerConfig();
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private UrlSource source;
    private int state = idle;
    private boolean autoPlay;
    private boolean renderingStarted;
    private float speed = 1f;
    private boolean hardwareDecoder = true;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;

    private OnPreparedListener onPreparedListener;
    private OnRenderingStartListener onRenderingStartListener;
    private OnErrorListener onErrorListener;
    /**
     * Stored but never called in this stub, while the Aliyun player reports loading begin,
     * progress and end around buffering.
     */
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
                onInfoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, mediaPlayer.getCurrentPosition(), ""));
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    AliPlayer(Context context) {
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(prepared);
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
            if (autoPlay) {
                start();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(tick);
            setState(completion);
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            error(ErrorCode.ERROR_UNKNOWN, "MediaPlayer error " + what + ", " + extra);
            return true;
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete();
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (onVideoSizeChangedListener != null) {
                onVideoSizeChangedListener.onVideoSizeChanged(width, height);
            }
        });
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
        if (source == null || TextUtils.isEmpty(source.getUri())) {
            handler.post(() -> error(ErrorCode.ERROR_SOURCE_EMPTY, "no source to play"));
            return;
        }
        try {
            mediaPlayer.setDataSource(source.getUri());
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            handler.post(() -> error(ErrorCode.ERROR_UNKNOWN, String.valueOf(e)));
        }
    }

    public void start() {
        if (state != prepared && state != paused && state != completion) {
            return;
        }
        mediaPlayer.start();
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
        mediaPlayer.pause();
        setState(paused);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        if (state == prepared || state == started || state == paused || state == completion) {
            mediaPlayer.stop();
            setState(stopped);
        }
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.reset();
        source = null;
        renderingStarted = false;
        setState(idle);
    }

    public void release() {
        reset();
        mediaPlayer.release();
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
        if (state == prepared || state == started || state == paused || state == completion) {
            mediaPlayer.seekTo((int) ms);
        }
    }

    public long getDuration() {
        return state == prepared || state == started || state == paused || state == completion ? mediaPlayer.getDuration() : 0;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (state == started) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public float getSpeed() {
        return speed;
    }

    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    public void setLoop(boolean loop) {
        mediaPlayer.setLooping(loop);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    /**
     * Only stored. The Aliyun player scales the picture by this mode, while this stub leaves the
     * surface as the MediaPlayer draws it.
     */
    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    /**
     * Only stored. The MediaPlayer picks its own decoder, unlike the Aliyun player, where this
     * switches between hardware and software decoding.
     */
    public void enableHardwareDecoder(boolean enable) {
        hardwareDecoder = enable;
    }

    private void error(ErrorCode code, String msg) {
        handler.removeCallbacks(tick);
        setState(error);
        if (onErrorListener != null) {
            onErrorListener.onError(new ErrorInfo(code, msg, ""));
        }
    }

    private void setState(int newState) {
        state = newState;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }
}
