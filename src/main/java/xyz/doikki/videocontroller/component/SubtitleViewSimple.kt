/*
 * Shows subtitle text over a video as a player control component, choosing which subtitle tracks
 * to load from saved settings and giving each track its own styled text view. Reaching
 * STATE_PREPARED, setting subtitleInfoMap after that, changing fontSizeScale or becoming VISIBLE
 * all run setSubtitleData. setSubtitleData binds defaultSubtitleEngine to mediaPlayer and hands it
 * an ordered, filtered map of tracks. The engine then calls onSubtitlePrepared, which rebuilds the
 * container's children and subtitleTextViewMap, and onSubtitleChanged, which writes the current
 * cue text into those views. Nothing loads until both mediaPlayer and subtitleInfoMap are set.
 */
package xyz.doikki.videocontroller.component

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.annotation.RequiresApi

import com.raltezo.subtitle.DefaultSubtitleEngine
import com.raltezo.subtitle.SubtitleEngine
import com.raltezo.subtitle.model.Subtitle
import com.raltezo.subtitle.model.SubtitleInfo
import com.raltezo.subtitle.widget.MySubtitleTextView
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.FontCache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import me.jessyan.autosize.utils.AutoSizeUtils

import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.subtitle.Defaults
import xyz.doikki.videocontroller.component.subtitle.MyColors
import xyz.doikki.videocontroller.component.subtitle.TextStyle
import xyz.doikki.videocontroller.databinding.SubtitleTextviewBinding
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.AbstractPlayer
import xyz.doikki.videoplayer.player.VideoView

/**
 * Receives the engine's prepared and changed callbacks itself; init registers them, so they are
 * active for the lifetime of the view.
 */
class SubtitleViewSimple @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IControlComponent,
    SubtitleEngine.OnSubtitlePreparedListener, SubtitleEngine.OnSubtitleChangeListener {

    /**
     * Set true only at STATE_PREPARED and cleared at STATE_IDLE and STATE_PLAYBACK_COMPLETED; it
     * decides whether assigning subtitleInfoMap reloads at once or waits for preparation.
     */
    private var isPrepared: Boolean = false
    var mediaPlayer: AbstractPlayer? = null
    var subtitleInfoMap: HashMap<String, SubtitleInfo>? = null
        @RequiresApi(Build.VERSION_CODES.M)
        set(value) {
            // The field is assigned before the reload because setSubtitleData reads it back.
            field = value
            if (isPrepared) {
                setSubtitleData()
            }
        }

    var fontSizeScale: Float = 1F
        @RequiresApi(Build.VERSION_CODES.M)
        set(value) {
            field = value
            // Resetting the engine first makes it prepare again, so onSubtitlePrepared rebuilds
            // the views with the new scale; a scale of 1.5 with a saved size of 100 gives 26sp ×
            // 1.5.
            reset()
            setSubtitleData()
        }

    @JvmField
    var defaultSubtitleEngine: DefaultSubtitleEngine = DefaultSubtitleEngine()
    /**
     * Holds the last map the engine reported; onSubtitleChanged walks only its keys, so a track
     * absent here is never updated.
     */
    private var preparedSubtitlesMap: LinkedHashMap<String, List<Subtitle>>? = null

    val subTitleViewContainer: LinearLayout by lazy {
        findViewById(R.id.container)
    }
    /**
     * Keyed by track key; it stays empty for ASS tracks because no text views are created for
     * them.
     */
    private var subtitleTextViewMap: HashMap<String, MySubtitleTextView?> = HashMap()

    init {
        // The layout must be inflated before subTitleViewContainer is first read, since that lazy
        // lookup finds the view by id.
        inflate(context, R.layout.dorvidor_layout_subtitle, this)
        defaultSubtitleEngine.setOnSubtitlePreparedListener(this)
        defaultSubtitleEngine.setOnSubtitleChangeListener(this)
    }

    fun destroy() {
        // The visibility change is posted to the main thread and runs later, after the engine has
        // been destroyed and the map cleared below.
        CoroutineScope(Dispatchers.Main).launch {
            this@SubtitleViewSimple.visibility = GONE
        }
        defaultSubtitleEngine.destroy()
        subtitleInfoMap = null
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun setSubtitleData() {
        // Both values are required; if either is missing the method returns silently and loads
        // nothing.
        subtitleInfoMap ?: return
        mediaPlayer ?: return
        defaultSubtitleEngine.bindToMediaPlayer(mediaPlayer!!)

        val defLangs: String = SPUtils.getString(context, "subtitle_config", "def_langs", "ug")
        val subLangs: String = SPUtils.getString(context, "subtitle_config", "sub_langs", "en")
        var subtitleLangs: String =
            SPUtils.getString(context, "subtitle_config", "subtitle_langs", "")

        // A saved subtitle_langs list takes priority; with nothing saved, the default and
        // secondary keys are joined, giving "ug,en" on a fresh install.
        if (subtitleLangs.isEmpty()) {
            subtitleLangs = "$defLangs,$subLangs"
        }

        // Split order is kept by the LinkedHashMap, so the first listed key that exists becomes
        // index 0 and gets the def_* style in onSubtitlePrepared; empty or unknown keys are
        // skipped.
        val set: List<String> = subtitleLangs.split(',')
        val downloadMap2: LinkedHashMap<String, SubtitleInfo> = LinkedHashMap()

        set.forEach {
            if (subtitleInfoMap!!.containsKey(it) && it.isNotEmpty()) downloadMap2[it] =
                subtitleInfoMap!![it]!!

        }
        // Fallback when no listed key matched: single() succeeds only when the map has exactly one
        // key, otherwise it throws, runCatching swallows it, and an empty map is passed on.
        if (downloadMap2.isEmpty()) {
            if (subtitleInfoMap!!.isNotEmpty()) {
                runCatching {
                    subtitleInfoMap!!.keys.single().let {
                        downloadMap2[it] = subtitleInfoMap!![it]!!
                    }
                }
            }
        }

        // The engine reports the loaded cues through onSubtitlePrepared.
        defaultSubtitleEngine.setSubtitleInfoMap(context, downloadMap2)

    }

    override fun onSubtitlePrepared(subtitlesMap: LinkedHashMap<String, List<Subtitle>>?) {
        preparedSubtitlesMap = subtitlesMap
        // Null or empty input returns before the old views are cleared, but preparedSubtitlesMap
        // is already replaced, so later cue changes update nothing.
        if (subtitlesMap.isNullOrEmpty()) return

        synchronized(subTitleViewContainer, {
            subTitleViewContainer.removeAllViews()
            subtitleTextViewMap.clear()
        })

        // Starts only if playback is already running; otherwise the engine is resumed at
        // STATE_PLAYING.
        if (mediaPlayer?.isPlaying == true) {
            defaultSubtitleEngine.start()
        }
        // Only the first cue of the first track is checked; if it is ASS, no text views are built
        // and the container stays empty.
        if (subtitlesMap.values.first().first().isASS)
            return

        // Each track gets its own text view; index 0 uses the def_* settings and every later index
        // uses the sub_* settings.
        subtitlesMap.entries.forEachIndexed { iIndex, mutableEntry ->
            val subtitleTextView = SubtitleTextviewBinding.inflate(
                LayoutInflater.from(context),
                subTitleViewContainer,
                false
            ).root
            subtitleTextViewMap[mutableEntry.key] = subtitleTextView
            synchronized(subTitleViewContainer, {
                subTitleViewContainer.addView(
                    subtitleTextView,
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).also { it.gravity = -1 })
            })

            //设置样式
            var textStyle: Int
            var textColor: String
            var fontName: String
            var textSize: Float
            var foreColorTransparency: Float
            if (iIndex == 0) {
                val defTS: Int = SPUtils.getInt(
                    context,
                    "subtitle_config",
                    "def_ts",
                    Defaults.DEFAULT_TEXT_STYLE
                )
                textStyle = defTS
                textColor = SPUtils.getString(context, "subtitle_config", "def_tc", "#FFFFFF")
                fontName =
                    SPUtils.getString(context, "subtitle_config", "def_font", "ALKATIP_Dorvidor.ttf")
                textSize = SPUtils.getFloat(context, "subtitle_config", "def_tsize", 100f)
                foreColorTransparency =
                    SPUtils.getFloat(context, "subtitle_config", "def_t_alpha", 100f)
            } else {
                textStyle = SPUtils.getInt(
                    context,
                    "subtitle_config",
                    "sub_ts",
                    Defaults.SUB_TEXT_STYLE
                )
                textColor = SPUtils.getString(context, "subtitle_config", "sub_tsc", "#64D2FF")
                fontName =
                    SPUtils.getString(context, "subtitle_config", "sub_font", "Arial.ttf")
                // A non-first track keyed "ug" still uses the def_font setting instead of
                // sub_font.
                if (mutableEntry.key == "ug") {
                    fontName =
                        SPUtils.getString(
                            context,
                            "subtitle_config",
                            "def_font",
                            "ALKATIP_Dorvidor.ttf"
                        )
                }
                textSize = SPUtils.getFloat(context, "subtitle_config", "sub_tsize", 100f)
                foreColorTransparency =
                    SPUtils.getFloat(context, "subtitle_config", "sub_t_alpha", 100f)
            }
            // MyColors merges the percentage and the colour string, and Color.parseColor throws
            // IllegalArgumentException if the result is not a valid colour.
            subtitleTextView.setMyTextColor(
                Color.parseColor(
                    MyColors.getColorByPercent(
                        foreColorTransparency,
                        textColor
                    )
                )
            )

            // Saved sizes are percentages of 26sp scaled by fontSizeScale; a saved 50 at scale 1
            // gives 13sp in pixels.
            subtitleTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AutoSizeUtils.sp2px(context, 26f) * fontSizeScale * textSize / 100
            )

            // Only the assignment is wrapped in runCatching; the lookup through FontCache runs
            // outside it.
            val typefaec: Typeface = FontCache.getTypeface("fonts/${fontName}", context)
            //设置字体失败时忽略
            runCatching {
                subtitleTextView.typeface = typefaec
            }
            // Compared against TextStyle ordinals, so a saved value that matches no ordinal leaves
            // the view with no shadow or stroke.
            when (textStyle) {
                // Two half-transparent shadows offset in opposite diagonals surround the text on
                // both sides.
                TextStyle.SAYE.ordinal -> {
                    subtitleTextView.addOuterShadow(
                        3f,
                        1.5f,
                        -1.5f,
                        Color.parseColor("#80000000")
                    )
                    subtitleTextView.addOuterShadow(
                        3f,
                        -1.5f,
                        1.5f,
                        Color.parseColor("#80000000")
                    )
                }

                TextStyle.KORURULGEN.ordinal -> {
                    subtitleTextView.addOuterShadow(1f, 2f, -2f, Color.BLACK)
                }

                TextStyle.BESILGHAN.ordinal -> {
                    subtitleTextView.addOuterShadow(1f, -2f, 2f, Color.BLACK)
                }

                TextStyle.QIRGHAQLIQ.ordinal -> {
                    subtitleTextView.setStroke(3.5F, Color.BLACK)
                }

                TextStyle.NORMAL.ordinal -> {
                    //do nothing.
                }
            }

            // The background always uses the def_bc and def_bg_alpha settings and is reassigned to
            // the shared container on every pass; the default alpha of 0 is passed to MyColors
            // with the colour.
            val backColor: String =
                SPUtils.getString(context, "subtitle_config", "def_bc", "#000000")
            val backColorTransparency =
                SPUtils.getFloat(context, "subtitle_config", "def_bg_alpha", 0f)
            // Color.parseColor throws on an invalid result here as well, and nothing in this
            // method catches it.
            val col = Color.parseColor(MyColors.getColorByPercent(backColorTransparency, backColor))

            subTitleViewContainer.background = GradientDrawable().apply {
                cornerRadius = AutoSizeUtils.dp2px(context, 10f).toFloat()
                setColor(col)
            }
        }
    }

    /**
     * Every cue of a track writes to the same view, so the last non-blank cue in its list is what
     * stays shown; each key has its own runCatching, so one failure does not stop the others.
     */
    override fun onSubtitleChanged(subtitleMap: LinkedHashMap<String, MutableList<Subtitle>>?) {
        //分开控制几组
        preparedSubtitlesMap?.entries?.forEach { (literals, _) ->
            runCatching {
                subtitleMap?.get(literals)?.forEach {
                    // Attached or ASS cues are skipped here and never touch the text views.
                    if (it?.isAttached == true || it?.isASS == true)
                        return@forEach
                    val textView: MySubtitleTextView? = subtitleTextViewMap[literals]
                    val text = it?.content
                    // A blank cue hides that track's view, while the other tracks keep showing.
                    if (text.isNullOrBlank()) {
                        textView?.visibility = GONE
                    } else {
                        textView?.visibility = VISIBLE

                        var str = text

                        // Cues for the "ug" key get one space added on each side before display.
                        if (literals == "ug") {
                            str = " $str "
                        }

                        // Cue content is parsed as HTML; the flag form needs API 24, and the
                        // one-argument form is used below that.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            textView?.text = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
                        }else{
                            textView?.text = Html.fromHtml(str)
                        }

                    }
                }
            }.onFailure {
                it.printStackTrace()
            }
        }
        // The container is hidden only for a non-null empty map; a null map leaves it VISIBLE.
        if (subtitleMap?.isEmpty() == true) {
            subTitleViewContainer.visibility = GONE
        } else {
            subTitleViewContainer.visibility = VISIBLE
        }
    }

    override fun getView(): View {
        return this
    }

    /**
     * Preparation loads the tracks, play and pause drive the engine's clock, and idle or
     * completion clears isPrepared so a later subtitleInfoMap assignment does not reload until the
     * next preparation.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            VideoView.STATE_IDLE -> {
                isPrepared = false
            }

            VideoView.STATE_PREPARING -> {
                defaultSubtitleEngine.pause()
            }

            VideoView.STATE_PREPARED -> {
                isPrepared = true
                setSubtitleData()
            }

            VideoView.STATE_PLAYING -> {
                defaultSubtitleEngine.resume()
            }

            VideoView.STATE_PAUSED -> {
                defaultSubtitleEngine.pause()
            }

            VideoView.STATE_PLAYBACK_COMPLETED -> {
                isPrepared = false
            }
        }
    }

    private fun reset() {
        defaultSubtitleEngine.reset()

    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            setSubtitleData()
        } else {
            reset()
        }
    }

    /**
     * The remaining IControlComponent callbacks are left empty; this component reacts only to
     * play-state changes.
     */
    override fun attach(controlWrapper: ControlWrapper, videoController: BaseVideoController) {

    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
    }

    override fun onPlayerStateChanged(playerState: Int) {

    }

    override fun onLockStateChanged(isLocked: Boolean) {

    }

    override fun setProgress(duration: Long, position: Long) {

    }

    override fun onStopTrackingTouch(v: View?, fromYaokong: Boolean) {

    }
}
