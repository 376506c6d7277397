/*
 * Runs a TV search screen laid out as one RecyclerView of sections: a sticky header with three
 * on-screen keyboards and a phone QR panel, history and hot-search chips, a suggestion tag row, a
 * featured card, an actor card, a sort row and a three-column result grid. Typing is debounced
 * into a suggest request; focusing a tag or sort button, or scrolling to the end, issues a result
 * request. Each request increments suggestEpoch or resEpoch and hands the new value to its
 * callback, so a reply built for an older request can be told apart. Sticky section views are
 * inflated once, kept in cached fields and kept out of the recycled pool, and switchToSearchMode
 * and switchToDefaultMode swap which sections are visible. A server-sent event stream can push a
 * query typed on a phone, and dispatchKeyEvent redirects D-pad moves and turns a one-second centre
 * press into history deletion or an added space.
 */
package com.dorvidor.sinzartv.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.util.LayoutDirection
import android.util.Log
import android.util.TypedValue
import android.view.FocusFinder
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.net.SseClient
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.BaseActivityKt
import com.dorvidor.sinzartv.activity.MainActivityNew
import com.dorvidor.sinzartv.activity.SearchActivity
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.FragmentNewSearchBinding
import com.dorvidor.sinzartv.databinding.ItemSearchHeaderBinding
import com.dorvidor.sinzartv.databinding.ListItemSearchActorBigCardBinding
import com.dorvidor.sinzartv.databinding.ListItemSearchBigCardBinding
import com.dorvidor.sinzartv.databinding.ListItemSearchResBinding
import com.dorvidor.sinzartv.databinding.ListItemSearchResTabBinding
import com.dorvidor.sinzartv.dialog.ConfirmDialog
import com.dorvidor.sinzartv.dialog.ConfirmDialogBuilder
import com.dorvidor.sinzartv.manager.AppModeManager
import com.dorvidor.sinzartv.player.VideoInstanceManager
import com.dorvidor.sinzartv.storage.SearchHistoryRepository
import com.dorvidor.sinzartv.utils.MyLogger
import com.dorvidor.sinzartv.utils.VideoRenderCompat
import com.dorvidor.sinzartv.view.TvRecyclerViewNew2
import com.dorvidor.widget.CenterBaselineTextView
import com.dorvidor.widget.MovieTag
import com.dorvidor.widget.ScaleTextView
import com.dorvidor.widget.section.FlatItem
import com.dorvidor.widget.section.Section
import com.dorvidor.widget.section.SectionAdapter
import com.dorvidor.widget.utils.GlideUtils
import com.github.florent37.viewanimator.ViewAnimator
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import java.io.Serializable
import java.util.ArrayList
import kotlin.text.substringAfter
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import xyz.doikki.videocontroller.component.model.Variant
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.render.TextureRenderViewFactory

/**
 * Search screen: key handling, the confirm dialog that clears search history,
 * focus helpers, and the view holders for search result cards.
 */
class NewSearchFragment : BaseFragment(),
    View.OnClickListener,
    View.OnFocusChangeListener,
    VideoInstanceManager.VideoInstanceHolder {

    /**
     * Host activity, set only when it implements OnFragmentInteractionListener. It receives
     * uri-style commands for side-menu focus, top-view focus and title show or hide. It is set in
     * onAttach and cleared in onDetach, so every call goes through ?. and does nothing while
     * detached.
     */
    private var mListener: BaseFragment.OnFragmentInteractionListener? = null

    /**
     * Binding of the fragment layout. It is non-null only between onCreateView and onDestroyView,
     * which is why almost every access uses ?. and why deferred work re-checks it.
     */
    private var binding: FragmentNewSearchBinding? = null
    /**
     * Binding of the header row: input field, keyboard flipper, key-style tabs and QR panel. It is
     * assigned whenever the header view holder is created or restored. Most key, click and SSE
     * handlers return early or do nothing while it is null.
     */
    internal var headerBinding: ItemSearchHeaderBinding? = null

    /**
     * Header binding inflated once by createHeaderVH and reused afterwards, so the header keeps
     * its text, keyboard adapters and listeners when its sticky section is re-created.
     */
    private var cachedHeaderBinding: ItemSearchHeaderBinding? = null
    /**
     * Each cached view below holds the single inflated view of one sticky section. The create and
     * restore paths detach it from any previous parent before wrapping it in a new holder, so a
     * section never shows a second copy.
     */
    private var cachedTagsRowView: View? = null
    private var cachedSortView: View? = null
    private var cachedEmptyDataView: View? = null
    /**
     * Card bindings are cached the same way, so onCreateStickyViewHolder wraps the existing views
     * instead of binding a new layout.
     */
    private var cachedBigCardBinding: ListItemSearchBigCardBinding? = null
    private var cachedActorBigCardBinding: ListItemSearchActorBigCardBinding? = null

    /**
     * Guards setupHeader so the TextWatcher, button listeners and keyboards are installed only
     * once per view. onDestroyView resets it because a new view needs a fresh setup.
     */
    private var headerSetupDone = false

    /**
     * Data for bindBigCard and bindActorBigCard. For a first page, applySearchResult sets at most
     * one of the two to non-null, and a null value makes the card hide its content.
     */
    private var bigCardData: BannerItem? = null
    private var actorBigCardData: BannerItem? = null
    /**
     * Sort options from the latest first-page result, or null when that result should not change
     * the sort buttons. adaptSortChildView returns on null, so the buttons already shown stay as
     * they are.
     */
    private var sortData: JSONArray? = null

    /**
     * LinearLayout inside the tags-row view that holds one TextView per entry of tagsData. It
     * stays null until createTagsRowVH inflates the row.
     */
    private var tagsContainer: LinearLayout? = null
    /**
     * These three fields remember the selected tag, sort button and key-style tab. D-pad moves and
     * re-selection return to them instead of to the nearest view in that direction.
     */
    private var lastSelectedTagView: View? = null
    private var lastSelectedSortView: View? = null
    private var lastSelectedKeyStyleTabView: View? = null
    /**
     * Subtitle of the history title row. A history chip's focus listener shows it only while that
     * chip has focus.
     */
    private var historySubTitleView: View? = null

    /**
     * Tag whose results are on screen. reqRes falls back to it when called without an item, as
     * load-more does.
     */
    private var selectedTagItem: MySearchHis? = null
    /**
     * When true, the next pending tag selection also moves focus to that tag. It is set by SSE
     * input, chip clicks and history clearing, and trySelectPendingTag clears it.
     */
    private var needFocusToFirstTagView = false
    /**
     * True once centre or Enter has been held for one second. dispatchKeyEvent then treats repeats
     * as a long press and consumes the release.
     */
    private var inPressingCenter = false

    /**
     * Keyboard adapters: the 1 pair serves flipper page 0, the 2 pair page 1 (line keyboard while
     * isUg() is false) and the 3 pair page 2 (line keyboard while isUg() is true). Each pair is
     * created lazily by its ensure method and nulled in onDestroyView.
     */
    private var charAdapter1: CharacterAdapter? = null
    private var numAdapter1: NumberAdapter? = null
    private var charAdapter2: CharacterAdapter? = null
    private var numAdapter2: NumberAdapter? = null
    private var charAdapter3: CharacterAdapter? = null
    private var numAdapter3: NumberAdapter? = null

    // 新首页模式标志
    internal var isSearchMode = false
    /**
     * Event-stream client, present only between startLocalSse and stopLocalSse. The lifecycle
     * methods start it when the fragment is both resumed and not hidden, and stop it on pause,
     * hide and destroy.
     */
    private var localSseClient: SseClient? = null

    /**
     * Delayed result request scheduled by tag focus, sort focus or autoSelectFirstTag. Cancelling
     * it drops a request that has not fired yet when focus moves on.
     */
    private var reqResJob: Job? = null
    /**
     * Parse jobs for suggest and result replies. Both are cancelled whenever a newer request
     * starts, on a return to default mode and on teardown.
     */
    internal var suggestParseJob: Job? = null
    internal var resultParseJob: Job? = null
    /**
     * Debounce job for handleTitleVisible; each call cancels the previous one.
     */
    private var handleTitleVisibleJob: Job? = null

    /**
     * URLs of the last suggest and result requests. They are set when a request is posted and
     * cleared when it is superseded or the screen returns to default mode.
     */
    internal var lastSuggestRequestUrl: String? = null
    internal var lastResultRequestUrl: String? = null

    /**
     * Incremented by every result request, by every suggest request and by switchToDefaultMode.
     * reqRes passes the new value to its callback.
     */
    internal var resEpoch = 0

    // 手机扫码二维码请求状态
    internal var qrRequestEpoch = 0

    /**
     * Background decode of the QR image. It is cancelled together with the QR request by
     * loadPhoneQrCode and cancelPhoneQrCode.
     */
    internal var qrDecodeJob: Job? = null

    /**
     * The one adapter behind every section. It is lateinit because it is created inside a post
     * after onViewCreated, so teardown and early callbacks check isInitialized first.
     */
    internal lateinit var sectionAdapter: SearchSectionAdapter

    /**
     * Index of the tag to mark as selected once the tags row has children, or -1 for none.
     * trySelectPendingTag consumes it, and createTagsRowVH retries when the row is inflated later.
     */
    private var pendingSelectIndex = -1

    /**
     * Latin keys a to z, 26 entries. They are used by the full keyboard outside Uyghur mode and by
     * both line keyboards.
     */
    private val allCharacters = ('a'..'z').map { it.toString() }

    /**
     * Thirty-three keys: 32 letters, eight of them two characters long and sharing the same first
     * character, then a trailing space key. keyChangeRun, keyBtnText and the last-key span in
     * ensureMainKeyboard depend on this layout.
     */
    private val allUgCharacters = listOf(
        "ئا", "ئە", "ب", "پ", "ت", "ج", "چ", "خ", "د", "ر", "ز", "ژ", "س", "ش", "غ", "ف", "ق", "ك", "گ",
        "ڭ", "ل", "م", "ن", "ھ", "ئو", "ئۇ", "ئۆ", "ئۈ", "ۋ", "ئې", "ئى", "ي", " "
    )

    /**
     * Digit keys in keypad order, 1 to 9 then 0, ten in total.
     */
    private val allNumbers = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0")


    // 搜索状态管理
    internal var suggestEpoch = 0

    /**
     * Suggestion tags rendered in tagsContainer, replaced as a whole by updateTags.
     */
    private var tagsData: ArrayList<MySearchHis> = arrayListOf()

    /**
     * History chips currently shown. They are reloaded from SearchHistoryRepository after each
     * write.
     */
    internal var hisList: MutableList<MySearchHis> = arrayListOf()

    /**
     * Main-thread handler for the input debounce and the long-press timer. onDestroyView removes
     * every callback posted on it.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Reacts to input changes: refreshes the first keyboard and requests suggestions,
    // or returns to the default mode when the input is blank.
    private val keyChangeRun = Runnable {
        // Restarts the input cursor, then branches on whether the text is blank. It runs 200 ms
        // after the last text change, as scheduled by the TextWatcher in setupHeader.
        val headerBind = headerBinding ?: return@Runnable
        headerBind.inputEt.startCursor()
        val text = headerBind.inputEt.text
        if (!text.isNullOrBlank()) {
            // While text is typed in Uyghur mode on the full keyboard, each two-character key is
            // reduced to its second character, the space is skipped, and the lone first character
            // plus a space are appended. The result has 34 keys instead of 33.
            if (LangManager.getInstance().isUg() && headerBind.keyboardFlipper.displayedChild == 0) {
                val list = mutableListOf<String>()
                allUgCharacters.forEach {
                    if (it == " ") {
                        return@forEach
                    } else if (it.toCharArray()[0] == 'ئ') {
                        list.add(it.toCharArray()[1].toString())
                    } else {
                        list.add(it)
                    }
                }
                list.add("ئ")
                list.add(" ")
                charAdapter1?.submitList(list)
            }
            // A new query restarts paging at 1 and clears the empty flag, so load-more works again
            // after an earlier empty page.
            isEmptyLoadMore = false
            page = 1
            reqSuggest(text.toString())
        } else {
            // Blank input restores the full key list (33 Uyghur or 26 Latin keys) and leaves
            // search mode, which cancels pending requests and clears results.
            charAdapter1?.submitList(if (LangManager.getInstance().isUg()) allUgCharacters else allCharacters)
            switchToDefaultMode()
        }
    }
    /**
     * Identity tags passed to RetrofitHelper so suggest and result requests can be cancelled
     * separately.
     */
    private val suggestRequestTag = Any()
    private val resultRequestTag = Any()

    /**
     * Posted with a one-second delay when centre or Enter goes down and removed when the key goes
     * up. It only sets the flag; the long-press actions happen on the key repeats that follow.
     */
    private val pressingCenterRun = Runnable {
        // 中心键按住超过一秒，进入长按状态
        inPressingCenter = true
    }


    internal var page = 1
    private var isShowLoadMore = false
    private var isEmptyLoadMore = false
    private var loadMoreAnimator: ViewAnimator? = null
    internal var isResultLoading = false
    private var playingVideoView: VideoView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root takes its layout direction from LangManager, so RTL languages mirror the
        // recycler padding, the tag row and the grid decoration.
        binding = FragmentNewSearchBinding.inflate(inflater, container, false)
        binding!!.root.setLayoutDirection(LangManager.getInstance().getLayoutDirection())
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout manager, decoration and listeners are set right away. The adapter is attached
        // one post later, and the initial data after a further animation frame and post, so the
        // first layout does not wait for section creation or history loading.
        initParentRecyclerShell()

        view.post {
            // Each deferred step re-checks isAdded and the view because the fragment can be
            // detached, or its view destroyed, before the posted code runs.
            if (!isAdded || getView() == null) return@post

            initSectionAdapter()
            attachAdapter()

            binding?.parentRecycler?.postOnAnimation {
                binding?.parentRecycler?.post {
                    if (!isAdded || getView() == null) return@post
                    loadInitialSections()
                }
            }
        }
    }


    private fun startLocalSse() {
        // Returns at once if a client already exists, so onResume and onHiddenChanged can both
        // call it without opening a second stream.
        if (localSseClient != null) return
        val ctx = context ?: return
        val base = Constants.getBaseSseUrl(ctx)
        val sseUrlFull = "$base/sse/listen"

        localSseClient = SseClient(ctx, sseUrlFull).apply {
            setListener(object : SseClient.SseListener {
                override fun onConnected() {}
                override fun onDisconnected(willReconnect: Boolean) {}
                override fun onMessage(event: String?, data: String) {
                    // Only search_movie events are handled. Their data.text becomes the query and
                    // is saved to history, the history chips are refreshed, and then
                    // NewSearchFragmentFocusAllTabClosure is launched.
                    if (event.equals("search_movie", true)) {
                        try {
                            (activity as? BaseActivityKt)?.showToastFromSse(data)
                            // optString yields an empty string when text is missing, and a missing
                            // data object gives null and then an empty string. Blank text ends
                            // handling without touching the input.
                            val s = JSONObject(data).optJSONObject("data")?.optString("text") ?: ""
                            if (s.isBlank()) return
                            // Setting the text fires the TextWatcher, so the usual debounce and
                            // suggest request follow. The flag makes the first tag take focus once
                            // it is selected.
                            needFocusToFirstTagView = true
                            headerBinding?.inputEt?.setText(s)
                            SearchHistoryRepository.add(s)
                            hisList = SearchHistoryRepository.getAll()
                                .map { MySearchHis(it.name, it.type) }.toMutableList()
                            sectionAdapter.setStickyItems(SEC_HISTORY, hisList)
                            // The history title is shown only in default mode; in search mode the
                            // history sections stay hidden.
                            if (!isSearchMode) sectionAdapter.showSection(SEC_HISTORY_TITLE)
                            lifecycleScope.launch(block = NewSearchFragmentFocusAllTabClosure(this@NewSearchFragment))
                        } catch (e: JSONException) {
                            // Malformed messages are ignored
                        }
                    }
                }

                override fun onError(e: Throwable, responseCode: Int) {
                    e.printStackTrace()
                }
            })
            connect()
        }
    }

    private fun stopLocalSse() {
        // With no client this does nothing. The field is cleared so startLocalSse can create a new
        // client later.
        localSseClient?.release()
        localSseClient = null
    }

     override fun onCreate(savedInstanceState: Bundle?) {
         super.onCreate(savedInstanceState)
         // Registration follows onCreate and onDestroy, not the view lifecycle, so the subscriber
         // stays registered while the view is recreated.
         EventBus.getDefault().register(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts that do not implement the listener leave mListener null, and every command sent
        // through it is then dropped.
        if (context is BaseFragment.OnFragmentInteractionListener) {
            mListener = context
        }
    }

    override fun onDestroyView() {
        // Timers, coroutines, requests, the QR load, the stream, animations and video are stopped
        // first. Only afterwards are adapters and listeners detached and view references dropped,
        // so no stopped work is left holding a view of the old hierarchy.
        handler.removeCallbacksAndMessages(null)

        reqResJob?.cancel()
        reqResJob = null
        suggestParseJob?.cancel()
        suggestParseJob = null
        resultParseJob?.cancel()
        resultParseJob = null

        handleTitleVisibleJob?.cancel()
        handleTitleVisibleJob = null

        cancelRequest(suggestRequestTag)
        cancelRequest(resultRequestTag)
        cancelPhoneQrCode()

        stopLocalSse()

        loadMoreAnimator?.cancel()
        loadMoreAnimator = null

        if (playingVideoView != null) {
            playingVideoView?.release()
            playingVideoView = null
        }
        VideoInstanceManager.unregister(this)

        // Keyboard adapters are detached and the QR image cleared because the cached header
        // binding is also released below.
        headerBinding?.let { hb ->
            hb.inputEt.stopCursor()
            hb.keyboardAll.adapter = null
            hb.keyboardNumber.adapter = null
            hb.keyboardAll2.adapter = null
            hb.keyboardNumber2.adapter = null
            hb.keyboardAll3.adapter = null
            hb.keyboardNumber3.adapter = null
            hb.codeIv.setImageDrawable(null)
        }

        // Nulling the recycler's adapter and listeners drops the lambdas that capture this
        // fragment.
        binding?.parentRecycler?.apply {
            adapter = null
            stackLoadMoreListener = null
            boundaryListener = null
            topStateListener = null
            itemAnimator = null
        }

        // This runs only when the adapter was ever created; a view destroyed before the first post
        // never initialised it.
        if (::sectionAdapter.isInitialized) sectionAdapter.clearStickyCache()

        binding = null
        headerBinding = null

        cachedHeaderBinding = null
        cachedTagsRowView = null
        cachedSortView = null
        cachedEmptyDataView = null
        cachedBigCardBinding = null
        cachedActorBigCardBinding = null

        tagsContainer = null
        lastSelectedTagView = null
        lastSelectedSortView = null
        lastSelectedKeyStyleTabView = null
        historySubTitleView = null

        charAdapter1 = null
        charAdapter2 = null
        charAdapter3 = null
        numAdapter1 = null
        numAdapter2 = null
        numAdapter3 = null

        bigCardData = null
        actorBigCardData = null
        sortData = null

        // State returns to its declared defaults, so a re-created view starts in default mode on
        // page 1 with no selection.
        tagsData.clear()
        hisList.clear()
        selectedTagItem = null
        pendingSelectIndex = -1

        headerSetupDone = false
        isSearchMode = false
        isResultLoading = false
        isShowLoadMore = false
        isEmptyLoadMore = false
        page = 1

        super.onDestroyView()
    }

    override fun onDestroy() {
        // Request and job cancellation from onDestroyView is repeated here. Cancelling an already
        // cancelled coroutine job has no effect.
        EventBus.getDefault().unregister(this)

        handler.removeCallbacks(keyChangeRun)

        cancelRequest(suggestRequestTag)
        cancelRequest(resultRequestTag)

        suggestParseJob?.cancel()
        resultParseJob?.cancel()


        stopLocalSse()
        super.onDestroy()
    }

    override fun onDetach() {
        mListener = null
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Hiding clears the query and returns to default mode, stops the stream and scrolls to the
        // top, so the screen reopens empty. Showing restarts the stream only when resumed;
        // otherwise onResume does it.
        if (!isAdded || context == null) return

        if (hidden) {

            headerBinding?.inputEt?.setText("")
            switchToDefaultMode()

            stopLocalSse()


            binding?.parentRecycler?.layoutManager?.scrollToPosition(0)
        } else {

            if (isResumed) {
                startLocalSse()
            }

        }
    }


    private fun goSearch() {
        // Hands the current input to SearchActivity as its keyword extra; a null header passes a
        // null extra.
        val intent = Intent(activity, SearchActivity::class.java)
        intent.putExtra(SearchActivity.BUNDLE_KEY_KEYWORD, headerBinding?.inputEt?.text?.toString())
        startActivity(intent)
    }

    private fun backSpace() {
        // Drops the last UTF-16 unit of the input and does nothing on empty text. Setting the text
        // re-runs the debounce, so deleting the last character returns the screen to default mode.
        val editText = headerBinding?.inputEt ?: return
        val len = editText.text.toString().length
        if (len == 0) return
        editText.setText(editText.text.subSequence(0, len - 1))
    }

    override fun onClick(v: View) {
        // Each of the three keyboards has its own backspace and clear button, and all of them map
        // to the same two actions.
        when (v.id) {
            R.id.btn_backspace, // ZH 退格
            R.id.btn_backspace_2, // UG 退格
            R.id.btn_backspace_3 -> backSpace() // 行式 退格

            R.id.btn_clear, // ZH 清空
            R.id.btn_clear_2, // UG 清空
            R.id.btn_clear_3 -> { // 行式 清空
                val editText = headerBinding?.inputEt ?: return
                editText.setText("")
            }
        }
    }


    private fun loadPhoneQrCode() {
        val binding = headerBinding ?: return
        // Every load takes a new qrRequestEpoch value and passes it to the callback.
        // cancelPhoneQrCode also increments the counter, so an id from before a cancel no longer
        // matches.
        val requestId = ++qrRequestEpoch
        qrDecodeJob?.cancel()
        // Any earlier request for the same path is cancelled and the old image cleared before the
        // spinner shows.
        RetrofitHelper.getInstance(context).cancelRequests("/tvapi/index/getMiniQrCode?type=search_movie")
        binding.qrLoading.show()
        binding.codeIv.setImageDrawable(null)
        // 固定生成尺寸 190dp
        val targetSize = (190 * binding.root.context.resources.displayMetrics.density).toInt()
        RetrofitHelper.getInstance(context).getRequest(
            "/tvapi/index/getMiniQrCode?type=search_movie",
            NewSearchFragmentLoadPhoneQrCodeClosure(requestId, this, targetSize)
        )
    }

    /**
     * Decodes a base64 image, with or without a data URI prefix, at a power-of-two sample size so
     * that neither side exceeds twice targetSize. Any exception, including bad base64 or running
     * out of memory, returns null.
     */
    internal fun decodeQrBitmap(base64: String, targetSize: Int): Bitmap? {
        return try {
            // substringAfter with the input as its default returns the string unchanged when there
            // is no comma; otherwise it keeps only the payload after the first comma.
            val safeBase64 = base64.substringAfter(',', base64)
            val bytes = Base64.decode(safeBase64, Base64.DEFAULT)
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // This pass reads only the dimensions. If they cannot be read, both are -1, the loop
            // below is skipped and the full decode returns null.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
            var sample = 1
            // Example: targetSize 380 and a 2000×1600 image. Sample 1 gives 2000 > 760 and sample
            // 2 gives 1000 > 760, while sample 4 gives 500 and 400, so the bitmap is decoded at
            // 500×400.
            while (bounds.outWidth / sample > targetSize * 2 || bounds.outHeight / sample > targetSize * 2) {
                sample *= 2
            }
            val decodeOptions = BitmapFactory.Options().apply {
                inSampleSize = sample
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, decodeOptions)
        } catch (e: Throwable) {
            null
        }
    }

    private fun cancelPhoneQrCode() {
        // Incrementing the epoch makes the id held by any outstanding QR load outdated; the
        // spinner and image are cleared as well.
        qrRequestEpoch++
        qrDecodeJob?.cancel()
        qrDecodeJob = null
        RetrofitHelper.getInstance(context).cancelRequests("/tvapi/index/getMiniQrCode?type=search_movie")
        headerBinding?.qrLoading?.hide()
        headerBinding?.codeIv?.setImageDrawable(null)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // The phone tab reacts to both gaining and losing focus: the QR panel is visible only
        // while the tab is focused, and the load is started or cancelled to match. The other tabs
        // react only to gaining focus.
        if (v == null) return
        // 手机扫码 tab：聚焦时显示并加载二维码，失焦时隐藏并取消
        if (v.id == R.id.key_style_tab_phone) {
            lastSelectedKeyStyleTabView?.isSelected = false
            headerBinding?.apply {
                keyStyleTabPhone.isSelected = true
                lastSelectedKeyStyleTabView = keyStyleTabPhone
                keyStylePhone.visibility = if (hasFocus) View.VISIBLE else View.GONE
            }
            if (hasFocus) {
                loadPhoneQrCode()
            } else {
                cancelPhoneQrCode()
            }
        }
        if (!hasFocus) return
        when (v.id) {
            R.id.key_style_tab_all -> {
                // Page 0 of the flipper is the full keyboard in both languages; the page is
                // changed only when it differs.
                lastSelectedKeyStyleTabView?.isSelected = false
                headerBinding?.apply {
                    // 全键盘（ZH/UG都是第0页）显示逻辑
                    if (keyboardFlipper.displayedChild != 0) {
                        keyboardFlipper.displayedChild = 0
                    }
                    keyStyleTabAll.isSelected = true
                    lastSelectedKeyStyleTabView = keyStyleTabAll
                }
            }
            R.id.key_style_tab_line -> { // 行式键盘
                lastSelectedKeyStyleTabView?.isSelected = false
                // The line keyboard is built on first use. Its page depends on the language: page
                // 2 when isUg() is true, otherwise page 1.
                headerBinding?.apply {
                    // 区分语言初始化行式键盘
                    if (LangManager.getInstance().isUg()) {
                        ensureLineKeyboardUg()
                        // 切换到 UG 行式键盘（第2页）
                        if (keyboardFlipper.displayedChild != 2) {
                            keyboardFlipper.displayedChild = 2
                        }
                    } else {
                        ensureLineKeyboardZh()
                        // 切换到 ZH 行式键盘（第1页）
                        if (keyboardFlipper.displayedChild != 1) {
                            keyboardFlipper.displayedChild = 1
                        }
                    }
                    keyStyleTabLine.isSelected = true
                    lastSelectedKeyStyleTabView = keyStyleTabLine
                }
            }
        }
    }

    // --- Search mode switching ---

    /**
     * 切换到搜索模式：隐藏历史/热搜区块。
     * 与 [switchToDefaultMode] 互斥。
     */
    private fun switchToSearchMode() {
        // Returns at once when already in search mode. The four history and hot sections are
        // hidden in one adapter transaction under focus protection, because the hidden rows may
        // hold focus.
        if (isSearchMode) return
        isSearchMode = true
        runWithFocusProtection {
            sectionAdapter.beginTransaction()
            sectionAdapter.hideSection("history_title")
            sectionAdapter.hideSection("history")
            sectionAdapter.hideSection("hot_title")
            sectionAdapter.hideSection("hot")
            sectionAdapter.commitTransaction()
        }
    }

    /**
     * 切换到默认首页模式：隐藏标签/空数据/卡片/排序区块，恢复历史/热搜。
     * 与 [switchToSearchMode] 互斥。
     */
    private fun switchToDefaultMode() {
        // Does nothing unless in search mode. Both epochs are incremented, requests and parse jobs
        // cancelled, and URLs and loading state cleared before the sections change, so replies
        // still on the way carry outdated epochs.
        if (!isSearchMode) return
        selectedTagItem = null
        isSearchMode = false
        suggestEpoch++
        resEpoch++
        cancelRequest(suggestRequestTag)
        cancelRequest(resultRequestTag)
        suggestParseJob?.cancel()
        resultParseJob?.cancel()
        lastSuggestRequestUrl = null
        lastResultRequestUrl = null
        isResultLoading = false
        hiddenLoadMore()
        reqResJob?.cancel()
        // Result-side sections are hidden and default sections shown in one transaction, so the
        // adapter commits a single change.
        runWithFocusProtection {
            sectionAdapter.beginTransaction()
            sectionAdapter.hideSection("tags_row")
            sectionAdapter.hideSection("empty_data")
            sectionAdapter.hideSection("big_card")
            sectionAdapter.hideSection("actor_big_card")
            sectionAdapter.hideSection("sort")
            // The history title appears only when the repository has entries; the chip section
            // itself is shown whether it is empty or not.
            if (SearchHistoryRepository.getAll().isNotEmpty()) {
                sectionAdapter.showSection("history_title")
            } else {
                sectionAdapter.hideSection("history_title")
            }
            sectionAdapter.showSection("history")
            sectionAdapter.showSection("hot_title")
            sectionAdapter.showSection("hot")
            sectionAdapter.commitTransaction()
            // Result rows are emptied after the visibility commit, still under focus protection.
            sectionAdapter.setItems("res", emptyList<HisTextItem>())
        }
    }

    /**
     * section 切换时保存/恢复焦点：执行 block 前记录当前焦点，
     * 若执行后焦点丢失，则在下一帧重新请求焦点。
     */
    internal fun runWithFocusProtection(block: () -> Unit) {
        // Without a recycler, block simply runs. Otherwise the focused view is recorded, and if it
        // no longer has focus after block, focus is requested on it again in a post, after the
        // adapter has applied its changes.
        val rv = binding?.parentRecycler ?: run {
            block()
            return
        }
        val savedFocus = rv.findFocus()
        block()
        if (savedFocus != null && !savedFocus.isFocused) {
            rv.post { savedFocus.requestFocus() }
        }
    }

    private fun cancelRequest(tag: Any) {
        RetrofitHelper.getInstance(context).cancelRequests(tag)
    }

    private fun reqSuggest(text: String) {
        // The remembered tag view is dropped because the tag row will be refilled; blank text
        // stops here, after the load-more strip has been hidden.
        hiddenLoadMore()
        lastSelectedTagView = null
        if (text.isBlank()) return
        // 取消之前的所有搜索请求和解析任务
        cancelRequest(suggestRequestTag)
        cancelRequest(resultRequestTag)
        suggestParseJob?.cancel()
        resultParseJob?.cancel()
        lastResultRequestUrl = null
        isResultLoading = false
        // 递增 epoch 使旧回调失效
        resEpoch++
        val currentEpoch = ++suggestEpoch
        // The suggest URL is fixed; the query goes in the body parameters, not in the path.
        val url = "/tvapi/home/searchSuggest"
        lastSuggestRequestUrl = url
        // kids_filter carries AppModeManager.isSearchRelationLock for the current context next to
        // the typed text.
        val params = mapOf(
            "text" to text,
            "kids_filter" to AppModeManager.isSearchRelationLock(context)
        )
        // The callback is built with currentEpoch, the text and the url of this request, and
        // suggestRequestTag lets the next keystroke cancel it.
        RetrofitHelper.getInstance(context).postRequest(
            url, params, suggestRequestTag, NewSearchFragmentReqSuggestClosure(currentEpoch, this, text, url)
        )
    }


    internal fun updateTags(list: ArrayList<MySearchHis>) {
        // Replaces the tag list and rebuilds the row's children. If the tags row is not inflated
        // yet, populateTagsContainer returns and createTagsRowVH fills the row from tagsData
        // later.
        tagsData = list
        populateTagsContainer()
    }

    internal fun autoSelectFirstTag() {
        // Does nothing without tags. Otherwise it requests results for the first tag after 200 ms
        // and marks index 0 for selection once the tag views exist.
        val first = tagsData.firstOrNull() ?: return
        reqResJob?.cancel()

        reqResJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(200.milliseconds)
            reqRes(first)
        }

        pendingSelectIndex = 0
        // Selection waits for a post so the children added by populateTagsContainer are attached
        // first.
        tagsContainer?.post {
            tagsContainer?.let { tc ->
                trySelectPendingTag(tc)
            }
        }
    }

    private fun trySelectPendingTag(tc: LinearLayout) {
        // A missing view, a detached container or an index past the last child clears the pending
        // index, so each pending selection is attempted at most once.
        if (pendingSelectIndex < 0 || view == null || !ViewCompat.isAttachedToWindow(tc)) {
            pendingSelectIndex = -1
            return
        }
        val child = if (pendingSelectIndex < tc.childCount) {
            tc.getChildAt(pendingSelectIndex)
        } else {
            null
        }
        if (child == null) {
            pendingSelectIndex = -1

            return
        }
        child.isSelected = true
        if (needFocusToFirstTagView) {
            child.requestFocus()
        }
        // The focus request is one-shot: the flag is cleared whether or not focus was requested.
        needFocusToFirstTagView = false
        lastSelectedTagView = child
        pendingSelectIndex = -1
    }

    internal fun reqRes(suggestItem: MySearchHis? = null, isLoadMore: Boolean = false) {
        // Ignored when the fragment has no view. A load-more is also ignored while a result
        // request is running or after a page came back empty.
        if (!isAdded || isDetached || view == null) return
        if (isLoadMore && (isResultLoading || isEmptyLoadMore)) return

        resultParseJob?.cancel() // 取消之前的结果解析任务
        if (suggestItem != null) selectedTagItem = suggestItem
        // A call without an item reuses selectedTagItem; with neither, nothing is requested.
        val tagItem = selectedTagItem ?: return


        // This local shadows the field. A load-more asks for this.page + 1 (page 1 gives 2) and a
        // fresh request asks for 1; the field itself is not changed here.
        val page = if (isLoadMore) this.page + 1 else 1

        // A fresh request clears the empty flag, collapses the strip and cancels the previous
        // result request, so only one result request is outstanding.
        if (isLoadMore) {
            showLoadMore()
        } else {
            isEmptyLoadMore = false
            hiddenLoadMore()
            cancelRequest(resultRequestTag)
            isResultLoading = false
        }
        // Every result request takes a new epoch, and the callback receives it together with page,
        // the item and the url.
        val requestEpoch = ++resEpoch
        // Example: type null and no sort button selected give
        // page=1&suggest_type=movie&tag_type_sort=&kids_filter= followed by the lock flag. The
        // sort id comes from the R.id.value tag set in adaptSortChildView.
        val url =
            "/tvapi/home/searchMovies?page=$page&suggest_type=${tagItem.type ?: "movie"}&tag_type_sort=${
                (lastSelectedSortView?.getTag(R.id.value) as? String) ?: ""
            }&kids_filter=${AppModeManager.isSearchRelationLock(context)}"
        lastResultRequestUrl = url
        // The flag is set before posting, so a stack load-more that fires meanwhile is rejected by
        // the check at the top.
        isResultLoading = true

        val params = mapOf("text" to tagItem.name)
        RetrofitHelper.getInstance(context).postRequest(
            url, params, resultRequestTag, NewSearchFragmentReqResClosure(
                requestEpoch, this, page, suggestItem, url
            )
        )
    }

    /**
     * Page 1 rebuilds the card, sort and empty sections and replaces the result rows. Later pages
     * append rows or, when they come back empty, stop further load-more.
     */
    internal fun applySearchResult(parsed: ParsedSearchResult, page: Int, updateSort: Boolean) {
        val exactMatchData = parsed.exactMatchData
        val listData = parsed.listData

        if (page == 1) {
            // With updateSort false, sortData becomes null, and adaptSortChildView then leaves the
            // current sort buttons untouched.
            sortData = if (updateSort) parsed.filterData else null
            var hasActorCard = false

            runWithFocusProtection {
                sectionAdapter.beginTransaction()
                // exactMatchType selects at most one card: ITEM_FEATURED the big card,
                // ITEM_ACTOR_FEATURED the actor card, any other value neither. A matching type
                // with null data still hides that card.
                when (parsed.exactMatchType) {
                    "ITEM_FEATURED" -> {
                        bigCardData = exactMatchData
                        actorBigCardData = null
                        if (exactMatchData != null) sectionAdapter.showSection("big_card")
                        else sectionAdapter.hideSection("big_card")
                        sectionAdapter.hideSection("actor_big_card")
                    }
                    "ITEM_ACTOR_FEATURED" -> {
                        actorBigCardData = exactMatchData
                        bigCardData = null
                        if (exactMatchData != null) {
                            sectionAdapter.showSection("actor_big_card")
                            hasActorCard = true
                        } else sectionAdapter.hideSection("actor_big_card")
                        sectionAdapter.hideSection("big_card")
                    }
                    else -> {
                        bigCardData = null
                        sectionAdapter.hideSection("big_card")
                        actorBigCardData = null
                        sectionAdapter.hideSection("actor_big_card")
                    }
                }
                // The sort row is hidden while an actor card is shown, because bindActorBigCard
                // renders the same sort options in its own tab container. It is also hidden when
                // there are no results.
                if (hasActorCard || listData.isEmpty()) {
                    sectionAdapter.hideSection("sort")
                } else {
                    sectionAdapter.showSection("sort")
                }
                // The empty view shows only when there is neither an exact match nor a list item.
                // A featured card with zero rows therefore keeps it hidden.
                if (parsed.hasExactMatch || listData.isNotEmpty()) {
                    sectionAdapter.hideSection("empty_data")
                } else {
                    sectionAdapter.showSection("empty_data")
                }
                sectionAdapter.commitTransaction()
                sectionAdapter.setItems("res", listData)

            }
            // An empty first page disables load-more right away, so scrolling does not ask for
            // page 2.
            if (listData.isEmpty()){

                emptyLoadMore()
            }
            // Card sections are sticky and their holders reused, so they are rebound explicitly to
            // read the new bigCardData or actorBigCardData.
            val bigCardStart = sectionAdapter.findSectionItemStart("big_card")
            if (bigCardStart >= 0) sectionAdapter.notifyItemChanged(bigCardStart)
            val actorBigCardStart = sectionAdapter.findSectionItemStart("actor_big_card")
            if (actorBigCardStart >= 0) sectionAdapter.notifyItemChanged(actorBigCardStart)

        } else if (listData.isEmpty()) {
            emptyLoadMore()
        } else {
            sectionAdapter.appendItems("res", listData)
            // The loading strip stays for 500 ms after new rows are appended, then collapses.
            viewLifecycleOwner.lifecycleScope.launch {
                delay(500)
                hiddenLoadMore()

            }
        }
    }
    /**
     * Returns true when the strip is already showing or the list is marked empty, and false
     * otherwise, including when the tag name is blank or when it has just started the 200 ms
     * expansion of moreBox from 0 to 50 dp.
     */
    fun showLoadMore(): Boolean {
        if (isEmptyLoadMore || isShowLoadMore) return true
        if (selectedTagItem?.name?.isBlank() == true) return false
        binding?.let { v ->
            isShowLoadMore = true
            v.moreTv.text = LangManager.getString(R.string.more_loading)
            v.moreLoading.visibility = View.VISIBLE
            loadMoreAnimator?.cancel()
            loadMoreAnimator = ViewAnimator.animate(v.moreBox)
                .duration(200)
                .height(0f, AutoSizeUtils.dp2px(v.root.getContext(), 50f).toFloat())
                .start()
        }
        return false
    }

    /**
     * Marks the list as exhausted. reqRes then refuses load-more until a fresh request or new
     * input clears the flag.
     */
    fun emptyLoadMore() {
        isEmptyLoadMore = true
        hiddenLoadMore()
    }

    fun hiddenLoadMore() {
        // Only a showing strip is collapsed, so repeated calls do not restart the animation.
        if (!isShowLoadMore) return
        isShowLoadMore = false
        binding?.let { v ->
            loadMoreAnimator?.cancel()
            loadMoreAnimator = ViewAnimator.animate(v.moreBox)
                .duration(200)
                .height(AutoSizeUtils.dp2px(v.root.getContext(), 50f).toFloat(), 0f)
                .start()
        }
    }

    /**
     * Loads the search history off the main thread, shows it in the adapter,
     * then requests the search info on the next animation frame.
     */
    private fun loadInitialSections() {
        // The launch is tied to the view lifecycle, so it is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // NewSearchFragmentLoadSearchHistoryClosure runs on Dispatchers.IO, and the code after
            // it resumes on the main thread of lifecycleScope.
            val histories = withContext(Dispatchers.IO, NewSearchFragmentLoadSearchHistoryClosure())
            // The fragment or its view may be gone once the IO work is done
            if (!isAdded || view == null || !this@NewSearchFragment::sectionAdapter.isInitialized) return@launch

            hisList = histories

            // An empty history leaves both history sections hidden, as declared in
            // initSectionAdapter.
            if (histories.isNotEmpty()) {
                sectionAdapter.beginTransaction()
                sectionAdapter.setStickyItems("history", histories)
                if (!isSearchMode) {
                    sectionAdapter.showSection("history_title")
                    sectionAdapter.showSection("history")
                }
                sectionAdapter.commitTransaction()
            }

            // Request the search info after the next frame
            binding?.root?.postOnAnimation {
                // The hot-search request waits one more animation frame after the history is
                // applied.
                if (isAdded && view != null) loadSearchInfo()
            }
        }
    }

    /**
     * Requests `/api/index/searchInfo?kids_filter=...` and applies the result
     * on [Dispatchers.Default].
     */
    private fun loadSearchInfo() {
        // The request carries the kids filter in the query string. Only a reply with code 1 and
        // non-null data is used.
        getRequest(
            "/api/index/searchInfo?kids_filter=" + AppModeManager.isSearchRelationLock(context),
            object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>?) {
                    MyLogger.printStr(jsnData?.data?.toString())
                    // The data is logged before the check, even when the reply is then ignored.
                    if (jsnData?.code != 1 || jsnData.data == null) return
                    if (view == null) return

                    val dataStr: String = jsnData.data.toString()
                    // viewLifecycleOwner throws when no view exists, so runCatching turns that
                    // case into an early return before the reply is handed to
                    // NewSearchFragmentShowHotSearchesClosure on Dispatchers.Default.
                    val owner = runCatching { viewLifecycleOwner }.getOrNull() ?: return

                    owner.lifecycleScope.launch(
                        Dispatchers.Default,
                        block = NewSearchFragmentShowHotSearchesClosure(dataStr, this@NewSearchFragment)
                    )
                }
            })
    }

    private fun initSectionAdapter() {
        // The history list is reset to a new empty list at the same time the adapter is created.
        sectionAdapter = SearchSectionAdapter()
        hisList = ArrayList()

        // Every section id here matches a SEC_ constant and every number matches a VIEW_TYPE_
        // constant. The header is the only section visible from the start, and res is the only one
        // that is not sticky.
        val sections = listOf(
            // Sticky sections, hidden until they get content
            Section.Builder("header", 1)
                .sticky(true).build(),
            Section.Builder("history_title", 4)
                .sticky(true).visible(false).focusable(false).build(),
            Section.Builder("history", 5)
                .sticky(true).visible(false).build(),
            Section.Builder("hot_title", 4)
                .sticky(true).visible(false).focusable(false).build(),
            Section.Builder("hot", 10)
                .sticky(true).visible(false).build(),
            Section.Builder("tags_row", 2)
                .sticky(true).visible(false).build(),
            Section.Builder("empty_data", 8)
                .sticky(true).visible(false).build(),
            Section.Builder("big_card", 6)
                .sticky(true).visible(false).build(),
            Section.Builder("actor_big_card", 7)
                .sticky(true).visible(false).build(),
            Section.Builder("sort", 9)
                .sticky(true).visible(false).build(),
            // Search results, three per row
            Section.Builder("res", 3)
                .spanCount(3).build(),
        )
        // Sections are registered in this order.
        sectionAdapter.addSections(sections)
    }

    private fun initParentRecyclerShell() {
        // Sets up the recycler before any adapter exists: padding, a three-column grid, and the
        // top-state, load-more and boundary listeners plus the result spacing.
        val b = binding?.parentRecycler ?: return

        // Outside MainActivityNew the list gets a 30 dp start padding and zero top padding; inside
        // it the layout's own padding is kept.
        if (activity !is MainActivityNew) {
            b.setPaddingRelative(
                (30 * b.context.resources.displayMetrics.density).toInt(),
                (0 * b.context.resources.displayMetrics.density).toInt(),
                b.paddingEnd,
                b.paddingBottom
            )
        }

        // Three columns, matching the span count of the res section and the createSpanSizeLookup
        // argument in attachAdapter.
        val layoutManager = GridLayoutManager(b.context, 3)
        b.layoutManager = layoutManager

        // Shows or hides the title depending on whether the list is at the top
        b.topOffsetThresholdDp = 40f

        // The title toggles when the list crosses 40 dp from the top.
        b.topStateListener = TvRecyclerViewNew2.OnTopStateListener { isTopArea: Boolean -> handleTitleVisible(isTopArea) }

        // Load-more is ignored while the input is blank; otherwise it calls reqRes with the
        // selected tag as a load-more.
        b.stackLoadMoreListener = TvRecyclerViewNew2.StackLoadMoreListener {
            // Nothing more to load for an empty query
            val v = headerBinding?.inputEt
            if (v?.text?.isBlank() == true) { return@StackLoadMoreListener }

            reqRes(null, true)
        }

        // The two spacing values are converted to pixels once, when the decoration is created.
        val cellSpacingPx = (30 * b.context.resources.displayMetrics.density).toInt()
        val resRowTopMarginPx = (16 * b.context.resources.displayMetrics.density).toInt()

        b.itemAnimator = null

        // Four off-screen rows are kept attached before rows go to the pool.
        b.setItemViewCacheSize(4)

        // Spacing between the cells of the result grid
        b.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                if (position == RecyclerView.NO_POSITION || position >= sectionAdapter.itemCount) return

                // Only result cells (view type 3) get offsets. col is the index inside the res
                // section modulo 3, so cells keep their columns whatever sections sit above.
                if (sectionAdapter.getItemViewType(position) == 3) {
                    val resStart = sectionAdapter.findSectionItemStart("res")
                    if (resStart < 0) return

                    val relPos = position - resStart
                    val span = 3
                    val col = relPos % span
                    val isRtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL

                    // Example with 30 dp spacing in LTR: column 0 gets left 0 and right 15 dp,
                    // column 1 gets 15 dp on both sides, and column 2 gets left 15 dp and right 0.
                    // RTL swaps left and right.
                    val startOff = if (col < span - 1) cellSpacingPx / 2 else 0
                    val endOff = if (col > 0) cellSpacingPx / 2 else 0

                    if (isRtl) {
                        outRect.right = endOff; outRect.left = startOff
                    } else {
                        outRect.left = endOff; outRect.right = startOff
                    }

                    // Cells of the first result row get 16 dp below them, and later rows get 30
                    // dp.
                    outRect.bottom = if (relPos < span) resRowTopMarginPx else cellSpacingPx
                }
            }
        })

        // Every boundary returns true, so focus never leaves the list by itself. The side-menu
        // direction (left, or right in RTL) and up are forwarded to the host, and other directions
        // are simply consumed.
        b.boundaryListener = TvRecyclerViewNew2.OnBoundaryListener { direction: Int ->
            val sideMenuDir = if (LangManager.getInstance().isRtl) {
                View.FOCUS_RIGHT
            } else {
                View.FOCUS_LEFT
            }
            if (direction == sideMenuDir) {
                mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusSideMenu"), null)
                return@OnBoundaryListener true
            }
            if (direction == View.FOCUS_UP) {
                mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusTopView"), null)
            }
            true
        }
    }

    private fun attachAdapter() {
        val b = binding?.parentRecycler ?: return
        val lm = b.layoutManager as? GridLayoutManager ?: return

        // Bind span lookup + wire into GridLayoutManager
        val spanLookup = sectionAdapter.createSpanSizeLookup(3)
        // Span index and group caches are enabled on the lookup the section adapter creates for 3
        // columns.
        spanLookup.setSpanIndexCacheEnabled(true)
        spanLookup.setSpanGroupIndexCacheEnabled(true)
        lm.spanSizeLookup = spanLookup

        b.adapter = sectionAdapter

        // A pool size of 0 for every sticky type keeps those single cached views out of the shared
        // pool, so only result cells (type 3) are recycled.
        with(b.recycledViewPool) {
            setMaxRecycledViews(1, 0)
            setMaxRecycledViews(2, 0)
            setMaxRecycledViews(6, 0)
            setMaxRecycledViews(7, 0)
            setMaxRecycledViews(9, 0)
            setMaxRecycledViews(4, 0)
            setMaxRecycledViews(5, 0)
            setMaxRecycledViews(10, 0)
            setMaxRecycledViews(8, 0)
        }
    }

    /**
     * Runs once per view; later header binds only restart the cursor.
     */
    private fun setupHeader() {
        val hb = headerBinding ?: return
        if (headerSetupDone) {
            hb.inputEt?.startCursor()
            return
        }
        headerSetupDone = true

        // Key tips view
        hb.keySpaceTipsView.setTextDirection(LangManager.getInstance().textDirection)

        // Keyboard
        ensureMainKeyboard()
        hb.inputEt.startCursor()
        hb.inputEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Text size becomes 18 sp for empty input and 22 sp otherwise. The list then jumps to
            // the top and keyChangeRun is rescheduled, so it runs once, 200 ms after the last
            // keystroke.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val ctx = context ?: return
                hb.inputEt.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    AutoSizeUtils.sp2px(ctx, if (s?.isEmpty() != false) 18f else 22f).toFloat(),
                )
                binding?.parentRecycler?.scrollToPosition(0)
                handler.removeCallbacks(keyChangeRun)
                handler.postDelayed(keyChangeRun, 200)
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // All buttons
        hb.btnBackspace.setOnClickListener(this)
        hb.btnBackspace2.setOnClickListener(this)
        hb.btnBackspace3.setOnClickListener(this)
        hb.btnClear.setOnClickListener(this)
        hb.btnClear2.setOnClickListener(this)
        hb.btnClear3.setOnClickListener(this)
        // The key-style tabs act on focus, not on click, so moving focus onto a tab switches the
        // keyboard. The full tab starts selected.
        hb.keyStyleTabAll.onFocusChangeListener = this
        hb.keyStyleTabAll.isSelected = true
        lastSelectedKeyStyleTabView = hb.keyStyleTabAll
        hb.keyStyleTabLine.onFocusChangeListener = this
        hb.keyStyleTabPhone.onFocusChangeListener = this

        // Fade animations apply to every page change of the flipper.
        hb.keyboardFlipper.setInAnimation(context, R.anim.anim_fade_in)
        hb.keyboardFlipper.setOutAnimation(context, R.anim.anim_fade_out)
    }

    private fun ensureMainKeyboard() {
        val hb = headerBinding ?: return
        val main = hb.root
        val context = main.context
        // When lang is ug, keys stretch to their cell (type 1) in a 12-column grid; otherwise they
        // are fixed 28 dp keys (type 2) in 9 columns.
        charAdapter1 = charAdapter1 ?: run {
            val rtl = LangManager.getInstance().lang == "ug"
            val adapter = CharacterAdapter(if (rtl) 1 else 2)
            val gridLayoutManager = (GridLayoutManager(context, if (rtl) 12 else 9))
            if (rtl) {
                // The last key fills the rest of its row
                gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // The last key spans the rest of its row. With 33 keys it sits at position 32,
                    // column 8, and spans 4; with the 34-key list from keyChangeRun it sits at
                    // position 33, column 9, and spans 3.
                    override fun getSpanSize(position: Int): Int {
                        charAdapter1?.let {
                            val p = 12
                            return if (position == it.itemCount - 1) {
                                p - position % p
                            } else {
                                1
                            }
                        }
                        return 1
                    }
                }

            }
            hb.keyboardAll.let {
                it.layoutManager = gridLayoutManager
                it.setItemAnimator(null)
                it.adapter = adapter
                adapter.submitList(if (rtl) allUgCharacters else allCharacters)
            }
            adapter
        }

        numAdapter1 = numAdapter1 ?: run {
            val adapter = NumberAdapter()
            hb.keyboardNumber.let {
                // Digits are forced LTR so 1 to 0 read left to right even in an RTL screen; five
                // columns give two rows.
                it.setLayoutDirection(LayoutDirection.LTR)
                it.layoutManager = GridLayoutManager(context, 5)
                it.setItemAnimator(null)
                it.adapter = adapter
                adapter.submitList(allNumbers)
            }
            adapter
        }
    }

    /**
     * Twenty-six columns put every letter on one line, and ten columns put every digit on one
     * line.
     */
    private fun ensureLineKeyboardZh() {
        val hb = headerBinding ?: return
        val context = hb.root.context
        charAdapter2 = charAdapter2 ?: run {
            val adapter = CharacterAdapter(2)
            hb.keyboardAll2.let {
                it.setLayoutDirection(LayoutDirection.LTR)
                it.layoutManager = GridLayoutManager(context, 26)
                it.setItemAnimator(null)
                it.adapter = adapter
                adapter.submitList(allCharacters)
            }
            adapter
        }

        numAdapter2 = numAdapter2 ?: run {
            val adapter = NumberAdapter()
            hb.keyboardNumber2.let {
                it.setLayoutDirection(LayoutDirection.LTR)
                it.layoutManager = GridLayoutManager(context, 10)
                it.setItemAnimator(null)
                it.adapter = adapter
                adapter.submitList(allNumbers)
            }
            adapter
        }
    }

    /**
     * The line keyboard used when isUg() is true also shows Latin letters, in 9 columns, with
     * digits in 5.
     */
    private fun ensureLineKeyboardUg() {
        val hb = headerBinding ?: return
        val context = hb.root.context
        charAdapter3 = charAdapter3 ?: run {
            val adapter = CharacterAdapter(2)
            hb.keyboardAll3.let {
                it.setLayoutDirection(LayoutDirection.LTR)
                it.layoutManager = GridLayoutManager(context, 9)
                it.setItemAnimator(null)
                it.adapter = adapter
                adapter.submitList(allCharacters)
            }
            adapter
        }

        numAdapter3 = numAdapter3 ?: run {
            val adapter = NumberAdapter()
            hb.keyboardNumber3.let {
                it.setLayoutDirection(LayoutDirection.LTR)
                it.layoutManager = GridLayoutManager(context, 5)
                it.setItemAnimator(null)
                it.adapter = adapter
                adapter.submitList(allNumbers)
            }
            adapter
        }
    }


    /**
     * When the keyboard flipper is on screen, focus goes to the first key of page 0 or 1, or to
     * the full-keyboard tab when another page shows. Otherwise it goes to the first visible row
     * that holds or can take focus.
     */
    override fun enterFocus() {
        val parentRecycler = binding?.parentRecycler ?: return

        val layoutManager = (parentRecycler?.layoutManager as? GridLayoutManager?) ?: return
        val hb = headerBinding
        val view = hb?.keyboardFlipper
        if (view?.isShown == true) {
            // isShown alone does not mean the view is on screen; getGlobalVisibleRect also rejects
            // a header that has been scrolled away.
            if (view.getGlobalVisibleRect(Rect())) {
                when (view.displayedChild) {
                    0 -> {
                        hb?.keyboardAll?.getChildAt(0)?.requestFocus()
                    }
                    1 -> {
                        hb?.keyboardAll2?.getChildAt(0)?.requestFocus()
                    }
                    else -> hb?.keyStyleTabAll?.requestFocus()
                }

                return
            }
        }


        // With no visible rows nothing is focused.
        val firstPos = layoutManager.findFirstVisibleItemPosition()
        if (firstPos == RecyclerView.NO_POSITION) return

        // Rows are scanned top to bottom; a row that already contains focus wins before any search
        // for its first focusable child.
        for (i in firstPos..layoutManager.findLastVisibleItemPosition()) {
            val view: View? = layoutManager.findViewByPosition(i)
            val s = if (view != null) {
                view.findFocus() ?: findFirstFocusable(view)
            } else continue
            s?.let {
                it.requestFocus()
                return
            }
        }
    }

    /**
     * 递归查找可聚焦 View
     */
    private fun findFirstFocusable(view: View): View? {
        // Depth-first, in child order. Returns the first view that is focusable and VISIBLE, or
        // null.
        if (view.isFocusable && view.visibility == View.VISIBLE) {
            return view
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                val result = findFirstFocusable(child)
                if (result != null) {
                    return result
                }
            }
        }
        return null
    }

    /**
     * Debounced by 100 ms, so quick focus moves send only the last state to the host.
     */
    private fun handleTitleVisible(isShow: Boolean) {
        handleTitleVisibleJob?.cancel()
        handleTitleVisibleJob = lifecycleScope.launch {
            delay(100)
            if (!isAdded || isDetached) return@launch

            // Hiding is skipped while a keyboard key has focus, so scrolling triggered by typing
            // does not hide the title.
            if (!isShow) {
                val focusedView = this@NewSearchFragment.activity?.currentFocus
                if (focusedView?.id == R.id.key_btn) return@launch
            }

            val action = if (isShow) "uriShowTitle" else "uriHideTitle"
            mListener?.onFragmentInteraction(Uri.parse(action),null )
        }
    }

    // ==================== 标签容器管理 ====================
    private fun populateTagsContainer() {
        // Without an inflated tags row this returns at once, and tagsData is rendered later by
        // createTagsRowVH.
        val container = tagsContainer
        if (container == null) {
            return
        }

        // The scroll view takes the language's layout direction so tags start from the reading
        // side.
        val horizontalScrollView = container.parent as? HorizontalScrollView
        horizontalScrollView?.apply {
            layoutDirection = LangManager.getInstance().layoutDirection
        }


        // 动态调整标签数量
        while (container.childCount < tagsData.size) {
            // Children are added or removed to match tagsData and existing ones reused. Example: 5
            // children and 3 tags remove the last two; 2 children and 4 tags add two.
            container.addView(createRecommendTagView(container))
        }
        while (container.childCount > tagsData.size) {
            container.removeViewAt(container.childCount - 1)
        }


        // 更新标签内容
        tagsData.forEachIndexed { index, item ->
            container.getChildAt(index)?.apply {
                // Every child is deselected and given its MySearchHis under R.id.value, which
                // onTagSelected and dispatchKeyEvent read back.
                isSelected = false
                setTag(R.id.value, item)
                (this as? TextView)?.apply {
                    text = item.name
                    textDirection = LangManager.getInstance().getTextDirection()
                }
            }
        }


        // NewSearchFragmentScrollTagsToStartClosure is attached as a pre-draw listener with the
        // scroll view and container.
        if (horizontalScrollView != null) {
            horizontalScrollView?.viewTreeObserver?.addOnPreDrawListener(
                NewSearchFragmentScrollTagsToStartClosure(horizontalScrollView, container)
            )
        }
    }

    private fun createRecommendTagView(container: LinearLayout): View {
        val inflate = LayoutInflater.from(container.context)
        val binding = ListItemSearchResTabBinding.inflate(
            inflate,
            container,
            false
        )

        // Tags act on focus: moving onto one selects it and schedules its results.
        binding.root.setMyFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                onTagSelected(v)
            }
        }
        return binding.root
    }

    /**
     * Focusing the tag already selected (equal by name and type) only cancels a pending request,
     * so moving back onto it does not reload.
     */
    private fun onTagSelected(view: View) {
        if (lastSelectedTagView != null){
            val hisData = lastSelectedTagView!!.getTag(R.id.value) as? MySearchHis
            val hisData2 = view.getTag(R.id.value) as? MySearchHis

            if (hisData == hisData2) {
                reqResJob?.cancel()
                return
            }
        }

        // Otherwise the new tag becomes selected, and its results are requested after 200 ms
        // unless focus reaches another tag first.
        if (lastSelectedTagView != view) {
            lastSelectedTagView?.isSelected = false
        }
        view.isSelected = true

        lastSelectedTagView = view
        val query = view.getTag(R.id.value) as? MySearchHis
        if (query != null) {
            reqResJob?.cancel()
            reqResJob = viewLifecycleOwner.lifecycleScope.launch {
                delay(200)
                reqRes(query)
            }
        }
    }


    /**
     * Releases the preview video and stops the stream. onResume restarts the stream and, through a
     * focused variant button, the preview.
     */
    override fun onPause() {
        super.onPause()
        playingVideoView?.release()
        VideoInstanceManager.unregister(this)
        stopLocalSse()

    }

    override fun onResume() {
        super.onResume()
        val view = activity?.currentFocus
        // If a variant button still has focus, its focus listener is replayed so the preview
        // released in onPause starts again.
        if (view != null && view.id == R.id.extra_variant_view_id) {
            val onFocusChangeListener = view.onFocusChangeListener
            onFocusChangeListener?.onFocusChange(view, true)
        }
        if (!isHidden) {
            startLocalSse()
        }
    }

    /**
     * Handles key down for centre/Enter, Menu, Up, Down and Back, and key up for centre/Enter. Any
     * case that does not consume the event falls through to super.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val keyCode = event.keyCode
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    val currentFocus = activity?.currentFocus // 获取当前焦点的View对象
                    
                    // 长按逻辑
                    if (!inPressingCenter) handler.postDelayed(pressingCenterRun, 1000)
                    // Only the first press schedules the one-second timer. Repeats that arrive
                    // after it has fired see inPressingCenter as true.
                    val inputEt = headerBinding?.inputEt
                    val keyText = inputEt?.text
                    
                    // 检查是否在按下中心键状态 且 当前焦点是 history_item
                    if (inPressingCenter) {
                        // A long press on a history chip opens the delete dialog and clears the
                        // flag, so the later release goes on to super.
                        val focusedView = binding?.root?.findFocus() // 获取当前获得焦点的子View
                        if (focusedView != null && focusedView.id == R.id.history_item) {
                            showDelHisDialog()
                            inPressingCenter = false // 重置状态
                            return true // 关键：消耗事件，阻止后续处理
                        }
                    }
                    
                    // 长按键盘按钮时插入空格
                    if (inPressingCenter && currentFocus != null && currentFocus.id == R.id.key_btn &&
                        keyText != null && keyText.isNotEmpty() &&
                        keyText.lastOrNull() != ' '
                    ) {
                        // A long press on a keyboard key appends one space, only after some text
                        // and never twice in a row. The condition is checked again on each repeat
                        // while the key is held.
                        headerBinding?.inputEt?.setText(headerBinding?.inputEt?.text.toString() + ' ') // 插入空格
                        return true
                    }
                }
                
                // Menu on a history chip opens the same delete dialog as a long press.
                KeyEvent.KEYCODE_MENU -> {
                    val currentFocus = activity?.currentFocus // 获取当前焦点的 View 对象
                    if (currentFocus != null && currentFocus.id == R.id.history_item) {
                        showDelHisDialog()
                        return true // 消耗事件，阻止后续逻辑
                    }
                }
                
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Up is consumed while no header binding exists.
                    if (headerBinding == null) {
                        return true
                    }
                    // Up from a backspace or clear button goes to the key-style tab row.
                    val currentFocusView = activity?.currentFocus
                    // 删除/清空按钮上按上键，直接拦截
                    if (listOf(
                            R.id.btn_backspace,
                            R.id.btn_clear,
                            R.id.btn_backspace_2,
                            R.id.btn_clear_2,
                            R.id.btn_backspace_3,
                            R.id.btn_clear_3
                        ).contains(currentFocusView?.id ?: 0)
                    ) {
                        // 焦点直接上移到键盘样式标签那一行
                        requestKeyStyleTabViewFocus()
                        return true
                    }
                    
                    // Focus outside this fragment's views gets default handling.
                    if (currentFocusView == null) return false
                    // 判断当前焦点是否在本 Fragment 的根布局内
                    val fragmentView = binding?.root
                    if (binding == null || fragmentView == null || !isDescendantOf(
                            currentFocusView,
                            fragmentView
                        )
                    ) return false
                    // FocusFinder predicts where the system would move. If that target is a sort
                    // button or tag, focus goes to the remembered selection instead. Up from a key
                    // whose next target is not another key, backspace or clear goes to the
                    // key-style tabs.
                    val nextFocusViewUp = FocusFinder.getInstance()
                        .findNextFocus(binding!!.root, currentFocusView, View.FOCUS_UP)
                    if (nextFocusViewUp != null && nextFocusViewUp.id == R.id.sort_view_id) {
                        // --- 核心跳转逻辑 ---
                        //     使用记录的上次选中 View（如果存在），否则使用默认找到的 sortView
                        val targetView = lastSelectedSortView ?: nextFocusViewUp
                        targetView.requestFocus()
                        return true
                    } else if (nextFocusViewUp != null && nextFocusViewUp.id == R.id.search_tag_tv) {
                        val targetView = lastSelectedTagView ?: nextFocusViewUp
                        targetView.requestFocus()
                        return true
                    } else if (currentFocusView.id == R.id.key_btn && !listOf(
                            R.id.btn_backspace_2,
                            R.id.btn_clear_2,
                            R.id.btn_backspace,
                            R.id.btn_backspace_3,
                            R.id.btn_clear,
                            R.id.btn_clear_3,
                            R.id.key_btn
                        ).contains(nextFocusViewUp?.id ?: 0)
                    ) {
                        // 键盘最上面一行按上键，焦点直接上移到键盘样式标签那一行
                        requestKeyStyleTabViewFocus()
                        return true
                    }
                }
                
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // Down applies the same sort and tag redirection as up, with no keyboard rule.
                    val currentFocusView = activity?.currentFocus
                    if (currentFocusView == null) return false
                    // 判断当前焦点是否在本 Fragment 的根布局内
                    val fragmentView = binding?.root
                    if (binding == null || fragmentView == null || !isDescendantOf(
                            currentFocusView,
                            fragmentView
                        )
                    ) return false
                    // The variable name is shared with the Up case, but the search direction here
                    // is FOCUS_DOWN.
                    val nextFocusViewUp = FocusFinder.getInstance()
                        .findNextFocus(binding!!.root, currentFocusView, View.FOCUS_DOWN)
                    if (nextFocusViewUp != null && nextFocusViewUp.id == R.id.sort_view_id) {
                        // --- 核心跳转逻辑 ---
                        //     使用记录的上次选中 View（如果存在），否则使用默认找到的 sortView
                        val targetView = lastSelectedSortView ?: nextFocusViewUp
                        targetView.requestFocus()
                        return true
                    } else if (nextFocusViewUp != null && nextFocusViewUp.id == R.id.search_tag_tv) {
                        val targetView = lastSelectedTagView ?: nextFocusViewUp
                        targetView.requestFocus()
                        return true
                    }
                }

                KeyEvent.KEYCODE_BACK -> {
                    // 手机输入面板显示时，返回键先关闭面板
                    val keyStylePhone = headerBinding?.keyStylePhone
                    // Back first closes a visible phone panel, cancels the QR load and returns
                    // focus to the full-keyboard tab; only a second Back reaches super.
                    if (keyStylePhone != null && keyStylePhone.visibility == View.VISIBLE) {
                        headerBinding?.keyStylePhone?.visibility = View.GONE
                        cancelPhoneQrCode()
                        headerBinding?.keyStyleTabAll?.requestFocus()
                        return true
                    }
                }
            }
        } else {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    // Release always cancels the long-press timer. A release that ends a long
                    // press is consumed so super never sees it.
                    handler.removeCallbacks(pressingCenterRun)
                    if (inPressingCenter) {
                        inPressingCenter = false
                        return true
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event)
    }

    /**
     * On confirm, clears the repository, empties the history chips and hides the history title. In
     * search mode it first schedules the first tag's results and its focus.
     */
    private fun showDelHisDialog() {
        val builder = ConfirmDialogBuilder(context)
        builder.confirmText(LangManager.getString(R.string.hee))
            .cancelText(LangManager.getString(R.string.yaq))
            .listener(object : ConfirmDialog.ConfirmDialogListener {
                override fun onConfirm(dialog: AppCompatDialog) {
                    if (isSearchMode) {
                        needFocusToFirstTagView = true
                        autoSelectFirstTag()
                    }
                    SearchHistoryRepository.clear()
                    sectionAdapter.setStickyItems("history", arrayListOf<MySearchHis>())
                    sectionAdapter.hideSection("history_title")
                    dialog.dismiss()
                }

                override fun onCancel(dialog: AppCompatDialog) {
                    dialog.dismiss()
                }
            })
            .message(LangManager.getString(R.string.izdiganlirim_del_conf))
            .build().setCancelable(true)
        builder.show()
    }
    
    /**
     * Falls back to the full-keyboard tab when no tab has been remembered.
     */
    private fun requestKeyStyleTabViewFocus() {
        val targetView = lastSelectedKeyStyleTabView ?: headerBinding?.keyStyleTabAll
        targetView?.requestFocus()
    }
    
    /**
     * Walks the parent chain from child.parent, so a view is not counted as its own descendant.
     */
    private fun isDescendantOf(child: View, parent: ViewGroup): Boolean {
        var parentView = child.parent
        while (parentView != null) {
            if (parentView == parent) return true
            parentView = parentView.parent
        }
        return false
    }
    
    /**
     * VideoInstanceHolder callback; it releases and forgets the preview that was registered in
     * createVariantButton.
     */
    override fun releaseVideoInstance() {
        Log.d("VideoInstance", "🛑 [NewSearchFragment] releaseVideoInstance 被调用")
        playingVideoView?.release()
        playingVideoView = null
    }

    private fun initHeaderData() {
    }

    inner class BigCardVH(val cb: ListItemSearchBigCardBinding) :
        RecyclerView.ViewHolder(cb.root)

    inner class ActorBigCardVH(val cb: ListItemSearchActorBigCardBinding) :
        RecyclerView.ViewHolder(cb.root)

    override fun getVideoHolderName() = "NewSearchFragment"

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(msg: String) { }

    /**
     * A type of 1 makes each key fill its grid cell's width; any other value gives 28 dp square
     * keys. Each key has a 4 dp margin.
     */
    private inner class CharacterAdapter(private val type: Int) : RecyclerView.Adapter<CharacterAdapter.VH>() {

        private var items: List<String> = emptyList()

        /**
         * Range changes carry the payload text instead of a full reset, so existing key views are
         * rebound in place. Example: 33 to 34 keys changes 0..32 and inserts 1 at 33; 34 to 33
         * changes 0..32 and removes 33.
         */
        fun submitList(newItems: List<String>) {
            // Lists are compared by content, so submitting an equal list does nothing.
            if (items == newItems) {
                return
            }
            val oldSize = items.size
            val newSize = newItems.size
            items = newItems
            if (oldSize == newSize) {
                notifyItemRangeChanged(0, newSize, "text")
            } else if (oldSize < newSize) {
                if (oldSize > 0) {
                    notifyItemRangeChanged(0, oldSize, "text")
                }
                notifyItemRangeInserted(oldSize, newSize - oldSize)
            } else {
                notifyItemRangeChanged(0, newSize, "text")
                notifyItemRangeRemoved(newSize, oldSize - newSize)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val context = parent.context
            val size = AutoSizeUtils.dp2px(context, 28f)
            val margin = AutoSizeUtils.dp2px(context, 4f)
            val view = CenterBaselineTextView(context)
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            view.setTextColor(ContextCompat.getColorStateList(context, R.color.new_gray_focus_to_black))
            view.background = ContextCompat.getDrawable(context, R.drawable.new_focus_trans_bg)
            view.gravity = Gravity.CENTER
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            // type 1 keys stretch across the row
            val params = RecyclerView.LayoutParams(if (type == 1) ViewGroup.LayoutParams.MATCH_PARENT else size, size)
            params.setMargins(margin, margin, margin, margin)
            view.layoutParams = params
            view.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    handleTitleVisible(true)
                }
            }
            return VH(view)
        }

        /**
         * The click listener reads items at click time through bindingAdapterPosition, so a
         * text-only rebind keeps it pointing at the right key.
         */
        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.itemView.id = R.id.key_btn
            keyBtnText(holder.tv, items[position])
            holder.tv.setOnClickListener {
                val key = items[holder.bindingAdapterPosition]
                // The space key appends a space whatever the previous character is.
                if (key == " ") {
                    headerBinding?.inputEt?.let { inputEt ->
                        inputEt.text = "${inputEt.text} "
                    }
                    return@setOnClickListener
                }
                val lastChar = headerBinding?.inputEt?.text?.lastOrNull()
                // After a typed hamza, a key that itself starts with hamza only adds its second letter
                if (lastChar != null && lastChar == '\u0626' && key.length > 1 && key[0] == '\u0626') {
                    headerBinding?.inputEt?.let { inputEt ->
                        inputEt.text = "${inputEt.text}${key[1]}"
                    }
                    return@setOnClickListener
                }
                headerBinding?.inputEt?.let { inputEt ->
                    inputEt.text = "${inputEt.text}$key"
                }
            }
        }

        /**
         * The space key gets a text label and a bordered background. Which of its two labels
         * appears depends on itemCount: 34 for the reduced list, 33 or fewer for the others.
         */
        private fun keyBtnText(tv: TextView, character: String) {
            tv.text = if (character == " ") {
                if (itemCount > 33) "\u0628\u0648\u0634\u0640\u0644\u0640\u06c7\u0642"
                else "\u0628\u0640\u0648\u0634\u0640\u0640\u0644\u0640\u0640\u06c7\u0642"
            } else {
                character
            }
            tv.background = if (character == " ") {
                ContextCompat.getDrawable(tv.context, R.drawable.key_btn_border_bg)
            } else {
                ContextCompat.getDrawable(tv.context, R.drawable.new_focus_trans_bg)
            }
        }

        /**
         * Every bind sets the key_btn id, which dispatchKeyEvent and handleTitleVisible look for.
         */
        override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
            holder.itemView.id = R.id.key_btn
            if (payloads.contains("text")) {
                keyBtnText(holder.tv, items[position])
            } else {
                onBindViewHolder(holder, position)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class VH(val tv: CenterBaselineTextView) : RecyclerView.ViewHolder(tv)
    }

    /**
     * equals compares name and type, the same fields the data class uses for hashCode, so equal
     * items hash alike. onTagSelected and the chip diff rely on this.
     */
    data class MySearchHis(var name: String, var type: String? = null) : Serializable {
        override fun equals(other: Any?): Boolean {
            if (other == null) {
                return false
            }
            if (other !is MySearchHis) {
                return false
            }
            return other.name == name && other.type == type
        }
    }

    /**
     * Uses the same range-based diffing as CharacterAdapter. Keys are 30 dp squares with 2 dp side
     * and 4 dp vertical margins.
     */
    private inner class NumberAdapter : RecyclerView.Adapter<NumberAdapter.VH>() {

        private var items: List<String> = emptyList()

        fun submitList(newItems: List<String>) {
            if (items == newItems) {
                return
            }
            val oldSize = items.size
            val newSize = newItems.size
            items = newItems
            if (oldSize == newSize) {
                notifyItemRangeChanged(0, newSize, "text")
            } else if (oldSize < newSize) {
                if (oldSize > 0) {
                    notifyItemRangeChanged(0, oldSize, "text")
                }
                notifyItemRangeInserted(oldSize, newSize - oldSize)
            } else {
                notifyItemRangeChanged(0, newSize, "text")
                notifyItemRangeRemoved(newSize, oldSize - newSize)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val context = parent.context
            val size = AutoSizeUtils.dp2px(context, 30f)
            val marginH = AutoSizeUtils.dp2px(context, 2f)
            val marginV = AutoSizeUtils.dp2px(context, 4f)
            val view = ScaleTextView(context)
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            view.setTextColor(ContextCompat.getColorStateList(context, R.color.new_gray_focus_to_black))
            view.background = ContextCompat.getDrawable(context, R.drawable.new_focus_trans_bg)
            view.gravity = Gravity.CENTER
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            val params = RecyclerView.LayoutParams(size, size)
            params.setMargins(marginH, marginV, marginH, marginV)
            view.layoutParams = params
            view.setMyFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    handleTitleVisible(true)
                }
            }
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.itemView.id = R.id.key_btn
            holder.tv.text = items[position]
            // The click appends the digit to the current text, which restarts the input debounce.
            holder.tv.setOnClickListener {
                val key = items[holder.bindingAdapterPosition]
                headerBinding?.inputEt?.let { inputEt ->
                    val current = inputEt.text?.toString() ?: ""
                    inputEt.text = StringBuilder().append(current).append(key).toString()
                }
            }
        }

        override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
            holder.itemView.id = R.id.key_btn
            if (payloads.contains("text")) {
                holder.tv.text = items[position]
            } else {
                onBindViewHolder(holder, position)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class VH(val tv: ScaleTextView) : RecyclerView.ViewHolder(tv)
    }

    /**
     * Parsed reply of a result request. exactMatchType and exactMatchData drive the cards in
     * applySearchResult, listData fills the grid and filterData feeds the sort row.
     */
    internal data class ParsedSearchResult(
        val exactMatchType: String?,
        val exactMatchData: BannerItem?,
        val hasExactMatch: Boolean,
        val listData: ArrayList<HisTextItem>,
        val filterData: JSONArray?,
    )

    /**
     * Result cell; boundItem is set on bind and cleared on recycle, so a click after recycling
     * does nothing.
     */
    inner class ResVH(
        val ib: ListItemSearchResBinding,
    ) : RecyclerView.ViewHolder(ib.root) {
        var boundItem: HisTextItem? = null

        init {
            ib.root.setOnClickListener {
                val item = boundItem ?: return@setOnClickListener
                // With the Uyghur UI on the third keyboard page, history keeps the Chinese name
                val keyword = if (LangManager.getInstance().isUg()
                    && headerBinding?.keyboardFlipper?.displayedChild == 2
                ) {
                    item.nameZh
                } else {
                    item.name
                }
                // The keyword is written to history before navigation. A blank keyword is skipped
                // by saveHisItemFromClick.
                sectionAdapter.saveHisItemFromClick(keyword)
                (activity as? BaseActivity)?.let { baseActivity ->
                    if (item.isToplam == 1) {
                        baseActivity.goToplam(item.id)
                    } else {
                        baseActivity.goDetail(item.id)
                    }
                }
            }
        }

        /**
         * One Glide target per holder. It is cleared on every rebind and on recycle, and clearing
         * a target cancels its pending load, so a late badge is not drawn on a reused cell.
         */
        val badgeTarget: CustomTarget<Drawable> = NewSearchFragmentResVHBadgeTargetClosure(this)
    }

    // ══════════════════════════════════════════════════════════════
    // ViewHolder
    // ══════════════════════════════════════════════════════════════

    class SimpleVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    // ══════════════════════════════════════════════════════════════
    // Adapter
    // ══════════════════════════════════════════════════════════════

    inner class SearchSectionAdapter : SectionAdapter() {

        /**
         * Pixel sizes and the type-chip span are computed on the first result bind, where a
         * context is at hand; resInited guards that one-time setup.
         */
        private var badgeHeight = 0
        private var resInited = false
        private var resultTypeSpan: RoundedBgSpan? = null
        private var spanPaddingH = 0f
        private var spanRadius = 0f
        /**
         * Background colour of the type chip drawn by RoundedBgSpan.
         */
        private val spanBgColor = Color.parseColor("#1fffffff")

        /**
         * The lazy value is not synchronised (LazyThreadSafetyMode.NONE), so it must first be read
         * from one thread; getTypeText reads it during binding.
         */
        private val typeTexts: Array<String> by lazy(
            LazyThreadSafetyMode.NONE,
            NewSearchFragmentSearchSectionAdapterTypeTextsClosure
        )

        /**
         * The holder's view is a wrapping RecyclerView of chips with its own FlexTextAdapter, used
         * for both history and hot sections.
         */
        private inner class FlexTextVH(recyclerView: RecyclerView, val textAdapter: FlexTextAdapter) :
            RecyclerView.ViewHolder(recyclerView)

        /**
         * Types 5 and 10 share the chip list. An unknown view type throws.
         */
        override fun onCreateSectionViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            1        -> createHeaderVH(parent)
            2        -> createTagsRowVH(parent)
            3        -> createResVH(parent)
            4        -> createSectionTitleVH(parent)
            5,
            10       -> createFlexTextVH(parent)
            6        -> createBigCardVH(parent)
            7        -> createActorBigCardVH(parent)
            8        -> createEmptyDataVH(parent)
            9        -> createSortVH(parent)
            else     -> throw IllegalArgumentException("Unknown viewType: $viewType")
        }

        override fun onCreateStickyViewHolder(cachedView: View, viewType: Int): RecyclerView.ViewHolder {
            (cachedView.parent as? ViewGroup)?.removeViewInLayout(cachedView)
            // The cached view is detached from any previous parent without a layout pass. Header
            // and card bindings are reused when cached, or bound from the view otherwise.
            return when (viewType) {
                1  -> {
                    headerBinding = cachedHeaderBinding ?: ItemSearchHeaderBinding.bind(cachedView)
                    SimpleVH(cachedView)
                }
                2       -> SimpleVH(cachedView)
                4       -> SimpleVH(cachedView)
                5,
                10      -> restoreFlexTextVH(cachedView)
                6       -> BigCardVH(cachedBigCardBinding ?: ListItemSearchBigCardBinding.bind(cachedView))
                7       -> ActorBigCardVH(cachedActorBigCardBinding ?: ListItemSearchActorBigCardBinding.bind(cachedView))
                8       -> SimpleVH(cachedView)
                9       -> SimpleVH(cachedView)
                else    -> SimpleVH(cachedView)
            }
        }

        /**
         * View types with no case here, such as 2 with its empty binder, keep whatever the cached
         * view already shows.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: FlatItem) {
            when (item.viewType) {
                1       -> {
                    // The itemView tag marks the header as set up, so rebinding the sticky header
                    // does not run setupHeader again; setupHeader also checks headerSetupDone.
                    if (holder.itemView.tag == null) {
                        holder.itemView.tag = true
                        headerBinding = cachedHeaderBinding
                        setupHeader()
                    }
                } // 头部只绑定一次
                2       -> bindTagsRow(holder)
                3       -> bindResItem(holder as ResVH, item)
                4       -> bindSectionTitle(holder, item)
                5,
                10      -> bindFlexText(holder as FlexTextVH, item)
                6       -> bindBigCard(holder as BigCardVH)
                7       -> bindActorBigCard(holder as ActorBigCardVH)
                8       -> bindEmptyData(holder)
                9       -> bindSortView(holder)
            }
        }

        // ── 头部 ViewHolder ──

        private fun createHeaderVH(parent: ViewGroup): RecyclerView.ViewHolder {
            // Inflates the header only once and caches it; later calls reuse it after detaching it
            // from its old parent.
            val hb = cachedHeaderBinding ?: ItemSearchHeaderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).also { cachedHeaderBinding = it }
            (hb.root.parent as? ViewGroup)?.removeViewInLayout(hb.root)
            headerBinding = hb
            return SimpleVH(hb.root)
        }

        // ── 标签行 ViewHolder ──

        private fun createTagsRowVH(parent: ViewGroup): RecyclerView.ViewHolder {
            // The row is inflated once. At that moment the container is filled from tagsData, and
            // a pending selection is retried in a post.
            val view = cachedTagsRowView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search_tags_row, parent, false).also { inflated ->
                    cachedTagsRowView = inflated
                    val container = inflated.findViewById<LinearLayout>(R.id.list_recommend_tags)
                    tagsContainer = container
                    tagsContainer?.layoutDirection = LangManager.getInstance().layoutDirection
                    populateTagsContainer()
                    // 标签加载完成后再选中待选标签
                    if (pendingSelectIndex >= 0) {
                        container.post { trySelectPendingTag(container) }
                    }
                }
            (view.parent as? ViewGroup)?.removeViewInLayout(view)
            return SimpleVH(view)
        }

        // ── 排序 ViewHolder ──

        private fun createSortVH(parent: ViewGroup): RecyclerView.ViewHolder {
            // The sort row view is inflated once; its buttons are created later by
            // adaptSortChildView.
            val view = cachedSortView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_search_sort_view, parent, false).also { cachedSortView = it }
            (view.parent as? ViewGroup)?.removeViewInLayout(view)
            return SimpleVH(view)
        }

        // ── 空布局 ViewHolder ──

        private fun createEmptyDataVH(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = cachedEmptyDataView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.empty_view, parent, false).also { cachedEmptyDataView = it }
            (view.parent as? ViewGroup)?.removeViewInLayout(view)
            return SimpleVH(view)
        }
        /**
         * The empty view is forced visible at 200 dp tall. A view without layout params throws.
         */
        private fun bindEmptyData(holder: RecyclerView.ViewHolder) {
            // 空布局绑定时确保可见，高度固定为 200dp
            holder.itemView.apply {
                visibility = View.VISIBLE
                (layoutParams ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")).apply {
                    height = (200 * context.resources.displayMetrics.density).toInt()
                    layoutParams = this
                }
            }
        }

        /**
         * The sort row's root is expected to be a LinearLayout; any other view makes
         * adaptSortChildView return.
         */
        private fun bindSortView(holder: RecyclerView.ViewHolder){
            adaptSortChildView(sortData,holder.itemView as? LinearLayout)
        }

        // ── 大卡片 ViewHolder ──

        private fun createBigCardVH(parent: ViewGroup): BigCardVH {
            // Card views are inflated once and reused, so a bind replaces the cover, texts and
            // variant buttons in place.
            val binding = cachedBigCardBinding ?: ListItemSearchBigCardBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).also { cachedBigCardBinding = it }
            (binding.root.parent as? ViewGroup)?.removeViewInLayout(binding.root)
            return BigCardVH(binding)
        }

        // ── 人物大卡片 ViewHolder ──

        private fun createActorBigCardVH(parent: ViewGroup): ActorBigCardVH {
            val binding = cachedActorBigCardBinding ?: com.dorvidor.sinzartv.databinding.ListItemSearchActorBigCardBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).also { cachedActorBigCardBinding = it }
            (binding.root.parent as? ViewGroup)?.removeViewInLayout(binding.root)
            return ActorBigCardVH(binding)
        }

        /**
         * Blank keywords are not saved. Others go to
         * NewSearchFragmentSearchSectionAdapterSaveHisItemFromClickClosure on lifecycleScope.
         */
        fun saveHisItemFromClick(keyword: String?) {
            if (!keyword.isNullOrBlank()) {
                lifecycleScope.launch(
                    block = NewSearchFragmentSearchSectionAdapterSaveHisItemFromClickClosure(keyword, this@NewSearchFragment)
                )
            }
        }

        // -----------------------------------------------------
        //  Big Card binding
        // -----------------------------------------------------

        private fun bindBigCard(holder: BigCardVH) {
            // A null bigCardData hides only the info container; the cover is left as it is.
            val data = bigCardData
            if (data == null) {
                holder.cb.infoContainer.visibility = View.GONE
                return
            }
            val cb = holder.cb
            cb.infoContainer.visibility = View.VISIBLE

            // Cover image
            val coverUrl = data.image
            // The cover is loaded 418 dp wide, or with width 0 when there is no context.
            val coverWidth = if (context != null) {
                val densityScale = context!!.resources.displayMetrics.density
                (418 * densityScale).toInt()
            } else 0
            GlideUtils.load(cb.coverIv, coverUrl, 0, coverWidth)

            // Name
            cb.nameTv.text = data.name

            // Tags
            val tags = ArrayList(data.featuredTags ?: emptyList())
            // A non-blank nameZh is inserted as the first tag. Its leading U+202A left-to-right
            // embedding keeps that name ordered left to right inside RTL text.
            if (!data.nameZh.isNullOrBlank()) {
                tags.add(0, MovieTag().apply {
                    color = "#E8923D"
                    activeColor = "#E8923D"
                    name = "\u202A${data.nameZh}"
                    type = "zh"
                })
            }
            // Tag text size is converted from 14 sp to pixels before setData.
            cb.tagsLine1.textSize = AutoSizeUtils.sp2px(context, 14f).toFloat()
            cb.tagsLine1.setData(tags, null)

            // Desc
            cb.descTv.text = data.detail

            // Actor
            cb.actorTv.text = data.actorList?.joinToString(
                " / ",
                transform = NewSearchFragmentSearchSectionAdapterBigCardActorNameClosure
            )

            // Year
            cb.yearTv.text = data.yearInfo?.name
            // Each divider follows the visibility of the field before it, so a blank year or
            // duration also hides its separator.
            cb.yearTv.visibility =
                if (data.yearInfo?.name.isNullOrBlank()) View.GONE else View.VISIBLE

            // Divider between year & duration
            cb.yearDivider.visibility =
                if (cb.yearTv.visibility == View.VISIBLE) View.VISIBLE else View.GONE

            // Duration
            cb.durationTv.visibility =
                if (data.durationInfo.isNullOrBlank()) View.GONE else View.VISIBLE
            cb.durationDivider.visibility =
                if (cb.durationTv.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            cb.durationTv.text = data.durationInfo

            // Genre
            cb.genreTv.text = data.genreList?.joinToString(
                " ",
                transform = NewSearchFragmentSearchSectionAdapterBigCardGenreNameClosure
            )

            // Variants
            val variants =
                if (data.variants != null && data.variants!!.size > 1) data.variants ?: emptyList()
                else listOf(Variant().apply { id = 0; name = LangManager.getString(R.string.bofang) })
            // More than one variant gives one button per variant; zero or one gives a single
            // fallback button with id 0 and the R.string.bofang label.
            bindVariantButtons(holder, data, variants)
        }

        // -----------------------------------------------------
        //  Variant buttons
        // -----------------------------------------------------

        private fun bindVariantButtons(holder: BigCardVH, data: BannerItem, variants: List<Variant>) {
            // The container's R.id.value tag holds the current BannerItem and each button's tag
            // its Variant. The listeners, created once in createVariantButton, therefore read the
            // current data at event time.
            val container = holder.cb.variantContainer
            container.setTag(R.id.value, data)

            // Ensure child views exist
            while (container.childCount < variants.size) {
                // Buttons are added with a 14 dp end margin or removed from the end until their
                // count matches the variants.
                val btn = createVariantButton(holder)
                val lp = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.marginEnd = (14 * container.context!!.resources.displayMetrics.density).toInt()
                container.addView(btn, lp)
            }
            while (container.childCount > variants.size) {
                container.removeViewAt(container.childCount - 1)
            }

            // Update text & tags
            variants.forEachIndexed { index, variant ->
                val btn = container.getChildAt(index) as? ScaleTextView ?: return@forEachIndexed
                btn.text = variant.name
                btn.setTag(R.id.value, variant)
            }
        }

        /**
         * The extra_variant_view_id given here is what onResume looks for to restart the preview.
         */
        private fun createVariantButton(holder: BigCardVH): ScaleTextView {
            val ctx = holder.cb.root.context
            return ScaleTextView(ctx).apply {
                id = R.id.extra_variant_view_id
                setZoomIndex(0)
                setUseTranslationZ(0)
                setPadding(
                    (10 * context!!.resources.displayMetrics.density).toInt(),
                    (4 * context!!.resources.displayMetrics.density).toInt(),
                    (10 * context!!.resources.displayMetrics.density).toInt(),
                    (4 * context!!.resources.displayMetrics.density).toInt()
                )
                setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(ctx, 16f).toFloat())

                setTextColor(ContextCompat.getColorStateList(ctx, R.color.new_focus_text_color))
                setBackground(
                    ContextCompat.getDrawable(
                        ctx,
                        R.drawable.new_focus_circle_bg
                    )
                )
                // Focus marks tagsLine1 as selected or not, then starts or stops the inline
                // preview.
                setMyFocusChangeListener { v, hasFocus ->
                    val container = holder.cb.variantContainer
                    val data = container.getTag(R.id.value) as? BannerItem ?: return@setMyFocusChangeListener
                    // Video preview when focused on a variant button
                    holder.cb.tagsLine1.setSelected(hasFocus)
                    // A preview starts only with a non-blank video URL and when
                    // VideoRenderCompat.isSurfaceViewOnly is false, because the player is set up
                    // with TextureRenderViewFactory.
                    if (hasFocus && !data.video.isNullOrBlank() && !VideoRenderCompat.isSurfaceViewOnly(
                            ctx
                        )
                    ) {
                        val videoView = holder.cb.videoView
                        if (videoView != null) {
                            val videoUrl = Constants.getUrl(ctx, data.video)
                            // Refocusing while the same URL is already playing does not restart
                            // playback.
                            if (videoView.url == videoUrl && videoView.isPlaying) {
                                // Already playing
                            } else {
                                videoView.setPlayerFactory(IjkPlayerFactory.create())
                                videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
                                videoView.setRenderViewFactory(TextureRenderViewFactory.create())
                                videoView.setOnStateChangeListener(
                                    NewSearchFragmentSearchSectionAdapterToggleCoverOnPlayClosure(holder)
                                )
                                // The view is stored and registered so onPause, onDestroyView and
                                // releaseVideoInstance can release it.
                                this@NewSearchFragment.playingVideoView = videoView
                                // Register with instance manager
                                VideoInstanceManager.register(this@NewSearchFragment)
                                videoView.setLooping(false)
                                videoView.setMute(false)
                                videoView.setUrl(videoUrl)
                                videoView.start(0L)
                            }
                        }
                    } else {
                        // Losing focus, or focus without a playable video, shows the cover again
                        // and releases the current preview.
                        val coverIv = holder.cb.coverIv
                        coverIv.visibility = View.VISIBLE
                        // Stop video
                        this@NewSearchFragment.playingVideoView?.release()
                    }
                }

                // A click saves the history keyword, opens the collection or the detail page with
                // this variant, then restores the cover and stops the preview.
                setOnClickListener { v ->
                    val container = holder.cb.variantContainer
                    val data = container.getTag(R.id.value) as? BannerItem ?: return@setOnClickListener
                    val variant = v.getTag(R.id.value) as? Variant ?: return@setOnClickListener
                    val isUg = LangManager.getInstance().isUg
                    val isUgMode = isUg && headerBinding?.keyboardFlipper?.displayedChild == 2
                    // History keeps nameZh when isUg and flipper page 2 are both true, otherwise
                    // name, the same rule ResVH applies.
                    saveHisItemFromClick(if (isUgMode) data.nameZh else data.name)
                    val activity = this@NewSearchFragment.activity as? BaseActivity
                    if (activity != null) {
                        if (data.isToplam == 1) {
                            activity.goToplam(data.id)
                        } else {
                            activity.goDetail(
                                data.id,
                                -1,
                                variant.id,
                                variant.mod,
                                true
                            )
                        }
                    }
                    val coverIv = holder.cb.coverIv
                    coverIv.visibility = View.VISIBLE
                    // Stop video
                    this@NewSearchFragment.playingVideoView?.release()
                }
            }
        }

        // -----------------------------------------------------
        //  Actor Big Card binding
        // -----------------------------------------------------

        private fun bindActorBigCard(holder: ActorBigCardVH) {
            // A null actorBigCardData hides the whole card root.
            val data = actorBigCardData
            if (data == null) {
                holder.cb.root.visibility = View.GONE
                return
            }
            val cb = holder.cb
            cb.root.visibility = View.VISIBLE

            // Actor avatar
            val avatarScale = if (context != null) {
                (68 * context!!.resources.displayMetrics.density).toInt()
            } else 200
            // The avatar loads at 68 dp, or at 200 when there is no context.
            GlideUtils.load(cb.avatarIv, data.image, 0, avatarScale)

            // Actor name
            cb.nameTv.text = data.name

            // The actor card hosts the sort options, which is why applySearchResult hides the
            // separate sort row while this card shows.
            adaptSortChildView(sortData, holder.cb.tabContainer)
        }

        /**
         * Returns when either argument is null, while focus is inside the row so it is not rebuilt
         * under the user, or when the signature of id/name pairs matches the view's tag.
         */
        private fun adaptSortChildView(sortData: JSONArray?, parentView: LinearLayout?) {
            if (parentView == null || sortData == null) return
            if (parentView.findFocus() != null) return
            val sl = ArrayList<Pair<String, String>>()
            // Entries that are not JSON objects are skipped; missing id or name become empty
            // strings.
            for(i in 0 until sortData.length()) {
                val item = sortData.optJSONObject(i) ?: continue
                val key = item.optString("id")
                val name = item.optString("name")
                sl.add(key to name)
            }
            val tag = sl.joinToString(
                "\u0001",
                transform = NewSearchFragmentSearchSectionAdapterAdaptSortChildViewSignatureClosure
            )
            if(parentView.tag == tag) {
                return
            }
            parentView.tag = tag

            // ── 补 ──
            // LinearLayout has no adapter, so manually sync child views.
            while (parentView.childCount < sl.size) {
                // Buttons are added with a 12 dp end margin or removed from the end until their
                // count matches the options.
                val btn = createSortButton(parentView)
                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                lp.marginEnd = (12 * parentView.context!!.resources.displayMetrics.density).toInt()
                parentView.addView(btn, lp)
            }
            while (parentView.childCount > sl.size) {
                parentView.removeViewAt(parentView.childCount - 1)
            }
            // Selection resets to the first button, which becomes lastSelectedSortView and so
            // supplies tag_type_sort for the next reqRes.
            lastSelectedSortView?.isSelected = false
            // ── 重置 last selected ──
            sl.forEachIndexed { index, pair ->
                val key = pair.first
                val name = pair.second
                val btn = parentView.getChildAt(index) as? ScaleTextView ?: return@forEachIndexed
                btn.setTag(R.id.value, key)
                btn.text = name
                btn.isSelected = index == 0
                if (index == 0) {
                    lastSelectedSortView = btn
                }
            }
        }

        /**
         * Every type except 3 (result cells) is sticky. This matches the zero pool sizes in
         * attachAdapter and the sticky flags in initSectionAdapter.
         */
        override fun isStickyViewType(viewType: Int): Boolean {
            return viewType == 1 ||
                    viewType == 2 ||
                    viewType == 6 ||
                    viewType == 4 ||
                    viewType == 5 ||
                    viewType == 10 ||
                    viewType == 7 ||
                    viewType == 9 ||
                    viewType == 8
        }

        /**
         * Sort buttons share the sort_view_id id, which dispatchKeyEvent uses to redirect Up and
         * Down to the selected button.
         */
        private fun createSortButton(parentView: LinearLayout): ScaleTextView {
            val context = parentView.context
            return ScaleTextView(context).apply {
                this.id = R.id.sort_view_id
                background = ContextCompat.getDrawable(context, R.drawable.new_focus_trans_bg)
                setTextColor(ContextCompat.getColorStateList(context, R.color.new_focus_text_color))
                gravity = Gravity.CENTER
                val paddingHorizontal = (9f * context.resources.displayMetrics.density).toInt()
                setPaddingRelative(
                    paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom
                )
                // Focus on a different sort button selects it and launches
                // NewSearchFragmentSearchSectionAdapterDelayResultRequestClosure as reqResJob;
                // leaving a button cancels that job. Nothing happens while lastSelectedSortView is
                // null.
                setMyFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        if (lastSelectedSortView != null && v != lastSelectedSortView) {
                            lastSelectedSortView?.isSelected = false
                            v.isSelected = true
                            lastSelectedSortView = v
                            reqResJob?.cancel()
                            reqResJob = viewLifecycleOwner.lifecycleScope.launch(
                                block = NewSearchFragmentSearchSectionAdapterDelayResultRequestClosure(this@NewSearchFragment)
                            )
                        }
                    } else {
                        reqResJob?.cancel()
                    }
                }
            }

        }

        private fun createSectionTitleVH(parent: ViewGroup): RecyclerView.ViewHolder {
            val root = LayoutInflater.from(parent.context).inflate(R.layout.item_search_section_title, parent, false)
            return SimpleVH(root)
        }

        /**
         * The hot and history titles get their texts; any other section gets empty text.
         */
        private fun bindSectionTitle(holder: RecyclerView.ViewHolder, item: FlatItem) {
            val itemView = holder.itemView
            val sectionId = item.sectionId
            val titleText = when (sectionId) {
                "hot_title" -> LangManager.getString(R.string.search_hot_key)
                "history_title" -> LangManager.getString(R.string.izdiganlirim)
                else -> ""
            }
            itemView.findViewById<TextView>(R.id.title_tv)?.text = titleText
            val subTitleTv = itemView.findViewById<TextView>(R.id.sub_title_tv)
            subTitleTv?.textDirection = LangManager.getInstance().textDirection
            subTitleTv?.visibility = View.GONE
            // Only the history title's subtitle is kept, and it starts hidden until a history chip
            // gains focus.
            if (subTitleTv != null && item.sectionId == "history_title") {
                historySubTitleView = subTitleTv
            }
            subTitleTv?.text = when (sectionId) {
                "history_title" -> LangManager.getString(R.string.izdiganlirim_del_tip)
                else -> ""
            }
        }

        /**
         * The negative 6 dp side padding offsets the chips' 6 dp side margins, so the outer chips
         * line up with the section edges. The list itself is not focusable but passes focus to its
         * chips.
         */
        private fun createFlexTextVH(parent: ViewGroup): FlexTextVH {
            val adapter = FlexTextAdapter()
            val recyclerView = RecyclerView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutDirection = LangManager.getInstance().layoutDirection
                layoutManager = FlexboxLayoutManager(context).apply {
                    flexDirection = FlexDirection.ROW
                    flexWrap = FlexWrap.WRAP
                    alignItems = AlignItems.STRETCH
                }
                this.adapter = adapter
                val size = (6f * context.resources.displayMetrics.density).toInt()
                setPadding(
                    -size,
                    (16f * context.resources.displayMetrics.density).toInt(),
                    -size,
                    0
                )
                itemAnimator = null
                isNestedScrollingEnabled = false
                overScrollMode = View.OVER_SCROLL_NEVER
                clipChildren = false
                clipToPadding = false
                isFocusable = false
                isFocusableInTouchMode = false
                descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            }
            return FlexTextVH(recyclerView, adapter)
        }

        /**
         * Reuses the adapter already set on the cached RecyclerView and creates one only when it
         * is missing; the cast throws if the cached view is not a RecyclerView.
         */
        private fun restoreFlexTextVH(recyclerView: View): FlexTextVH {
            val rv = recyclerView as RecyclerView
            val adapter = (rv.adapter as? FlexTextAdapter) ?: FlexTextAdapter().also {
                rv.adapter = it
            }
            return FlexTextVH(rv, adapter)
        }

        private fun bindFlexText(holder: FlexTextVH, item: FlatItem) {
            // The section's items are cast without a check, and a null result becomes an empty
            // list.
            val texts = (item.section.items as? List<MySearchHis>) ?: emptyList()
            holder.textAdapter.submitSection(item.sectionId, texts)
        }

        private inner class FlexTextItemVH(
            val textView: ScaleTextView,
        ) : RecyclerView.ViewHolder(textView)

        private inner class FlexTextAdapter :
            ListAdapter<MySearchHis, FlexTextItemVH>(object : DiffUtil.ItemCallback<MySearchHis>() {
                /**
                 * Items are the same when name and type match; with this equals, contents then
                 * match as well.
                 */
                override fun areItemsTheSame(oldItem: MySearchHis, newItem: MySearchHis): Boolean {
                    return oldItem.name == newItem.name && oldItem.type == newItem.type
                }

                override fun areContentsTheSame(oldItem: MySearchHis, newItem: MySearchHis): Boolean = oldItem == newItem
            }) {
            private var sectionId: String = ""

            // toList makes a copy, so ListAdapter diffs a new list even when the section passes
            // the same instance again.
            fun submitSection(sectionId: String, items: List<MySearchHis>) {
                this.sectionId = sectionId
                submitList(items.toList())
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlexTextItemVH {
                val context = parent.context
                val margin = (6f * context.resources.displayMetrics.density).toInt()
                val horizontalPadding = (12f * context.resources.displayMetrics.density).toInt()
                val verticalPadding =
                    AutoSizeUtils.dp2px(context, 7.5f)
                return FlexTextItemVH(
                    ScaleTextView(
                        context,
                        null,
                        0,
                        true
                    ).apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        setTextColor(ContextCompat.getColorStateList(context, R.color.new_focus_text_color))
                        background = ContextCompat.getDrawable(context, R.drawable.new_focus_bg)
                        gravity = Gravity.START or Gravity.CENTER_VERTICAL
                        maxWidth = AutoSizeUtils.dp2px(context, 240f)
                        maxLines = 2
                        ellipsize = TextUtils.TruncateAt.END
                        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                        // Clicking a chip puts its name into the input. The TextWatcher then
                        // starts a suggest request, and the first tag takes focus once it is
                        // selected.
                        setOnClickListener {
                            if (this.getTag(R.id.value) !is String) return@setOnClickListener
                            val value = (this.getTag(R.id.value) as String)
                            needFocusToFirstTagView = true
                            headerBinding?.inputEt?.setText(value)
                        }

                        // The history subtitle shows only while a history chip has focus; any
                        // other chip hides it.
                        setMyFocusChangeListener { v, hasFocus ->
                            historySubTitleView?.visibility =
                                if (hasFocus && v.id == R.id.history_item) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                        }
                        layoutParams = FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            setMargins(margin, 0, margin, horizontalPadding)
                        }
                    }
                )
            }

            override fun onBindViewHolder(holder: FlexTextItemVH, position: Int) {
                val item = getItem(position)
                holder.textView.apply {
                    // Only history chips get the history_item id, which dispatchKeyEvent uses for
                    // Menu and long-press deletion.
                    id = if (sectionId == "history") {
                        R.id.history_item
                    } else {
                        View.NO_ID
                    }
                    text = item.name

                    this.setTag(R.id.value, item.name)
                }
            }
        }


        private fun createResVH(parent: ViewGroup): ResVH {
            val binding = ListItemSearchResBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ResVH(binding)
        }

        /**
         * Items that are not HisTextItem are skipped.
         */
        private fun bindResItem(holder: ResVH, item: FlatItem) {
            val data = item.data as? HisTextItem ?: return
            holder.boundItem = data
            val ib = holder.ib
            if (!resInited) {

                spanRadius = 4f * ib.root.context.resources.displayMetrics.density
                spanPaddingH = 3f * ib.root.context.resources.displayMetrics.density
                badgeHeight = (15f * ib.root.context.resources.displayMetrics.density).toInt()
                resultTypeSpan = RoundedBgSpan(spanBgColor, ib.summaryTv.textColors.defaultColor, spanRadius, spanPaddingH, 0f)
                resInited = true

            }
            ib.root.setTag(R.id.value, data.name)
            ib.nameTv.text = data.name
            ib.coverIv.setRatingText(data.score)
            // A badge from the holder's previous item is cancelled and removed before the new one
            // loads.
            Glide.with(ib.root).clear(holder.badgeTarget)
            ib.coverIv.setBadgeDrawable(null)
            // Cover width: 90dp when the fragment has a context, 300px otherwise
            GlideUtils.load(
                ib.coverIv,
                data.image,
                0,
                context?.let { (90 * it.resources.displayMetrics.density).toInt() } ?: 300
            )

            // Example: type text Film, year 2021 and two genres build Film 2021 plus the genre
            // names; the chip span covers the first four characters. A blank part is skipped
            // together with its separator.
            val typeText = getTypeText(data.type)
            val yearText = data.yearInfo?.name
            // With more than one actor, only the first genre is shown, the summary gets one line
            // and the actors two. Otherwise all genres are shown, with two summary lines and one
            // actor line.
            val countryOrGenreText =
                if ((data.actorList?.size ?: 0) > 1) data.genreList?.firstOrNull()?.name else
                    data.genreList?.joinToString(" ", transform = NewSearchFragmentSearchSectionAdapterResItemGenreNameClosure)

            val summary = buildString {
                if (typeText.isNotBlank()) append(typeText)
                if (!yearText.isNullOrBlank()) {
                    if (isNotEmpty()) append(' ')
                    append(yearText)
                }
                if (!countryOrGenreText.isNullOrBlank()) {
                    if (isNotEmpty()) append(' ')
                    append(countryOrGenreText)
                }
            }

            ib.summaryTv.text = SpannableString(summary).apply {
                if (typeText.isNotEmpty() && resultTypeSpan != null) {
                    setSpan(resultTypeSpan, 0, typeText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            ib.summaryTv.maxLines = if ((data.actorList?.size
                    ?: 0) > 1
            ) 1 else 2

            ib.actorTv.maxLines = if ((data.actorList?.size
                    ?: 0) > 1
            ) 2 else 1
            ib.actorTv.text = data.actorList?.joinToString("/", transform = NewSearchFragmentSearchSectionAdapterResItemActorNameClosure) ?: ""
            // The badge loads only when Constants.getUrl returns a non-empty URL.
            val endPoster = Constants.getUrl(ib.root.context, data.topEndImage)
            if (!endPoster.isNullOrEmpty()) {
                Glide.with(ib.root)
                    .load(endPoster)
                    .into(holder.badgeTarget)
            }

        }

        /**
         * Clears the item and cancels the badge load before the cell enters the pool.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            if (holder is ResVH) {
                holder.boundItem = null
                Glide.with(holder.itemView).clear(holder.badgeTarget)
                holder.ib.coverIv.setBadgeDrawable(null)
            }
            super.onViewRecycled(holder)
        }

        /**
         * Out-of-range type values give an empty label, which leaves the chip span off.
         */
        private fun getTypeText(type: Int): String {
            val texts = typeTexts
            return if (type in texts.indices) texts[type] else ""
        }

        private fun bindTagsRow(holder: RecyclerView.ViewHolder) {
        }
    }

    /**
     * The SEC_ ids equal the section id literals, and the VIEW_TYPE_ values equal the numbers used
     * in initSectionAdapter, onCreateSectionViewHolder, attachAdapter and isStickyViewType; a
     * change must be made in every one of these places.
     */
    private companion object {
        private const val REQ_RES_DELAY = 200L

        private const val INPUT_DEBOUNCE_DELAY = 200L

        private const val LOADING_VIEW_HEIGHT = 50


        private const val QR_REQUEST_URL = "/tvapi/index/getMiniQrCode?type=search_movie"



        private const val SEC_HEADER = "header"

        private const val SEC_TAGS_ROW = "tags_row"

        private const val SEC_SORT = "sort"

        private const val SEC_HISTORY_TITLE = "history_title"
        private const val SEC_HISTORY = "history"

        private const val SEC_HOT = "hot"
        private const val SEC_HOT_TITLE = "hot_title"
        private const val SEC_RES = "res"

        private const val SEC_BIG_CARD = "big_card"

        private const val SEC_ACTOR_BIG_CARD = "actor_big_card"
        private const val SEC_EMPTY_DATA = "empty_data"

        private const val RES_SPAN_COUNT = 3

        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_TAGS_ROW = 2
        private const val VIEW_TYPE_RES_ITEM = 3
        private const val VIEW_TYPE_SECTION_TITLE = 4
        private const val VIEW_TYPE_HISTORY_TEXT = 5
        private const val VIEW_TYPE_BIG_CARD = 6
        private const val VIEW_TYPE_ACTOR_BIG_CARD = 7
        private const val VIEW_TYPE_EMPTY_DATA = 8
        private const val VIEW_TYPE_SORT = 9
        private const val VIEW_TYPE_HOT_TEXT = 10
    }
}
