package com.dorvidor.sinzartv.fragment

import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.Handler
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.bean.AppConfig
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.SideMenu
import com.dorvidor.sinzartv.databinding.FragmentNewContentBinding
import com.dorvidor.sinzartv.databinding.NewContentDuanjuPhoneBinding
import com.dorvidor.sinzartv.databinding.NewContentGridTopBinding
import com.dorvidor.sinzartv.databinding.NewContentGridTopImdbBinding
import com.dorvidor.sinzartv.databinding.NewContentItemGridPreorderBinding
import com.dorvidor.sinzartv.view.UltimateGridHasVideoView
import com.dorvidor.widget.ScaleLinearLayout
import com.dorvidor.widget.utils.FrescoUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job

class NewContentFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {

    companion object {
        const val LOADING_VIEW_HEIGHT = 50
        /**
         * Reload threshold in milliseconds: 60000 ms is one minute, for comparison against
         * lastLoadTimestamp.
         */
        const val REFRESH_THRESHOLD = 60000L
        /**
         * The grid top padding values are floats, unlike the Int loading height.
         */
        const val GRID_TOP_PADDING = 320f
        const val GRID_TOP_IMDB_PADDING = 400f
        const val GRID_TOP_PREORDER_PADDING = 400f
        const val GRID_TOP_SCROLL_PADDING = 350f

        // 空闲超时（毫秒）
        const val IDLE_TIMEOUT = 5000L

        // 轮播图自动播放间隔（毫秒）
        const val CAROUSEL_INTERVAL = 6000L

        // 网格列表卡片选中后，预览视频延迟播放（毫秒）
        const val GRID_CARD_VIDEO_DELAY = 500L

        /**
         * Factory that stores args on the new fragment; this keeps them on the fragment, where a
         * no-argument constructor plus the stored Bundle are what survive re-creation.
         */
        fun newInstance(args: Bundle): NewContentFragment {
            val fragment = NewContentFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Mutable, not const, so this total span count can be reassigned at runtime; as a
         * companion member its value is shared by every instance of this fragment.
         */
        var SPAN_COUNT_TOTAL = 840

        const val USE_DIFF_UTIL = true
    }

    private var mListener: OnFragmentInteractionListener? = null

    private var gridTopBinding: NewContentGridTopBinding? = null
    /** 今日精选（PREORDER）封面倒计时绑定 */
    private var preorderCountdownBinding: NewContentItemGridPreorderBinding? = null
    /**
     * Held so the same runnable instance can be found and cancelled on preorderCountdownHandler.
     */
    private var preorderCountdownRunnable: Runnable? = null
    private var gridTopImdbBinding: NewContentGridTopImdbBinding? = null
    private var highlightedImdbThumb: View? = null
    private var imdbArrowRestoreRunnable: Runnable? = null
    private var topGridImdbImageOnly: Boolean = false
    /**
     * lateinit: reading binding before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentNewContentBinding
    var page = 0
    private lateinit var idleHandler: Handler
    private lateinit var carouselHandler: Handler

    private lateinit var idleRunnable: Runnable

    private lateinit var carouselRunnable: Runnable
    private var isAutoCarousel = false
    private var carouselIndex = 0
    lateinit var contentListAdapter: GridListAdapter

    private var topGridCurrentItemData: BannerItem? = null
    private var topGridImdbCurrentItemData: BannerItem? = null
    private var shortPhoneBinding: NewContentDuanjuPhoneBinding? = null
    private var shortItemData: BannerItem? = null
    private var isPaused = false
    private var showIsVisible = false
    var isFirstContentLoad = false
    private var currentUrl: String? = null
    private var shortCurrentUrl: String? = null
    private var menuItem: SideMenu? = null
    var homeFirstTopItem: BannerItem? = null
    var homeFirstTopType: BigViewType? = null

    private var appConfig: AppConfig? = null

    /** 本次 Fragment 生命周期内是否已从缓存加载过数据，防止重复加载 */
    private var hasCacheLoaded = false
    /** 最后一次加载的时间戳 */
    var lastLoadTimestamp = 0L

    /**
     * Kept in a field so one RecycledViewPool instance can be shared among RecyclerViews.
     */
    private lateinit var sharedViewPool: RecyclerView.RecycledViewPool

    lateinit var frescoUtils: FrescoUtils

    /**
     * Wrapped in Lazy, so the storage is built only on first access of value.
     */
    private lateinit var homeContentStorage: Lazy<HomeContentStorage>
    private var isEmptyLoadMore = false
    private var isShowLoadMore = false
    private var tagMarginEnd = 0
    private var tagPaddingH = 0
    private var tagRadius = 0f
    private var tagSizesInitialized = false
    private var tagTextSizeEn = 0f
    private var tagTextSizeOther = 0f

    /**
     * Keyed by String so a built StateListDrawable can be looked up and reused per key.
     */
    private lateinit var tagDrawableCache: HashMap<String, StateListDrawable>
    private var isListScrolling = false
    private lateinit var scrollIdleRunnable: Runnable
    private lateinit var onScrollListener: RecyclerView.OnScrollListener

    private lateinit var retryDelays: LongArray
    private var retryCount = 0
    private var retryJob: Job? = null
    /**
     * Counter stored alongside retryJob, so a response can be compared against the generation
     * current when it was requested.
     */
    private var requestGeneration = 0
    private var networkRecoveryRunnable: Runnable? = null
    private var handleTitleVisibleJob: Job? = null
    private var setUiInfoIo: Job? = null

    private var preorderCountdownHandler: Handler? = null
    private var imdbArrowDefaultTint = 0
    private var topAreaTouchHidden = false

    private var topGridImdbHandler: Handler? = null
    private var topGridImdbRun: Runnable? = null
    private var topGridHandler: Handler? = null
    private var topGridRun: Runnable? = null

    private var currentPlayerItemData: BannerItem? = null
    private var currentVideoPlayView: View? = null
    var showPhonePlayer = false

    private var gridCardVideoItemData: BannerItem? = null
    /**
     * WeakReference, so this field alone does not keep the card view alive once it is detached.
     */
    private var gridCardVideoView: WeakReference<UltimateGridHasVideoView>? = null
    private lateinit var gridCardVideoHandler: Handler
    private lateinit var gridCardVideoRun: Runnable

    private var onMyFocusChangeListener: ScaleLinearLayout.OnMyFocusChangeListener? = null
    private var fgWidth = 0
    private var phoneWidth = 0
    private var itemSpacing = 0

    private var shortHandler: Handler? = null
    private var shortRun: Runnable? = null
    /**
     * Maps a size key to an Int id; sizeIdCounter is the source for new ids.
     */
    private lateinit var sizeMap: HashMap<String, Int>
    /**
     * SparseArray from an Int id back to a pair of Ints, avoiding boxed Integer keys.
     */
    private lateinit var idToSizeMap: SparseArray<Pair<Int, Int>>
    private var sizeIdCounter = 0

    private var separatorIdSeq = 0

    private var topGridRendered: Boolean = false
    private var topGridImdbRendered: Boolean = false
}
