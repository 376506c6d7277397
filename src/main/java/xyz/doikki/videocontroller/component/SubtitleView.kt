/*
 * Renders timed subtitles for a video player, one styled text line per chosen language, and builds
 * the subtitle settings menus. When the player reports it is prepared, setSubtitleData picks the
 * languages from the "subtitle_config" preferences and hands them to DefaultSubtitleEngine. The
 * engine calls back onSubtitlePrepared, which builds one text view per language, and
 * onSubtitleChanged, which fills those views with the current lines. ASS content instead goes to a
 * WebView page through JavaScript calls. Each show*Selection method returns a menu model whose
 * click handlers save a preference, reset the engine and reload the data, which rebuilds and
 * restyles the views.
 */
package xyz.doikki.videocontroller.component

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.toColorInt
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.raltezo.subtitle.DefaultSubtitleEngine
import com.raltezo.subtitle.SubtitleEngine
import com.raltezo.subtitle.SubtitleFinder
import com.raltezo.subtitle.model.Subtitle
import com.raltezo.subtitle.model.SubtitleInfo
import com.raltezo.subtitle.widget.MySubtitleTextView
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.FontCache

import java.text.DecimalFormat
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import me.jessyan.autosize.utils.AutoSizeUtils
import me.jessyan.autosize.utils.ScreenUtils

import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.font.FontCacheManager
import xyz.doikki.videocontroller.component.fragment.SelectFloatModel
import xyz.doikki.videocontroller.component.fragment.SelectFloatModelChild
import xyz.doikki.videocontroller.component.fragment.SelectFloatModelGroup
import xyz.doikki.videocontroller.component.fragment.SelectFloatModelGroupType
import xyz.doikki.videocontroller.component.fragment.SelectFloatViewFragment
import xyz.doikki.videocontroller.component.subtitle.Defaults
import xyz.doikki.videocontroller.component.subtitle.MyColors
import xyz.doikki.videocontroller.component.subtitle.SetItemType
import xyz.doikki.videocontroller.component.subtitle.TextStyle
import xyz.doikki.videocontroller.databinding.SubtitleTextviewBinding
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.player.VideoView

/**
 * Receives both engine callbacks itself: prepared delivers every line per language once, and
 * changed delivers the lines due at the current playback position. Both maps are keyed by language
 * code.
 */
class SubtitleView : BaseView, SubtitleEngine.OnSubtitlePreparedListener,
    SubtitleEngine.OnSubtitleChangeListener {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // The layout is inflated straight into this view (attachToRoot true), so the container and
        // the views added later are direct descendants of this class.
        LayoutInflater.from(context).inflate(R.layout.dorvidor_layout_subtitle, this, true)
        // Same view id that subTitleViewContainer resolves lazily, so both fields refer to one
        // container.
        textContainer = findViewById<View>(R.id.container)

        // Listeners are set only here, on the engine instance that exists at construction; any
        // engine assigned to defaultSubtitleEngine later gets no listeners from this view.
        defaultSubtitleEngine.setOnSubtitlePreparedListener(this)
        defaultSubtitleEngine.setOnSubtitleChangeListener(this)

        // The screen size is read once at construction: index 0 is the width and index 1 is the
        // height.
        screenWidth = ScreenUtils.getScreenSize(getContext())[0]
        screenHeight = ScreenUtils.getScreenSize(getContext())[1]
    }

    /**
     * Owns the parsing and timing of all tracks. This view only binds it to the player, feeds it
     * tracks and pauses, resumes, resets or destroys it as play state changes.
     */
    var defaultSubtitleEngine: DefaultSubtitleEngine = DefaultSubtitleEngine()

    /**
     * Holds one text view per shown language and carries the shared rounded background; it is
     * emptied and refilled on every prepare.
     */
    val subTitleViewContainer: LinearLayout by lazy { findViewById(R.id.container) }
    /**
     * Language code to its text view. Filled in onSubtitlePrepared and read in onSubtitleChanged;
     * it stays empty for ASS tracks, because those get no text views.
     */
    private var subtitleTextViewMap: HashMap<String?, MySubtitleTextView?> =
        HashMap<String?, MySubtitleTextView?>()
    /**
     * Every available track keyed by language code; null means no tracks, and setSubtitleData then
     * does nothing.
     */
    private var subtitleInfoMap: HashMap<String?, SubtitleInfo?>? = null
    /**
     * Full line lists from the last prepare. Its keys decide which languages onSubtitleChanged
     * updates, and showTestSubtitleText searches its lists for preview lines.
     */
    private var preparedSubtitlesMap: LinkedHashMap<String?, List<Subtitle?>?>? = null
    /**
     * Last non-empty set of current lines, kept so a paused preview can show text even when no
     * change event has arrived recently.
     */
    private var lastSubtitleMap: LinkedHashMap<String?, List<Subtitle?>?>? = null
    /**
     * True only between the PAUSED and PLAYING states; showTestSubtitleText renders nothing unless
     * it is set.
     */
    private var isPaused = false
    /**
     * Set on PREPARED and cleared on IDLE or completion; while it is true, a new info map reloads
     * the subtitles at once.
     */
    private var isPrepared = false
    /**
     * Copied from the setSubtitleData argument, so the prepare callback that follows knows whether
     * a settings change caused it and should show a preview.
     */
    private var isFromManualSetting = false
    /**
     * Options for the font size menu. Each choice is saved as this exact Float and later compared
     * with ==, so a check mark appears only when the stored value equals one of these entries.
     */
    private val textSizePercentRef: MutableList<Float> =
        mutableListOf<Float>(25f, 50f, 75f, 100f, 125f, 150f, 175f, 200f)
    /**
     * Options for the background alpha menu, in percent.
     */
    private val bgAlphaPercentRef: MutableList<Float> =
        mutableListOf<Float>(0f, 25f, 50f, 75f, 100f)
    /**
     * Options for the text alpha menu, in percent; 0 through 100 in steps of 25.
     */
    private val textAlphaPercentRef: MutableList<Float> =
        mutableListOf<Float>(0f, 25f, 50f, 75f, 100f)
    /**
     * Replaced by onPlayResReady.
     */
    private var playResX = 1920
    private var playResY = 1080
    /**
     * Stay at 1920x1080 in the shown code. onPageFinished passes them through dp2px as the setSize
     * arguments.
     */
    private var videoWidth = 1920
    private var videoHeight = 1080
    /**
     * Overwritten in the constructor with the real screen size.
     */
    private var screenWidth = 1920
    private var screenHeight = 1080

    /**
     * Style to menu label. mutableMapOf keeps insertion order, so the style menus list the entries
     * in this order. The menus store the enum ordinal, and onSubtitlePrepared compares against
     * that ordinal.
     */
    private val textStyles: MutableMap<TextStyle?, String?> = mutableMapOf<TextStyle?, String?>(
        TextStyle.NORMAL to LangManager.getString(R.string.sub_title_fontstyle_normal),
        TextStyle.SAYE to LangManager.getString(R.string.sub_title_fontstyle_shadow),
        TextStyle.KORURULGEN to LangManager.getString(R.string.sub_title_fontstyle_shadow_up),
        TextStyle.BESILGHAN to LangManager.getString(R.string.sub_title_fontstyle_shadow_down),
        TextStyle.QIRGHAQLIQ to LangManager.getString(R.string.sub_title_fontstyle_border)
    )

    /**
     * Font file name to display name for the second font group. The key is what gets saved and is
     * loaded as "fonts/<key>" through FontCache.
     */
    private val fontsEn: MutableMap<String?, String?> = mutableMapOf<String?, String?>(
        "Arial.ttf" to "Arial",
        "Handlee.ttf" to "Handlee",
        "Crimson_Text.ttf" to "Crimson Text",
        "Roboto.ttf" to "Roboto",
        "American_Typewriter.ttf" to "American Typewriter"
    )
    /**
     * Font file name to display name for the first font group; saved under def_font, whose default
     * "ALKATIP_Dorvidor.ttf" is the first key here.
     */
    private val fontsUg: MutableMap<String?, String?> = mutableMapOf<String?, String?>(
        "ALKATIP_Dorvidor.ttf" to "ئەلكاتىپ ئېلىپبە",
        "ALKATIP_Basma.ttf" to "ئەلكاتىپ باسما",
        "ALKATIP_Gezit.ttf" to "ئەلكاتىپ گېزىت",
        "ALKATIP_Talik.ttf" to "ئەلكاتىپ تالىق",
        "ALKATIP_Osmaniy.ttf" to "ئەلكاتىپ ئوسمانىيە",
    )

    /**
     * Latest raw track text from the engine. It is sent to the page only in onPageFinished, so
     * content that arrives after the page has loaded waits for the next page finish.
     */
    private var rawContent: String? = null

    override fun attach(
        controlWrapper: ControlWrapper,
        videoController: BaseVideoController
    ) {
        // The controller must be set up by the base class before baseMyVideoController is read
        // below.
        super.attach(controlWrapper, videoController)

        (baseMyVideoController?.mActivity as? AppCompatActivity)?.let { mActivity ->
            mActivity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                fragmentLifecycleCallbacks, true
            )
        }
    }

    /**
     * Keeps the fragments list in step with the float views on screen. Registration is recursive
     * (true in attach), so child fragments are reported as well. Detaching removes any fragment,
     * which does nothing if it was never tracked.
     */
    private val fragmentLifecycleCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                super.onFragmentDetached(fm, f)
                synchronized(fragments) { fragments.remove(f) }
            }

            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                super.onFragmentAttached(fm, f, context)
                synchronized(fragments) {
                    // Only fragments whose class name contains "SelectFloatViewFragment" are
                    // tracked. The return leaves the whole callback, so other fragments also skip
                    // the preview below.
                    if (!f.javaClass.getName().contains("SelectFloatViewFragment")) {
                        return
                    } else {
                        fragments.add(f);
                    }
                }
                // The preview touches views, so it runs on the main dispatcher rather than on the
                // callback's caller.
                CoroutineScope(Dispatchers.Main).launch {
                    showTestSubtitleText()
                }
            }
        }


    private var textContainer: View? = null

    /**
     * Exposes the same map instance the view holds, not a copy.
     */
    fun getSubtitleInfoMap(): HashMap<String?, SubtitleInfo?>? = subtitleInfoMap

    /**
     * If the player is already prepared, the new tracks load immediately. Otherwise they wait for
     * the PREPARED state, which calls setSubtitleData(false). Passing null makes later loads
     * return early.
     */
    fun setSubtitleInfoMap(subtitleInfoMap: HashMap<String?, SubtitleInfo?>?) {
        this.subtitleInfoMap = subtitleInfoMap
        if (isPrepared) {
            setSubtitleData()
        }

    }

    /**
     * Hides the view on the main thread, destroys the engine and drops the tracks. The GONE
     * visibility then reaches setVisibility, which also resets the engine.
     */
    fun destroy() {
        CoroutineScope(Dispatchers.Main).launch {
            visibility = GONE
        }
        defaultSubtitleEngine.destroy()
        setSubtitleInfoMap(null)
    }

    /**
     * Picks which tracks to show and in what order, then hands them to the engine. Example:
     * nothing is saved under subtitle_langs, def_langs is "ug" and sub_langs is "en", so the list
     * is "ug,en". If the tracks are {en, zh}, only en is kept. The LinkedHashMap keeps the list
     * order, and that order decides which language gets the def_* style (position 0) in
     * onSubtitlePrepared.
     */
    fun setSubtitleData(isFromManualSetting: Boolean = true) {
        if (subtitleInfoMap == null) return;
        if (context == null) return
        run {
            // Rebound on every call, so the engine always follows the player the controller
            // currently holds.
            defaultSubtitleEngine.bindToMediaPlayer(baseMyVideoController?.videoView?.mediaPlayer)
            val defLang =
                SPUtils.getString(this@SubtitleView.context, "subtitle_config", "def_langs", "ug")
            val subLang =
                SPUtils.getString(this@SubtitleView.context, "subtitle_config", "sub_langs", "en")
            var subtitleLangs =
                SPUtils.getString(
                    this@SubtitleView.context, "subtitle_config",
                    "subtitle_langs", ""
                )
            if (subtitleLangs.isEmpty()) {
                subtitleLangs = "$defLang,$subLang"
            }

            // Split without trimming, so a stored "ug, en" yields " en", which matches no track
            // key.
            val langKeyList: List<String> = subtitleLangs.split(',')

            val infoMap = LinkedHashMap<String?, SubtitleInfo?>()
            langKeyList.forEach {
                // Empty entries, such as those from a trailing comma, are skipped.
                if (subtitleInfoMap!!.containsKey(it) && it.isNotEmpty()) {
                    infoMap[it] = subtitleInfoMap!![it]!!
                }
            }
            // No configured language matched: fall back to the only available subtitle
            if (infoMap.isEmpty()) {
                // single() succeeds only when there is exactly one track. With two or more it
                // throws, runCatching swallows that, and infoMap stays empty, so no language is
                // shown.
                if (subtitleInfoMap!!.isNotEmpty()) {
                    runCatching {
                        val it = subtitleInfoMap!!.keys.single()
                        infoMap[it] = subtitleInfoMap!![it]!!
                    }
                }
            }
            // Stored before the engine is given the tracks, so the value is already in place
            // whenever the prepared callback reads it.
            this.isFromManualSetting = isFromManualSetting
            // The engine loads these tracks, and the results come back through onSubtitlePrepared
            // and onRawContentReady.
            defaultSubtitleEngine.setSubtitleInfoMap(context, infoMap)
        }
    }


    override fun onPlayResReady(playResX: Int, playResY: Int) {
        super.onPlayResReady(playResX, playResY)
        // Kept for later use; the shown code does not read these two fields again.
        this.playResX = playResX
        this.playResY = playResY
    }

    private var webView: WebView? = null
    /**
     * Called once, right after the WebView is created. JavaScript is enabled because the page is
     * driven entirely through evaluateJavascript calls from script().
     */
    private fun initWebViewSettings() {
        val webView = this.webView ?: return;
        // Scroll bars are hidden because the transparent page sits over the video.
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        webView.settings.apply {
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            pluginState = WebSettings.PluginState.ON
            // Wide viewport with overview mode makes the page lay out at the view's full width.
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(false)
            builtInZoomControls = false
            displayZoomControls = false
            supportMultipleWindows()
            setSupportMultipleWindows(true)
            domStorageEnabled = true
            databaseEnabled = true
            allowFileAccess = true //允许加载本地文件
            setNeedInitialFocus(true)
            loadsImagesAutomatically = true //动态加载图片
            setNeedInitialFocus(true)
            defaultTextEncodingName = "UTF-8"
        }
        // An empty chrome client still gives the page a handler for JavaScript dialogs and
        // progress events.
        webView.webChromeClient = object : WebChromeClient() {

        }

        webView.webViewClient = object : WebViewClient() {
            // Every navigation is loaded in this same WebView rather than handed to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                view?.loadUrl(url)
                return true
            }

            // Setting isWebViewPageFinished here starts the setVideoTime calls in
            // onSubtitleChanged. The size is sent before the content, so the page can lay out
            // first and then draw the track.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                isWebViewPageFinished = true
                if (assSizeInitialized) {
                    setWebScript(
                        "setSize",
                        AutoSizeUtils.dp2px(
                            context,
                            videoWidth.toFloat()
                        ),
                        AutoSizeUtils.dp2px(
                            context,
                            videoHeight.toFloat()
                        )
                    )
                }
                // The text is hex-encoded because setWebScript(String, String) places it inside
                // single quotes. Hex uses only 0-9 and a-f, so quotes and line breaks in the track
                // cannot end the literal.
                setWebScript("setAss", str2HexStr(rawContent))
            }
        }
    }

    /**
     * Creates the WebView only once, and only for non-blank content. Later calls replace
     * rawContent but do not reload the page.
     */
    override fun onRawContentReady(rawContent: String?, subtitleInfo: SubtitleInfo) {
        super.onRawContentReady(rawContent, subtitleInfo)
        this.rawContent = rawContent
        if (rawContent?.isNotBlank() == true && webView == null) {
            webView = WebView(context)
            // Transparent background, so only what the page draws covers the video.
            webView!!.setBackgroundColor(Color.TRANSPARENT)
            initWebViewSettings()
            val webView = this.webView!!
            (FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                this.gravity = Gravity.CENTER_VERTICAL
            }).let {
                // Index 0 puts the WebView first in drawing order, beneath the subtitle container
                // that was inflated earlier.
                this.addView(webView, 0, it)
            }
            // The page comes from the track's subHtmlUrl. Nothing loads when it is null, and the
            // raw content is then never sent.
            subtitleInfo.subHtmlUrl?.let {
                webView.loadUrl(it)
            }
        }
    }

    /**
     * Created on first use; only "zh" tracks load their font through it.
     */
    private val fontCacheManager: FontCacheManager by lazy {
        FontCacheManager(context)
    }

    /**
     * Rebuilds one text view per language whenever the engine delivers a new set of tracks.
     * Position 0 uses the def_* preferences and later positions use sub_*. Per-position keys
     * (bc_int_N, sub_ts_N, def_tsize_N) and per-language keys (font_<lang>) override those values.
     */
    override fun onSubtitlePrepared(subtitlesMap: LinkedHashMap<String?, List<Subtitle?>?>?) {
        preparedSubtitlesMap = subtitlesMap;
        if (!subtitlesMap.isNullOrEmpty()) {
            // Old views and map entries are dropped together, so subtitleTextViewMap never points
            // at a view that is no longer in the container.
            synchronized(subTitleViewContainer) {
                subTitleViewContainer.removeAllViews()
                subtitleTextViewMap.clear()
            }
            // If playback is already running, the engine starts here, because the PLAYING state
            // may have arrived before this callback.
            standardVideoController?.videoView?.let {
                if (it.isPlaying) {
                    defaultSubtitleEngine.start()
                }
            }
            // A null or empty first list is treated as non-ASS. Every line is then treated as
            // ASS or not by this first entry alone. ASS subtitles get no TextViews because the
            // WebView draws them.
            val first = subtitlesMap.values.firstOrNull()?.firstOrNull()
            if (first?.isASS == true) return
            subtitlesMap.entries.withIndex().forEach {
                val entry = it.value
                val binding = SubtitleTextviewBinding.inflate(
                    LayoutInflater.from(context),
                    subTitleViewContainer, false
                )
                val root = binding.root
                root.apply {
                    isFocusable = false
                    isFocusableInTouchMode = false
                }
                // Registered under the language code, which is the key onSubtitleChanged uses to
                // find it.
                subtitleTextViewMap[entry.key] = root

                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = -1
                }

                synchronized(subTitleViewContainer) {
                    subTitleViewContainer.addView(
                        root,
                        params
                    )
                }

                var def_font: String
                var textStyle: Int
                var textColor: String
                var alpha: Float
                // The first language uses the def_* keys. Any other language uses sub_*, except
                // "ug", which still takes the def_font face when it is not first.
                if (it.index == 0) {
                    def_font = SPUtils.getString(
                        context,
                        "subtitle_config",
                        "def_font",
                        "ALKATIP_Dorvidor.ttf"
                    )
                    textStyle = SPUtils.getInt(
                        context,
                        "subtitle_config",
                        "def_ts",
                        Defaults.DEFAULT_TEXT_STYLE
                    )
                    textColor = SPUtils.getString(
                        context,
                        "subtitle_config",
                        "def_tc", "#FFFFFF"
                    )
                    alpha = SPUtils.getFloat(
                        context,
                        "subtitle_config",
                        "def_t_alpha", 100f
                    )
                } else {
                    def_font = SPUtils.getString(
                        context,
                        "subtitle_config",
                        "sub_font",
                        "Arial.ttf"
                    )
                    if (entry.key == "ug") {
                        def_font = SPUtils.getString(
                            context,
                            "subtitle_config",
                            "def_font",
                            "ALKATIP_Dorvidor.ttf"
                        )
                    }
                    textStyle = SPUtils.getInt(
                        context,
                        "subtitle_config",
                        "sub_ts",
                        Defaults.SUB_TEXT_STYLE
                    )
                    textColor = SPUtils.getString(
                        context,
                        "subtitle_config",
                        "sub_tsc", "#64D2FF"
                    )
                    alpha = SPUtils.getFloat(
                        context,
                        "subtitle_config",
                        "sub_t_alpha", 100f
                    )
                }

                // Despite its name, this value is the text color: it goes to setMyTextColor below.
                // It defaults to textColor with the alpha percent applied through MyColors, or
                // black if that returns null. An int saved under bc_int_<index>, for example
                // "bc_int_1", overrides it.
                val bg_color_int = SPUtils.getInt(
                    context,
                    "subtitle_config",
                    String.format(Locale.ENGLISH, "bc_int_%d", it.index),
                    (MyColors.getColorByPercent(
                        alpha,
                        textColor
                    ) ?: "#000000").toColorInt()
                )


                // A face saved for this language, such as "font_en", takes precedence over the
                // def_font or sub_font chosen above.
                def_font = SPUtils.getString(
                    context,
                    "subtitle_config",
                    String.format(Locale.ENGLISH, "font_%s", entry.key),
                    def_font
                )

                // A style saved for this position, such as "sub_ts_0", overrides def_ts or sub_ts.
                textStyle =
                    SPUtils.getInt(
                        context,
                        "subtitle_config",
                        String.format(Locale.ENGLISH, "sub_ts_%d", it.index),
                        textStyle
                    )

                root.setMyTextColor(
                    bg_color_int
                )
                // The stored size maps linearly from 16 to 48 onto 0 to 1. The result scales a
                // 26sp base by twice that fraction. Example: 32 gives 0.5, which scales by 1.0 to
                // 26sp; 40 gives 0.75, which gives 39sp; 48 gives 52sp; 16 gives 0.
                val v2 = SPUtils.getFloat(
                    context,
                    "subtitle_config",
                    String.format(Locale.ENGLISH, "def_tsize_%d", it.index),
                    32f
                )
                val percentSize = (v2 - 16f) / ((48f - 16f));
                root.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    (root.context?.run {
                        AutoSizeUtils.sp2px(this, 26f).toFloat()
                    } ?: 0f) * (percentSize * 100 * 2) / 100
                )
                var font: Typeface? = null;
                font = if (entry.key != "zh") {
                    FontCache.getTypeface("fonts/$def_font", context);
                } else {
                    fontCacheManager.getFontFromCache(def_font);
                }
                // A failed setTypeface is swallowed, so the view keeps its previous face instead
                // of breaking the whole rebuild.
                kotlin.runCatching {
                    root.setTypeface(font);
                }
                // Matches the ordinal saved by the style menus. SAYE draws two half-transparent
                // black shadows at opposite offsets. KORURULGEN draws one black shadow at (2, -2),
                // BESILGHAN one at (-2, 2), and QIRGHAQLIQ a 3.5 black stroke. Any other value
                // adds no effect.
                when (textStyle) {
                    TextStyle.SAYE.ordinal -> {
                        root.addOuterShadow(3f, 1.5f, -1.5f, "#80000000".toColorInt())
                        root.addOuterShadow(3f, -1.5f, 1.5f, "#80000000".toColorInt())
                    }

                    TextStyle.KORURULGEN.ordinal -> {
                        root.addOuterShadow(1f, 2f, -2f, Color.BLACK)
                    }

                    TextStyle.BESILGHAN.ordinal -> {
                        root.addOuterShadow(1f, -2f, 2f, Color.BLACK)
                    }

                    TextStyle.QIRGHAQLIQ.ordinal -> {
                        root.setStroke(3.5f, Color.BLACK)
                    }

                    else -> {
                        TextStyle.NORMAL.ordinal
                    }
                }
                // The background belongs to the shared container, so every pass of the loop sets
                // it again with the same value. The default is 25% black from MyColors.
                var background_color_int = SPUtils.getInt(
                    context,
                    "subtitle_config",
                    "def_bc_int",
                    MyColors.getColorByPercent(
                        25f,
                        "#000000"
                    )?.toColorInt() ?: "#33000000".toInt()
                )
                //背景颜色
                subTitleViewContainer.background = GradientDrawable().apply {
                    // The 10dp corner radius is converted to pixels for the current density.
                    cornerRadius = AutoSizeUtils.dp2px(context, 10f).toFloat()
                    setColor(background_color_int)
                }
            }
            // After a settings change, a preview is shown at once, so the new style is visible
            // while paused.
            if (isFromManualSetting) {
                showTestSubtitleText();
            }
        }
    }

    /**
     * While paused, fills in lines for any shown language that has none yet and then renders them.
     * It uses the start time of the first known line as the search position. Example:
     * lastSubtitleMap holds {ug: [line starting at 12000 ms]} and en is missing. en gets the lines
     * found at 12000 ms, or its very first line if none are found. When nothing is known yet, the
     * position is 0.
     */
    fun showTestSubtitleText() {
        if (!isPaused) return
        if (lastSubtitleMap == null) {
            // Created empty so the loop below has a map to fill.
            lastSubtitleMap = kotlin.collections.LinkedHashMap()
        }
        var test_position: Long = 0
        lastSubtitleMap?.values?.toMutableList()
            ?.firstOrNull()?.get(0)
            ?.let {
                test_position = it.start?.milliseconds ?: 0
            }
        subtitleInfoMap?.forEach {
            lastSubtitleMap?.apply {
                // Languages that already have lines are left as they are.
                if (this.containsKey(it.key)) return@forEach
            }
            preparedSubtitlesMap?.apply {
                // Languages with no prepared list are skipped.
                var line = this[it.key]
                line?.let { list ->
                    val currentLines = SubtitleFinder.find(
                        test_position,
                        list
                    )
                    lastSubtitleMap?.apply {
                        this[it.key] = currentLines ?: arrayListOf(
                            list[0]
                        )
                    }
                }
            }

        }
        // The preview goes through the normal change path, so it gets exactly the same formatting
        // as live lines.
        onSubtitleChanged(lastSubtitleMap)
    }

    private var isWebViewPageFinished: Boolean = false;
    private var assSizeInitialized: Boolean = false;
    /**
     * Writes the current lines into each language's text view and hides a view when its line is
     * blank. An empty map hides the whole container. A null map leaves lastSubtitleMap unchanged
     * and makes the container visible.
     */
    override fun onSubtitleChanged(subtitleMap: LinkedHashMap<String?, List<Subtitle?>?>?) {

        // Only non-empty maps are kept, so a gap between lines does not wipe what the paused
        // preview can reuse.
        if (subtitleMap?.isNotEmpty() == true) {
            lastSubtitleMap = subtitleMap
        }

        // Once the page has loaded, every change also sends the player position in milliseconds,
        // so the page can sync ASS drawing.
        if (isWebViewPageFinished) {
            mControlWrapper?.apply {
                setWebScript("setVideoTime", currentPosition)
            }
        }

        preparedSubtitlesMap?.forEach {
            // Each language is handled in its own runCatching, so an error in one track is printed
            // and the other tracks still update.
            kotlin.runCatching {
                // A language with no entry in this change keeps its previous text.
                var currentLines = subtitleMap?.get(it.key) ?: return@runCatching
                currentLines.forEach { subtitle ->
                    if (subtitle!!.isAttached || subtitle.isASS) return@forEach
                    val textView = subtitleTextViewMap[it.key]
                    var text = subtitle.content;
                    if (text.isNullOrBlank()) {
                        textView?.visibility = View.GONE
                        return@forEach
                    } else {
                        textView?.visibility = View.VISIBLE
                    }
                    // "ug" lines get a space on each side.
                    if (it.key == "ug") {
                        text = " $text "
                    }

                    // FROM_HTML_MODE_LEGACY requires API 24. Older versions use the one-argument
                    // form; both render simple tags such as <i> as styled text.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        textView?.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        textView?.text = Html.fromHtml(text)
                    }
                }
            }.onFailure {
                it.printStackTrace()
            }

        }
        if (subtitleMap?.isEmpty() == true) {
            subTitleViewContainer.visibility = GONE
        } else {
            subTitleViewContainer.visibility = VISIBLE
        }

    }

    /**
     * Builds a single-choice list of every available track and checks those whose language code is
     * in the saved list. The click handler only moves the check mark and saves nothing.
     */
    fun showLangSelection(): SelectFloatModel {
        val def_lang_shown =
            SPUtils.getString(context, "subtitle_config", "def_lang_shown", "on") == "on"
        val sub_langs_shown =
            SPUtils.getString(context, "subtitle_config", "sub_langs_shown", "on") == "on"
        val def_lang =
            SPUtils.getString(context, "subtitle_config", "def_langs", "ug")
        val sub_lang =
            SPUtils.getString(context, "subtitle_config", "sub_langs", "en")
        var subtitle_langs =
            SPUtils.getString(context, "subtitle_config", "subtitle_langs", "")
        if (subtitle_langs.isNullOrEmpty()) {
            subtitle_langs = "$def_lang,$sub_lang"
        }

        val lrays = subtitle_langs.split(',')

        val model = SelectFloatModel(
            title = LangManager.getString(R.string.srt_item_lg),
            groups = mutableListOf<SelectFloatModelGroup>(
                (SelectFloatModelGroup(
                    title = "",
                    type = SelectFloatModelGroupType.RADIO,
                    childs = ArrayList<SelectFloatModelChild<Any>>(),
                ) { model ->
                    childs.forEach {
                        it.takeIf { it.isChecked && it.isRealValue }
                            ?.apply { isChecked = false }
                    }
                    model.isChecked = true
                }).apply {
                    subtitleInfoMap?.forEach {
                        childs.add(SelectFloatModelChild<Any>().apply {
                            // Example: a label of "English" with isMt 1 shows as "English
                            // (<subtitle_mt text>)"; any other isMt value shows the label alone.
                            name =
                                "${it.value?.label}${if (it.value?.isMt != 1) "" else " (${LangManager.getString(R.string.subtitle_mt)})"}"
                            value = it.value?.langCode
                            isChecked = lrays.contains(value)
                            isVisible = true
                            alpha = 1f
                            // Only the "ug" entry gets a custom face, loaded from the font named
                            // by font_name_alkatip_dorvidor.
                            typeface = if (it.value?.langCode == "ug")
                                FontCache.getTypeface(
                                    "fonts/${context.getString(R.string.font_name_alkatip_dorvidor)}",
                                    context
                                ) else null
                        })
                    }
                }
            )
        )

        return model
    }

    /**
     * Two single-choice groups: the fontsUg entries save def_font, and the fontsEn entries save
     * sub_font. A per-language font_<lang> value still overrides either choice when the views are
     * rebuilt.
     */
    fun showFontFamilySelection(): SelectFloatModel {
        val def_font =
            SPUtils.getString(context, "subtitle_config", "def_font", "ALKATIP_Dorvidor.ttf")
        val def_sub_font_family =
            SPUtils.getString(context, "subtitle_config", "sub_font", "Arial.ttf")
        val model = SelectFloatModel(
            title = LangManager.getString(R.string.sub_title_settings_fontface),
            groups = mutableListOf<SelectFloatModelGroup>(
                (SelectFloatModelGroup(
                    title = LangManager.getString(R.string.sub_title_lang_def),
                    type = SelectFloatModelGroupType.RADIO,
                    childs = ArrayList<SelectFloatModelChild<Any>>(),
                ) { model ->
                    childs.forEach {
                        // Every handler in these menus first unchecks whatever real choice was
                        // checked, then checks the clicked entry, so at most one real entry stays
                        // checked per group.
                        it.takeIf { it.isChecked && it.isRealValue }
                            ?.apply { isChecked = false }
                    }
                    model.isChecked = true
                    val font = model.value.toString();
                    SPUtils.saveString(context, "subtitle_config", "def_font", font.toString());
                    // Resetting the engine and then reloading the data makes the engine prepare
                    // again, which rebuilds the text views with the saved face.
                    this@SubtitleView.reset();
                    this@SubtitleView.setSubtitleData();
                }).apply {
                    this@SubtitleView.fontsUg.forEach {
                        childs.add(SelectFloatModelChild<Any>().apply {
                            name = it.value
                            value = it.key
                            isChecked = it.key == def_font
                            isRealValue = true
                            isVisible = true
                            typeface = FontCache.getTypeface("fonts/${it.key}", context)
                        })
                    }
                },

                (SelectFloatModelGroup(
                    title = LangManager.getString(R.string.sub_title_lang_other),
                    type = SelectFloatModelGroupType.RADIO,
                    childs = ArrayList<SelectFloatModelChild<Any>>(),
                ) { model ->
                    childs.forEach {
                        it.takeIf { it.isChecked && it.isRealValue }
                            ?.apply { isChecked = false }
                    }
                    model.isChecked = true
                    val font = model.value.toString();
                    // Same flow as the first group, but this choice applies to every position
                    // after the first.
                    SPUtils.saveString(context, "subtitle_config", "sub_font", font.toString());
                    this@SubtitleView.reset();
                    this@SubtitleView.setSubtitleData();
                }).apply {
                    this@SubtitleView.fontsEn.forEach {
                        childs.add(SelectFloatModelChild<Any>().apply {
                            name = it.value
                            value = it.key
                            isChecked = it.key == def_sub_font_family
                            isRealValue = true
                            isVisible = true
                            typeface = FontCache.getTypeface("fonts/${it.key}", context)
                        })
                    }
                },
            )
        )

        return model
    }

    /**
     * Two color groups, one saving def_tc and one saving sub_tsc. The options are the text colors
     * followed by the general colors. A saved value is checked by exact string match, so "#ffffff"
     * would not check "#FFFFFF".
     */
    fun showFontColorSelection(): SelectFloatModel {
        val def_color_int =
            SPUtils.getString(context, "subtitle_config", "def_tc", "#FFFFFF")
        val sub_color_int =
            SPUtils.getString(context, "subtitle_config", "sub_tsc", "#64D2FF")
        val model = SelectFloatModel(
            title = LangManager.getString(R.string.sub_title_settings_fontcolor),
            groups = mutableListOf<SelectFloatModelGroup>(
                (SelectFloatModelGroup(
                    title = LangManager.getString(R.string.sub_title_color_def),
                    type = SelectFloatModelGroupType.COLOR,
                    childs = ArrayList<SelectFloatModelChild<Any>>(),
                ) { model ->
                    childs.forEach {
                        it.takeIf { it.isChecked && it.isRealValue }
                            ?.apply { isChecked = false }
                    }
                    model.isChecked = true
                    SPUtils.saveString(
                        context,
                        "subtitle_config",
                        "def_tc",
                        model.value.toString()
                    );
                    this@SubtitleView.reset();
                    this@SubtitleView.setSubtitleData();
                }).apply {
                    // Marks the group as a text color list.
                    setItemType = SetItemType.FONT_COLOR
                    val total = ArrayList<String>()
                    total.addAll(MyColors.getTextColors().toMutableList())
                    total.addAll(MyColors.getGeneralColors().toMutableList())
                    total.withIndex().forEach {
                        childs.add(SelectFloatModelChild<Any>().apply {
                            name = it.value
                            value = it.value
                            // The position in the combined list is kept with each swatch.
                            index = it.index
                            isRealValue = true
                            isVisible = true
                            isChecked = def_color_int == it.value
                        })
                    }

                },

                (SelectFloatModelGroup(
                    title = LangManager.getString(R.string.sub_title_color_other),
                    type = SelectFloatModelGroupType.COLOR,
                    childs = ArrayList<SelectFloatModelChild<Any>>(),
                ) { model ->
                    childs.forEach {
                        it.takeIf { it.isChecked && it.isRealValue }
                            ?.apply { isChecked = false }
                    }
                    model.isChecked = true
                    SPUtils.saveString(
                        context,
                        "subtitle_config",
                        "sub_tsc",
                        model.value.toString()
                    );
                    this@SubtitleView.reset();
                    this@SubtitleView.setSubtitleData();
                }).apply {
                    setItemType = SetItemType.FONT_COLOR
                    val total = ArrayList<String>()
                    total.addAll(MyColors.getTextColors().toMutableList())
                    total.addAll(MyColors.getGeneralColors().toMutableList())
                    total.withIndex().forEach {
                        childs.add(SelectFloatModelChild<Any>().apply {
                            name = it.value
                            value = it.value
                            index = it.index
                            isRealValue = true
                            isVisible = true
                            isChecked = sub_color_int == it.value
                        })
                    }
                },
            )
        )

        return model;
    }

    /**
     * Two size groups that save def_tsize and sub_tsize as Float. DecimalFormat("#") prints 125f
     * as "125%".
     */
    fun showFontSizeSelection(): SelectFloatModel {
        val defFontSize = SPUtils.getFloat(context, "subtitle_config", "def_tsize", 100f)
        val subFontSize = SPUtils.getFloat(context, "subtitle_config", "sub_tsize", 100f)
        val model = SelectFloatModel(
            title = LangManager.getString(R.string.sub_title_settings_fontsize),
            groups = mutableListOf<SelectFloatModelGroup>(
                (SelectFloatModelGroup(
                    title = LangManager.getString(R.string.sub_title_fontsize_def),
                    type = SelectFloatModelGroupType.RADIO,
                    childs = ArrayList<SelectFloatModelChild<Any>>()
                ) { model ->
                    childs.forEach {
                        it.takeIf { it.isChecked && it.isRealValue }
                            ?.apply { isChecked = false }
                    }
                    model.isChecked = true
                    // The cast holds because every child value comes from textSizePercentRef.
                    SPUtils.saveFloat(context, "subtitle_config", "def_tsize", model.value as Float)
                    this@SubtitleView.reset();
                    this@SubtitleView.setSubtitleData();
                }).apply {
                    textSizePercentRef.forEach {
                        childs.add(SelectFloatModelChild<Any>().apply {
                            name = "${DecimalFormat("#").format(it.toDouble())}%"
                            typeface = FontCache.getTypeface("Arial", context)
                            isRealValue = true
                            value = it
                            isChecked = it == defFontSize
                        })
                    }
                },

                (SelectFloatModelGroup(
                    title = LangManager.getString(R.string.sub_title_fontsize_other),
                    type = SelectFloatModelGroupType.RADIO,
                    childs = ArrayList<SelectFloatModelChild<Any>>()
                ) { model ->
                    childs.forEach {
                        it.takeIf { it.isChecked && it.isRealValue }
                            ?.apply { isChecked = false }
                    }
                    model.isChecked = true
                    SPUtils.saveFloat(context, "subtitle_config", "sub_tsize", model.value as Float)
                    this@SubtitleView.reset();
                    this@SubtitleView.setSubtitleData();
                }).apply {
                    textSizePercentRef.forEach {
                        childs.add(SelectFloatModelChild<Any>().apply {
                            name = "${DecimalFormat("#").format(it.toDouble())}%"
                            isRealValue = true
                            typeface = FontCache.getTypeface("Arial", context)
                            value = it
                            isChecked = it == subFontSize
                        })
                    }
                }
            )
        )
        return model;
    }

    /**
     * Posted by resetDataAndRefresh: resets the engine and reloads the data in one step.
     */
    private val resetAndRefreshRun = Runnable {
        defaultSubtitleEngine.reset()
        this@SubtitleView.setSubtitleData()
    }

    /**
     * Debounces: each call cancels the pending run and schedules a new one 250 ms later, so a
     * burst of calls triggers one reload.
     */
    fun resetDataAndRefresh() {
        removeCallbacks(resetAndRefreshRun)
        postDelayed(resetAndRefreshRun, 250)
    }

    /**
     * The color group saves a hex string under def_bc, and the alpha group saves a percent under
     * def_bg_alpha. Colors are the background colors followed by the general colors.
     */
    fun showFontBgSelection(): SelectFloatModel {
        val defBgColor = SPUtils.getString(context, "subtitle_config", "def_bc", "#000000")
        val defBgAlpha = SPUtils.getFloat(context, "subtitle_config", "def_bg_alpha", 0f)
        val model = SelectFloatModel(
            title = LangManager.getString(R.string.sub_title_settings_bg),
            groups = mutableListOf<SelectFloatModelGroup>(
                (SelectFloatModelGroup(
                    title = LangManager.getString(R.string.sub_title_settings_bgcolor),
                    type = SelectFloatModelGroupType.COLOR,
                    childs = ArrayList<SelectFloatModelChild<Any>>(),
                ) { model ->
                    childs.forEach {
                        it.takeIf { it.isChecked && it.isRealValue }
                            ?.apply { isChecked = false }
                    }
                    model.isChecked = true
                    SPUtils.saveString(
                        context,
                        "subtitle_config",
                        "def_bc",
                        model.value.toString()
                    );
                    this@SubtitleView.reset();
                    this@SubtitleView.setSubtitleData();
                }).apply {
                    setItemType = SetItemType.BG_COLOR
                    val total = ArrayList<String>()
                    total.addAll(MyColors.getBgColors().toMutableList())
                    total.addAll(MyColors.getGeneralColors().toMutableList())
                    // Background swatches record no index, unlike the text color swatches.
                    total.forEach {
                        childs.add(SelectFloatModelChild<Any>().apply {
                            name = it
                            value = it
                            isRealValue = true
                            isVisible = true
                            isChecked = defBgColor == it
                        })
                    }

                },

                (SelectFloatModelGroup(
                    title = LangManager.getString(R.string.sub_title_settings_bgalpha),
                    type = SelectFloatModelGroupType.RADIO,
                    childs = ArrayList<SelectFloatModelChild<Any>>(),
                ) { model ->
                    childs.forEach {
                        it.takeIf { it.isChecked && it.isRealValue }
                            ?.apply { isChecked = false }
                    }
                    model.isChecked = true
                    SPUtils.saveFloat(
                        context,
                        "subtitle_config",
                        "def_bg_alpha",
                        model.value as Float
                    );
                    this@SubtitleView.reset();
                    this@SubtitleView.setSubtitleData();
                }).apply {
                    bgAlphaPercentRef.forEach {
                        childs.add(SelectFloatModelChild<Any>().apply {
                            name = "${DecimalFormat("#").format(it.toDouble())}%"
                            typeface = FontCache.getTypeface("Arial", context)
                            isRealValue = true
                            value = it
                            isChecked = it == defBgAlpha
                        })
                    }
                },
            )
        )

        return model;
    }

    /**
     * Two style groups whose values are TextStyle ordinals, saved as Int under def_ts and sub_ts.
     * onSubtitlePrepared reads these values back.
     */
    fun showFontStyleSelection(): SelectFloatModel {
        val defFontStyle = SPUtils.getInt(
            context, "subtitle_config",
            "def_ts", Defaults.DEFAULT_TEXT_STYLE
        )
        val subFontStyle = SPUtils.getInt(
            context, "subtitle_config",
            "sub_ts", Defaults.SUB_TEXT_STYLE
        )
        val model = SelectFloatModel(
            title = LangManager.getString(R.string.sub_title_settings_fontstyle),
            groups = mutableListOf<SelectFloatModelGroup>(
                (SelectFloatModelGroup(
                    title = LangManager.getString(R.string.sub_title_fontstyle_def),
                    type = SelectFloatModelGroupType.TEXT_STYLE,
                    childs = ArrayList<SelectFloatModelChild<Any>>(),
                ) { model ->
                    childs.forEach {
                        it.takeIf { it.isChecked && it.isRealValue }
                            ?.apply { isChecked = false }
                    }
                    model.isChecked = true
                    // The cast holds because every child value is an ordinal; a null key would
                    // make it fail.
                    SPUtils.saveInt(context, "subtitle_config", "def_ts", model.value as Int);
                    this@SubtitleView.reset();
                    this@SubtitleView.setSubtitleData();
                }).apply {
                    this@SubtitleView.textStyles.forEach {
                        childs.add(SelectFloatModelChild<Any>().apply {
                            name = it.value
                            value = it.key?.ordinal
                            isRealValue = true
                            isChecked = defFontStyle == it.key?.ordinal
                        })

                    }
                },

                (SelectFloatModelGroup(
                    title = LangManager.getString(R.string.sub_title_fontstyle_other),
                    type = SelectFloatModelGroupType.TEXT_STYLE,
                    childs = ArrayList<SelectFloatModelChild<Any>>(),
                ) { model ->
                    childs.forEach {
                        it.takeIf { it.isChecked && it.isRealValue }
                            ?.apply { isChecked = false }
                    }
                    model.isChecked = true
                    SPUtils.saveInt(context, "subtitle_config", "sub_ts", model.value as Int);
                    this@SubtitleView.reset();
                    this@SubtitleView.setSubtitleData();
                }).apply {
                    this@SubtitleView.textStyles.forEach {
                        childs.add(SelectFloatModelChild<Any>().apply {
                            name = it.value
                            value = it.key?.ordinal
                            isRealValue = true
                            isChecked = subFontStyle == it.key?.ordinal
                        })
                    }
                },
            )
        )

        return model;
    }


    /**
     * Two alpha groups saving def_t_alpha and sub_t_alpha. onSubtitlePrepared applies these to the
     * text color through MyColors.getColorByPercent.
     */
    fun showFontAlphaSelection(): SelectFloatModel {
        val defFontAlpha = SPUtils.getFloat(context, "subtitle_config", "def_t_alpha", 100f)
        val subFontAlpha = SPUtils.getFloat(context, "subtitle_config", "sub_t_alpha", 100f)
        val model = SelectFloatModel(
            title = LangManager.getString(R.string.sub_title_settings_fontalpha),
            groups = mutableListOf<SelectFloatModelGroup>(
                (SelectFloatModelGroup(
                    title = LangManager.getString(R.string.sub_title_fontalpha_def),
                    type = SelectFloatModelGroupType.RADIO,
                    childs = ArrayList<SelectFloatModelChild<Any>>()
                ) { model ->
                    childs.forEach {
                        it.takeIf { it.isChecked && it.isRealValue }
                            ?.apply { isChecked = false }
                    }
                    model.isChecked = true
                    SPUtils.saveFloat(
                        context,
                        "subtitle_config",
                        "def_t_alpha",
                        model.value as Float
                    );
                    this@SubtitleView.reset();
                    this@SubtitleView.setSubtitleData();
                }).apply {
                    this@SubtitleView.textAlphaPercentRef.forEach {
                        childs.add(SelectFloatModelChild<Any>().apply {
                            name = "${DecimalFormat("#").format(it.toDouble())}%"
                            typeface = FontCache.getTypeface("Arial", context)
                            isRealValue = true
                            value = it
                            isChecked = it == defFontAlpha
                        })
                    }

                },

                (SelectFloatModelGroup(
                    title = LangManager.getString(R.string.sub_title_fontalpha_other),
                    type = SelectFloatModelGroupType.RADIO,
                    childs = ArrayList<SelectFloatModelChild<Any>>(),
                ) { model ->
                    childs.forEach {
                        it.takeIf { it.isChecked && it.isRealValue }
                            ?.apply { isChecked = false }
                    }
                    model.isChecked = true
                    SPUtils.saveFloat(
                        context,
                        "subtitle_config",
                        "sub_t_alpha",
                        model.value as Float
                    );
                    this@SubtitleView.reset();
                    this@SubtitleView.setSubtitleData();
                }).apply {
                    this@SubtitleView.textAlphaPercentRef.forEach {
                        childs.add(SelectFloatModelChild<Any>().apply {
                            name = "${DecimalFormat("#").format(it.toDouble())}%"
                            typeface = FontCache.getTypeface("Arial", context)
                            isRealValue = true
                            value = it
                            isChecked = it == subFontAlpha
                        })
                    }
                },
            )
        )

        return model;
    }

    /**
     * Menu entry type to [icon resource, label]. showSettings reads index 0 as an Int and index 1
     * as text; map order sets the menu order.
     */
    var setItems: MutableMap<SetItemType, Array<Any>> = mutableMapOf<SetItemType, Array<Any>>(
        SetItemType.FONT_FAMILY to arrayOf(
            R.drawable.ic_font_family,
            LangManager.getString(R.string.sub_title_settings_fontface)
        ),
        SetItemType.FONT_COLOR to arrayOf(
            R.drawable.ic_font_color,
            LangManager.getString(R.string.sub_title_settings_fontcolor)
        ),
        SetItemType.FONT_SIZE to arrayOf(
            R.drawable.ic_font_size,
            LangManager.getString(R.string.sub_title_settings_fontsize)
        ),

        SetItemType.BG_COLOR to arrayOf(
            R.drawable.ic_font_bg_color,
            LangManager.getString(R.string.sub_title_settings_bgcolor)
        ),
        SetItemType.BG_ALPHA to arrayOf(
            R.drawable.ic_font_bg_alpha,
            LangManager.getString(R.string.sub_title_settings_bgalpha)
        ),

        SetItemType.FONT_STYLE to arrayOf(
            R.drawable.ic_font_style,
            LangManager.getString(R.string.sub_title_settings_fontstyle)
        ),

        SetItemType.FONT_ALPHA to arrayOf(
            R.drawable.ic_font_alpha,
            LangManager.getString(R.string.sub_title_settings_fontalpha)
        )
    )

    /**
     * Builds the top settings menu. Every submenu is built right here, so each one shows the
     * preferences as they were when settings opened. Clicking an entry opens its prepared submenu
     * as another float view.
     */
    fun showSettings(): SelectFloatModel {
        val model = (SelectFloatModel(
            title = LangManager.getString(R.string.sub_title), groups = mutableListOf(
                (SelectFloatModelGroup(
                    LangManager.getString(R.string.sub_title_settings_title),
                    SelectFloatModelGroupType.CLICK,
                    ArrayList<SelectFloatModelChild<Any>>()
                    ) { model ->
                    when (model.value) {

                        SetItemType.FONT_FAMILY,
                        SetItemType.FONT_COLOR,
                        SetItemType.FONT_SIZE,
                        SetItemType.BG_COLOR, SetItemType.BG_ALPHA,
                        SetItemType.FONT_STYLE,
                        SetItemType.FONT_ALPHA -> {
                            // Entries without a child model do nothing.
                            model.childModel?.let { showSelectFloatView(it) }
                        }

                        else -> {}
                    }
                }).apply {
                    setItems.forEach {
                        childs.add(SelectFloatModelChild<Any>().apply {
                            this@apply.name = it.value[1].toString();
                            this@apply.iconRes = it.value[0] as Int
                            this@apply.value = it.key
                            this@apply.childModel = when (it.key) {
                                SetItemType.FONT_FAMILY -> {
                                    showFontFamilySelection()
                                }

                                SetItemType.FONT_COLOR -> {
                                    showFontColorSelection()
                                }

                                SetItemType.FONT_SIZE -> {
                                    showFontSizeSelection()
                                }

                                // The background color and background alpha entries both open the
                                // same two-group background menu.
                                SetItemType.BG_COLOR, SetItemType.BG_ALPHA -> {
                                    showFontBgSelection()
                                }

                                SetItemType.FONT_STYLE -> {
                                    showFontStyleSelection()
                                }

                                SetItemType.FONT_ALPHA -> {
                                    showFontAlphaSelection()
                                }
                            }
                        })
                    }

                })
            ))

        return model
    }

    private var fragments: MutableList<Fragment> = ArrayList()
    /**
     * Opens a float view stacked on the last tracked one, or as the first when none is tracked. It
     * pauses playback and schedules every float view to close after 7 s. The preview renders only
     * if isPaused is already true when it runs.
     */
    public fun showSelectFloatView(model: SelectFloatModel) {
        (baseMyVideoController?.mActivity as? AppCompatActivity)?.let { mActivity ->
            val fragment = SelectFloatViewFragment.newInstance(model)
            // The new float view is stacked on top of the last one shown
            fragment.addActionFragment(
                fragment,
                if (fragments.isNotEmpty()) fragments[fragments.size - 1] else null,
                mActivity.supportFragmentManager
            )

            if (mControlWrapper?.isPlaying == true) {
                mControlWrapper?.pause()
            }

            // dispatchKeyEvent restarts this timer, so menus stay open while keys are being
            // pressed.
            hideDelayed()
        }
        showTestSubtitleText()
    }

    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        // Maps player states onto the engine: preparing and paused pause it, playing resumes it,
        // and prepared loads the tracks without the settings preview.
        when (playState) {
            // idle
            VideoView.STATE_IDLE -> {
                isPrepared = false
            }

            // preparing
            VideoView.STATE_PREPARING -> {
                defaultSubtitleEngine.pause()
            }

            // prepared
            VideoView.STATE_PREPARED -> {
                isPrepared = true
                // False marks this load as automatic, so onSubtitlePrepared skips the preview.
                setSubtitleData(false)
            }

            // playing
            VideoView.STATE_PLAYING -> {
                isPaused = false
                defaultSubtitleEngine.resume()
            }

            // paused
            VideoView.STATE_PAUSED -> {
                defaultSubtitleEngine.pause()
                // Set after pausing, so a preview requested from here on can render.
                isPaused = true
            }

            // playback completed
            VideoView.STATE_PLAYBACK_COMPLETED -> {
                isPrepared = false
            }
        }
    }

    /**
     * Undoes attach and releases everything playback created: the fragment callbacks, the engine,
     * the tracks, the prepared lines, the text view map and the WebView.
     */
    override fun onMyDetachedFromWindow() {
        Log.d("dev2", "onMyDetachedFromWindow--subtitle")
        super.onMyDetachedFromWindow()
        (baseMyVideoController?.mActivity as? AppCompatActivity)?.let { mActivity ->
            mActivity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(
                fragmentLifecycleCallbacks
            )
        }
        defaultSubtitleEngine.destroy()
        setSubtitleInfoMap(null)
        preparedSubtitlesMap = null
        subtitleTextViewMap.clear()
        // The WebView is destroyed and then nulled, and script() checks for null before running
        // anything.
        webView?.destroy()
        webView = null;
    }

    fun reset() {
        defaultSubtitleEngine.reset()
    }

    /**
     * Showing the view reloads the tracks; hiding it in any way (INVISIBLE or GONE) resets the
     * engine.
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
     * Any key event passing through this view restarts the 7 s auto-close.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        hideDelayed()
        return super.dispatchKeyEvent(event)
    }

    /**
     * Posted by hideDelayed, so closing always runs on this view's message queue.
     */
    private val hideRun = Runnable {
        removeAllFloatViews()
    }

    /**
     * Any pending close is cancelled first, so only the most recent delay counts.
     */
    private fun hideDelayed(delayMillis: Long) {
        removeCallbacks(hideRun)
        postDelayed(hideRun, delayMillis)
    }

    private fun hideDelayed() {
        hideDelayed(7000L)
    }

    /**
     * True while at least one float view fragment is tracked as attached.
     */
    fun isSelectFloatViewShown(): Boolean {
        if (fragments == null || fragments.isEmpty()) return false
        return true
    }

    /**
     * Pops the activity's whole back stack, inclusive, which closes every float view at once. Any
     * exception is printed rather than thrown.
     */
    fun removeAllFloatViews() {
        kotlin.runCatching {
            (standardVideoController?.mActivity as? AppCompatActivity)?.let { mActivity ->
                return@runCatching mActivity.supportFragmentManager.popBackStackImmediate(
                    null, FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            }
        }.onFailure {
            it.printStackTrace()
        }

    }


    /**
     * Runs later on the WebView's queue and checks the field again, because the view may have been
     * destroyed and nulled in between. Below API 19 evaluateJavascript does not exist and nothing
     * runs.
     */
    private fun script(js: String) {
        val webView = this.webView ?: return;
        webView.post {
            if (this.webView == null) return@post
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                this.webView!!.evaluateJavascript(js) {}
            }
        }
    }

    private fun setWebScript(fun_: String) {
        script("javascript:$fun_()")
    }

    /**
     * The value is wrapped in single quotes, so it must not contain a quote; str2HexStr output
     * meets that.
     */
    private fun setWebScript(fun_: String, value: String) {
        script("javascript:$fun_('$value')")
    }

    private fun setWebScript(fun_: String, value: Int) {
        script("javascript:$fun_($value)")
    }

    /**
     * Example: ("setVideoTime", 5000L) becomes "javascript:setVideoTime(5000)".
     */
    private fun setWebScript(fun_: String, value: Long) {
        script("javascript:$fun_($value)")
    }

    private fun setWebScript(fun_: String, value: Boolean) {
        script("javascript:$fun_($value)")
    }

    /**
     * Sends "name(width,height)" with both numbers inserted raw.
     */
    private fun setWebScript(fun_: String, width: Int, height: Int) {
        script("${fun_}($width,$height)")
    }

    // Hex-encodes the UTF-8 bytes of the text (lowercase)
    private fun str2HexStr(str: String?): String {
        str ?: return ""
        val hexString = "0123456789ABCDEF"
        val sb = StringBuilder("")
        val bs = str.toByteArray(Charsets.UTF_8)
        var bit: Int

        for (i in bs.indices) {
            // The high nibble comes first, then the low one. Example: "é" is UTF-8 bytes 0xC3
            // 0xA9, giving "C3A9" and then "c3a9". Masking with 0xF0 drops the sign extension that
            // toInt adds for negative bytes.
            bit = bs[i].toInt() and 0x0F0 shr 4
            sb.append(hexString[bit])
            bit = bs[i].toInt() and 0x0F
            sb.append(hexString[bit])
        }
        return sb.toString().trim { it <= ' ' }.lowercase(Locale.getDefault())
    }

    /**
     * Full screen shows the subtitles at full size; the normal, non-full-screen player uses the
     * shrunken layout.
     */
    override fun onPlayerStateChanged(playerState: Int) {
        super.onPlayerStateChanged(playerState)
        when (playerState) {
            // full screen
            VideoView.PLAYER_FULL_SCREEN -> {
                setNormalScale()
            }

            // tiny screen
            VideoView.PLAYER_NORMAL -> {
                setTinyScale()
            }
        }
    }

    /**
     * Sets the scale when the view is attached, so it is correct before any player state change
     * arrives.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val isNormalScale = standardVideoController?.videoView?.isFullScreen == true
        if (isNormalScale) {
            setNormalScale()
        } else {
            setTinyScale()
        }
    }

    private fun setNormalScale() {
        scaleX = 1f
        scaleY = 1f
        translationY = 0f
    }

    /**
     * Shrinks to 43% around the view's center and moves it down by 28.5% of 232dp. Example: at a
     * density of 2, that is 464 × 0.285 ≈ 132 px.
     */
    private fun setTinyScale() {
        scaleX = 0.43f
        scaleY = 0.43f
        translationY =
            AutoSizeUtils.dp2px(context, 232f).times(0.285f)
    }

}
