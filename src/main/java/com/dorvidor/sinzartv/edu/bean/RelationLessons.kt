/*
 * Holds the ResourcePart lists from the elite_lessons and prepare_lessons keys; a list stays null
 * if its key is absent.
 */
package com.dorvidor.sinzartv.edu.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class RelationLessons(
    @SerializedName("elite_lessons") var eliteLessons: ArrayList<ResourcePart>? = null,
    @SerializedName("prepare_lessons") var prepareLessons: ArrayList<ResourcePart>? = null
): Serializable
