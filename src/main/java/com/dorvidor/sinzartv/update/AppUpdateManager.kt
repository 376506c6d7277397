/*
 * Checks the server for a newer build, has BackgroundDownloadManager download the APK and reports
 * the outcome to one UpdateCallback. Server checks, cached data and user requests share a gate:
 * the remote versioncode must exceed 3130, and depending on the path and forceUpdate a prompt is
 * held back during a cooldown or for a skipped version. A prompt needs the ready APK from
 * readyBundle. Until then the download runs and readyListener delivers the prompt later, so
 * setCallback with a non-null callback must come before checks and release must follow.
 */
package com.dorvidor.sinzartv.update

import android.content.Context
import android.widget.Toast
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.CustomToast
import java.io.File
import org.json.JSONObject

class AppUpdateManager(private val context: Context) {

    private var callback: UpdateCallback? = null

    /**
     * onNoUpdate, onCheckFailed and onUpdateDownloading come only from user-started checks;
     * onUpdateReady and onOtaUpdateFound can also come from passive ones.
     */
    interface UpdateCallback {
        fun onUpdateReady(apkFile: File, data: JSONObject)
        fun onUpdateDownloading(data: JSONObject)
        fun onNoUpdate()
        fun onOtaUpdateFound(data: JSONObject)
        fun onCheckFailed(error: Throwable)
    }

    /**
     * Fires on the main thread when a download finishes, possibly long after the check, so the
     * gates are applied again. forceUpdate bypasses the cooldown here but not the skipped-version
     * test, and a dropped event is not repeated.
     */
    private val readyListener = object : BackgroundDownloadManager.ReadyListener {
        override fun onApkReady(apkFile: File, data: JSONObject) {
            val remoteVersion = data.optInt("versioncode")
            if (remoteVersion <= 3130) return
            if (!LangManager.getInstance().isLoadSkinSuccess) return
            if (!data.optBoolean("forceUpdate") && UpdateCacheManager.isInCooldown(context, remoteVersion)) return
            if (UpdateCacheManager.isVersionSkipped(context, remoteVersion)) return
            callback?.onUpdateReady(apkFile, data)
        }
    }

    /**
     * A null callback unregisters readyListener; registration uses a set, so repeated calls keep
     * one entry.
     */
    fun setCallback(callback: UpdateCallback?) {
        this.callback = callback
        if (callback != null) {
            BackgroundDownloadManager.addReadyListener(readyListener)
        } else {
            BackgroundDownloadManager.removeReadyListener(readyListener)
        }
    }

    /**
     * [byUser] 用户主动检查：无更新/失败时回调 onNoUpdate/onCheckFailed，下载未就绪时回调 onUpdateDownloading。
     * 被动检查：有新版本时后台下载，就绪后经 onUpdateReady 回调；冷却期或已跳过的版本不回调。
     */
    @JvmOverloads
    fun checkUpdate(lang: String, byUser: Boolean, reqFinishCallback: (() -> Unit) = {}) {
        // Passive checks stay silent on failure or no update and only start the download.
        if (!shouldCheck()) return

        val channel = "eotor"
        val appId = resolveAppId(channel)
        val url = Constants.getBaseResUrl(context) + "/v2/api/AppStore/checkAppUpdate?" +
                "lang=" + lang +
                "&app_id=" + appId +
                "&version_code=" + 3130 +
                "&channel=" + channel +
                "&byuser=" + byUser

        RetrofitHelper.getInstance(context).getRequest(url, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                handleCheckResult(jsnData, byUser)
            }

            override fun onError(e: Throwable) {
                if (byUser) callback?.onCheckFailed(e)
            }

            // Records the check time before telling the caller the request finished.
            override fun onComplete() {
                saveCheckTime()
                reqFinishCallback()
            }
        })
    }

    /**
     * OTA 系统升级检查，仅 tvbox channel 执行
     */
    fun checkOtaUpdate(byUser: Boolean) {
        if (!"eotor".equals("tvbox", ignoreCase = true)) return
        val url = Constants.getBaseUrl(context) + "/tvapi/BoxSystemController/check"
        RetrofitHelper.getInstance(context).getRequest(url, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                handleOtaResult(jsnData, byUser)
            }

            override fun onError(e: Throwable) {
                if (byUser) callback?.onCheckFailed(e)
            }

            override fun onComplete() {}
        })
    }

    fun onUserDismissUpdate(versionCode: Int) {
        UpdateCacheManager.recordDismiss(context, versionCode)
    }

    /**
     * Replays data cached by UpdateCacheManager without a network request. Example: cached
     * versioncode 3200, not forced, no cooldown or skip, APK not ready: the download starts or
     * continues and nothing is shown until readyListener fires.
     */
    fun tryShowFromCache() {
        val cachedData = UpdateCacheManager.getCachedUpdateData(context) ?: return
        val remoteVersion = cachedData.optInt("versioncode")
        if (remoteVersion <= 3130) return

        val isForce = cachedData.optBoolean("forceUpdate")
        if (!isForce && UpdateCacheManager.isInCooldown(context, remoteVersion)) return
        if (!isForce && UpdateCacheManager.isVersionSkipped(context, remoteVersion)) return

        BackgroundDownloadManager.ensureDownload(context, cachedData)
        val bundle = BackgroundDownloadManager.readyBundle()
        if (bundle != null && bundle.second.optInt("versioncode") == remoteVersion) {
            callback?.onUpdateReady(bundle.first, bundle.second)
        }
    }

    /**
     * 用户主动点击升级：下载就绪时回调 onUpdateReady。
     * - [userData] 非 null：使用该数据（Toast 提示）
     * - [fromSse]=true 且 [userData] 为 null：不处理
     * - 其它 [userData] 为 null：读取版本缓存
     */
    fun showUpdateByUser(userData: JSONObject? = null, fromSse: Boolean = false) {
        // Unlike the passive paths, no cooldown or skipped-version test applies here.
        if (userData == null && fromSse) return
        val cachedData = userData ?: UpdateCacheManager.getCachedUpdateData(context) ?: return
        // optInt yields the fallback 0 when versioncode is missing or not numeric, so such data is
        // ignored without a toast.
        val remoteVersion = cachedData.optInt("versioncode", 0)
        if (remoteVersion == 0) return

        if (remoteVersion <= 3130) {
            if (userData != null) {
                CustomToast.makeText(context, LangManager.getString(R.string.no_update), Toast.LENGTH_LONG).show()
            }
            return
        }

        BackgroundDownloadManager.ensureDownload(context, cachedData)
        val bundle = BackgroundDownloadManager.readyBundle()
        if (bundle != null && bundle.second.optInt("versioncode") == remoteVersion) {
            callback?.onUpdateReady(bundle.first, bundle.second)
        } else if (userData != null) {
            CustomToast.makeText(context, LangManager.getString(R.string.start_download), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Needed because the process-wide manager would otherwise keep readyListener, and through it
     * this instance and its context.
     */
    fun release() {
        BackgroundDownloadManager.removeReadyListener(readyListener)
        callback = null
    }

    /**
     * Allows the check when HUANSHI_ONLINE is set or the channel is not "huanshi"; otherwise only
     * for the matching package name.
     */
    private fun shouldCheck(): Boolean {
        val config = AppConfigUtils.getInstance(context).getConfig()
        if (config.HUANSHI_ONLINE || !"eotor".equals("huanshi", ignoreCase = true)) return true
        return context.packageName.equals("com.dorvidor.sinzar.player", ignoreCase = true)
    }

    /**
     * Case-insensitive: "eotor" or "udisk" give 11, "tvbox" 12, anything else 13.
     */
    private fun resolveAppId(channel: String): Int {
        if (channel.equals("eotor", ignoreCase = true) || channel.equals("udisk", ignoreCase = true)) return 11
        return if (channel.equals("tvbox", ignoreCase = true)) 12 else 13
    }

    private fun handleCheckResult(jsnData: BasePojo<*>, byUser: Boolean) {
        try {
            if (jsnData.code != 1 || jsnData.data == null) {
                if (byUser) callback?.onNoUpdate()
                return
            }

            // Parsing the payload's string form can throw; the catch below reports that to user
            // checks only.
            val updateData = JSONObject(jsnData.data.toString())
            val remoteVersion = updateData.optInt("versioncode")
            val isForce = updateData.optBoolean("forceUpdate")

            if (remoteVersion > 3130) {
                // Caching and starting the download come before the cooldown and skip tests, so a
                // held-back prompt still leaves the APK downloading for a later tryShowFromCache
                // or readyListener prompt.
                UpdateCacheManager.saveNewVersion(context, updateData)
                BackgroundDownloadManager.ensureDownload(context, updateData)

                // Only passive, non-forced checks are gated.
                if (!byUser && !isForce) {
                    if (UpdateCacheManager.isInCooldown(context, remoteVersion)) return
                    if (UpdateCacheManager.isVersionSkipped(context, remoteVersion)) return
                }

                val bundle = BackgroundDownloadManager.readyBundle()
                if (bundle != null && bundle.second.optInt("versioncode") == remoteVersion) {
                    callback?.onUpdateReady(bundle.first, bundle.second)
                } else if (byUser) {
                    callback?.onUpdateDownloading(updateData)
                }
            } else {
                // Nothing newer, so the cache is cleared; a passive check then falls through to
                // the OTA check.
                UpdateCacheManager.clearCache(context)
                if (byUser) {
                    callback?.onNoUpdate()
                } else {
                    checkOtaUpdate(false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (byUser) callback?.onCheckFailed(e)
        }
    }

    private fun handleOtaResult(jsnData: BasePojo<*>, byUser: Boolean) {
        try {
            if (jsnData.code != 1 || jsnData.data == null) {
                if (byUser) callback?.onNoUpdate()
                return
            }

            val data = JSONObject(jsnData.data.toString())
            val olStatus = data.optInt("status", 0)
            // status 1 reports an OTA update even for passive checks; any other status, 0 when
            // missing, counts as none.
            if (olStatus == 1) {
                callback?.onOtaUpdateFound(data)
            } else if (byUser) {
                callback?.onNoUpdate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (byUser) callback?.onCheckFailed(e)
        }
    }

    private fun saveCheckTime() {
        SPUtils.saveLong(context, "app_config", "update_check_time", System.currentTimeMillis())
    }
}
