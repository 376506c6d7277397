package com.dorvidor.sinzartv.edu.ui;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.dorvidor.sinzartv.activity.BaseActivity;

import java.io.File;

/**
 * Base of the education screens (Java side): where the downloaded education data of one data
 * version is kept. Each version has its own folder under the hidden download folder, so an
 * update can drop the old version's folder whole.
 */
public class EduBaseActivity extends BaseActivity {

    /**
     * The folder of the education data of data version {@code version}:
     * {@code <downloads>/.hidden/<version>}. Above Android Q the app's own download folder,
     * before it the public one. Null when that folder can't be had.
     */
    public static String getExternalStorageDirectoryPath(Context context, int version) {
        File downloads;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            downloads = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        } else {
            downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }
        if (downloads == null) return null;
        return downloads.getAbsolutePath() + "/.hidden/" + version;
    }
}
