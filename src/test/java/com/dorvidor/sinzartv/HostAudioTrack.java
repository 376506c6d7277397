package com.dorvidor.sinzartv;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The host's sound output plays at its sample rate on the host's clock, as a device's does:
 * Robolectric's ShadowAudioTrack counts every written frame as played at once, so ExoPlayer would
 * run through a whole film in a moment.
 */
@Implements(AudioTrack.class)
public class HostAudioTrack extends ShadowAudioTrack {
    @RealObject
    private AudioTrack track;
    private long played;
    private long playingSince = -1;

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        return (int) (played + (playingSince < 0 ? 0 : (SystemClock.uptimeMillis() - playingSince) * track.getSampleRate() / 1000));
    }

    @Implementation
    @Override
    protected void play() {
        super.play();
        if (playingSince < 0) playingSince = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void native_pause() {
        played = getPlaybackHeadPosition();
        playingSince = -1;
    }

    @Implementation
    @Override
    protected void flush() {
        super.flush();
        played = 0;
        if (playingSince >= 0) playingSince = SystemClock.uptimeMillis();
    }
}
