/*
 * Shows a screensaver settings list and applies each row's change either through DreamBackend or
 * to the user_config preferences through SPUtils, with isTvBox choosing between the two. The rows
 * and title arrive in the arguments bundle built by newInstance, are read in onCreate, and are
 * bound to a SettingsNameListAdapter in onViewCreated. A single click listener dispatches on row
 * position: 0 turns the saver on or off, 1 opens a RadioListFragment of timeout choices from the
 * companion list, 2 and 3 are kept in step with row 0 and the saver_weather and saver_time flags,
 * and 4 starts a preview. The row order of the passed list must therefore match these fixed
 * positions.
 */
package com.dorvidor.sinzartv.activity.settings

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvidor.language.LangManager
import com.dorvidor.net.connectivity.NetworkType
import com.dorvidor.screensaver.Clock7Activity
import com.dorvidor.screensaver.DreamBackend
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.settings.adapter.OnItemCLickListener
import com.dorvidor.sinzartv.activity.settings.adapter.SettingsNameListAdapter
import com.dorvidor.sinzartv.databinding.FragmentSettingListBinding
import com.dorvidor.sinzartv.utils.SPUtils
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DayDreamSettingFragment : BaseSettingFragment() {
    private lateinit var binding: FragmentSettingListBinding
    /**
     * Stays null when no list was passed, and the adapter then keeps its own default list.
     */
    private var itemDataList: MutableList<NameListItemData>? = null
    private var title: CharSequence? = ""
    val isTvBox by lazy {
        "eotor".equals("tvbox", ignoreCase = true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the keys written by newInstance; the literals here must match BUNDLE_KEY_LIST_DATA
        // and BUNDLE_KEY_TITLE.
        itemDataList =
            arguments?.getSerializable("data") as MutableList<NameListItemData>?
        title = arguments?.getCharSequence("title")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSettingListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing title leaves the layout's own title text in place.
        title?.also { binding.title.text = it }
        binding.also { binding ->
            binding.recyclerview.also { recyclerView ->
                val context = view.context
                recyclerView.layoutManager = LinearLayoutManager(context)
                recyclerView.setHasFixedSize(true)
                val settingsAdapter = SettingsNameListAdapter()
                itemDataList?.also { dataList ->
                    settingsAdapter.itemDataList = dataList
                }
                settingsAdapter.onItemCLickListener = object : OnItemCLickListener {
                    override fun onItemClick(itemData: NameListItemData, position: Int, value: Any?) {
                        // Rows marked non-clickable ignore every click, whatever their position.
                        if (!itemData.isClickable) return
                        // Positions are fixed indexes into the passed list, so reordering that
                        // list changes which branch a row triggers.
                        when (position) {
                            0 -> {
                                if (isTvBox) {
                                    DreamBackend(recyclerView.context).setEnabled(value as? Boolean ?: false)
                                } else {
                                    SPUtils.saveBoolean(
                                        recyclerView.context,
                                        "user_config",
                                        "dream_enabled",
                                        value as Boolean
                                    )
                                }
                                (value as? Boolean)?.also { checked ->
                                    if (checked) {
                                        // Both content flags default to true when they have never
                                        // been saved.
                                        val weather = SPUtils.getBoolean(recyclerView.context, "user_config", "saver_weather", true)
                                        val time = SPUtils.getBoolean(recyclerView.context, "user_config", "saver_time", true)
                                        // Turning the saver on while neither content flag is set
                                        // would leave nothing to show, so both are reset. For
                                        // example, weather=false and time=false are both saved as
                                        // true.
                                        if (!time && !weather) {
                                            SPUtils.saveBoolean(recyclerView.context, "user_config", "saver_weather", true)
                                            SPUtils.saveBoolean(recyclerView.context, "user_config", "saver_time", true)
                                            // Redraws the two rows at positions 2 and 3 so their
                                            // switches reflect the flags just saved.
                                            recyclerView.adapter?.notifyItemRangeChanged(2,2)
                                        }
                                    }
                                }
                            }
                            1 -> {
                                // Gets the current timeout in milliseconds. The system setting
                                // falls back to Int.MAX_VALUE, and the stored value falls back to
                                // 240000, which is the 4-minute option.
                                val int = if (isTvBox) {
                                    Settings.System.getInt(
                                        recyclerView.context.contentResolver,
                                        Settings.System.SCREEN_OFF_TIMEOUT,
                                        Int.MAX_VALUE
                                    )
                                } else {
                                    SPUtils.getInt(
                                        recyclerView.context,
                                        "user_config",
                                        "dream_time_out",
                                        240000
                                    )
                                }
                                // The getter builds a fresh list on each access, so the checked
                                // marks set here start clean every time. Only an item whose value
                                // equals the current timeout is checked: 480000 checks the
                                // 8-minute entry, while a value outside the list, such as
                                // Int.MAX_VALUE, leaves none checked.
                                Companion.itemDataList.also {
                                    for (item in it) {
                                        item.isChecked = int == item.value
                                    }
                                }.also { list ->
                                    RadioListFragment.newInstance(
                                        itemData.name, list
                                    ).also {
                                        it.onRadioItemClickListener = object : OnRadioItemClickListener<Int> {
                                            override fun onRadioItemClick(listItemData: ListItemData<Int>) {
                                                // Records in app_config that the user picked a
                                                // timeout, before the chosen value is applied.
                                                SPUtils.saveBoolean(activity, "app_config", "dream_customized", true)
                                                (listItemData.value as? Int)?.also { time ->
                                                    if (isTvBox) {
                                                        DreamBackend(recyclerView.context).setScreenOffTimeout(time)
                                                    } else {
                                                        SPUtils.saveInt(recyclerView.context, "user_config", "dream_time_out", time)
                                                    }
                                                }
                                                // Runs on the fragment's lifecycleScope, so if the
                                                // fragment is destroyed within the 350 ms delay, the
                                                // summary update and the back press are skipped.
                                                lifecycleScope.launch {
                                                    delay(350)
                                                    // Shows the chosen option's label, such as the
                                                    // formatted 8-minute text, as this row's summary.
                                                    itemData.summary = listItemData.name
                                                    recyclerView.adapter?.notifyItemChanged(position)
                                                    activity?.onBackPressed()
                                                }
                                            }
                                        }
                                    }.also {
                                        // Shows the radio list by passing it to
                                        // setContentFragments.
                                        setContentFragments(it, null, true)
                                    }
                                }
                            }
                            // Switching either content row on also switches the saver on.
                            // Switching one off disables the saver only when both stored content
                            // flags are false.
                            2, 3 -> {
                                (value as? Boolean ?: false).also { isChecked ->
                                    if (isChecked) {
                                        if (isTvBox) {
                                            DreamBackend(recyclerView.context).setEnabled(true)
                                        } else {
                                            SPUtils.saveBoolean(
                                                recyclerView.context,
                                                "user_config",
                                                "dream_enabled",
                                                true
                                            )
                                        }
                                        (settingsAdapter.itemDataList[0] as NameListItemData).spDefValue = true
                                        // Row 0's spDefValue was just set to true, so redrawing it
                                        // shows the saver as enabled.
                                        recyclerView.adapter?.notifyItemChanged(0)
                                    } else {
                                        // The saved values are read here rather than taken from
                                        // the click, so the result depends on what the store holds
                                        // at this point. For example, weather=false and time=false
                                        // turn the saver off, while weather=true and time=false
                                        // leave it on.
                                        val weather = SPUtils.getBoolean(recyclerView.context, "user_config", "saver_weather", true)
                                        val time = SPUtils.getBoolean(recyclerView.context, "user_config", "saver_time", true)
                                        if (!time && !weather) {
                                            if (isTvBox) {
                                                DreamBackend(recyclerView.context).setEnabled(false)
                                            } else {
                                                SPUtils.saveBoolean(
                                                    recyclerView.context,
                                                    "user_config",
                                                    "dream_enabled",
                                                    false
                                                )
                                            }
                                            (settingsAdapter.itemDataList[0] as NameListItemData).spDefValue = false
                                            // Redraws row 0 so its switch matches the false
                                            // spDefValue set above.
                                            recyclerView.adapter?.notifyItemChanged(0)
                                        }
                                    }
                                }
                            }
                            // The preview either asks DreamBackend to start dreaming or opens
                            // Clock7Activity directly, following the same isTvBox split as the
                            // other rows.
                            4 -> {
                                // preview
                                if (isTvBox) {
                                    DreamBackend(recyclerView.context).startDreaming()
                                } else {
                                    startActivity(Intent(activity, Clock7Activity::class.java))
                                }
                            }
                        }
                    }
                }
                recyclerView.adapter = settingsAdapter
            }
        }
    }

    /**
     * Network changes trigger no action on this screen.
     */
    override fun onNetConnected(networkType: NetworkType?) {
    }

    companion object {
        private const val BUNDLE_KEY_LIST_DATA = "data"
        private const val BUNDLE_KEY_TITLE = "title"
        /**
         * Passes the list and title through the arguments bundle, which Android restores when the
         * fragment is recreated, and onCreate reads them back from there. The list must be an
         * ArrayList so it can be stored with putSerializable.
         */
        fun newInstance(
            title: CharSequence,
            itemDataList: ArrayList<NameListItemData>
        ) =
            DayDreamSettingFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BUNDLE_KEY_LIST_DATA, itemDataList)
                    putCharSequence(BUNDLE_KEY_TITLE, title)
                }
            }

        /**
         * Lists four timeout options in milliseconds: minutes × 60000, so 4 gives 240000 and 30
         * gives 1800000. Each label fills the minute count into R.string.set_minute using
         * Locale.ENGLISH. The values must match the stored or system timeout exactly for the radio
         * list to mark one as checked.
         */
        val itemDataList: ArrayList<ListItemData<Int>>
            get() {
            return arrayListOf(
                ListItemData(
                    String.format(
                        Locale.ENGLISH,
                        LangManager.getString(R.string.set_minute),
                        4
                    ),
                    240000,
                    false
                ),
                ListItemData(
                    String.format(
                        Locale.ENGLISH,
                        LangManager.getString(R.string.set_minute),
                        8
                    ),
                    480000,
                    false
                ),
                ListItemData(
                    String.format(
                        Locale.ENGLISH,
                        LangManager.getString(R.string.set_minute),
                        12
                    ),
                    720000,
                    false
                ),
                ListItemData(
                    String.format(
                        Locale.ENGLISH,
                        LangManager.getString(R.string.set_minute),
                        30
                    ),
                    1800000,
                    false
                ),
            )
        }
    }


}
