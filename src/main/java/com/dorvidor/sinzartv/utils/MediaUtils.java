package com.dorvidor.sinzartv.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

/**
 * Media facts about the device.
 */
public class MediaUtils {
    private static final String TAG = "MediaUtils";

    /**
     * Logs every decoder the device has with the MIME types it takes, e.g.
     * "decoder OMX.amlogic.hevc.decoder.awesome hw: video/hevc".
     */
    public static void printCodecList() {
        try {
            MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
            for (MediaCodecInfo info : infos) {
                if (info.isEncoder()) continue;
                Log.d(TAG, "decoder " + info.getName() + ": " + String.join(", ", info.getSupportedTypes()));
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "codec list unavailable", e);
        }
    }
}
