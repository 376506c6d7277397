/*
 * Describes one stored file entry read from JSON with Gson: its checksum, size, storage locations
 * and flags.
 */
package com.dorvidor.sinzartv.edu.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * tiIsSourceFile is non-null and defaults to false, so an absent key reads as false.
 */
data class ResourceTiItem(
    @SerializedName("ti_md5")
    var tiMd5: String? = null,
    @SerializedName("ti_size")
    var tiSize: Long? = null,
    @SerializedName("ti_storage")
    var tiStorage: String? = null,
    @SerializedName("ti_storages")
    var tiStorages: ArrayList<String>? = null,
    @SerializedName("ti_file_flag")
    var tiFileFlag: String? = null,
    @SerializedName("ti_is_source_file")
    var tiIsSourceFile: Boolean = false
) : Serializable
