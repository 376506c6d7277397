/*
 * Wraps the national_course_resource list of CourseResource items that Gson reads from JSON.
 */
package com.dorvidor.sinzartv.edu.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ResourceRelation(
    @SerializedName("national_course_resource")
    var nationalCourseResource: ArrayList<CourseResource>? = null
) : Serializable
