/*
 * HTTP callback that acts only in onNext: on a non-empty reply it caches the raw text to a file
 * under external storage, parses it as a Hierarchy list into the shared AtomicReference, then
 * passes that list to the fragment's initCatView; onSuccess does nothing.
 */
package com.dorvidor.sinzartv.edu.ui

import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.edu.bean.Hierarchy
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.File
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicReference
import kotlin.io.writeText

class EduCatListFragmentCacheAndShowHierarchyListClosure internal constructor(
    private val hierarchyList: AtomicReference<List<Hierarchy>?>,
    private val fragment: EduCatListFragment,
    private val filePath: String
) : HttpCallback<Any> {
    override fun onSuccess(pojo: BasePojo<Any>?) {}

    override fun onNext(t: String?) {
        if (!t.isNullOrEmpty()) {
            // Write failures are swallowed here, so parsing and display still run.
            runCatching {
                // Without a storage path only the file write is skipped.
                val dir = fragment.getExternalStorageDirectoryPath() ?: return@runCatching
                val file = File(dir, filePath)
                file.parentFile?.run {
                    if (!this.exists()) this.mkdirs()
                }
                file.writeText(t, Charset.forName("utf-8"))
            }

            hierarchyList.set(
                GsonBuilder()
                    .create()
                    .fromJson(
                        t,
                        object : TypeToken<ArrayList<Hierarchy>>() {}.type
                    )
            )
            fragment.initCatView(hierarchyList.get()!!)
        }

    }
}
