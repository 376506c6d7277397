package com.dorvidor.sinzartv;

import android.media.AudioTrack;
import android.os.SystemClock;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The host's sound output plays at its sample rate on the host's clock, as a device's does:
 * Robolectric's ShadowAudioTrack counts every written frame as played at once, so ExoPlayer would
 * run through a whole film in a moment. Like a device's, it takes only what fits in its buffer
 * beyond the playback head, so sound not yet written can still be paused or sped up (ExoPlayer
 * plays at another speed by writing sound made faster or slower, Sonic, not by the track's
 * PlaybackParams).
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
    protected int native_write_native_bytes(ByteBuffer data, int position, int size, int format, boolean blocking) {
        return super.native_write_native_bytes(data, position, room(size, blocking), format, blocking);
    }

    @Implementation
    @Override
    protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
        return super.native_write_byte(data, offset, room(size, blocking), format, blocking);
    }

    /** What a write takes: a non-blocking one only up to the buffer's end beyond the playback head (super counts the frames written). */
    private int room(int size, boolean blocking) {
        int free = (track.getBufferSizeInFrames() - super.getPlaybackHeadPosition() + getPlaybackHeadPosition()) * track.getFormat().getFrameSizeInBytes();
        return blocking ? size : Math.max(0, Math.min(size, free));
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
