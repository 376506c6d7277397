/*
 * Downloads a WebVTT file by URL, parses it off the main thread into a list of cues and answers
 * time-based lookups over that list for a video player. loadVtt fetches the text through
 * RetrofitHelper, VttParser.parse builds the cues inside a coroutine on the IO dispatcher, and the
 * result is stored and reported to the listener on the main thread. vttCues, currentVttUrl and
 * isLoading are state shared between the request callback, the coroutine and the lookup methods.
 * The lookups use binary search, so they depend on cues being ordered by startTime and not
 * overlapping. Call release once the manager is no longer needed, because it cancels the coroutine
 * scope.
 */
package xyz.doikki.videocontroller.component.vtt

import android.content.Context
import android.util.Log

import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.utils.SPUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VttPreviewManager(private val context: Context) {

    companion object {
        private const val TAG = "VttPreviewManager"
    }

    /**
     * Receives either the parsed cues together with the lastUpdateTime passed to loadVtt, or a
     * failure message.
     */
    interface OnVttLoadedListener {
        fun onVttLoaded(cues: List<VttCue>, time: String)
        fun onVttLoadFailed(error: String)
    }

    private var vttCues: List<VttCue> = emptyList()
    /**
     * SupervisorJob keeps one failed parse coroutine from cancelling the scope for later loads.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var currentVttUrl: String? = null
    private var isLoading = false

    var onVttLoadedListener: OnVttLoadedListener? = null

    /**
     * Returns without any callback on a null or empty URL, and also while another load is in
     * flight.
     */
    fun loadVtt(vttUrl: String?, lastUpdateTime: String) {
        if (vttUrl.isNullOrEmpty()) {
            Log.d(TAG, "VTT URL is empty")
            return
        }
        // 与当前 URL 相同且缓存有效，直接返回
        if (vttUrl == currentVttUrl && vttCues.isNotEmpty()) {
            onVttLoadedListener?.onVttLoaded(vttCues, lastUpdateTime)
            return
        }
        if (isLoading) return

        isLoading = true
        // Empties the cues before the request starts, so lookups return -1 or null until the new
        // parse lands.
        vttCues = emptyList()
        currentVttUrl = vttUrl

        RetrofitHelper.getInstance(context).anyGetRequest(vttUrl, object : HttpCallback<Any> {
            // Only the raw body passed to onNext is used, so the typed result is ignored.
            override fun onSuccess(pojo: BasePojo<Any>?) {}

            override fun onNext(body: String?) {
                // The flag is cleared before parsing finishes, so a second loadVtt for another URL
                // can start while this parse is still running. A parse whose URL is no longer the
                // current one is discarded.
                isLoading = false
                if (!body.isNullOrEmpty()) {
                    // 在 IO 线程解析，回调切回主线程
                    scope.launch {
                        try {
                            val cues = VttParser.parse(body, vttUrl)
                            withContext(Dispatchers.Main) {
                                // Also drops the result if clear or release reset currentVttUrl
                                // while the parse was running.
                                if (vttUrl != currentVttUrl) return@withContext
                                vttCues = cues
                                Log.d(TAG, "VTT loaded, ${cues.size} cues")
                                onVttLoadedListener?.onVttLoaded(cues, lastUpdateTime)
                            }
                        } catch (e: Exception) {
                            withContext(Dispatchers.Main) {
                                Log.e(TAG, "Parse VTT failed", e)
                                onVttLoadedListener?.onVttLoadFailed(e.message ?: "Parse failed")
                            }
                        }
                    }
                } else {
                    onVttLoadedListener?.onVttLoadFailed("VTT content is empty")
                }
            }

            override fun onError(e: Throwable?) {
                isLoading = false
                Log.e(TAG, "Load VTT failed", e)
                onVttLoadedListener?.onVttLoadFailed(e?.message ?: "Load failed")
            }
        })
    }

    fun getCueAtTime(timeMs: Long): VttCue? {
        val index = getCueIndexAtTime(timeMs)
        return if (index >= 0) vttCues[index] else null
    }

    /**
     * Each cue covers the half-open range [startTime, endTime). With cues [0,1000) and
     * [1000,2000), a time of 1000 moves low past cue 0 and returns 1, and a time inside a gap
     * between cues returns -1.
     */
    fun getCueIndexAtTime(timeMs: Long): Int {
        if (vttCues.isEmpty()) return -1
        // 二分查找：找到 startTime <= timeMs 且 endTime > timeMs 的段
        var low = 0
        var high = vttCues.size - 1
        while (low <= high) {
            val mid = (low + high) ushr 1
            val cue = vttCues[mid]
            when {
                timeMs < cue.startTime -> high = mid - 1
                timeMs >= cue.endTime -> low = mid + 1
                else -> return mid
            }
        }
        return -1
    }

    fun getNextCueStartTime(currentTimeMs: Long): Long {
        return getNextNthCueStartTime(currentTimeMs, 1)
    }

    /**
     * Moves n cues forward from the last cue starting at or before the given time. Example: index
     * 2, n 3 and 4 cues gives target 5, so the result is -1. A time before the first cue returns
     * the first cue's start.
     */
    fun getNextNthCueStartTime(currentTimeMs: Long, n: Int): Long {
        if (vttCues.isEmpty() || n <= 0) return -1
        val index = findCueIndexAtOrBefore(currentTimeMs)
        if (index < 0) {
            return if (vttCues.isNotEmpty()) vttCues[0].startTime else -1
        }
        val targetIdx = index + n
        return if (targetIdx < vttCues.size) {
            vttCues[targetIdx].startTime
        } else {
            -1
        }
    }

    fun getPrevCueStartTime(currentTimeMs: Long): Long {
        return getPrevNthCueStartTime(currentTimeMs, 1)
    }

    /**
     * Unlike the forward search, stepping past the beginning is clamped to the first cue's start
     * and does not return -1.
     */
    fun getPrevNthCueStartTime(currentTimeMs: Long, n: Int): Long {
        if (vttCues.isEmpty() || n <= 0) return -1
        val index = findCueIndexAtOrBefore(currentTimeMs)
        if (index < 0) {
            return if (vttCues.isNotEmpty()) vttCues[0].startTime else 0
        }
        val targetIdx = index - n
        return if (targetIdx >= 0) vttCues[targetIdx].startTime else vttCues[0].startTime
    }

    /**
     * 找到最后一个 startTime <= timeMs 的 cue 索引，找不到则返回 -1
     */
    private fun findCueIndexAtOrBefore(timeMs: Long): Int {
        if (vttCues.isEmpty()) return -1
        var low = 0
        var high = vttCues.size - 1
        var idx = -1
        // After each match the search keeps moving right, so idx ends on the last qualifying cue
        // even when several share a startTime.
        while (low <= high) {
            val mid = (low + high) ushr 1
            if (vttCues[mid].startTime <= timeMs) {
                idx = mid
                low = mid + 1
            } else {
                high = mid - 1
            }
        }
        return idx  // 返回最后一个 startTime <= timeMs 的索引，即当前片段
    }

    // 获取当前片段的开始时间（如果有）
    fun getCurrentCueStartTime(currentTimeMs: Long): Long {
        if (vttCues.isEmpty()) return -1

        val currentCueIndex = getCueIndexAtTime(currentTimeMs)
        if (currentCueIndex >= 0) {
            return vttCues[currentCueIndex].startTime
        }

        // When the time falls in a gap, the scan keeps the start of the last cue that began at or
        // before it. It stays -1 when the time is earlier than every cue.
        var result: Long = -1

        for (cue in vttCues) {
            if (cue.startTime > currentTimeMs) {
                break
            }
            result = cue.startTime
        }

        return result
    }

    fun getNearestCueIndex(timeMs: Long): Int {
        if (vttCues.isEmpty()) return -1

        val cueIndexAtTime = getCueIndexAtTime(timeMs)
        if (cueIndexAtTime >= 0) return cueIndexAtTime

        val prevIndex = findCueIndexAtOrBefore(timeMs)

        if (prevIndex < 0) return 0  // 时间早于第一个cue

        if (prevIndex + 1 >= vttCues.size) return prevIndex  // 时间晚于最后一个cue

        val distToPrev = timeMs - vttCues[prevIndex].startTime
        val distToNext = vttCues[prevIndex + 1].startTime - timeMs

        // Example: the previous cue starts at 1000, the next at 3000 and the time is 2500.
        // distToPrev is 1500 and distToNext is 500, so the next cue wins. Equal distances go to
        // the previous cue.
        return if (distToNext < distToPrev) prevIndex + 1 else prevIndex
    }

    fun getCueCount(): Int = vttCues.size

    fun hasVttData(): Boolean = vttCues.isNotEmpty()

    /**
     * Reads the vtt_shown flag from the user_config preferences and defaults to true when it is
     * unset.
     */
    fun canShown(context: Context): Boolean {
        return SPUtils.getBoolean(context, "user_config", "vtt_shown", true)
    }

    /**
     * Resetting isLoading lets a new load start right away. A response still arriving for the old
     * URL is then discarded by the URL check.
     */
    fun clear() {
        vttCues = emptyList()
        currentVttUrl = null
        isLoading = false
    }

    fun release() {
        clear()
        onVttLoadedListener = null
        try {
            // Once the scope is cancelled, later loads can still make requests, but their parse
            // coroutines will not run.
            scope.cancel()
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Returns the stored list itself, which a later load or clear replaces rather than modifies.
     */
    fun getAllCues(): List<VttCue> = vttCues
}
