/*
 * Keeps the last update payload in the "app_config" SharedPreferences and mirrors it in memory,
 * together with the user's skip and dismiss choices. Writers store the JSON string with a save
 * timestamp. Readers go through getCachedUpdateData, which parses the stored string once and
 * serves the in-memory object until reset clears the loaded flag. isVersionSkipped and
 * isInCooldown compare a candidate version code against the recorded skip and dismiss entries.
 */
package com.dorvidor.sinzartv.update

import android.content.Context

import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.utils.SPUtils

import org.json.JSONObject

/**
 * 升级数据缓存管理（纯 SharedPreferences，无 DB）
 *
 * SP 布局：
 *   update_cache_data  — JSONObject 字符串
 *   update_cache_time  — Long（保存时间戳）
 *   update_skipped_version — Int（跳过版本）
 *   update_dismiss_time    — Long（用户关闭时间戳）
 *   update_dismiss_version — Int（用户关闭时的版本号）
 */
object UpdateCacheManager {

    private const val SP_KEY_UPDATE_DATA = "update_cache_data"
    private const val SP_KEY_UPDATE_TIME = "update_cache_time"
    private const val SP_KEY_SKIPPED_VERSION = "update_skipped_version"
    private const val SP_KEY_DISMISS_TIME = "update_dismiss_time"
    private const val SP_KEY_DISMISS_VERSION = "update_dismiss_version"

    private const val DEFAULT_COOLDOWN_SEC = 24 * 60 * 60L

    // ============ 写入 ============

    /**
     * 保存新版本信息到 SP
     */
    fun saveNewVersion(context: Context, data: JSONObject) {
        // This sets memory directly but leaves loaded untouched. If nothing was read yet, the
        // first read replaces this object with one parsed back from the stored string.
        cachedData = data
        SPUtils.saveString(context, "app_config", SP_KEY_UPDATE_DATA, data.toString())
        SPUtils.saveLong(context, "app_config", SP_KEY_UPDATE_TIME, System.currentTimeMillis())
    }

    /**
     * 清理缓存
     */
    fun clearCache(context: Context) {
        cachedData = null
        // loadFromSP treats an empty string as no data, so a reload after reset also yields null.
        SPUtils.saveString(context, "app_config", SP_KEY_UPDATE_DATA, "")
        SPUtils.saveLong(context, "app_config", SP_KEY_UPDATE_TIME, 0)
    }

    /**
     * 记录用户主动关闭升级弹窗
     */
    fun recordDismiss(context: Context, versionCode: Int) {
        SPUtils.saveLong(context, "app_config", SP_KEY_DISMISS_TIME, System.currentTimeMillis())
        // Time and version are stored as a pair, and isInCooldown applies the time only when the
        // same version is offered again.
        SPUtils.saveInt(context, "app_config", SP_KEY_DISMISS_VERSION, versionCode)
    }

    /**
     * 记录用户选择跳过某个版本
     */
    fun recordSkipVersion(context: Context, versionCode: Int) {
        // Only one skipped version is kept, so skipping another version replaces the earlier
        // entry.
        SPUtils.saveInt(context, "app_config", SP_KEY_SKIPPED_VERSION, versionCode)
    }

    /**
     * 判断指定版本是否被跳过
     */
    fun isVersionSkipped(context: Context, versionCode: Int): Boolean {
        return SPUtils.getInt(context, "app_config", SP_KEY_SKIPPED_VERSION, 0) == versionCode
    }

    // ============ 读取 ============

    /**
     * 获取缓存的升级数据（内存 → SP）
     */
    fun getCachedUpdateData(context: Context): JSONObject? {
        if (!loaded) loadFromSP(context)
        return cachedData
    }

    /**
     * 是否有新版本可用
     */
    fun hasNewVersion(context: Context): Boolean {
        return getCachedUpdateData(context) != null
    }

    /**
     * 从缓存数据中获取版本名
     */
    fun getCachedVersionName(context: Context): String? {
        val data = getCachedUpdateData(context) ?: return null
        // optString gives an empty string, not null, when the key is missing; null comes only from
        // absent data.
        return data.optString("versionname")
    }

    /**
     * 从缓存数据中获取第一行更新信息
     */
    fun getCachedFirstInfo(context: Context): String? {
        val data = getCachedUpdateData(context) ?: return null
        val infos = data.optJSONArray("infos")
        return if (infos != null && infos.length() > 0) {
            infos.optString(0)
        } else null
    }

    /**
     * 从缓存数据中获取完整更新信息（infos 用指定分隔符拼接）
     *
     * 无数据：返回空字符串（不返回 null）
     *
     * @param separator infos 拼接分隔符，默认英文逗号 `","`
     * @return 拼接后的字符串，无数据时返回空字符串
     */
    fun getCachedUpdateInfo(context: Context, separator: String = ","): String {
        val data = getCachedUpdateData(context) ?: return ""
        val infos = data.optJSONArray("infos")
        if (infos == null || infos.length() == 0) return ""
        val sb = StringBuilder()
        for (i in 0 until infos.length()) {
            sb.append(infos.optString(i))
            // The separator goes between entries only: ["a","b","c"] with "; " gives "a; b; c".
            if (i < infos.length() - 1) sb.append(separator)
        }
        return sb.toString()
    }

    /**
     * 判断新版本是否处于冷却期（用户关闭过且未超冷却时间）
     */
    fun isInCooldown(context: Context, newVersionCode: Int): Boolean {
        val dismissVersion = SPUtils.getInt(context, "app_config", SP_KEY_DISMISS_VERSION, 0)
        // A dismissal of a different version never delays this one.
        if (dismissVersion != newVersionCode) return false

        val dismissTime = SPUtils.getLong(context, "app_config", SP_KEY_DISMISS_TIME, 0)
        if (dismissTime <= 0) return false

        val cooldownMs = getCooldownSec(context) * 1000
        // The config value is taken as seconds. For example, 86400 gives 86,400,000 ms, so a
        // dismissal one hour ago still returns true.
        return (System.currentTimeMillis() - dismissTime) < cooldownMs
    }

    // ============ 内部 ============

    @Volatile
    private var cachedData: JSONObject? = null

    @Volatile
    private var loaded = false

    private fun getCooldownSec(context: Context): Long {
        val config = AppConfigUtils.getInstance(context).getConfig()
        return config.CHECK_UPDATE_TIME_DIFF
    }

    private fun loadFromSP(context: Context) {
        val raw = SPUtils.getString(context, "app_config", SP_KEY_UPDATE_DATA, "")
        // Unparseable JSON counts as no data. loaded is still set, so the string is not re-parsed
        // on every read.
        cachedData = if (raw.isNullOrEmpty()) null else try {
            JSONObject(raw)
        } catch (e: Exception) {
            null
        }
        loaded = true
    }

    /**
     * Drops only the memory copy, so the next getCachedUpdateData reads SharedPreferences again.
     */
    fun reset() {
        cachedData = null
        loaded = false
    }
}
