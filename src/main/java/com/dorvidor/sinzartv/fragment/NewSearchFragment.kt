package com.dorvidor.sinzartv.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.dorvidor.language.LangManager
import com.dorvidor.net.SseClient
import com.dorvidor.sinzartv.activity.BaseActivityKt
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.FragmentNewSearchBinding
import com.dorvidor.sinzartv.databinding.ItemSearchHeaderBinding
import com.dorvidor.sinzartv.databinding.ListItemSearchActorBigCardBinding
import com.dorvidor.sinzartv.databinding.ListItemSearchBigCardBinding
import com.dorvidor.sinzartv.player.VideoInstanceManager
import com.dorvidor.sinzartv.storage.SearchHistoryRepository
import com.github.florent37.viewanimator.ViewAnimator
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import xyz.doikki.videoplayer.player.VideoView

class NewSearchFragment : BaseFragment(),
    View.OnClickListener,
    View.OnFocusChangeListener,
    VideoInstanceManager.VideoInstanceHolder {

    private var mListener: BaseFragment.OnFragmentInteractionListener? = null

    private var binding: FragmentNewSearchBinding? = null
    internal var headerBinding: ItemSearchHeaderBinding? = null

    private var cachedHeaderBinding: ItemSearchHeaderBinding? = null
    private var cachedTagsRowView: View? = null
    private var cachedSortView: View? = null
    private var cachedEmptyDataView: View? = null
    private var cachedBigCardBinding: ListItemSearchBigCardBinding? = null
    private var cachedActorBigCardBinding: ListItemSearchActorBigCardBinding? = null

    private var headerSetupDone = false

    private var bigCardData: BannerItem? = null
    private var actorBigCardData: BannerItem? = null
    private var sortData: JSONArray? = null

    private var tagsContainer: LinearLayout? = null
    private var lastSelectedTagView: View? = null
    private var lastSelectedSortView: View? = null
    private var lastSelectedKeyStyleTabView: View? = null
    private var historySubTitleView: View? = null

    private var selectedTagItem: MySearchHis? = null
    private var needFocusToFirstTagView = false
    private var inPressingCenter = false

    private var charAdapter1: CharacterAdapter? = null
    private var numAdapter1: NumberAdapter? = null
    private var charAdapter2: CharacterAdapter? = null
    private var numAdapter2: NumberAdapter? = null
    private var charAdapter3: CharacterAdapter? = null
    private var numAdapter3: NumberAdapter? = null

    internal var isSearchMode = false
    private var localSseClient: SseClient? = null

    private var reqResJob: Job? = null
    internal var suggestParseJob: Job? = null
    internal var resultParseJob: Job? = null
    private var handleTitleVisibleJob: Job? = null

    internal var lastSuggestRequestUrl: String? = null
    internal var lastResultRequestUrl: String? = null

    internal var resEpoch = 0

    internal var qrRequestEpoch = 0

    internal var qrDecodeJob: Job? = null

    internal lateinit var sectionAdapter: SearchSectionAdapter

    private var pendingSelectIndex = -1

    private val allCharacters = ('a'..'z').map { it.toString() }

    private val allUgCharacters = listOf(
        "ئا", "ئە", "ب", "پ", "ت", "ج", "چ", "خ", "د", "ر", "ز", "ژ", "س", "ش", "غ", "ف", "ق", "ك", "گ",
        "ڭ", "ل", "م", "ن", "ھ", "ئو", "ئۇ", "ئۆ", "ئۈ", "ۋ", "ئې", "ئى", "ي", " "
    )

    private val allNumbers = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0")


    internal var suggestEpoch = 0

    private var tagsData: ArrayList<MySearchHis> = arrayListOf()

    internal var hisList: MutableList<MySearchHis> = arrayListOf()

    private val handler = Handler(Looper.getMainLooper())

    // Reacts to input changes: refreshes the first keyboard and requests suggestions,
    // or returns to the default mode when the input is blank.
    private val keyChangeRun = Runnable {
        // Headers can be gone after onDestroyView, so a pending run must quietly do nothing.
        val headerBind = headerBinding ?: return@Runnable
        headerBind.inputEt.startCursor()
        val text = headerBind.inputEt.text
        if (!text.isNullOrBlank()) {
            // When Uyghur input has started and the first keyboard page is shown, letters that
            // begin with the hamza are reduced to their second character, so "ئا" becomes "ا". The
            // hamza itself and a space are appended once at the end, and the space entry in the
            // source list is skipped so it is not added twice.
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
            // A new query starts paging again from page 1 with load-more enabled. Both must be
            // reset before reqSuggest runs.
            isEmptyLoadMore = false
            page = 1
            reqSuggest(text.toString())
        } else {
            // Blank input restores the full keyboard for the current language, including the
            // leading hamza forms, and leaves search mode.
            charAdapter1?.submitList(if (LangManager.getInstance().isUg()) allUgCharacters else allCharacters)
            switchToDefaultMode()
        }
    }
    private val suggestRequestTag = Any()
    private val resultRequestTag = Any()

    private val pressingCenterRun = Runnable {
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
        binding = FragmentNewSearchBinding.inflate(inflater, container, false)
        // The root follows the language's layout direction, so Uyghur lays out right to left.
        binding!!.root.setLayoutDirection(LangManager.getInstance().getLayoutDirection())
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initParentRecyclerShell()

        // The adapter is attached after the first layout pass. The fragment may have been detached
        // by then, so this is checked first.
        view.post {
            if (!isAdded || getView() == null) return@post

            initSectionAdapter()
            attachAdapter()

            // Initial sections load only after an animation frame plus one more post, once the
            // adapter is attached and the recycler has laid out. The detached check is repeated
            // because the view may be destroyed between the two posts.
            binding?.parentRecycler?.postOnAnimation {
                binding?.parentRecycler?.post {
                    if (!isAdded || getView() == null) return@post
                    loadInitialSections()
                }
            }
        }
    }


    private fun startLocalSse() {
        // Only one client exists at a time. Calling this again while connected does nothing.
        if (localSseClient != null) return
        val ctx = context ?: return
        val base = Constants.getBaseSseUrl(ctx)
        val sseUrlFull = "$base/sse/listen"

        localSseClient = SseClient(ctx, sseUrlFull).apply {
            setListener(object : SseClient.SseListener {
                override fun onConnected() {}
                override fun onDisconnected(willReconnect: Boolean) {}
                override fun onMessage(event: String?, data: String) {
                    // Only "search_movie" events are handled. The event name is matched ignoring
                    // case, and a null event never matches.
                    if (event.equals("search_movie", true)) {
                        try {
                            (activity as? BaseActivityKt)?.showToastFromSse(data)
                            // A missing "data" object or "text" field gives an empty string, and
                            // blank text is dropped.
                            val s = JSONObject(data).optJSONObject("data")?.optString("text") ?: ""
                            if (s.isBlank()) return
                            // This is set before the text changes, so the search triggered by the
                            // new input can move focus to the first tag.
                            needFocusToFirstTagView = true
                            headerBinding?.inputEt?.setText(s)
                            SearchHistoryRepository.add(s)
                            // History is reloaded from the repository after adding, so the sticky
                            // history rows match what was stored.
                            hisList = SearchHistoryRepository.getAll()
                                .map { MySearchHis(it.name, it.type) }.toMutableList()
                            sectionAdapter.setStickyItems(SEC_HISTORY, hisList)
                            sectionAdapter.showSection(SEC_HISTORY_TITLE)
                            lifecycleScope.launch(block = NewSearchFragmentStartLocalSseOnMessageClosure1x1x2(this@NewSearchFragment))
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

    /**
     * Safe to call repeatedly. The client is released once and the field is cleared, so a later
     * startLocalSse builds a fresh one.
     */
    private fun stopLocalSse() {
        localSseClient?.release()
        localSseClient = null
    }

     override fun onCreate(savedInstanceState: Bundle?) {
         super.onCreate(savedInstanceState)
         // Paired with the unregister in onDestroy, not onDestroyView, so events are still
         // received while the view is torn down and recreated.
         EventBus.getDefault().register(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseFragment.OnFragmentInteractionListener) {
            mListener = context
        }
    }

    override fun onDestroyView() {
        // Pending debounce and press runnables are dropped first, so none fires against the
        // bindings nulled below.
        handler.removeCallbacksAndMessages(null)

        reqResJob?.cancel()
        reqResJob = null
        suggestParseJob?.cancel()
        suggestParseJob = null
        resultParseJob?.cancel()
        resultParseJob = null

        handleTitleVisibleJob?.cancel()
        handleTitleVisibleJob = null

        // Network requests are cancelled by tag. The suggest and result tags are separate objects
        // so each kind can be cancelled alone.
        cancelRequest(suggestRequestTag)
        cancelRequest(resultRequestTag)
        cancelPhoneQrCode()

        stopLocalSse()

        loadMoreAnimator?.cancel()
        loadMoreAnimator = null

        // The player is released before unregistering from VideoInstanceManager.
        if (playingVideoView != null) {
            playingVideoView?.release()
            playingVideoView = null
        }
        VideoInstanceManager.unregister(this)

        headerBinding?.let { hb ->
            hb.inputEt.stopCursor()
            // Keyboard adapters are detached so the recycler views stop referencing adapters that
            // outlive this view.
            hb.keyboardAll.adapter = null
            hb.keyboardNumber.adapter = null
            hb.keyboardAll2.adapter = null
            hb.keyboardNumber2.adapter = null
            hb.keyboardAll3.adapter = null
            hb.keyboardNumber3.adapter = null
            hb.codeIv.setImageDrawable(null)
        }

        binding?.parentRecycler?.apply {
            adapter = null
            setStackLoadMoreListener(null)
            setBoundaryListener(null)
            setTopStateListener(null)
            itemAnimator = null
        }

        // sectionAdapter is lateinit and is only set inside the posted block in onViewCreated, so
        // it may still be unset here.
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

        // View-scoped state is reset so a recreated view starts again from default mode, page 1
        // and no selection.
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

        // super runs last, after all view references have been released.
        super.onDestroyView()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)

        // Cancellation is repeated here for the case where the fragment is destroyed while these
        // are still pending. The calls tolerate already-cleared state, since stopLocalSse handles
        // a null client.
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

        // Visibility can change while the fragment is not attached, and then nothing is touched.
        if (!isAdded || context == null) return

        if (hidden) {

            // Hiding clears the query, returns to default mode, stops the SSE listener and scrolls
            // to the top, so the page reopens fresh.
            headerBinding?.inputEt?.setText("")
            switchToDefaultMode()

            stopLocalSse()


            binding?.parentRecycler?.layoutManager?.scrollToPosition(0)
        } else {

            // Showing restarts SSE only if the fragment is resumed, so a hidden-then-shown
            // fragment in the background does not connect.
            if (isResumed) {
                startLocalSse()
            }

        }
    }

    private companion object {
        private const val REQ_RES_DELAY = 200L

        private const val INPUT_DEBOUNCE_DELAY = 200L

        private const val LOADING_VIEW_HEIGHT = 50


        private const val QR_REQUEST_URL = "/tvapi/index/getMiniQrCode?type=search_movie"



        /**
         * Section keys identify sections in sectionAdapter. They must stay unique.
         */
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

        /**
         * Result items are laid out three per row.
         */
        private const val RES_SPAN_COUNT = 3

        /**
         * View type ids must be distinct. Each maps to one row layout in the section adapter.
         */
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
