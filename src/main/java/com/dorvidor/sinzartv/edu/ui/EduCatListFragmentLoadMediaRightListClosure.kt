/*
 * No-argument callback that loads the fragment's right list for the media id fixed at
 * construction.
 */
package com.dorvidor.sinzartv.edu.ui

class EduCatListFragmentLoadMediaRightListClosure (
    private val eduCatListFragment: EduCatListFragment,
    private val mediaId:String
) : () ->Unit {
    override fun invoke() {
        eduCatListFragment.loadRightList(mediaId)
    }
}
