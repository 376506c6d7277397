package xyz.doikki.videoplayer.controller;

import android.view.View;
import android.view.animation.Animation;

/**
 * A part of a video controller (control bar, loading view, error view, subtitle view, ...): the
 * controller hands it the player and its controller, and tells it every state change.
 */
public interface IControlComponent {

    /** The player (through its wrapper) and the controller the component belongs to. */
    void attach(ControlWrapper controlWrapper, BaseVideoController videoController);

    View getView();

    /** The controller's shown state changed; anim is the animation to show or hide with, or null. */
    void onVisibilityChanged(boolean isVisible, Animation anim);

    /** A play state (BaseVideoView.STATE_*, and the controllers' own values). */
    void onPlayStateChanged(int playState);

    /** A player state (BaseVideoView.PLAYER_*). */
    void onPlayerStateChanged(int playerState);

    /** Duration and position in ms, about once a second while the controller's progress runs. */
    void setProgress(long duration, long position);

    void onLockStateChanged(boolean isLocked);

    /** A seek by v ended; fromKey: it was made with the remote's keys rather than by dragging. */
    void onStopTrackingTouch(View v, boolean fromKey);

    /** The controller's data about what plays was (re)set. */
    default void onInfoInit() {
    }
}
