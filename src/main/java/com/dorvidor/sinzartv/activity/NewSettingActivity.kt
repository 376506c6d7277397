/*
 * Builds a TV settings screen: it fills each row's summary text from SharedPreferences, player
 * config and system settings, and sends row clicks to system settings screens, other activities or
 * SelectionDialogs. onCreate calls _init, which inflates the binding, binds the ButterKnife click
 * handlers and calls init; init then calls initDefaultVal to fill the summaries. Dialog choices
 * come back through OnSelectionDialogItemSelected, which saves them and updates the matching
 * summary, while switches save their state when toggled. onResume refreshes the cache size, remote
 * icon and screen-saver text, and a language change rebuilds the whole view through _init(true).
 */
package com.dorvidor.sinzartv.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.View.OnFocusChangeListener
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional
import com.dorvidor.bean.DialogSelectionItem
import com.dorvidor.language.LangManager
import com.dorvidor.screensaver.DreamBackend
import com.dorvidor.sinzartv.App
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity.OnRefreshLangListener
import com.dorvidor.sinzartv.activity.settings.ConnectionSettingActivity
import com.dorvidor.sinzartv.activity.settings.DayDreamSettingFragment
import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ActivityNewSettingBinding
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.ScaleLinearLayout
import com.dorvidor.widget.SelectionDialog
import com.dorvidor.widget.SelectionDialog.OnSelectionDialogItemSelectedListener
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.doikki.videocontroller.PlayerUtils

class NewSettingActivity : BaseActivity(),
    OnFocusChangeListener,
    OnSelectionDialogItemSelectedListener<Any?>,
    OnRefreshLangListener,
    BaseActivity.OnRefreshPlayerListener,
    ScaleLinearLayout.OnMyFocusChangeListener {
    
    /**
     * Null until _init inflates it and replaced on every _init call; most methods dereference it
     * with !!, so they must run after _init.
     */
    private var binding: ActivityNewSettingBinding? = null
    /**
     * Each dialog is created lazily on first use and reused afterwards; its items are rebuilt on
     * every open so the current choice can be marked.
     */
    private var qualitySelectionDialog: SelectionDialog<String>? = null
    private var playerSelectionDialog: SelectionDialog<String>? = null
    private var seekForwardSelectionDialog: SelectionDialog<Int>? = null
    /**
     * Cached seek-forward choice loaded from the "seek_forward" JSON, replaced when the user picks
     * from the dialog, and read by danSeek to mark the current item.
     */
    private var defaultSeekForwardItem: DialogSelectionItem<Int>? = null
    private var defaultMuqeddimeJumpItem: DialogSelectionItem<Boolean>? = null
    /**
     * Holds the running cache-size measurement so setCacheSize can skip overlapping runs.
     */
    private var cacheSizeJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isTVBoxWithBluetooth) {
            // Runs on the Default background pool, so the remote-control check stays off the main
            // thread while the UI is set up.
            CoroutineScope(Dispatchers.Default).launch {
                checkRemoteControlDeviceIsActive()
            }
        }
        _init()
    }

    private fun _init(fromLangChange: Boolean = false) {
        binding = ActivityNewSettingBinding.inflate(
            layoutInflater
        )
        // Sets the direction before the root is shown, so right-to-left languages lay out mirrored
        // from the first frame.
        binding!!.root.layoutDirection = LangManager.getInstance().getLayoutDirection()
        setContentView(binding!!.root)
        ButterKnife.bind(this)
        init(fromLangChange)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reuses the existing binding without inflating again; fromLangChange defaults to false,
        // so the delayed focus step and the extra checks run again.
        init()
    }

    @SuppressLint("DefaultLocale")
    private fun initDefaultVal() {
        if (binding == null) {
            return
        }
        binding!!.copyright.text = String.format(
            Locale.ENGLISH,
            LangManager.getString(R.string.copyright2),
            Calendar.getInstance()[Calendar.YEAR]
        )
        // The label names the language in use: Uyghur shows its own name, and any other language
        // shows the Chinese label.
        if (!LangManager.getInstance().isUg) {
            binding!!.sumLang.text = "简体中文"
        } else {
            binding!!.sumLang.text = "ئۇيغۇرچە"
        }
        val config = AppConfigUtils.getInstance(this).getConfig()
        // With no language list or only one entry there is nothing to switch to, so the language
        // row is hidden.
        if (config.lang == null || config.lang!!.size == 1) {
            binding!!.btnLang.visibility = View.GONE
        }
        binding!!.sumUpgrade.text = "V3.1.3"
        if (!Build.MODEL.isNullOrBlank()) {
            binding!!.sumAbout.text = Build.MODEL
        }
        if ("eotor".equals("tvbox", true)) {
            try {
                val wifiManager =
                    applicationContext.getSystemService(
                        WIFI_SERVICE
                    ) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                val ssid = wifiInfo?.ssid?.replace("\"", "")
                if (!ssid.isNullOrBlank()) {
                    binding!!.sumNet.text = ssid
                }
            } catch (_: Throwable) {
            }
        }
        try {
            binding!!.sumTime.text =
                SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().time)
        } catch (_: Throwable) {
        }
        setDefaultSeekForwardName()
        setDefaultQualityName()
        setDefaultPlayerName()
        setDefaultMuqeddimeJumpName()
        setDefaultCircleButtonsShow()
        // Falls back to the config default when the user has never toggled the play page mode.
        binding?.playPageModeSwitch?.isChecked = SPUtils.getBoolean(
            this, "user_config", "play_page_mode", config.DEFAULT_PLAY_PAGE_MODE,
        )
        // Also called from onResume; at startup both calls arrive one after the other, and the
        // guard in setCacheSize drops the second while the first is still measuring.
        setCacheSize()
    }

    override fun onResume() {
        super.onResume()
        setCacheSize()
        setRemoteIconState()
        setDefaultDayDreamVal()
    }

    private fun setDefaultDayDreamVal() {
        if ("eotor".equals("tvbox", true)) {
            val dreamBackend = DreamBackend(this)
            if (!dreamBackend.isEnabled) {
                binding!!.sumScreenSaver.text = LangManager.getString(R.string.s_state_close)
            } else {
                runCatching {
                    val interval = Settings.System.getInt(
                        contentResolver,
                        Settings.System.SCREEN_OFF_TIMEOUT,
                        Int.MAX_VALUE
                    )
                    for (data in DayDreamSettingFragment.itemDataList) {
                        if (interval == (data.value as Number).toInt()) {
                            binding!!.sumScreenSaver.text = data.name
                        }
                    }
                }.onFailure {
                    binding?.sumScreenSaver?.text = "SinzarTV Clock"
                }
            }
        } else {
            // Reads the app's own screen-saver settings from "user_config", where the saver is
            // enabled by default.
            val dreamEnable = SPUtils.getBoolean(this, "user_config", "dream_enabled", true)
            if (!dreamEnable) {
                binding!!.sumScreenSaver2.text = LangManager.getString(R.string.s_state_close)
            } else {
                runCatching {
                    // The default timeout is 4 * 60_000 = 240000 ms; the summary takes the name of
                    // the list entry whose value equals it, and if no entry matches the text stays
                    // unchanged.
                    val interval = SPUtils.getInt(this, "user_config", "dream_time_out", 4 * 60_000)
                    for (data in DayDreamSettingFragment.itemDataList) {
                        if (interval == (data.value as Number).toInt()) {
                            binding!!.sumScreenSaver2.text = data.name
                        }
                    }
                }.onFailure {
                    // Reached when the lookup throws, for example when a list value is not a
                    // Number.
                    binding?.sumScreenSaver2?.text = "SinzarTV Clock"
                }
            }
        }
    }

    @SuppressLint("RtlHardcoded")
    private fun init(fromLangChange: Boolean = false) {
        if (binding == null) {
            return
        }
        initDefaultVal()
        binding!!.boxSetContainer.visibility =
            if ("eotor".equals(
                    "tvbox",
                    true
                )
            ) View.VISIBLE else View.GONE
        
        binding!!.btnScreenSaver2.visibility =
            if ("eotor".equals(
                    "tvbox",
                    true
                )
            ) View.GONE else View.VISIBLE
        
        binding!!.btnScreenSaver2.visibility =
            if ("eotor".equals(
                    "tvbox",
                    true
                )
            ) View.GONE else View.VISIBLE
        
        // Only developer users see the special container, and it is forced left-to-right whatever
        // the app language.
        binding!!.specialSetContainer.visibility =
            if (ModelUtils.getInstance().getUser()?.isDeveloper() == true
            ) View.VISIBLE else View.GONE
        binding!!.specialSetContainer.layoutDirection = View.LAYOUT_DIRECTION_LTR
        if (ModelUtils.getInstance().getUser()?.isDeveloper() == true
        ) {
            // These two buttons are not in the @OnClick list, so they are wired here by hand and
            // handled by the same onClick.
            binding!!.btnDeveloper.setOnClickListener(this)
            binding!!.btnSystemSet.setOnClickListener(this)
        }
        // A null model or the "sinzartv lite" model hides the remote-control and Bluetooth rows.
        if (Build.MODEL == null || Build.MODEL.equals(
                "sinzartv lite",
                true
            )
        ) {
            binding!!.btnRemoteControl.visibility = View.GONE
            binding!!.btnBluetooth.visibility = View.GONE
        }
        // Asks both grids to lay out again after the visibility changes above.
        binding!!.appGrid.requestLayout()
        binding!!.boxGrid.requestLayout()
        binding!!.btnPlayer.visibility =
            if ("eotor".equals(
                    "tvbox",
                    true
                )
            ) View.GONE else View.VISIBLE
        // Focus on btnScreen or btnNet scrolls the page down, and focus on btnUpgrade or btnCache
        // scrolls it up (see onFocusChange).
        binding!!.btnScreen.onFocusChangeListener = this
        binding!!.btnNet.onFocusChangeListener = this
        binding!!.btnUpgrade.setMyFocusChangeListener(this)
        binding!!.btnCache.setMyFocusChangeListener(this)
        // Persists the mode and re-initialises the app's video player, so the change takes effect
        // without restarting; the btn_play_page_mode row toggles this switch and reaches the same
        // code.
        binding!!.playPageModeSwitch.setOnCheckedChangeListener { _, isChecked ->
            SPUtils.saveBoolean(this, "user_config", "play_page_mode", isChecked)
            App.getInstance().initVideoPlayer(isChecked)
        }
        // onRefreshLang focuses btnLang itself, so after a language rebuild neither the default
        // focus nor the intent dialogs run again.
        if (!fromLangChange) {
            lifecycleScope.launch {
                // The short delay lets the freshly set content view attach before focus is
                // requested and a dialog is shown.
                delay(50.milliseconds)

                // The activity may be closing or the binding gone by the time the delay ends.
                if (isFinishing || isDestroyed) return@launch

                if (binding == null) return@launch

                if ("eotor".equals("tvbox", true)) {
                    // tvbox默认focus设置
                    binding!!.btnSeek.requestFocus()
                } else {
                    // eotor默认focus设置
                    binding!!.btnPlayer.requestFocus()
                }

                // Callers can open the player or seek dialog straight away by putting "1" under
                // these extras.
                if (intent.getStringExtra(BUNDLE_KEY_DAN_PLAYER) == "1") {
                    danPlayer()
                }

                if (intent.getStringExtra(BUNDLE_KEY_DAN_SEEK) == "1") {
                    danSeek()
                }
            }
        }
    }

    private fun setDefaultSeekForwardName() {
        // The value is a DialogSelectionItem stored as JSON by OnSelectionDialogItemSelected; if
        // it is unreadable it is ignored and the default below is used.
        val jsonData = SPUtils.getString(this, "app_config", "seek_forward", "")
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                defaultSeekForwardItem =
                    Gson().fromJson(jsonData, NewSettingActivitySetDefaultSeekForwardNameClosure().type)
            } catch (_: Exception) {

            }
        }
        // With no saved choice the value is 0, which matches the first item of
        // initSeekForwardItems, the "default" entry.
        if (defaultSeekForwardItem == null) {
            defaultSeekForwardItem = DialogSelectionItem()
            defaultSeekForwardItem!!.setValue(0)
        }
        val seekForwardItems: List<DialogSelectionItem<Int>?> = initSeekForwardItems()
        // Example: a saved value of 10 matches the third item, so the summary shows "10秒", or the
        // Uyghur text when Uyghur is active.
        for (seekForwardItem in seekForwardItems) {
            if (defaultSeekForwardItem!!.value == seekForwardItem!!.value) {
                binding!!.sumSeek.setText(seekForwardItem.text)
                break
            }
        }
    }

    private fun setDefaultQualityName() {
        var qualityName = PlayerUtils.getPlayerQualityInConfig(this)
        // An empty saved quality means no preference, so the default label is shown instead; any
        // saved value is shown in upper case, for example "1080P".
        if (TextUtils.isEmpty(qualityName)) {
            qualityName = LangManager.getString(R.string.setting_quality_default)
        }
        if (binding?.sumQuality != null) {
            binding!!.sumQuality.text = qualityName!!.uppercase(Locale.ENGLISH)
        }
    }

    private fun setDefaultPlayerName() {
        val playerId = PlayerUtils.getPlayerInConfig(this)
        var playerName: String
        // With a player id saved, the summary is the player_item pattern filled with that id;
        // otherwise it is the default label.
        playerName = if (TextUtils.isEmpty(playerId)) {
            LangManager.getString(R.string.setting_player_default)
        } else {
            LangManager.getString(R.string.player_item).format(playerId)
        }
        if (binding?.sumPlayer != null) {
            binding!!.sumPlayer.text = playerName
        }
    }

    /**
     * Values are seconds, and 0 stands for the default entry; labels follow the current language.
     */
    private fun initSeekForwardItems(): List<DialogSelectionItem<Int>?> {
        val list: MutableList<DialogSelectionItem<Int>?> = ArrayList()
        val ug = LangManager.getInstance().isUg
        list.add(
            DialogSelectionItem(
                LangManager.getString(R.string.setting_seekto_default), 0
            )
        )
        list.add(DialogSelectionItem(if (ug) "5 سېكۇنت" else "5秒", 5))
        list.add(DialogSelectionItem(if (ug) "10 سېكۇنت" else "10秒", 10))
        list.add(DialogSelectionItem(if (ug) "15 سېكۇنت" else "15秒", 15))
        list.add(DialogSelectionItem(if (ug) "20 سېكۇنت" else "20秒", 20))
        list.add(DialogSelectionItem(if (ug) "30 سېكۇنت" else "30秒", 30))
        return list
    }

    private fun initQualityItems(): List<DialogSelectionItem<String>?> {
        val list: MutableList<DialogSelectionItem<String>?> = ArrayList()
        // After reversal the order is "", "4K", "1080P", "720P", "480P", so the default entry with
        // an empty value comes first and uses the localised default label as its text.
        for (q in listOf("480P", "720P", "1080P", "4K", "").reversed()) {
            list.add(
                DialogSelectionItem(
                    q.ifEmpty {
                        LangManager.getString(R.string.setting_quality_default)
                    },
                    q
                )
            )
        }
        return list
    }

    private fun initPlayerItems(): List<DialogSelectionItem<String>?> {
        val list: MutableList<DialogSelectionItem<String>?> = ArrayList()
        // One item per tag from getTags2, with the tag as value and the player_item pattern filled
        // with it as the text.
        for (p in PlayerUtils.getTags2()) {
            val text = LangManager.getString(R.string.player_item).format(p)
            list.add(DialogSelectionItem(text, p))
        }
        return list
    }

    private fun setDefaultMuqeddimeJumpName() {
        // Stored as JSON of a DialogSelectionItem<Boolean>; a missing or unreadable value falls
        // back to true below.
        val jsonData = SPUtils.getString(this, "app_config", "muqeddime_jump", "")
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                defaultMuqeddimeJumpItem =
                    Gson().fromJson(jsonData, NewSettingActivitySetDefaultMuqeddimeJumpNameClosure().type)
            } catch (_: Exception) {

            }
        }
        if (defaultMuqeddimeJumpItem == null) {
            defaultMuqeddimeJumpItem = DialogSelectionItem()
            defaultMuqeddimeJumpItem!!.setValue(true)
        }
        binding!!.muqeddimeSwitch.isChecked = defaultMuqeddimeJumpItem!!.value as Boolean
    }

    private fun setDefaultCircleButtonsShow() {
        // The circle buttons are shown unless the user has turned them off.
        val shown = SPUtils.getBoolean(this, "app_config", "circle_buttons_shown", true)
        binding?.circleButtonsSwitch?.isChecked = shown
    }

    private fun setCacheSize() {
        // Skip while a previous size calculation is still running
        if (cacheSizeJob?.isActive == true) {
            return
        }

        cacheSizeJob = lifecycleScope.launch {
            // The measurement runs on the IO pool, and the result is applied back on the main
            // thread by lifecycleScope.
            val size = withContext(
                Dispatchers.IO,
                NewSettingActivityMeasureCacheSizeClosure(this@NewSettingActivity)
            )

            // The activity may have closed while the measurement was running.
            if (isFinishing || isDestroyed) return@launch

            binding?.sumCache?.text = size
        }
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Only gaining focus scrolls the page: very large negative or positive y values aim at the
        // top or the bottom.
        if (hasFocus) {
            when (v.id) {
                R.id.btn_cache, R.id.btn_upgrade -> {
                    binding!!.root.smoothScrollTo(0, -9999999)
                }

                R.id.btn_screen, R.id.btn_net -> {
                    binding!!.root.smoothScrollTo(0, 9999999)
                }
            }
        }
    }

    @OnClick(
        R.id.btn_time,
        R.id.btn_bluetooth,
        R.id.btn_player,
        R.id.btn_quality,
        R.id.btn_cache,
        R.id.btn_lang,
        R.id.btn_seek,
        R.id.btn_player2,
        R.id.btn_upgrade,
        R.id.btn_sound,
        R.id.btn_screen,
        R.id.btn_screen_saver,
        R.id.btn_screen_saver2,
        R.id.btn_net,
        R.id.btn_net_diag,
        R.id.btn_about,
        R.id.btn_remote_control,
        R.id.btn_muqeddime,
        R.id.btn_circle_buttons,
        R.id.btn_play_page_mode
    )
    @Optional
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btn_play_page_mode -> {
                binding?.playPageModeSwitch?.toggle()
            }

            R.id.btn_circle_buttons -> {
                // Toggles first and then saves the new state, so the saved value always matches
                // the switch.
                binding!!.circleButtonsSwitch.toggle()
                SPUtils.saveBoolean(this, "app_config", "circle_buttons_shown", binding!!.circleButtonsSwitch.isChecked)
            }

            R.id.btn_muqeddime -> {
                // The new state is wrapped in a DialogSelectionItem and saved as JSON, the same
                // form setDefaultMuqeddimeJumpName reads back.
                binding!!.muqeddimeSwitch.toggle()
                val item = DialogSelectionItem<Boolean>()
                item.setValue(binding!!.muqeddimeSwitch.isChecked)
                defaultMuqeddimeJumpItem = item
                SPUtils.saveString(this, "app_config", "muqeddime_jump", GsonUtils.toJsonWithSerializeNulls(item))
            }

            R.id.btn_player -> goPlayers()
            R.id.btn_player2 -> danPlayer()
            R.id.btn_seek -> danSeek()
            R.id.btn_net_diag -> {
                // Without an active network the diagnostics screen is not opened and a long toast
                // is shown instead.
                if (!isActiveNetworkConnected) {
                    CustomToast.makeText(
                        this,
                        LangManager.getString(R.string.network_not_available),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                startActivity(Intent(this, NetInfoActivity::class.java))
            }

            R.id.btn_cache -> CacheAsyncTask().execute(binding!!.sumCache)
            R.id.btn_quality -> {
                var pq = PlayerUtils.getPlayerQualityInConfig(this)
                // A null saved quality becomes "", so it matches the default entry of
                // initQualityItems.
                if (pq == null) {
                    pq = ""
                }
                if (qualitySelectionDialog == null) {
                    // Built with tag 7, the value OnSelectionDialogItemSelected handles as a
                    // quality choice.
                    qualitySelectionDialog = SelectionDialog(
                        this,
                        7,
                        R.string.setting_title_quality_tips
                    )
                    qualitySelectionDialog!!.setOnItemSelectedListener(this)
                }
                val qs = initQualityItems()
                for (item in qs) {
                    // The match ignores case, so a saved "1080p" marks the "1080P" item as the
                    // default.
                    if (item!!.value.equals(pq, true)) {
                        item.setDefault(true)
                        break
                    }
                }
                qualitySelectionDialog!!.init(qs)
                qualitySelectionDialog!!.show()
            }

            R.id.btn_developer -> startAction(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
            R.id.btn_system_set -> startAction(Settings.ACTION_SETTINGS)
            R.id.btn_upgrade -> {
                // 检查更新
                appUpdateManager?.checkUpdate(LangManager.getInstance().lang!!, true)
            }

            R.id.btn_lang -> {
                binding!!.root.alpha = 0f
                // Switches between the two supported languages: from Uyghur to "zh", and from
                // anything else to "ug".
                val toLang = if (LangManager.getInstance().isUg) "zh" else "ug"
                //修改app语言
                App.getInstance().setLang(toLang, layoutInflaterFactory)
                setLang(toLang, null)
            }

            R.id.btn_about -> startAction(Settings.ACTION_DEVICE_INFO_SETTINGS)
            R.id.btn_sound -> startAction(Settings.ACTION_SOUND_SETTINGS)
            R.id.btn_screen -> startAction(Settings.ACTION_DISPLAY_SETTINGS)
            R.id.btn_screen_saver, R.id.btn_screen_saver2 -> startActivity(
                Intent(
                    this,
                    ScreenSaverSettingActivity::class.java
                )
            )

            R.id.btn_net -> {
                startActivity(Intent(this, ConnectionSettingActivity::class.java))
            }

            R.id.btn_time -> {
                startAction(Settings.ACTION_DATE_SETTINGS)
            }

            R.id.btn_bluetooth -> {
                var intent: Intent? = null
                try {
                    intent = Intent(
                        this, Class.forName(
                            packageName + ".activity.settings.BluetoothSettingActivity"
                        )
                    )
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
                startActivity(intent)
            }

            R.id.btn_remote_control -> {
                // Checks the model again so the "sinzartv lite" model never opens the
                // remote-control settings, even if the row can be reached.
                if (Build.MODEL == null || !Build.MODEL.equals("sinzartv lite", true)) {
                    goBluetoothRemoteControlSetting()
                }
            }
        }
    }

    private fun danPlayer() {
        var currentPlayerId = PlayerUtils.getPlayerInConfig(this)
        if (playerSelectionDialog == null) {
            // Built with tag 8, the value OnSelectionDialogItemSelected handles as a player
            // choice.
            playerSelectionDialog = SelectionDialog(
                this,
                8,
                R.string.setting_title_player_tips
            )
            playerSelectionDialog!!.setOnItemSelectedListener(this)
        }
        val splayers = initPlayerItems()
        for (item in splayers) {
            // Marks the saved player as the default, ignoring case; with nothing saved, no item is
            // marked.
            if (item!!.value.equals(currentPlayerId, true)) {
                item.setDefault(true)
                break
            }
        }
        playerSelectionDialog!!.init(splayers)
        playerSelectionDialog!!.show()
    }

    private fun danSeek() {
        // Starts at 0, the default entry, when no seek choice has been loaded.
        var seek = 0
        if (defaultSeekForwardItem != null) {
            seek = (defaultSeekForwardItem!!.value)!!
        }
        if (seekForwardSelectionDialog == null) {
            // Built with tag 1, the value OnSelectionDialogItemSelected handles as a seek-forward
            // choice.
            seekForwardSelectionDialog = SelectionDialog(
                this,
                1,
                R.string.setting_title_seekto_tips
            )
            seekForwardSelectionDialog!!.setOnItemSelectedListener(this)
        }
        val seekForwardItems: List<DialogSelectionItem<Int>?> = initSeekForwardItems()
        for (seekForwardItem in seekForwardItems) {
            if (seekForwardItem!!.value != null && seekForwardItem.value == seek) {
                seekForwardItem.setDefault(true)
                break
            }
        }
        seekForwardSelectionDialog!!.init(seekForwardItems)
        seekForwardSelectionDialog!!.show()
    }

    private fun startAction(action: String) {
        try {
            // Any failure is swallowed, for example a device without that settings screen, so the
            // tap simply does nothing.
            startActivity(Intent(action))
        } catch (_: Throwable) {
        }
    }

    override fun OnSelectionDialogItemSelected(
        selectionItem: DialogSelectionItem<*>?,
        dataType: Int
    ) {
        // Each branch matches the tag the dialog was built with, saves the choice and copies the
        // item's text into the matching summary.
        if (selectionItem == null) {
            return
        }
        when (dataType) {
            8 -> {
                val player = selectionItem.value
                // A value that is not a String is saved as "", which the screen treats as the
                // default player.
                PlayerUtils.savePlayerConfig(this, if (player is String) player else "")
                binding!!.sumPlayer.text = selectionItem.text
            }

            7 -> {
                val quality = selectionItem.value
                PlayerUtils.savePlayerQualityConfig(this, if (quality is String) quality else "")
                binding!!.sumQuality.text = selectionItem.text
            }

            1 -> {
                // Kept in memory for the next danSeek and saved as JSON, which
                // setDefaultSeekForwardName parses on the next start.
                defaultSeekForwardItem = selectionItem as DialogSelectionItem<Int>?
                SPUtils.saveString(this, "app_config", "seek_forward", Gson().toJson(selectionItem))
                binding!!.sumSeek.text = selectionItem.text
            }
        }
    }

    /**
     * Re-reads the saved player when the base activity asks for a refresh.
     */
    override fun onRefreshPlayer() = setDefaultPlayerName()

    override fun onRefreshLang() {
        // Rebuilds every view in the new language; passing true skips the delayed default focus
        // and the intent dialogs.
        _init(true)
        // Sets the shared language-change flag and result code 201 for the caller.
        Constants.isLangChange = true
        if (binding != null && binding!!.btnLang != null) {
            binding!!.btnLang.requestFocus()
        }
        setResult(201)
    }

    companion object {
        const val BUNDLE_KEY_DAN_PLAYER: String = "dan_player"
        const val BUNDLE_KEY_DAN_SEEK: String = "dan_seek"
    }
}
