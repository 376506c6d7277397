/*
 * Downloads an update APK through Downloader, checks it against an expected MD5 and hands the
 * finished file to an OnUpdateClickListener to install. One shared instance from getInstance sets
 * the static FILE_PATH under the app's files directory. startUpdate either reuses a matching file
 * already there or starts a download into a .tmp file. Downloader then calls onProgressUpdate,
 * downloadCompleted or downloadCancel, which pass the result to the listener and clear mDownloader
 * so a later startUpdate can start a new download.
 */
package com.dorvidor.sinzartv.utils;

import android.content.Context;

import com.dorvidor.sinzartv.constants.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * @description: 下载apk文件
 */

public class ApkUpdateUtils implements Downloader.DownloadListener {

    /**
     * Set by the constructor to the files directory plus /TV-SinzarTV. It is empty until an
     * instance exists, so the paths built below rely on getInstance having run first.
     */
    public static String FILE_PATH = "";

    static ApkUpdateUtils apkUpdateUtils;

    /**
     * Creates the single instance on the first call; later calls ignore their context and return
     * that same object.
     */
    public static ApkUpdateUtils getInstance(Context context) {

        if (apkUpdateUtils == null) {
            apkUpdateUtils = new ApkUpdateUtils(context);
        }
        return apkUpdateUtils;
    }

    public ApkUpdateUtils(Context context) {
        this.context = context;
        FILE_PATH = context.getFilesDir().getAbsolutePath() + "/TV-SinzarTV";
    }

    public boolean isDownload = false;

    private Downloader mDownloader;
    private OnUpdateClickListener listener;
    private File file;
    private Context context;
    private String expectedMd5;

    /**
     * 开始下载更新
     *
     * @param app_path     文件地址
     * @param md5          MD5值
     * @param mListener    下载监听
     */
    public void startUpdate(String app_path, String md5, OnUpdateClickListener mListener) {
        // The listener is replaced even while a download runs, so a new caller takes over its
        // progress and result callbacks.
        listener = mListener;
        // A running download is not restarted: the else branch only re-registers this object on
        // the existing Downloader, and md5 and app_path are ignored.
        if (mDownloader == null) {
            file = new File(FILE_PATH + "/update_" + BuildUtils.getAppVersionCode(context) + ".apk");
            if (file.exists()) {
                //文件已存在，进行MD5值校对
                if (md5.equals(getFileMD5(file))) {
                    //校对结果一致则直接安装
                    if (mListener != null)
                        mListener.install(new File(FILE_PATH + "/update_" + BuildUtils.getAppVersionCode(context) + ".apk"));
                    return;
                } else {
                    //不一致则删除
                    file.delete();
                }
            }
            //先下载到临时文件，完成后再重命名
            file = new File(FILE_PATH + "/update_" + BuildUtils.getAppVersionCode(context) + ".apk.tmp");
            // A leftover .tmp file from an earlier run is removed first. The download goes to this
            // temp name and only becomes update_<code>.apk after its MD5 matches.
            if (file.exists()) file.delete();
            expectedMd5 = md5;
            isDownload = true;

            mDownloader = new Downloader(file, this);

            // 开始下载
            String url = Constants.getUrl(context, app_path);

            MyLogger.printStr("Update.start=" + url);
            mDownloader.execute(url);
        }
        else
            mDownloader.setDownloadListener(this);
    }

    /**
     * 获取文件的MD5值
     */
    public static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The signum of 1 makes the digest read as positive; it is zero-padded to 32 hex
        // characters so a hash starting with 0 keeps its full length.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt).toUpperCase();
    }

    /**
     * 下载进度
     */
    @Override
    public void onProgressUpdate(int progress) {
        if (listener != null)
           listener.progress(progress);
    }

    /**
     * 下载完成，安装apk
     */
    @Override
    public void downloadCompleted(boolean success) {
        isDownload = false;
        if (listener != null)
            if (success) {
                // A null expected MD5 counts as a mismatch, which deletes the temp file and
                // reports fail. On a match the file is renamed and install gets the final path,
                // which a later startUpdate will also accept.
                if (expectedMd5 == null || !expectedMd5.equals(getFileMD5(file))) {
                    file.delete();
                    listener.fail();
                } else if (file.renameTo(new File(FILE_PATH + "/update_" + BuildUtils.getAppVersionCode(context) + ".apk")))
                    listener.install(new File(FILE_PATH + "/update_" + BuildUtils.getAppVersionCode(context) + ".apk"));
            } else
                listener.fail();
        // Resetting this lets the next startUpdate begin a fresh download.
        mDownloader = null;
    }

    /**
     * 取消下载
     */
    @Override
    public void downloadCancel() {
        // Reached from Downloader.onPostExecute once the task has seen its cancel flag and deleted
        // the partial file.
        isDownload = false;
        if(mDownloader!=null)
             mDownloader.cancelDownload();
        if (listener != null)
            listener.cancel();
        mDownloader = null;
    }

    public interface OnUpdateClickListener {
        void install(File file);

        void progress(int progress);

        void fail();

        void cancel();
    }

    public void setDownloadListener(OnUpdateClickListener listener) {
        this.listener = listener;
    }
}
