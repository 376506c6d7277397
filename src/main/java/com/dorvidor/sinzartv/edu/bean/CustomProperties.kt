/*
 * Holds the custom properties of a record as parsed by Gson, binding snake_case JSON keys to
 * camelCase fields. The lists and the nested material info default to null, while autoFillThumb is
 * a non-null Boolean that defaults to false.
 */
package com.dorvidor.sinzartv.edu.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class CustomProperties(
        @SerializedName("auto_fill_thumb") var autoFillThumb: Boolean = false,
        @SerializedName("thumbnails") var thumbnails: ArrayList<String>? = null,
        @SerializedName("providers") var providers: ArrayList<String>? = null,
        @SerializedName("teacher_ids") var teacherIds: ArrayList<String>? = null,
        @SerializedName("teachingmaterial_info") var teachingMaterialInfo: TeachingMaterialInfo? = null
):Serializable{
        /**
         * Prints all five properties in declaration order, with null shown for any absent list or
         * object.
         */
        override fun toString(): String {
                return "CustomProperties(autoFillThumb=$autoFillThumb, thumbnails=$thumbnails, providers=$providers, teacherIds=$teacherIds, teachingMaterialInfo=$teachingMaterialInfo)"
        }
}
