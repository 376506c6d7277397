/*
 * Captures the current video frame, flashes it white and shrinks it into a small preview above a
 * bottom panel that slides up, then sends the frame as JPEG to a recognition helper and shows the
 * recognised actors with a face box, details and their works. Control runs show →
 * startScreenshotAnimation → captureScreen (with several capture routes) →
 * setupPreviewForAnimation → white flash → startSizeAnimation → callActorRecognitionApi →
 * convertApiResponseToActorData → updateActorListUI or showEmptyState. actorList and faceBoxes are
 * filled together in the same branch, so one index addresses both lists and the children of
 * actorNamesContainer; selectedActorIndex is that shared index. Moving focus across the name items
 * changes the selection, which reloads the details, starts a works request and redraws the face
 * box. isDoingScreenShot and isAnimRunning block re-entry into capture and shrink, and detaching
 * from the window clears all result data so the next show starts empty.
 */
package xyz.doikki.videocontroller.component.news

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.widget.MyShapeableImageView
import com.dorvidor.widget.utils.FrescoUtils
import com.github.florent37.viewanimator.ViewAnimator
import com.google.android.material.shape.CornerFamily

import java.io.ByteArrayOutputStream

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import me.jessyan.autosize.utils.AutoSizeUtils

import org.json.JSONObject

import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.BaseView
import xyz.doikki.videocontroller.databinding.ListItemActorWorkBinding
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.render.IRenderView

/**
 * 演员识别功能组件
 * 用于视频控制层，提供基于演员识别的功能界面
 */
open class ActorRecognitionLayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int? = null
) : BaseView(context, attrs, defStyleAttr ?: 0) {

    /**
     * TAG is a log tag; IMAGE_HOST is put in front of relative avatar paths by processImageUrl,
     * while absolute http or https paths are kept unchanged.
     */
    companion object {
        const val TAG = "ActorRecognitionLayer"
        
        // 图片域名常量
        private const val IMAGE_HOST = "https://img.example"
    }

    // UI组件
    var sizeAnimator: ViewAnimator? = null
    /**
     * Loads work posters in WorksAdapter; while it is null the poster call is skipped by the safe
     * call and posters stay empty.
     */
    var frescoUtils: FrescoUtils? = null
    
    /**
     * Full-screen white layer used only for the capture flash; it is GONE except during the 500 ms
     * flash.
     */
    private lateinit var whiteOverlay: View
    private lateinit var screenshotImageView: ImageView
    /**
     * Inflated bottom panel of height bottomControlHeight, pinned to the screen bottom by its top
     * margin and hidden until startSizeAnimation reveals it.
     */
    private lateinit var bottomRootContainer: FrameLayout
    private lateinit var contentContainer: LinearLayout
    /**
     * Shows the captured bitmap inside previewContainer; its corner radius is reset to 0 for each
     * capture and rounded once the shrink is under way.
     */
    private lateinit var screenshotPreview: MyShapeableImageView
    private lateinit var emptyContainer: LinearLayout
    /**
     * Shown while the capture animation and the recognition request run; showLoadingState,
     * showEmptyState and updateActorListUI each set it.
     */
    private lateinit var loadingView: View
    private lateinit var contentScrollView: NestedScrollView
    
    // Actor info views
    private lateinit var actorAvatarView: MyShapeableImageView
    /**
     * Row for the selected actor; a click navigates to the actor detail when an id is known, and
     * the down key from it moves focus to the works list.
     */
    private lateinit var actorContainer: View
    private lateinit var actorNameText: TextView
    private lateinit var actorInfoText: TextView
    private lateinit var actorWorksText: TextView
    /**
     * Horizontal list of the selected actor's works, given a fresh WorksAdapter every time
     * setupWorksRecyclerView runs.
     */
    private lateinit var worksRecyclerView: RecyclerView
    /**
     * Holds one inflated item per face box, so child i matches faceBoxes[i], actorList[i] and
     * selectedActorIndex.
     */
    private lateinit var actorNamesContainer: LinearLayout
    /**
     * Full-screen container that is scaled and translated as one unit during the shrink;
     * previewContainer inside it carries the black-bar offset.
     */
    private lateinit var animationContainer: FrameLayout
    /**
     * Sized to the captured bitmap and shifted by the black bars, so the preview sits where the
     * video frame is drawn on screen.
     */
    private lateinit var previewContainer: RelativeLayout
    
    // State management
    private var isDoingScreenShot = false
    /**
     * Set while the 800 ms shrink runs and cleared in its onStop; a second startSizeAnimation call
     * during that time resets the panel but starts no second shrink.
     */
    private var isAnimRunning = false
    /**
     * Animates the subtitle container's bottom margin; cancelled before each new run in
     * subtitleThings and when a layout update throws.
     */
    private var marginAnimator: ValueAnimator? = null
    
    /**
     * Draws the box for the selected face over the preview, using ratios from faceBoxes and the
     * video's display area.
     */
    private lateinit var faceOverlayView: FaceOverlayView
    /**
     * Shared index into actorList, faceBoxes and the name items; set to 0 after each conversion
     * and on clearCurrentData, and moved by focus changes on the name items.
     */
    private var selectedActorIndex = 0
    
    // Constants
    private val bottomControlHeight: Int
    /**
     * Target width in px of the shrunk preview, 212dp at start; startSizeAnimation overwrites it
     * when the capture has side black bars, and with no side bars the last value stays.
     */
    private var finalWidth: Int
    /**
     * Target height in px of the shrunk preview, 120dp; with finalWidth it bounds the scale factor
     * of the shrink.
     */
    private var finalHeight: Int
    /**
     * Horizontal gap in px between the shrunk preview and the screen edge, used on the left in LTR
     * and on the right in RTL.
     */
    private var horizontalMargin: Int

    // API集成相关数据
    private val faceBoxes = mutableListOf<FaceBox>()
    /**
     * Filled in step with faceBoxes, and only for faces that have a match with a name, so the two
     * lists always have the same length and order.
     */
    private val actorList = mutableListOf<ActorInfo>()

    // ActorActivity导航通知
    var actorDetailNavigationListener: ActorDetailNavigationListener? = null

    // Data classes
    data class ActorInfo(
        val actorId: Int?,
        val name: String,
        val nameEn: String?,
        val birthDate: String,
        val constellation: String,
        val zodiac: String?,
        val works: List<WorkItem>,
        val avatarUrl: String = ""
    )

    /**
     * Coordinates are fractions of the captured bitmap's width and height; name holds the plain
     * name, while actorName holds the name with the English name in parentheses when there is one.
     */
    data class FaceBox(
        val sx: Float,  // start x ratio (0-1)
        val sy: Float,  // start y ratio (0-1)
        val ex: Float,  // end x ratio (0-1)
        val ey: Float,  // end y ratio (0-1)
        val name: String,
        val actorName: String
    )

    /**
     * Sizes come from density; at density 2 the panel is 500 px, the preview target 424×240 px and
     * the margin 36 px. Views are built before the layer is set GONE, and the layer is focusable
     * so dispatchKeyEvent receives D-pad and back keys.
     */
    init {
        // 基础属性初始化
        bottomControlHeight = (250 * context.resources.displayMetrics.density).toInt()
        finalWidth = (212 * context.resources.displayMetrics.density).toInt()
        finalHeight = (120 * context.resources.displayMetrics.density).toInt()
        horizontalMargin = (18 * context.resources.displayMetrics.density).toInt()

        /**
         * A transparent background lets the video stay visible around the preview and the panel.
         */
        setBackgroundColor(Color.TRANSPARENT)
        
        // 初始化UI
        initializeViews()
        
        // 设置组件初始状态为不可见
        visibility = GONE
        
        // 设置焦点属性
        isFocusable = true
        isFocusableInTouchMode = true
    }

    /**
     * Fades the whole layer to alpha 0 over 200 ms and then asks the controller to remove this
     * component; it runs only when posted by hideImmediately.
     */
    private val hideRun = Runnable {
        ViewAnimator.animate(this).alpha(0f).duration(200).onStop {
            standardVideoController?.removeControlComponent(this)
        }.start()
    }

    /**
     * 初始化UI组件
     */
    private fun initializeViews() {
        // Order matters: the views must exist before they are added, and setupLayout then replaces
        // the layout params they were added with.
        createMainViews()
        addViewsToLayout()
        setupLayout()
    }

    /**
     * 创建主要视图组件
     */
    private fun createMainViews() {
        // Half-transparent white; the flash animates its alpha on top of that colour.
        whiteOverlay = View(context).apply {
            setBackgroundColor(Color.parseColor("#80FFFFFF"))
            visibility = GONE
        }

        screenshotImageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }

        // The bottom panel is built first because its child lookups must be done before any
        // listener or layout code touches them.
        initializeBottomContainer()
        initializePreviewContainer()
    }

    private fun initializeBottomContainer() {
        // Inflated with this as parent only to get FrameLayout params from the XML; it is not
        // attached here and is added in addViewsToLayout.
        bottomRootContainer = LayoutInflater.from(context)
            .inflate(R.layout.layout_actor_recognition_bottom, this, false) as FrameLayout
        
        contentContainer = bottomRootContainer.findViewById(R.id.content_container)
        emptyContainer = bottomRootContainer.findViewById(R.id.empty_container)
        loadingView = bottomRootContainer.findViewById(R.id.loading_view)
        actorAvatarView = bottomRootContainer.findViewById(R.id.actor_avatar)
        actorContainer = bottomRootContainer.findViewById(R.id.selected_actor_container)
        actorNameText = bottomRootContainer.findViewById(R.id.actor_name)
        actorInfoText = bottomRootContainer.findViewById(R.id.actor_info)
        actorWorksText = bottomRootContainer.findViewById(R.id.actor_works_title)
        worksRecyclerView = bottomRootContainer.findViewById(R.id.works_recycler_view)
        actorNamesContainer = bottomRootContainer.findViewById(R.id.actor_names)
        contentScrollView = bottomRootContainer.findViewById(R.id.content_scroll)
        
        // Follows the app language's layout direction, so in RTL languages the content row mirrors
        // along with the preview's RTL position.
        contentContainer.layoutDirection = LangManager.getInstance().layoutDirection
        worksRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        
        // 设置滚动和焦点监听器
        setupScrollFocusListeners()

        // Kept GONE until startSizeAnimation makes it visible below the screen and slides it up.
        bottomRootContainer.visibility = GONE
    }

    /**
     * Reports shown only when both the layer and the bottom panel are shown, so during the flash
     * and before the panel appears show() and dispatchKeyEvent treat the layer as not shown.
     */
    override fun isShown(): Boolean {
        return super.isShown() && bottomRootContainer.isShown
    }

    /**
     * 设置滚动和焦点监听器
     */
    private fun setupScrollFocusListeners() {
        // 为actor container添加点击事件监听器
        actorContainer.setOnClickListener {
            // 获取当前选中的演员信息
            if (actorList.isNotEmpty() && selectedActorIndex < actorList.size) {
                // The bounds check covers the empty list after clearCurrentData; an actor without
                // an id gives no navigation.
                val selectedActor = actorList[selectedActorIndex]
                val actorId = selectedActor.actorId
                if (actorId != null) {
                    // 通知监听器导航到ActorActivity
                    actorDetailNavigationListener?.onNavigateToActorDetail(actorId)
                    Log.d("ActorRecognition", "Navigate to actor detail: $actorId")
                }
            }
        }
    }

    private fun initializePreviewContainer() {
        // Transparent so only the screenshot is visible while this container scales and moves.
        animationContainer = FrameLayout(context).apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
        
        previewContainer = RelativeLayout(context).apply {
            setBackgroundColor(Color.TRANSPARENT)
        }

        screenshotPreview = MyShapeableImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            // Rebuilt without changes here; setupPreviewForAnimation resets the corners to 0 and
            // the delayed step in startSizeAnimation rounds them.
            shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                .build()
            isFocusable = true
            isFocusableInTouchMode = true
        }
        
        // Hidden until updateActorListUI has face boxes to draw.
        faceOverlayView = FaceOverlayView(context).apply {
            visibility = GONE
        }
        
        // The overlay is added after the image so it draws on top of it, and both fill
        // previewContainer.
        previewContainer.addView(screenshotPreview)
        previewContainer.addView(faceOverlayView)
        animationContainer.addView(previewContainer)
    }

    /**
     * Add order sets z-order: the panel is lowest, the flash above it, and animationContainer last
     * so the shrinking screenshot draws over both.
     */
    private fun addViewsToLayout() {
        addView(bottomRootContainer)
        addView(whiteOverlay)
        addView(animationContainer)
    }

    private fun setupLayout() {
        // The flash covers the whole layer.
        whiteOverlay.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        // 设置截图图像视图
        screenshotImageView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )

        // 设置底部根容器
        val screenHeight = resources.displayMetrics.heightPixels - bottomControlHeight
        // The panel gets a fixed height and a top margin of screen height minus that height, so
        // its bottom meets the screen bottom; on a 1080 px screen with a 500 px panel the margin
        // is 580.
        bottomRootContainer.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            bottomControlHeight
        ).apply {
            topMargin = screenHeight
        }

        // 设置预览容器
        screenshotPreview.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        
        // These params are replaced with the bitmap size for each capture in
        // startScreenshotAnimation.
        faceOverlayView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * The layer itself is the component view the controller adds and removes.
     */
    override fun getView(): View {
        return this
    }

    /**
     * The controller is kept only when it is a StandardVideoController; the layer's calls through
     * standardVideoController are all null-checked, so with another controller type those calls do
     * nothing.
     */
    override fun attach(controlWrapper: ControlWrapper, playerController: BaseVideoController) {
        // 保存StandardVideoController实例
        if (playerController is StandardVideoController) {
            standardVideoController = playerController
        }
        super.attach(controlWrapper, playerController)
    }

    /**
     * Clears results, lowers the subtitle back to its resting margin and resets the capture flag,
     * so a later show starts a fresh capture.
     */
    override fun onDetachedFromWindow() {
        // 清理之前的数据，为下次显示做准备
        clearCurrentData()
        onMyVisibilityChanged(false)
        isDoingScreenShot = false
        super.onDetachedFromWindow()
    }

    /**
     * 显示演员识别功能
     */
    fun show() {
        // Returns early while the controller reports its pay layer or select layer as shown.
        if (standardVideoController?.isShownRequirePay() == true) {
            return
        }

        if (standardVideoController?.isShownSelectViewLayer() == true) {
            return
        }

        // When already shown, only the visibility side effects run again (subtitle lift,
        // controller hide) and no new capture starts.
        if (isShown) {
            onMyVisibilityChanged(true)
            return
        }

        // Visibility is set before the capture because isShown and the key handling depend on it.
        visibility = VISIBLE
        onMyVisibilityChanged(true)

        // 显示当前截图动画效果
        startScreenshotAnimation()
    }

    /**
     * 开始截图动画效果
     */
    private fun startScreenshotAnimation() {
        // Blocks overlapping captures; the flag is cleared at the start of the capture callback,
        // by onVisibilityChanged to GONE and on detach.
        if (isDoingScreenShot) {
            return
        }
        isDoingScreenShot = true

        // Full screen size, used to find how much black bar surrounds the captured frame.
        val screenHeight = resources.displayMetrics.heightPixels
        val screenWidth = resources.displayMetrics.widthPixels

        // 捕获当前屏幕内容
        captureScreen { originalBitmap ->
            isDoingScreenShot = false
            if (originalBitmap == null) return@captureScreen
            
            // Half the difference on each axis; a 1440×1080 bitmap on a 1920×1080 screen gives
            // left 240 and top 0. A bitmap larger than the screen gives a negative value.
            val topBlackArea = ((screenHeight - originalBitmap.height) / 2).toFloat()
            val leftBlackArea = ((screenWidth - originalBitmap.width) / 2).toFloat()

            // 初始化预览容器
            previewContainer.layoutParams = FrameLayout.LayoutParams(
                originalBitmap.width,
                originalBitmap.height
            )
            // Places the bitmap-sized container at the black-bar offset, so the preview covers the
            // video frame exactly before any scaling.
            previewContainer.translationX = leftBlackArea
            previewContainer.translationY = topBlackArea

            // 初始化面部覆盖视图
            faceOverlayView.layoutParams = RelativeLayout.LayoutParams(
                originalBitmap.width,
                originalBitmap.height
            )
            
            // The same bitmap is later compressed for recognition, so what the user sees in the
            // preview is what gets sent.
            screenshotPreview.setImageBitmap(originalBitmap)

            // 重置为动画的起始状态
            setupPreviewForAnimation()

            // 白色闪烁动画 - 模拟截图拍摄效果
            whiteOverlay.visibility = VISIBLE
            // The flash starts from 0 alpha, rises to 0.8 and falls back over 500 ms.
            whiteOverlay.alpha = 0f

            // 白色闪烁动画：快速淡入和淡出
            ViewAnimator.animate(whiteOverlay)
                .alpha(0f, 0.8f, 0f)
                .duration(500)
                .onStop {
                    // Hidden and reset at the end so the next capture starts with an invisible
                    // flash, then the shrink is chained after the flash.
                    whiteOverlay.visibility = GONE
                    whiteOverlay.alpha = 0f

                    // 白色动画完成后开始缩小和移动动画
                    startShrinkMoveAnimation(originalBitmap, topBlackArea, leftBlackArea)
                }
                .start()

            // 图片缩小动画 - 模拟截图拍摄反馈
            screenshotPreview.scaleX = 1f
            // A 1→0.9→1 pulse of the preview runs in parallel with the flash over the same 500 ms.
            screenshotPreview.scaleY = 1f
            screenshotPreview.translationY = 0f
            screenshotPreview.translationX = 0f
            ViewAnimator.animate(screenshotPreview)
                .scale(1.0f, 0.9f, 1.0f)
                .duration(500)
                .start()
        }
    }

    /**
     * 准备预览动画设置
     */
    private fun setupPreviewForAnimation() {
        // 重置动画容器位置和缩放
        animationContainer.translationX = 0f
        animationContainer.translationY = 0f
        animationContainer.x = 0f
        animationContainer.y = 0f
        animationContainer.scaleX = 1.0f
        animationContainer.scaleY = 1.0f
        // A top-left pivot means scaling by r moves a point at (x, y) to (x·r, y·r);
        // startSizeAnimation relies on this when it subtracts the scaled black bars.
        animationContainer.pivotX = 0f
        animationContainer.pivotY = 0f
        
        // 重置预览容器
        previewContainer.scaleX = 1.0f
        previewContainer.scaleY = 1.0f
        
        // 重置截图预览图片
        screenshotPreview.translationX = 0f
        screenshotPreview.translationY = 0f
        screenshotPreview.x = 0f
        screenshotPreview.y = 0f
        screenshotPreview.scaleX = 1f
        screenshotPreview.scaleY = 1f
        // Corners go back to square, since the previous run rounded them for the small preview.
        screenshotPreview.shapeAppearanceModel = screenshotPreview.shapeAppearanceModel.toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, 0f)
            .build()

        // Setup animation container - 使用全屏尺寸
        val screenWidth = resources.displayMetrics.widthPixels
        val screenHeight = resources.displayMetrics.heightPixels
        // The container spans the full screen so that before the shrink the preview lies at its
        // on-screen position.
        val layoutParams = FrameLayout.LayoutParams(
            screenWidth,
            screenHeight
        )
        animationContainer.layoutParams = layoutParams
        animationContainer.visibility = VISIBLE

        // 再次确保位置正确（因为layoutParams可能会影响位置）
        animationContainer.x = 0f
        animationContainer.y = 0f
        animationContainer.translationX = 0f
        animationContainer.translationY = 0f

        // 最终位置重置（确保在布局完成后生效）
        animationContainer.post {
            animationContainer.translationX = 0f
            animationContainer.translationY = 0f
            animationContainer.x = 0f
            animationContainer.y = 0f
            screenshotPreview.translationX = 0f
            screenshotPreview.translationY = 0f
            screenshotPreview.x = 0f
            screenshotPreview.y = 0f
        }
    }

    /**
     * 开始截图缩小移动动画
     */
    private fun startShrinkMoveAnimation(originalBitmap: Bitmap, topBlackArea: Float, leftBlackArea: Float) {
        // Passes straight through to startSizeAnimation with the same bitmap and black-bar
        // offsets.
        startSizeAnimation(originalBitmap, topBlackArea, leftBlackArea)
    }

    /**
     * 开始尺寸动画
     */
    private fun startSizeAnimation(originalBitmap: Bitmap, topBlackArea: Float, leftBlackArea: Float) {
        // Screen size is read again here for the RTL target position and the vertical target.
        val screenHeight = resources.displayMetrics.heightPixels
        val screenWidth = resources.displayMetrics.widthPixels
        
        // 如果左侧有黑边，按截图宽度缩放finalWidth，并设为内容容器的start边距
        if (leftBlackArea > 0) {
            // Shrinks finalWidth in proportion to the bitmap's share of the screen width. For
            // example, 212dp on a 1920px-wide screen with a 1440px-wide bitmap gives 212dp × 1440
            // / 1920 = 159dp. The result is both the preview target width and the content panel's
            // start margin, so the panel begins where the shrunken preview ends. Each run with
            // side black bars scales from 212dp, not from the last value.
            val scaledBlackAreaWidth = ((212 * context.resources.displayMetrics.density).toInt() * originalBitmap.width) / screenWidth
            // The value is used for the scale below and also as the panel's start margin.
            finalWidth = scaledBlackAreaWidth
            val layoutParams = contentContainer.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.marginStart = finalWidth
            contentContainer.layoutParams = layoutParams
        }
        
        // 计算基于整体宽度和高度的缩放比例
        val scaleX = finalWidth.toFloat() / originalBitmap.width
        val scaleY = finalHeight.toFloat() / originalBitmap.height
        // 使用较小的缩放比例以保持宽高比
        val scaleRatio = min(scaleX, scaleY)

        Log.d("ActorRecognition", "缩放计算: scaleX=$scaleX, scaleY=$scaleY, scale=$scaleRatio")

        // 计算基于width的translation X，确保整个容器保持完整
        val finalTranslationX = if (LangManager.getInstance().isRtl) {
            // In RTL the preview's right edge sits horizontalMargin from the screen's right edge;
            // previewContainer.width is its laid-out width, which matches the bitmap width after
            // layout.
            screenWidth - previewContainer.width * scaleRatio - horizontalMargin
        } else {
            // In LTR the preview's left edge sits horizontalMargin from the screen's left edge.
            horizontalMargin.toFloat()
        }
        // After scaling about the top-left pivot, the image's left edge lies at leftBlackArea·r,
        // so that amount is subtracted; with 240 bars, r ≈ 0.2208 and a 36 px margin this gives
        // about -17. The vertical target is the panel top plus 42dp, less topBlackArea·r, in the
        // same way.
        val adjustedTranslationX = finalTranslationX - leftBlackArea * scaleRatio

        // 截图目标Y位置：底部面板顶部再向下偏移42dp
        val finalTranslationY =
            screenHeight - bottomControlHeight + (42 * context.resources.displayMetrics.density).toInt()

        // Y轴：扣除缩放后的顶部黑边
        val adjustedTranslationY = finalTranslationY - topBlackArea * scaleRatio

        // The panel is made visible but pushed down by its own height, off screen, so
        // startBottomSlideAnimation can slide it to 0.
        bottomRootContainer.visibility = VISIBLE
        bottomRootContainer.alpha = 1f
        bottomRootContainer.translationY = bottomControlHeight.toFloat()
        
        if (isAnimRunning) {
            return
        }
        isAnimRunning = true

        // 显示加载状态 - API运行期间显示加载动画
        showLoadingState()

        // Any earlier size animation is cancelled so two animators never drive animationContainer
        // at once.
        sizeAnimator?.cancel()

        // 使用ViewAnimator进行尺寸动画
        sizeAnimator = ViewAnimator.animate(animationContainer)
            .scale(1.0f, scaleRatio) // 同时缩放X和Y轴
            .translationX(adjustedTranslationX)
            .translationY(0f, adjustedTranslationY)
            .duration(800)
            .onStop {
                // Clearing the flag first lets a later show run a new shrink; the request's result
                // then switches the panel to the list or the empty state.
                isAnimRunning = false

                // 显示加载状态 - 在API调用期间显示加载动画
                showLoadingState()

                // 调用API获取真实的演员识别数据
                callActorRecognitionApi(originalBitmap) { success ->
                    if (success) {
                        // API成功，更新UI
                        updateActorListUI()
                    } else {
                        // API失败，显示空状态
                        showEmptyState()
                    }
                }
            }
            .start()

        // 延迟更新圆角
        postDelayed({
            // Runs 500 ms into the 800 ms shrink; the radius is divided by the scale so it reads
            // as 6dp after scaling, e.g. 12 px / 0.2208 ≈ 54 px on the unscaled image. The 300 ms
            // slide that follows ends with the shrink.
            screenshotPreview.shapeAppearanceModel = screenshotPreview.shapeAppearanceModel.toBuilder()
                .setAllCorners(CornerFamily.ROUNDED, AutoSizeUtils.dp2px(context, 6f).toFloat() / scaleRatio)
                .build()

            // 圆角更新后开始底部面板滑入动画
            startBottomSlideAnimation()
        }, 500)
    }

    /**
     * 底部面板滑入动画
     */
    private fun startBottomSlideAnimation() {
        // Slides the panel from its off-screen offset to 0 over 300 ms, slowing towards the end.
        Log.d("ActorRecognition", "Starting bottom slide animation")
        ViewAnimator.animate(bottomRootContainer)
            .translationY(0f)
            .duration(300)
            .interpolator(DecelerateInterpolator())
            .start()
    }

    /**
     * 屏幕截图捕获
     */
    private fun captureScreen(callback: (Bitmap?) -> Unit) {
        // Tries VideoView.doScreenShot first; if that gives null it hands off to the render-view
        // route or, with no render view, to the child-view route and returns. The fallback runs
        // only when there is no VideoView or an exception is thrown.
        try {
            // 尝试从VideoView获取截图
            val videoView = standardVideoController?.videoView
            if (videoView != null) {
                Log.d("ActorRecognition", "VideoView found: ${videoView.javaClass.simpleName}")

                // 执行截图
                val bitmap = videoView.doScreenShot()
                Log.d("ActorRecognition", "=== 截图信息 ===")
                Log.d("ActorRecognition", "VideoView.doScreenShot() result: ${bitmap != null}")
                if (bitmap != null) {
                    Log.d("ActorRecognition", "截图尺寸: ${bitmap.width}x${bitmap.height}")
                    Log.d("ActorRecognition", "截图配置: ${bitmap.config}")
                }

                // A bitmap from the VideoView ends the search at once and goes straight to the
                // caller.
                if (bitmap != null) {
                    callback(bitmap)
                    return
                } else {
                    // 尝试从RenderView获取
                    val renderView = videoView.renderView
                    if (renderView != null) {
                        Log.w("ActorRecognition", "VideoView screenshot failed, trying RenderView screenshot")
                        captureRenderView(renderView, callback)
                        return
                    } else {
                        // 尝试直接从子视图查找
                        Log.w("ActorRecognition", "No RenderView found, trying child views")
                        captureFromChildViews(videoView, callback)
                        return
                    }
                }
            } else {
                Log.d("ActorRecognition", "VideoView is null")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("ActorRecognition", "Screenshot error: ${e.message}")
        }

        // 所有方法都失败时，使用fallback
        Log.d("ActorRecognition", "Using fallback screenshot method")
        fallbackScreenshot(callback)
    }

    /**
     * 直接从VideoView的子视图获取渲染视图
     */
    private fun captureFromChildViews(videoView: VideoView, callback: (Bitmap?) -> Unit) {
        try {
            Log.d("ActorRecognition", "Searching in VideoView child views, child count: ${videoView.childCount}")

            // Only direct children are scanned, in order; the first TextureView with a frame
            // bitmap wins, and reaching a SurfaceView ends the scan. When nothing matches, only a
            // warning is logged.
            for (i in 0 until videoView.childCount) {
                val child = videoView.getChildAt(i)
                Log.d("ActorRecognition", "Child $i: ${child.javaClass.simpleName}")

                when (child) {
                    is TextureView -> {
                        Log.d("ActorRecognition", "Found TextureView, attempting screenshot")
                        val bitmap = child.bitmap
                        if (bitmap != null) {
                            Log.d("ActorRecognition", "TextureView screenshot successful: ${bitmap.width}x${bitmap.height}")
                            callback(bitmap)
                            return
                        }
                    }
                    is SurfaceView -> {
                        Log.d("ActorRecognition", "Found SurfaceView, attempting PixelCopy screenshot")
                        // SurfaceView暂不支持截图
                        return
                    }
                }
            }

            Log.w("ActorRecognition", "No suitable render view found in child views")

        } catch (e: Exception) {
            Log.e("ActorRecognition", "Error searching child views: ${e.message}")
        }
    }

    /**
     * 在ViewGroup中递归查找SurfaceView或TextureView
     */
    private fun findRenderViewInGroup(group: ViewGroup): View? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is TextureView || child is SurfaceView) {
                return child
            }
            if (child is ViewGroup) {
                val found = findRenderViewInGroup(child)
                if (found != null) return found
            }
        }
        return null
    }

    /**
     * 检查RenderView的类型（仅输出日志）
     */
    private fun captureRenderView(renderView: IRenderView, callback: (Bitmap?) -> Unit) {
        try {
            Log.d("ActorRecognition", "Attempting RenderView screenshot for: ${renderView.view?.javaClass?.simpleName}")

            val view = renderView.view
            if (view is SurfaceView) {
                Log.d("ActorRecognition", "Found SurfaceView, attempting screenshot")
            } else {
                Log.w("ActorRecognition", "Could not find SurfaceView, using test bitmap")
            }

        } catch (e: Exception) {
            Log.e("ActorRecognition", "SurfaceView capture error: ${e.message}")
        }
    }

    /**
     * 备用截图方法
     */
    private fun fallbackScreenshot(callback: (Bitmap?) -> Unit) {
        // Draws the player container into a fresh bitmap when it can be found; the caller gets
        // null when there is no VideoView or the container is missing or empty.
        try {
            val videoView = standardVideoController?.videoView
            if (videoView != null) {
                Log.d("ActorRecognition", "Trying direct VideoView screenshot")
                // 通过反射获取内部的播放器容器
                var playerContainer: FrameLayout? = null
                try {
                    // Reads the private mPlayerContainer field by reflection. If that fails, or
                    // the container has zero size, nothing is drawn and the callback receives
                    // null.
                    val method = videoView.javaClass.getDeclaredField("mPlayerContainer")
                    method.isAccessible = true
                    playerContainer = method.get(videoView) as? FrameLayout
                } catch (e: Exception) {
                    // 反射失败时忽略
                }

                if (playerContainer != null && playerContainer.width > 0 && playerContainer.height > 0) {
                    Log.d("ActorRecognition", "Found player container: ${playerContainer.width}x${playerContainer.height}")
                    // The bitmap matches the container's current size in px, and View.draw renders
                    // the container's view tree into it on a software canvas.
                    val bitmap = Bitmap.createBitmap(
                        playerContainer.width,
                        playerContainer.height,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(bitmap)
                    playerContainer.draw(canvas)
                    Log.d("ActorRecognition", "Player container screenshot completed")
                    callback(bitmap)
                    return
                }
            }

            Log.d("ActorRecognition", "Fallback: no screenshot available")
            // On null the capture callback returns without starting the flash or the shrink.
            callback(null)

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("ActorRecognition", "Fallback screenshot error: ${e.message}")
            callback(null)
        }
    }

    /**
     * 调用演员识别API并处理结果
     */
    private fun callActorRecognitionApi(bitmap: Bitmap, callback: (Boolean) -> Unit) {
        // The frame is compressed to JPEG at quality 95 in memory, sent under a timestamped file
        // name, and the callback gets true only when conversion ran on a successful response with
        // faces; any exception while preparing also gives false.
        try {
            // 将Bitmap转换为字节数组
            val outputStream = ByteArrayOutputStream()
            Log.d("ActorRecognition", "Compression - Original bitmap: ${bitmap.width}x${bitmap.height}, config: ${bitmap.config}")
            Log.d("ActorRecognition", "Compression - Original size estimate: ${bitmap.byteCount} bytes")
            
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream) // 95%质量，JPEG格式
            val imageData = outputStream.toByteArray()
            
            val compressedSize = imageData.size
            // The percentage of compressed size to raw size; 311,040 bytes from a 1440×1080 ARGB
            // bitmap of 6,220,800 bytes gives "5.00".
            val compressionRatio = String.format("%.2f", (compressedSize.toFloat() / bitmap.byteCount) * 100)
            Log.d("ActorRecognition", "Compression - Compressed size: ${compressedSize} bytes")
            Log.d("ActorRecognition", "Compression - Compression ratio: ${compressionRatio}%")
            Log.d("ActorRecognition", "Calling API with image size: ${imageData.size} bytes")

            // 调用API
            val filename = "screenshot_${System.currentTimeMillis()}.jpg"
            ActorRecognitionApiHelper.recognizeActors(imageData, filename, object : ActorRecognitionApiHelper.ActorRecognitionCallback {
                override fun onSuccess(response: ActorRecognitionResponse) {
                    Log.d("ActorRecognition", "API Success: ${response.totalFaces} faces found")

                    // Even on true the conversion can yield no actors when no face has a named
                    // match, and updateActorListUI then falls back to showEmptyState.
                    if (response.success && response.faces.isNotEmpty()) {
                        // 将API响应转换为内部数据结构
                        convertApiResponseToActorData(response)
                        callback(true)
                    } else {
                        Log.w("ActorRecognition", "No faces detected: ${response.error ?: "unknown reason"}")
                        callback(false)
                    }
                }

                override fun onError(error: Throwable) {
                    Log.e("ActorRecognition", "API Error: ${error.message}", error)
                    callback(false)
                }
            })

        } catch (e: Exception) {
            Log.e("ActorRecognition", "Error preparing API call: ${e.message}", e)
            callback(false)
        }
    }

    /**
     * 将API响应转换为内部数据结构
     */
    private fun convertApiResponseToActorData(response: ActorRecognitionResponse) {
        // Both lists are cleared together so their indices stay aligned for the new result.
        actorList.clear()
        faceBoxes.clear()

        // 获取屏幕尺寸（仅用于日志）
        val screenWidth = resources.displayMetrics.widthPixels.toFloat()
        val screenHeight = resources.displayMetrics.heightPixels.toFloat()
        
        Log.d("ActorRecognition", "=== 坐标转换调试信息 ===")
        Log.d("ActorRecognition", "屏幕尺寸: ${screenWidth}x${screenHeight}")
        Log.d("ActorRecognition", "检测到人脸数量: ${response.faces.size}")

        response.faces.forEachIndexed { index, face ->
            Log.d("ActorRecognition", "--- 处理人脸 $index ---")
            Log.d("ActorRecognition", "人脸索引: ${face.faceIndex}")

            // 读取bbox坐标
            val bbox = face.bbox
            // The box is read as start x, start y, end x, end y in px of the captured bitmap, as
            // the division by the bitmap size below shows.
            val startX = bbox[0].toFloat()
            val startY = bbox[1].toFloat()
            val endX = bbox[2].toFloat()
            val endY = bbox[3].toFloat()

            Log.d("ActorRecognition", "原始bbox: [${startX}, ${startY}, ${endX}, ${endY}]")
            Log.d("ActorRecognition", "置信度: ${face.confidence}")

            // 转换为相对坐标
            val match = face.match
            // Faces without a match or without a name are skipped, so list positions need not
            // equal face.faceIndex.
            if (match != null) {
                val actorName = match.name
                if (!actorName.isNullOrEmpty()) {
                    val nameEn = match.nameEn
                    // A name "A" with English name "B" becomes "A (B)"; without an English name it
                    // is just "A".
                    val actorNameEn = if (!nameEn.isNullOrEmpty()) {
                        "$actorName (${match.nameEn})"
                    } else {
                        actorName
                    }

                    // The box is normalised by the screenshot bitmap size, which previewContainer
                    // was laid out to. FaceOverlayView later multiplies these ratios by the video
                    // display area.
                    val bitmapWidth = previewContainer.layoutParams.width.toFloat()
                    val bitmapHeight = previewContainer.layoutParams.height.toFloat()
                    // A 1440×1080 bitmap and box [360, 270, 720, 540] give ratios 0.25, 0.25, 0.5
                    // and 0.5.
                    val relativeSx = startX / bitmapWidth
                    val relativeSy = startY / bitmapHeight
                    val relativeEx = endX / bitmapWidth
                    val relativeEy = endY / bitmapHeight

                    Log.d("ActorRecognition", "坐标转换:")
                    Log.d("ActorRecognition", "  原始坐标: (${startX}, ${startY}) -> (${endX}, ${endY})")
                    Log.d("ActorRecognition", "  相对坐标: (${relativeSx}, ${relativeSy}) -> (${relativeEx}, ${relativeEy})")
                    Log.d("ActorRecognition", "  bbox宽度: ${endX - startX}, 高度: ${endY - startY}")
                    Log.d("ActorRecognition", "  相对尺寸: 宽${relativeEx - relativeSx}, 高${relativeEy - relativeSy}")

                    faceBoxes.add(FaceBox(
                        relativeSx,
                        relativeSy,
                        relativeEx,
                        relativeEy,
                        actorName,
                        actorNameEn
                    ))

                    // 处理头像URL
                    val avatarUrl = processImageUrl(match.icon)
                    // birthDate falls back to a fixed placeholder string when missing, and
                    // constellation is set to a placeholder string here; works are filled in later
                    // by fetchActorWorks.
                    actorList.add(ActorInfo(
                        actorId = match.actorId,
                        name = actorName,
                        nameEn = match.nameEn,
                        birthDate = match.birthday ?: "未知",
                        constellation = "获取中...",
                        zodiac = match.zodiac,
                        works = emptyList(), // 初始为空，等API响应后更新
                        avatarUrl = avatarUrl // 头像URL
                    ))
                } else {
                    Log.w("ActorRecognition", "Face ${face.faceIndex} match has no name")
                }
            } else {
                Log.w("ActorRecognition", "Face ${face.faceIndex} has no match")
            }
        }

        // The first recognised actor becomes the selection, matching the first name item and the
        // first face box.
        selectedActorIndex = 0
        Log.d("ActorRecognition", "Converted API response: ${actorList.size} actors, ${faceBoxes.size} face boxes")
    }

    /**
     * 处理图片URL，拼接域名
     */
    private fun processImageUrl(url: String?): String {
        // Empty or null gives an empty string, which updateSelectedActor treats as no avatar; a
        // relative path such as "/a/b.jpg" becomes IMAGE_HOST followed by "/a/b.jpg".
        if (url.isNullOrEmpty()) return ""
        // 如果已经是完整URL，直接返回
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url
        }
        // 拼接域名
        return "$IMAGE_HOST$url"
    }

    /**
     * 更新UI显示演员列表
     */
    internal fun updateActorListUI() {
        // Details run first, which also starts the works request; the adapter is then built with
        // the works known so far (empty at first), and the name items may take focus, which runs
        // their focus listener.
        if (actorList.isNotEmpty()) {
            contentContainer.visibility = VISIBLE
            emptyContainer.visibility = GONE
            loadingView.visibility = GONE

            updateSelectedActor()
            setupWorksRecyclerView()
            populateActorNames()

            // 更新面部框
            faceOverlayView.visibility = VISIBLE
            faceOverlayView.updateFaceBoxes(faceBoxes, selectedActorIndex)
        } else {
            showEmptyState()
        }
    }

    /**
     * 显示空状态
     */
    internal fun showEmptyState() {
        // Hides the list and loading view, and also hides and empties the face overlay so no box
        // from an earlier result stays drawn.
        contentContainer.visibility = GONE
        emptyContainer.visibility = VISIBLE
        loadingView.visibility = GONE
        faceOverlayView.visibility = GONE // 隐藏面部框
        faceOverlayView.updateFaceBoxes(emptyList(), 0) // 清空面部框数据
    }

    /**
     * 显示加载状态
     */
    private fun showLoadingState() {
        // Leaves the face overlay as it is; only the panel sections switch.
        contentContainer.visibility = GONE
        emptyContainer.visibility = GONE
        loadingView.visibility = VISIBLE // 显示加载动画

        Log.d("ActorRecognition", "Showing loading state while API is running")
    }

    /**
     * 填充演员姓名列表
     */
    private fun populateActorNames() {
        // Old items are removed first, so item index equals faceBoxes index for this result.
        actorNamesContainer.removeAllViews()

        val inflater = LayoutInflater.from(context)

        faceBoxes.forEachIndexed { index, faceBox ->
            val itemView = inflater.inflate(R.layout.item_actor_name, actorNamesContainer, false)
            val nameText = itemView.findViewById<TextView>(R.id.actor_name_text)
            val divider = itemView.findViewById<View>(R.id.divider)

            // Shows the plain name; the name with the English part is held in faceBox.actorName.
            nameText.text = faceBox.name

            // 设置选中状态
            itemView.isSelected = index == selectedActorIndex

            // 设置分隔线显示状态 - 最后一个演员隐藏分隔线
            if (index == faceBoxes.size - 1) {
                divider.visibility = GONE
            } else {
                divider.visibility = VISIBLE
            }

            // 初始化文字颜色
            updateTextColor(nameText, false, index == selectedActorIndex)

            actorNamesContainer.addView(itemView)

            // 设置焦点和点击处理
            itemView.setOnClickListener {

            }

            // Gaining focus makes that item the selection: moving from item 0 to 1 sets the index
            // to 1, reloads details and works, recolours all items and redraws box 1. Losing focus
            // only recolours the item.
            itemView.setOnFocusChangeListener { _, hasFocus ->
                updateTextColor(nameText, hasFocus, index == selectedActorIndex)
                if (hasFocus) {
                    selectedActorIndex = index
                    updateSelectedActor()
                    updateActorNameSelection()

                    // 更新面部框高亮
                    faceOverlayView.setVisibility(View.VISIBLE)
                    faceOverlayView.updateFaceBoxes(faceBoxes, selectedActorIndex)
                }
            }

            // 有多个选项时，让当前选中项获取焦点
            if (faceBoxes.size > 1 && index == selectedActorIndex) {
                itemView.requestFocus()
            }
        }

        // 如果只有一个或没有演员，聚焦到容器
        if (faceBoxes.size <= 1) {
            actorContainer.requestFocus()
        }
    }

    /**
     * After 200 ms on the main thread, animates the subtitle container's bottom margin from its
     * current value to the raised value when showing or to 20dp when hiding, over 200 ms. Each
     * call launches in a new CoroutineScope and does nothing while the select layer is shown.
     */
    private fun subtitleThings(isShow: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            delay(200)
            if (context == null) return@launch
            marginAnimator?.cancel()

            val subTitleViewContainer = standardVideoController?.subtitleView?.subTitleViewContainer ?: return@launch
            if (standardVideoController?.isShownSelectViewLayer() == true) return@launch
            if (standardVideoController?.selectViewLayer?.isShown == true) return@launch

            // 540dp − 150dp = 390dp in px as given by AutoSizeUtils; this raises subtitles above
            // the panel.
            val bottomMargin = AutoSizeUtils.dp2px(context, 540f) - AutoSizeUtils.dp2px(context, 150f)

            val typedArray =
                intArrayOf((subTitleViewContainer.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin,
                    if (isShow) bottomMargin else AutoSizeUtils.dp2px(context, 20f))

            // Runs from the current margin to the target, so a call during a running lift starts
            // from wherever the margin is.
            marginAnimator = ValueAnimator.ofInt(*typedArray).setDuration(200)
            marginAnimator?.addUpdateListener { valueAnimator ->
                val animatedValue = valueAnimator.animatedValue as Int

                // If the params are not margin params the animator cancels itself instead of
                // retrying each frame.
                try {
                    val marginLayoutParams =
                        subTitleViewContainer.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.bottomMargin = animatedValue
                    subTitleViewContainer.layoutParams = marginLayoutParams
                } catch (e: Throwable) {
                    marginAnimator?.cancel()
                }
            }
            marginAnimator?.start()
        }
    }

    /**
     * 更新演员姓名选择状态
     */
    private fun updateActorNameSelection() {
        // Re-marks every item after a selection change, because the focus listener only ever sees
        // the item whose focus changed.
        for (i in 0 until actorNamesContainer.childCount) {
            val child = actorNamesContainer.getChildAt(i)
            val nameText = child.findViewById<TextView>(R.id.actor_name_text)
            
            child.isSelected = i == selectedActorIndex

            // 更新焦点和选中状态
            updateTextColor(nameText, child.isFocused, i == selectedActorIndex)
        }
    }

    /**
     * 更新文字颜色
     */
    private fun updateTextColor(textView: TextView, hasFocus: Boolean, isSelected: Boolean) {
        // Focus wins over selection, so a focused selected item shows black; a selected item
        // without focus takes the selected colour, and the rest take the default colour.
        textView.setTextColor(
            when {
                hasFocus -> Color.BLACK
                isSelected -> 0xFF34C759.toInt()
                else -> 0xFFABA8A5.toInt()
            }
        )
    }

    /**
     * 更新选中的演员信息
     */
    private fun updateSelectedActor() {
        // Does nothing when the index is out of range, such as after clearCurrentData; the info
        // line shows the zodiac or stays empty.
        if (actorList.isNotEmpty() && selectedActorIndex < actorList.size) {
            val selectedActor = actorList[selectedActorIndex]

            actorNameText.text = selectedActor.name
            actorInfoText.text = if (!selectedActor.zodiac.isNullOrEmpty()) {
                selectedActor.zodiac
            } else {
                ""
            }
            val worksFormat = LangManager.getString("actors_works")
            actorWorksText.text = String.format(worksFormat, selectedActor.name)

            // 获取演员作品数据
            if (selectedActor.actorId != null) {
                // Every selection change starts a new request; fetchActorWorks drops replies whose
                // actor is no longer selected.
                fetchActorWorks(selectedActor.actorId)
            }

            // 加载头像图片 - 只使用Glide从URL加载
            if (selectedActor.avatarUrl.isNotEmpty()) {
                Log.d("ActorRecognition", "Loading avatar: ${selectedActor.avatarUrl}")
                // Loads the avatar from its URL with a grey placeholder, also used on error.
                Glide.with(context)
                    .load(selectedActor.avatarUrl)
                    .placeholder(ColorDrawable(Color.parseColor("#444444")))
                    .error(ColorDrawable(Color.parseColor("#444444")))
                    .into(actorAvatarView)
            } else {
                // 没有头像URL，显示空白占位
                Glide.with(context).clear(actorAvatarView)
                // Clearing the Glide target first keeps a previous actor's avatar from staying;
                // only the grey background then shows.
                actorAvatarView.setBackgroundColor(Color.parseColor("#444444"))
            }
        }
    }

    /**
     * 设置作品RecyclerView
     */
    private fun setupWorksRecyclerView() {
        // A new adapter is built from the selected actor's current works, so a changed works list
        // shows only after this runs again.
        if (actorList.isNotEmpty()) {
            val adapter = WorksAdapter(actorList[selectedActorIndex].works)
            worksRecyclerView.adapter = adapter
        }
    }

    /**
     * Going GONE clears the capture flag so a later show can capture again.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        
        if (visibility == GONE) {
            isDoingScreenShot = false
        }
    }

    /**
     * Not shown: set GONE and pass the key on. Back closes. Up with no focus moves to the first
     * name item, and up with nothing focusable above closes. Down from the actor row jumps to the
     * first work, and left or right are consumed unless the next view shares the focused view's
     * id.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // 当组件不可见时，隐藏并传递事件
        if (!isShown) {
            this.visibility = GONE
            return super.dispatchKeyEvent(event)
        }

        val keyCode = event.keyCode

        if (event.action == KeyEvent.ACTION_DOWN) {
            val focusedView = findFocus()

            // 返回键
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hideImmediately()
                return true
            }

            // 焦点寻找逻辑 (仅在向上方向时)
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // 如果当前没有焦点，优先让第一个演员名称容器获取焦点
                if (focusedView == null) {
                    // The first name item, which is null when no actors were recognised.
                    val firstActorView = actorNamesContainer.getChildAt(0)
                    if (firstActorView != null) {
                        firstActorView.requestFocus()
                        return true
                    }
                }
                // 上方没有可聚焦的视图时关闭
                val nextUp = FocusFinder.getInstance().findNextFocus(this, focusedView, View.FOCUS_UP)
                // Nothing focusable above the current view, so up closes the layer.
                if (nextUp == null) {
                    hideImmediately()
                    return true
                }
            }

            // With no focus and no earlier branch taken, the key gets default handling.
            if (focusedView == null) {
                return super.dispatchKeyEvent(event)
            }

            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // 从related_view_id向上移动时滚动到顶部并让actor container获取焦点
                    if (focusedView.id == R.id.related_view_id) {
                        // Up from that view scrolls the panel to its top and returns focus to the
                        // actor row.
                        contentScrollView.fullScroll(View.FOCUS_UP)
                        actorContainer.requestFocus()
                        return true
                    }
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // 当焦点在actor container时，向下移动聚焦到works列表
                    if (focusedView.id == R.id.selected_actor_container) {
                        // Down from the actor row scrolls to the bottom and focuses the first
                        // laid-out work item, if any; the key is consumed either way.
                        contentScrollView.fullScroll(View.FOCUS_DOWN)
                        if (worksRecyclerView.childCount > 0) {
                            val firstWorkItem = worksRecyclerView.getChildAt(0)
                            firstWorkItem?.requestFocus()
                        }
                        return true
                    }

                    // 其他情况交给系统默认处理
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // 只允许向左移动到相同id的视图
                    val nextLeft = FocusFinder.getInstance().findNextFocus(this, focusedView, View.FOCUS_LEFT)
                    // Moving left from a name item to another name item (same layout id) gets
                    // default handling; a move to a view with another id, or to nothing, is
                    // consumed so focus stays.
                    if (nextLeft?.id != focusedView.id) {
                        return true
                    }
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // 只允许向右移动到相同id的视图
                    val nextRight = FocusFinder.getInstance().findNextFocus(this, focusedView, View.FOCUS_RIGHT)
                    // Same rule as left, so horizontal moves stay within the name row or within
                    // the works row.
                    if (nextRight?.id != focusedView.id) {
                        return true
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event)
    }

    /**
     * Removes any pending hide and posts a new one with no delay, so repeated presses queue at
     * most one hide run.
     */
    private fun hideImmediately() {
        this@ActorRecognitionLayer.removeCallbacks(hideRun)
        this@ActorRecognitionLayer.postDelayed(hideRun, 0)
    }

    /**
     * The subtitle margin follows every change; the controller's own controls are hidden only when
     * the layer becomes visible.
     */
    protected fun onMyVisibilityChanged(isVisible: Boolean) {
        subtitleThings(isVisible)

        if (!isVisible) {
            return
        }

        mControlWrapper?.hide()
    }

    /**
     * Works Adapter for RecyclerView
     */
    private inner class WorksAdapter(
        private val works: List<WorkItem>
    ) : RecyclerView.Adapter<WorksAdapter.ListItemViewHolder>() {

        /**
         * Each item is inflated through view binding and held by its ListItemViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemViewHolder {
            val binding = ListItemActorWorkBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ListItemViewHolder(binding)
        }

        /**
         * Text size is set in px from 15sp with 2dp padding and marquee scrolling for long titles;
         * a null name shows as empty.
         */
        override fun onBindViewHolder(holder: ListItemViewHolder, position: Int) {
            val workMovie = works[position]
            val title = workMovie.name ?: ""

            holder.itemBinding.apply {
                nameTv.apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(context, 15f).toFloat())
                    val padding = AutoSizeUtils.dp2px(context, 2f)
                    setPadding(padding, padding, padding, padding)
                    text = title
                    setMarqueeText(true)
                }

                // The VIP mark is hidden when the comma-separated catIds contains "262" and shown
                // otherwise, including when catIds is null.
                vipIv.visibility = if (workMovie.catIds?.split(",")?.contains("262") == true) GONE else VISIBLE

                frescoUtils?._load(posterIv, workMovie.vPos, 0, 256)
            }

            // A click with an id pauses playback, shows the controller's loading view and asks the
            // controller to switch to that title.
            holder.itemView.setOnClickListener {
                workMovie.id?.let { movieId ->
                    // 切换到选中的视频
                    mControlWrapper?.pause()
                    standardVideoController?.let { controller ->
                        controller.loadingView?.visibility = View.VISIBLE
                        controller.jumpNextMovie(movieId)
                    }
                }
            }
        }

        /**
         * Item count follows the list captured when this adapter was built, not the actor's later
         * works.
         */
        override fun getItemCount(): Int = works.size

        /**
         * Holds the binding so onBindViewHolder reaches the item's views without lookups.
         */
        inner class ListItemViewHolder(var itemBinding: ListItemActorWorkBinding) : RecyclerView.ViewHolder(itemBinding.root)
    }

    /**
     * 获取演员作品数据
     * API: /api/actor/getMoviesV2?id={actorId}
     */
    private fun fetchActorWorks(actorId: Int) {
        // Requests the works, treats code 1 as success, builds one WorkItem per element of the
        // "data" array and stores them on the actor only if that actor is still selected; errors
        // and other codes empty the works of the still-selected actor.
        Log.d("ActorRecognition", "Fetching works for actor ID: $actorId")
        
        RetrofitHelper.getInstance(context).getRequest(
            "/api/actor/getMoviesV2?id=$actorId",
            object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>) {
                    if (jsnData.code == 1) {
                        try {
                            // Relies on data's toString giving JSON text; missing fields take the
                            // JSON defaults, empty strings, 0 and false.
                            val dataJson = JSONObject(jsnData.data.toString())
                            val movieDataArray = dataJson.optJSONArray("data")
                            
                            val workMovies = mutableListOf<WorkItem>()
                            movieDataArray?.let { array ->
                                for (i in 0 until array.length()) {
                                    val movieJson = array.getJSONObject(i)
                                    val workMovie = WorkItem(
                                        yearText = movieJson.optString("year_text"),
                                        movieRatingText = movieJson.optString("movie_rating_text"),
                                        sourceDuration = movieJson.optInt("sorce_duration"),
                                        seasonCount = movieJson.optInt("season_count"),
                                        id = movieJson.optInt("id"),
                                        score = movieJson.optString("score"),
                                        type = movieJson.optInt("type"),
                                        isToplam = movieJson.optInt("is_toplam"),
                                        maxSet = movieJson.optInt("max_set"),
                                        curSet = movieJson.optInt("cur_set"),
                                        labels = movieJson.optString("labels"),
                                        name = movieJson.optString("name"),
                                        vPos = movieJson.optString("v_pos"),
                                        isCollect = movieJson.optBoolean("is_collect")
                                    )
                                    workMovies.add(workMovie)
                                }
                            }
                            
                            // 更新actorList中对应演员的作品数据
                            if (actorList.isNotEmpty() && selectedActorIndex < actorList.size) {
                                val currentActor = actorList[selectedActorIndex]
                                // Guards against late replies: if the user focuses actor A then B,
                                // A's reply finds B selected, is dropped, and does not overwrite
                                // B's works.
                                if (currentActor.actorId == actorId) {
                                    // 创建新的ActorInfo，包含作品数据
                                    val updatedActor = currentActor.copy(works = workMovies)
                                    actorList[selectedActorIndex] = updatedActor
                                    
                                    // 更新作品RecyclerView
                                    setupWorksRecyclerView()
                                }
                            }
                            
                        } catch (e: Exception) {
                            Log.e("ActorRecognition", "Error parsing actor works: ${e.message}", e)
                            // The same actorId check as the success path, so a failing stale
                            // request cannot empty another actor's works.
                            if (actorList.getOrNull(selectedActorIndex)?.actorId == actorId) updateWorksWithError()
                        }
                    } else {
                        Log.w("ActorRecognition", "Failed to fetch actor works: ${jsnData.msg ?: "unknown error"}")
                        if (actorList.getOrNull(selectedActorIndex)?.actorId == actorId) updateWorksWithError()
                    }
                }

                override fun onError(e: Throwable?) {
                    Log.e("ActorRecognition", "Network error fetching actor works: ${e?.message}")
                    if (actorList.getOrNull(selectedActorIndex)?.actorId == actorId) updateWorksWithError()
                }
            }
        )
    }

    /**
     * 作品数据获取失败时的处理
     */
    private fun updateWorksWithError() {
        // Like the success path, callers check that actorId still matches the selected actor
        // before calling this.
        if (actorList.isNotEmpty() && selectedActorIndex < actorList.size) {
            // The works become an empty list and the adapter is rebuilt, so no earlier works stay
            // on screen.
            val currentActor = actorList[selectedActorIndex]
            // 创建一个有空数据的ActorInfo，以便正常显示
            val updatedActor = currentActor.copy(works = emptyList())
            actorList[selectedActorIndex] = updatedActor
            setupWorksRecyclerView()
        }
    }

    /**
     * 清理当前数据，为下次显示做准备
     */
    private fun clearCurrentData() {
        // 清理actorList数据
        actorList.clear()
        // The lists and the index are reset together, keeping the three aligned for the next
        // result.
        faceBoxes.clear()
        selectedActorIndex = 0

        // 清理UI数据和用户界面
        actorNamesContainer.removeAllViews()

        // 重置演员信息显示
        actorAvatarView.setImageBitmap(null)
        // Texts and images are cleared so the next show does not flash the previous actor before
        // the new result arrives.
        actorNameText.text = ""
        actorInfoText.text = ""
        actorWorksText.text = ""

        // 清理截图预览
        screenshotImageView.setImageBitmap(null)
        screenshotPreview.setImageBitmap(null)

        Log.d("ActorRecognition", "Current data cleared for next display")
    }

    /**
     * FaceOverlayView - 绘制面部选择框，支持视频缩放
     */
    private class FaceOverlayView : View {
        /**
         * Stroke paint for the box; its colour and width are set again on each draw.
         */
        private val paint = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = 4f
            isAntiAlias = true
        }

        /**
         * Holds the list object passed in, which from updateActorListUI is the layer's own
         * faceBoxes, so clearing that list also empties what gets drawn.
         */
        private var faceBoxes: List<FaceBox> = emptyList()
        private var selectedIndex = 0

        constructor(context: Context) : super(context)
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

        /**
         * 更新面部框数据和选中状态
         */
        fun updateFaceBoxes(boxes: List<FaceBox>, selected: Int) {
            // Stores the new data and requests a redraw, so a new selection shows on the next
            // frame.
            faceBoxes = boxes
            selectedIndex = selected
            invalidate()
        }

        /**
         * 获取视频的实际显示区域
         */
        private fun getVideoDisplayArea(): RectF {
            // 尝试从VideoView获取视频尺寸信息
            try {
                // Walks up through the ancestors and checks each one's direct children for a class
                // name containing "VideoView", calling getVideoSize by reflection; the first
                // positive size is used, and a failure or no match gives the whole overlay.
                var parent: ViewParent? = this.parent
                while (parent != null) {
                    if (parent is ViewGroup) {
                        for (i in 0 until parent.childCount) {
                            val child = parent.getChildAt(i)
                            if (child.javaClass.simpleName.contains("VideoView")) {
                                // 通过反射获取视频尺寸
                                val getVideoSizeMethod = child.javaClass.getMethod("getVideoSize")
                                val videoSize = getVideoSizeMethod.invoke(child) as IntArray

                                val videoWidth = videoSize[0]
                                val videoHeight = videoSize[1]

                                if (videoWidth > 0 && videoHeight > 0) {
                                    Log.d("ActorRecognition", "=== 视频尺寸信息 ===")
                                    Log.d("ActorRecognition", "视频原始尺寸: ${videoWidth}x${videoHeight}")
                                    Log.d("ActorRecognition", "FaceOverlayView尺寸: ${width}x${height}")
                                    Log.d("ActorRecognition", "视频长宽比: ${videoWidth.toFloat() / videoHeight}")
                                    Log.d("ActorRecognition", "View长宽比: ${width.toFloat() / height}")

                                    return calculateVideoDisplayArea(
                                        videoWidth, videoHeight,
                                        this.width, this.height
                                    )
                                }
                            }
                        }
                    }
                    parent = parent.parent
                }
            } catch (e: Exception) {
                Log.w("ActorRecognition", "Failed to get video size: ${e.message}")
            }

            // 如果无法获取视频尺寸，返回整个视图区域
            return RectF(0f, 0f, width.toFloat(), height.toFloat())
        }

        /**
         * 计算视频的显示区域
         */
        private fun calculateVideoDisplayArea(
            videoWidth: Int, videoHeight: Int,
            viewWidth: Int, viewHeight: Int
        ): RectF {
            // Fits the video inside the view with its aspect ratio kept and centres it on the
            // other axis.
            val videoAspectRatio = videoWidth.toFloat() / videoHeight
            val viewAspectRatio = viewWidth.toFloat() / viewHeight

            val displayWidth: Float
            val displayHeight: Float
            val offsetX: Float
            val offsetY: Float

            // 居中方向上计算偏移
            if (videoAspectRatio > viewAspectRatio) {
                // 视频较宽，按宽度适配
                displayWidth = viewWidth.toFloat()
                displayHeight = displayWidth / videoAspectRatio
                offsetX = 0f
                // The overlay's own centring offset. The parent's translation, which is the
                // preview's shift for top/left black bars, already moves the overlay. Worked
                // example: a 1920×800 video in a 1920×1080 view gives displayHeight 800 and offset
                // (1080-800)/2 = 140.
                offsetY = (viewHeight - displayHeight) / 2f
            } else {
                // 视频较高，按高度适配
                displayHeight = viewHeight.toFloat()
                // A 1440×1080 video in a 1920×1080 view has ratio 1.33 below 1.78, so it fills the
                // height at 1440 wide with an offset of (1920-1440)/2 = 240.
                displayWidth = displayHeight * videoAspectRatio
                offsetX = (viewWidth - displayWidth) / 2f
                offsetY = 0f
            }

            val area = RectF(
                offsetX,
                offsetY,
                offsetX + displayWidth,
                offsetY + displayHeight
            )

            Log.d("ActorRecognition", "Video display area: left=${area.left}, top=${area.top}, right=${area.right}, bottom=${area.bottom}")

            return area
        }

        /**
         * Only the selected box is drawn; other entries are passed over.
         */
        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)

            faceBoxes.forEachIndexed { index, faceBox ->
                val isSelected = index == selectedIndex

                if (isSelected) {
                    // 获取视频实际显示区域
                    val videoDisplayArea = getVideoDisplayArea()

                    Log.d("ActorRecognition", "=== FaceBox绘制调试 ===")
                    Log.d("ActorRecognition", "FaceOverlayView尺寸: ${width}x${height}")
                    Log.d("ActorRecognition", "视频显示区域: left=${videoDisplayArea.left}, top=${videoDisplayArea.top}, right=${videoDisplayArea.right}, bottom=${videoDisplayArea.bottom}")
                    Log.d("ActorRecognition", "视频显示区域尺寸: ${videoDisplayArea.width()}x${videoDisplayArea.height()}")
                    Log.d("ActorRecognition", "FaceBox相对坐标: sx=${faceBox.sx}, sy=${faceBox.sy}, ex=${faceBox.ex}, ey=${faceBox.ey}")

                    // 将相对坐标转换为绝对坐标
                    val left = videoDisplayArea.left + faceBox.sx * videoDisplayArea.width()
                    val top = videoDisplayArea.top + faceBox.sy * videoDisplayArea.height()
                    val right = videoDisplayArea.left + faceBox.ex * videoDisplayArea.width()
                    val bottom = videoDisplayArea.top + faceBox.ey * videoDisplayArea.height()

                    Log.d("ActorRecognition", "计算后绝对坐标: left=$left, top=$top, right=$right, bottom=$bottom")
                    Log.d("ActorRecognition", "绘制框尺寸: 宽${right - left}, 高${bottom - top}")

                    // 按边框宽度向内收缩，避免边框被裁掉
                    val strokeWidth = (2 * context.resources.displayMetrics.density).toInt().toFloat()
                    // At density 2 the stroke is 4 px, so the example box is drawn at 364, 274,
                    // 716, 536.
                    val adjustedLeft = left + strokeWidth
                    val adjustedTop = top + strokeWidth
                    val adjustedRight = right - strokeWidth
                    val adjustedBottom = bottom - strokeWidth

                    // 定义圆角半径
                    val cornerRadius = (6 * context.resources.displayMetrics.density).toInt().toFloat()

                    // The same colour is used by the corner triangles, so box and marks match.
                    paint.color = Color.parseColor("#00FF00") // 确保颜色
                    paint.strokeWidth = strokeWidth

                    // 绘制圆角矩形框
                    val rect = RectF(adjustedLeft, adjustedTop, adjustedRight, adjustedBottom)
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

                    // 绘制四个角的三角形
                    drawCornerTriangles(canvas, adjustedLeft, adjustedTop, adjustedRight, adjustedBottom, cornerRadius)
                }
            }
        }

        /**
         * 在四个角向内绘制三角形
         * @param canvas 画布
         * @param left 左边界
         * @param top 上边界
         * @param right 右边界
         * @param bottom 下边界
         * @param cornerRadius 圆角半径（未使用）
         */
        private fun drawCornerTriangles(
            canvas: Canvas,
            left: Float, top: Float, right: Float, bottom: Float,
            cornerRadius: Float
        ) {
            // Each corner gets a filled right triangle with 16dp legs, its right angle 8dp inside
            // the box corner on both axes and its legs along the box edges; at density 2 the
            // top-left one spans (left+16, top+16), (left+48, top+16) and (left+16, top+48).
            val triangleSize = (16 * context.resources.displayMetrics.density).toInt().toFloat()
            // 向内偏移量
            val offset = (8 * context.resources.displayMetrics.density).toInt().toFloat()

            val trianglePaint = Paint().apply {
                color = Color.parseColor("#00FF00")
                style = Paint.Style.FILL
                isAntiAlias = true
            }

            // 左上角三角形
            val topLeftTriangle = Path().apply {
                moveTo(left + offset, top + offset)
                lineTo(left + offset + triangleSize, top + offset)
                lineTo(left + offset, top + offset + triangleSize)
                close()
            }
            canvas.drawPath(topLeftTriangle, trianglePaint)

            // 右上角三角形
            val topRightTriangle = Path().apply {
                moveTo(right - offset, top + offset)
                lineTo(right - offset - triangleSize, top + offset)
                lineTo(right - offset, top + offset + triangleSize)
                close()
            }
            canvas.drawPath(topRightTriangle, trianglePaint)

            // 左下角三角形
            val bottomLeftTriangle = Path().apply {
                moveTo(left + offset, bottom - offset)
                lineTo(left + offset + triangleSize, bottom - offset)
                lineTo(left + offset, bottom - offset - triangleSize)
                close()
            }
            canvas.drawPath(bottomLeftTriangle, trianglePaint)

            // 右下角三角形
            val bottomRightTriangle = Path().apply {
                moveTo(right - offset, bottom - offset)
                lineTo(right - offset - triangleSize, bottom - offset)
                lineTo(right - offset, bottom - offset - triangleSize)
                close()
            }
            canvas.drawPath(bottomRightTriangle, trianglePaint)
        }
    }
}
