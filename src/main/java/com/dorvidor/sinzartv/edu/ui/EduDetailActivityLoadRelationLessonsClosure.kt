/*
 * Captures RelationLessons as a Gson TypeToken, keeping its generic type available at runtime.
 */
package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.RelationLessons
import com.google.gson.reflect.TypeToken

class EduDetailActivityLoadRelationLessonsClosure internal constructor() : TypeToken<RelationLessons>()
