/*
 * Builds a comment-writing panel over the video player with a column of four sidebar buttons.
 * Moving focus among the buttons swaps the content area between an AI-written suggestion, a QR
 * code, a list of ready-made comments and voice input. Focus changes are debounced in
 * onFocusChange, which calls hideAllContentViews and then shows one view and starts its request.
 * Text from any source ends in sendCommentReq; on success, onFragmentInteraction replaces this
 * layer with a SelectOptionsCommentLayer. commentText is the shared draft read by the cursor and
 * the send button, and onMyDetachedFromWindow cancels pending work and sets isDetached so late
 * callbacks return early.
 */
package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.dorvidor.language.LangManager
import com.dorvidor.net.BaseObserver
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.net.SseClient
import com.dorvidor.net.WebSocketManager
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.DeviceInfoUtils
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.MyLogger
import com.dorvidor.sinzartv.voice.OnVoiceCommandListener
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.dialog.LoadingDialog
import com.github.florent37.viewanimator.ViewAnimator
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import java.util.TreeMap

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.http.HttpMethod
import org.xutils.http.RequestParams
import org.xutils.x

import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseSelectOptionsView
import xyz.doikki.videocontroller.component.FullWidthOptionsLayer
import xyz.doikki.videocontroller.databinding.LayerCommentWritingBinding
import xyz.doikki.videocontroller.databinding.NewDialogConfirm2Binding
import xyz.doikki.videocontroller.databinding.NewListItemCommentChooseBinding

class CommentWritingLayer(
    context: Context,
    menuItem: MenuItem? = null,
    var commentsListLayer: SelectOptionsCommentLayer? = null,
) : BaseSelectOptionsView(context, menuItem), View.OnFocusChangeListener,
    View.OnClickListener, OnFragmentInteractionListener, FullWidthOptionsLayer, OnVoiceCommandListener {

    companion object {
        /**
         * Parsed into the Uri passed to onFragmentInteraction after sendCommentReq or checkComment
         * reports a comment.
         */
        const val INTERACTION_COMMENT_SENT = "ia_comment_sent"
    }

    /**
     * Phase of the blinking cursor: true means the next cursorRun tick draws the highlighted cell,
     * false means it draws the plain draft.
     */
    private var cursorFlag = false
    /**
     * Set while a sendCommit request is in flight, so a second send from the button, the dialog or
     * SSE is dropped; cleared in onSuccess and onError.
     */
    private var isSending = false
    /**
     * Set once in onMyDetachedFromWindow; the QR and fragment-interaction callbacks check it and
     * return, so they leave a removed layer alone.
     */
    private var isDetached = false
    /**
     * Newest known comment id, sent as last_comment_id by checkComment. It starts at -1 and is
     * replaced by ids from sendCommit or checkSendComment; a zero id from sendCommit is ignored.
     */
    private var lastCommentId = -1
    /**
     * Tip text fetched by aiReq and reused by later AI requests; while it is blank, aiReq fetches
     * it again.
     */
    private var aiTip = ""

    // 可空类型，内部自己 null 检查
    private var cursorTextView: TextView? = null

    /**
     * Non-null means SSE is already listening, so startLocalSse returns early.
     */
    private var localSseClient: SseClient? = null

    /**
     * Read on first access and fixed afterwards; it is 0 when no controller is attached at that
     * moment.
     */
    private val movieId: Int by lazy {
        standardVideoController?.videoId ?: 0
    }

    internal var binding: LayerCommentWritingBinding? = null

    /**
     * Ids of the four sidebar buttons. onFocusChange checks the view that last lost focus against
     * this list to tell a move between tabs from a move inside the content area.
     */
    var sidebarBtnIds = intArrayOf(
        R.id.side_btn_ai,
        R.id.side_btn_me,
        R.id.side_btn_mic,
        R.id.side_btn_choose,
    )

    /**
     * Every runnable in this class is posted here, so cursor drawing, AI typing and polling run on
     * the main thread and can be cancelled with removeCallbacks.
     */
    var subHandler = Handler(Looper.getMainLooper())

    private var qrData: String? = null
    /**
     * Retries spent by qrReq after errors; it is reset to 0 only on a successful response.
     */
    private var makeQerReqRetryCount = 0
    /**
     * Ready-made comment strings from getHotDanmu; when this is null or empty, the choose tab
     * requests them again.
     */
    private var chooseList: JSONArray? = null
    private var tabArrowAnimator: com.github.florent37.viewanimator.ViewAnimator? = null
    /**
     * Current draft, shared by AI and voice modes; cursorRun draws it and btn_send sends it.
     */
    private var commentText: String? = null
    private var loadingDialog: com.dorvidor.widget.dialog.LoadingDialog? = null


    // 闪烁光标：交替显示带白色背景的末尾字符和原文本
    private val cursorRun: Runnable = object : Runnable {
        // Ticks every 600 ms. The drawn text is the draft plus two spaces, with only the last
        // space on white, so the block sits one space after the text: "hi" becomes "hi  " with
        // index 3 highlighted. An empty draft draws a single white space. When binding or
        // cursorTextView is null the tick returns without reposting, which ends the loop.
        override fun run() {
            binding ?: return
            cursorTextView ?: return

            if (cursorFlag) {
                val text = if (commentText.isNullOrEmpty()) " " else "$commentText  "
                cursorFlag = false
                val ss = SpannableStringBuilder(text)
                ss.setSpan(
                    BackgroundColorSpan(Color.WHITE), text.length - 1, text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                cursorTextView?.text = ss
            } else {
                cursorFlag = true
                cursorTextView?.text = commentText
            }
            // Each caller in this class removes any pending copy before posting, so only one blink
            // loop runs at a time.
            subHandler.postDelayed(this, 600)
        }
    }

    /**
     * Reposted with a 5 s delay by checkComment to keep polling for the state of the last comment.
     */
    var checkCommentRun: Runnable = Runnable { checkComment() }

    init {
        val binding =
            LayerCommentWritingBinding.inflate(LayoutInflater.from(context), this, true)
        this.binding = binding
        binding.root.layoutDirection = LangManager.getInstance().layoutDirection
        // The layer starts hidden; listeners are wired only when it first becomes visible, through
        // setValues.
        visibility = GONE
    }

    /**
     * Every show fades the panel in over 200 ms, but setValues does its work only once because it
     * checks isValueInitialized.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            binding?.let { ViewAnimator.animate(it.root).alpha(0f, 1f).duration(200).start() }
            setValues()
        }
    }

    private fun setValues() {
        if (isValueInitialized) return
        binding?.let {
            it.sideBtnAi.onFocusChangeListener = this
            it.sideBtnMe.onFocusChangeListener = this
            it.sideBtnMic.onFocusChangeListener = this
            it.sideBtnChoose.onFocusChangeListener = this
            it.btnRetry.setOnClickListener(this)
            it.btnSend.setOnClickListener(this)
        }
        initViewProps()
        isValueInitialized = true

    }

    /**
     * Chooses which sidebar buttons exist and which one takes focus 800 ms after the layer is
     * shown. Each delayed coroutine checks binding again before it requests focus.
     */
    private fun initViewProps() {
        when {
            "eotor".equals("tvbox", ignoreCase = true) &&
                    !Build.MODEL.equals("sinzartv lite", ignoreCase = true) -> {
                binding!!.sideBtnMic.visibility = VISIBLE
                mainScope.launch {
                    delay(800.milliseconds)
                    binding ?: return@launch
                    binding!!.sideBtnMic.requestFocus()
                }
            }
            else -> {
                // In this branch voice input and its button are hidden, the AI button is also
                // hidden below API 21, and focus goes to the me button.
                binding!!.sideBtnMic.visibility = GONE
                binding!!.micInputView.visibility = GONE
                if (Build.VERSION.SDK_INT < 21) binding!!.sideBtnAi.visibility = GONE
                mainScope.launch {
                    delay(800.milliseconds)
                    binding ?: return@launch
                    binding!!.sideBtnMe.requestFocus()
                }
            }
        }
    }

    /**
     * Types aiRes.result into aiEditText one character per call and reposts itself every 5 ms. It
     * acts only while the AI view is shown and is the cursor target, so leaving the tab stops the
     * typing at the next step. writeIndex runs from 0 to result.length inclusive. For "abc" the
     * frames are "", "a", "ab" and "abc", each with a trailing white cell; then writeIndex 4
     * exceeds 3 and the final text is shown without a cursor.
     */
    internal fun updateAiData(aiRes: AiRes) {
        val binding = binding ?: return
        if (binding.aiEditText.visibility != VISIBLE) return
        if (cursorTextView != binding.aiEditText) return

        // A blank result means there is nothing to type yet, so the idle blinking cursor is
        // restarted instead.
        if (aiRes.result.isBlank()) {
            subHandler.removeCallbacks(cursorRun)
            subHandler.post(cursorRun)
        } else if (aiRes.writeIndex > aiRes.result.length) {
            // Typing is done; the blink is stopped so it cannot overwrite the final text.
            subHandler.removeCallbacks(cursorRun)
            var processedResult = aiRes.result

            // 去掉末尾换行
            while (processedResult.isNotEmpty() && processedResult[processedResult.length - 1] == '\n') {
                processedResult = processedResult.substring(0, processedResult.length - 1)
            }

            // 去掉开头换行
            while (processedResult.isNotEmpty() && processedResult[0] == '\n') {
                processedResult = processedResult.substring(1)
            }

            // Together the two loops trim only newlines at the ends: "\n\nhi\n" becomes "hi", and
            // spaces and inner newlines are kept.
            binding.aiEditText.text = processedResult

            binding.sendView.visibility = VISIBLE

            // Stored as the draft, so btn_send and later cursor ticks use the trimmed text.
            commentText = processedResult

            // Focus jumps to btn_send only if it is still on the AI button; focus placed anywhere
            // else is left there.
            findFocus()?.let {
                if (it.id == R.id.side_btn_ai) {
                    binding.btnSend.requestFocus()
                }
            }
        } else {
            subHandler.removeCallbacks(cursorRun)
            // The send area stays hidden while characters are still being typed.
            binding.sendView.visibility = GONE
            val content = aiRes.result.substring(0, aiRes.writeIndex)
            val text = "$content  "
            val ss = SpannableStringBuilder(text)
            ss.setSpan(
                BackgroundColorSpan(Color.WHITE), text.length - 1, text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.aiEditText.text = ss
            // The same AiRes object is mutated and passed to the next call, so its writeIndex is
            // the typing position.
            aiRes.writeIndex++
            subHandler.postDelayed({
                updateAiData(aiRes)
            }, 5L)
        }
    }

    private fun requestAiComment(s: String) {
        initSocket(s)
    }

    /**
     * Blank messages are dropped before any socket is opened; otherwise a fresh WebSocket is
     * opened and msg is sent from its connect callback.
     */
    private fun initSocket(msg: String) {
        if (msg.isBlank()) return
        initWebSocket { sendMsg(msg) }
    }

    /**
     * Builds the chat request in a TreeMap, so the keys are in sorted order when makeChatSign
     * reads the map. The sign entry is added only after makeChatSign has the map. Nothing is sent
     * when there is no logged-in user or the socket field has been cleared.
     */
    private fun sendMsg(msg: String) {
        val user = ModelUtils.getInstance().user ?: return
        // The target language follows the layout direction: RTL selects "ug", otherwise "zh"; the
        // source language is always "zh".
        val lang = if (LangManager.getInstance().isRtl) "ug" else "zh"
        val paramsTreeMap = TreeMap<String, String>()
        paramsTreeMap["from"] = "zh"
        paramsTreeMap["to"] = lang
        paramsTreeMap["text"] = msg
        // session_id and timestamp come from two separate clock reads, so they can differ.
        paramsTreeMap["session_id"] = System.currentTimeMillis().toString()
        paramsTreeMap["messages"] = JSONArray().toString()
        paramsTreeMap["userId"] = user.id.toString()
        paramsTreeMap["appId"] = Constants.CHAT_APP_ID.toString()
        paramsTreeMap["type"] = "0"
        paramsTreeMap["timestamp"] = System.currentTimeMillis().toString()
        val sign = ModelUtils.getInstance().makeChatSign(paramsTreeMap)
        paramsTreeMap["sign"] = sign
        socket?.sendMessage(GsonUtils.toJsonWithSerializeNulls(paramsTreeMap))
    }

    private var socket: WebSocketManager? = null

    /**
     * Disconnects the previous socket before replacing it, so one socket is kept per request.
     * connect runs on a new thread, and the message listener that wraps onConnectListener is
     * attached on that thread after connect returns.
     */
    private fun initWebSocket(onConnectListener: WebSocketManager.OnConnectListener) {
        if (context == null) return
        val user = ModelUtils.getInstance().user
        val chatServerUrl = Constants.getChatServerUrl(context)
        val socketUrl = "$chatServerUrl?userId=${user!!.id}"
        socket?.disconnect()
        socket = WebSocketManager(socketUrl)
        Thread {
            socket?.connect()
            socket?.setWebSocketListener(CommentWritingLayerHandleAiSocketMessagesClosure(onConnectListener, this))
        }.start()
    }

    /**
     * View that most recently lost focus; onFocusChange uses it to decide whether a tab was
     * entered from another tab.
     */
    private var lastLeaveFocusView: View? = null
    /**
     * Pending debounced focus handling; each new focus change cancels it.
     */
    private var focusJob: Job? = null
    /**
     * Added to aiEditText on the first AI visit and kept for the life of the layer.
     */
    private var aiTextWatcher: TextWatcher? = null

    /**
     * Acts 100 ms after the last focus event and reads the focused view from findFocus rather than
     * v, so a quick pass over several buttons handles only the button where focus lands. Each
     * branch calls hideAllContentViews first, which also moves the tab arrow, and then reveals its
     * own content.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) lastLeaveFocusView = v
        focusJob?.cancel()

        focusJob = mainScope.launch {
            delay(100.milliseconds)
            binding ?: return@launch
            val view = this@CommentWritingLayer.findFocus() ?: return@launch
            val viewId = view.id

            when (viewId) {
                R.id.side_btn_ai -> {
                    hideAllContentViews(view)
                    binding!!.aiEditText.visibility = VISIBLE
                    cursorTextView = binding!!.aiEditText

                    // A text-changed listener is added on the first visit only and kept for
                    // later visits.
                    if (aiTextWatcher == null) {
                        val watcher = CommentWritingLayerToggleAiInputHintClosure(this@CommentWritingLayer)
                        aiTextWatcher = watcher
                        binding!!.aiEditText.addTextChangedListener(watcher)
                    }

                    binding!!.contentLoadingView.visibility = GONE
                    if (commentText.isNullOrBlank()) {
                        binding!!.sendView.setVisibility(GONE)
                    } else {
                        binding!!.sendView.setVisibility(VISIBLE)
                    }

                    // A new AI request starts only when focus arrives from a different sidebar
                    // button. Coming back from btn_send or btn_retry keeps the current text.
                    // Before the request the cursor blinks and any open chat socket is closed.
                    if (lastLeaveFocusView != null && sidebarBtnIds.contains(lastLeaveFocusView!!.id) &&
                        (lastLeaveFocusView == null || lastLeaveFocusView!!.id != R.id.side_btn_ai)
                    ) {
                        subHandler.removeCallbacks(cursorRun)
                        subHandler.post(cursorRun)
                        closeConnect()
                        aiReqJob?.cancel()
                        mainScope.launch(block = CommentWritingLayerRequestAiAfterDelayClosure(this@CommentWritingLayer))
                    }
                }

                // Clears any draft and then shows the QR view: a cached qrData is drawn at once,
                // otherwise loading shows until qrReq returns.
                R.id.side_btn_me -> {
                    resetValues()
                    hideAllContentViews(view)
                    if (qrData.isNullOrBlank()) {
                        binding!!.contentLoadingView.setVisibility(VISIBLE)
                        binding!!.qrcodeView.setVisibility(GONE)
                        qrReq()
                    } else loadQr()
                    binding!!.inputHint.setVisibility(GONE)
                    binding!!.sendView.setVisibility(GONE)
                }
                // Ready-made comments are fetched once and then reused from chooseList.
                R.id.side_btn_choose -> {
                    resetValues()
                    hideAllContentViews(view)
                    binding!!.chooseListView.setVisibility(VISIBLE)
                    binding!!.inputHint.setVisibility(GONE)
                    binding!!.sendView.setVisibility(GONE)
                    if (chooseList == null || chooseList!!.length() == 0) {
                        binding!!.contentLoadingView.setVisibility(VISIBLE)
                        reqHotDanmu()
                    } else {
                        initHotDanmuAdapter()
                    }
                }
                // cursorTextView is set before the views switch, so the cursor targets the voice
                // field. Arriving from another sidebar button clears the draft and stops the wave
                // animation; the blink restarts in every case.
                R.id.side_btn_mic -> {
                    cursorTextView = binding!!.micEditText
                    hideAllContentViews(view)
                    if (commentText.isNullOrBlank()) {
                        binding!!.sendView.setVisibility(GONE)
                        binding!!.micTipsView.setVisibility(VISIBLE)
                    } else {
                        binding!!.sendView.setVisibility(VISIBLE)
                        binding!!.micTipsView.setVisibility(GONE)
                    }
                    binding!!.contentLoadingView.setVisibility(GONE)
                    binding!!.micInputView.setVisibility(VISIBLE)
                    binding!!.inputHint.setVisibility(GONE)
                    if (lastLeaveFocusView != null && sidebarBtnIds.contains(lastLeaveFocusView!!.id) &&
                        (lastLeaveFocusView == null || lastLeaveFocusView!!.id != R.id.side_btn_mic)
                    ) {
                        resetValues()
                        onVoiceStop()
                    }
                    subHandler.removeCallbacks(cursorRun)
                    subHandler.post(cursorRun)
                }
            }
        }
    }

    /**
     * Hides and stops the wave only while it is on screen, so extra calls do nothing.
     */
    fun onVoiceStop() {
        val binding = binding ?: return
        if (binding.waveView.isShown) {
            binding.waveView.visibility = GONE
            binding.waveView.stopAnim()
        }
    }

    /**
     * Acts only while the voice view is shown. Each non-blank result is appended to the draft
     * after a space, so "hello" then "world" gives "hello world", and focus moves to btn_send. The
     * cursor restarts on micEditText after 100 ms.
     */
    override fun onVoiceCommand(command: Int, data: Any?) {
        val binding = binding ?: return
        if (binding.micInputView.visibility == VISIBLE) {
            val text = data as String?
            if (text.isNullOrBlank()) return
            commentText = if (!commentText.isNullOrEmpty()) "$commentText $text" else text

            if (commentText.isNullOrBlank()) {
                binding.micTipsView.visibility = VISIBLE
                binding.sideBtnMic.requestFocus()
                binding.sendView.visibility = GONE
            } else {
                binding.sendView.visibility = VISIBLE
                binding.btnSend.requestFocus()
            }
            cursorTextView = binding.micEditText
            binding.micEditText.text = commentText

            subHandler.removeCallbacks(cursorRun)
            subHandler.postDelayed(cursorRun, 100)
            binding.micTipsView.visibility = GONE
        }
    }

    /**
     * While listening, the wave is shown and the tips and send area are hidden; the animation
     * starts after 200 ms and the volume is set to 50 at 400 ms.
     */
    fun onVoiceStart() {
        val binding = binding ?: return
        if (binding.micInputView.visibility == VISIBLE) {
            binding.sideBtnMic.requestFocus()
            binding.waveView.visibility = VISIBLE
            binding.micTipsView.visibility = GONE
            binding.sendView.visibility = GONE
            subHandler.postDelayed({
                binding.waveView.startAnim()
                subHandler.postDelayed({
                    binding.waveView.setVolume(50f)
                }, 200)
            }, 200)
        }
    }

    /**
     * A response code other than 1 leaves chooseList unchanged, and parse errors are only printed.
     */
    private fun reqHotDanmu() {
        RetrofitHelper.getInstance(context).getRequest("/api/MovieController/getHotDanmu",
            object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>?) {
                    runCatching {
                        // runCatching is inline, so this return leaves onSuccess.
                        if (jsnData?.code != 1) return
                        chooseList = JSONArray(jsnData.data.toString())
                        initHotDanmuAdapter()
                        MyLogger.printJson(chooseList.toString())
                    }.onFailure { it.printStackTrace() }
                }
            })
    }

    /**
     * Builds a new adapter over chooseList on each call, with a flex layout that wraps rows from
     * the start edge.
     */
    private fun initHotDanmuAdapter() {
        val binding = binding ?: return
        val chooseListView = binding.chooseListView
        val layoutManager = FlexboxLayoutManager(context).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
        }
        chooseListView.setLayoutManager(layoutManager)
        binding.chooseListView.setAdapter(this.ChooseListAdapter())

        // The loading view gives way to the list only while focus is on the choose button or one
        // of its items; a late reply does not show the list over another tab.
        val focusedView = findFocus()
        if (focusedView != null && focusedView.id == R.id.side_btn_choose || focusedView != null && focusedView.id == R.id.choose_item) {
            binding.contentLoadingView.setVisibility(GONE)
            binding.chooseListView.setVisibility(VISIBLE)
        }
    }

    /**
     * Reuses a cached aiTip without a network call. Otherwise it posts getAiCommitTip for the
     * current movie, and a code 1 reply with a non-blank tip caches the tip and starts the AI
     * request. Errors, other codes and parse failures end silently, and the AI view gets no text.
     */
    internal fun aiReq() {
        if (aiTip.isNotBlank()) {
            requestAiComment(aiTip)
            return
        }
        val url = Constants.getBaseUrl(context) + "/api/userMovieControl/getAiCommitTip?movie_id=$movieId"

        val params = RequestParams(url).apply {
            method = HttpMethod.POST
            addHeader("User-Agent", "android")
            addHeader("terminal", "android")
            addHeader("terminal2", "android-tv")
            addHeader("x-timestamp", System.currentTimeMillis().toString())
            addHeader("lang", LangManager.getInstance().lang)
            addHeader("android-sdk", Build.VERSION.SDK_INT.toString())
            addHeader("version", "3130")
            addHeader("channel", "eotor")
            addHeader("d-width", DeviceInfoUtils.getDeviceWidth(context).toString())
            addHeader("d-height", DeviceInfoUtils.getDeviceHeight(context).toString())
            addHeader("modeID", Constants.modeId.toString())
            addHeader("token", ModelUtils.getInstance().token)
        }
        org.xutils.x.http().post(params, object : Callback.CommonCallback<String?> {
            override fun onSuccess(result: String?) {
                runCatching {
                    val jsonObject = JSONObject(result ?: "{}")
                    val code = jsonObject.optInt("code")
                    if (code == 1) {
                        val isJiami = jsonObject.optBoolean("isJiami")
                        var dataStr = jsonObject.optString("data")
                        // When isJiami is true, the data string is passed through
                        // BaseObserver.jiemi before it is parsed as JSON.
                        if (isJiami) {
                            dataStr = BaseObserver.jiemi(dataStr)
                        }
                        val data = JSONObject(dataStr)
                        MyLogger.printJson(data.toString())
                        aiTip = data.optString("tip")

                        if (aiTip.isBlank()) return
                        mainScope.launch(block = CommentWritingLayerClearAiResultClosure(this@CommentWritingLayer))
                        requestAiComment(aiTip)
                    }
                }
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {}

            override fun onCancelled(cex: Callback.CancelledException) {}

            override fun onFinished() {}
        })
    }

    /**
     * Listens on /sse/listen once per layer. Each "comment" event with a non-blank data.text goes
     * through sendCommentReq, so the isSending guard applies to these events too.
     */
    private fun startLocalSse() {
        if (localSseClient != null) return
        val sseCtx = context ?: return
        val url = Constants.getBaseSseUrl(sseCtx) + "/sse/listen"
        localSseClient = SseClient(sseCtx, url).apply {
            setListener(object : SseClient.SseListener {
                override fun onConnected() {}
                override fun onDisconnected(willReconnect: Boolean) {}
                override fun onError(error: Throwable, responseCode: Int) {
                    error.printStackTrace()
                }

                override fun onMessage(eventType: String?, data: String) {
                    Log.d("SseClient", eventType ?: "unknown")
                    MyLogger.printJson(data)

                    if (eventType == "comment") {
                        val jsonObject = JSONObject(data).optJSONObject("data")
                        val comment = jsonObject?.optString("text") ?: ""
                        if (comment.isBlank()) return
                        // 调用发送评论的方法
                        sendCommentReq(comment)
                    }
                }
            })

            connect()
        }
    }

    /**
     * Releases the client and clears the field, so a later startLocalSse can connect again.
     */
    private fun stopLocalSse() {
        localSseClient?.release()
        localSseClient = null
    }

    /**
     * On error it calls itself up to 3 more times, and the count resets only on success. Once all
     * retries fail, later calls make one attempt each because the count stays at 3. Responses that
     * arrive after detach are ignored.
     */
    private fun qrReq() {
        RetrofitHelper.getInstance(context).getRequest("/tvapi/index/getMiniQrCode?type=comment",
            object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>?) {
                    if (jsnData?.code != 1) return
                    runCatching {
                        if (isDetached) return
                        makeQerReqRetryCount = 0
                        val data = JSONObject(jsnData.data.toString())
                        qrData = data.optString("qr_image")
                        loadQr()
                    }
                }

                override fun onError(e: Throwable) {
                    if (isDetached) return
                    if (makeQerReqRetryCount < 3) {
                        makeQerReqRetryCount++
                        qrReq()
                    }
                }
            })
    }

    /**
     * Draws the QR code only while focus is on the me button; a reply that arrives after the user
     * moves on is kept in qrData and drawn on the next visit. SSE listening starts here, the first
     * time the QR tab shows with focus on that button.
     */
    private fun loadQr() {
        if (binding == null) return
        val focusedView = findFocus()
        if (focusedView != null && focusedView.id == R.id.side_btn_me) {
            binding!!.qrcodeView.setVisibility(VISIBLE)
            binding!!.contentLoadingView.setVisibility(GONE)

            startLocalSse()
            // The R.id.value tag marks the image as decoded, so later visits skip decoding.
            val ivTag = binding!!.qrCodeIv.getTag(R.id.value)
            if (ivTag != null) return  // 已经加载过，直接返回

            if (qrData.isNullOrBlank()) return
            if (qrData!!.indexOf(',') < 0) return

            // qrData 是 data URI，逗号后面是 Base64 图片数据
            runCatching {
                val parts = qrData!!.split(',')
                val bytes = Base64.decode(parts[1], Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                binding!!.qrCodeIv.setImageBitmap(bitmap)
                binding!!.qrCodeIv.setTag(R.id.value, 1)
            }.onFailure {
                // On decode failure both the cache and the tag are cleared, so the next visit to
                // the tab requests a new code.
                qrData = null
                binding!!.qrCodeIv.setTag(R.id.value, null)
            }
        }
    }

    /**
     * Polls checkSendComment every 5 s. Code 2 waits and asks again, and errors also retry after 5
     * s. Code 1 with last_comment stores its id, passes content, id and status to
     * onFragmentInteraction and keeps polling; a parse error there is caught and polling goes on.
     * Any other code, or a missing last_comment (that return leaves onSuccess), stops the loop.
     */
    private fun checkComment() {
        RetrofitHelper.getInstance(context).getRequest(
            "/api/CommentConteroller/checkSendComment?last_comment_id=" + this.lastCommentId + "&movie_id=" + this.movieId,
            object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>?) {
                    if (jsnData?.code == 2) {
                        subHandler.removeCallbacks(checkCommentRun)
                        subHandler.postDelayed(checkCommentRun, 5000)
                    } else if (jsnData?.code == 1) {
                        runCatching {
                            val data = JSONObject(jsnData.data.toString())
                            val lastComment = data.optJSONObject("last_comment") ?: return

                            subHandler.removeCallbacks(checkCommentRun)

                            // 更新 lastCommentId
                            lastCommentId = lastComment.optInt("id", lastCommentId)

                            // 发送通知
                            val uri = Uri.parse(INTERACTION_COMMENT_SENT)
                            val eventData = Bundle().apply {
                                putString("content", lastComment.optString("content", ""))
                                putInt("comment_id", lastComment.optInt("id", 0))
                                putInt("status", lastComment.optInt("status", 0))
                            }
                            onFragmentInteraction(uri, eventData)

                            MyLogger.printJson(data.toString())
                        }

                        subHandler.postDelayed(checkCommentRun, 5000)
                    } else return
                }

                override fun onError(e: Throwable) {
                    subHandler.removeCallbacks(checkCommentRun)
                    subHandler.postDelayed(checkCommentRun, 5000)
                }

                override fun onComplete() {}
            })
    }

    /**
     * Clears both draft fields and commentText, stops the cursor and closes the chat socket;
     * binding must be set, because two lines here use !!.
     */
    private fun resetValues() {
        binding?.aiEditText?.setText("")
        subHandler.removeCallbacks(cursorRun)
        binding!!.sendView.setVisibility(GONE)
        binding!!.inputHint.setVisibility(GONE)
        commentText = ""
        binding?.micEditText?.setText("")
        closeConnect()
    }

    /**
     * socket is cleared in finally, so it is null afterwards even when disconnect throws.
     */
    private fun closeConnect() {
        try {
            socket?.disconnect()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            socket = null
        }
    }

    private fun hideAllContentViews(v: View?) {
        if (binding == null) return
        // 把指示箭头移动到当前获得焦点的按钮中间
        if (v != null) {
            tabArrowAnimator?.cancel()
            // Centres the arrow on the button: top 100, height 60 and arrow height 20 give 100 +
            // 30 - 10 = 120.
            tabArrowAnimator = ViewAnimator.animate(binding!!.tabArrow).translationY(
                (v.top + v.measuredHeight / 2 - binding!!.tabArrow.measuredHeight / 2).toFloat()
            ).duration(200).start()
        }
        // The loading view is left visible; each tab hides it once its own content is ready.
        binding!!.contentLoadingView.setVisibility(VISIBLE)
        binding!!.aiEditText.setVisibility(GONE)
        binding!!.qrcodeView.setVisibility(GONE)
        binding!!.chooseListView.setVisibility(GONE)
        binding!!.micInputView.setVisibility(GONE)
        binding!!.sendView.setVisibility(GONE)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_send -> {
                if (commentText.isNullOrBlank()) return
                sendCommentReq(commentText)
            }
            R.id.btn_retry -> {
                // Retry clears the draft in whichever mode is shown. In AI mode an empty AiRes
                // makes updateAiData restart the idle blink, and then aiReq fetches again, reusing
                // the cached tip if there is one.
                if (binding?.micInputView?.visibility == VISIBLE) {
                    binding?.micTipsView?.visibility = VISIBLE
                    binding?.sideBtnMic?.requestFocus()
                    resetValues()
                } else if (binding?.aiEditText?.visibility == VISIBLE) {
                    binding?.sideBtnAi?.requestFocus()
                    resetValues()
                    val aiRes = AiRes()
                    updateAiData(aiRes)
                    aiReq()
                    binding?.inputHint?.visibility = VISIBLE
                }
            }
            // Opens a confirmation with the item text; exceptions from building or showing the
            // dialog are caught and dropped.
            R.id.choose_item -> {
                runCatching {
                    val text = (v as? TextView)?.text
                    confirmDialog = ConfirmDialog(context, text)
                    confirmDialog!!.show()
                }
            }
        }
    }

    /**
     * Progress of one AI answer: result is the full text and writeIndex is how many characters
     * updateAiData has shown.
     */
    class AiRes {
        var writeIndex: Int = 0
        var result: String = ""
    }

    /**
     * Replaces this layer with a new SelectOptionsCommentLayer on the video controller, unless the
     * layer is detached or the controller already shows one.
     */
    override fun onFragmentInteraction(uri: Uri, data: Bundle?) {
        if (isDetached) return
        if (standardVideoController?.baseSelectOptionsView is SelectOptionsCommentLayer) return
        standardVideoController?.removeControlComponent(this)

        val menuItem = MenuItem(
            8,
            LangManager.getString(R.string.q_menu_comment)
        ).apply { needPause = true }

        val selectOptionsCommentLayer = SelectOptionsCommentLayer(context, menuItem)
        standardVideoController?.run {
            addControlComponent(selectOptionsCommentLayer)
            removeControlComponent(this@CommentWritingLayer)
            selectOptionsCommentLayer.visibility = VISIBLE
        }
    }

    /**
     * Posts the comment with set_index and variant from the controller's last set data (defaults 1
     * and 0) and cur_time 0. isSending blocks repeats until onSuccess or onError, and the loading
     * dialog is created once and dismissed in onComplete. Code 1 shows a toast, records a non-zero
     * id and switches to the comment list; other codes only clear isSending.
     */
    private fun sendCommentReq(content: String?) {
        if (content.isNullOrBlank()) return
        if (isSending) return
        isSending = true
        if (loadingDialog == null) loadingDialog = LoadingDialog(context)
        loadingDialog?.show()
        val instance = RetrofitHelper.getInstance(context)
        var setIndex = 1
        var variant = 0
        standardVideoController?.selectListView?.lastSetData?.let {
            setIndex = it.optInt("index")
            variant = it.optInt("variant")
        }
        val postParams = mutableMapOf<String, Any?>(
            "movie_id" to movieId,
            "set_index" to setIndex,
            "cur_time" to 0,
            "content" to content,
            "variant" to variant
        )
        instance.postRequest("api/MovieController/sendCommit", postParams,
            object : HttpCallback<Any?> {
                override fun onSuccess(jsnData: BasePojo<Any?>?) {
                    isSending = false
                    if (jsnData?.code == 1) {
                        subHandler.removeCallbacks(checkCommentRun)
                        CustomToast.makeText(
                            context, LangManager.getString(
                                R.string.inkas_success
                            ), Toast.LENGTH_LONG
                        ).show()
                        MyLogger.printJson(jsnData.data.toString())

                        // A missing or unparsable id becomes 0; lastCommentId then stays
                        // unchanged, but the 0 is still passed on.
                        val id = runCatching { JSONObject(jsnData.data.toString()).optInt("id") }
                            .getOrElse { 0 }

                        if (id != 0) lastCommentId = id
                        val uri = Uri.parse(INTERACTION_COMMENT_SENT)
                        val data = Bundle().apply {
                            putString("content", content)
                            putInt("comment_id", id)
                        }
                        onFragmentInteraction(uri, data)
                    }
                }

                override fun onError(e: Throwable) {
                    isSending = false
                }

                override fun onComplete() {
                    super.onComplete()
                    loadingDialog?.dismiss()
                }
            })
    }

    private var aiReqJob: Job? = null
    private var confirmDialog: ConfirmDialog? = null

    private fun hideDialog() {
        confirmDialog?.dismiss()
        loadingDialog?.dismiss()
    }

    /**
     * Teardown stops the dialogs, the socket, both named runnables and SSE; isDetached then makes
     * pending network callbacks return.
     */
    override fun onMyDetachedFromWindow() {
        super.onMyDetachedFromWindow()
        hideDialog()
        closeConnect()
        subHandler.removeCallbacks(checkCommentRun)
        subHandler.removeCallbacks(cursorRun)
        isDetached = true
        stopLocalSse()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Wraps the binding of one ready-made comment item.
     */
    inner class ViewHolder(var binding: NewListItemCommentChooseBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Full-screen confirmation for a chosen ready-made comment. Send dismisses the dialog and
     * posts text through the outer sendCommentReq; retry only dismisses.
     */
    inner class ConfirmDialog(
        context: Context,
        var text: CharSequence? = "",
    ) : AlertDialog(context), View.OnClickListener {

        private var binding: NewDialogConfirm2Binding? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Layout, window size and listeners are set in onCreate, which runs when the dialog is
            // first shown.
            binding = NewDialogConfirm2Binding.inflate(layoutInflater, null, false).apply {
                this.text.setText(this@ConfirmDialog.text)
                setContentView(root)
                ButterKnife.bind(this@ConfirmDialog)
                // The window is stretched to MATCH_PARENT in both directions, with the
                // dialog_bg_black_alpha colour resource as its background.
                window!!.run {
                    val attr = attributes
                    attr.width = ViewGroup.LayoutParams.MATCH_PARENT
                    attr.height = ViewGroup.LayoutParams.MATCH_PARENT
                    attributes = attr
                    setBackgroundDrawableResource(R.color.dialog_bg_black_alpha)
                }
                btnSend.setOnClickListener(this@ConfirmDialog)
                btnRetry.setOnClickListener(this@ConfirmDialog)
            }
        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.btn_send -> {
                    dismiss()
                    // binding is null only if onCreate has not run.
                    binding ?: return
                    if (text.isNullOrBlank()) return
                    sendCommentReq(text.toString())
                }
                R.id.btn_retry -> dismiss()
            }
        }
    }

    /**
     * Reads items straight from chooseList; initHotDanmuAdapter supplies a new adapter each time
     * the list is loaded.
     */
    inner class ChooseListAdapter : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemBinding = NewListItemCommentChooseBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
            return ViewHolder(itemBinding)
        }

        /**
         * Zero items while chooseList is null.
         */
        override fun getItemCount(): Int = chooseList?.length() ?: 0

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = chooseList?.optString(position) ?: ""
            holder.binding.chooseItem.text = item
            holder.binding.root.textDirection = LangManager.getInstance().textDirection
            // Clicks go to the layer's onClick, which acts only on a view whose id is choose_item
            // and reads text only when that view is a TextView.
            holder.binding.root.setOnClickListener(this@CommentWritingLayer)
        }
    }
}
