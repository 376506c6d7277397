/*
 * Holds one site message as a serializable data object, with Gson annotations mapping snake_case
 * JSON keys onto its fields, and derives time views from its string timestamps. Each of the three
 * methods builds its own SimpleDateFormat for "yyyy-MM-dd HH:mm:ss" in the Asia/Shanghai zone, so
 * no formatter state is shared between calls. A parse failure never throws out of them: the expiry
 * check falls back to false, the display text to the raw createdAt string, and the timestamp to 0.
 */
package com.dorvidor.sinzartv.storage.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.json.JSONObject

data class SiteMessage(
    var id: Int = 0,
    var type: Int = 1,
    var category: Int = 1,            // 消息分类
    var extra: JSONObject?=null,       // 额外的结构化数据
    var title: String = "",           // 标题
    var content: String = "",         // 内容
    @SerializedName("title_zh")
    var titleZH: String? = "",    // 标题中文
    @SerializedName("content_zh")
    var contentZH: String? = "",  // 内容中文
    @SerializedName("open_type")
    var openType: Int = 0,          // 打开方式
    var url: String? = null,          // 链接 (WebURL)
    var params: String? = null,       // 参数
    @SerializedName("created_at")
    var createdAt: String? = null,    // 创建时间
    @SerializedName("expire_at")
    var expireAt: String? = null,     // 过期时间
    @SerializedName("expire_needs")
    var expireNeeds: Int = 0,       // 1-需判断过期
    var icon: String? = null,         // 附加图片资源
    @SerializedName("is_read")
    var isRead: Int = 0,            // 是否已读
    @SerializedName("is_deleted")
    var isDeleted: Int = 0,         // 是否删除
    @SerializedName("user_id")
    var userId: Int? = 0
):Serializable {
    /**
     * 判断消息是否已过期
     * 如果 expire_needs = 1 且 expire_at 不为空，则需要判断是否过期
     */
    fun isExpired(): Boolean {
        // Expiry is only checked when expireNeeds is exactly 1; any other value, or a null or
        // empty expireAt, counts as not expired.
        if (expireNeeds != 1 || expireAt.isNullOrEmpty()) {
            return false
        }
        return try {
            // 使用东八区时间解析 expire_at，格式：yyyy-MM-dd HH:mm:ss
            val format = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
            format.timeZone = java.util.TimeZone.getTimeZone("Asia/Shanghai")
            val expireDate = format.parse(expireAt!!)
            expireDate?.let {
                // 获取当前时间
                val currentDate = java.util.Date()
                // The comparison is strict, so a message whose expiry equals the current instant
                // to the millisecond is not yet expired.
                currentDate.after(it)
            } ?: false
        } catch (e: Exception) {
            // 解析失败视为未过期
            false
        }
    }

    /**
     * 获取用于显示的时间（年月日）
     * 从 created_at 字段提取，格式：yyyy-MM-dd
     */
    fun getTimeDisplay(): String {
        if (createdAt.isNullOrEmpty()) {
            return ""
        }
        
        return try {
            // 使用东八区时间解析 created_at 时间戳，格式：yyyy-MM-dd HH:mm:ss
            val format = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
            format.timeZone = java.util.TimeZone.getTimeZone("Asia/Shanghai")
            val date = format.parse(createdAt!!)
            if (date == null) {
                createdAt!!
            } else {
                // 输出年月日格式：yyyy-MM-dd
                val outputFormat = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
                outputFormat.timeZone = java.util.TimeZone.getTimeZone("Asia/Shanghai")
                // Input and output both use the same zone, so the day printed is the day written
                // in createdAt, with no shift across midnight from the device's own zone.
                outputFormat.format(date)
            }
        } catch (e: Exception) {
            // 解析失败时返回原始字符串
            createdAt?.toString() ?: ""
        }
    }

    /**
     * 获取创建时间的时间戳（秒）
     */
    fun getCreatedAtTimestamp(): Long {
        if (createdAt.isNullOrEmpty()) {
            return 0L
        }
        
        return try {
            // 使用东八区时间解析 created_at
            val format = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
            format.timeZone = java.util.TimeZone.getTimeZone("Asia/Shanghai")
            val date = format.parse(createdAt!!)
            // Integer division truncates milliseconds to whole seconds, for example
            // 1,700,000,000,500 ms gives 1,700,000,000.
            date?.time?.div(1000) ?: 0L
        } catch (e: Exception) {
            // A createdAt that cannot be parsed gives 0, the same value as a missing one, so
            // callers cannot tell the two cases apart.
            0L
        }
    }
}
