/*
 * Tags what kind of data a list item holds, from NONE through MATCH.
 */
package com.dorvidor.sinzartv.fragment

import java.io.Serializable

enum class ItemDataType : Serializable {
    NONE, MOVIE, AD, LINK, ACTOR, STUDIO, MATCH
}
