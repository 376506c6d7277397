/*
 * Holds one course resource entry that Gson fills from JSON, with each field bound to the
 * snake_case key named in its annotation. Every property is nullable and defaults to null, so
 * absent keys stay null. The class is Serializable so it can be passed as a whole.
 */
package com.dorvidor.sinzartv.edu.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

//资源列表对象
data class CourseResource(
        @SerializedName("id") var id: String? = null,
        @SerializedName("custom_properties") var customProperties: ResourceCustomProperties? = null,
        @SerializedName("tag_list") var tagList: ArrayList<Tag>? = null,
        @SerializedName("resource_type_code") var resourceTypeCode: String? = null,
        @SerializedName("resource_type_code_name") var resourceTypeCodeName: String? = null,
        @SerializedName("ti_items") var tiItems: ArrayList<ResourceTiItem>? = null
):Serializable{
        /**
         * Lists all six properties in declaration order. Nested objects and lists print through
         * their own toString, and any absent value prints as null.
         */
        override fun toString(): String {
                return "CourseResource(id=$id, customProperties=$customProperties, tagList=$tagList, resourceTypeCode=$resourceTypeCode, resourceTypeCodeName=$resourceTypeCodeName, tiItems=$tiItems)"
        }
}
