package com.dorvidor.sinzartv.edu.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.dorvidor.bean.AppConfig
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.CustomToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Base of the education screens: the data version of the downloaded education data, the folder
 * it is kept in, image loading through the storage mirror, and short messages.
 */
open class EduBaseActivityKt : EduBaseActivity() {

    /** The folder of the education data of the current data version (null when unavailable). */
    fun getExternalStorageDirectoryPath(context: Context): String? =
        context.getExternalStorageDirectoryPath()

    /** The data version stored by processEduVersionData (0 while none is stored). */
    fun getDataVersion(context: Context): Int = context.getDataVersion()

    /**
     * Compares the local education data version with the app config's EDU_DATA_VERSION: with no
     * local version yet the hidden data folder is cleared, with a lower one the old version's
     * folder is deleted; then the remote version is stored as the local one.
     */
    fun processEduVersionData(appConfig: AppConfig?) {
        if (appConfig == null) return
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) return
        val localVersion = SPUtils.getInt(this, "app_config", "edu_data_version", 0)
        val remoteVersion = appConfig.EDU_DATA_VERSION
        if (localVersion == 0) {
            CoroutineScope(Dispatchers.IO).launch(block = EduCatListFragmentProcessEduVersionDataClosure(applicationContext))
        }
        if (localVersion != 0 && localVersion < remoteVersion) {
            CoroutineScope(Dispatchers.IO).launch(block = EduCatListFragmentDeleteOldVersionFolderClosure(applicationContext, localVersion))
        }
        SPUtils.saveInt(this, "app_config", "edu_data_version", remoteVersion)
    }

    fun showToast(msg: CharSequence?) {
        if (msg.isNullOrEmpty() || isFinishing || isDestroyed) return
        CustomToast.makeText(this, msg.toString(), Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Loads [url] into [imageView]. Pictures of the education source host are loaded from the
         * storage mirror (storage url + "/min/smartedu" + path, query kept).
         */
        @JvmStatic
        fun myGlide(context: Context, url: String?, imageView: ImageView) {
            if (url.isNullOrEmpty()) return
            var src: String = url
            runCatching {
                val uri = Uri.parse(url)
                if ((uri.host ?: "").indexOf(Constants.getEduSrc()) >= 0) {
                    src = Constants.getStorageUrl(context) + "/min/smartedu" + uri.encodedPath
                    if (uri.encodedQuery != null) src += "?" + uri.encodedQuery
                }
            }
            Glide.with(context).load(src).into(imageView)
        }
    }
}

/** Same as [EduBaseActivityKt.myGlide], for the education fragments and adapters. */
fun myGlide(context: Context, url: String?, imageView: ImageView) =
    EduBaseActivityKt.myGlide(context, url, imageView)

/** The folder of the education data of the current data version (null when unavailable). */
fun Context.getExternalStorageDirectoryPath(): String? =
    EduBaseActivity.getExternalStorageDirectoryPath(this, getDataVersion())

/** The education data version last stored from the app config (0 while none is stored). */
fun Context.getDataVersion(): Int = SPUtils.getInt(this, "app_config", "edu_data_version", 0)
