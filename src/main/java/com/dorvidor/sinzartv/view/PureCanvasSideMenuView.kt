/*
 * Draws a vertical TV side menu on one canvas, with no child views. bindData turns each SideMenu
 * into a RenderItem that holds its row position, per-state colours and gradients, a tinted text
 * mask, and icons that arrive later from background threads or Glide. onDraw walks those items and
 * picks the normal, selected or focused look from selectedIndex, focusedIndex and whether the view
 * holds focus; it also scales and shakes the focused row. D-pad keys, taps and focus changes all
 * move the same two indices, animate the scale, centre the row with the OverScroller and report it
 * through onTabSelectedListener. applyBanFilter rebinds a filtered copy of the first full list and
 * keeps that list for later filtering.
 */
package com.dorvidor.sinzartv.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.SystemClock
import android.text.TextPaint
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.OverScroller

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.caverock.androidsvg.SVG
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.activity.SideMenu
import com.dorvidor.sinzartv.activity.Style
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.manager.AppModeManager
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.widget.utils.RoundedCenterCrop
import com.github.penfeizhou.animation.FrameAnimationDrawable
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.webp.WebPDrawable

import java.io.ByteArrayInputStream
import java.io.File
import java.net.URL
import java.net.URLConnection

import kotlin.Pair
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

import me.jessyan.autosize.utils.AutoSizeUtils

class PureCanvasSideMenuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // --- 核心坐标与配置 ---
    private val itemHeight = 30f * resources.displayMetrics.density
    /**
     * Rows are stacked in bindData as height plus this gap. The gap belongs to no row, so a tap
     * that lands in it selects nothing.
     */
    private val itemMarginBottom = 5f * resources.displayMetrics.density
    /**
     * Horizontal inset of backgrounds and dividers on both sides; row content starts a further 6dp
     * in from it.
     */
    private val paddingHorizontal = 16f * resources.displayMetrics.density
    private val iconSize = 18f * resources.displayMetrics.density
    /**
     * With 18dp icons and 30dp rows this is 18dp. The min keeps an icon from overflowing its row
     * if either size changes.
     */
    private val iconDrawSize =
        min(iconSize, itemHeight)
    /**
     * End icons are drawn in a square of this size, centred vertically on the row.
     */
    private val endIconSize = 10f * resources.displayMetrics.density
    /**
     * Gap left after each start icon, label image and text run before the next piece of content.
     */
    private val iconMargin = 4.5f * resources.displayMetrics.density

    /**
     * Rejects a non-divider whose menuData equals one already added, because RenderItem.equals
     * compares only menuData. Dividers are always appended, so several can exist. Returns whether
     * the item was added.
     */
    fun addRenderItem(item: RenderItem): Boolean {
        if (!item.isDivider) {
            if (renderItems.contains(item)) {
                return false
            }
        }
        renderItems.add(item)
        return true
    }

    /**
     * Content height in pixels set by bindData: the last row's end plus 20dp. It bounds measuring,
     * dragging, flinging and centring.
     */
    private var totalHeight = 0f
    /**
     * -1 until bindData picks a row. While focus is elsewhere, onDraw shows this row with the
     * active style at full opacity.
     */
    var selectedIndex = -1          // 唯一真相源
        private set
    /**
     * Row drawn enlarged with the focused style while the view has focus. It is kept when focus
     * leaves so it can be restored.
     */
    var focusedIndex = 0        // 跟随 selectedIndex
        private set

    // --- 动画与手势 ---
    private val scroller = OverScroller(context, DecelerateInterpolator())
    /**
     * Only one scale animation runs at a time; startScaleAnim cancels this one before starting the
     * next.
     */
    private var focusScaleAnimator: ValueAnimator? = null
    /**
     * Scale applied to the focused row in onDraw, animated between 1 and MAX_SCALE.
     */
    private var currentFocusScale = 1.0f
    private val MAX_SCALE = 1.2f

    // --- 抖动偏移 ---
    private var itemShakeOffset = 0f

    /**
     * Unicode right-to-left mark. In RTL, bakeTextBitmaps prepends it, so it is measured and
     * rendered as part of the mask while RenderItem.text keeps the plain name.
     */
    val RLM = "\u200F" // RTL 修复符

    // --- 数据与样式 ---
    val renderItems = ArrayList<RenderItem>()

    // --- 画笔体系 ---
    private val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG or TextPaint.SUBPIXEL_TEXT_FLAG).apply {
        // Text size is 15sp times the app's font scale, converted to pixels once at construction;
        // every later bake uses this size.
        textSize = AutoSizeUtils.sp2px(context, AppModeManager.getFontScale(context) * 15f).toFloat()
    }
    /**
     * Shared by all row backgrounds; onDraw swaps its shader or colour per row.
     */
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    /**
     * Shared by start icons, label images and end icons; onDraw sets its alpha per row.
     */
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    /**
     * Draws the ALPHA_8 text masks. With such a bitmap the paint colour supplies the pixels, so
     * this paint's colour tints the text per state.
     */
    private val textBitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)


    /**
     * Divider lines use this fixed colour and a 1dp stroke, whatever the tab styles say.
     */
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#14FFFFFF") // 非常浅的白色
        strokeWidth = 1f * context.resources.displayMetrics.density
    }

    // 拖拽相关
    private var isDragging = false

    // 复用对象，避免 onDraw 中重复分配
    private val bgRect = RectF()
    /**
     * Reused source and destination rectangles for every bitmap draw in onDraw.
     */
    private val bitmapSrcRect = Rect()
    private val bitmapDstRect = RectF()

    /**
     * Focusable in both key and touch mode, so D-pad navigation and taps can give it focus.
     * setWillNotDraw(false) makes sure onDraw runs.
     */
    init {
        isFocusable = true
        isFocusableInTouchMode = true
        setWillNotDraw(false)
    }

    /**
     * 设置自定义字体
     */
    fun setCustomTypeface(typeface: Typeface?) {
        // A null typeface changes nothing. Otherwise the given face is used only in RTL languages,
        // and LTR text falls back to Typeface.DEFAULT. Every text mask is then rebaked, because
        // the masks hold glyphs that were already rendered.
        if (typeface != null) {
            if (LangManager.getInstance().isRtl) {
                textPaint.typeface = typeface
            } else {
                textPaint.typeface = Typeface.DEFAULT
            }
            renderItems.forEach { bakeTextBitmaps(it) }

            invalidate()
        }
    }

    // ==========================================
    // 数据绑定与解析逻辑
    // ==========================================

    // 起始图标的状态
    internal enum class IconState { NORMAL, FOCUSED, ACTIVE }

    // 在 bindData() 调用前，保存原始未过滤列表和 defTabId
    private var allMenuList: List<SideMenu> = emptyList()
    /**
     * Default tab id that came with allMenuList. applyBanFilter falls back to it when the current
     * selection is gone.
     */
    private var allDefTabId: Int = -1
    // 防重置标志：applyBanFilter() 调用 bindData() 时置 true
    // 防止 bindData() 在过滤版本上覆盖 allMenuList
    private var isFilteredRebind: Boolean = false

    /**
     * Rebuilds all rows from menuList. It releases old animations, lays out rows top to bottom
     * from 14dp, parses styles, starts icon loads, bakes text and then picks the selection. The
     * first non-divider whose id equals defTabId becomes selected and focused; if there is none,
     * the first non-divider does. Example at density 2: rows start at 28px, a 60px item ends at 88
     * and the next begins at 98, while a divider takes 2px plus the same 10px gap.
     */
    fun bindData(menuList: List<SideMenu>, defTabId: Int = -1) {
        // isFilteredRebind 为 true 表示由 applyBanFilter() 主动触发，
        // 此时传入的是已过滤的列表，不能覆盖 allMenuList。
        if (!isFilteredRebind && menuList.isNotEmpty()) {
            // toList copies the list, so later changes to the caller's list don't alter the
            // unfiltered source. An empty list leaves the previous one in place.
            allMenuList = menuList.toList()
            allDefTabId = defTabId
        }
        // 绑定前释放所有旧动图回调
        renderItems.forEach { item ->
            item.startIconNormalAnim?.let { detachAnim(it) }
            item.startIconFocusedAnim?.let { detachAnim(it) }
            item.startIconActiveAnim?.let { detachAnim(it) }
        }
        renderItems.clear()

        totalHeight = 0f
        // Both indices are reset before the loop, so the defTabId check below takes only the first
        // hit.
        selectedIndex = -1
        focusedIndex = 0
        var currentY = 14f * resources.displayMetrics.density

        menuList.forEachIndexed { i, menuItem ->
            val renderItem = RenderItem().apply {
                menuData = menuItem
                // Type 1 marks a divider: 1dp tall, skipped by focus, and given no text, styles or
                // icons.
                if (menuItem.type == 1) {
                    isDivider = true
                    height = 1f * resources.displayMetrics.density
                    topY = currentY
                    bottomY = currentY + height
                    currentY += height + itemMarginBottom
                } else {
                    isDivider = false
                    height = itemHeight
                    text = menuItem.name // 将原始 name 存入，RTL 时绘制前加 RLM
                    topY = currentY
                    bottomY = currentY + height
                    currentY += height + itemMarginBottom

                    // parseStyles reads width, which is still 0 on the first bind, so gradient
                    // widths use the 140dp floor there.
                    parseStyles(menuItem, this)
                    // Images arrive asynchronously; the row draws without them until their
                    // callbacks fill the fields.
                    loadAsyncImages(menuItem, this)
                    bakeTextBitmaps(this)

                    // i is the position in menuList. The selectedIndex check keeps the first match
                    // when ids repeat.
                    if (menuItem.id == defTabId && selectedIndex == -1) {
                        selectedIndex = i
                        focusedIndex = i
                    }
                }
            }
            addRenderItem(renderItem)
        }

        // indexOfFirst yields -1 when every row is a divider, which leaves nothing selected.
        if (selectedIndex == -1 && renderItems.isNotEmpty()) {
            selectedIndex = renderItems.indexOfFirst { !it.isDivider }
            focusedIndex = selectedIndex
        }

        totalHeight = currentY + 20f * resources.displayMetrics.density
        requestLayout()
        // Posted because scrollToCenter returns early while height is still 0, which is the case
        // before the requested layout has run.
        post { scrollToCenter(focusedIndex, smooth = false) }
    }

    /**
     * Renders the row text once into an alpha mask and records where its visible glyphs are
     * centred, so onDraw only blits and tints. Example: with fontMetrics.top at -40 and glyph
     * bounds from -30 to 8 around the baseline, the baseline sits at 40 and the visual centre is
     * 40 + 1 + (-30 + 8) / 2 = 30 pixels from the mask top.
     */
    private fun bakeTextBitmaps(item: RenderItem) {
        if (item.text.isEmpty()) return
        // Left alignment, so drawing at x 2 puts the text's left edge at the mask's 2-pixel
        // margin.
        textPaint.textAlign = Paint.Align.LEFT
        val baseTextToMeasure = if (LangManager.getInstance().isRtl) RLM + item.text else item.text

        val textWidth = textPaint.measureText(baseTextToMeasure)
        val fontMetrics = textPaint.fontMetrics
        // Full line height from top to bottom metrics, so the mask fits any glyph of the font, not
        // only those in this text.
        val textHeight = fontMetrics.bottom - fontMetrics.top

        // If the measurements are empty, the item keeps its previous mask and centre.
        if (textWidth <= 0 || textHeight <= 0) return

        val baseLineOffset = -fontMetrics.top
        val visualBounds = Rect()
        textPaint.getTextBounds(baseTextToMeasure, 0, baseTextToMeasure.length, visualBounds)

        // 缓存文字的视觉中心 Y 坐标
        // 视觉中心 Y = baseLineOffset + 1f + (visualBounds.top + visualBounds.bottom) / 2f
        item.textVisualCenterY = baseLineOffset + 1f + (visualBounds.top + visualBounds.bottom) / 2f

        item.textBitmapAlpha = createAlphaTextBitmap(baseTextToMeasure, textWidth, textHeight, baseLineOffset)
    }

    // 将纯文字转成 8 位透明图 (带安全边距，防止切边)
    private fun createAlphaTextBitmap(
        text: String, w: Float, h: Float, baseline: Float
    ): Bitmap? {
        // Two pixels of margin on each side horizontally and one above and below. drawText below
        // uses the same offsets (x 2, baseline + 1).
        val targetW = (w + 4).toInt()
        val targetH = (h + 2).toInt()
        return try {
            // Any exception from allocation or drawing returns null, and onDraw then draws no text
            // for the row.
            val bitmap = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ALPHA_8)
            val canvas = Canvas(bitmap)
            // Sets the colour on the shared textPaint; only the alpha of the result is kept in the
            // mask.
            textPaint.color = Color.WHITE // 绘制纯白，只决定透明度用
            canvas.drawText(text, 2f, baseline + 1f, textPaint)
            bitmap
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Fills every state's colour, gradient and radius, with fallbacks when the style or a part of
     * it is missing. Normal: transparent background, square corners, white text. Focused: white
     * background, 5dp corners, black text. Active: transparent background, 5dp corners, green
     * text. In onDraw a gradient, when present, takes precedence over the colour.
     */
    private fun parseStyles(menu: SideMenu, item: RenderItem) {
        val style = menu.tabStyle ?: Style.FocusStyle() // a tab without a style of its own: the default colours below
        // Width of the row background that gradients are built for. Before layout, width is 0, so
        // the result is the floor; at density 2 that is 280 pixels.
        val safeWidthForGradient = (width - paddingHorizontal * 2).coerceAtLeast(140f * resources.displayMetrics.density)

        item.bgNormalColor = parseColor(style.bg?.color, Color.TRANSPARENT)
        item.bgNormalShader = createLinearGradient(style.bg?.gradient, safeWidthForGradient)
        item.bgNormalRadius = style.bg?.radius ?: 0f

        item.textNormalColor = parseColor(style.label?.color, Color.WHITE)

        item.bgFocusedColor = parseColor(style.bgFocus?.color, Color.WHITE)
        item.bgFocusedShader = createLinearGradient(style.bgFocus?.gradient, safeWidthForGradient)
        item.bgFocusedRadius = (style.bgFocus?.radius ?: (5f * resources.displayMetrics.density))

        item.textFocusedColor = parseColor(style.labelFocus?.color, Color.BLACK)

        item.bgActiveColor = parseColor(style.bgActive?.color, Color.TRANSPARENT)
        item.bgActiveShader = createLinearGradient(style.bgActive?.gradient, safeWidthForGradient)
        item.bgActiveRadius = style.bgActive?.radius ?: (5f * resources.displayMetrics.density)
        item.textActiveColor = parseColor(style.labelActive?.color, Color.GREEN)
    }

    /**
     * Chooses icons for a row. A row linking to NewUserHomeFragment, when a user with an avatar
     * exists, gets that avatar as a circular start icon instead of the styled ones. Other rows
     * load each non-empty start icon per state. The end icon and the image label load in both
     * cases. A row without tabStyle loads nothing, not even the avatar.
     */
    private fun loadAsyncImages(menu: SideMenu, item: RenderItem) {
        val style = menu.tabStyle ?: return
        val localUser = ModelUtils.getInstance().user
        val linkPath = menu.linkPath

        if (linkPath != null && linkPath.contains("NewUserHomeFragment") && localUser != null && localUser.avatar.isNotEmpty()) {
            item.hasStartIcon = true
            loadBitmap(
                localUser.avatar, isCircle = true, onReady = PureCanvasSideMenuViewLoadAsyncImagesClosure(item, this)
            )
        } else {
            // Set before any image arrives, so onDraw already reserves the icon slot and the text
            // keeps its position when the image lands.
            if (!style.startIcon.isNullOrEmpty() || !style.startIconFocus.isNullOrEmpty() || !style.startIconActive.isNullOrEmpty()) {
                item.hasStartIcon = true
            }
            style.startIcon?.takeIf { it.isNotEmpty() }
                ?.let { loadStartIcon(it, item, IconState.NORMAL) }
            style.startIconFocus?.takeIf { it.isNotEmpty() }
                ?.let { loadStartIcon(it, item, IconState.FOCUSED) }
            style.startIconActive?.takeIf { it.isNotEmpty() }
                ?.let { loadStartIcon(it, item, IconState.ACTIVE) }
        }
        // One endIcon URL serves the row; onDraw falls back to endIconNormal for any state without
        // its own bitmap.
        if (!style.endIcon.isNullOrEmpty()) {
            loadBitmap(style.endIcon!!, onReady = PureCanvasSideMenuViewSetEndIconClosure(item, this))
        }
        val label = style.label
        // A label of type image replaces the text: once it has loaded, onDraw draws labelImage
        // instead of the text mask.
        if (label?.type == "image" && !label.image.isNullOrEmpty()) {
            loadBitmap(label.image!!, onReady = PureCanvasSideMenuViewSetLabelImageClosure(item, this))
        }
    }

    // 仅 API>=28 启用 APNG/WebP 动图，低版本降级为静态图
    private fun isAnimatedUrl(url: String): Boolean {
        // Below API 28 these URLs load only as static bitmaps through loadBitmap.
        if (Build.VERSION.SDK_INT < 28) return false
        // The query string is removed and case is ignored, so "icon.WEBP?v=2" counts as animated.
        val path = url.substringBefore('?').lowercase()
        return path.endsWith(".apng") || path.endsWith(".webp")
    }

    /**
     * An animated URL starts two loads, a static bitmap and the animation. onDraw prefers an
     * animation when one applies and otherwise uses the state's bitmap, so the bitmap is shown
     * until the animation is ready.
     */
    private fun loadStartIcon(rawUrl: String, item: RenderItem, state: IconState) {
        if (isAnimatedUrl(rawUrl)) {
            // 动图：同时加载静态图与动图
            loadBitmap(rawUrl, false, PureCanvasSideMenuViewLoadStartIconClosure(state, item, this))
            loadAnimatedDrawable(rawUrl, PureCanvasSideMenuViewSetStartIconAnimationClosure(state, this, item))
        } else {
            // 静态图：图片下载完成填充对应状态字段
            loadBitmap(rawUrl, false, PureCanvasSideMenuViewSetStartIconBitmapClosure(state, item, this))
        }
    }

    // 动图加载：解析 APNG / WebP
    // 从 {cacheDir}/anim_icon_cache/ 磁盘缓存读取，无则网络下载
    private fun loadAnimatedDrawable(
        rawUrl: String,
        onReady: (FrameAnimationDrawable<*>) -> Unit
    ) {
        val url = Constants.getUrl(context, rawUrl)
        // The type is chosen from the extension only: anything not ending in .apng after the query
        // is removed is decoded as WebP.
        val isApng = url.substringBefore('?').lowercase().endsWith(".apng")
        // Network and file I/O run on a plain thread, and the drawable is handed back through post
        // so onReady runs on the main thread. On an error the stack trace is printed and onReady
        // is never called.
        Thread {
            try {
                val bytes = downloadBytes(url) ?: return@Thread
                if (bytes.isEmpty()) return@Thread
                val loader = PureCanvasSideMenuViewDirectByteBufferLoaderClosure(bytes)
                val drawable: FrameAnimationDrawable<*> =
                    if (isApng) APNGDrawable(loader) else WebPDrawable(loader)

                drawable.setLoopLimit(0)

                post { onReady(drawable) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    // 磁盘缓存优先，无缓存则下载并写入缓存
    private fun downloadBytes(url: String): ByteArray? {
        // The cache file is named after the URL's hashCode in hex; a negative hash keeps its minus
        // sign, e.g. "-1f.bin".
        val cacheDir = File(context.cacheDir, "anim_icon_cache").also { if (!it.exists()) it.mkdirs() }
        val cacheFile = File(cacheDir, "${url.hashCode().toString(16)}.bin")

        // A non-empty cached file is returned without any network request. A failed read falls
        // through to downloading.
        if (cacheFile.exists() && cacheFile.length() > 0) {
            try { return cacheFile.readBytes() } catch (e: Exception) { e.printStackTrace() }
        }

        // The download is written to a temp file and then renamed, so an interrupted write doesn't
        // leave a partial .bin that the cache check above would accept.
        val tempFile = File(cacheDir, "${url.hashCode().toString(16)}.bin.tmp")

        return try {
            val conn = URL(url).openConnection()
            conn.connectTimeout = 5000
            conn.readTimeout = 5000

            val bytes = conn.getInputStream().use { input ->
                input.readBytes()
            }

            // An empty body returns null and is not cached; the finally block still runs.
            if (bytes.isEmpty()) {
                return null
            }

            try {
                tempFile.writeBytes(bytes)
                if (cacheFile.exists()) cacheFile.delete()
                // The rename result is not checked. If it fails, the finally block deletes the
                // temp file and the bytes are still returned.
                tempFile.renameTo(cacheFile)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            bytes
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            try {
                if (tempFile.exists()) tempFile.delete()
            } catch (ignored: Exception) {}
        }
    }

    // 动画 Drawable 的共享 Callback：触发当前 View 重绘 + postDelayed 驱动帧提交
    private val animCallback = object : Drawable.Callback {
        // Every animated icon shares this callback, so any frame change redraws the whole view.
        override fun invalidateDrawable(who: Drawable) { invalidate() }
        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
            // when 是 Runnable 的绝对时间（SystemClock.uptimeMillis）
            val delay = `when` - SystemClock.uptimeMillis()
            postDelayed(what, delay)
        }
        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            removeCallbacks(what)
        }
    }

    // 动画 Drawable 绑定：start + 设置 callback
    internal fun attachAnim(drawable: FrameAnimationDrawable<*>) {
        // The callback is set before start, so the first frame's invalidate and scheduling reach
        // this view.
        drawable.callback = animCallback
        drawable.start()
    }

    // 动画 Drawable 解绑：stop + 清除 callback，防内存泄漏
    internal fun detachAnim(drawable: FrameAnimationDrawable<*>?) {
        drawable ?: return
        // Exceptions from stop are ignored, so the callback is still cleared.
        try { if (drawable.isRunning) drawable.stop() } catch (_: Exception) {}
        drawable.callback = null
    }

    // 遍历所有项的动图
    private inline fun forEachAnim(action: (FrameAnimationDrawable<*>) -> Unit) {
        renderItems.forEach { item ->
            item.startIconNormalAnim?.let(action)
            item.startIconFocusedAnim?.let(action)
            item.startIconActiveAnim?.let(action)
        }
    }

    private fun loadBitmap(
        url: String, isCircle: Boolean = false, onReady: (Bitmap) -> Unit
    ) {
        // Empty URLs are ignored and onReady is never called.
        if (url.isEmpty()) return
        val finalUrl = Constants.getUrl(context, url)
        // Every load here targets 18dp, including end icons and label images. SVGs are rasterised
        // at this size and circular avatars are overridden to it; other Glide loads get no size
        // override here.
        val targetSizePx = (18f * resources.displayMetrics.density).toInt()

        // SVG 走独立分支
        if (finalUrl.endsWith(".svg", ignoreCase = true)) {
            Thread {
                try {
                    val bytes: ByteArray = loadSvgBytesWithCache(finalUrl) ?: return@Thread
                    val svg = SVG.getFromInputStream(ByteArrayInputStream(bytes))
                    val bitmap: Bitmap = Bitmap.createBitmap(targetSizePx, targetSizePx, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    val viewBox = RectF(0f, 0f, targetSizePx.toFloat(), targetSizePx.toFloat())

                    // The document size is set to the target square before rendering into a
                    // viewport of the same size.
                    svg.setDocumentWidth(targetSizePx.toFloat())
                    svg.setDocumentHeight(targetSizePx.toFloat())

                    svg.renderToCanvas(canvas, viewBox)
                    post { onReady(bitmap) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.start()
            return
        }

        // DiskCacheStrategy.ALL keeps both the fetched data and the transformed result in Glide's
        // disk cache.
        var requestBuilder = Glide
            .with(context)
            .asBitmap()
            .load(finalUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)

        // For avatars the crop is given half the target size as its radius, e.g. a 36-pixel side
        // and an 18-pixel radius at density 2.
        if (isCircle) {
            // 圆形头像：override 到目标尺寸 + RoundedCenterCrop
            requestBuilder = requestBuilder.apply(
                RequestOptions()
                    .override(targetSizePx)
                    .transform(RoundedCenterCrop(targetSizePx / 2f))
            )
        }
        requestBuilder.into(PureCanvasSideMenuViewDeliverBitmapCopyClosure(onReady))
    }


    /**
     * Follows the same cache-first fetch as downloadBytes for SVG files in svg_icon_cache, but
     * writes the download straight to the cache file without a temp file.
     */
    private fun loadSvgBytesWithCache(url: String): ByteArray? {
        val cacheDir: File = File(context.cacheDir, "svg_icon_cache").also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
        val cacheFile: File = File(cacheDir, "${url.hashCode().toString(16)}.svg")
        if (cacheFile.exists() && cacheFile.length() > 0) {
            try {
                return cacheFile.readBytes()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            val conn: URLConnection = URL(url).openConnection()
            conn.setConnectTimeout(5000)
            conn.setReadTimeout(5000)
            val bytes: ByteArray = conn.getInputStream().use { it.readBytes() }
            try {
                // If the cache write fails, the downloaded bytes are still returned.
                cacheFile.writeBytes(bytes)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return bytes
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after the network request failed; the cache is read once more before giving
        // up with null.
        if (cacheFile.exists() && cacheFile.length() > 0) {
            try {
                return cacheFile.readBytes()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    // ==========================================
    // 渲染核心 (onDraw)
    // ==========================================
    override fun onDetachedFromWindow() {
        // 所有 item 的动图资源 stop + 清 callback
        forEachAnim { detachAnim(it) }
        // Animations are stopped and their callbacks cleared before the view leaves the window, so
        // no frame callbacks are posted to a detached view.
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val specMode = MeasureSpec.getMode(heightMeasureSpec)
        val specHeight = MeasureSpec.getSize(heightMeasureSpec)

        // Without an exact height from the parent, the view asks for the full content height from
        // bindData, capped by the parent's upper bound when one is given. Scrolling only happens
        // when the parent allows a smaller height.
        val finalHeight = if (specMode == MeasureSpec.EXACTLY) {
            specHeight
        } else if (specMode == MeasureSpec.AT_MOST) {
            min(totalHeight.toInt(), specHeight)
        } else {
            totalHeight.toInt()
        }

        // Width is the size the parent passes, in any measure mode.
        val specWidth = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(specWidth, finalHeight)
    }

    /**
     * Draws in content coordinates. View has already applied scrollY to the canvas, so rows use
     * topY directly and only the visibility test subtracts scrollY.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (renderItems.isEmpty() || width == 0) return

        val viewW = width.toFloat()
        val isRtl = LangManager.getInstance().isRtl

        for (i in renderItems.indices) {
            val item = renderItems[i]
            val drawTopY = item.topY - scrollY
            // Rows lying fully above or below the visible area are skipped.
            if (drawTopY + item.height < 0f || drawTopY > height) continue

            // The focused look needs actual view focus; without it focusedIndex is only
            // remembered.
            val isFocus = isMenuFocused && i == focusedIndex
            val isSelect = i == selectedIndex
            // The alpha values 178 and 76 are about 70% and 30% of 255.
            val alphaValue = if (isMenuFocused) {
                if (isFocus) 255 else 178 // 焦点激活时：焦点项 100%，其他项 70%
            } else {
                if (isSelect) 255 else 76 // 焦点丢失时：选中项保持 100%，非选中项 30%
            }

            if (item.isDivider) {
                val startX = paddingHorizontal
                val endX = viewW - paddingHorizontal
                // Dividers are drawn at full opacity and never scaled, whatever the state.
                canvas.drawLine(startX, item.topY, endX, item.topY, dividerPaint)
                continue
            }

            // Saved so the focus scale and shake translation affect only this row; it is restored
            // at the end of the loop body.
            canvas.save()
            if (isFocus) {
                val centerY = item.topY + item.height / 2f
                // Scaling about the view's horizontal centre and the row's centre keeps the row in
                // place while it grows; at 1.2 a 60-pixel row becomes 72 pixels tall.
                canvas.scale(currentFocusScale, currentFocusScale, viewW / 2f, centerY)
                if (itemShakeOffset != 0f) canvas.translate(itemShakeOffset, 0f)
            }

            // --- 1. 背景底色渲染 ---
            val bgColor = when {
                // Focused style wins over selected, and selected over normal. The same order holds
                // for shader, radius, text colour and icons.
                isFocus -> item.bgFocusedColor
                isSelect -> item.bgActiveColor
                else -> item.bgNormalColor
            }
            val bgShader = when {
                isFocus -> item.bgFocusedShader
                isSelect -> item.bgActiveShader
                else -> item.bgNormalShader
            }
            val bgRadius = when {
                isFocus -> item.bgFocusedRadius
                isSelect -> item.bgActiveRadius
                else -> item.bgNormalRadius
            }

            // A row with neither a colour nor a gradient for its state draws no background.
            if (bgShader != null || bgColor != Color.TRANSPARENT) {
                bgRect.set(
                    paddingHorizontal,
                    item.topY,
                    viewW - paddingHorizontal,
                    item.bottomY
                )
                // 将背景透明度应用到 bgPaint
                bgPaint.alpha = alphaValue

                if (bgShader != null) {
                    bgPaint.shader = bgShader
                    val matrix = Matrix()
                    // Gradients are built from (0,0) over the row's width and itemHeight. The
                    // local matrix moves them to this row's top-left corner and is reset on every
                    // draw.
                    matrix.setTranslate(paddingHorizontal, item.topY)
                    bgShader.setLocalMatrix(matrix)
                } else {
                    bgPaint.color = bgColor
                    bgPaint.shader = null
                }

                canvas.drawRoundRect(bgRect, bgRadius, bgRadius, bgPaint)
            }

            // --- 2. 图标与文字内容渲染 ---
            var contentStartX = paddingHorizontal + 6f * resources.displayMetrics.density
            // In RTL the cursor starts at the mirrored inset and moves left. Each piece subtracts
            // its width to find its left edge, draws there, then subtracts the margin; in LTR a
            // piece draws at the cursor and then adds its width and the margin.
            if (isRtl) contentStartX = viewW - contentStartX

            val cy = item.topY + item.height / 2f

            bitmapPaint.alpha = alphaValue

            // --- 起始图标 (StartIcon) 渲染 ---
            val startAnim: FrameAnimationDrawable<*>? = when {
                // A state without its own animation uses the normal one. The normal animation also
                // wins over any state bitmap, because the bitmap branch runs only when no
                // animation applies.
                isFocus -> item.startIconFocusedAnim ?: item.startIconNormalAnim
                isSelect -> item.startIconActiveAnim ?: item.startIconNormalAnim
                else    -> item.startIconNormalAnim
            }
            if (startAnim != null) {
                // Example at density 2: iconDrawSize is 36, so a 72x36 animation scales by
                // min(36/72, 36/36) = 0.5 to 36x18, gets no horizontal offset and is centred
                // vertically on the row. Intrinsic sizes of 0 or less are treated as the target
                // size.
                val targetSize = iconDrawSize.toInt().coerceAtLeast(1)
                if (isRtl) contentStartX -= iconDrawSize
                val drawTop = cy - iconDrawSize / 2f

                val iw = startAnim.intrinsicWidth
                val ih = startAnim.intrinsicHeight
                val srcW = if (iw > 0) iw else targetSize
                val srcH = if (ih > 0) ih else targetSize

                val scale = min(targetSize.toFloat() / srcW, targetSize.toFloat() / srcH)
                val drawW = (srcW * scale).toInt().coerceIn(1, targetSize)
                val drawH = (srcH * scale).toInt().coerceIn(1, targetSize)

                // Centres a frame narrower than the icon box inside it.
                val extraOffsetX = (iconDrawSize - drawW) / 2f
                val drawStartX = if (isRtl) contentStartX + extraOffsetX else contentStartX + extraOffsetX

                // 每次绘制都重设 bounds 与 alpha
                startAnim.setBounds(0, 0, drawW, drawH)
                startAnim.alpha = alphaValue

                // The clip keeps frames inside the icon box. The bounds start at 0,0 and the
                // translation below places them.
                canvas.save()

                if (isRtl) {
                    canvas.clipRect(contentStartX, drawTop, contentStartX + iconDrawSize, drawTop + iconDrawSize)
                } else {
                    canvas.clipRect(contentStartX, drawTop, contentStartX + iconDrawSize, drawTop + iconDrawSize)
                }
                canvas.translate(drawStartX, cy - drawH / 2f)
                startAnim.draw(canvas)
                canvas.restore()

                contentStartX = if (isRtl) contentStartX - iconMargin else contentStartX + iconDrawSize + iconMargin
            } else {
                // Bitmap 降级：焦点/激活态缺失时回落到默认图
                val startIcon = when {
                    isFocus  -> item.startIconFocused ?: item.startIconNormal
                    isSelect -> item.startIconActive  ?: item.startIconNormal
                    else     -> item.startIconNormal
                }
                if (startIcon != null) {
                    if (isRtl) contentStartX -= iconDrawSize
                    bitmapSrcRect.set(0, 0, startIcon.width, startIcon.height)
                    bitmapDstRect.set(contentStartX, cy - iconDrawSize / 2f, contentStartX + iconDrawSize, cy + iconDrawSize / 2f)
                    canvas.drawBitmap(startIcon, bitmapSrcRect, bitmapDstRect, bitmapPaint)
                    contentStartX = if (isRtl) contentStartX - iconMargin else contentStartX + iconDrawSize + iconMargin
                } else if (item.hasStartIcon) {
                    if (isRtl) contentStartX -= iconDrawSize
                    contentStartX = if (isRtl) contentStartX - iconMargin else contentStartX + iconDrawSize + iconMargin
                }
            }

            // --- 文字标签 (image / text) 渲染 ---
            if (item.labelImage != null) {
                // Label images are 18dp tall and their width follows the aspect ratio; a 100x50
                // image at density 2 is drawn 72 by 36.
                val labelH = 18f * resources.displayMetrics.density
                val labelW = labelH * (item.labelImage!!.width.toFloat() / item.labelImage!!.height.toFloat())
                if (isRtl) contentStartX -= labelW
                bitmapSrcRect.set(0, 0, item.labelImage!!.width, item.labelImage!!.height)
                bitmapDstRect.set(
                    contentStartX,
                    cy - labelH / 2f,
                    contentStartX + labelW,
                    cy + labelH / 2f
                )

                canvas.drawBitmap(
                    item.labelImage!!,
                    bitmapSrcRect,
                    bitmapDstRect,
                    bitmapPaint
                )
                contentStartX = if (isRtl) contentStartX - iconMargin else contentStartX + labelW + iconMargin
            } else {
                // Text is drawn only when there is no label image. A row whose mask failed to bake
                // shows no text.
                item.textBitmapAlpha?.let { bitmap ->
                    val drawW = bitmap.width.toFloat()
                    val drawH = bitmap.height.toFloat()

                    if (isRtl) contentStartX -= drawW

                    // 文字透明图按当前状态上色
                    val trueTextColor = when {
                        isFocus -> item.textFocusedColor
                        isSelect -> item.textActiveColor
                        else -> item.textNormalColor
                    }
                    textBitmapPaint.color = trueTextColor
                    textBitmapPaint.alpha = alphaValue

                    bitmapSrcRect.set(0, 0, bitmap.width, bitmap.height)
                    // 以缓存下来的文字视觉中心作为对齐基准
                    val drawTop = cy - item.textVisualCenterY
                    bitmapDstRect.set(contentStartX, drawTop, contentStartX + drawW, drawTop + drawH)
                    canvas.drawBitmap(bitmap, bitmapSrcRect, bitmapDstRect, textBitmapPaint)

                    contentStartX = if (isRtl) contentStartX - iconMargin else contentStartX + drawW + iconMargin
                }
            }

            // --- 尾部图标 (EndIcon) 渲染 ---
            val fIcon = if (isFocus) item.endIconFocused ?: item.endIconNormal else if (isSelect) item.endIconActive ?: item.endIconNormal else item.endIconNormal
            fIcon?.let { bm ->
                if (isRtl) contentStartX -= endIconSize
                bitmapSrcRect.set(0, 0, bm.width, bm.height)
                bitmapDstRect.set(contentStartX, cy - endIconSize / 2f, contentStartX + endIconSize, cy + endIconSize / 2f)
                canvas.drawBitmap(bm, bitmapSrcRect, bitmapDstRect, bitmapPaint)
            }
            canvas.restore()
        }
    }

    // ==========================================
    // 数据模型
    // ==========================================
    // 单个菜单项的渲染数据：各状态的颜色与 Shader 缓存
    class RenderItem {
        /**
         * The source entry. Equality between RenderItems depends only on this field.
         */
        var menuData: SideMenu? = null
        var isDivider = false
        var height = 0f
        /**
         * topY and bottomY are content coordinates set by bindData before any scrolling; hit
         * testing and drawing use them directly.
         */
        var topY = 0f
        var bottomY = 0f
        /**
         * text holds the name without the RTL mark, textBitmapAlpha is the baked mask and
         * textVisualCenterY is the glyph centre inside it.
         */
        var text = ""; var textVisualCenterY = 0f; var textBitmapAlpha: Bitmap? = null

        // ① 起始图标
        var startIconNormal: Bitmap? = null
        var startIconFocused: Bitmap? = null
        var startIconActive: Bitmap? = null
        /**
         * True once any start icon is configured or an avatar is loading, so onDraw can reserve
         * space before a bitmap exists.
         */
        var hasStartIcon = false

        // ② 尾部图标与标签图
        var endIconNormal: Bitmap? = null; var endIconFocused: Bitmap? = null; var endIconActive: Bitmap? = null
        var labelImage: Bitmap? = null

        /**
         * The three groups below hold background colour, gradient, corner radius and text colour
         * for the normal, focused and active states; parseStyles fills them.
         */
        var bgNormalColor = 0;
        var bgNormalShader: Shader? = null;
        var bgNormalRadius = 0f
        var textNormalColor = 0

        var bgFocusedColor = 0;
        var bgFocusedShader: Shader? = null;
        var bgFocusedRadius = 0f
        var textFocusedColor = 0

        var bgActiveColor = 0;
        var bgActiveShader: Shader? = null;
        var bgActiveRadius = 0f
        var textActiveColor = 0

        // ③ 起始图标动图，onDraw 直接 draw
        var startIconNormalAnim: FrameAnimationDrawable<*>? = null
        var startIconFocusedAnim: FrameAnimationDrawable<*>? = null
        var startIconActiveAnim: FrameAnimationDrawable<*>? = null

        // 按 menuData 内容判等，供 renderItems.contains(item) 去重
        override fun equals(other: Any?): Boolean {
            if (other == null) return false
            if (other !is RenderItem) return false
            // Two items whose menuData are both null count as equal.
            return other.menuData == menuData
        }
    }

    // ==========================================
    // 焦点与按键事件处理
    // ==========================================

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

        // Stored here because onDraw decides the focused look from this flag.
        isMenuFocused = gainFocus

        if (gainFocus) {
            // 1. 获得焦点时：将焦点恢复到选中项。
            if (focusedIndex != selectedIndex && selectedIndex != -1) {
                focusedIndex = selectedIndex
            }

            startScaleAnim(1f, MAX_SCALE)// 恢复放大和背景色
            scrollToCenter(focusedIndex, true)
            // handleTap and focusTo set this while they request focus themselves, because they
            // report the row on their own afterwards.
            if (!suppressFocusCallback) {
                val item = renderItems.getOrNull(focusedIndex)
                item?.menuData?.let { data ->
                    onTabSelectedListener?.invoke(data, false)
                }
            }
        } else {
            // 2. 失去焦点时：恢复缩小（正常大小）。
            // 注意：我们【不】清空 focusedIndex，这样下次再次获得焦点时位置记忆不会丢失。
            startScaleAnim(currentFocusScale, 1f)
            // The row that was focused last becomes the selected one, so it keeps the active style
            // at full opacity after focus leaves.
            selectedIndex = focusedIndex
        }

        // 3. 状态改变后必须重绘以应用背景色变化
        invalidate()
    }

    /**
     * Handles only key-down events; key-up events and unhandled keys go to the default dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                // If moveFocus finds no row in that direction, the event is left to default
                // handling, so focus can leave the menu at either end.
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // 内部无法继续上移 (return false) 时交给父类
                    return if (moveFocus(-1)) true else super.dispatchKeyEvent(event)
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // 内部无法继续下移 (return false) 时交给父类
                    return if (moveFocus(1)) true else super.dispatchKeyEvent(event)
                }
                // In LTR, right is the direction out of the menu and calls onBoundaryListener; in
                // RTL the same key only shakes the row. Both cases consume the key, and the
                // listener receives KEYCODE_ENTER, not the pressed key.
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // 离开方向：LTR 为向右，RTL 为向左；该方向触发边界回调，反方向抖动提示
                    val returnKey = if (LangManager.getInstance().isRtl)
                        KeyEvent.KEYCODE_DPAD_LEFT
                    else
                        KeyEvent.KEYCODE_DPAD_RIGHT
                    if (event.keyCode == returnKey) {
                        onBoundaryListener?.invoke(KeyEvent.KEYCODE_ENTER)
                        return true
                    }
                    startItemShakeAnim()
                    return true
                }

                // The mirror of the branch above: left leaves the menu only in RTL and shakes the
                // row in LTR.
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    val returnKey = if (LangManager.getInstance().isRtl)
                        KeyEvent.KEYCODE_DPAD_LEFT
                    else
                        KeyEvent.KEYCODE_DPAD_RIGHT
                    if (event.keyCode == returnKey) {
                        onBoundaryListener?.invoke(KeyEvent.KEYCODE_ENTER)
                        return true
                    }
                    startItemShakeAnim()

                    return true
                }
                // Confirms the focused row as selected and reports it with true, while movement
                // reports false.
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    selectedIndex = focusedIndex
                    invalidate()
                    val item = renderItems.getOrNull(focusedIndex)
                    item?.menuData?.let { data -> onTabSelectedListener?.invoke(data, true) }
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }


    // 帮助方法：让上下移动逻辑更清晰
    private fun moveFocus(offset: Int): Boolean {
        // Moves one step in offset's direction and skips dividers. Example: with rows [A, divider,
        // B], A focused and offset 1, focus lands on B; from B with offset 1 the index leaves the
        // range, nothing changes and false is returned.
        if (renderItems.isEmpty()) return false
        var newIndex = focusedIndex + offset
        // 跳过分界线
        while (newIndex in renderItems.indices && renderItems[newIndex].isDivider) newIndex += offset
        return if (newIndex in renderItems.indices) {
            focusedIndex = newIndex
            // Moving also selects, so the listener hears of every step.
            selectedIndex = newIndex
            startScaleAnim(1f, MAX_SCALE)
            scrollToCenter(focusedIndex, true)
            renderItems[focusedIndex].menuData?.let {
                onTabSelectedListener?.invoke(
                    it,
                    false
                )
            }
            invalidate()
            true
        } else false
    }

    // 触摸速度计算与滑动判定
    private var velocityTracker: VelocityTracker? = null
    private var lastTouchY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private val maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity

    // 记录初始按下坐标，用于区分点击和滑动
    private var downX = 0f
    private var downY = 0f
    private var isMenuFocused: Boolean = false      // 当前 View 是否有焦点 (控制绘制状态)
    private var suppressFocusCallback = false // 程序化请求焦点时抑制回调
    private var itemShakeAnimator: ValueAnimator? = null
    // 抖动防抖时间戳。按住 DPAD_LEFT/RIGHT 时会持续收到 ACTION_DOWN，
    // 防抖阈值略大于抖动动画时长，避免动画堆积。
    private var lastShakeTime = 0L
    /**
     * 焦点项水平方向轻微晃动的动画 (用于边界提示)。
     * 哪个 Item 处于焦点，就由哪个 Item 执行。
     */
    private fun startItemShakeAnim() {
        // 防抖，避免长按方向键时持续起动画
        val now = System.currentTimeMillis()
        // Example: key-downs arriving 100 ms apart start one shake per 500 ms, and each shake
        // lasts 400 ms.
        if (now - lastShakeTime < 500L) return
        lastShakeTime = now

        itemShakeAnimator?.cancel()

        // 振幅依次递减，最大 6 像素
        val isRtl = LangManager.getInstance().isRtl
        // Negated in RTL, so the whole swing pattern is mirrored.
        val d = if (isRtl) -1f else 1f

        // Offsets are in pixels, not dp. They decay from 6 to 0 across keyframes spaced evenly in
        // time.
        val animator = ValueAnimator.ofFloat(0f, -6f * d, 5f * d, -4f * d, 3f * d, -2f * d, 1.5f * d, 0f).apply {
            duration = 400 // 短促轻快的反馈，400毫秒
            interpolator = LinearInterpolator()
            addUpdateListener { valueAnimator: ValueAnimator ->
                itemShakeOffset = valueAnimator.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Also runs when a new shake cancels this animator, so no offset lingers.
                    itemShakeOffset = 0f // 强制清零，确保绝对归位
                }
            })
        }
        animator.start()
        itemShakeAnimator = animator
    }

    /**
     * Scrolls by drag and fling, and treats a release without a drag as a tap. Every handled
     * action returns true, so the view keeps receiving the gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (renderItems.isEmpty()) return super.onTouchEvent(event)
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
        velocityTracker?.addMovement(event)

        // Maximum scroll: content height minus view height, or 0 when everything fits.
        val scrollRange = max(0f, totalHeight - height).toInt()

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch stops any running fling or smooth scroll.
                if (!scroller.isFinished) scroller.forceFinished(true)
                downX = event.x; downY = event.y; lastTouchY = event.y
                isDragging = false

                // 按下时禁止父容器拦截
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val dy = event.y - lastTouchY
                // Only vertical travel beyond the touch slop starts a drag. This event is consumed
                // without scrolling and lastTouchY is reset, so the slop distance is not applied
                // as a jump.
                if (!isDragging && Math.abs(event.y - downY) > touchSlop) {
                    isDragging = true // 识别为拖拽
                    lastTouchY = event.y//上一次触摸位置更新为当前，避免跳变。
                    return true
                }

                if (isDragging) {
                    // A finger moving down (positive dy) scrolls toward the top; the result is
                    // clamped to the scroll range.
                    val targetScroll = scrollY - dy.toInt()
                    scrollTo(0, targetScroll.coerceIn(0, scrollRange)) // 强制防越界
                    lastTouchY = event.y
                }
                return true
            }

            MotionEvent.ACTION_UP -> {
                if (isDragging) {
                    // Velocity in pixels per second, capped at the system maximum.
                    velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    val yV = velocityTracker?.yVelocity ?: 0f
                    if (abs(yV) > minFlingVelocity) {
                        scroller.forceFinished(true)
                        // The velocity is negated because an upward finger motion reveals rows
                        // further down. The fling is bounded to 0..scrollRange and advanced in
                        // computeScroll.
                        scroller.fling(
                            0,
                            scrollY,
                            0,
                            -yV.toInt(),
                            0,
                            0,
                            0,
                            scrollRange
                        )
                        invalidate()
                    }
                } else {
                    // 未拖拽即视为点击
                    handleTap(event.x, event.y)
                }

                recycleVelocityTracker()
                parent?.requestDisallowInterceptTouchEvent(false) // 抬手后允许父容器拦截
                isDragging = false
                return true
            }

            MotionEvent.ACTION_CANCEL -> {
                recycleVelocityTracker()
                parent?.requestDisallowInterceptTouchEvent(false)
                isDragging = false
                return true
            }
        }
        return super.onTouchEvent(event)
    }


    // 点击事件。既处理“切换 Tab”，也处理“对已选中 Tab 进行二次确认”。
    private fun handleTap(x: Float, y: Float) {
        // Converts the touch to content coordinates. This local takes the name scrollY, but its
        // initializer still reads View.scrollY.
        val scrollY = y + scrollY
        val clickedIndex = renderItems.indexOfFirst {
            !it.isDivider && scrollY >= it.topY && scrollY <= it.bottomY
        }
        // Taps on the gaps between rows, on dividers or below the last row are ignored.
        if (clickedIndex < 0) return

        // True only when the view already had focus and the tapped row was both focused and
        // selected, i.e. a second tap on the current tab. Any other tap reports false.
        val taggedData = isFocused && clickedIndex == focusedIndex && (clickedIndex == selectedIndex)

        focusedIndex = clickedIndex
        selectedIndex = focusedIndex
        if (!isFocused)
        {
            // Set around requestFocus so onFocusChanged, which runs inside that call when focus is
            // granted, skips its own report; this method reports once below.
            suppressFocusCallback = true
            requestFocus()
            suppressFocusCallback = false
        }
        startScaleAnim(1f, MAX_SCALE)
        scrollToCenter(clickedIndex, true)
        invalidate()

        renderItems[clickedIndex].menuData?.let { item ->
            onTabSelectedListener?.invoke(item, taggedData)
        }
    }


    // 回收 VelocityTracker
    private fun recycleVelocityTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }


    // 将指定项滚动到居中，smooth 控制是否平滑滚动
    private fun scrollToCenter(index: Int, smooth: Boolean) {
        // Does nothing before layout or for an index outside the rows.
        if (height == 0 || renderItems.isEmpty() || index !in renderItems.indices) return
        val item = renderItems[index]
        val centerY = item.topY + item.height / 2f
        // Example: a row from 28 to 88 has its centre at 58. In a 400-pixel view the target is 58
        // - 200 = -142, clamped to 0, so rows near the top or bottom cannot be centred.
        var targetScrollY = (centerY - height / 2f).toInt()
        val maxScroll = max(0f, totalHeight - height).toInt()
        targetScrollY = targetScrollY.coerceIn(0, maxScroll)

        if (smooth) {
            scroller.forceFinished(true)
            val dy = targetScrollY - scrollY
            // A 250 ms animated scroll, applied frame by frame in computeScroll.
            scroller.startScroll(0, scrollY, 0, dy, 250)
            invalidate()
        } else {
            scrollTo(0, targetScrollY)
        }
    }

    /**
     * Called during drawing. While the scroller is active it applies the scroller's position and
     * requests another frame, which serves both startScroll and fling.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            invalidate()
        }
    }

    private fun startScaleAnim(from: Float, to: Float) {
        // Cancelling fires the old animator's end listener, which removes the hardware layer if
        // the scale is at 1 at that moment.
        focusScaleAnimator?.cancel()
        val animator = ValueAnimator.ofFloat(from, to).apply {
            duration = 150
            addUpdateListener { anim: ValueAnimator ->
                currentFocusScale = anim.animatedValue as Float
                invalidate()
            }

            // 动画期间启用硬件层，结束且恢复原尺寸后关闭
            addListener(object :
                AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The hardware layer is on while the scale animates. It is turned off only
                    // when an animation ends at scale 1, so it stays on while a row is enlarged.
                    setLayerType(LAYER_TYPE_HARDWARE, null)
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (currentFocusScale == 1f) {
                        setLayerType(LAYER_TYPE_NONE, null)
                    }
                }
            })
        }
        animator.start()
        focusScaleAnimator = animator
    }

    /**
     * Receives the row's SideMenu and a flag: true for Enter or centre, or a repeated tap on the
     * current tab; false for moves, focus gain and focusTo.
     */
    var onTabSelectedListener: ((SideMenu, Boolean) -> Unit)? = null

    /** 边界回调：按下离开菜单方向的方向键时触发，返回值未使用。 */
    var onBoundaryListener: ((keyCode: Int) -> Boolean)? = null

    /** 程序化切换到指定 Index，并触发 onTabSelectedListener。 */
    fun focusTo(index: Int) {
        if (renderItems.isEmpty() || index !in renderItems.indices) return
        // As in handleTap, focus is requested here with suppression, so onFocusChanged does not
        // fire the listener for the old selection before this index is applied.
        if (!isFocused) {
            suppressFocusCallback = true
            requestFocus()
            suppressFocusCallback = false
        }
        focusedIndex = index
        selectedIndex = focusedIndex
        startScaleAnim(1f, MAX_SCALE)
        scrollToCenter(focusedIndex, true)
        renderItems[focusedIndex].menuData?.let { item ->
            onTabSelectedListener?.invoke(item, false)
        }
        invalidate()
    }

    // 刷新 NewUserHomeFragment 菜单项的头像
    fun refreshUserAvatar(avatarUrl: String?) {
        // 1. 查找指定的固定菜单项
        val targetItem = renderItems.find {
            // Only the first row whose link path contains NewUserHomeFragment is updated.
            it.menuData?.linkPath?.contains("NewUserHomeFragment") == true
        } ?: return // 如果没找到该指定菜单，直接由 ?: return 中断执行

        if (!avatarUrl.isNullOrEmpty()) {
            // 2. 有 Url：加载头像
            loadBitmap(avatarUrl, isCircle = true, onReady = PureCanvasSideMenuViewSetAvatarIconsClosure(targetItem, this))
        } else {
            // 3. 没 Url：清空图片，并确保挂载的动图也被 detach 并回收
            targetItem.startIconNormal = null
            targetItem.startIconFocused = null
            targetItem.startIconActive = null

            // Animations are stopped and unhooked before they are dropped, so their callbacks no
            // longer redraw this view.
            detachAnim(targetItem.startIconNormalAnim); targetItem.startIconNormalAnim = null
            detachAnim(targetItem.startIconFocusedAnim); targetItem.startIconFocusedAnim = null
            detachAnim(targetItem.startIconActiveAnim); targetItem.startIconActiveAnim = null

            // 重新加载样式中配置的图标/动图
            targetItem.menuData?.tabStyle?.let { tabStyle ->
                if (!tabStyle.startIcon.isNullOrEmpty()) {
                    // The reload goes through loadStartIcon, so animated URLs again get both a
                    // bitmap and an animation.
                    loadStartIcon(tabStyle.startIcon!!, targetItem, IconState.NORMAL)
                }
                if (!tabStyle.startIconFocus.isNullOrEmpty()) {
                    loadStartIcon(tabStyle.startIconFocus!!, targetItem, IconState.FOCUSED)
                }
                if (!tabStyle.startIconActive.isNullOrEmpty()) {
                    loadStartIcon(tabStyle.startIconActive!!, targetItem, IconState.ACTIVE)
                }
            }

            invalidate()
        }
    }

    /**
     * Reads the unfiltered list, so banned channels still appear. Returns the id and name of
     * non-divider entries whose parentalControl is 1; a null value counts as 0.
     */
    fun getChannelItems(): List<Pair<Int, String>> {
        return allMenuList.filter { it.type != 1 && (it.parentalControl ?: 0) == 1 }
            .map { it.id to it.name }
    }

    /**
     * 屏蔽指定频道后重新绑定原始 allMenuList (只含未屏蔽)。
     */
    fun applyBanFilter(bannedIds: Set<Int>) {
        // Needs a first bind with a non-empty list; until then nothing is filtered.
        if (allMenuList.isEmpty()) return
        // Only non-divider entries are removed here; dividers are left for the cleanup below.
        val filtered = allMenuList.filter { !(it.type != 1 && it.id in bannedIds) }
        // 清除孤立的分界线
        val cleaned = filtered
            .let { topItems ->
                // 确保分界线夹在至少一个非分界项之间
                val deduped = mutableListOf<SideMenu>()
                for (item in topItems) {
                    // A divider is dropped when nothing is kept yet or the last kept entry is a
                    // divider. Example with A banned: [divider, A, divider, B, divider] filters to
                    // [divider, divider, B, divider], becomes [B, divider], and the trailing
                    // divider is then removed, leaving [B].
                    if (item.type == 1 && (deduped.isEmpty() || deduped.last().type == 1)) continue
                    deduped.add(item)
                }
                // 去除尾部的分界线
                while (deduped.isNotEmpty() && deduped.last().type == 1) deduped.removeAt(deduped.size - 1)
                deduped
            }
        // isFilteredRebind=true：bindData 不会覆盖 allMenuList，防止污染原始数据
        isFilteredRebind = true
        // The selected tab stays selected (the kids page a ban is set from), so the menu's focus
        // comes back to it rather than to the default tab; a banned one falls back to the first.
        bindData(cleaned, renderItems.getOrNull(selectedIndex)?.menuData?.id ?: allDefTabId)
        // The id argument above was read from the rows before bindData cleared them. This flag is
        // reset afterwards, so the next outside call records its list as the unfiltered source.
        isFilteredRebind = false
    }

    // 工具方法
    private fun parseColor(c: String?, d: Int): Int {
        // Any string Color.parseColor rejects, null included, returns d.
        return try {
            Color.parseColor(c)
        } catch (e: Exception) {
            d
        }
    }

    /**
     * Builds a gradient for a row box of the given width and itemHeight, or null when there are no
     * colours. The line runs through the box centre at angle deg, with y pointing down, and its
     * half length is the box's extent in that direction, so the end colours reach the box edges.
     * Example: deg 0 runs from (0, h/2) to (w, h/2); deg 90 runs from (w/2, 0) to (w/2, h), top to
     * bottom.
     */
    private fun createLinearGradient(g: Style.Gradient?, width: Float): Shader? {
        if (g == null || g.color.isNullOrEmpty()) return null
        // 用项内容高度(itemHeight)作为渐变高度
        val w = width
        val h = itemHeight
        // Colour entries that fail to parse become transparent.
        val colorInts = g.color!!.map { parseColor(it, Color.TRANSPARENT) }.toMutableList()
        // LinearGradient with a colour array needs at least two colours, so a single colour is
        // doubled into a flat fill.
        if (colorInts.size == 1) colorInts.add(colorInts[0])

        val colors = colorInts.toIntArray()
        var deg = 0f
        // A deg that cannot be converted leaves the angle at 0.
        try {
            g.deg?.let { deg = it.toFloat() }
        } catch (e: Exception) {
        }
        val angle = Math.toRadians(deg.toDouble())
        val cx = w / 2f; val cy = h / 2f
        val cosAngle = cos(angle); val sinAngle = sin(angle)
        val halfDist = (abs(w * cosAngle) + abs(h * sinAngle)) / 2.0
        val dx = (halfDist * cosAngle).toFloat(); val dy = (halfDist * sinAngle).toFloat()

        // Null positions spread the colours evenly, and CLAMP extends the end colours beyond the
        // line.
        return LinearGradient(cx - dx, cy - dy, cx + dx, cy + dy, colors, null, Shader.TileMode.CLAMP)
    }
}
