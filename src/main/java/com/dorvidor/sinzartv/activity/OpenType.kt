/*
 * Serializable enum naming the destination kind, activity or fragment, for SideMenu.openType.
 */
package com.dorvidor.sinzartv.activity

import java.io.Serializable

enum class OpenType : Serializable {
    ACTIVITY, FRAGMENT
}
