/*
 * Exposes a single constant category ID string, FREE_ID, through a companion object.
 */
package xyz.doikki.videocontroller.component.model

class MovieCategory {

    companion object {
        const val FREE_ID = "262"
    }
}
