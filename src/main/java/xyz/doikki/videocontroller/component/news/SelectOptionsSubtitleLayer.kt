package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.FontCache
import com.dorvidor.widget.UIText
import com.github.florent37.viewanimator.ViewAnimator
import com.raltezo.subtitle.model.SubtitleInfo
import com.raltezo.subtitle.widget.MySubtitleTextView

import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

import kotlin.math.abs
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import me.jessyan.autosize.utils.AutoSizeUtils

import okhttp3.Call

import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseSelectOptionsView
import xyz.doikki.videocontroller.component.font.FontCacheManager
import xyz.doikki.videocontroller.component.font.RemoteFontLoader
import xyz.doikki.videocontroller.component.subtitle.Defaults
import xyz.doikki.videocontroller.component.subtitle.MyColors
import xyz.doikki.videocontroller.component.subtitle.TextStyle
import xyz.doikki.videocontroller.databinding.LayerSelectOptionsSubtitleBinding
import xyz.doikki.videocontroller.databinding.NewListItemFontBinding
import xyz.doikki.videocontroller.databinding.NewListItemFontOrgBinding
import xyz.doikki.videocontroller.databinding.NewListItemFontStyleBinding
import xyz.doikki.videocontroller.databinding.NewListItemOptionCheckboxOrgBinding
import com.dorvidor.sinzartv.view.FixedColorPickerView

/**
 * 字幕设置浮层：选择显示哪些语言的字幕，每一行字幕的字体、样式、颜色、亮度、透明度和大小，以及字幕背景。
 *
 * Everything is saved in the "subtitle_config" preferences under the keys SubtitleView reads when
 * it lays out the lines: subtitle_langs, font_<lang>, sub_ts_<line>, bc_int_<line> (text colour
 * with its alpha), def_tsize_<line> (16..48) and def_bc_int (background). Each change is saved at
 * once and the subtitle view is refreshed, so a paused video shows the result right away.
 */
class SelectOptionsSubtitleLayer(context: Context, menuItem: MenuItem) : BaseSelectOptionsView(context, menuItem) {

    private var binding: LayerSelectOptionsSubtitleBinding? = null

    val fontLoader: RemoteFontLoader by lazy(SelectOptionsSubtitleLayerFontLoaderClosure(context))

    /** Running font downloads, keyed by font file name. */
    val fontDownloadCall: MutableMap<String, Call> by lazy(SelectOptionsSubtitleLayerFontDownloadCallClosure)

    /** Coroutines that start the font downloads, keyed by font file name. */
    val fontDownloadJob: MutableMap<String, Job> by lazy(SelectOptionsSubtitleLayerFontDownloadJobClosure)

    private val fontCacheManager: FontCacheManager by lazy(SelectOptionsSubtitleLayerFontCacheManagerClosure(context))

    private var langListAdapter: LangListAdapter? = null

    /** Language code of each subtitle line, in the order SubtitleView stacks them. */
    private val lineLangs: MutableList<String> = mutableListOf()
    private var currentLine = 0

    private val tabViews: MutableList<View> = mutableListOf()

    init {
        binding = LayerSelectOptionsSubtitleBinding.inflate(LayoutInflater.from(context), this, true)
        binding!!.root.layoutDirection = LangManager.getInstance().layoutDirection
        visibility = GONE
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            binding?.let {
                ViewAnimator.animate(it.root)
                    .alpha(0f, 1f)
                    .duration(200)
                    .start()
            }
            setValues()
            // Focus goes to the language tab once the lists have been laid out.
            postDelayed({
                binding?.tabViewChildLang?.requestFocus()
                binding?.root?.isFocusable = false
            }, 400)
        }
    }

    private fun setValues() {
        if (isValueInitialized) return
        val b = binding ?: return

        b.tabViewChildLang.text = LangManager.getString(R.string.srt_item_lg)
        b.tabViewChildLang.isFocusable = true
        b.tabViewChildLang.isFocusableInTouchMode = true
        b.tabViewChildLang.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) showPage(PAGE_LANG)
        }

        b.langListView.layoutManager = LinearLayoutManager(context)
        langListAdapter = LangListAdapter(sortedSubtitleInfos())
        b.langListView.adapter = langListAdapter

        b.fontListUg.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        b.fontListEn.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        b.fontListZh.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        b.fontStyleListView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        setBgValues()
        rebuildLineTabs()
        showPage(PAGE_LANG)
        isValueInitialized = true
    }

    // ===== 语言 =====

    private fun savedLangs(): List<String> {
        val defLangs = SPUtils.getString(context, "subtitle_config", "def_langs", Defaults.DEFAULT_LANG_CODE)
        val subLangs = SPUtils.getString(context, "subtitle_config", "sub_langs", Defaults.SUB_LANG_CODES)
        val langs = SPUtils.getString(context, "subtitle_config", "subtitle_langs", "")
            .let { if (it.isNullOrEmpty()) "$defLangs,$subLangs" else it }
        return langs.split(',').filter { it.isNotEmpty() }
    }

    private fun subtitleInfos(): List<SubtitleInfo> {
        return standardVideoController?.subtitleView?.getSubtitleInfoMap()?.values?.filterNotNull() ?: emptyList()
    }

    /**
     * Shown languages first, in their saved order, then the others as the server sent them.
     */
    private fun sortedSubtitleInfos(): List<SubtitleInfo> {
        return subtitleInfos().sortedWith(SelectOptionsSubtitleLayerLangListAdapterSpecialInlinedSortByClosure(savedLangs()))
    }

    /**
     * The lines SubtitleView will show: the saved languages that this video has, or, when none of
     * them is there and the video has a single subtitle, that one.
     */
    private fun computeLineLangs(): List<String> {
        val available = subtitleInfos().map { it.langCode }
        val lines = savedLangs().filter { available.contains(it) }
        if (lines.isEmpty() && available.size == 1) return available
        return lines
    }

    // ===== 标签 =====

    /**
     * One tab per subtitle line (named after its language) and one for the background, after the
     * language tab. They copy the language tab's look.
     */
    private fun rebuildLineTabs() {
        val b = binding ?: return
        lineLangs.clear()
        lineLangs.addAll(computeLineLangs())
        if (currentLine >= lineLangs.size) currentLine = 0
        b.lineTabView.removeAllViews()
        tabViews.clear()
        val labels = subtitleInfos().associate { it.langCode to it.label }
        lineLangs.forEachIndexed { index, lang ->
            val tab = newTab(labels[lang] ?: lang)
            tab.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    currentLine = index
                    showPage(PAGE_FONT)
                }
            }
            b.lineTabView.addView(tab)
            tabViews.add(tab)
        }
        val bgTab = newTab(LangManager.getString(R.string.sub_title_settings_bg))
        bgTab.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) showPage(PAGE_BG)
        }
        b.lineTabView.addView(bgTab)
        tabViews.add(bgTab)
    }

    private fun newTab(text: String): TextView {
        val langTab = binding!!.tabViewChildLang
        return UIText(context).apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_PX, langTab.textSize)
            setTextColor(langTab.textColors)
            background = langTab.background?.constantState?.newDrawable()
            setPaddingRelative(langTab.paddingStart, langTab.paddingTop, langTab.paddingEnd, langTab.paddingBottom)
            gravity = langTab.gravity
            isFocusable = true
            isFocusableInTouchMode = true
            typeface = langTab.typeface
        }
    }

    /**
     * Shows one page: the language list, the font settings of [currentLine] or the background
     * settings. The layout may hold the pages in the ViewFlipper; their parts are shown and hidden
     * here as well.
     */
    private fun showPage(page: Int) {
        val b = binding ?: return
        if (b.viewFlipper.childCount > page && b.viewFlipper.displayedChild != page) {
            b.viewFlipper.displayedChild = page
        }
        b.tabViewChildLang.isSelected = page == PAGE_LANG
        tabViews.forEachIndexed { index, tab ->
            tab.isSelected = if (index < lineLangs.size) page == PAGE_FONT && index == currentLine else page == PAGE_BG
        }
        b.langListView.visibility = if (page == PAGE_LANG) VISIBLE else GONE

        val fontViews = arrayOf(
            b.fontStyleListView, b.fontColorContainer, b.fontBrightnessContainer,
            b.fontAlphaContainer, b.fontSizeContainer
        )
        val fontPage = page == PAGE_FONT && currentLine < lineLangs.size
        fontViews.forEach { it.visibility = if (fontPage) VISIBLE else GONE }
        b.fontListUg.visibility = GONE
        b.fontListZh.visibility = GONE
        b.fontListEn.visibility = GONE
        if (fontPage) setFontValues(currentLine)

        val bgVisibility = if (page == PAGE_BG) VISIBLE else GONE
        b.bgColorView.visibility = bgVisibility
        b.bgBrightnessView.visibility = bgVisibility
        b.bgAlphaView.visibility = bgVisibility
    }

    // ===== 字体设置 =====

    /**
     * The font SubtitleView uses for a line when no font_<lang> is saved: the default font on the
     * first line and for Uyghur, the secondary font elsewhere.
     */
    private fun defaultFontFor(lineIndex: Int, lang: String): String {
        return if (lineIndex == 0 || lang == "ug") {
            SPUtils.getString(context, "subtitle_config", "def_font", Defaults.DEFAULT_FONT_FAMILY)
        } else {
            SPUtils.getString(context, "subtitle_config", "sub_font", Defaults.SUB_FONT_FAMILY)
        }
    }

    private fun savedFontColor(lineIndex: Int): Int {
        val textColor = if (lineIndex == 0) {
            SPUtils.getString(context, "subtitle_config", "def_tc", Defaults.DEFAULT_TEXT_COLOR)
        } else {
            SPUtils.getString(context, "subtitle_config", "sub_tsc", Defaults.SUB_TEXT_COLOR)
        }
        val alpha = SPUtils.getFloat(
            context, "subtitle_config",
            if (lineIndex == 0) "def_t_alpha" else "sub_t_alpha", Defaults.DEFAULT_TEXT_ALPHA
        )
        val defaultColor = Color.parseColor(MyColors.getColorByPercent(alpha, textColor) ?: "#000000")
        return SPUtils.getInt(context, "subtitle_config", String.format(Locale.ENGLISH, "bc_int_%d", lineIndex), defaultColor)
    }

    private fun savedFontSize(lineIndex: Int): Float {
        return SPUtils.getFloat(context, "subtitle_config", String.format(Locale.ENGLISH, "def_tsize_%d", lineIndex), 32f)
    }

    private fun savedTextStyle(lineIndex: Int): Int {
        return SPUtils.getInt(
            context, "subtitle_config", String.format(Locale.ENGLISH, "sub_ts_%d", lineIndex),
            if (lineIndex == 0) Defaults.DEFAULT_TEXT_STYLE else Defaults.SUB_TEXT_STYLE
        )
    }

    /**
     * Loads one line's saved settings into the controls and points their callbacks at that line.
     */
    private fun setFontValues(lineIndex: Int) {
        val b = binding ?: return
        val lang = lineLangs.getOrNull(lineIndex) ?: return

        val fontList = when (lang) {
            "ug" -> b.fontListUg
            "zh" -> b.fontListZh
            else -> b.fontListEn
        }
        fontList.visibility = VISIBLE
        fontList.adapter = when (lang) {
            "ug" -> FontListAdapter(lang, lineIndex, FONTS_UG)
            "zh" -> FontListAdapterZh(lang, FONTS_ZH)
            else -> FontListAdapter(lang, lineIndex, FONTS_EN)
        }
        b.fontStyleListView.adapter = FontStyleListAdapter(lineIndex)

        // The colour is split into a palette colour, a brightness and an alpha.
        val saved = savedFontColor(lineIndex)
        val savedHsv = FloatArray(3)
        Color.colorToHSV(saved or 0xFF000000.toInt(), savedHsv)
        val palette = nearestPaletteColor(savedHsv)
        val paletteHsv = FloatArray(3)
        Color.colorToHSV(palette, paletteHsv)
        b.fontColorPicker.setSelectedColor(palette)
        val brightness = if (paletteHsv[2] > 0f) (savedHsv[2] / paletteHsv[2]).coerceIn(0f, 1f) else 1f
        b.fontBrightnessPicker.hue = paletteHsv[0]
        b.fontBrightnessPicker.brightness = brightness
        b.fontAlphaPicker.hue = paletteHsv[0]
        b.fontAlphaPicker.brightness = brightness
        b.fontAlphaPicker.opacity = Color.alpha(saved) / 255f

        val size = savedFontSize(lineIndex)
        b.fontSizePicker.setSizeValue(size)
        b.tvSizeValue.text = "${(((size - 16f) / 32f) * 100).toInt() * 2}%"

        b.fontColorPicker.onColorSelected = SelectOptionsSubtitleLayerApplyFontColorClosure(b, this, lineIndex)
        b.fontBrightnessPicker.onValueChanged = SelectOptionsSubtitleLayerApplyFontBrightnessClosure(b, this, lineIndex)
        b.fontAlphaPicker.onValueChanged = {
            saveFontParams(lineIndex)
            updateSubtitleAppearance()
        }
        b.fontSizePicker.onSizeChangeListener =
            SelectOptionsSubtitleLayerApplyFontSizeClosure(AtomicReference<Float?>(size), b, this, lineIndex)
    }

    /**
     * The palette colour closest in hue and saturation to a saved colour; black when the saved
     * colour is black.
     */
    private fun nearestPaletteColor(hsv: FloatArray): Int {
        val colors = FixedColorPickerView.COLORS
        if (hsv[2] == 0f) return colors.firstOrNull { it == Color.BLACK } ?: colors[0]
        val candidate = FloatArray(3)
        return colors.filter { it != Color.BLACK }.minByOrNull { color ->
            Color.colorToHSV(color, candidate)
            val hueDiff = abs(hsv[0] - candidate[0]).let { minOf(it, 360f - it) } / 180f
            abs(hsv[1] - candidate[1]) + hueDiff * (hsv[1] + candidate[1]) / 2f
        } ?: colors[0]
    }

    /**
     * Saves a line's text colour (palette colour, its brightness scaled by the brightness picker,
     * with the alpha picker's opacity) and its size.
     */
    fun saveFontParams(lineIndex: Int) {
        val b = binding ?: return
        val hsv = FloatArray(3)
        Color.colorToHSV(b.fontColorPicker.getSelectedColor(), hsv)
        hsv[2] = hsv[2] * b.fontBrightnessPicker.brightness
        val color = Color.HSVToColor((b.fontAlphaPicker.opacity * 255).roundToInt(), hsv)
        SPUtils.saveInt(context, "subtitle_config", String.format(Locale.ENGLISH, "bc_int_%d", lineIndex), color)
        SPUtils.saveFloat(
            context, "subtitle_config", String.format(Locale.ENGLISH, "def_tsize_%d", lineIndex),
            b.fontSizePicker.getSizeValue()
        )
    }

    // ===== 背景设置 =====

    private fun setBgValues() {
        val b = binding ?: return
        val bg = SPUtils.getInt(
            context, "subtitle_config", "def_bc_int",
            Color.parseColor(MyColors.getColorByPercent(25f, Defaults.DEFAULT_BG_COLOR) ?: "#40000000")
        )
        val hsv = FloatArray(3)
        Color.colorToHSV(bg or 0xFF000000.toInt(), hsv)
        b.bgColorPicker.hue = hsv[0]
        b.bgBrightnessPicker.hue = hsv[0]
        b.bgBrightnessPicker.brightness = hsv[2]
        b.bgAlphaPicker.hue = hsv[0]
        b.bgAlphaPicker.brightness = hsv[2]
        b.bgAlphaPicker.opacity = Color.alpha(bg) / 255f

        b.bgColorPicker.onValueChanged = SelectOptionsSubtitleLayerApplyBgHueClosure(b, this)
        b.bgBrightnessPicker.onValueChanged = SelectOptionsSubtitleLayerApplyBgBrightnessClosure(b, this)
        b.bgAlphaPicker.onValueChanged = {
            saveBgParams()
            updateSubtitleAppearance()
        }
    }

    /**
     * Saves the background: the hue and brightness of the two sliders at full saturation, with the
     * alpha slider's opacity.
     */
    fun saveBgParams() {
        val b = binding ?: return
        val color = Color.HSVToColor(
            (b.bgAlphaPicker.opacity * 255).roundToInt(),
            floatArrayOf(b.bgColorPicker.hue, 1f, b.bgBrightnessPicker.brightness)
        )
        SPUtils.saveInt(context, "subtitle_config", "def_bc_int", color)
    }

    /**
     * Has the subtitle view lay its lines out again from the saved settings; repeated calls within
     * its 250 ms window run once.
     */
    fun updateSubtitleAppearance() {
        standardVideoController?.subtitleView?.resetDataAndRefresh()
    }

    override fun onDetachedFromWindow() {
        fontDownloadJob.values.forEach { it.cancel() }
        fontDownloadJob.clear()
        fontDownloadCall.values.forEach { it.cancel() }
        fontDownloadCall.clear()
        super.onDetachedFromWindow()
    }

    // ===== 列表 =====

    class ItemViewHolder(val itemBinding: ViewBinding) : RecyclerView.ViewHolder(itemBinding.root)

    /**
     * Subtitle languages of this video with a check mark for each one shown. Checking adds the
     * language at the end of the shown list, unchecking removes it; the list is re-sorted so shown
     * languages lead in their order.
     */
    inner class LangListAdapter(var subtitleInfoList: List<SubtitleInfo>) :
        RecyclerView.Adapter<ItemViewHolder>(), OnClickListener {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(
                NewListItemOptionCheckboxOrgBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val itemBinding = holder.itemBinding as NewListItemOptionCheckboxOrgBinding
            val info = subtitleInfoList[position]
            itemBinding.nameTv.text =
                "${info.label}${if (info.isMt != 1) "" else " (${LangManager.getString(R.string.subtitle_mt)})"}"
            itemBinding.nameTv.typeface = if (info.langCode == "ug") {
                FontCache.getTypeface("fonts/${context.getString(R.string.font_name_alkatip_dorvidor)}", context)
            } else Typeface.DEFAULT
            val checked = savedLangs().contains(info.langCode)
            itemBinding.checkIv.visibility = if (checked) View.VISIBLE else View.INVISIBLE
            itemBinding.root.isSelected = checked
            itemBinding.root.setTag(R.id.value, info.langCode)
            itemBinding.root.setOnClickListener(this)
        }

        override fun getItemCount(): Int = subtitleInfoList.size

        override fun onClick(v: View) {
            val lang = v.getTag(R.id.value) as? String ?: return
            val langs = savedLangs().toMutableList()
            if (langs.contains(lang)) langs.remove(lang) else langs.add(lang)
            // The saved list is kept as it stands, in the order chosen, languages this video lacks
            // too (as the first-commit language menus keep it): unchecking the last language here
            // leaves no "" that SubtitleView would read as nothing saved yet.
            SPUtils.saveString(context, "subtitle_config", "subtitle_langs", langs.joinToString(",").ifEmpty { "," })
            val oldList = subtitleInfoList
            subtitleInfoList = oldList.sortedWith(SelectOptionsSubtitleLayerLangListAdapterSpecialInlinedSortByClosure(langs))
            DiffUtil.calculateDiff(SelectOptionsSubtitleLayerDiffLangListClosure(oldList, this))
                .dispatchUpdatesTo(this)
            rebuildLineTabs()
            standardVideoController?.subtitleView?.resetDataAndRefresh()
        }
    }

    /**
     * Fonts that ship in the app's assets, for Uyghur and for the Latin-script languages.
     */
    inner class FontListAdapter(
        private val langKey: String,
        private val lineIndex: Int,
        private val fonts: List<SubFont>
    ) : RecyclerView.Adapter<ItemViewHolder>(), OnClickListener {

        private fun fontInConfig(): String = SPUtils.getString(
            context, "subtitle_config", String.format(Locale.ENGLISH, "font_%s", langKey),
            defaultFontFor(lineIndex, langKey)
        )

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(NewListItemFontBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val itemBinding = holder.itemBinding as NewListItemFontBinding
            val font = fonts[position]
            itemBinding.root.text = font.name
            itemBinding.root.typeface = FontCache.getTypeface("fonts/${font.fileName}", context)
            itemBinding.root.isSelected = font.fileName == fontInConfig()
            itemBinding.root.setTag(R.id.value, font.fileName)
            itemBinding.root.setOnClickListener(this)
        }

        override fun getItemCount(): Int = fonts.size

        override fun onClick(v: View) {
            val fileName = v.getTag(R.id.value) as? String ?: return
            SPUtils.saveString(context, "subtitle_config", String.format(Locale.ENGLISH, "font_%s", langKey), fileName)
            notifyDataSetChanged()
            updateSubtitleAppearance()
        }
    }

    /**
     * Chinese fonts are too large to ship: each one is downloaded from the server on first use and
     * kept in the font cache, which holds only the font last chosen. An empty file name stands for
     * the system font.
     */
    inner class FontListAdapterZh(
        val langKey: String,
        private val fonts: List<SubFont>
    ) : RecyclerView.Adapter<ItemViewHolder>(), OnClickListener {

        private val fontNameInConfig = SelectOptionsSubtitleLayerFontListAdapterZhFontNameInConfigClosure(this@SelectOptionsSubtitleLayer, this)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(NewListItemFontOrgBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val itemBinding = holder.itemBinding as NewListItemFontOrgBinding
            val font = fonts[position]
            itemBinding.textTv.text = font.name
            itemBinding.textTv.typeface =
                if (font.fileName.isEmpty()) Typeface.DEFAULT else fontCacheManager.getFontFromCache(font.fileName)
            itemBinding.root.isSelected = font.fileName == fontNameInConfig()
            itemBinding.textTv.isSelected = itemBinding.root.isSelected
            itemBinding.progressView.visibility =
                if (fontDownloadJob.containsKey(font.fileName)) View.VISIBLE else View.GONE
            itemBinding.root.setTag(R.id.value, font)
            itemBinding.root.setOnClickListener(this)
        }

        override fun getItemCount(): Int = fonts.size

        override fun onClick(v: View) {
            val subFont = v.getTag(R.id.value) as? SubFont ?: return
            val textView = v.findViewById<TextView>(R.id.text_tv) ?: return
            // The system font and fonts already on disk are applied at once.
            if (subFont.fileName.isEmpty() || fontCacheManager.getFontFileFromDisk(subFont.fileName) != null) {
                setCheckView(v, textView, subFont.fileName, langKey)
                return
            }
            // One download per font at a time.
            if (fontDownloadJob.containsKey(subFont.fileName)) return
            val progressView = v.findViewById<com.dorvidor.ky.widget.CircularProgressView>(R.id.progress_view)
            progressView?.setProgress(0f)
            progressView?.visibility = View.VISIBLE
            fontDownloadJob[subFont.fileName] = CoroutineScope(Dispatchers.IO).launch(
                block = SelectOptionsSubtitleLayerFontListAdapterZhOnClickDownloadJobClosure(
                    this@SelectOptionsSubtitleLayer, subFont, this, v, textView, progressView
                )
            )
        }

        /**
         * Saves the font for this language, marks its row and applies it to the subtitles.
         */
        fun setCheckView(v: View, textView: TextView, fileName: String, langKey: String) {
            SPUtils.saveString(context, "subtitle_config", String.format(Locale.ENGLISH, "font_%s", langKey), fileName)
            v.findViewById<View>(R.id.progress_view)?.visibility = View.GONE
            v.isSelected = true
            textView.isSelected = true
            notifyDataSetChanged()
            updateSubtitleAppearance()
        }
    }

    /**
     * The text styles, each previewed on its own row; the row of the line's saved style is marked.
     */
    inner class FontStyleListAdapter(private val lineIndex: Int) :
        RecyclerView.Adapter<ItemViewHolder>(), OnClickListener {

        private val styles = TextStyle.values()

        private fun styleName(style: TextStyle): String = LangManager.getString(
            when (style) {
                TextStyle.NORMAL -> R.string.sub_title_fontstyle_normal
                TextStyle.SAYE -> R.string.sub_title_fontstyle_shadow
                TextStyle.KORURULGEN -> R.string.sub_title_fontstyle_shadow_up
                TextStyle.BESILGHAN -> R.string.sub_title_fontstyle_shadow_down
                TextStyle.QIRGHAQLIQ -> R.string.sub_title_fontstyle_border
            }
        )

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(NewListItemFontStyleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // Shadows and strokes only add up on a view, so each row keeps its own view.
            holder.setIsRecyclable(false)
            val itemBinding = holder.itemBinding as NewListItemFontStyleBinding
            val style = styles[position]
            val preview: MySubtitleTextView = itemBinding.root
            preview.text = styleName(style)
            preview.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(context, 18f).toFloat())
            preview.setMyTextColor(Color.WHITE)
            // The same effects SubtitleView draws for each style.
            when (style) {
                TextStyle.SAYE -> {
                    preview.addOuterShadow(3f, 1.5f, -1.5f, Color.parseColor("#80000000"))
                    preview.addOuterShadow(3f, -1.5f, 1.5f, Color.parseColor("#80000000"))
                }

                TextStyle.KORURULGEN -> preview.addOuterShadow(1f, 2f, -2f, Color.BLACK)
                TextStyle.BESILGHAN -> preview.addOuterShadow(1f, -2f, 2f, Color.BLACK)
                TextStyle.QIRGHAQLIQ -> preview.setStroke(3.5f, Color.BLACK)
                TextStyle.NORMAL -> {}
            }
            preview.isSelected = savedTextStyle(lineIndex) == style.ordinal
            preview.setTag(R.id.value, style.ordinal)
            preview.setOnClickListener(this)
        }

        override fun getItemCount(): Int = styles.size

        override fun onClick(v: View) {
            val ordinal = v.getTag(R.id.value) as? Int ?: return
            SPUtils.saveInt(context, "subtitle_config", String.format(Locale.ENGLISH, "sub_ts_%d", lineIndex), ordinal)
            notifyDataSetChanged()
            updateSubtitleAppearance()
        }
    }

    /**
     * A subtitle font: the name shown in the list and its file (in assets/fonts, or on the
     * server under /static/fonts/CN/ for Chinese).
     */
    class SubFont(val name: String, val fileName: String)

    companion object {
        private const val PAGE_LANG = 0
        private const val PAGE_FONT = 1
        private const val PAGE_BG = 2

        private val FONTS_UG = listOf(
            SubFont("ئەلكاتىپ ئېلىپبە", "ALKATIP_Dorvidor.ttf"),
            SubFont("ئەلكاتىپ باسما", "ALKATIP_Basma.ttf"),
            SubFont("ئەلكاتىپ گېزىت", "ALKATIP_Gezit.ttf"),
            SubFont("ئەلكاتىپ تالىق", "ALKATIP_Talik.ttf"),
            SubFont("ئەلكاتىپ ئوسمانىيە", "ALKATIP_Osmaniy.ttf")
        )

        private val FONTS_EN = listOf(
            SubFont("Arial", "Arial"),
            SubFont("Handlee", "Handlee.ttf"),
            SubFont("Crimson Text", "Crimson_Text.ttf"),
            SubFont("Roboto", "Roboto.ttf"),
            SubFont("American Typewriter", "American_Typewriter.ttf")
        )

        private val FONTS_ZH = listOf(
            SubFont("默认", ""),
            SubFont("思源黑体", "SourceHanSansSC-Regular.otf"),
            SubFont("思源宋体", "SourceHanSerifSC-Regular.otf"),
            SubFont("霞鹜文楷", "LXGWWenKai-Regular.ttf")
        )
    }
}
