package com.dorvidor.sinzartv.storage

import com.dorvidor.gson.JSONObjectDeserializer
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.App
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.storage.bean.SiteMessage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * Messages for all users share one key; each read keeps only the current user's rows, and each
 * save restamps every row with the current user id (0 when logged out).
 */
object SiteMessageRepository {

    private const val KEY_MESSAGES = "site_messages"
    private const val KEY_LAST_SYNC = "site_msg_last_sync"

    private val storage =  MMKVStorage(StorageType.SITE_MESSAGE, JsonSerializer(Gson()))

    // 获取本地消息
    fun getLocalMessages(): ArrayList<SiteMessage> =
        storage.get<ArrayList<SiteMessage>>(KEY_MESSAGES, object : TypeToken<ArrayList<SiteMessage>>() {}.type)
            ?.filter { it.userId == ModelUtils.getInstance().user?.id }?.toCollection(ArrayList())
            ?: arrayListOf()

    // 保存本地消息
    fun saveLocalMessages(list: ArrayList<SiteMessage>) {
        // Saving replaces the whole list, so messages of other users filtered out on read are
        // dropped from storage here.
        list.forEach {
            it.userId = ModelUtils.getInstance().user?.id ?: 0
        }
        storage.put(KEY_MESSAGES, list)
    }

    // 解析SSE推送的单条消息并合并到本地
    fun saveMessageFromSse(data: String?) {
        if (data.isNullOrBlank()) {
            return
        }
        // Only ids not already stored are added; a pushed message with a known id never updates
        // the stored copy.
        val newMessage = gson.fromJson<SiteMessage>(data, object : TypeToken<SiteMessage>() {}.type) ?: return

        mergeMessages(listOf(newMessage))
    }

    // 获取本地未读数量
    fun getLocalUnreadCount(): Int =
        getLocalMessages().count { it.isDeleted == 0 && it.isRead == 0 && !it.isExpired() }

    // 标记单条已读
    fun markRead(messageId: Int) {
        val list = getLocalMessages()
        list.find { it.id == messageId }?.isRead = 1
        saveLocalMessages(list)
    }

    // 全部已读
    fun markAllRead() {
        val list = getLocalMessages()
        list.forEach { it.isRead = 1 }
        saveLocalMessages(list)
    }

    // 标记本地删除（云端不动）
    fun deleteLocal(messageId: Int) {
        val list = getLocalMessages()
        list.find { it.id == messageId }?.isDeleted = 1
        saveLocalMessages(list)
    }

    /**
     * 移除指定ID的本地消息缓存（无论是否已读/删除）。
     */
    fun removeById(messageId: Int) {
        val list = getLocalMessages()
        list.removeAll { it.id == messageId }
        saveLocalMessages(list)
    }

    // 清空本地消息
    fun clearAll() {
        saveLocalMessages(arrayListOf())
    }

    // 获取本地最新消息时间
    fun getLatestTimestamp(): Long =
        getLocalMessages().maxOfOrNull { it.getCreatedAtTimestamp() } ?: 0L

    // 合并数据（按id去重）
    fun mergeMessages(newMessages: List<SiteMessage>) {
        // Only new ids count, so read and deleted flags set locally survive a refetch; new
        // messages go to the front, and nothing is written when all ids exist.
        val local = getLocalMessages()
        val existingIds = local.map { it.id }.toSet()
        val toAdd = newMessages.filter { it.id !in existingIds }
        if (toAdd.isNotEmpty()) {
            local.addAll(0, toAdd)
            saveLocalMessages(local)
        }
    }

    // 获取展示列表（过滤已删除）
    fun getVisibleMessages(): ArrayList<SiteMessage> =
        getLocalMessages().filter { it.isDeleted == 0 }.toCollection(ArrayList())

    /**
     * 拉取未读数量
     */
    fun fetchUnreadCount(callback: (Int) -> Unit) {
        // The callback fires only on code 1 with data; on any other outcome or a parse error it is
        // never called.
        RetrofitHelper.getInstance(App.getInstance()).getRequest("/api/SiteMessage/unreadCount?since=${getLastReadTime()}", object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                if (jsnData.code == 1 && jsnData.data != null) {
                    runCatching {
                        callback(JSONObject(jsnData.data.toString()).optInt("count", 0))
                    }
                }
            }
        })
    }

    /**
     * 拉取消息列表
     */
    fun fetchMessages(page: Int = 1, limit: Int = 20, callback: (List<SiteMessage>?, Boolean) -> Unit) {
        val lastReadTime = getLastReadTime()
        RetrofitHelper.getInstance(App.getInstance()).getRequest("/api/SiteMessage/list?page=$page&limit=$limit&since=$lastReadTime", object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                if (jsnData.code == 1 && jsnData.data != null) {
                    runCatching {
                        val data = JSONObject(jsnData.data.toString())
                        val list = gson.fromJson<ArrayList<SiteMessage>>(
                            data.optJSONArray("data")?.toString() ?: "[]",
                            object : TypeToken<ArrayList<SiteMessage>>() {}.type
                        )
                        // With both pages missing the default is 1 < 1, so hasMore is false.
                        val hasMore = data.optInt("current_page", 1) < data.optInt("last_page", 1)
                        mergeMessages(list)
                        callback(list, hasMore)
                        // Runs after merging, so the stored sync time moves only once a page was
                        // parsed and saved.
                        ack()   //确认已获取值
                    }.onFailure {
                        it.printStackTrace()
                        callback(null, false)
                    }
                } else {
                    callback(null, false)
                }
            }

            override fun onError(e: Throwable) {
                callback(null, false)
            }
        })
    }

    /**
     * 保存最后已读时间
     */
    fun saveLastReadTime(time: Long) {
        storage.put(KEY_LAST_SYNC, time)
    }

    /**
     * 获取最后已读时间
     */
    fun getLastReadTime(): Long = storage.get(KEY_LAST_SYNC, Long::class.javaObjectType) ?: getLatestTimestamp()

    // 确认消息已拉取，并保存服务端返回的最后已读时间
    fun ack() {
        RetrofitHelper.getInstance(App.getInstance()).postRequest("/api/SiteMessage/ack", mapOf<String, String>(), object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                runCatching {
                    val data = JSONObject(jsnData.data?.toString())
                    // A missing field yields 0, which is stored and then wins over the fallback in
                    // getLastReadTime.
                    val time = data.optLong("msg_last_read_time")
                    saveLastReadTime(time)
                }
            }
        })
    }

    /**
     * Declared after the methods but set at object initialization, before any of them can run.
     */
    private val gson = GsonBuilder().registerTypeAdapter(JSONObject::class.java, JSONObjectDeserializer()).create()
}
