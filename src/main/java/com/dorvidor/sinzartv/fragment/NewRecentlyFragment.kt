/*
 * Inflates this fragment's view binding and sets the root's layout direction from the language
 * manager before returning the root as the fragment's view.
 */
package com.dorvidor.sinzartv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.databinding.FragmentNewRecentlyBinding

class NewRecentlyFragment : BaseFragment() {

    /**
     * Null until onCreateView assigns it, and the non-null assertions below rely on that order.
     */
    private var binding: FragmentNewRecentlyBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNewRecentlyBinding.inflate(inflater, container, false)
        // Set before the view is returned, so the root starts in the current language's direction.
        binding!!.root.layoutDirection = LangManager.getInstance().layoutDirection
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
