package xyz.doikki.videoplayer.player;

import android.content.res.AssetFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.Map;

/**
 * The playback core behind a video view: each engine (Android MediaPlayer, ExoPlayer, Ali, Ijk)
 * adapts itself to these calls and reports back through {@link PlayerEventListener}.
 * <p>
 * The fork adds {@link #setVideoSurfaceView} and {@link #setScaleType(int, View)} with bodies that
 * do nothing, so the engines that don't need them (the served Android and Exo players) still link.
 */
public abstract class AbstractPlayer {

    /** The first video frame is drawn (or, for audio, playback started). */
    public static final int MEDIA_INFO_RENDERING_START = 3;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    /** extra carries the rotation in degrees. */
    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;

    protected PlayerEventListener mPlayerEventListener;

    public abstract void initPlayer();

    public abstract void setDataSource(String path, Map<String, String> headers);

    public abstract void setDataSource(AssetFileDescriptor fd);

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void prepareAsync();

    public abstract void reset();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getBufferedPercentage();

    public abstract void setSurface(Surface surface);

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void setLooping(boolean isLooping);

    public abstract void setOptions();

    public abstract void setSpeed(float speed);

    public abstract float getSpeed();

    public abstract long getTcpSpeed();

    /**
     * The SurfaceView the engine draws on, for engines that render into the view itself rather
     * than into the holder given by {@link #setDisplay}. Engines that only need the holder ignore it.
     */
    public void setVideoSurfaceView(SurfaceView videoSurfaceView) {
    }

    /**
     * Lets an engine that scales the picture itself apply a screen scale type
     * (BaseVideoView.SCREEN_SCALE_*).
     *
     * @return true when the engine applied it; false leaves the scaling to the render view
     */
    public boolean setScaleType(int scaleType, View view) {
        return false;
    }

    public void setPlayerEventListener(PlayerEventListener playerEventListener) {
        this.mPlayerEventListener = playerEventListener;
    }

    /**
     * What an engine reports to its view.
     */
    public interface PlayerEventListener {

        /**
         * Playback failed; e is the engine's error (PlaybackException, IjkMediaException, ...), or
         * null when the engine gives none.
         */
        void onError(Exception e);

        /** An engine that has no error object to give. */
        default void onError() {
            onError(null);
        }

        void onCompletion();

        void onInfo(int what, int extra);

        void onPrepared();

        void onVideoSizeChanged(int width, int height);
    }
}
