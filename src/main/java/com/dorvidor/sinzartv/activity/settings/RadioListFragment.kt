/*
 * A settings fragment that shows a titled single-choice list. newInstance puts the list and the
 * title into the fragment arguments. onCreate reads them back, and onViewCreated builds a
 * ListAdapter over that list. The click listener is a plain property and is not part of the
 * arguments. It must be set before the view is created, because the adapter copies it only once.
 */
package com.dorvidor.sinzartv.activity.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvidor.net.connectivity.NetworkType
import com.dorvidor.sinzartv.databinding.FragmentSettingListBinding
import java.util.ArrayList

class RadioListFragment<T> : BaseSettingFragment() {

    private lateinit var binding: FragmentSettingListBinding
    private var itemDataList: MutableList<ListItemData<T>>? = null
    var onRadioItemClickListener: OnRadioItemClickListener<T>? = null
    var title: CharSequence? = ""

    override fun onNetConnected(networkType: NetworkType) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or the key is missing, this stays null and the adapter keeps
        // its own empty list.
        itemDataList = arguments?.getSerializable(BUNDLE_KEY_LIST_DATA) as MutableList<ListItemData<T>>?
        title = arguments?.getCharSequence(BUNDLE_KEY_TITLE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = title
        val recyclerView = binding.recyclerview
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.setHasFixedSize(true)
        val adapter = ListAdapter<T>()
        // The adapter uses this same list, so clicks change the checked flags of these items.
        itemDataList?.let {
            adapter.itemDataList = it
        }
        // This is copied once. Setting onRadioItemClickListener after this line does not reach the
        // adapter.
        adapter.onRadioItemClickListener = onRadioItemClickListener
        recyclerView.adapter = adapter
    }

    companion object {
        private const val BUNDLE_KEY_LIST_DATA = "data"
        private const val BUNDLE_KEY_TITLE = "title"
        fun <T> newInstance(
            title: CharSequence,
            itemDataList: ArrayList<ListItemData<T>>
        ): RadioListFragment<T> {
            val args = Bundle()
            // The parameter is an ArrayList so the list can be stored with putSerializable.
            args.putSerializable(BUNDLE_KEY_LIST_DATA, itemDataList)
            args.putCharSequence(BUNDLE_KEY_TITLE, title)
            val fragment = RadioListFragment<T>()
            fragment.arguments = args
            return fragment
        }
    }
}
