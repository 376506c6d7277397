package com.dorvidor.sinzartv.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * The widget library's IOUtil (getAvailableMemorySizeMB) plus closing streams without a checked
 * exception.
 */
public class IOUtil extends com.dorvidor.widget.utils.IOUtil {

    /**
     * Closes the stream or channel, ignoring null and any failure to close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
