/*
 * Performs one timed HTTP GET on a daemon thread, and start returns at once. run writes the
 * request line, the status line and each response header to the output, then counts body bytes
 * without keeping them and builds a Result. Any exception along the way becomes a Result with code
 * -1 instead. The connection is disconnected before the Result line is written and the Result is
 * handed to the callback, both on the worker thread.
 */
package netdiag;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * One HTTP GET of a URL: the status, the time to the first byte and the size read. Runs on its
 * own thread; the lines go to the output and the outcome to the callback.
 */
public final class HttpPing implements Runnable {
    /**
     * Used as both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT_MS = 10000;
    /**
     * Body bytes are counted only up to this cap. The check runs before each read, so the count
     * can pass the cap by up to one 4096-byte buffer.
     */
    private static final int MAX_READ = 64 * 1024;

    public interface Callback {
        void complete(Result result);
    }

    public static final class Result {
        /** The HTTP status, or -1 when no answer came. */
        public final int code;
        /**
         * Milliseconds until getResponseCode returned on an answer, or until the exception on a
         * failure.
         */
        public final long duration;
        public final int size;
        /**
         * Null on success; otherwise the exception message, or the text "null" when it had none.
         */
        public final String error;

        Result(int code, long duration, int size, String error) {
            this.code = code;
            this.duration = duration;
            this.size = size;
            this.error = error;
        }

        @Override
        public String toString() {
            if (code < 0) return "http ping failed: " + error;
            return String.format(Locale.ENGLISH, "http status %d, time %d ms, size %d bytes", code, duration, size);
        }
    }

    private final String url;
    private final Output output;
    private final Callback complete;

    private HttpPing(String url, Output output, Callback complete) {
        this.url = url;
        this.output = output;
        this.complete = complete;
    }

    public static HttpPing start(String url, Output output, Callback complete) {
        HttpPing ping = new HttpPing(url, output, complete);
        Thread thread = new Thread(ping, "netdiag-httpping");
        thread.setDaemon(true);
        thread.start();
        return ping;
    }

    @Override
    public void run() {
        Result result;
        HttpURLConnection connection = null;
        long begin = System.nanoTime();
        try {
            write("GET " + url);
            // A URL whose connection is not HTTP fails this cast and ends as a failed Result, like
            // any other exception.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Redirects are not followed, so a 3xx status is reported as it stands.
            connection.setInstanceFollowRedirects(false);
            int code = connection.getResponseCode();
            long firstByte = (System.nanoTime() - begin) / 1_000_000;
            write("HTTP " + code + " " + (connection.getResponseMessage() == null ? "" : connection.getResponseMessage()));
            // Field 0 is the status line; the headers follow from 1.
            for (int i = 1; connection.getHeaderFieldKey(i) != null; i++) {
                write(connection.getHeaderFieldKey(i) + ": " + connection.getHeaderField(i));
            }
            int size = 0;
            // For status 400 and above the body comes from the error stream, which can be null;
            // size then stays 0.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while (size < MAX_READ && (n = stream.read(buffer)) > 0) size += n;
                }
            }
            result = new Result(code, firstByte, size, null);
        } catch (Exception e) {
            write("error: " + e);
            result = new Result(-1, (System.nanoTime() - begin) / 1_000_000, 0, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) connection.disconnect();
        }
        write(result.toString());
        if (complete != null) complete.complete(result);
    }

    private void write(String line) {
        if (output != null) output.write(line);
    }
}
