/*
 * Callback interface that receives a Uri plus an optional Bundle from a fragment interaction.
 */
package xyz.doikki.videocontroller.component.news

import android.net.Uri
import android.os.Bundle

interface OnFragmentInteractionListener {
    fun onFragmentInteraction(uri: Uri, data: Bundle?)
}
