/*
 * Lists the root views of this process's windows by reading the private mViews field of
 * WindowManagerGlobal through reflection. The singleton and the Field are looked up once and
 * cached. Any Throwable during lookup or read sets reflectionFailed, and from then on every call
 * returns an empty list without retrying. getKeyDispatchTarget and dumpWindows both build on that
 * list, so they also report nothing once reflection has failed.
 */
package com.dorvidor.sinzartv.remotecontrol

import android.view.View
import android.view.ViewGroup

import java.lang.reflect.Field

/**
 * 反射读取 [android.view.WindowManagerGlobal.mViews] 获取當前活躍的 DecorView 列表。
 */
object WindowInspector {

    /** 反射 mViews 的快取物件（一次成功，永久使用）*/
    private var wmgInstance: Any? = null
    /**
     * This field and wmgInstance are assigned together only after every lookup in ensureReflection
     * succeeds, and neither is volatile.
     */
    private var mViewsField: Field? = null

    /** 反射失敗後不再重試（避免每次 dump 都拋例外）*/
    @Volatile private var reflectionFailed = false

    /**
     * 用來識別指示器 overlay 的 DecorView tag。
     */
    const val INDICATOR_TAG = "rc_indicator_overlay"

    // ── 公共 API ──────────────────────────────────────────────────────────

    /**
     * 回傳所有 DecorView 清單。
     * 反射完全失敗時回傳空 List（不拋例外）。
     *
     * 每次呼叫都重新讀 mViews，保證拿到的是最新的 DecorView。
     */
    @Suppress("UNCHECKED_CAST")
    fun getWindowDecorViews(): List<View> {
        // This flag is never cleared, so one failure disables window listing for the rest of the
        // process.
        if (reflectionFailed) return emptyList()
        return try {
            ensureReflection()
            val field = mViewsField ?: return emptyList()
            val wmg = wmgInstance ?: return emptyList()
            // The field is read fresh on each call. A List or an Array is accepted, and any other
            // type gives an empty list without marking failure.
            when (val mViews = field.get(wmg)) {
                is List<*> -> mViews.filterIsInstance<View>()
                is Array<*> -> mViews.filterIsInstance<View>()
                else -> emptyList()
            }
        } catch (t: Throwable) {
            // 記下避免重試
            reflectionFailed = true
            emptyList()
        }
    }

    /**
     * 診斷輸出：描述當前所有 DecorView 的狀態。
     */
    fun dumpWindows(): String {
        val wList = getWindowDecorViews()
        // An empty result also happens when there are simply no windows, so the text does not
        // prove that reflection failed.
        if (wList.isEmpty()) return "NO_WINDOWS(reflection failed?)"
        val sb = StringBuilder("windows=${wList.size} ")
        wList.forEachIndexed { i, w ->
            val focus = try { currentFocus(w) } catch (_: Exception) { "?" }
            sb.append("[$i]${w.javaClass.simpleName}#${Integer.toHexString(System.identityHashCode(w))}")
                .append(" winFocus=${w.hasWindowFocus()} shown=${w.isShown}")
                .append(" ${w.width}x${w.height}")
                .append(" tag=${w.tag}")
                .append(" curFocus=${focus}; ")
        }
        return sb.toString()
    }

    private fun currentFocus(w: View): String {
        // A root view that is not a ViewGroup gives "n/a", and a window with no focused view gives
        // "null".
        val vg = when (w) { is ViewGroup -> w; else -> null } ?: return "n/a"
        val f = vg.findFocus() ?: return "null"
        return "${f.javaClass.simpleName}#${Integer.toHexString(System.identityHashCode(f))}"
    }

    /**
     * 回傳按鍵分發用的 window。
     * 從後往前找第一個有 hasWindowFocus() == true 的 DecorView；
     * 找不到時回傳最後一個候選，沒有任何候選時回傳 null。
     *
     * 不可見的 window 與指示器 overlay 的 DecorView 被排除。
     */
    fun getKeyDispatchTarget(): View? {
        val wList = getWindowDecorViews()
        if (wList.isEmpty()) return null
        // For example, with [A shown and focused, B shown but unfocused, the indicator overlay],
        // the candidates are [A, B], and the result is A; if neither had window focus, the result
        // would be B.
        val candidates = wList.filter { it.isShown && it.tag != INDICATOR_TAG }
        if (candidates.isEmpty()) return null
        return candidates.lastOrNull { it.hasWindowFocus() } ?: candidates.last()
    }

    // ── 內部反射 ──────────────────────────────────────────────────────────

    @Suppress("UNCHECKED_CAST")
    private fun ensureReflection() {
        // The lookups run only while a cache field is null.
        if (mViewsField != null && wmgInstance != null) return
        val wmClass = Class.forName("android.view.WindowManagerGlobal")
        val getInstance = wmClass.getMethod("getInstance")
        val instance = getInstance.invoke(null)
        // isAccessible is needed because mViews is private. If it throws, the exception is caught
        // in getWindowDecorViews.
        val field = wmClass.getDeclaredField("mViews").apply { isAccessible = true }
        wmgInstance = instance
        mViewsField = field
    }
}
