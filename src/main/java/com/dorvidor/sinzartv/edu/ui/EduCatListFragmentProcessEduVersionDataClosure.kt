/*
 * Suspend block that recursively deletes a directory named .hidden inside a Downloads folder, if
 * it exists. On SDK levels above Q it uses the app's own external Downloads directory; otherwise
 * it uses the shared public Downloads directory. Any failure is swallowed.
 */
package com.dorvidor.sinzartv.edu.ui

import android.content.Context
import android.os.Build
import android.os.Environment
import kotlinx.coroutines.CoroutineScope
import java.io.File

class EduCatListFragmentProcessEduVersionDataClosure(
    private val ctx: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val hiddenDirFile =
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    // getExternalFilesDir can return null when storage is unavailable, so the !!
                    // may throw. The catch below absorbs that.
                    File("${ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.absolutePath}/.hidden")
                } else {
                    File(
                        "${
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
                        }/.hidden"
                    )
                }
            if (hiddenDirFile.exists()) {
                hiddenDirFile.deleteRecursively()
            }
        } catch (t: Throwable) {
            // 删除失败时忽略
        }
    }
}
