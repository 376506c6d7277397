/*
 * Keeps a most-recent-first search history as one JSON list under a single key in the
 * search-history MMKV store; each change reads the whole list, edits it and writes it back.
 */
package com.dorvidor.sinzartv.storage

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Serializable

object SearchHistoryRepository {

    private const val KEY_HISTORY = "search_history_list"
    private const val MAX_SIZE = 20

    /**
     * Data-class equality compares both name and type, so add replaces only an entry with the same
     * keyword and the same type.
     */
    data class SearchHisItem(var name: String, var type: String? = null) : Serializable

    private val storage = MMKVStorage(StorageType.SEARCH_HISTORY, JsonSerializer(Gson()))

    fun getAll(): MutableList<SearchHisItem> {
        val type = object : TypeToken<ArrayList<SearchHisItem>>() {}.type
        return storage.get<ArrayList<SearchHisItem>>(KEY_HISTORY, type) ?: mutableListOf()
    }

    // 添加记录（去重 + 最新置顶 + 最多20条）
    fun add(keyword: String, type: String? = null) {
        val list = getAll()
        val hisItem = SearchHisItem(keyword, type)
        // 删除旧重复项
        list.remove(hisItem)
        // 插入到顶部
        list.add(0, hisItem)
        // 截断
        while (list.size > MAX_SIZE) {
            list.removeLast()
        }
        storage.put(KEY_HISTORY, list)
    }

    // 删除单条
    fun remove(keyword: String) {
        val list = getAll()
        // This removes entries with this name whatever their type.
        list.removeAll { it.name == keyword }
        storage.put(KEY_HISTORY, list)
    }

    // 清空
    fun clear() {
        storage.put(KEY_HISTORY, mutableListOf<SearchHisItem>())
    }
}
