/*
 * Suspending callback that reads the shared AtomicReference when invoked, not when built, and
 * hands its possibly null RelationLessons to the activity's relation-lessons view setup.
 */
package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.sinzartv.edu.bean.RelationLessons
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

internal class EduDetailActivityShowRelationLessonsClosure(
    private val activity: EduDetailActivityKt,
    private val relationLessons: AtomicReference<RelationLessons?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.initRelationLessonsView(relationLessons.get())
    }
}
