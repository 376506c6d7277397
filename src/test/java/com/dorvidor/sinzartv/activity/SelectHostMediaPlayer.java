package com.dorvidor.sinzartv.activity;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's media player with the playback speed a device's MediaPlayer keeps (getPlaybackParams /
 * setPlaybackParams, native on a device, answer null under Robolectric): the player is told a
 * speed and reports it back. Everything else is Robolectric's ShadowMediaPlayer.
 */
@Implements(MediaPlayer.class)
public class SelectHostMediaPlayer extends ShadowMediaPlayer {
    private PlaybackParams params = new PlaybackParams().allowDefaults();

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return params;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams p) {
        params = p;
    }
}
