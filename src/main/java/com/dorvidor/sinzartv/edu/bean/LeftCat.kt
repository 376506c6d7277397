/*
 * Models a JSON category node whose children are nested LeftCat nodes, and flattens the ids of its
 * top three levels into one list.
 */
package com.dorvidor.sinzartv.edu.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class LeftCat(
    @SerializedName("id") var id: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("rich_title") var richTitle: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("node_path") var nodePath: String? = null,
    @SerializedName("tree_id") var treeId: String? = null,
    @SerializedName("child_nodes") var childNodes: ArrayList<LeftCat>? = null

) : Serializable {
    // Own id, then the ids of the children, then the ids of the grandchildren
    fun getIdCollections(): List<String> {
        // A null id becomes an empty string, so the result never holds null and always has at
        // least one entry.
        val ids = mutableListOf(id?:"")
        ids += childNodes?.map { it.id ?: "" } ?: emptyList()
        childNodes?.forEach {
            // Only grandchildren are added; deeper levels are skipped. Root A with children B, C,
            // where B has D, gives [A, B, C, D].
            ids += it.childNodes?.map { childNode ->
                childNode.id ?: ""
            } ?: emptyList()
        }
        return ids
    }
}
