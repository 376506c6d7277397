/*
 * Deletes the data folder of version oldVer; processEduVersionData launches it on the IO
 * dispatcher once the stored data version is lower than the app config's.
 */
package com.dorvidor.sinzartv.edu.ui

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * 删除旧版本文件夹
 */
class EduCatListFragmentDeleteOldVersionFolderClosure(
    private val ctx: Context,
    private val oldVer: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A null path means there is nothing to delete for oldVer.
            val dirPath = EduBaseActivity.getExternalStorageDirectoryPath(ctx, oldVer) ?: return
            val dirFile = File(dirPath)
            if (dirFile.exists()) {
                // A partial delete makes this return false, which is ignored, so leftover files
                // simply stay.
                dirFile.deleteRecursively()
            }
        } catch (t: Throwable) {
            // 删除失败时忽略
        }
    }
}
