/*
 * An empty open Fragment subclass that adds nothing to Fragment.
 */
package com.dorvidor.sinzartv.fragment

import androidx.fragment.app.Fragment

open class BaseFragmentKt : Fragment() {
}
