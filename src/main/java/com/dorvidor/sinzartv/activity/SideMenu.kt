/*
 * Serializable navigation menu entry deserialized by Gson, with snake_case JSON keys mapped
 * through @SerializedName. Equality and hashing use the name only, so two entries with the same
 * name count as duplicates. The companion caches the focus styles of non-divider entries starting
 * from a given index.
 */
package com.dorvidor.sinzartv.activity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SideMenu : Serializable {
    var icon: String? = null
    var id = 0
    var name: String
    var group = 0
    @SerializedName("link_path")
    var linkPath: String? = null // 跳转链接
    @SerializedName("page_params")
    var params: String? = null //页面参数
    @SerializedName("open_mode")
    var openMode: OpenMode = OpenMode.CLICK
    @SerializedName("open_type")
    var openType: OpenType = OpenType.FRAGMENT
    @SerializedName("parental_control")
    var parentalControl: Int? = null // 家长锁
    @SerializedName("jump_path")
    var jumpPath: String? = null //跳转链接
    @SerializedName("tab_style")
    var tabStyle: Style.FocusStyle? = null // 焦点样式
    @SerializedName("page_style")
    var pageStyle: Style.PageStyle? = null // 页面样式

    /**
     * 导航项类型，1-分割栏，2-导航项
     */
    var type = 2

    @Transient
    var isActive = false

    @Transient
    var position = 0

    var isSelect = false

    constructor() {
        name = ""
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return if (other !is SideMenu) false else other.name == name
    }

    override fun hashCode(): Int = name.hashCode()

    companion object {
        const val ITEM_TYPE_DIVIDER = 1
        const val ITEM_TYPE_VALUE = 2
        var cachedTabStyles: List<Style.FocusStyle?> = emptyList()
            private set

        fun cacheTabStyles(menuList: List<SideMenu>, fromIndex: Int) {
            // For example, fromIndex 1 over [A, divider, B] keeps [B] and caches [B.tabStyle]. An
            // index past the end yields an empty cache, and a negative index makes drop throw.
            val processList = menuList.drop(fromIndex).filter { item -> item.type != ITEM_TYPE_DIVIDER }.toList()
            cachedTabStyles = processList.map { item -> item.tabStyle }.toList()
        }
    }
}
