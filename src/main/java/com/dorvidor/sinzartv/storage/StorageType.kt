/*
 * Names storage categories, each paired with a lowercase string alias.
 */
package com.dorvidor.sinzartv.storage

enum class StorageType(var alias: String) {
    SITE_MESSAGE("site_message"),
    SEARCH_HISTORY("search_history"),
    HOME_CONTENT("home_content")
}
