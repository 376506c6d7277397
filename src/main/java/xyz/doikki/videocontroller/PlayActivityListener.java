/*
 * Callback for saving or resetting a playback position, chosen by SavePos.
 */
package xyz.doikki.videocontroller;

public interface PlayActivityListener {
    void savePos(SavePos savePos);

    enum SavePos{DURATION,RESET}
}
