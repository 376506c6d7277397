/*
 * Downloads the URL given as the first execute argument into a file on a background thread,
 * reading in 1 MB chunks, and reports progress to a DownloadListener on the main thread.
 * doInBackground returns the URL on success, null on a non-200 response or an I/O error, and an
 * empty string after cancelDownload. onPostExecute maps these to downloadCompleted(true),
 * downloadCompleted(false) and downloadCancel.
 */
package com.dorvidor.sinzartv.downloader;

import android.os.AsyncTask;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader extends AsyncTask<String, String, String> {

    private DownloadListener downloadListener;
    private final File path;
    /**
     * Written by cancelDownload from another thread and read by the download loop, hence volatile.
     */
    private volatile boolean isCancel = false;
    /**
     * Last value passed to the listener; repeats are skipped, so several chunks within the same
     * percent give one callback.
     */
    private String lastProgress = "";

    public Downloader(File path, DownloadListener listener) {
        this.downloadListener = listener;
        this.path = path;
    }

    @Override
    protected String doInBackground(String... f_url) {
        int count;
        String url = f_url[0];

        try {
            URL url2 = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) url2.openConnection();

            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setRequestMethod("GET");
            // Asks for an uncompressed body so that the reported content length counts the same
            // bytes the loop counts.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");

            urlConnection.connect();


            // Redirects are followed first, so this checks the final response; any code but 200
            // ends as downloadCompleted(false).
            if (urlConnection.getResponseCode() != 200) {
                return null;
            }

            // download the file
            InputStream input = null;
            FileOutputStream output = null;
            try {
            input = urlConnection.getInputStream();
            // Creates missing parent directories; an existing file at path is overwritten.
            path.getParentFile().mkdirs();
            output = new FileOutputStream(
                    new File(path.getParent(), path.getName()));

            byte data[] = new byte[1024 * 1024];
            long total = 0;

            while ((count = input.read(data)) > 0) {
                // Cancellation is checked once per chunk read. Returning "" signals a cancel, and
                // the partial file is deleted.
                if (isCancel) {
                    new File(path.getParent(), path.getName()).delete();
                    return "";
                }

                total += count;

                String show_progress;
                int progress = urlConnection.getContentLength();
                // Without a content length the running byte count is published instead of a
                // percentage.
                if (progress <= 0) {
                    show_progress = "" + total;
                } else {
                    // Example: 3 MB read of a 12 MB body gives 3 * 100 / 12 = 25; multiplying
                    // first keeps integer precision, and long arithmetic avoids overflow.
                    show_progress = "" + (total * 100 / progress);
                }
                publishProgress(show_progress);
                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            input.close();
            output.flush();

            // closing streams
            output.close();
            } finally {
                // Runs on every exit path, including the cancel return, so both streams are closed
                // and the connection released.
                closeQuietly(input);
                closeQuietly(output);
                urlConnection.disconnect();
            }

        } catch (IOException e) {
            // Any I/O failure, including a malformed URL, is reported as a failed download.
            return null;
        }

        return url;

    }

    @Override
    protected void onProgressUpdate(String... showZaliq) {

        // Runs on the main thread for each published value; values equal to the last one are
        // dropped before parsing.
        if (downloadListener == null) {
            return;
        }

        if (lastProgress.equals(showZaliq[0])) {
            return;
        }
        this.lastProgress = showZaliq[0];
        int f = Integer.parseInt(lastProgress);
        downloadListener.onProgressUpdate(f);
    }

    @Override
    protected void onPostExecute(String result) {
        // A null listener suppresses the result; setDownloadListener may replace it before this
        // runs.
        if (null == downloadListener) {
            return;
        }

        if (result == null) {

            downloadListener.downloadCompleted(false);

        } else if (result.equals("")) {

            downloadListener.downloadCancel();

        } else {

            downloadListener.downloadCompleted(true);


        }
    }

    public void cancelDownload() {
        // Takes effect at the next chunk read; if the stream has already ended, the download still
        // completes as a success.
        isCancel = true;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }


    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }


    public interface DownloadListener {
        void onProgressUpdate(int show);

        void downloadCompleted(boolean done);

        void downloadCancel();
    }
}
