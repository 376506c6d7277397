/*
 * Builds the player's "more" settings panel as a vertical RecyclerView. Row 0 is a header with a
 * VIP button; the remaining rows come from listItems, filtered and extended the first time the
 * panel is shown. Each time it becomes visible the panel fades in; the adapter is built only once,
 * and later showings just move focus to the first option. Checkbox rows (collect, subscribe)
 * update shared detail or variant data, notify the controller's selectViewLayer, rebind and then
 * send a request. Switch rows write SPUtils values that binding reads back. Text rows open a child
 * layer added to the same controller, passing it this layer and the adapter.
 */
package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorvidor.bean.DialogSelectionItem
import com.dorvidor.language.LangManager
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.ScaleLinearLayout
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import xyz.doikki.videocontroller.PlayerUtils
import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseSelectOptionsView
import xyz.doikki.videocontroller.component.CircleButtonsView
import xyz.doikki.videocontroller.databinding.LayerSelectOptionsMoreBinding
import xyz.doikki.videocontroller.databinding.NewListItemOptionCheckboxBinding
import xyz.doikki.videocontroller.databinding.NewListItemOptionSwitchBinding
import xyz.doikki.videocontroller.databinding.NewListItemTopBinding

/**
 * Starts GONE. Showing it fades it in and builds its option list once. hideNow only fades it out
 * and leaves visibility as it is.
 */
class SelectOptionsMoreLayer : BaseSelectOptionsView {
    companion object {
        // Item类型常量
        const val ITEM_TYPE_HEADER = 0 // 顶部标题
        /**
         * View types returned by getItemViewType. TEXT rows reuse the switch layout with the
         * switch hidden, so only HEADER, SWITCH/TEXT and CHECK produce different layouts.
         */
        const val ITEM_TYPE_TEXT = 1 // 纯文本选项
        const val ITEM_TYPE_SWITCH = 2 // 开关选项
        const val ITEM_TYPE_CHECK = 3 // 勾选选项
    }

    /**
     * Single holder for all rows. onBindViewHolder tells rows apart by the concrete binding class
     * of itemBinding, not by the view type.
     */
    class MoreListViewHolder(var itemBinding: ViewBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    // 设置项类型枚举
    enum class SetType {
        /**
         * Keys that the adapter switches on to pick the stored value to read and the action for a
         * click. SUBSCRIBE is never in listItems; setValues inserts it only when canSubscribe() is
         * true.
         */
        FORCE_FULL_SCREEN,//强制全屏播放

        SKIP_OPENING_CREDITS,//片头跳过

        SINGLE_CHIP_CYCLE,//单集循环

        SCREEN_SCALE,//画面比例

        SHOW_TODAY,//今天换一换

        SEEK_TIME,
        REPLAY,//重播
        DANMU,//弹幕
        SPEED,//倍数
        COLLECT,//收藏
        PLAYER,
        SUBSCRIBE,//订阅
        PLAY_PAGE_MODE,//播放页模式
        CIRCLE_BUTTONS,//圈圈按钮
        VTT_SHOW,//vtt显示
        DATE_24_FORMAT,// 24小时制日期开关

    }


    // 数据类
    data class SetItem(
        var type: SetType,// 设置项类型
        var name: String // 设置项名称
    ) {
        /**
         * Only type and name are constructor properties, so the generated equals, hashCode and
         * copy ignore these flags. Two items that differ only in flags compare equal, and copy
         * resets the flags to false.
         */
        var hasSwitch: Boolean = false //是否有开关按钮
        /**
         * hasCheck is tested before hasSwitch in getItemViewType. A row with neither flag becomes
         * a text row with its switch hidden.
         */
        var hasCheck: Boolean = false //是否有勾选按钮
        /**
         * Child-set rows open a child layer on click, and the click handler records their root as
         * lastLeaveFocusView.
         */
        var isChildSet: Boolean = false //是否是子选项
        var textOnly: Boolean = false //是否只显示文本，不显示开关或勾选按钮
    }

    /**
     * Row order of the panel below the header. Names are resolved through LangManager when the
     * layer is constructed, so they keep the language active at that moment. DATE_24_FORMAT sets
     * both textOnly and hasSwitch and is therefore bound as a switch row.
     */
    private val listItems = mutableListOf(
        SetItem(SetType.PLAYER, LangManager.getString(R.string.q_menu_player)).apply {
            textOnly = true
            isChildSet = true
        },
        SetItem(
            SetType.COLLECT,
            LangManager.getString(R.string.q_menu_add_coll)
        ).apply { hasCheck = true },

        SetItem(
            SetType.DANMU,
            LangManager.getString(R.string.q_menu_danmu)
        ).apply { hasSwitch = true },

        SetItem(
            SetType.SKIP_OPENING_CREDITS,
            LangManager.getString(R.string.aldiKayniAtlisun)
        ).apply { hasSwitch = true },

        SetItem(
            SetType.SINGLE_CHIP_CYCLE,
            LangManager.getString(R.string.single_chip_cycle)
        ).apply { hasSwitch = true },

        SetItem(
            SetType.PLAY_PAGE_MODE,
            LangManager.getString(R.string.tv_new_theme)
        ).apply { hasSwitch = true },

        SetItem(
            SetType.CIRCLE_BUTTONS,
            LangManager.getString(R.string.set_circle_buttons)
        ).apply { hasSwitch = true },

        SetItem(
            SetType.VTT_SHOW,
            LangManager.getString(R.string.q_menu_vtt)
        ).apply { hasSwitch = true },
        SetItem(
            SetType.DATE_24_FORMAT,
            LangManager.getString(R.string.player_date_24_format)
        ).apply { textOnly = true;hasSwitch = true },
        SetItem(SetType.SPEED, LangManager.getString(R.string.q_menu_speed)).apply {
            textOnly = true
            isChildSet = true
        },

        SetItem(
            SetType.SEEK_TIME,
            LangManager.getString(R.string.setting_title_seekto)
        ).apply {
            textOnly = true
            isChildSet = true
        },

        SetItem(
            SetType.SCREEN_SCALE,
            LangManager.getString(R.string.player_scale_set)
        ).apply {
            textOnly = true
            isChildSet = true
        },

    )

    /**
     * Filled in init. Every access goes through ?., so calls made while it is null do nothing.
     */
    private var binding: LayerSelectOptionsMoreBinding? = null


    constructor(context: Context) : super(context)

    init {
        // With attachToParent true, the inflated layout is added under this view. binding.root is
        // what the fades, layout direction and focus code act on.
        binding = LayerSelectOptionsMoreBinding.inflate(LayoutInflater.from(context), this, true)
        binding?.root?.setLayoutDirection(LangManager.getInstance().layoutDirection)
        // Starts hidden. onVisibilityChanged does the show-time work only on a change to VISIBLE.
        visibility = GONE
    }


    /**
     * Also fires when an ancestor's visibility changes, so every transition to VISIBLE fades in
     * and calls setValues, which builds the list only the first time.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            showNow()
            setValues()
        }
    }

    /**
     * Fades binding.root to full opacity over 400 ms and calls onStopCallback when the animation
     * stops. The view's visibility is not touched here.
     */
    internal fun showNow(onStopCallback: () -> Unit = SelectOptionsMoreLayerShowNowClosure) {
        binding?.root?.let {
            ViewAnimator.animate(it).alpha(1f).onStart {
            }.onStop {
                onStopCallback()
            }.duration(400L).start()
        }
    }

    /**
     * Fades alpha to 0 over 400 ms without changing visibility, so callers that need GONE must set
     * it themselves.
     */
    internal fun hideNow() {
        binding?.root?.let {
            ViewAnimator.animate(it).alpha(0f)
                .duration(400L).start()
        }
    }

    /**
     * On the first call, builds the adapter and sets isValueInitialized. Later calls only schedule
     * focus on the first option, so rows are not rebuilt between showings.
     */
    private fun setValues() {
        if (isValueInitialized) {
            findFirstViewFocus()
            return
        }

        val list =
            listItems.filter {
                // When PLAYER_MENU_STYLE is 1 the PLAYER row is dropped. Every other item is kept
                // in its listItems order.
                if (appConfig.PLAYER_MENU_STYLE == 1 && it.type == SetType.PLAYER) {
                    // 菜单样式为1时不显示播放器选项
                    return@filter false
                }
                return@filter true
            }.toMutableList()

        // 可订阅时在收藏选项后插入订阅选项
        if (standardVideoController?.canSubscribe() == true) {
            // 查找收藏选项的位置
            val collectIndex = list.indexOfFirst { it.type == SetType.COLLECT }
            // COLLECT is never filtered out, so collectIndex is 0 or 1. With PLAYER dropped the
            // list starts [COLLECT, DANMU, …] and SUBSCRIBE goes to index 1; otherwise [PLAYER,
            // COLLECT, …] puts it at index 2.
            val subscribeIndex = collectIndex + 1
            // The empty name is never displayed, because the SUBSCRIBE branch of onBindViewHolder
            // always sets nameTv.text itself.
            list.add(subscribeIndex, SetItem(SetType.SUBSCRIBE, "").apply { hasCheck = true })
        }

        // The layout manager and MoreListAdapter are created only here. As a result, the lazily
        // cached movieType and movieId stay fixed for the life of this layer.
        binding?.optionsListView?.apply {
            layoutManager = LinearLayoutManager(this@SelectOptionsMoreLayer.context)
            adapter = MoreListAdapter(list)
            setFocusInSelf(true)
            findFirstViewFocus()
        }
        isValueInitialized = true
    }


    override fun onClick(v: View) {
        super.onClick(v)
    }

    /**
     * Waits 400 ms, as long as the showNow fade, then focuses child 1: the first option row after
     * the header while the list is at the top. runCatching swallows any failure.
     */
    private fun findFirstViewFocus() {
        postDelayed({
            binding?.apply {
                runCatching {
                    optionsListView.getChildAt(1)?.requestFocus()
                    // The panel root stops being focusable only after the row focus request, and
                    // only if nothing before it threw.
                    root.isFocusable = false
                }
            }
        }, 400L)
    }

    /**
     * Hands the replay to the controller's selectViewLayer, then hides this panel. If the
     * controller or its layer is null, only the hide happens.
     */
    private fun replay() {
        standardVideoController?.selectViewLayer?.replay()
        hide()
    }

    /**
     * Adapter position p maps to listItems[p - 1], because position 0 is the header. The adapter
     * registers itself as the focus listener of every option row it binds.
     */
    inner class MoreListAdapter(var listItems: List<SetItem>) :
        RecyclerView.Adapter<MoreListViewHolder>(), ScaleLinearLayout.OnMyFocusChangeListener {

        /**
         * Set to the root of the last clicked child-set row. The adapter is also handed, together
         * with this layer, to each child layer's onMyAttachedDetachedListener closure.
         */
        var lastLeaveFocusView: View? = null

        // 根据位置判断是否为顶部标题，并返回对应的类型int值

        override fun getItemViewType(position: Int): Int {
            // Position 0 is always the header. Examples: COLLECT gives CHECK, DANMU gives SWITCH,
            // SPEED gives TEXT, and DATE_24_FORMAT gives SWITCH.
            if (position == 0) {
                return ITEM_TYPE_HEADER
            }
            val item = listItems[position - 1]
            return when {
                item.hasCheck -> ITEM_TYPE_CHECK
                item.hasSwitch -> ITEM_TYPE_SWITCH
                else -> ITEM_TYPE_TEXT
            }

        }

        // 根据类型创建不同的ViewHolder
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreListViewHolder {
            // SWITCH and TEXT share the switch layout, and TEXT rows hide the switch during
            // binding because hasSwitch is false. Unknown types also fall back to this layout.
            return when (viewType) {
                ITEM_TYPE_HEADER -> MoreListViewHolder(
                    NewListItemTopBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )

                ITEM_TYPE_SWITCH, ITEM_TYPE_TEXT -> MoreListViewHolder(
                    NewListItemOptionSwitchBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )

                ITEM_TYPE_CHECK -> MoreListViewHolder(
                    NewListItemOptionCheckboxBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )

                else -> MoreListViewHolder(
                    NewListItemOptionSwitchBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
        }

        /**
         * Computed on first access, which happens at the first collect or subscribe click. The
         * value is then reused for every later request from this adapter.
         */
        private val movieType: Int by lazy(
            SelectOptionsMoreLayerMoreListAdapterMovieTypeClosure(this@SelectOptionsMoreLayer)
        )
        private val movieId: Int by lazy(
            SelectOptionsMoreLayerMoreListAdapterMovieIdClosure(this@SelectOptionsMoreLayer)
        )

        // 绑定数据到视图
        override fun onBindViewHolder(holder: MoreListViewHolder, position: Int) {
            // Reapplied on each bind, so every row follows the current LangManager direction,
            // including reused holders.
            holder.itemBinding.root.layoutDirection = LangManager.getInstance().layoutDirection
            // The header shows the localized title and a VIP button labelled according to
            // ModelUtils' isVip. Button clicks go to this layer's onClick.
            if (holder.itemBinding is NewListItemTopBinding) {
                // 设置顶部标题的数据
                holder.itemView.findViewById<TextView>(R.id.title_tv)?.apply {
                    text = LangManager.getString(R.string.q_menu_more)
                }
                (holder.itemBinding as NewListItemTopBinding).apply {
                    vipBtnGo.text = if (ModelUtils.getInstance().isVip) {
                        LangManager.getString(R.string.xufei)
                    } else {
                        LangManager.getString(R.string.vip_boliman_small)
                    }
                    vipBtnView.setOnClickListener(this@SelectOptionsMoreLayer)
                }
                return
            }

            // COLLECT and SUBSCRIBE show their state through root.isSelected and the label. Any
            // other check item gets the square icon and starts unselected.
            if (holder.itemBinding is NewListItemOptionCheckboxBinding) {
                val item = listItems[position - 1]
                (holder.itemBinding as NewListItemOptionCheckboxBinding).apply {
                    this.root.setMyFocusChangeListener(this@MoreListAdapter)
                    when (item.type) {
                        SetType.COLLECT -> {
                            this.checkIv.setImageResource(R.drawable.ic_plus_check_s)
                            // Read from the shared detail data with a default of false, so a
                            // missing is_collect key shows the add label.
                            val isCollected = detailData().optBoolean("is_collect", false)
                            this.root.isSelected = isCollected
                            this.nameTv.text = if (isCollected) {
                                LangManager.getString(R.string.q_menu_remove_coll)
                            } else {
                                LangManager.getString(R.string.q_menu_add_coll)
                            }
                        }

                        SetType.SUBSCRIBE -> {
                            this.checkIv.setImageResource(R.drawable.ic_plus_check_s)
                            val isSubscribed =
                                variantInfo().subscribeConf?.isSubscribe == true
                            this.root.isSelected = isSubscribed
                            // subscribeType 1 always shows the R.string.yuyue text, whatever
                            // isSubscribe is. Otherwise the label offers remove or add according
                            // to the current subscription.
                            this.nameTv.text =
                                if (variantInfo().subscribeConf?.subscribeType == 1) {
                                    LangManager.getString(R.string.yuyue)
                                } else if (isSubscribed) {
                                    LangManager.getString(R.string.q_menu_remove_subscribe)
                                } else {
                                    LangManager.getString(R.string.q_menu_add_subscribe)
                                }
                        }

                        else -> { // 其他类型默认是普通多选框
                            this.checkIv.setImageResource(R.drawable.ic_new_square_check_s)
                            this.root.isSelected = false
                        }
                    }

                    // Selection is flipped first, shared data is updated and the row rebound, and
                    // only then is the request sent. Its callback object receives this binding,
                    // the layer, the adapter and the bound position.
                    this.root.setOnClickListener {
                        this.root.isSelected = !this.root.isSelected
                        when (item.type) {
                            SetType.COLLECT -> {
                                try {
                                    // Writes the new state into detailData and passes that data to
                                    // detailInfoChangedCallback. Exceptions here are ignored, so
                                    // the label update and the request still run.
                                    detailData().put("is_collect", this.root.isSelected)
                                    standardVideoController?.selectViewLayer?.detailInfoChangedCallback?.invoke(
                                        detailData()
                                    )
                                } catch (_: Exception) {
                                }
                                // 根据勾选状态更新文字
                                this.nameTv.text =
                                    if (this.root.isSelected) {
                                        LangManager.getString(R.string.q_menu_remove_coll)

                                    } else {
                                        LangManager.getString(R.string.q_menu_add_coll)
                                    }
                                // Rebinding re-reads is_collect from detailData, so the row ends
                                // up showing whatever detailData now holds.
                                notifyItemChanged(position)
                                // The URL carries only the type and content id, not the new state,
                                // so adding and removing issue the same call.
                                RetrofitHelper.getInstance(context).getRequest(
                                    "api/UserMovieControl/addFavoriteList?&type=${movieType}&content_id=${movieId}",
                                    SelectOptionsMoreLayerRevertFailedCollectClosure(
                                        this,
                                        this@SelectOptionsMoreLayer,
                                        this@MoreListAdapter,
                                        position
                                    )
                                )
                            }

                            SetType.SUBSCRIBE -> {
                                try {
                                    // Changes isSubscribe in place on the variant's subscribeConf.
                                    // If subscribeConf is null nothing is stored, but the callback
                                    // still runs.
                                    variantInfo().subscribeConf?.isSubscribe =
                                        this.root.isSelected
                                    standardVideoController?.selectViewLayer?.variantInfoChangedCallback?.invoke()
                                } catch (_: Exception) {
                                }
                                // Rebinding reads isSubscribe back, so with a null subscribeConf
                                // the row returns to unselected.
                                notifyItemChanged(position)
                                // Sends movie_id and the variant id without the new state, so
                                // subscribing and unsubscribing make the same request.
                                RetrofitHelper.getInstance(context).getRequest(
                                    "/api/UserMovieControl/toggleMovieSubscribe?movie_id=${movieId}&variant=${
                                        variantInfo().id
                                    }",
                                    SelectOptionsMoreLayerRevertFailedSubscribeClosure(
                                        this,
                                        this@SelectOptionsMoreLayer,
                                        this@MoreListAdapter,
                                        position
                                    )
                                )
                            }

                            else -> {}
                        }
                    }
                }
            } else if (holder.itemBinding is NewListItemOptionSwitchBinding) {
                val item = listItems[position - 1]
                (holder.itemBinding as NewListItemOptionSwitchBinding).apply {
                    // Cleared first because holders are reused. Only PLAYER sets a left drawable,
                    // and a reused holder would otherwise carry it onto another row.
                    nameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

                    this.root.setMyFocusChangeListener(this@MoreListAdapter)
                    // Each type reads the SPUtils file and key that its click handler writes, so
                    // the switch reflects the stored state. The defaults given here apply only
                    // when nothing has been saved.
                    this.switchView.isChecked = when (item.type) {
                        SetType.PLAY_PAGE_MODE -> {
                            // Unlike the other switches, play_page_mode takes its default from the
                            // app config instead of a constant.
                            SPUtils.getBoolean(
                                context,
                                "user_config",
                                "play_page_mode",
                                AppConfigUtils.getInstance(context).config.DEFAULT_PLAY_PAGE_MODE
                            )
                        }

                        SetType.CIRCLE_BUTTONS -> {
                            SPUtils.getBoolean(
                                context,
                                "app_config",
                                "circle_buttons_shown",
                                true
                            )
                        }

                        SetType.VTT_SHOW -> {
                            SPUtils.getBoolean(
                                context,
                                "user_config",
                                "vtt_shown",
                                true
                            )
                        }

                        SetType.DANMU -> {
                            SPUtils.getBoolean(
                                context,
                                "app_config",
                                "danmu_shown",
                                false
                            )
                        }

                        SetType.DATE_24_FORMAT -> {
                            SPUtils.getBoolean(
                                context,
                                "user_config",
                                "player_date_24_format",
                                false
                            )
                        }

                        SetType.PLAYER -> {
                            // Shows an icon for configured player "1" to "4" and no icon for any
                            // other or null value. The PLAYER switch is hidden, so the true
                            // returned below is never visible.
                            this.nameTv.setCompoundDrawablesWithIntrinsicBounds(
                                PlayerUtils.getPlayerInConfig(context)?.let {
                                    when (it) {
                                        "1" -> {
                                            ContextCompat.getDrawable(context, R.drawable.ic_play_1)
                                        }

                                        "2" -> {
                                            ContextCompat.getDrawable(context, R.drawable.ic_play_2)
                                        }

                                        "3" -> {
                                            ContextCompat.getDrawable(context, R.drawable.ic_play_3)
                                        }

                                        "4" -> {
                                            ContextCompat.getDrawable(context, R.drawable.ic_play_4)
                                        }

                                        else -> {
                                            null
                                        }
                                    }
                                }, null, null, null
                            )
                            true
                        }

                        SetType.SINGLE_CHIP_CYCLE -> {
                            SPUtils.getBoolean(
                                context,
                                "app_config",
                                "chip_cycle",
                                false
                            )
                        }

                        SetType.SKIP_OPENING_CREDITS -> {
                            run {
                                // The default item, with value true, is serialized and passed as
                                // the stored-string default. With nothing saved, parsing yields
                                // value true.
                                var defaultMuqeddimeJumpItem = DialogSelectionItem<Any>().apply {
                                    value = true
                                }
                                val spData = SPUtils.getString(
                                    context,
                                    "app_config",
                                    "muqeddime_jump",
                                    GsonUtils.toJsonWithSerializeNulls(defaultMuqeddimeJumpItem)
                                )
                                // A blank stored string skips parsing. A parse failure is caught.
                                // In both cases the default item with value true is kept.
                                if (!spData.isBlank()) {
                                    try {
                                        defaultMuqeddimeJumpItem = Gson().fromJson(
                                            spData,
                                            SelectOptionsMoreLayerSkipOpeningCreditsTypeTokenClosure().type
                                        )
                                    } catch (_: Exception) {
                                    }
                                }
                                defaultMuqeddimeJumpItem.value as Boolean
                            }
                        }

                        SetType.SHOW_TODAY -> {
                            // A blank or unparsable stored value gives null, and a null item or
                            // value falls back to true.
                            val item = SPUtils.getString(
                                context, "app_config", "banner_1_buttons_visible", "").let {
                                if (it.isBlank()) {
                                    return@let null
                                }
                                try {
                                    Gson().fromJson<DialogSelectionItem<Any>>(
                                        it,
                                        SelectOptionsMoreLayerShowTodayTypeTokenClosure().type
                                    )
                                } catch (_: Exception) {
                                    null
                                }
                            }
                            (item?.value as Boolean?) ?: true
                        }

                        else -> {
                            // Covers text rows such as SPEED, SEEK_TIME and SCREEN_SCALE, whose
                            // switch is hidden just below.
                            true
                        }
                    }
                    // Set on every bind, because a reused switch-layout holder may have last shown
                    // a text row or a switch row.
                    this.switchView.visibility = if (item.hasSwitch) {
                        VISIBLE
                    } else {
                        GONE
                    }
                    // Alignment follows LangManager's RTL flag: RIGHT for RTL, LEFT otherwise.
                    nameTv.gravity = if (LangManager.getInstance().isRtl) {
                        Gravity.RIGHT
                    } else {
                        Gravity.LEFT
                    }
                    nameTv.text = item.name

                    // The switch is flipped for every row, including child-set rows where it is
                    // hidden. Each branch below then stores the new switchView.isChecked under the
                    // key that binding reads.
                    this.root.setOnClickListener {
                        // 切换开关状态
                        this.switchView.isChecked = !this.switchView.isChecked
                        // Only child-set rows record themselves here; in listItems these are
                        // PLAYER, SPEED, SEEK_TIME and SCREEN_SCALE.
                        if (item.isChildSet) {
                            lastLeaveFocusView = this.root
                        }
                        when (item.type) {
                            SetType.PLAY_PAGE_MODE -> {
                                // 保存播放模式设置
                                SPUtils.saveBoolean(
                                    context,
                                    "user_config",
                                    "play_page_mode",
                                    this.switchView.isChecked
                                )
                            }

                            SetType.CIRCLE_BUTTONS -> {
                                // 保存圈圈按钮设置

                                SPUtils.saveBoolean(
                                    context,
                                    "app_config",
                                    "circle_buttons_shown",
                                    this.switchView.isChecked
                                )
                                // Any existing circleButtonsView is removed before a new
                                // CircleButtonsView is added, so turning the switch on never
                                // leaves two. Turning it off only removes.
                                if (this.switchView.isChecked) {
                                    standardVideoController?.circleButtonsView
                                        ?.let { standardVideoController?.removeControlComponent(it) }
                                    standardVideoController?.addControlComponent(
                                        CircleButtonsView(
                                            context
                                        )
                                    )
                                } else {
                                    standardVideoController?.circleButtonsView
                                        ?.let { standardVideoController?.removeControlComponent(it) }
                                }
                            }

                            SetType.VTT_SHOW -> {
                                // 保存VTT显示设置
                                SPUtils.saveBoolean(
                                    context,
                                    "user_config",
                                    "vtt_shown",
                                    this.switchView.isChecked
                                )
                            }


                            SetType.DANMU -> {
                                // 保存弹幕设置
                                SPUtils.saveBoolean(
                                    context,
                                    "app_config",
                                    "danmu_shown",
                                    this.switchView.isChecked
                                )

                                // Besides saving, the setting is applied at once through
                                // videoView.showDanMu.
                                standardVideoController?.videoView?.showDanMu(this.switchView.isChecked)
                            }

                            SetType.DATE_24_FORMAT -> {
                                // 保存24小时制日期设置
                                SPUtils.saveBoolean(
                                    context,
                                    "user_config",
                                    "player_date_24_format",
                                    this.switchView.isChecked
                                )
                            }

                            SetType.PLAYER -> {
                                // Builds a fresh child layer on each click, marks it as a child
                                // and gives its listener this layer and the adapter. It is then
                                // added to the controller and made VISIBLE. With a null
                                // controller, nothing is shown.
                                val selectOptionsPlayerLayer =
                                    SelectOptionsPlayerLayer(context).apply {
                                        isChildLayer = true
                                        onMyAttachedDetachedListener = (
                                            SelectOptionsMoreLayerHideForPlayerLayerClosure(
                                                this@SelectOptionsMoreLayer,
                                                this@MoreListAdapter
                                            )
                                        )
                                    }
                                standardVideoController?.let {
                                    it.addControlComponent(
                                        selectOptionsPlayerLayer
                                    )
                                    selectOptionsPlayerLayer.visibility = VISIBLE
                                }
                            }

                            SetType.SINGLE_CHIP_CYCLE -> {
                                // 保存单集循环设置
                                SPUtils.saveBoolean(
                                    context,
                                    "app_config",
                                    "chip_cycle",
                                    this.switchView.isChecked
                                )
                                // Applied to the current video view as well as saved.
                                standardVideoController?.videoView?.setLooping(
                                    this.switchView.isChecked
                                )
                            }

                            // Saved as the same serialized DialogSelectionItem that the bind code
                            // parses, with value set to the new switch state.
                            SetType.SKIP_OPENING_CREDITS -> {
                                // 保存片头跳过设置
                                SPUtils.saveString(
                                    context,
                                    "app_config",
                                    "muqeddime_jump",
                                    com.dorvidor.sinzartv.utils.GsonUtils.toJsonWithSerializeNulls(
                                        DialogSelectionItem<Any>().apply {
                                            value = switchView.isChecked
                                        })
                                )
                            }

                            SetType.SHOW_TODAY -> {
                                // 保存今天换一换设置
                                SPUtils.saveString(
                                    context,
                                    "app_config",
                                    "banner_1_buttons_visible",
                                    com.dorvidor.sinzartv.utils.GsonUtils.toJsonWithSerializeNulls(
                                        DialogSelectionItem<Any>().apply {
                                            value = switchView.isChecked
                                        })
                                )
                            }


                            // replay() also hides this panel after delegating.
                            SetType.REPLAY -> {
                                replay()
                            }

                            // Same child-layer pattern as PLAYER, opening the scale layer.
                            SetType.SCREEN_SCALE -> {
                                val scaleOptionsLayer = SelectOptionsScaleLayer(context).apply {
                                    isChildLayer = true
                                    onMyAttachedDetachedListener = (
                                        SelectOptionsMoreLayerHideForScaleLayerClosure(
                                            this@SelectOptionsMoreLayer,
                                            this@MoreListAdapter
                                        )
                                    )
                                }
                                standardVideoController?.let {
                                    it.addControlComponent(scaleOptionsLayer)
                                    scaleOptionsLayer.visibility = VISIBLE
                                }
                            }

                            // Same child-layer pattern as PLAYER, opening the speed layer.
                            SetType.SPEED -> {
                                val selectOptionsSpeedLayer =
                                    SelectOptionsSpeedLayer(context).apply {
                                        isChildLayer = true
                                        onMyAttachedDetachedListener = (
                                            SelectOptionsMoreLayerHideForSpeedLayerClosure(
                                                this@SelectOptionsMoreLayer,
                                                this@MoreListAdapter
                                            )
                                        )
                                    }
                                standardVideoController?.let {
                                    it.addControlComponent(
                                        selectOptionsSpeedLayer
                                    )
                                    selectOptionsSpeedLayer.visibility = VISIBLE
                                }
                            }

                            // Same child-layer pattern as PLAYER, opening the seek-time layer.
                            SetType.SEEK_TIME -> {
                                val selectOptionsSeekTimeLayer =
                                    SelectOptionsSeekTimeLayer(context).apply {
                                        isChildLayer = true
                                        onMyAttachedDetachedListener = (
                                            SelectOptionsMoreLayerHideForSeekTimeLayerClosure(
                                                this@SelectOptionsMoreLayer,
                                                this@MoreListAdapter
                                            )
                                        )
                                    }
                                standardVideoController?.let {
                                    it.addControlComponent(
                                        selectOptionsSeekTimeLayer
                                    )
                                    selectOptionsSeekTimeLayer.visibility = VISIBLE
                                }
                            }

                            else -> {}
                        }
                    }
                }
            }
        }

        /**
         * One extra row for the header at position 0, so an empty list still shows the header.
         */
        override fun getItemCount(): Int = listItems.size + 1
        /**
         * Required by OnMyFocusChangeListener. Focus changes on option rows trigger no action
         * here.
         */
        override fun onFocusChange(view: View, hasFocus: Boolean) {


        }

    }

    /**
     * Only delegates to the base class.
     */
    override fun onMyDetachedFromWindow() {
        super.onMyDetachedFromWindow()

    }
}
