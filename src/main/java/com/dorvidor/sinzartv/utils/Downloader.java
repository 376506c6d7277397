/*
 * Downloads one URL to a file on an AsyncTask background thread and reports to a DownloadListener
 * on the main thread. doInBackground returns the URL on success, null on an HTTP error or I/O
 * failure, and an empty string after a cancel. onPostExecute maps those three results to
 * downloadCompleted(true), downloadCompleted(false) and downloadCancel.
 */
package com.dorvidor.sinzartv.utils;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader extends AsyncTask<String, String, String> {

	public interface DownloadListener {
		/**
		 * 文件下载的进度
		 * @param progress 下载进度（无总长度时为已下载字节数）
		 */
		void onProgressUpdate(int progress);

		/**
		 * 取消下载
		 */
		void downloadCancel();

		/**
		 * 下载结束
		 * @param completed 是否下载成功
		 */
		void downloadCompleted(boolean completed);
	}
	private final File path;

	/**
	 * Marked volatile because cancelDownload sets it from another thread while the background loop
	 * reads it. It is checked only after each read returns.
	 */
	private volatile boolean isCancel = false;
	/**
	 * The last published progress string, used to drop repeated values.
	 */
	private String lastProgress = "";
	private DownloadListener downloadListener;

	public Downloader(File path, DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
		this.path = path;
	}

	@Override
	protected String doInBackground(String... args) {
		String fileUrl = args[0];
		String url="";
		MyLogger.printStr("START : "+fileUrl);
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			url = fileUrl;
			URL _url = new URL(url);
			HttpURLConnection connection = (HttpURLConnection)_url.openConnection();
			connection.setInstanceFollowRedirects(true);//支持重定向
			connection.setRequestMethod("GET");
			// Asking for an uncompressed body makes getContentLength match the bytes read, which
			// the percentage below relies on.
			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.connect();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}

			int totalLinks = connection.getContentLength();

			inputStream = connection.getInputStream();
			path.getParentFile().mkdirs();
			outputStream = new FileOutputStream(new File(path.getParent(), path.getName()));

			byte[] buffer = new byte[1024 * 1024];
			int byteCount = -1;
			long total = 0;
			while ((byteCount = inputStream.read(buffer)) > 0) {
				if (this.isCancel) {
					// A cancel deletes the partial file and returns "", which onPostExecute turns
					// into downloadCancel.
					new File(path.getParent(), path.getName()).delete();
					return "";
				}
				connection.getContentLength();
				total += byteCount;

				// Publishes a percentage when the length is known, otherwise the byte count so
				// far. For a 2,000,000-byte file, after 1,048,576 bytes are read it publishes 52.
				publishProgress("" + (totalLinks <=0 ? total: (total * 100 / totalLinks)));
 				outputStream.write(buffer, 0, byteCount);
			}
		} catch (IOException e) {
			try {
				new File(path.getParent(), path.getName()).delete();
			} catch (Exception e1) {}
			return null;
		} finally {
			try {
				if (inputStream != null) inputStream.close();
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
				}
			} catch (Exception e) {}
		}
		return url;
	}

	@Override
	protected void onProgressUpdate(String... args) {
		if (null == downloadListener) return;

		if(lastProgress.equals(args[0])) return;
		lastProgress = args[0];
		this.downloadListener.onProgressUpdate(Integer.parseInt(lastProgress));
	}

	@Override
	protected void onPostExecute(String url) {
		if (null == downloadListener) return;

		if (url == null) this.downloadListener.downloadCompleted(false);
		else if(url.equals("")) this.downloadListener.downloadCancel();
		else this.downloadListener.downloadCompleted(true);
	}

	/**
	 * 下载取消
	 */
	public void cancelDownload() {
		isCancel = true;
	}

	/**
	 * 监听下载
	 */
	public void setDownloadListener(DownloadListener downloadListener){
		// Lets a new listener receive the callbacks of a task that is already running.
		this.downloadListener = downloadListener;
	}
}
