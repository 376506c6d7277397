package com.dorvidor.sinzartv.fragment

import androidx.fragment.app.Fragment

/**
 * Each invoke returns the same fragment given at construction.
 */
class NewContentFragmentSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) : Function0<Fragment> {

    override fun invoke(): Fragment {
        return fragment
    }

}
