package com.dorvidor.sinzartv.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.util.Log;

import com.dorvidor.sinzartv.constants.Constants;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the voice search: "RECORDER_COMMAND" 1 starts taking 16 kHz mono 16-bit PCM from the
 * microphone into record/out_mic.pcm under getAudioRootDir(), 2 stops and announces the file
 * (RecorderActivity's FINISH_RECORDING broadcast; EXCEPTION_RECORDING when nothing could be
 * recorded). RecorderActivity sends the file to the speech service.
 */
public class RecorderService extends Service {
    private static final String TAG = "RecorderService";
    public static final String EXTRA_COMMAND = "RECORDER_COMMAND";
    public static final int COMMAND_START = 1;
    public static final int COMMAND_STOP = 2;
    private static final String AUDIO_DIR_NAME = "record";
    private static final String FILE_NAME = "out_mic.pcm";
    private static final int SAMPLE_RATE = 16000;
    private static final String ACTION_FINISH = "com.dorvidor.sinzartv.action.FINISH_RECORDING";
    private static final String ACTION_EXCEPTION = "com.dorvidor.sinzartv.action.EXCEPTION_RECORDING";

    private AudioRecord recorder;
    private Thread writer;
    private volatile boolean recording = false;
    private volatile long bytesWritten = 0;

    /** Where the recordings are kept: the app's cache folder. */
    public static File getAudioRootDir() {
        Context context = Constants.mContext;
        return context == null ? new File(System.getProperty("java.io.tmpdir", "/tmp")) : context.getCacheDir();
    }

    public static void createAudioFolder() {
        File dir = new File(getAudioRootDir(), AUDIO_DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int command = intent == null ? 0 : intent.getIntExtra(EXTRA_COMMAND, 0);
        if (command == COMMAND_START) {
            startRecording();
        } else if (command == COMMAND_STOP) {
            stopRecording();
        }
        return START_NOT_STICKY;
    }

    private void startRecording() {
        if (recording) return;
        createAudioFolder();
        final File file = new File(new File(getAudioRootDir(), AUDIO_DIR_NAME), FILE_NAME);
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final int bufferSize = Math.max(minSize, SAMPLE_RATE / 5 * 2);
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            recorder.startRecording();
        } catch (Exception e) {
            Log.e(TAG, "microphone: " + e.getMessage());
            releaseRecorder();
            sendBroadcast(new Intent(ACTION_EXCEPTION).setPackage(getPackageName()));
            return;
        }
        recording = true;
        bytesWritten = 0;
        final AudioRecord rec = recorder;
        writer = new Thread(() -> {
            short[] buffer = new short[bufferSize / 2];
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
                while (recording) {
                    int n = rec.read(buffer, 0, buffer.length);
                    if (n < 0) break;
                    for (int i = 0; i < n; i++) {
                        // little-endian 16-bit samples
                        out.write(buffer[i] & 0xff);
                        out.write((buffer[i] >> 8) & 0xff);
                    }
                    if (n > 0) bytesWritten += n * 2L;
                }
            } catch (IOException e) {
                Log.e(TAG, "write " + file + ": " + e.getMessage());
            }
        }, "voice-recorder");
        writer.start();
    }

    private void stopRecording() {
        if (!recording) return;
        recording = false;
        try {
            if (writer != null) writer.join(1000);
        } catch (InterruptedException ignored) {
        }
        writer = null;
        releaseRecorder();
        Intent done = new Intent(bytesWritten > 0 ? ACTION_FINISH : ACTION_EXCEPTION);
        sendBroadcast(done.setPackage(getPackageName()));
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception ignored) {
            }
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onDestroy() {
        recording = false;
        releaseRecorder();
        super.onDestroy();
    }
}
