package com.dorvidor.sinzartv.edu.ui

class EduCatListFragmentTopCatClickClosure1x1x1 (
    private val eduCatListFragment: EduCatListFragment,
    private val mediaId:String
) : () ->Unit {
    /**
     * Loads the right list for the mediaId captured when this click handler was built.
     */
    override fun invoke() {
        eduCatListFragment.loadRightList(mediaId)
    }
}
