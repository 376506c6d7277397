/*
 * Hosts one settings screen chosen by an integer extra. onCreate reads the type, builds the
 * NameListItemData rows for it, wraps them in a fragment and commits it into R.id.content. Only
 * the daydream type is built here, and a missing extra finishes at once. Row values come either
 * from system settings and DreamBackend or from SPUtils preferences under "user_config", depending
 * on isTvBox. Closing goes through doFinish, so a fade transition follows.
 */
package com.dorvidor.sinzartv.activity.settings

import android.os.Bundle
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import com.mivavik.fast.core.FastCore
import com.dorvidor.language.LangManager
import com.dorvidor.screensaver.DreamBackend
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivityKt
import com.dorvidor.sinzartv.databinding.ActivitySettingBinding
import com.dorvidor.sinzartv.utils.SPUtils
import java.util.Locale
import kotlinx.coroutines.launch

class SettingsListActivity : BaseActivityKt() {
    companion object {
        /**
         * Intent extra key for the screen type; callers put SETTING_TYPE_DAYDREAM here to open the
         * screensaver list.
         */
        const val BUNDLE_KEY_TYPE = "setting_type"
        const val SETTING_TYPE_DAYDREAM = 1
    }

    private lateinit var binding: ActivitySettingBinding
    /**
     * -1 marks a missing type, and onCreate finishes when the extra is absent.
     */
    private var settingType = -1
    /**
     * Evaluated once on first access. It chooses, for both the timeout text and the enable switch,
     * between system or DreamBackend values and app preferences.
     */
    val isTvBox by lazy {
        "eotor".equals("tvbox", ignoreCase = true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        settingType = intent.getIntExtra(BUNDLE_KEY_TYPE, -1)
        // Without a type there is nothing to show. This finish() still goes through the override
        // and its fade.
        if (settingType == -1) {
            finish()
            return
        }
        var fragment: BaseSettingFragment? = null
        // Any type other than SETTING_TYPE_DAYDREAM leaves fragment null, so no transaction is
        // committed below and the content stays empty.
        when (settingType) {
            SETTING_TYPE_DAYDREAM -> {
                val dreamTimeOut = if (isTvBox) {
                    // Int.MAX_VALUE is the default when the system has no timeout stored, and
                    // below it is shown as no timeout.
                    Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, Int.MAX_VALUE)
                } else {
                    // App-side timeout in milliseconds; the 240000 default is 4 minutes.
                    SPUtils.getInt(FastCore.getContext(), "user_config", "dream_time_out", 240000)
                }
                var timeValue = LangManager.getString(R.string.set_time_no)
                // Under one hour the text shows whole minutes, otherwise whole hours, both by
                // integer division. 240000 gives 4 minutes, 7200000 gives 2 hours, and 5400000
                // truncates to 1 hour.
                if (dreamTimeOut != Int.MAX_VALUE) {
                    if (dreamTimeOut < 1000 * 60 * 60) {
                        timeValue = String.format(Locale.ENGLISH, LangManager.getString(R.string.set_minute), dreamTimeOut / (1000 * 60))
                    }
                    if (dreamTimeOut >= 1000 * 60 * 60) {
                        timeValue = String.format(Locale.ENGLISH, LangManager.getString(R.string.set_hour), dreamTimeOut / (1000 * 60 * 60))
                    }
                }

                // The fragment receives the rows in this order, and the timeout row shows
                // timeValue as its summary.
                val items = arrayOf(
                    NameListItemData(
                        LangManager.getString(R.string.s_dream_show),
                        type = ListItemType.SWITCH
                    ).apply {
                        // This row sets no spKeyName, so the adapter shows spDefValue directly.
                        // The state is read once, here, when the screen opens.
                        spDefValue = if (isTvBox) {
                            DreamBackend(this@SettingsListActivity).isEnabled
                        } else {
                            SPUtils.getBoolean(FastCore.getContext(), "user_config", "dream_enabled", true)
                        }
                        spTrueStateText = LangManager.getString(R.string.s_state_open)
                        spFalseStateText = LangManager.getString(R.string.s_state_close)
                    },
                    NameListItemData(
                        LangManager.getString(R.string.s_dream_timeout),
                        timeValue
                    ),
                    NameListItemData(
                        LangManager.getString(R.string.s_dream_show_t),
                        type = ListItemType.SWITCH
                    ).apply {
                        // With the xml and key names set, the adapter reads the current value from
                        // SPUtils, falling back to spDefValue when nothing is stored, and writes
                        // it back on each toggle.
                        spXmlName = "user_config"
                        spKeyName = "saver_time"
                        spDefValue = true
                    },
                    NameListItemData(
                        LangManager.getString(R.string.s_dream_show_w),
                        null,
                        ListItemType.SWITCH,
                        true
                    ).apply {
                        spXmlName = "user_config"
                        spKeyName = "saver_weather"
                        spDefValue = true
                    },
                    NameListItemData(
                        LangManager.getString(R.string.s_dream_launch)
                    )
                )

                // arrayListOf(*items) spreads the array into a mutable list for the fragment.
                fragment = DayDreamSettingFragment.newInstance(
                    LangManager.getString(R.string.s_set_screensaver),
                    arrayListOf(*items)
                )
            }
        }

        // The transaction is launched in lifecycleScope, which is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            if (fragment != null) {
                supportFragmentManager.beginTransaction().apply {
                    BaseSettingFragment.addAnimations(this)
                    // replace swaps out any fragment already in R.id.content and adds this one
                    // under the tag "content".
                    replace(
                        R.id.content, fragment, "content"
                    )
                }.commit()
            }
        }
    }

    /**
     * Routes every finish() call, including the early one in onCreate, through doFinish.
     */
    override fun finish() {
        doFinish()
    }

    private fun doFinish() {
        super.finish()
        // Called after super.finish() so the fade pair replaces the default exit transition.
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out)
    }
}
