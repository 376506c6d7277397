/*
 * Watches system volume-change broadcasts and forwards only those for the music stream to one
 * listener. The listener receives the current music volume, read from AudioManager when the
 * broadcast arrives. The listener can be set or replaced at any time, since it is read per
 * broadcast. registerReceiver does nothing while a receiver exists, and unregisterReceiver drops
 * it so registering again works.
 */
package com.dorvidor.sinzartv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Reports changes of the music volume (the stream videos play on) to one listener, between
 * registerReceiver and unregisterReceiver.
 */
public class VolumeChangeObserver {
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    public interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    private final Context context;
    private final AudioManager audioManager;
    private VolumeChangeListener volumeChangeListener;
    private BroadcastReceiver volumeReceiver;

    public VolumeChangeObserver(Context context) {
        this.context = context;
        // The stored context is used both to register and to unregister, since the receiver must
        // be unregistered from the context it was registered on.
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVolumeChangeListener(VolumeChangeListener listener) {
        this.volumeChangeListener = listener;
    }

    public int getCurrentMusicVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxMusicVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void registerReceiver() {
        if (volumeReceiver != null) return;
        volumeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // A missing stream extra defaults to -1, which matches no stream, so the broadcast
                // is ignored.
                if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                        && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC
                        && volumeChangeListener != null) {
                    volumeChangeListener.onVolumeChanged(getCurrentMusicVolume());
                }
            }
        };
        context.registerReceiver(volumeReceiver, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    public void unregisterReceiver() {
        if (volumeReceiver == null) return;
        // Clearing the field lets a later registerReceiver create and register a new receiver.
        context.unregisterReceiver(volumeReceiver);
        volumeReceiver = null;
    }
}
