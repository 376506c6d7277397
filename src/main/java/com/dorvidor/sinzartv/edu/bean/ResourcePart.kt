/*
 * Maps one resource's JSON, read with Gson, onto a mutable data class whose properties bind by
 * @SerializedName to snake_case keys, covering its metadata, chapter links and teacher, provider,
 * producer and tag lists.
 */
package com.dorvidor.sinzartv.edu.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * Every parameter defaults to null, so Kotlin generates a no-argument constructor Gson can use and
 * keys missing from the JSON stay null; onlineTime is parsed by whatever Date handling that Gson
 * instance is given.
 */
data class ResourcePart(
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("custom_properties")
    var customProperties: CustomProperties? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("resource_type_code")
    var resourceTypeCode: String? = null,
    @SerializedName("resource_type_code_name")
    var resourceTypeCodeName: String? = null,
    @SerializedName("language")
    var language: String? = null,
    @SerializedName("chapter_ids")
    var chapterIds: ArrayList<String>? = null,
    @SerializedName("chapter_paths")
    var chapterPaths: ArrayList<String>? = null,
    @SerializedName("container_id")
    var containerId: String? = null,
    @SerializedName("teacher_list")
    var teacherList: ArrayList<Teacher>? = null,
    @SerializedName("provider_list")
    var providerList: ArrayList<Provider>? = null,
    @SerializedName("producer_list")
    var producerList: ArrayList<Producer>? = null,
    @SerializedName("tag_list")
    var tagList: ArrayList<Tag>? = null,
    @SerializedName("online_time")
    var onlineTime: Date? = null
) : Serializable
