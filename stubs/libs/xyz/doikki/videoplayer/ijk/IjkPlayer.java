// Stand-in for DKPlayer's ijk module (xyz.doikki.videoplayer.ijk), whose ijkplayer engine no registry here serves: only the members this app calls.
package xyz.doikki.videoplayer.ijk;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.Map;

import tv.danmaku.ijk.media.player.exceptions.IjkMediaException;
import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * The ijk engine can't run here, so this player decodes nothing: it takes the calls and answers
 * the listener the way the engine does. prepareAsync reports prepared, starts by itself and
 * reports rendering start; the position then follows the clock while playing. The length of the
 * media is unknown (0), so playback never completes. Without a data source, prepareAsync reports
 * an IjkMediaException.
 */
public class IjkPlayer extends AbstractPlayer {
    /** The engine's general error. */
    private static final int MEDIA_ERROR_IJK_PLAYER = -10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final boolean mediaCodec;
    private boolean hasSource;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private float speed = 1f;
    /** Position at playStartedAt, in ms. */
    private long position;
    private long playStartedAt;

    public IjkPlayer(Context context, boolean mediaCodec) {
        this.mediaCodec = mediaCodec;
    }

    @Override
    public void initPlayer() {
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        hasSource = !TextUtils.isEmpty(path);
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        hasSource = fd != null;
    }

    @Override
    public void prepareAsync() {
        prepared = false;
        handler.post(() -> {
            if (mPlayerEventListener == null) {
                return;
            }
            if (!hasSource) {
                mPlayerEventListener.onError(new IjkMediaException(MEDIA_ERROR_IJK_PLAYER, 0));
                return;
            }
            prepared = true;
            mPlayerEventListener.onPrepared();
            start();
            mPlayerEventListener.onInfo(MEDIA_INFO_RENDERING_START, 0);
        });
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        playStartedAt = SystemClock.uptimeMillis();
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        stop();
        position = 0;
        hasSource = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long time) {
        position = Math.max(0, time);
        playStartedAt = SystemClock.uptimeMillis();
    }

    @Override
    public void release() {
        reset();
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return position + (long) ((SystemClock.uptimeMillis() - playStartedAt) * speed);
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getBufferedPercentage() {
        return 0;
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    public void setVideoSurfaceView(SurfaceView videoSurfaceView) {
    }

    public boolean setScaleType(int scaleType, View view) {
        return false;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setOptions() {
    }

    @Override
    public void setSpeed(float speed) {
        position = getCurrentPosition();
        playStartedAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public long getTcpSpeed() {
        return 0;
    }
}
