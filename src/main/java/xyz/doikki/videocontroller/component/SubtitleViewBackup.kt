/*
 * Shows video subtitles over the player and builds the settings menus that style them. The
 * subtitle map set from outside is filtered by the stored language choice in setSubtitleData and
 * handed to DefaultSubtitleEngine. The engine then calls back twice. onSubtitlePrepared builds one
 * styled text view per language for plain formats, and onSubtitleChanged fills those views, or
 * creates ASS cue views in assContainer, for the cues current at the playback position. Play-state
 * changes pause and resume the engine and any running ASS animations. Each menu choice saves a
 * value under the "subtitle_config" preferences, then resets and reloads the engine so the new
 * style is applied.
 */
package xyz.doikki.videocontroller.component

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.animation.addListener
import androidx.core.view.children
import androidx.core.view.doOnAttach
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.raltezo.subtitle.DefaultSubtitleEngine
import com.raltezo.subtitle.SubtitleEngine
import com.raltezo.subtitle.SubtitleLoader
import com.raltezo.subtitle.format.FormatASS
import com.raltezo.subtitle.model.CustomAnimation
import com.raltezo.subtitle.model.Subtitle
import com.raltezo.subtitle.model.SubtitleInfo
import com.raltezo.subtitle.widget.ASSPathView
import com.raltezo.subtitle.widget.MySubtitleTextView
import com.raltezo.subtitle.widget.emToPx
import com.raltezo.subtitle.widget.toDpPx
import com.raltezo.subtitle.widget.toScreenSizeX as pxToScreenSizeX
import com.raltezo.subtitle.widget.toScreenSizeY as pxToScreenSizeY
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.FontCache
import java.text.DecimalFormat
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils
import me.jessyan.autosize.utils.ScreenUtils
import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.fragment.SelectFloatModel
import xyz.doikki.videocontroller.component.fragment.SelectFloatModelChild
import xyz.doikki.videocontroller.component.fragment.SelectFloatModelGroup
import xyz.doikki.videocontroller.component.fragment.SelectFloatModelGroupType
import xyz.doikki.videocontroller.component.fragment.SelectFloatViewFragment
import xyz.doikki.videocontroller.component.subtitle.Defaults
import xyz.doikki.videocontroller.component.subtitle.MyColors
import xyz.doikki.videocontroller.component.subtitle.SetItemType
import xyz.doikki.videocontroller.component.subtitle.SetItemType.BG_ALPHA
import xyz.doikki.videocontroller.component.subtitle.SetItemType.BG_COLOR
import xyz.doikki.videocontroller.component.subtitle.SetItemType.FONT_ALPHA
import xyz.doikki.videocontroller.component.subtitle.SetItemType.FONT_COLOR
import xyz.doikki.videocontroller.component.subtitle.SetItemType.FONT_FAMILY
import xyz.doikki.videocontroller.component.subtitle.SetItemType.FONT_SIZE
import xyz.doikki.videocontroller.component.subtitle.SetItemType.FONT_STYLE
import xyz.doikki.videocontroller.component.subtitle.TextStyle
import xyz.doikki.videocontroller.databinding.SubtitleTextviewBinding
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.player.VideoView

/**
 * Acts as both engine listeners: the engine reports every parsed cue list once per load and then
 * the current cues as playback moves. The controller references used throughout (mControlWrapper,
 * baseMyVideoController, standardVideoController) come from BaseView and are filled in by attach.
 */
class SubtitleViewBackup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseView(context, attrs), SubtitleEngine.OnSubtitlePreparedListener,
    SubtitleEngine.OnSubtitleChangeListener {

    /**
     * 字幕文件集合，由外部设置进来的
     */
    var subtitleInfoMap: HashMap<String, SubtitleInfo>? = null
        set(value) {
            field = value
            // Assigning a map reloads subtitles at once only after STATE_PREPARED has set
            // isPrepared. Before that, the prepared branch of onPlayStateChanged loads whatever
            // map is stored. Assigning null, as destroy does, just stores null, and
            // setSubtitleData would return immediately.
            if (isPrepared) {
                setSubtitleData()
            }
        }

    // 字幕数据引擎
    @JvmField
    var defaultSubtitleEngine: DefaultSubtitleEngine = DefaultSubtitleEngine()

    // 字幕显示的容器
    val subTitleViewContainer: LinearLayout by lazy { findViewById(R.id.container) }

    // 字幕TextView列表
    private var subtitleTextViewMap: HashMap<String, MySubtitleTextView> = hashMapOf()

    // 是否准备完成
    private var isPrepared: Boolean = false

    /**
     * Keeps the controller as standardVideoController only when it is the standard type. The
     * lifecycle callbacks are registered recursively (the true flag), so nested child fragments
     * are tracked as well. onMyDetachedFromWindow unregisters them.
     */
    override fun attach(controlWrapper: ControlWrapper, baseVideoController: BaseVideoController) {
        super.attach(controlWrapper, baseVideoController)
        if (baseVideoController is StandardVideoController) {
            standardVideoController = baseVideoController
        }
        (baseMyVideoController?.mActivity as? AppCompatActivity)?.let {
            it.supportFragmentManager.registerFragmentLifecycleCallbacks(
                fragmentLifecycleCallbacks, true
            )
        }
    }

    /**
     * Chooses which languages to load and passes them to the engine. The parameter only records
     * whether the later prepare callback should display test text. The prepared-state path passes
     * false, while the setter, setVisibility and every menu action use the default true.
     */
    fun setSubtitleData(fromManualSetting: Boolean? = true) {
        val subtitleInfoMap = this.subtitleInfoMap ?: return
        // Rebinding on each call lets a new media player from the next video take over the
        // engine's timing source.
        defaultSubtitleEngine.bindToMediaPlayer(baseMyVideoController?.videoView?.mediaPlayer)
        val defLangs = SPUtils.getString(context, "subtitle_config", "def_langs", "ug")
        val subLangs = SPUtils.getString(context, "subtitle_config", "sub_langs", "en")
        val subLangSetting = SPUtils.getString(
            context, "subtitle_config", "subtitle_langs", ""
        )
        // An empty "subtitle_langs" value means the user never picked a single language, so the
        // default pair is used. With the default preferences that pair is "ug,en".
        var langs: String = if (subLangSetting.isEmpty()) {
            "$defLangs,$subLangs"
        } else {
            subLangSetting
        }
        // Order matters: validSubtitles is a LinkedHashMap, and position 0 in the prepared map
        // receives the default-group styling in onSubtitlePrepared.
        val selectedSubtitle = langs.split(',')
        val validSubtitles = LinkedHashMap<String, SubtitleInfo>()
        for (lang in selectedSubtitle) {
            // Empty entries, such as one from a trailing comma, are skipped. A repeated code
            // overwrites the same key, so each language is loaded at most once.
            if (subtitleInfoMap.containsKey(lang) && lang.isNotEmpty()) {
                validSubtitles[lang] = subtitleInfoMap[lang]!!
            }
        }
        // Fallback when none of the chosen codes exist. For example, if the map holds only "fr",
        // single() returns it and French is loaded. With two unmatched keys, single() throws,
        // runCatching swallows the error, and the engine receives an empty map.
        if (validSubtitles.isEmpty() && subtitleInfoMap.isNotEmpty()) {
            runCatching {
                val lang = subtitleInfoMap.keys.single()
                validSubtitles[lang] = subtitleInfoMap[lang]!!
            }
        }
        // Stored in a field because onSubtitlePrepared is called back by the engine later and
        // reads this flag there.
        isFromManualSetting = fromManualSetting == true
        // Loading happens inside the engine. Its results come back through onPlayResReady,
        // onSubtitlePrepared and onSubtitleChanged.
        defaultSubtitleEngine.setSubtitleInfoMap(context, validSubtitles)
    }

    /**
     * Records the script's own coordinate space. toScreenSizeX and toScreenSizeY scale ASS
     * positions, margins, clips and sizes against it. Until a script reports its values, 1920x1080
     * is assumed.
     */
    override fun onPlayResReady(playResX: Int, playResY: Int) {
        super.onPlayResReady(playResX, playResY)
        this.playResX = playResX
        this.playResY = playResY
    }

    override fun onRawContentReady(rawContent: String?, subtitleInfo: SubtitleInfo) {
        super.onRawContentReady(rawContent, subtitleInfo)
    }

    /**
     * Holds the last prepared set, including null or empty. onSubtitleChanged walks its keys, so a
     * language renders only if it was prepared.
     */
    private var preparedSubtitlesMap: LinkedHashMap<String, List<Subtitle>>? = null

    private var isFromManualSetting: Boolean = false
    /**
     * Rebuilds the plain-text views for a freshly prepared set. ASS sets are left to
     * onSubtitleChanged, which creates views per cue.
     */
    override fun onSubtitlePrepared(subtitlesMap: LinkedHashMap<String, List<Subtitle>>?) {
        preparedSubtitlesMap = subtitlesMap

        // A null or empty result is still stored above, but the views from the previous load are
        // left in place.
        if (subtitlesMap.isNullOrEmpty()) return

        // Clearing and adding are both guarded by the container's monitor, so the two steps cannot
        // interleave when called from different threads.
        synchronized(subTitleViewContainer) {
            subTitleViewContainer.removeAllViews()
            subtitleTextViewMap.clear()
        }

        // The engine starts ticking here only if video is already playing. Otherwise the
        // STATE_PLAYING branch resumes it later.
        if (standardVideoController?.videoView?.isPlaying == true) {
            defaultSubtitleEngine.start()
        }

        // ass字幕不处理,交给onSubtitleChange来处理
        if (subtitlesMap.values.first().first().isASS) return
        // The index, not the language code, selects the styling keys. Position 0 reads the def_*
        // preferences and every later position reads the sub_* ones.
        subtitlesMap.asIterable().forEachIndexed { index, it ->
            val binding = SubtitleTextviewBinding.inflate(
                LayoutInflater.from(context), subTitleViewContainer, false
            )
            // The binding root is the MySubtitleTextView that onSubtitleChanged later fills with
            // cue text.
            val subTextView = binding.root
            this.subtitleTextViewMap[it.key] = subTextView
            synchronized(subTitleViewContainer) {
                // Views are appended in map order, so the first language sits at the top of the
                // container.
                this.subTitleViewContainer.addView(subTextView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                })
            }

            val textStyle: Int
            val textColor: String
            var textFont: String
            val textSize: Float
            val textAlpha: Float
            // Size and alpha are stored as percentages. Style is stored as a TextStyle ordinal,
            // and colour as a colour string.
            if (index == 0) {
                // 维语
                textStyle =
                    SPUtils.getInt(context, "subtitle_config", "def_ts", Defaults.DEFAULT_TEXT_STYLE)
                textColor = SPUtils.getString(context, "subtitle_config", "def_tc", "#FFFFFF")
                textFont = SPUtils.getString(
                    context, "subtitle_config", "def_font", "ALKATIP_Dorvidor.ttf"
                )
                // Size example: setTextSize receives 26sp converted to pixels, times this
                // percentage, divided by 100. If 26sp is 78px, then 150 gives 117px and the
                // default 100 keeps 78px.
                textSize = SPUtils.getFloat(context, "subtitle_config", "def_tsize", 100f)
                // The alpha percentage and colour string are combined by
                // MyColors.getColorByPercent. Color.parseColor then parses the result, so it must
                // be a string that parseColor accepts.
                textAlpha = SPUtils.getFloat(context, "subtitle_config", "def_t_alpha", 100f)
            } else {
                // 第二语言
                textStyle =
                    SPUtils.getInt(context, "subtitle_config", "sub_ts", Defaults.SUB_TEXT_STYLE)
                textColor = SPUtils.getString(context, "subtitle_config", "sub_tsc", "#64D2FF")
                textFont = SPUtils.getString(
                    context, "subtitle_config", "sub_font", "Arial.ttf"
                )
                // When the second language is "ug", the font comes from the def_font key instead.
                // That language keeps the default group's font even in second position.
                if (it.key == "ug") {
                    textFont = SPUtils.getString(
                        context, "subtitle_config", "def_font", "ALKATIP_Dorvidor.ttf"
                    )
                }
                // The second group reads its own size and alpha keys, each with a default of 100.
                textSize = SPUtils.getFloat(context, "subtitle_config", "sub_tsize", 100f)
                textAlpha = SPUtils.getFloat(context, "subtitle_config", "sub_t_alpha", 100f)
            }
            // 颜色
            subTextView.setMyTextColor(Color.parseColor(MyColors.getColorByPercent(textAlpha, textColor)))
            // 字号
            subTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AutoSizeUtils.sp2px(context, 26f).times(textSize).div(100)
            )
            // 字体
            val typeface = FontCache.getTypeface("fonts/$textFont", context)
            // Any exception thrown while assigning the typeface is swallowed, and the view keeps
            // the font from its layout.
            runCatching {
                subTextView.typeface = typeface
            }
            // 文字style
            when (textStyle) {
                // Saved styles are compared by TextStyle ordinal, the same value
                // showFontStyleSelection stores. Reordering that enum would change the meaning of
                // values already saved.
                TextStyle.SAYE.ordinal -> {
                    // Two semi-transparent shadows with mirrored offsets make a soft shadow on
                    // opposite sides of the glyphs.
                    subTextView.addOuterShadow(
                        3f, 1.5f, -1.5f, Color.parseColor("#80000000")
                    )
                    subTextView.addOuterShadow(
                        3f, -1.5f, 1.5f, Color.parseColor("#80000000")
                    )
                }
                TextStyle.KORURULGEN.ordinal -> {
                    subTextView.addOuterShadow(
                        1f, 2f, -2f, Color.BLACK
                    )
                }
                TextStyle.BESILGHAN.ordinal -> {
                    subTextView.addOuterShadow(
                        1f, -2f, 2f, Color.BLACK
                    )
                }
                TextStyle.QIRGHAQLIQ.ordinal -> {
                    // The outline style uses a stroke instead of shadows.
                    subTextView.setStroke(3.5f, Color.BLACK)
                }

                // Any stored integer that matches no ordinal falls through here with no effect,
                // like the plain style.
                TextStyle.NORMAL.ordinal -> {
                    // 普通
                }
            }
            // The background is read from the def_* keys only, so every language shares it. It is
            // reassigned on each loop pass with the same value.
            val bgColor = SPUtils.getString(context, "subtitle_config", "def_bc", "#000000")
            val bgAlpha = SPUtils.getFloat(context, "subtitle_config", "def_bg_alpha", 0f)
            val colorFull =
                Color.parseColor(MyColors.getColorByPercent(bgAlpha, bgColor))
            val c = GradientDrawable()
            // A rounded rectangle of 10dp, converted to pixels, behind the whole container.
            c.cornerRadius = AutoSizeUtils.dp2px(context, 10f).toFloat()
            c.setColor(colorFull)
            subTitleViewContainer.background = c
        }
        // Only loads started by the user (the default flag) show placeholder text. The player's
        // own prepared-state load does not.
        if (isFromManualSetting) {
            showTestSubtitleText()
        }
    }

    /**
     * While paused, this gives the user visible text to judge a style change. Each language in
     * subtitleInfoMap that has no cue in lastSubtitleMap gets a one-cue placeholder. The map is
     * then rendered through onSubtitleChanged.
     */
    private fun showTestSubtitleText() {
        if (isPaused) {
            if (lastSubtitleMap == null) {
                lastSubtitleMap = LinkedHashMap()
            }
            subtitleInfoMap?.forEach { entry: Map.Entry<String, SubtitleInfo> ->
                if (lastSubtitleMap?.containsKey(entry.key) == false) {
                    lastSubtitleMap?.set(entry.key, arrayListOf(Subtitle().apply {
                        var testLabel = entry.value.testLabel
                        if (testLabel.isNullOrBlank()) {
                            // The label comes from the entry's testLabel first. Next comes a
                            // string resource named "sub_test_" plus the language key. If that
                            // lookup throws, the key itself is used.
                            testLabel = try {
                                LangManager.getString(
                                    context.resources.getIdentifier(
                                        "sub_test_${entry.key}",
                                        "string",
                                        context.packageName
                                    )
                                )
                            } catch (e: Throwable) {
                                entry.key
                            }
                        }
                        // Last resort for a blank label: fixed placeholders for three keys and
                        // "..." for any other.
                        if (testLabel.isNullOrBlank()) {
                            testLabel = when (entry.key) {
                                "en" -> {
                                    "[Subtitle]"
                                }
                                "ug" -> {
                                    "[\u0641\u0649\u0644\u0649\u0645 \u062e\u06d0\u062a\u0649]"
                                }
                                "zh" -> {
                                    "[\u5b57\u5e55]"
                                }
                                else -> {
                                    "..."
                                }
                            }
                        }
                        content = testLabel
                    }))
                }
            }
            // Runs only when paused. During playback the engine's own change callbacks keep the
            // view current.
            onSubtitleChanged(lastSubtitleMap)
        }
    }

    /**
     * Last non-empty cue map received, kept so the test-text filler can add placeholders beside
     * real cues.
     */
    private var lastSubtitleMap: LinkedHashMap<String, List<Subtitle>>? = null
    /**
     * Renders the cues current at this moment. First, ASS views whose time window has ended are
     * faded or removed. Next, each prepared language either updates its plain text view or builds
     * new ASS views from its cues. Last, the container is hidden or shown.
     */
    override fun onSubtitleChanged(subtitleMap: LinkedHashMap<String, List<Subtitle>>?) {
        // Empty or null maps are not stored, so the last real cues stay available to
        // showTestSubtitleText.
        if (!subtitleMap.isNullOrEmpty()) {
            lastSubtitleMap = subtitleMap
        }
        // Playback position in milliseconds, or 0 without a control wrapper.
        val currentPosition = this.mControlWrapper?.currentPosition ?: 0
        // 处理ass的字幕
        if (assContainer != null) {
            // A tagged cue view stays only while start <= position < end. For example, with start
            // 1000 and end 3000, position 3000 removes the view and position 999 removes it too.
            assContainer?.children?.forEach { subContainer ->
                (subContainer.getTag(R.id.value) as? Subtitle)?.let { subtitle ->
                    if (currentPosition >= subtitle.end!!.milliseconds || currentPosition < subtitle.start!!.milliseconds) {
                        // With a fade-out animator, removal waits for onAnimationEnd, which also
                        // clears isAttached so the cue could be added again.
                        subtitle.animFadEnd?.let { fadOut ->
                            fadOut.setTarget(subContainer)
                            fadOut.addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {

                                }

                                override fun onAnimationEnd(animation: Animator) {
                                    assContainer?.removeView(subContainer)
                                    subtitle.isAttached = false
                                }

                                override fun onAnimationCancel(animation: Animator) {

                                }

                                override fun onAnimationRepeat(animation: Animator) {

                                }

                            })
                            // The fade starts only for an attached cue and only when not already
                            // running, so repeated change callbacks during a fade do not restart
                            // it.
                            if (subtitle.isAttached) {
                                if (!fadOut.isRunning) {
                                    fadOut.start()
                                }
                            }
                        } ?: run {
                            // With no fade-out, the view is removed at once and the cue is marked
                            // detached.
                            assContainer?.removeView(subContainer)
                            subtitle.isAttached = false
                        }
                    }
                } ?: run {
                    // Children without a Subtitle tag are removed outright.
                    assContainer?.removeView(subContainer)
                }
            }
        }
        // Iterates the prepared languages, not the incoming map, so cues for an unprepared
        // language are ignored. Each language has its own try block, so a failure in one does not
        // stop the others.
        preparedSubtitlesMap?.forEach { (language: String, subtitles: List<Subtitle>) ->
            try {
                (subtitleMap?.get(language))?.let { layers1 ->
                    val assViews = mutableListOf<View>()
                    layers1.forEach {
                        // Cues already attached are skipped. This keeps a cue that stays current
                        // across several callbacks from being added twice. isAttached is set by
                        // the doOnAttach hooks in setAssTextView.
                        if (it?.isAttached != true) {
                            if (it?.isASS == true) {
                                val assTextView = setAssTextView(it)
                                assTextView?.let {
                                    assViews.add(it)
                                }
                                // Acts as a continue. ASS cues are collected for adding after the
                                // loop and never touch the plain text views.
                                return@forEach
                            }
                            // Plain cues update this language's text view in place. If several
                            // cues arrive, the last one processed wins.
                            val subTitleTextView = subtitleTextViewMap[language]
                            val content = it?.content
                            subTitleTextView?.let { mySubTv ->
                                if (content.isNullOrBlank()) {
                                    // Only this language's line hides when its content is blank,
                                    // and the other lines keep their space.
                                    mySubTv.visibility = GONE
                                } else {
                                    mySubTv.visibility = VISIBLE
                                    mySubTv.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        // Content is parsed as HTML, so inline tags in the cue are
                                        // rendered. "ug" content gets a space on each side. The
                                        // one-argument fromHtml is used below Android N, where the
                                        // mode flag is unavailable.
                                        Html.fromHtml(if (language == "ug") " $content " else content, Html.FROM_HTML_MODE_LEGACY)
                                    } else {
                                        Html.fromHtml(if (language == "ug") " $content " else content)
                                    }
                                }
                            }
                        }
                    }
                    // 处理ass字幕的添加
                    if (assViews.isNotEmpty()) {
                        // Each new ASS view fills assContainer. Its style margins are converted to
                        // screen pixels, but only when the cue has no explicit position and no
                        // custom animators, since those place the view themselves.
                        assViews.forEachIndexed { _, view ->
                            (view.getTag(R.id.value) as Subtitle).let { subtitle ->
                                assContainer?.addView(view, FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT
                                ).apply {
                                    gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                                    subtitle.style?.let { style ->
                                        leftMargin = if (subtitle.customValueAnimators != null || subtitle.posX != 0f || subtitle.posY != 0f) 0 else toScreenSizeX(
                                            style.marginL.toInt()
                                        )
                                        rightMargin = if (subtitle.customValueAnimators != null || subtitle.posX != 0f || subtitle.posY != 0f) 0 else toScreenSizeX(
                                            style.marginR.toInt()
                                        )
                                        topMargin = if (subtitle.customValueAnimators != null || subtitle.posX != 0f || subtitle.posY != 0f) 0 else toScreenSizeY(
                                            style.marginV.toInt()
                                        )
                                        bottomMargin = if (subtitle.customValueAnimators != null || subtitle.posX != 0f || subtitle.posY != 0f) 0 else toScreenSizeY(
                                            style.marginV.toInt()
                                        )
                                    }
                                    // Zeroes the margins again for positioned cues. This also
                                    // covers cues without a style, where the block above sets
                                    // nothing.
                                    if (subtitle.posX != 0f || subtitle.posY != 0f) {
                                        leftMargin = 0
                                        rightMargin = 0
                                        topMargin = 0
                                        bottomMargin = 0
                                    }
                                })
                            }
                        }
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        // Only a non-null empty map hides the container. A null map leaves it visible.
        if (subtitleMap?.isEmpty() == true) {
            subTitleViewContainer.visibility = GONE
        } else {
            subTitleViewContainer.visibility = VISIBLE
        }
    }

    /**
     * Script resolution reported by onPlayResReady.
     */
    private var playResX: Int = 1920
    private var playResY: Int = 1080
    /**
     * Size of the ASS drawing area. It is computed once on the first playing state and also passed
     * to each ASS view.
     */
    private var videoWidth: Int = 1920
    private var videoHeight: Int = 1080
    /**
     * Raw screen size read in init. Its width becomes videoWidth.
     */
    private var screenWidth: Int = 1920
    private var screenHeight: Int = 1080

    /**
     * The visibility change is launched on the main dispatcher, so destroy can be called from
     * another thread. Setting isVisible runs the setVisibility override, which calls reset on the
     * engine. Because it is launched, that may happen after destroy returns.
     */
    fun destroy() {
        CoroutineScope(Dispatchers.Main).launch {
            isVisible = false
        }
        defaultSubtitleEngine.destroy()
        subtitleInfoMap = null
    }

    /**
     * Parent of the per-cue ASS views. The STATE_PLAYING branch sizes it, and cue views are added
     * only while it is non-null.
     */
    private var assContainer: FrameLayout? = null
    /**
     * Builds the view for one ASS cue and returns null when there is no style or anything throws.
     * Path cues become an ASSPathView. Text cues become the shared subtitle text view. Both start
     * INVISIBLE and apply position, clipping and animations once laid out, since those need the
     * measured size.
     */
    private fun setAssTextView(subtitle: Subtitle?): View? {
        if (subtitle == null) return null
        return try {
            val style = subtitle.style ?: return null

            // Each attribute takes the cue's override tag when present and otherwise the style's
            // value. A gravity of 0 counts as no override.
            val gravity = if (subtitle.gravity != 0) subtitle.gravity else style.gravity
            val pColor: Int = subtitle.cColour ?: style.primaryColor
            val oColor: Int? = subtitle.c3Colour ?: style.outlineColor
            val oWidth: Float? = subtitle.borderSize ?: style.outlineWidth
            val sColor: Int? = subtitle.c4Colour ?: style.backColor
            val sWidth: Float? = subtitle.shadowSize ?: style.shadowWidth

            val textView: View
            // p1 selects vector drawing. The cue content is then path data, not text.
            if (subtitle.p1) {
                textView = ASSPathView(context).apply pathView@{
                    this.gravity = gravity
                    setTag(R.id.value, subtitle)
                    playResX = this@SubtitleViewBackup.playResX
                    playResY = this@SubtitleViewBackup.playResY
                    videoWidth = this@SubtitleViewBackup.videoWidth
                    videoHeight = this@SubtitleViewBackup.videoHeight
                    // Hidden until doOnLayout has moved the view, so it never flashes at the wrong
                    // spot. Move animations reveal it only when they start.
                    visibility = INVISIBLE

                    // 描边
                    if (oWidth!! > 0) {
                        this.strokeColor = oColor ?: style.outlineColor
                        this.strokeWidth = oWidth.toDpPx(resources)
                    }

                    // 阴影
                    if (sWidth!! > 0) {
                        this.shadowWidth = sWidth.toDpPx(resources)
                        this.shadowColor = sColor ?: style.backColor
                        this.shadowRadius = subtitle.blurSize
                    }

                    primaryColor = pColor

                    // Marking the cue attached lets onSubtitleChanged skip re-adding it and lets
                    // the fade-out run.
                    doOnAttach {
                        subtitle.isAttached = true
                    }

                    // 若已布局，则处理一些特殊属性如重定位，裁剪，动画等；否则加布局监听
                    doOnLayout {
                        // 重定位
                        if (subtitle.posX != 0f || subtitle.posY != 0f) {
                            // Converts script coordinates to offsets that depend on gravity, using
                            // the measured size. That is why this waits for layout.
                            this.x = toXPoint(subtitle.posX, this, gravity)
                            this.y = toYPoint(subtitle.posY, this, gravity)
                        }

                        // 裁剪
                        subtitle.clipRect?.let { clipRect ->
                            this.clipRect = (
                                floatArrayOf(
                                    toScreenSizeX(clipRect[0]),
                                    toScreenSizeY(clipRect[1]),
                                    toScreenSizeX(clipRect[2]),
                                    toScreenSizeY(clipRect[3])
                                )
                            )
                            // Redraws so the new clip rectangle, converted to screen units, takes
                            // effect.
                            invalidate()
                        }

                        // 字幕动画
                        subtitle.animationSet?.let { animationSet ->
                            animationSet.animations.forEach {
                                // Custom animations need their target view. Every animation is
                                // also recorded in assRunningAnimMap so pause and resume can reach
                                // it.
                                if (it is CustomAnimation) {
                                    it.setTargetView(this)
                                }
                                assRunningAnimMap[it] = subtitle
                            }
                            // An animation set takes precedence. The fade-in animator runs only
                            // when the cue has no set.
                            this.startAnimation(animationSet)
                        } ?: subtitle.animFadStart?.let { fadInAnim ->
                            fadInAnim.setTarget(this)
                            fadInAnim.start()
                        }

                        // 自定义变换动画
                        subtitle.customValueAnimators?.let { animators ->
                            animators.forEach {
                                // Rotation animates from values[0] to the negated values[1]. Move
                                // uses values[0..3] as start x, start y, end x and end y, each
                                // converted by toXPoint or toYPoint with the cue's gravity.
                                when (it.type) {
                                    "rotation" -> {
                                        val rotationProperty = PropertyValuesHolder.ofFloat(
                                            ROTATION, it.values[0], -it.values[1]
                                        )
                                        ObjectAnimator.ofPropertyValuesHolder(this, rotationProperty)
                                            .apply {
                                                duration = it.duration
                                                startDelay = it.startDelay
                                                start()
                                                assRunningAnimMap[this] = subtitle
                                            }
                                    }
                                    "move" -> {
                                        val moveXProperty = PropertyValuesHolder.ofFloat(
                                            X,
                                            toXPoint(it.values[0], this, gravity),
                                            toXPoint(it.values[2], this, gravity)
                                        )
                                        val moveYProperty = PropertyValuesHolder.ofFloat(
                                            Y,
                                            toYPoint(it.values[1], this, gravity),
                                            toYPoint(it.values[3], this, gravity)
                                        )
                                        ObjectAnimator.ofPropertyValuesHolder(
                                            this,
                                            moveXProperty,
                                            moveYProperty
                                        ).apply {
                                            duration = it.duration
                                            startDelay = it.startDelay
                                            // 移动开始时才显示
                                            addListener(onStart = { this@pathView.visibility = VISIBLE })
                                            start()
                                            assRunningAnimMap[this] = subtitle
                                        }
                                    }
                                }
                            }
                        }

                        // Without a move animator, the view is shown once layout work is done.
                        // With one, the animator's start listener shows it.
                        val isMove =
                            !subtitle.customValueAnimators?.filter { it.type == "move" }.isNullOrEmpty()
                        if (!isMove) {
                            this.visibility = VISIBLE
                        }
                    }

                    // 剪切
                    this.clipPath = subtitle.clipPath
                    // The inside and outside clip paths are passed straight to the path view.
                    this.clipPathOut = subtitle.clipPathOut

                    // 设置Path数据
                    this.pathData = subtitle.content

                    // 缩放
                    subtitle.scaleX?.let {
                        // Scale tags are percentages, so 150 becomes 1.5 on the path view.
                        this.scaleXX = it / 100
                    }
                    subtitle.scaleY?.let {
                        this.scaleYY = it / 100
                    }
                }
            } else {
                // Text cues reuse the plain subtitle layout, inflated against assContainer without
                // attaching. The caller adds the view to the container.
                textView = SubtitleTextviewBinding.inflate(
                    LayoutInflater.from(context), assContainer, false
                ).root.apply subTextView@{
                    // The view receives the script and video sizes for its own unit conversions.
                    this.gravity = gravity
                    setPlayResX(playResX)
                    setPlayResY(playResY)
                    setVideoWidth(videoWidth)
                    setVideoHeight(videoHeight)
                    setTag(R.id.value, subtitle)
                    visibility = INVISIBLE

                    // 设置字体
                    if (style.font.isNotEmpty()) {
                        // A style font mapped by FormatASS loads from assets under fonts/ with
                        // that name. Unmapped fonts keep the view's default typeface.
                        val fontName = FormatASS.getFromFontNameMap(style.font)
                        if (fontName.isNotEmpty()) {
                            this.typeface = FontCache.getTypeface("fonts/$fontName", context)
                        } else {
                            Typeface.create(style.font, Typeface.NORMAL)
                        }
                    }

                    // 描边
                    if (oColor != null) {
                        // An outline is applied whenever an outline colour exists, with its width
                        // converted to pixels.
                        this.setStroke(oWidth!!.toDpPx(resources), oColor)
                    }

                    // 阴影
                    if (sColor != null) {
                        // The shadow has no blur. Its x and y offsets are the shadow width
                        // converted separately on each axis.
                        this.addOuterShadow(
                            0f, toScreenSizeX(sWidth!!), toScreenSizeY(sWidth), sColor
                        )
                    }

                    this.setMyTextColor(pColor)

                    // 字号
                    val spannableContent = subtitle.spannableContent
                    // The span covers the whole content. A cue font size is applied as raw pixels,
                    // because AbsoluteSizeSpan with false means px. Without one, the style size is
                    // scaled to screen units on the vertical axis.
                    subtitle.fontSize?.let {
                        spannableContent?.setSpan(
                            AbsoluteSizeSpan(
                                it.toInt(), false
                            ), 0, spannableContent.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    } ?: run {
                        spannableContent?.setSpan(
                            AbsoluteSizeSpan(
                                toScreenSizeY(style.fontSize.toInt()), false
                            ), 0, spannableContent.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }

                    /**
                     * 若已布局，则处理一些特殊属性如重定位，裁剪，动画等；否则加布局监听
                     */
                    doOnLayout {
                        // 重定位
                        if (subtitle.posX != 0f || subtitle.posY != 0f) {
                            // The same gravity-aware repositioning as the path view, done after
                            // layout because the offsets need the measured width and height.
                            this.x = toXPoint(subtitle.posX, this, gravity)
                            this.y = toYPoint(subtitle.posY, this, gravity)
                        }

                        // 缩放
                        subtitle.pivotX?.let { this.pivotX = toScreenSizeX(it) }
                        // Pivot points are converted from script units so rotation and scale turn
                        // about the intended spot.
                        subtitle.pivotY?.let { this.pivotY = toScreenSizeY(it) }

                        // 旋转
                        this.rotation = -subtitle.rotation

                        // 裁剪
                        subtitle.clipRect?.let { clipRect ->
                            this.setClipRect(
                                floatArrayOf(
                                    toScreenSizeX(clipRect[0]),
                                    toScreenSizeY(clipRect[1]),
                                    toScreenSizeX(clipRect[2]),
                                    toScreenSizeY(clipRect[3])
                                )
                            )
                            invalidate()
                        }
                        // Unlike the path view, the text view receives its clip paths only after
                        // layout.
                        this.setClipPath(subtitle.clipPath)
                        this.setClipPathOut(subtitle.clipPathOut)

                        // 字幕动画
                        subtitle.animationSet?.let { animationSet ->
                            animationSet.animations.forEach {
                                if (it is CustomAnimation) {
                                    it.setTargetView(this)
                                }
                                assRunningAnimMap[it] = subtitle
                            }
                            this.startAnimation(animationSet)
                        } ?: subtitle.animFadStart?.let { fadInAnim ->
                            fadInAnim.setTarget(this)
                            fadInAnim.start()
                        }

                        // 自定义变换动画
                        subtitle.customValueAnimators?.let { animators ->
                            animators.forEach {
                                when (it.type) {
                                    "rotation" -> {
                                        val rotationProperty = PropertyValuesHolder.ofFloat(
                                            ROTATION, it.values[0], -it.values[1]
                                        )
                                        ObjectAnimator.ofPropertyValuesHolder(this, rotationProperty)
                                            .apply {
                                                duration = it.duration
                                                startDelay = it.startDelay
                                                start()
                                                assRunningAnimMap[this] = subtitle
                                            }
                                    }
                                    "move" -> {
                                        val moveXProperty = PropertyValuesHolder.ofFloat(
                                            X,
                                            toXPoint(it.values[0], this, gravity),
                                            toXPoint(it.values[2], this, gravity)
                                        )
                                        val moveYProperty = PropertyValuesHolder.ofFloat(
                                            Y,
                                            toYPoint(it.values[1], this, gravity),
                                            toYPoint(it.values[3], this, gravity)
                                        )
                                        ObjectAnimator.ofPropertyValuesHolder(
                                            this, moveXProperty, moveYProperty
                                        ).apply {
                                            duration = it.duration
                                            startDelay = it.startDelay
                                            // 移动开始时才显示
                                            addListener(onStart = { this@subTextView.visibility = VISIBLE })
                                            start()
                                            assRunningAnimMap[this] = subtitle
                                        }
                                    }
                                }
                            }
                        }
                        val isMove =
                            !subtitle.customValueAnimators?.filter { it.type == "move" }.isNullOrEmpty()
                        if (!isMove) {
                            this.visibility = VISIBLE
                        }
                    }

                    doOnAttach {
                        subtitle.isAttached = true
                    }

                    // Spannable content, with its size span, wins. Otherwise the raw content
                    // string is shown.
                    this.text = spannableContent ?: subtitle.content

                    // 缩放
                    subtitle.scaleX?.let {
                        // Text views scale the percentage through the screen conversion before
                        // dividing by 100, unlike the path view's plain percentage.
                        this.scaleX = toScreenSizeX(it) / 100
                    }
                    subtitle.scaleY?.let {
                        this.scaleY = toScreenSizeY(it) / 100
                    }

                    @Suppress("DEPRECATION")
                    if (subtitle.q2) {
                        // The q2 flag forces the text onto a single line.
                        this.setSingleLine()
                    }

                    // 字间距
                    val letterSpacing = subtitle.letterSpacing ?: subtitle.style?.spacing ?: 0f
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        this.letterSpacing = letterSpacing.emToPx(this.textSize)
                    }
                }
            }
            // Any exception in the try block makes the whole method return null, so the caller
            // simply adds no view for that cue.
            textView
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Turns a script x coordinate into a horizontal offset that depends on gravity. Left gravity
     * returns the scaled point as is. Right gravity, with point 500, v.x 800 and width 200, gives
     * 800-500-200 = 100; point 900 gives 900-800-200 = -100; an equal x gives 0. The centre branch
     * subtracts half the width instead. CENTER_HORIZONTAL's bit is also part of LEFT and RIGHT, so
     * the centre check must stay last.
     */
    fun toXPoint(x: Float, v: View, gravity: Int = Gravity.BOTTOM or Gravity.CENTER): Float {
        val pointX = toScreenSizeX(x)
        return when {
            gravity and Gravity.LEFT == Gravity.LEFT -> pointX// 左
            gravity and Gravity.RIGHT == Gravity.RIGHT -> {
                when {
                    pointX < v.x -> v.x - pointX - v.width
                    pointX > v.x -> pointX - v.x - v.width
                    else -> 0f
                }
            }
            gravity and Gravity.CENTER_HORIZONTAL == Gravity.CENTER_HORIZONTAL -> {
                when {
                    pointX < v.x -> v.x - pointX - v.width / 2
                    pointX > v.x -> pointX - v.x - v.width / 2
                    else -> 0f
                }
            }
            else -> pointX
        }
    }

    /**
     * The vertical twin of toXPoint. TOP returns the scaled point, and BOTTOM subtracts the full
     * height. Since CENTER_VERTICAL's bit is shared by TOP and BOTTOM, the centre branch has to
     * stay last. Example with BOTTOM gravity: point 300, v.y 600 and height 100 give 600-300-100 =
     * 200.
     */
    fun toYPoint(y: Float, v: View, gravity: Int = Gravity.BOTTOM or Gravity.CENTER): Float {
        val pointY = toScreenSizeY(y)
        return when {
            gravity and Gravity.TOP == Gravity.TOP -> pointY// 上
            gravity and Gravity.BOTTOM == Gravity.BOTTOM -> {
                when {
                    pointY < v.y -> v.y - pointY - v.height
                    pointY > v.y -> pointY - v.y - v.height
                    else -> 0f
                }
            }
            gravity and Gravity.CENTER_VERTICAL == Gravity.CENTER_VERTICAL -> {
                when {
                    pointY < v.y -> v.y - pointY - v.height / 2
                    pointY > v.y -> pointY - v.y - v.height / 2
                    else -> 0f
                }
            }
            else -> pointY
        }
    }

    /**
     * Float conversion used for positions, clips, pivots and scale. It depends on videoWidth and
     * playResX as they are at call time.
     */
    fun toScreenSizeX(x: Float): Float {
        return x.pxToScreenSizeX(videoWidth, playResX)
    }

    fun toScreenSizeY(y: Float): Float {
        return y.pxToScreenSizeY(videoHeight, playResY)
    }

    /**
     * Integer overload for margins and font sizes, with the same inputs as the float form.
     */
    private fun toScreenSizeX(x: Int): Int {
        return x.pxToScreenSizeX(videoWidth, playResX)
    }

    private fun toScreenSizeY(y: Int): Int {
        return y.pxToScreenSizeY(videoHeight, playResY)
    }

    /**
     * 自带的字体
     */
    private val fontsEn: Map<String, String> = mutableMapOf(
        "Arial.ttf" to "Arial",
        "Handlee.ttf" to "Handlee",
        "Crimson_Text.ttf" to "Crimson Text",
        "Roboto.ttf" to "Roboto",
        "American_Typewriter.ttf" to "American Typewriter",
    )

    /**
     * Keys are asset file names loaded from fonts/, and values are the names shown in the menu.
     * Menu order follows insertion order.
     */
    private val fontsUg: Map<String, String> = mutableMapOf(
        "ALKATIP_Dorvidor.ttf" to "\u0626\u06d5\u0644\u0643\u0627\u062a\u0649\u067e \u0626\u06d0\u0644\u0649\u067e\u0628\u06d5",
        "ALKATIP_Basma.ttf" to "\u0626\u06d5\u0644\u0643\u0627\u062a\u0649\u067e \u0628\u0627\u0633\u0645\u0627",
        "ALKATIP_Gezit.ttf" to "\u0626\u06d5\u0644\u0643\u0627\u062a\u0649\u067e \u06af\u06d0\u0632\u0649\u062a",
        "ALKATIP_Talik.ttf" to "\u0626\u06d5\u0644\u0643\u0627\u062a\u0649\u067e \u062a\u0627\u0644\u0649\u0642",
        "ALKATIP_Osmaniy.ttf" to "\u0626\u06d5\u0644\u0643\u0627\u062a\u0649\u067e \u0626\u0648\u0633\u0645\u0627\u0646\u0649\u064a\u06d5",
    )

    /**
     * Menu options for the background alpha percentage. A saved value is marked checked only if it
     * equals one of these floats exactly.
     */
    private val bgAlphaPercentRef = mutableListOf(0f, 25f, 50f, 75f, 100f)
    private val textAlphaPercentRef = mutableListOf(0f, 25f, 50f, 75f, 100f)
    /**
     * Builds the language menu as a single radio group from subtitleInfoMap. Picking an item saves
     * that one code as "subtitle_langs". After that, setSubtitleData splits it into a single
     * language instead of the default pair.
     */
    fun showLangSelection(): SelectFloatModel {

        val dynamicShown = SPUtils.getString(
            context, "subtitle_config", "def_lang_shown", "on"
        ) == "on"
        val subtitleShown = SPUtils.getString(
            context, "subtitle_config", "sub_langs_shown", "on"
        ) == "on"

        val defLang = SPUtils.getString(context, "subtitle_config", "def_langs", "ug")
        val subLang = SPUtils.getString(context, "subtitle_config", "sub_langs", "en")
        // A missing or empty saved value falls back to the default pair, the same rule
        // setSubtitleData uses.
        val subtitleLangKeys = when (val subLangs = SPUtils.getString(
            context, "subtitle_config", "subtitle_langs", ""
        )) {
            "",
            null -> "$defLang,$subLang"
            else -> subLangs
        }.split(',')

        val list = SelectFloatModel(
            LangManager.getString(R.string.srt_item_lg), mutableListOf(
                SelectFloatModelGroup(
                    "",
                    SelectFloatModelGroupType.RADIO,
                    mutableListOf(),
                    { g, item ->
                        g.childs.filter { e -> e.isChecked }.forEach { child ->
                            child.isChecked = false
                        }
                        // The other checked items are cleared first, so at most one stays checked
                        // in this radio group.
                        item.isChecked = true
                        SPUtils.saveString(context, "subtitle_config", "subtitle_langs", item.value.toString())
                        // The engine is reset before reloading so cues from the old selection are
                        // dropped before the new set loads.
                        reset()
                        setSubtitleData()
                    },
                ).apply {
                    this@SubtitleViewBackup.subtitleInfoMap?.forEach { (k, v) ->
                        childs.add(SelectFloatModelChild<Any>().also {
                            // The label is the subtitle's own label. When isMt is 1, the
                            // subtitle_mt string is appended in parentheses.
                            it.name = "${v.label}${if (v.isMt == 1) " (${LangManager.getString(R.string.subtitle_mt)})" else ""}"
                            it.value = v.langCode
                            // Marked checked when its code is among the currently loaded
                            // languages, so the default pair can show two checked items until one
                            // is picked.
                            it.isChecked = subtitleLangKeys.contains(it.value)
                            it.isVisible = true
                            it.alpha = 1f
                            // Only the "ug" entry renders in the bundled font named by
                            // R.string.font_name_alkatip_dorvidor. Every other entry uses the
                            // menu's default typeface.
                            it.typeface = if (v.langCode == "ug") {
                                FontCache.getTypeface(
                                    "fonts/${context.getString(R.string.font_name_alkatip_dorvidor)}", context
                                )
                            } else null
                        })
                    }
                },
            )
        )
        return list
    }

    /**
     * Two radio groups: the first lists fontsUg and saves def_font, which the first subtitle line
     * uses. The second lists fontsEn and saves sub_font, which later lines use. Each item previews
     * itself in its own font.
     */
    fun showFontFamilySelection(): SelectFloatModel {

        val defFont = SPUtils.getString(
            context, "subtitle_config", "def_font", "ALKATIP_Dorvidor.ttf"
        )
        val subFont = SPUtils.getString(
            context, "subtitle_config", "sub_font", "Arial.ttf"
        )

        val fontFace = SelectFloatModel(
            LangManager.getString(R.string.sub_title_settings_fontface), mutableListOf(
                SelectFloatModelGroup(
                    LangManager.getString(R.string.sub_title_lang_def),
                    SelectFloatModelGroupType.RADIO,
                    mutableListOf(),
                    { g, item ->
                        g.childs.filter { e -> e.isChecked && e.isRealValue }.forEach { child ->
                            child.isChecked = false
                        }
                        // Clearing covers only items with isRealValue set. All items built here
                        // set it, so exactly the tapped item stays checked.
                        item.isChecked = true
                        SPUtils.saveString(context, "subtitle_config", "def_font", item.value.toString())
                        reset()
                        setSubtitleData()
                    },
                ).apply {
                    // Each item's value is the asset file name, which is exactly what
                    // onSubtitlePrepared puts after "fonts/".
                    fontsUg.forEach { (k, v) ->
                        this@SubtitleViewBackup.run {
                            childs.add(SelectFloatModelChild<Any>().also {
                                it.name = v
                                it.value = k
                                it.isChecked = k == defFont
                                it.isRealValue = true
                                it.isVisible = true
                                it.typeface = FontCache.getTypeface(
                                    "fonts/${k}", context
                                )
                            })
                        }
                    }
                },
                SelectFloatModelGroup(
                    LangManager.getString(R.string.sub_title_lang_other),
                    SelectFloatModelGroupType.RADIO,
                    mutableListOf(),
                    { g, item ->
                        g.childs.filter { e -> e.isChecked && e.isRealValue }.forEach { child ->
                            child.isChecked = false
                        }
                        item.isChecked = true
                        SPUtils.saveString(context, "subtitle_config", "sub_font", item.value.toString())
                        reset()
                        setSubtitleData()
                    },
                ).apply {
                    fontsEn.forEach { (k, v) ->
                        this@SubtitleViewBackup.run {
                            childs.add(SelectFloatModelChild<Any>().also {
                                it.name = v
                                it.value = k
                                it.isChecked = k == subFont
                                it.isRealValue = true
                                it.isVisible = true
                                it.typeface = FontCache.getTypeface(
                                    "fonts/${k}", context
                                )
                            })
                        }
                    }
                },
            )
        )
        return fontFace
    }

    /**
     * Two colour groups that save def_tc for the first line and sub_tsc for later lines. Both
     * offer the text colours followed by the general colours, so a saved colour appears checked
     * wherever its string matches.
     */
    fun showFontColorSelection(): SelectFloatModel {

        val defColor = SPUtils.getString(
            context, "subtitle_config", "def_tc", "#FFFFFF"
        )
        val subColor = SPUtils.getString(
            context, "subtitle_config", "sub_tsc", "#64D2FF"
        )

        val fontColor = SelectFloatModel(
            LangManager.getString(R.string.sub_title_settings_fontcolor), mutableListOf(
                SelectFloatModelGroup(
                    LangManager.getString(R.string.sub_title_color_def),
                    SelectFloatModelGroupType.COLOR,
                    mutableListOf(),
                    { g, item ->
                        g.childs.filter { e -> e.isChecked && e.isRealValue }.forEach { child ->
                            child.isChecked = false
                        }
                        item.isChecked = true
                        SPUtils.saveString(context, "subtitle_config", "def_tc", item.value.toString())
                        reset()
                        setSubtitleData()
                    },
                ).apply {
                    // Marks the group as font colour, which the menu fragment can use to choose
                    // how swatches are drawn.
                    this.setItemType = SetItemType.FONT_COLOR
                    val list = MyColors.textColors.toMutableList()
                        .plus(MyColors.generalColors.toList()).toMutableList()
                    list.forEachIndexed { index, s ->
                        this@SubtitleViewBackup.run {
                            childs.add(SelectFloatModelChild<Any>().also {
                                it.name = s
                                it.value = s
                                // The item's position in the combined list is stored alongside the
                                // colour string.
                                it.index = index
                                it.isRealValue = true
                                it.isVisible = true
                                it.isChecked = defColor == s
                            })
                        }
                    }
                },
                SelectFloatModelGroup(
                    LangManager.getString(R.string.sub_title_color_other),
                    SelectFloatModelGroupType.COLOR,
                    mutableListOf(),
                    { g, item ->
                        g.childs.filter { e -> e.isChecked && e.isRealValue }.forEach { child ->
                            child.isChecked = false
                        }
                        item.isChecked = true
                        SPUtils.saveString(context, "subtitle_config", "sub_tsc", item.value.toString())
                        reset()
                        setSubtitleData()
                    },
                ).apply {
                    this.setItemType = SetItemType.FONT_COLOR
                    val list = MyColors.textColors.toMutableList()
                        .plus(MyColors.generalColors.toList()).toMutableList()
                    list.forEachIndexed { index, s ->
                        this@SubtitleViewBackup.run {
                            childs.add(SelectFloatModelChild<Any>().also {
                                it.name = s
                                it.value = s
                                it.index = index
                                it.isRealValue = true
                                it.isVisible = true
                                it.isChecked = subColor == s
                            })
                        }
                    }
                },
            )
        )
        return fontColor
    }

    /**
     * Font size choices in percent. onSubtitlePrepared multiplies the 26sp base by value/100, so
     * 200 doubles the size.
     */
    private val textSizePercentRef = mutableListOf(25f, 50f, 75f, 100f, 125f, 150f, 175f, 200f)
    fun showFontSizeSelection(): SelectFloatModel {

        val defSize = SPUtils.getFloat(
            context, "subtitle_config", "def_tsize", 100f
        )
        val subSize = SPUtils.getFloat(
            context, "subtitle_config", "sub_tsize", 100f
        )

        val fontSize = SelectFloatModel(
            LangManager.getString(R.string.sub_title_settings_fontsize), mutableListOf(
                SelectFloatModelGroup(
                    LangManager.getString(R.string.sub_title_fontsize_def),
                    SelectFloatModelGroupType.RADIO,
                    mutableListOf(),
                    { g, item ->
                        g.childs.filter { e -> e.isChecked && e.isRealValue }.forEach { child ->
                            child.isChecked = false
                        }
                        item.isChecked = true
                        // The item's value is the Float taken from textSizePercentRef, so the cast
                        // matches what the getter returns later.
                        SPUtils.saveFloat(context, "subtitle_config", "def_tsize", item.value as Float)
                        reset()
                        setSubtitleData()
                    },
                ).apply {
                    this@SubtitleViewBackup.run {
                        // Labels use DecimalFormat("#"), so 125f is shown as "125%".
                        textSizePercentRef.forEach { size ->
                            childs.add(SelectFloatModelChild<Any>().also { mm ->
                                mm.name = "${DecimalFormat("#").format(size)}%"
                                mm.typeface = FontCache.getTypeface(
                                    "Arial", context
                                )
                                mm.isRealValue = true
                                mm.value = size
                                // A size counts as selected only on exact float equality with the
                                // saved value.
                                mm.isChecked = size == defSize
                            })
                        }
                    }
                },
                SelectFloatModelGroup(
                    LangManager.getString(R.string.sub_title_fontsize_other),
                    SelectFloatModelGroupType.RADIO,
                    mutableListOf(),
                    { g, item ->
                        g.childs.filter { e -> e.isChecked && e.isRealValue }.forEach { child ->
                            child.isChecked = false
                        }
                        item.isChecked = true
                        SPUtils.saveFloat(context, "subtitle_config", "sub_tsize", item.value as Float)
                        reset()
                        setSubtitleData()
                    },
                ).apply {
                    this@SubtitleViewBackup.run {
                        textSizePercentRef.forEach { size ->
                            childs.add(SelectFloatModelChild<Any>().also { mm ->
                                mm.name = "${DecimalFormat("#").format(size)}%"
                                mm.isRealValue = true
                                mm.typeface = FontCache.getTypeface(
                                    "Arial", context
                                )
                                mm.value = size
                                mm.isChecked = size == subSize
                            })
                        }
                    }
                },
            )
        )
        return fontSize
    }

    /**
     * Combines background colour and background alpha into one menu. Both are applied to the
     * container in onSubtitlePrepared, and showSettings opens this same model from either entry.
     */
    fun showFontBgSelection(): SelectFloatModel {

        val defBg = SPUtils.getString(
            context, "subtitle_config", "def_bc", "#000000"
        )
        val bgAlpha = SPUtils.getFloat(
            context, "subtitle_config", "def_bg_alpha", 0f
        )

        val fontBgColor = SelectFloatModel(
            LangManager.getString(R.string.sub_title_settings_bg), mutableListOf(
                SelectFloatModelGroup(
                    LangManager.getString(R.string.sub_title_settings_bgcolor),
                    SelectFloatModelGroupType.COLOR,
                    mutableListOf(),
                    { g, item ->
                        g.childs.filter { e -> e.isChecked && e.isRealValue }.forEach { child ->
                            child.isChecked = false
                        }
                        item.isChecked = true
                        SPUtils.saveString(context, "subtitle_config", "def_bc", item.value.toString())
                        reset()
                        setSubtitleData()
                    },
                ).apply {
                    // The background palette is the bg colours followed by the general colours.
                    this.setItemType = SetItemType.BG_COLOR
                    val list = MyColors.bgColors.toMutableList()
                        .plus(MyColors.generalColors.toList()).toMutableList()
                    list.forEach { s ->
                        this@SubtitleViewBackup.run {
                            childs.add(SelectFloatModelChild<Any>().also {
                                it.name = s
                                it.value = s
                                it.isRealValue = true
                                it.isVisible = true
                                it.isChecked = defBg == s
                            })
                        }
                    }
                },
                SelectFloatModelGroup(
                    LangManager.getString(R.string.sub_title_settings_bgalpha),
                    SelectFloatModelGroupType.RADIO,
                    mutableListOf(),
                    { g, item ->
                        g.childs.filter { e -> e.isChecked && e.isRealValue }.forEach { child ->
                            child.isChecked = false
                        }
                        item.isChecked = true
                        // Saved as a Float percentage. onSubtitlePrepared passes it with the
                        // colour to MyColors.getColorByPercent.
                        SPUtils.saveFloat(context, "subtitle_config", "def_bg_alpha", item.value as Float)
                        reset()
                        setSubtitleData()
                    },
                ).apply {
                    this@SubtitleViewBackup.run {
                        bgAlphaPercentRef.forEach { size ->
                            childs.add(SelectFloatModelChild<Any>().also { mm ->
                                mm.name = "${DecimalFormat("#").format(size)}%"
                                mm.typeface = FontCache.getTypeface(
                                    "Arial", context
                                )
                                mm.isRealValue = true
                                mm.value = size
                                mm.isChecked = size == bgAlpha
                            })
                        }
                    }
                },
            )
        )
        return fontBgColor
    }

    val textStyles: Map<TextStyle, String> = mutableMapOf(
        TextStyle.NORMAL to LangManager.getString(R.string.sub_title_fontstyle_normal),
        TextStyle.SAYE to LangManager.getString(R.string.sub_title_fontstyle_shadow),
        TextStyle.KORURULGEN to LangManager.getString(R.string.sub_title_fontstyle_shadow_up),
        TextStyle.BESILGHAN to LangManager.getString(R.string.sub_title_fontstyle_shadow_down),
        TextStyle.QIRGHAQLIQ to LangManager.getString(R.string.sub_title_fontstyle_border),
    )

    /**
     * Two groups listing textStyles in insertion order. Each item's value is the TextStyle
     * ordinal, saved as def_ts or sub_ts, and that ordinal is what the style switch in
     * onSubtitlePrepared compares against.
     */
    fun showFontStyleSelection(): SelectFloatModel {

        val defStyle = SPUtils.getInt(
            context, "subtitle_config", "def_ts", Defaults.DEFAULT_TEXT_STYLE
        )
        val subStyle = SPUtils.getInt(
            context, "subtitle_config", "sub_ts", Defaults.SUB_TEXT_STYLE
        )

        val fontStyle = SelectFloatModel(
            LangManager.getString(R.string.sub_title_settings_fontstyle), mutableListOf(
                SelectFloatModelGroup(
                    LangManager.getString(R.string.sub_title_fontstyle_def),
                    SelectFloatModelGroupType.TEXT_STYLE,
                    mutableListOf(),
                    { g, item ->
                        g.childs.filter { e -> e.isChecked && e.isRealValue }.forEach { child ->
                            child.isChecked = false
                        }
                        item.isChecked = true
                        // The cast to Int holds because the items below store entry.key.ordinal.
                        SPUtils.saveInt(context, "subtitle_config", "def_ts", item.value as Int)
                        reset()
                        setSubtitleData()
                    },
                ).apply {
                    this@SubtitleViewBackup.run {
                        textStyles.forEach { entry ->
                            childs.add(SelectFloatModelChild<Any>().also {
                                it.name = entry.value
                                it.value = entry.key.ordinal
                                it.isRealValue = true
                                it.isChecked = defStyle == entry.key.ordinal
                            })
                        }
                    }
                },
                SelectFloatModelGroup(
                    LangManager.getString(R.string.sub_title_fontstyle_other),
                    SelectFloatModelGroupType.TEXT_STYLE,
                    mutableListOf(),
                    { g, item ->
                        g.childs.filter { e -> e.isChecked && e.isRealValue }.forEach { child ->
                            child.isChecked = false
                        }
                        item.isChecked = true
                        SPUtils.saveInt(context, "subtitle_config", "sub_ts", item.value as Int)
                        reset()
                        setSubtitleData()
                    },
                ).apply {
                    this@SubtitleViewBackup.run {
                        textStyles.forEach { entry ->
                            childs.add(SelectFloatModelChild<Any>().also {
                                it.name = entry.value
                                it.value = entry.key.ordinal
                                it.isRealValue = true
                                it.isChecked = subStyle == entry.key.ordinal
                            })
                        }
                    }
                },
            )
        )
        return fontStyle
    }

    /**
     * Two alpha groups that save def_t_alpha for the first line and sub_t_alpha for later lines,
     * offered in 25-point steps from 0 to 100.
     */
    fun showFontAlphaSelection(): SelectFloatModel {

        val defAlpha = SPUtils.getFloat(
            context, "subtitle_config", "def_t_alpha", 100f
        )
        val subAlpha = SPUtils.getFloat(
            context, "subtitle_config", "sub_t_alpha", 100f
        )

        val fontAlpha = SelectFloatModel(
            LangManager.getString(R.string.sub_title_settings_fontalpha), mutableListOf(
                SelectFloatModelGroup(
                    LangManager.getString(R.string.sub_title_fontalpha_def),
                    SelectFloatModelGroupType.RADIO,
                    mutableListOf(),
                    { g, item ->
                        g.childs.filter { e -> e.isChecked && e.isRealValue }.forEach { child ->
                            child.isChecked = false
                        }
                        item.isChecked = true
                        SPUtils.saveFloat(context, "subtitle_config", "def_t_alpha", item.value as Float)
                        reset()
                        setSubtitleData()
                    },
                ).apply {
                    this@SubtitleViewBackup.run {
                        textAlphaPercentRef.forEach { size ->
                            childs.add(SelectFloatModelChild<Any>().also { mm ->
                                mm.name = "${DecimalFormat("#").format(size)}%"
                                mm.typeface = FontCache.getTypeface(
                                    "Arial", context
                                )
                                mm.isRealValue = true
                                mm.value = size
                                mm.isChecked = size == defAlpha
                            })
                        }
                    }
                },
                SelectFloatModelGroup(
                    LangManager.getString(R.string.sub_title_fontalpha_other),
                    SelectFloatModelGroupType.RADIO,
                    mutableListOf(),
                    { g, item ->
                        g.childs.filter { e -> e.isChecked && e.isRealValue }.forEach { child ->
                            child.isChecked = false
                        }
                        item.isChecked = true
                        SPUtils.saveFloat(context, "subtitle_config", "sub_t_alpha", item.value as Float)
                        reset()
                        setSubtitleData()
                    },
                ).apply {
                    this@SubtitleViewBackup.run {
                        textAlphaPercentRef.forEach { size ->
                            childs.add(SelectFloatModelChild<Any>().also { mm ->
                                mm.name = "${DecimalFormat("#").format(size)}%"
                                mm.typeface = FontCache.getTypeface(
                                    "Arial", context
                                )
                                mm.isRealValue = true
                                mm.value = size
                                mm.isChecked = size == subAlpha
                            })
                        }
                    }
                },
            )
        )
        return fontAlpha
    }

    /**
     * Each entry holds the menu icon at index 0 and the label at index 1. showSettings reads them
     * by position, so that order must stay.
     */
    var setItems: MutableMap<SetItemType, Array<Any>> = mutableMapOf(
        SetItemType.FONT_FAMILY to arrayOf<Any>(
            R.drawable.ic_font_family, LangManager.getString(R.string.sub_title_settings_fontface)
        ),
        SetItemType.FONT_COLOR to arrayOf<Any>(
            R.drawable.ic_font_color, LangManager.getString(R.string.sub_title_settings_fontcolor)
        ),
        SetItemType.FONT_SIZE to arrayOf<Any>(
            R.drawable.ic_font_size, LangManager.getString(R.string.sub_title_settings_fontsize)
        ),
        SetItemType.BG_COLOR to arrayOf<Any>(
            R.drawable.ic_font_bg_color, LangManager.getString(R.string.sub_title_settings_bgcolor)
        ),
        SetItemType.BG_ALPHA to arrayOf<Any>(
            R.drawable.ic_font_bg_alpha, LangManager.getString(R.string.sub_title_settings_bgalpha)
        ),
        SetItemType.FONT_STYLE to arrayOf<Any>(
            R.drawable.ic_font_style, LangManager.getString(R.string.sub_title_settings_fontstyle)
        ),
        SetItemType.FONT_ALPHA to arrayOf<Any>(
            R.drawable.ic_font_alpha, LangManager.getString(R.string.sub_title_settings_fontalpha)
        )
    )

    /**
     * 构建字幕设置菜单，每个设置项带有其二级选项
     */
    fun showSettings(): SelectFloatModel {
        // Every submenu model is built afresh on each call, so it reflects the current saved
        // values. Tapping an entry opens its prebuilt child model as another stacked float view.
        val list = SelectFloatModel(
            LangManager.getString(R.string.sub_title), mutableListOf(
                SelectFloatModelGroup(
                    LangManager.getString(R.string.sub_title_settings_title),
                    SelectFloatModelGroupType.CLICK,
                    mutableListOf(),
                    { _, item ->
                        when (item.value as SetItemType) {
                            // Every settings type takes the same action, so the when only needs to
                            // open the attached child model.
                            FONT_FAMILY,
                            FONT_COLOR,
                            FONT_SIZE,
                            BG_COLOR,
                            BG_ALPHA,
                            FONT_STYLE,
                            FONT_ALPHA,
                            -> {
                                // 显示二级字幕设置选项
                                item.childModel?.let { showSelectFloatView(it) }
                            }
                        }
                    },
                ).apply {
                    // Entries follow setItems' insertion order. Both background entries get the
                    // combined background model.
                    this@SubtitleViewBackup.setItems.forEach { (key, value) ->
                        this@SubtitleViewBackup.run {
                            childs.add(SelectFloatModelChild<Any>().also {
                                it.name = value[1].toString()
                                it.iconRes = value[0] as Int
                                it.value = key
                                it.childModel = when (key) {
                                    FONT_FAMILY -> showFontFamilySelection()
                                    SetItemType.FONT_COLOR -> showFontColorSelection()
                                    FONT_SIZE -> showFontSizeSelection()
                                    BG_COLOR,
                                    BG_ALPHA,
                                    -> showFontBgSelection()
                                    FONT_STYLE -> showFontStyleSelection()
                                    FONT_ALPHA -> showFontAlphaSelection()
                                }
                            })
                        }
                    }
                },
            )
        )
        return list
    }

    /**
     * Opens a float menu stacked on the most recently attached tracked fragment, pauses playing
     * video and starts the 7-second auto-hide. The test-text call afterward shows placeholders
     * only if isPaused is already true at that point.
     */
    fun showSelectFloatView(model: SelectFloatModel) {
        (baseMyVideoController?.mActivity as? AppCompatActivity)?.let { it ->
            SelectFloatViewFragment.newInstance(model).let { f ->
                val fromFragment = if (fragments.size > 0) fragments[fragments.size - 1] else null
                f.addActionFragment(f, fromFragment, it.supportFragmentManager)
            }
            mControlWrapper?.let {
                if (it.isPlaying) {
                    it.pause()
                }
            }
            hideDelayed()
        }
        showTestSubtitleText()
    }

    /**
     * Maps each running Animator, Animation or CustomAnimation to its cue so play-state changes
     * can pause and resume them. The raw states -1 and 9 clear it.
     */
    val assRunningAnimMap: LinkedHashMap<Any, Subtitle> = linkedMapOf()

    /**
     * Set by the paused state and cleared by the playing state. showTestSubtitleText reads it.
     */
    private var isPaused: Boolean = false
    /**
     * Guards the one-time sizing of the ASS area described in the playing branch.
     */
    private var assSizeInitialized: Boolean = false
    /**
     * Ties the engine and the ASS animations to player state. Preparing and paused states pause
     * the engine, playing resumes it, and the prepared state triggers the first subtitle load.
     */
    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        when (playState) {
            // Clearing isPrepared makes a later subtitleInfoMap assignment wait for the next
            // prepared state.
            VideoView.STATE_IDLE -> {
                isPrepared = false
            }
            VideoView.STATE_PREPARING -> {
                // The engine is paused while a new source prepares, so cues do not advance before
                // playback.
                defaultSubtitleEngine.pause()
            }
            VideoView.STATE_PLAYING -> {
                defaultSubtitleEngine.resume()
                isPaused = false
                // The ASS canvas is sized once per view, on the first transition to state 3 with a
                // known video width. Later resumes reuse the size, so a video with a different
                // aspect ratio keeps the first one's height.
                if (!assSizeInitialized && (this.mControlWrapper?.videoSize?.firstOrNull() ?: 0) > 0) {
                    val videoSize = this.mControlWrapper?.videoSize ?: intArrayOf(0, 1)
                    videoWidth = screenWidth
                    // Height keeps the video's aspect ratio at full screen width. Example:
                    // screenWidth 1920 and a 1280x720 video give 1920 * 720 / 1280 = 1080. This
                    // step runs only once the controller reports a non-zero video width, and is
                    // tried again on a later resume otherwise.
                    videoHeight = videoWidth * videoSize[1] / videoSize[0]
                    // The sizes are also published on SubtitleLoader, so parsing that happens
                    // later can use the same drawing area.
                    SubtitleLoader.videoWidth = videoWidth
                    SubtitleLoader.videoHeight = videoHeight

                    // The ASS container is resized to the computed area so cue coordinates map
                    // onto the video's proportions.
                    assContainer?.updateLayoutParams<FrameLayout.LayoutParams> {
                        width = videoWidth
                        height = videoHeight
                    }
                    assSizeInitialized = true
                }
                // Only animations whose cue covers the current position resume. With start 2000
                // and end 5000, a resume at 6000 leaves that animation paused.
                assRunningAnimMap.forEach { (k, v) ->
                    // 动画继续
                    val currentPosition = this.mControlWrapper?.currentPosition ?: 0L
                    if ((currentPosition < v.end!!.milliseconds) and (currentPosition >= v.start!!.milliseconds)) {
                        // Animator pause and resume exist only from KitKat onward, hence the
                        // version check.
                        if (k is Animator && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            k.resume()
                        }
                        if (k is CustomAnimation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            k.resume()
                        }
                    }
                }
            }
            VideoView.STATE_PAUSED -> {
                defaultSubtitleEngine.pause()
                // Setting isPaused lets later style changes show test text on the frozen frame.
                isPaused = true
                assRunningAnimMap.forEach { (k, _) ->
                    // 动画暂停
                    if (k is Animator && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Pauses Animator instances directly and CustomAnimation instances through
                        // their own pause method.
                        k.pause()
                    }
                    if (k is CustomAnimation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        k.pause()
                    }
                }
            }
            // Loading with false means this automatic load never shows placeholder text.
            VideoView.STATE_PREPARED -> {
                isPrepared = true
                setSubtitleData(false)
            }
            VideoView.STATE_PLAYBACK_COMPLETED -> {
                // Completion clears isPrepared the same way the idle state does.
                isPrepared = false
            }
            -1, 9 -> {
                // For the raw states -1 and 9, tracked animations are dropped, and every tagged
                // ASS view is removed and marked detached. Untagged children stay.
                assRunningAnimMap.clear()
                assContainer?.children?.forEach { subContainer ->
                    (subContainer.getTag(R.id.value) as? Subtitle)?.let { subtitle ->
                            assContainer?.removeView(subContainer)
                            subtitle.isAttached = false
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Undoes the lifecycle registration made in attach, using the same activity lookup.
     */
    override fun onMyDetachedFromWindow() {
        super.onMyDetachedFromWindow()
        (baseMyVideoController?.mActivity as? AppCompatActivity)?.let {
            it.supportFragmentManager.unregisterFragmentLifecycleCallbacks(
                fragmentLifecycleCallbacks
            )
        }
    }

    /**
     * Attached fragments in attach order, guarded by its own monitor. The last element is the
     * parent for the next float view, and an empty list means no menu is showing.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Tracks fragments as they come and go so the view knows which menus are open.
     */
    private val fragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                super.onFragmentDetached(fm, f)
                synchronized(fragments) {
                    fragments.remove(f)
                }
            }

            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                super.onFragmentAttached(fm, f, context)
                synchronized(fragments) {
                    fragments.add(f)
                }
                // Each newly attached fragment restarts the auto-hide timer on the main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    hideDelayed()
                }
            }
        }

    /**
     * Only clears engine state. The next setSubtitleData call is what loads subtitles again.
     */
    fun reset() {
        defaultSubtitleEngine.reset()
    }

    /**
     * Becoming visible reloads subtitles, and any other visibility resets the engine. The destroy
     * path relies on this to reset after hiding.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            setSubtitleData()
        } else {
            reset()
        }
    }

    /**
     * Every key event passing through this view restarts the 7-second timer, so menus stay open
     * while the user navigates them.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        hideDelayed()
        return super.dispatchKeyEvent(event)
    }

    /**
     * Posted on this view, so it runs on the UI thread when the timer expires.
     */
    private val hideRun = Runnable { removeAllFloatViews() }

    private fun hideDelayed(delay: Long) {
        // Removing first keeps only one pending hide. Every call pushes the deadline forward
        // instead of stacking timers.
        removeCallbacks(hideRun)
        postDelayed(hideRun, delay)
    }

    private fun hideDelayed() {
        // Default auto-hide delay of 7000 ms.
        hideDelayed(7000)
    }

    /**
     * True while any tracked fragment is attached, not just float menus.
     */
    fun isSelectFloatViewShown(): Boolean {
        return fragments.isNotEmpty()
    }

    /**
     * Popping with a null name and the inclusive flag empties the whole back stack, closing every
     * stacked menu. Exceptions, such as a pop after state is saved, are printed and ignored.
     */
    fun removeAllFloatViews() {
        try {
            (standardVideoController?.mActivity as? AppCompatActivity)?.let { activity ->
                activity.supportFragmentManager.popBackStackImmediate(
                    null, FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // 字符串转换成16进制字符串
    private fun str2HexStr(str: String): String { //根据默认编码获取字节数组
        val chars = "0123456789ABCDEF".toCharArray()
        val bytes: ByteArray = str.toByteArray()
        val sb = StringBuilder("")
        var bit: Int
        for (i in bytes.indices) {
            bit = bytes[i].toInt() and 0x0f0 shr 4
            sb.append(chars[bit])
            bit = bytes[i].toInt() and 0x0f
            sb.append(chars[bit])
        }
        return sb.toString().trim { it <= ' ' }.lowercase(Locale.getDefault())
    }

    /**
     * The layout must be inflated here, before anything reads the lazy container.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.dorvidor_layout_subtitle, this, true)
        // Listener registration here makes this view the receiver of every engine callback.
        defaultSubtitleEngine.setOnSubtitlePreparedListener(this)
        defaultSubtitleEngine.setOnSubtitleChangeListener(this)
        // The raw screen size includes system bar areas. Its width later becomes the ASS drawing
        // width.
        screenWidth = ScreenUtils.getRawScreenSize(context)[0]
        screenHeight = ScreenUtils.getRawScreenSize(context)[1]
    }
}
