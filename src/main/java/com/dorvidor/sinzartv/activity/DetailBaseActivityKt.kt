/*
 * Base detail activity that caches ad media under filesDir/Ad and stops pending downloads on
 * teardown. downloadAd names each file by the MD5 of its source plus the source's extension. If
 * all are present it returns; otherwise it empties the folder and launches one IO coroutine per
 * model to fetch the files. Each started request is stored in downloadCallback under adLock, and
 * onDestroy takes the same lock to cancel the scope and those requests.
 */
package com.dorvidor.sinzartv.activity

import android.os.Build
import com.alibaba.pdns.DNSResolver
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.utils.CleanDataUtils
import com.dorvidor.sinzartv.utils.FileUtils
import com.dorvidor.sinzartv.utils.MyLogger
import com.dorvidor.sinzartv.widget.MD5
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.Request
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x
import xyz.doikki.videocontroller.component.model.AdModel
import java.io.File

open class DetailBaseActivityKt : BaseOptActivity(), BaseActivity.OnRefreshUserInfoListener {
    @JvmField
    var currSetData: JSONObject = JSONObject()
    open override fun onRefreshUserInfo() {
    }

    /**
     * Cancelable handles of started ad requests; null until the first request starts and set back
     * to null in onDestroy.
     */
    var downloadCallback: MutableList<Callback.Cancelable>? = null
    /**
     * SupervisorJob keeps one failed download coroutine from cancelling its siblings; only
     * onDestroy cancels this scope.
     */
    private val adScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val adLock = Any()
    protected fun downloadAd(adModels: List<AdModel>?) {
        val adFile: File = File(filesDir.path, "Ad")
        if (!adFile.exists()) {
            adFile.mkdirs()
        }
        //判断是否有广告，如有执行下载
        var hasNotCacheAd: Boolean = adModels == null || adModels.isEmpty()
        val models: List<AdModel> = adModels ?: emptyList()
        for (next in models) {
            //判断缓存是否存在
            val adKey: String = MD5.md5(next.src)
            val file: File = File(
                adFile.getPath()
                        + "/" + adKey + "." + FileUtils.getFileExtension(next.src)
            )
            if (!file.exists()) {
                hasNotCacheAd = true
            }
        }
        if (!hasNotCacheAd) {
            return
        }
        //清除之前数据
        val files: Array<File>? = adFile.listFiles()
        if (files != null) {
            for (file in files) {
                CleanDataUtils.deleteDir(file)
            }
        }
        //开始下载
        for (model in models) {
            adScope.launch {
                val adKey: String = MD5.md5(model.src)
                val file: File = File(
                    adFile.getPath()
                            + "/" + adKey + "." + FileUtils.getFileExtension(model.src)
                )
                if (file.exists()) {
                    return@launch
                }
                var url: String = model.src
                // A src without "http" is joined to the TV base URL: "ad/a.mp4" gets a slash added
                // before it, while "/ad/a.mp4" is appended as is.
                if (!url.contains("http")) {
                    url = (Constants.getBaseTvUrl(this@DetailBaseActivityKt)
                            + (if (url.get(0) == '/') "" else "/") + url)
                }
                // Below API 21 every "https" in the URL is replaced by "http".
                if (Build.VERSION.SDK_INT < 21) {
                    url = url.replace("https", "http")
                }
                val params: RequestParams = RequestParams()
                if (Constants.USE_IP) {
                    try {
                        val request: Request = Request.Builder()
                            .url(url)
                            .build()
                        val host: String = request.url().host()
                        val ipv4s: Array<String?>? =
                            DNSResolver.getInstance().getIpv4ByHostFromCache(host, true)
                        if (ipv4s != null && ipv4s.size > 0) {
                            val query: String? = request.url().encodedQuery()
                            url =
                                ("http://"
                                        + (if (ipv4s.size > 1) ipv4s.get(1) else ipv4s.get(0))
                                        + (if (request.url().port() != HttpUrl.defaultPort(request.url().scheme())) ":" + request.url().port() else "")
                                        + request.url().encodedPath())
                            params.addHeader("Host", host)
                            if (query != null) {
                                url = "$url?$query"
                            }
                        }
                    } catch (ignore: Throwable) {
                    }
                }
                params.setUri(url)
                params.setSaveFilePath(file.path)
                MyLogger.printStr("AD 开始下载---" + url + "\n" + file.getPath())
                // The list is created lazily and appended to from several IO coroutines at once,
                // under the lock; once onDestroy has cancelled the scope no download starts.
                synchronized(adLock) {
                    // isActive is this coroutine's job state, and it turns false once adScope is
                    // cancelled.
                    if (!isActive) {
                        return@launch
                    }
                    if (downloadCallback == null) {
                        downloadCallback = ArrayList()
                    }
                    // get returns a Cancelable at once, and the download runs in the background;
                    // the callbacks only log.
                    downloadCallback!!.add(x.http().get(params, object : Callback.CommonCallback<File> {
                        override fun onSuccess(file: File) {
                            MyLogger.printStr("AD 下载成功：" + file.getPath())
                        }

                        override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                            MyLogger.printStr("AD 下载失败：" + ex?.message)
                        }

                        override fun onCancelled(cex: Callback.CancelledException?) {
                        }

                        override fun onFinished() {
                        }
                    }))
                }
            }
        }
    }

    override fun onDestroy() {
        // Because this holds adLock, each coroutine either has already registered its request,
        // which is cancelled here, or later finds isActive false and starts none.
        synchronized(adLock) {
            adScope.cancel()
            val callbacks: List<Callback.Cancelable> = downloadCallback ?: emptyList()
            for (c in callbacks) {
                c.cancel()
            }
            downloadCallback?.clear()
            downloadCallback = null
        }
        frescoUtils = null
        super.onDestroy()
    }
}
