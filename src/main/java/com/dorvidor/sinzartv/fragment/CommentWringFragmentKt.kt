/*
 * Runs a comment-writing screen for a TV fragment, where D-pad focus on four sidebar buttons picks
 * the panel shown on the right. The panels are AI text typed out from a WebSocket reply, a QR code
 * whose SSE listener forwards "comment" events to sendCommentReq, a wrapping list of hot danmu
 * picks confirmed through ConfirmDialog, and voice text built up by onVoiceCommand. All panels
 * share commentText, cursorTextView and one main-looper Handler. That Handler drives the blinking
 * cursor, the typewriter effect and the 5-second checkComment polling. Hiding the fragment clears
 * text and closes the socket, and onDestroy also stops polling and the SSE client.
 */
package com.dorvidor.sinzartv.fragment

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.dorvidor.bean.UserModel
import com.dorvidor.language.LangManager
import com.dorvidor.net.BaseObserver
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.net.SseClient
import com.dorvidor.sinzartv.App
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.DetailActivity
import com.dorvidor.sinzartv.activity.RecorderActivity
import com.dorvidor.net.WebSocketManager
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.DialogConfirm2Binding
import com.dorvidor.sinzartv.databinding.FragmentCommentWritingBinding
import com.dorvidor.sinzartv.databinding.ListItemCommentChooseBinding
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.DeviceInfoUtils
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.MyLogger
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.dialog.LoadingDialog
import com.github.florent37.viewanimator.ViewAnimator
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import java.util.TreeMap

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import me.jessyan.autosize.utils.AutoSizeUtils

import org.json.JSONArray
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.http.HttpMethod
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * The fragment is its own focus and click listener, so sidebar focus changes all go through
 * onFocusChange. Button and list-item clicks go through onClick, where they are told apart by view
 * id.
 */
class CommentWringFragmentKt : BaseFragment(), View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Set in onCreateView and never cleared here. Most methods return early when it is null, but
     * resetValues, initViewProps and several focus branches dereference it with !!, so they need
     * the view to exist.
     */
    internal var binding: FragmentCommentWritingBinding? = null
    /**
     * Comes from newInstance or the "id" argument. It is sent in every AI, comment and check
     * request.
     */
    private var movieId = 0
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null
    private var qrData: String? = null
    /**
     * Counts qrReq failures in a row and is reset to 0 on success. Because the retry runs while
     * the count is below 3, a request that keeps failing is tried four times in all: the first
     * call, then retries at counts 1, 2 and 3.
     */
    private var makeQerReqRetryCount = 0

    /**
     * Holds the pending debounced focus handler, so a new focus change cancels the previous one
     * before its 100 ms delay ends.
     */
    private var focusJob: Job? = null
    private var aiReqJob: Job? = null

    /**
     * Flips on each cursorRun tick, so one tick draws the highlighted cursor and the next removes
     * it.
     */
    private var cursorFlag = false

    /**
     * State for the typewriter effect. result is the full AI reply and writeIndex is how many of
     * its characters are shown so far; updateAiData raises writeIndex by one per step.
     */
    class AiRes {
        var result: String = ""
        var writeIndex: Int = 0
    }

    private var loadingDialog: LoadingDialog? = null
    private var confirmDialog: ConfirmDialog? = null

    private var tabArrowAnimator: ViewAnimator? = null
    /**
     * Cached tip from getAiCommitTip. Once it is non-blank, aiReq skips the HTTP call and goes
     * straight to the socket.
     */
    private var aiTip: String = ""
    private var socket: WebSocketManager? = null
    /**
     * JSONArray of hot danmu strings, read live by ChooseListAdapter. It is set to null when the
     * fragment is hidden, so the next visit fetches it again.
     */
    private var chooseList: JSONArray? = null
    /**
     * The view that cursorRun draws into, either aiEditText or micEditText. updateAiData only
     * writes while this points at aiEditText.
     */
    private var cursorTextView: TextView? = null
    /**
     * The text btnSend will post. It is filled by a finished AI reply or by voice commands, and
     * resetValues sets it to "".
     */
    private var commentText: String? = null
    private var localSseClient: SseClient? = null
    /**
     * The last view that lost focus. Focus branches compare it with sidebarBtnIds to tell a move
     * between sidebar buttons from a return from btnSend.
     */
    private var lastLeaveFocusView: View? = null

    /**
     * Stays -1 until a send or a check returns a comment id. It is passed as last_comment_id so
     * the server can report newer comments.
     */
    private var lastCommentId: Int = -1
    /**
     * Each run issues one checkComment, which reposts this same runnable 5 s later when the code
     * is 2 or the request fails.
     */
    var checkCommentRun: Runnable = Runnable { checkComment() }
    /**
     * Bound to the main looper, so every runnable posted here can touch views directly.
     */
    var subHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Blinks a cursor every 600 ms by switching between plain commentText and a copy with a
     * white-background last character. It stops rescheduling once the fragment is no longer added,
     * and returns without rescheduling when cursorTextView is null.
     */
    private val cursorRun: Runnable = object : Runnable {
        override fun run() {
            if (binding != null && isAdded && !isDetached) {
                if (cursorTextView == null) return
                if (cursorFlag) {
                    // Two spaces are added after the text so the span covers an extra space and
                    // not a real character. For example, "hi" becomes "hi  " with length 4, and
                    // the span covers index 3 to 4. Empty text becomes " " with the span covering
                    // 0 to 1.
                    val text = if (commentText?.isNotEmpty() == true) commentText + "  " else " "
                    cursorFlag = false
                    val builder: SpannableStringBuilder = SpannableStringBuilder(text)
                    val backgroundSpan =
                        BackgroundColorSpan(Color.WHITE)
                    builder.setSpan(
                        backgroundSpan,
                        text.length - 1,
                        text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    cursorTextView?.text = builder
                } else {
                    cursorFlag = true
                    cursorTextView?.text = commentText
                }

                // Keeps the blink going. Callers run removeCallbacks(cursorRun) before posting it,
                // so only one chain is active.
                subHandler.postDelayed(this, 600)
            }
        }
    }

    /**
     * Only a host that implements OnFragmentInteractionListener is stored and told with the
     * "ia_show_c_W" Uri. A RecorderActivity host also has its wave view turned off while this
     * screen is shown.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            onFragmentInteractionListener = context
            onFragmentInteractionListener?.onFragmentInteraction(Uri.parse("ia_show_c_W"), null)
            (activity as? RecorderActivity)?.setShowWaveView(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (movieId <= 0) {
            if (arguments != null) {
                movieId = arguments?.getInt("id") ?: 0
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToParent false, because the fragment manager attaches the returned
        // root itself.
        binding = FragmentCommentWritingBinding.inflate(inflater, container, false)
        mRootView = binding?.getRoot()
        return mRootView
    }

    /**
     * Only the four sidebar buttons get focus listeners, and only btnRetry and btnSend get click
     * listeners. initViewProps then decides which buttons are visible and where focus starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (binding == null) return

        binding?.sideBtnAi?.setOnFocusChangeListener(this)
        binding?.sideBtnMe?.setOnFocusChangeListener(this)
        binding?.sideBtnMic?.setOnFocusChangeListener(this)
        binding?.sideBtnChoose?.setOnFocusChangeListener(this)
        binding?.btnRetry?.setOnClickListener(this)
        binding?.btnSend?.setOnClickListener(this)
        this.initViewProps()
    }

    /**
     * Used to check whether lastLeaveFocusView was a sidebar button, which decides whether a panel
     * restarts or keeps its text.
     */
    var sidebarBtnIds = intArrayOf(
        R.id.side_btn_ai,
        R.id.side_btn_me,
        R.id.side_btn_mic,
        R.id.side_btn_choose
    )

    /**
     * Gets a tip for the movie and hands it to the WebSocket. A cached tip skips the HTTP step.
     * Otherwise a POST with device headers runs, and only code 1 continues. The "data" field goes
     * through BaseObserver.jiemi when "isJiami" is true, then "tip" is read from it. A blank tip
     * ends the flow. Errors, cancels and JSON failures are all dropped without any UI change.
     */
    internal fun aiReq() {
        if (aiTip.isNotBlank()) {
            requestAiComment(aiTip)
            return
        }
        // The movie id goes in the query string even though the method is POST.
        var url = Constants.getBaseUrl(context) + "/api/userMovieControl/getAiCommitTip?movie_id="
        url += movieId
        val params: RequestParams = RequestParams(url)
        params.method = HttpMethod.POST
        params.addHeader("User-Agent", "android")
        params.addHeader("terminal", "android")
        params.addHeader("terminal2", "android-tv")
        params.addHeader("x-timestamp", System.currentTimeMillis().toString())
        params.addHeader("lang", "zh")
        params.addHeader("android-sdk", Build.VERSION.SDK_INT.toString())
        params.addHeader("version", "3130")
        params.addHeader("channel", "eotor")
        params.addHeader("d-width", DeviceInfoUtils.getDeviceWidth(context).toString())
        params.addHeader("d-height", DeviceInfoUtils.getDeviceHeight(context).toString())
        params.addHeader("modeID", Constants.modeId.toString())
        params.addHeader("token", ModelUtils.getInstance().token)

        x.http().post<String?>(params, object : Callback.CommonCallback<String?> {
            override fun onSuccess(result: String?) {
                // The callback can arrive after the fragment has left its activity, so it ends
                // here in that case.
                if (!isAdded || isDetached) return
                runCatching {
                    val obj = JSONObject(result)
                    if (obj.optInt("code") == 1) {
                        val isEncrypt: Boolean = obj.optBoolean("isJiami")
                        var dataStr: String = obj.optString("data")
                        if (isEncrypt) {
                            dataStr = BaseObserver.jiemi(dataStr)
                        }
                        val jsonObject = JSONObject(dataStr)
                        MyLogger.printJson(jsonObject.toString())
                        aiTip = jsonObject.optString("tip")

                        if (aiTip.isBlank()) {
                            return
                        }

                        // Launched on lifecycleScope, so the closure is cancelled with the
                        // fragment's lifecycle. It is started before the socket request.
                        lifecycleScope.launch(
                            block = CommentWringFragmentClearAiDataClosure(this@CommentWringFragmentKt)
                        )
                        requestAiComment(aiTip)
                    }
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }
        })
    }

    private fun requestAiComment(tip: String) {
        initSocket(tip)
    }

    /**
     * Fetches the comment QR image. On code 1, "qr_image" from the data is cached in qrData and
     * loadQr shows it.
     */
    private fun qrReq() {
        if (context == null) return
        RetrofitHelper.getInstance(context).getRequest(
            "/tvapi/index/getMiniQrCode?type=comment",
            object : HttpCallback<Any?> {
                override fun onSuccess(basePojo: BasePojo<Any?>?) {
                    // A non-1 code is neither retried nor shown, so the loading view stays
                    // visible.
                    if (basePojo == null || basePojo.code != 1) {
                        return
                    }
                    runCatching {
                        if (!isAdded || isDetached) return
                        makeQerReqRetryCount = 0
                        val obj = JSONObject(basePojo.data.toString())
                        qrData = obj.optString("qr_image")
                        loadQr()
                    }
                }

                override fun onError(e: Throwable?) {
                    if (!isAdded || isDetached) return
                    // Retries at once, with no delay, by calling itself again.
                    if (makeQerReqRetryCount < 3) {
                        makeQerReqRetryCount++
                        qrReq()
                    }
                }
            })
    }

    /**
     * Posts a comment for the current episode. Blank content or a detached fragment sends nothing.
     * The LoadingDialog is made once and reused. cur_time is always 0.
     */
    protected fun sendCommentReq(content: String?) {
        if (content.isNullOrBlank()) return
        if (!isAdded || isDetached) return
        if (activity == null) return
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireActivity())
        }
        loadingDialog?.show()
        // The defaults 1 and 0 apply only when the host is not a DetailActivity or currSetData is
        // null. optInt returns 0 for a missing key, so a currSetData without "index" sends
        // set_index 0, not 1.
        val setId = (activity as? DetailActivity)?.currSetData?.optInt("index") ?: 1
        val variant = (activity as? DetailActivity)?.currSetData?.optInt("variant") ?: 0
        val postData = mutableMapOf<String, Any>(
            "movie_id" to movieId,
            "set_index" to setId,
            "cur_time" to 0,
            "content" to content,
            "variant" to variant
        )

        // On code 1 it removes any pending check run, shows a success toast, and tells the
        // listener through "ia_comment_sent" with the content and id.
        postRequest("api/MovieController/sendCommit", postData, object : HttpCallback<Any> {
            override fun onSuccess(basePojo: BasePojo<Any?>?) {
                if (basePojo != null && basePojo.code == 1) {
                    if (activity == null) return
                    subHandler.removeCallbacks(checkCommentRun)
                    CustomToast.makeText(
                        activity,
                        LangManager.getString(R.string.inkas_success),
                        Toast.LENGTH_LONG
                    ).show()
                    MyLogger.printJson(basePojo.data.toString())
                    // Stays 0 when the data is not a JSON object or has no id. In that case
                    // lastCommentId keeps its old value, but the listener still gets comment_id 0.
                    var commentId = 0
                    runCatching {
                        commentId = JSONObject(basePojo.data.toString()).optInt("id")
                    }

                    if (commentId != 0) {
                        lastCommentId = commentId
                    }
                    onFragmentInteractionListener?.onFragmentInteraction(
                        Uri.parse("ia_comment_sent"), Bundle().apply {
                            putString("content", content)
                            putInt("comment_id", commentId)
                        })
                }
            }

            // The dialog is dismissed here and not in the code-1 branch, so it also closes after a
            // send that was not accepted.
            override fun onComplete() {
                super.onComplete()
                loadingDialog?.dismiss()
            }
        })
    }

    /**
     * A blank text does nothing. Otherwise a fresh socket is opened, and the lambda, used as the
     * OnConnectListener, sends the text once the socket reports a connection.
     */
    private fun initSocket(text: String) {
        if (text.isBlank()) return
        initWebSocket() {
            sendMsg(text)
        }
    }

    /**
     * Needs a logged-in user, or nothing is sent. The target language is "ug" when the layout is
     * RTL, otherwise "zh". A TreeMap keeps the keys sorted for makeChatSign, and "sign" is added
     * only after it is computed, so it is not part of its own input. If socket is null the message
     * is dropped.
     */
    private fun sendMsg(text: String) {
        val loginUser = ModelUtils.getInstance().user ?: return
        val to = if (LangManager.getInstance().isRtl) "ug" else "zh"

        val map: MutableMap<String?, String?> = TreeMap<String?, String?>()
        map["from"] = "zh"
        map["to"] = to
        map["text"] = text
        // session_id and timestamp come from two separate clock reads, so they can differ by a
        // millisecond.
        map["session_id"] = System.currentTimeMillis().toString()
        map.put("messages", JSONArray().toString())
        map["userId"] = loginUser.id.toString()
        map["appId"] = Constants.CHAT_APP_ID.toString()
        map["type"] = "0"
        map["timestamp"] = System.currentTimeMillis().toString()
        val sign: String = ModelUtils.getInstance().makeChatSign(map)
        map["sign"] = sign
        socket?.sendMessage(GsonUtils.toJsonWithSerializeNulls(map))
    }

    /**
     * Asks whether a newer comment exists. Code 2 means poll again in 5 s. Code 1 with
     * "last_comment" sends content, id and status to the listener and polls again. Code 1 without
     * "last_comment" stops polling, because that return leaves onSuccess. A JSON parse failure is
     * caught and polling goes on. Any other code stops polling.
     */
    private fun checkComment() {
        getRequest(
            "/api/CommentConteroller/checkSendComment?last_comment_id=" + lastCommentId + "&movie_id=" + movieId,
            object : HttpCallback<Any> {
                override fun onSuccess(basePojo: BasePojo<Any?>?) {
                    if (!isAdded || isDetached) return
                    if (basePojo != null && basePojo.code == 2) {
                        subHandler.removeCallbacks(checkCommentRun)
                        subHandler.postDelayed(checkCommentRun, 5000)
                        return
                    }
                    if (basePojo != null && basePojo.code == 1) {
                        runCatching {
                            val obj = JSONObject(basePojo.data.toString())
                            val lastComment = obj.optJSONObject("last_comment") ?: return
                            subHandler.removeCallbacks(checkCommentRun)
                            // Moves the marker forward so the next poll asks about comments after
                            // this one, and keeps the old id when the field is missing.
                            lastCommentId = lastComment.optInt("id", lastCommentId)
                            onFragmentInteractionListener?.onFragmentInteraction(
                                Uri.parse("ia_comment_sent"), Bundle().apply {
                                    putString("content", lastComment.optString("content", ""))
                                    putInt("comment_id", lastComment.optInt("id", 0))
                                    putInt("status", lastComment.optInt("status", 0))
                                })
                            MyLogger.printJson(obj.toString())
                        }
                        subHandler.postDelayed(checkCommentRun, 5000)
                    }
                }

                override fun onError(e: Throwable?) {
                    if (!isAdded || isDetached) return
                    // Remove then post keeps a single pending check run after a failed request.
                    subHandler.removeCallbacks(checkCommentRun)
                    subHandler.postDelayed(checkCommentRun, 5000)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Replaces any current socket with a new one for the logged-in user. The !! throws when no
     * user is stored. The connect call runs on a new thread, and the listener is set on that
     * thread right after connect is called.
     */
    private fun initWebSocket(onConnectListener: com.dorvidor.net.WebSocketManager.OnConnectListener) {
        if (this.getContext() == null) return
        val loginUser: UserModel? = ModelUtils.getInstance().getUser()
        val chatServerUrl: String = Constants.getChatServerUrl(this.getContext())
        val connectUrl: String = chatServerUrl + "?userId=" + loginUser!!.id
        if (socket != null) {
            socket!!.disconnect()
        }
        socket = WebSocketManager(connectUrl)

        val thread = Thread {
            socket?.connect()
            socket?.setWebSocketListener(
                CommentWringFragmentHandleAiSocketClosure(onConnectListener, this@CommentWringFragmentKt)
            )
        }
        thread.start()
    }

    /**
     * Typewriter driver for the AI panel. It only runs while aiEditText is visible and is the
     * cursor target, so changing panels ends the chain. A non-blank result shows one more
     * character every 5 ms. A blank result just restarts the blinking cursor, which the retry
     * button uses with an empty AiRes.
     */
    internal fun updateAiData(aiRes: AiRes) {
        if (binding == null || !isAdded || isDetached) return

        val aiEditText = binding!!.aiEditText
        if (aiEditText.visibility != View.VISIBLE) {
            return
        }
        if (cursorTextView != binding!!.aiEditText) return
        if (aiRes.result.isNotBlank()) {
            // Stops the blink so it cannot overwrite the partial text between steps.
            subHandler.removeCallbacks(cursorRun)
            // Uses > and not >=, so the step with writeIndex equal to the length still shows the
            // full text with a cursor. The next step finishes. For example, "\nOK\n" (length 4) is
            // drawn at writeIndex 0 to 4 and finalised at 5 as "OK", with outer newlines trimmed.
            if (aiRes.writeIndex > aiRes.result.length) {
                var resultStr: String = aiRes.result
                while (!TextUtils.isEmpty(resultStr) && resultStr[resultStr.length - 1] == '\n') {
                    resultStr = resultStr.substring(0, resultStr.length - 1)
                }
                while (!TextUtils.isEmpty(resultStr) && resultStr[0] == '\n') {
                    resultStr = resultStr.substring(1, resultStr.length)
                }
                binding?.aiEditText?.text = resultStr
                binding?.sendView?.visibility = View.VISIBLE
                commentText = resultStr

                // Focus moves to btnSend only if the user is still on the AI button, so focus
                // elsewhere is left alone.
                if (activity != null && activity!!.getCurrentFocus() != null && activity!!.getCurrentFocus()!!.id == R.id.side_btn_ai) {
                    binding?.btnSend?.requestFocus()
                }
                return
            }
            binding?.sendView?.visibility = View.GONE
            // writeIndex is at most result.length here, so the substring is in range. The two
            // spaces give the cursor span its own character, as in cursorRun.
            val text: String = aiRes.result.substring(0, aiRes.writeIndex) + "  "
            val builder: SpannableStringBuilder = SpannableStringBuilder(text)
            val backgroundSpan = BackgroundColorSpan(Color.WHITE)
            builder.setSpan(
                backgroundSpan,
                text.length - 1,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding?.aiEditText?.text = builder
            aiRes.writeIndex++
            subHandler.postDelayed({ updateAiData(aiRes) }, 5)
        } else {
            subHandler.removeCallbacks(cursorRun)
            subHandler.post(cursorRun)
        }
    }


    /**
     * On show, it turns off the host wave view, tells the listener and resets buttons and focus.
     * On hide, it turns the wave view back on, closes dialogs, hides panels without moving the
     * arrow, clears text and socket, and drops chooseList so it is fetched again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            (activity as? RecorderActivity)?.setShowWaveView(false)
            onFragmentInteractionListener?.onFragmentInteraction(Uri.parse("ia_show_c_W"), null)
            this.initViewProps()
        } else {
            (activity as? RecorderActivity)?.setShowWaveView(true)

            hideDialog()
            hideAllContentViews(null)
            resetValues()
            chooseList = null

            onFragmentInteractionListener?.onFragmentInteraction(Uri.parse("ia_hide_c_W"), null)
        }
    }

    /**
     * Stops the socket, pending checks and the SSE client before the fragment goes away. Dialogs
     * are dismissed first so none stays attached to the window.
     */
    override fun onDestroy() {
        hideDialog()
        closeConnect()
        subHandler.removeCallbacks(checkCommentRun)
        stopLocalSse()
        super.onDestroy()
    }

    private fun hideDialog() {
        confirmDialog?.dismiss()
        loadingDialog?.dismiss()
    }

    /**
     * A failing disconnect is only logged. socket is set to null in finally either way, so later
     * sendMsg calls do nothing until initWebSocket runs again.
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


    /**
     * Clears both text views and commentText, stops the cursor, hides the send view and input
     * hint, and closes the socket. Uses binding!!, so it needs the view to exist.
     */
    private fun resetValues() {
        binding?.aiEditText?.text = ""
        subHandler.removeCallbacks(cursorRun)
        binding!!.sendView.visibility = View.GONE
        binding!!.inputHint.visibility = View.GONE
        commentText = ""
        binding?.micEditText?.text = ""
        closeConnect()
    }

    /**
     * Sets which sidebar buttons are visible and where focus starts. In the path that hides the
     * mic button and mic panel, the AI button is also hidden below API 21. After 800 ms, if still
     * attached, focus goes to side_btn_me, which opens the QR panel through onFocusChange.
     */
    private fun initViewProps() {
        if ("eotor".equals("tvbox", true) && Build.MODEL
                ?.equals("sinzartv lite", true) != true
        ) {
            binding!!.sideBtnMic.visibility = View.VISIBLE
            lifecycleScope.launch {
                delay(800)
                if (!isAdded || isDetached) return@launch
                binding?.sideBtnMic?.requestFocus()
            }

            return
        }

        binding!!.sideBtnMic.visibility = View.GONE
        binding!!.micInputView.visibility = View.GONE

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            binding!!.sideBtnAi.visibility = View.GONE
        }

        lifecycleScope.launch {
            delay(800)
            if (!isAdded || isDetached) return@launch
            binding?.sideBtnMe?.requestFocus()
        }
    }

    /**
     * Debounces focus by 100 ms and then acts on the activity's actual current focus, not on v.
     * For example, moving ai, then me, then choose within 100 ms runs only the choose branch, with
     * lastLeaveFocusView set to me. Each branch calls hideAllContentViews and then shows its own
     * panel.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            lastLeaveFocusView = v
        }
        focusJob?.cancel()
        focusJob = lifecycleScope.launch {
            delay(100)
            if (!isAdded || isDetached) return@launch
            if (binding == null) return@launch
            var currentFocusId: Int?
            currentFocusId = activity?.currentFocus?.id

            when (currentFocusId) {
                R.id.side_btn_ai -> {
                    // The !! throws if focus has gone to no view by the time the delay ends. The
                    // arrow moves to the focused button.
                    hideAllContentViews(activity?.getCurrentFocus()!!)
                    binding!!.aiEditText.visibility = View.VISIBLE
                    cursorTextView = binding!!.aiEditText
                    binding!!.aiEditText.addTextChangedListener(
                        CommentWringFragmentToggleInputHintClosure(this@CommentWringFragmentKt)
                    )
                    binding!!.contentLoadingView.visibility = View.GONE

                    if (commentText.isNullOrBlank()) {
                        binding!!.sendView.visibility = View.GONE
                    } else {
                        binding!!.sendView.visibility = View.VISIBLE
                    }

                    // The AI request only restarts when focus comes from another sidebar button.
                    // Coming back from btnSend keeps the shown text: btn_send is not in
                    // sidebarBtnIds, so the branch returns here.
                    if (!sidebarBtnIds.contains(lastLeaveFocusView?.id ?: 0)
                        || lastLeaveFocusView?.id == R.id.side_btn_ai
                    ) {
                        return@launch
                    }

                    subHandler.removeCallbacks(cursorRun)
                    subHandler.post(cursorRun)

                    // The old socket is closed before the delayed request closure starts, so a
                    // reply from the previous session is not received.
                    closeConnect()
                    aiReqJob?.cancel()
                    lifecycleScope.launch(
                        block = CommentWringFragmentDelayAiRequestClosure(this@CommentWringFragmentKt)
                    )
                }

                // Clears text and the socket first. A cached qrData is shown at once; otherwise
                // the loading view shows while qrReq runs.
                R.id.side_btn_me -> {
                    resetValues()
                    hideAllContentViews(activity?.getCurrentFocus()!!)

                    if (!qrData.isNullOrBlank()) {
                        loadQr()
                    } else {
                        binding!!.contentLoadingView.visibility = View.VISIBLE
                        binding!!.qrcodeView.visibility = View.GONE
                        qrReq()
                    }

                    binding!!.inputHint.visibility = View.GONE
                    binding!!.sendView.visibility = View.GONE
                }

                R.id.side_btn_choose -> {
                    resetValues()
                    hideAllContentViews(activity?.currentFocus!!)
                    binding!!.chooseListView.visibility = View.VISIBLE
                    binding!!.inputHint.visibility = View.GONE
                    binding!!.sendView.visibility = View.GONE

                    // Fetches the list only when none is cached or it is empty. Otherwise the
                    // adapter is rebuilt from the cached array.
                    if (chooseList == null || chooseList!!.length() == 0) {
                        binding!!.contentLoadingView.visibility = View.VISIBLE
                        reqHotDanmu()
                    } else {
                        initHotDanmuAdapter()
                    }
                }

                R.id.side_btn_mic -> {
                    // Set before hideAllContentViews so cursorRun targets the mic text view from
                    // the first tick.
                    cursorTextView = binding?.micEditText
                    hideAllContentViews(activity?.currentFocus!!)
                    if (commentText.isNullOrBlank()) {
                        binding?.sendView?.visibility = View.GONE
                        binding?.micTipsView?.visibility = View.VISIBLE
                    } else {
                        binding?.sendView?.visibility = View.VISIBLE
                        binding?.micTipsView?.visibility = View.GONE
                    }
                    binding?.contentLoadingView?.visibility = View.GONE
                    binding?.micInputView?.visibility = View.VISIBLE
                    binding!!.inputHint.visibility = View.GONE

                    // Coming from another sidebar button clears the voice text and stops the wave.
                    // Returning from btnSend keeps it.
                    if (sidebarBtnIds.contains(lastLeaveFocusView?.id ?: 0)
                        && lastLeaveFocusView?.id != R.id.side_btn_mic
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
     * Starts at most one SSE client, for the QR flow. A "comment" event whose data.text is
     * non-blank is posted through sendCommentReq. For example, data {"data":{"text":"nice"}} sends
     * "nice". Other events are only logged.
     */
    private fun startLocalSse() {
        if (localSseClient != null) return
        val ctx = context ?: return
        val sseUrl = Constants.getBaseSseUrl(ctx) + "/sse/listen"
        val client = SseClient(ctx, sseUrl)
        client.setListener(object : SseClient.SseListener {
            override fun onConnected() {}
            override fun onDisconnected(willReconnect: Boolean) {}
            override fun onError(e: Throwable, responseCode: Int) {
                e.printStackTrace()
            }

            override fun onMessage(event: String?, data: String) {
                Log.d("SseClient", event ?: "unknown")
                MyLogger.printJson(data)
                if (event != "comment") return
                val text = JSONObject(data).optJSONObject("data")?.optString("text") ?: ""
                if (text.isBlank()) return
                this@CommentWringFragmentKt.sendCommentReq(text)
            }

        })
        client.connect()
        localSseClient = client
    }

    /**
     * Releases the client and clears the field so a later startLocalSse can make a new one.
     */
    private fun stopLocalSse() {
        localSseClient?.release()
        localSseClient = null
    }


    /**
     * Draws the cached QR only while focus is still on side_btn_me. Otherwise qrData stays cached
     * for the next visit. The SSE client starts whenever the panel is shown, even if the image is
     * already drawn. The R.id.value tag marks the image as decoded so it is decoded once.
     */
    private fun loadQr() {
        if (binding == null) return
        if (activity?.getCurrentFocus() == null
            || activity!!.getCurrentFocus()!!.id != R.id.side_btn_me
        ) return
        binding!!.qrcodeView.visibility = View.VISIBLE
        binding!!.contentLoadingView.visibility = View.GONE
        startLocalSse()
        if (binding!!.qrCodeIv.getTag(R.id.value) != null) return
        // The image is expected as "prefix,base64", and only the segment after the first comma is
        // decoded. For example, "data:image/png;base64,AAAA" decodes "AAAA". Text without a comma
        // is left undrawn.
        if (qrData.isNullOrBlank() || qrData!!.indexOf(',') < 0) return

        val result: Result<Unit> = runCatching {
            //base64格式的：
            val imgStr = qrData!!.split(',')[1]
            //Base64解码
            val b = Base64.decode(imgStr, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(b, 0, b.size)
            binding!!.qrCodeIv.setImageBitmap(bitmap)
            binding!!.qrCodeIv.setTag(R.id.value, 1)
        }
        // On failure the cache and tag are cleared, so the next visit to this panel requests the
        // QR again.
        if (result.exceptionOrNull() != null) {
            qrData = null
            binding!!.qrCodeIv.setTag(R.id.value, null)
        }
    }

    /**
     * With a view, the arrow moves so its centre lines up with that view's centre: top + height/2
     * - arrowHeight/2. For example, top 200, height 80 and arrow 20 give 230. It then hides every
     * panel and shows the loading view, and callers show the panel they need.
     */
    private fun hideAllContentViews(v: View?) {
        if (binding == null) return
        if (v != null) {
            tabArrowAnimator?.cancel()
            tabArrowAnimator = ViewAnimator.animate(binding!!.tabArrow)
                .duration(200)
                .translationY((v.top + v.measuredHeight / 2 - binding!!.tabArrow.measuredHeight / 2).toFloat())
                .start()
        }
        binding!!.contentLoadingView.visibility = View.VISIBLE
        binding!!.aiEditText.visibility = View.GONE
        binding!!.qrcodeView.visibility = View.GONE
        binding!!.chooseListView.visibility = View.GONE
        binding!!.micInputView.visibility = View.GONE
        binding!!.sendView.visibility = View.GONE
    }

    /**
     * Expects the data to be a JSON array of strings. A non-1 code or a parse error leaves the
     * loading view up.
     */
    private fun reqHotDanmu() {
        getRequest("/api/MovieController/getHotDanmu", object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any?>?) {
                runCatching {
                    if (jsnData == null || jsnData.code != 1) return
                    chooseList = JSONArray(jsnData.data.toString())
                    initHotDanmuAdapter()
                    MyLogger.printJson(chooseList.toString())
                }.onFailure { it.printStackTrace() }
            }
        })
    }

    /**
     * Builds a new wrapping row layout and adapter on each call. The loading view is swapped for
     * the list only if focus is still on the choose button or on an item, so a late reply does not
     * cover another panel.
     */
    private fun initHotDanmuAdapter() {
        if (binding == null) {
            return
        }
        val recyclerView: RecyclerView = binding!!.chooseListView
        val manager = FlexboxLayoutManager(context)
        manager.flexDirection = FlexDirection.ROW
        manager.flexWrap = FlexWrap.WRAP
        manager.justifyContent = JustifyContent.FLEX_START
        recyclerView.layoutManager = manager
        recyclerView.adapter = ChooseListAdapter()
        val currentFocus: View? = activity?.currentFocus
        if ((currentFocus != null && currentFocus.id == R.id.side_btn_choose)
            || (currentFocus != null && currentFocus.id == R.id.choose_item)
        ) {
            binding!!.contentLoadingView.visibility = View.GONE
            binding!!.chooseListView.visibility = View.VISIBLE
        }
    }

    /**
     * Full-screen confirm for a picked danmu. Send dismisses the dialog and posts the text through
     * the fragment's sendCommentReq. Retry only dismisses it. Its own binding shadows the
     * fragment's binding.
     */
    inner class ConfirmDialog(context: Context, var text: CharSequence? = "") : AlertDialog(context),
        View.OnClickListener {
        private var binding: DialogConfirm2Binding? = null
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            binding = DialogConfirm2Binding.inflate(this.layoutInflater, null, false)
            binding!!.text.text = text
            setContentView(binding!!.getRoot())
            ButterKnife.bind(this)
            // The attributes are changed and then assigned back, so the window takes the
            // full-screen size.
            window!!.attributes.also {
                it!!.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = ViewGroup.LayoutParams.MATCH_PARENT
                window!!.attributes = it
            }
            window!!.setBackgroundDrawableResource(R.color.dialog_bg_black_alpha)

            binding!!.btnSend.setOnClickListener(this)
            binding!!.btnRetry.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.btn_send -> {
                    this.dismiss()
                    if (binding == null) return
                    if (text.isNullOrBlank()) return
                    this@CommentWringFragmentKt.sendCommentReq(text.toString())
                    return
                }
                R.id.btn_retry -> {
                    this.dismiss()
                    return
                }
            }
        }
    }

    /**
     * Only works while the mic panel is visible. It focuses the mic button and shows the wave,
     * then after 200 ms starts its animation, and after another 200 ms sets volume 50. Each
     * delayed step checks again that the fragment is attached.
     */
    fun onVoiceStart() {
        if (binding == null) return
        if (binding?.micInputView?.visibility != View.VISIBLE) return
        binding?.sideBtnMic?.requestFocus()
        binding?.waveView?.visibility = View.VISIBLE
        binding?.micTipsView?.visibility = View.GONE
        binding?.sendView?.visibility = View.GONE
        subHandler.postDelayed({
            if (!isAdded || isDetached) return@postDelayed
            if (binding == null) return@postDelayed
            binding?.waveView!!.startAnim()

            subHandler.postDelayed({
                if (!isAdded || isDetached) return@postDelayed
                if (binding == null) return@postDelayed
                if (binding?.waveView == null) return@postDelayed
                binding?.waveView!!.setVolume(50f)
            }, 200)
        }, 200)
    }

    /**
     * Each recognised phrase is appended to commentText with a space. For example, "hello" then
     * "world" gives "hello world". The text goes to micEditText, focus moves to btnSend, and the
     * cursor restarts after 100 ms. Input is ignored unless the mic panel is visible and the data
     * is a non-blank String.
     */
    override fun onVoiceCommand(command: Int, data: Any?) {
        super.onVoiceCommand(command, data)
        if (binding == null) return
        if (binding?.micInputView?.visibility != View.VISIBLE) return

        val text = data as String?
        if (text.isNullOrBlank()) return

        if (commentText != null && commentText!!.isNotEmpty()) {
            commentText = "$commentText $text"
        } else {
            commentText = text
        }

        if (commentText != null && !commentText.isNullOrBlank()) {
            binding?.sendView?.visibility = View.VISIBLE
            binding?.btnSend?.requestFocus()
        } else {
            binding?.micTipsView?.visibility = View.VISIBLE
            binding?.sideBtnMic?.requestFocus()
            binding?.sendView?.visibility = View.GONE
        }

        cursorTextView = binding?.micEditText
        binding?.micEditText?.text = commentText
        subHandler.removeCallbacks(cursorRun)
        subHandler.postDelayed(cursorRun, 100)

        binding?.micTipsView?.visibility = View.GONE
    }

    /**
     * Only hides and stops the wave if it is currently shown.
     */
    fun onVoiceStop() {
        if (binding == null) return
        if (binding?.waveView?.isShown == true) {
            binding?.waveView?.visibility = View.GONE
            binding?.waveView?.stopAnim()
        }
    }

    inner class ViewHolder(var binding: ListItemCommentChooseBinding) :
        RecyclerView.ViewHolder(binding.getRoot())

    /**
     * Reads chooseList live, so the item count is 0 while it is null. Each item root uses the
     * fragment as click listener, and onClick's R.id.choose_item branch opens ConfirmDialog with
     * the item's text.
     */
    inner class ChooseListAdapter : RecyclerView.Adapter<ViewHolder?>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding =
                ListItemCommentChooseBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return chooseList?.length() ?: 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // On low-SDK devices the text is set to a fixed 16sp, converted to pixels.
            if (App.getInstance().isLowSdk) {
                holder.binding.chooseItem.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    AutoSizeUtils.sp2px(context, 16f).toFloat()
                )
            }

            // optString returns "" for a position out of range, so a shrinking array shows empty
            // items and does not throw.
            val text: String = chooseList?.optString(position) ?: ""
            holder.binding.chooseItem.text = text
            holder.binding.getRoot().textDirection = LangManager.getInstance().textDirection
            holder.binding.getRoot().setOnClickListener(this@CommentWringFragmentKt)
        }
    }

    /**
     * Handles only ACTION_DOWN for left and right, with the "forward" direction being right in LTR
     * and left in RTL. Forward from the AI or mic button goes to btnSend. Forward from the choose
     * button goes to the first list child, if any. Leaving the list backwards goes to the choose
     * button. Backwards from btnSend goes to the mic or AI button of the visible panel. All other
     * keys fall through to super.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val isRtl = LangManager.getInstance().isRtl
        if (activity?.currentFocus == null) return super.dispatchKeyEvent(event)

        val action: Int = event.getAction()
        val keyCode: Int = event.getKeyCode()
        //兼容RTL
        if (action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if ((activity?.currentFocus?.id == R.id.side_btn_ai
                                || activity?.currentFocus?.id == R.id.side_btn_mic) && !isRtl
                    ) {
                        binding?.btnSend?.requestFocus()
                        return true
                    }
                    if (activity?.currentFocus?.id == R.id.side_btn_choose && !isRtl) {
                        if (binding!!.chooseListView.childCount > 0) {
                            binding!!.chooseListView.getChildAt(0).requestFocus()
                            return true
                        }
                    }
                    // Asks FocusFinder where default navigation would go, so that leaving the last
                    // item in a row can be detected.
                    val nextFocus: View? = FocusFinder.getInstance().findNextFocus(
                        activity?.getWindow()?.getDecorView() as? ViewGroup,
                        activity?.currentFocus,
                        View.FOCUS_RIGHT
                    )
                    if (activity?.currentFocus?.id == R.id.choose_item) {
                        if (nextFocus == null || nextFocus.id != R.id.choose_item) {
                            if (isRtl) {
                                binding!!.sideBtnChoose.requestFocus()
                                return true
                            }
                        }
                    }
                    if (activity?.currentFocus?.id == R.id.btn_send) {
                        if (isRtl) {
                            if (binding!!.micInputView.visibility == View.VISIBLE) {
                                binding!!.sideBtnMic.requestFocus()
                            } else if (binding!!.aiEditText.visibility == View.VISIBLE) {
                                binding!!.sideBtnAi.requestFocus()
                            }
                            // The key is consumed even when neither panel is visible, so focus
                            // stays on btnSend.
                            return true
                        }
                    }
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if ((activity?.currentFocus?.id == R.id.side_btn_ai
                                || activity?.currentFocus?.id == R.id.side_btn_mic) && isRtl
                    ) {
                        binding?.btnSend?.requestFocus()
                        return true
                    }

                    if (activity?.currentFocus?.id == R.id.side_btn_choose && isRtl) {
                        if (binding!!.chooseListView.childCount > 0) {
                            binding!!.chooseListView.getChildAt(0).requestFocus()
                            return true
                        }
                    }
                    val nextFocus: View? = FocusFinder.getInstance().findNextFocus(
                        activity?.getWindow()?.getDecorView() as? ViewGroup,
                        activity?.currentFocus,
                        View.FOCUS_LEFT
                    )
                    if (activity?.currentFocus?.id == R.id.choose_item) {
                        if (nextFocus == null || nextFocus.id != R.id.choose_item) {
                            if (!isRtl) {
                                binding?.sideBtnChoose?.requestFocus()
                                return true
                            }
                        }
                    }

                    if (activity?.currentFocus?.id == R.id.btn_send) {
                        if (!isRtl) {
                            if (binding?.micInputView?.visibility == View.VISIBLE) {
                                binding?.sideBtnMic?.requestFocus()
                            } else if (binding?.aiEditText?.visibility == View.VISIBLE) {
                                binding?.sideBtnAi?.requestFocus()
                            }
                            return true
                        }
                    }
                }

                else -> {}
            }
        }

        return super.dispatchKeyEvent(event)
    }

    /**
     * Send posts commentText if it is not blank. Retry on the mic panel clears the voice text and
     * returns to the mic button. Retry on the AI panel clears, restarts the cursor with an empty
     * AiRes, and reruns aiReq, which reuses the cached tip. resetValues closes the old socket
     * before aiReq opens a new one.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_send -> {
                if (commentText.isNullOrBlank()) {
                    return
                }

                sendCommentReq(commentText)
            }

            R.id.btn_retry -> {
                val micVis =
                    binding != null && binding!!.micInputView != null && binding!!.micInputView.visibility == View.VISIBLE
                if (micVis) {
                    binding?.micTipsView?.visibility = View.VISIBLE
                    binding?.sideBtnMic?.requestFocus()
                    resetValues()
                    return
                }

                val vis = binding != null && binding?.aiEditText != null
                        && binding!!.aiEditText.visibility == View.VISIBLE
                if (vis) {
                    binding?.sideBtnAi?.requestFocus()
                    resetValues()
                    updateAiData(AiRes())
                    aiReq()
                    binding?.inputHint?.visibility = View.VISIBLE
                    return
                }
            }

            R.id.choose_item -> {
                if (activity == null) return
                runCatching {
                    // Any failure while building or showing the dialog is swallowed by
                    // runCatching.
                    confirmDialog = ConfirmDialog(requireActivity(),(v as? TextView)?.text)
                    confirmDialog!!.show()
                }
            }
        }
    }

    /**
     * Lets the host stop the comment polling without destroying the fragment.
     */
    fun stopCheckComment() {
        subHandler?:return
        subHandler.removeCallbacks(checkCommentRun)
    }

    companion object {
        /**
         * The id is set on the field and also kept in the "id" argument. onCreate reads the "id"
         * argument only while movieId is still zero or less.
         */
        fun newInstance(movieId: Int): CommentWringFragmentKt {
            val fragment = CommentWringFragmentKt()
            fragment.movieId = movieId
            fragment.arguments = Bundle().apply { putInt("id", movieId) }
            return fragment
        }
    }
}
