/*
 * Maps the JSON for one resource detail onto a Serializable data class that nests the separate
 * CustomProperties, Tag, Teacher, Provider and ResourceRelation models. Gson fills each field by
 * the name in its @SerializedName.
 */
package com.dorvidor.sinzartv.edu.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

/**
 * Keys absent from the JSON stay null. Teachers and faculty advisors share the Teacher type and
 * differ only by their JSON key, so data-class equality compares both lists.
 */
data class ResourceDetail(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("global_title")
    var globalTitle: HashMap<String, String>? = null,
    @SerializedName("custom_properties")
    var customProperties: CustomProperties? = null,
    @SerializedName("smart_link")
    var smartLink: HashMap<String, String>? = null,
    @SerializedName("tag_list")
    var tagList: ArrayList<Tag>? = null,
    @SerializedName("teacher_list")
    var teacherList: ArrayList<Teacher>? = null,
    @SerializedName("faculty_advisor_list")
    var facultyAdvisorList: ArrayList<Teacher>? = null,
    @SerializedName("provider_list")
    var providerList: ArrayList<Provider>? = null,
    @SerializedName("relations")
    var relations: ResourceRelation? = null,

    ) : Serializable {
}
