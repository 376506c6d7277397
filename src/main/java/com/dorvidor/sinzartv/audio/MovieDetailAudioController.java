/*
 * Bridges a video player's state changes to a small OnPlayListener and drives a speaker animation
 * while audio plays. Each state code from the player is logged and then mapped to onLoading,
 * onStart, onPlaying or onStop, while playing starts a timer that restarts the animated drawable
 * every second and stop-like states cancel it. Each constructor sets at most one of the drawable
 * and the listener, so one instance either animates or reports, not both. release() cancels the
 * timer, stops the drawable and releases the VideoView given through setAudioView.
 */
package com.dorvidor.sinzartv.audio;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.dorvidor.sinzartv.utils.MyLogger;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.player.VideoView;

public class MovieDetailAudioController extends BaseVideoController {

    private AnimatedVectorDrawableCompat speakerAnimationDrawable;

    private VideoView audioView;

    private OnPlayListener onPlayListener;

    /**
     * Static and shared by every instance; each instance posts and removes only its own
     * speakerRun.
     */
    private static Handler handler = new Handler();

    /**
     * Restarts the animation every second while a drawable is set; it is stopped by
     * removeCallbacks in states -1, 0, 4 and 5 or release().
     */
    private Runnable speakerRun = new Runnable() {
        @Override
        public void run() {
            if (speakerAnimationDrawable != null) {
                speakerAnimationDrawable.start();
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MovieDetailAudioController(@NonNull Context context) {
        super(context);
    }

    public MovieDetailAudioController(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieDetailAudioController(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // No layout resource id is supplied.
        return 0;
    }

    /**
     * The only way to set the drawable; this instance has no listener, so state changes only drive
     * the animation.
     */
    public MovieDetailAudioController(@NonNull Context context, AnimatedVectorDrawableCompat speakerAnimationDrawable) {
        super(context);
        this.speakerAnimationDrawable = speakerAnimationDrawable;
    }

    /**
     * Sets only the listener; with no drawable, speakerRun does nothing and does not repost, so
     * its chain ends after one run.
     */
    public MovieDetailAudioController(@NonNull Context context, OnPlayListener onPlayListener) {
        super(context);
        this.onPlayListener = onPlayListener;
    }

    public void setAudioView(VideoView audioView) {
        this.audioView = audioView;
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        MyLogger.printStr("state: " + playState);
        MyLogger.printStr("listener: " + onPlayListener);
        // Raw state codes from the player library; 4 only stops the animation, and any other
        // unlisted code falls through with no callback.
        switch (playState) {
            case VideoView.STATE_ERROR:
            case VideoView.STATE_IDLE:
                if (onPlayListener != null) onPlayListener.onStop();
                if (speakerAnimationDrawable != null) speakerAnimationDrawable.stop();
                handler.removeCallbacks(speakerRun);
                break;
            // Preparing and buffering both report onLoading.
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_BUFFERING:
                if (onPlayListener != null) onPlayListener.onLoading();
                break;
            case VideoView.STATE_PREPARED:
                if (onPlayListener != null) onPlayListener.onStart();
                break;
            case VideoView.STATE_PLAYING:
                if (onPlayListener != null) onPlayListener.onPlaying();
                // Removing before posting keeps a repeated playing state from running two chains
                // that would restart the animation twice a second.
                handler.removeCallbacks(speakerRun);
                handler.post(speakerRun);
                break;
            case VideoView.STATE_PAUSED:
                if (speakerAnimationDrawable != null) speakerAnimationDrawable.stop();
                handler.removeCallbacks(speakerRun);
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                if (onPlayListener != null) onPlayListener.onStop();
                if (speakerAnimationDrawable != null) speakerAnimationDrawable.stop();
                handler.removeCallbacks(speakerRun);
                break;
            // Buffering finished reports onPlaying again, so a listener sees onLoading then
            // onPlaying around a stall without the timer being restarted.
            case VideoView.STATE_BUFFERED:
                if (onPlayListener != null) onPlayListener.onPlaying();
                break;
        }
    }

    public void release() {
        // The timer is cancelled before the drawable is stopped so a pending run cannot start it
        // again.
        handler.removeCallbacks(speakerRun);
        if (speakerAnimationDrawable != null) speakerAnimationDrawable.stop();
        if (audioView != null) audioView.release();
    }

    /**
     * Only onStop must be implemented; the other callbacks default to doing nothing.
     */
    public interface OnPlayListener {
        void onStop();

        default void onLoading() {

        }

        default void onStart() {

        }

        default void onPlaying() {

        }
    }
}
