/*
 * Shows a TV login guide screen with a login QR code, a row of recommended posters and a button to
 * skip. On creation it clears the guide flag and then starts four independent tasks. These prune
 * stored accounts, open an SSE listener, load the QR image and load the posters, and their results
 * all land on the shared view binding. A "login" SSE event that carries a token installs a new
 * user and refreshes user info, and a successful refresh finishes the activity. The skip button
 * finishes with RESULT_OK instead, and onDestroy releases the SSE client.
 */
package com.dorvidor.sinzartv.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.mivavik.fast.core.FastCore
import com.dorvidor.bean.UserModel
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.net.SseClient
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ActivityLoginGuideBinding
import com.dorvidor.sinzartv.dialog.LoginDialogNew
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.MyLogger
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.AspectRatioImageView
import com.dorvidor.widget.utils.GlideUtils
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class LoginGuideActivity : BaseActivity() {

    /**
     * Set once in onCreate; every later use goes through safe calls.
     */
    private var binding: ActivityLoginGuideBinding? = null
    // 本地SSE客户端
    private var localSseClient: SseClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginGuideBinding.inflate(layoutInflater)
        // Written before any network work starts, so the flag reads false as soon as the screen is
        // created.
        SPUtils.saveBoolean(this, "app_config", "need_login_guide", false)
        setContentView(binding?.root)
        val isUg = LangManager.getInstance().isUg
        binding?.apply {
            titleIv.setImageResource(if (isUg) R.drawable.login_guide_header_ug else R.drawable.login_guide_header)
            movieCard.isFocusable = false
            movieCard.isFocusableInTouchMode = false
        }
        // This scope is not tied to the activity lifecycle, so the finishing/destroyed check is
        // what keeps the delayed focus request from touching a dead screen.
        CoroutineScope(Dispatchers.Main).launch {
            delay(2000)
            if (!isFinishing && !isDestroyed) {
                binding?.btnOther?.apply {
                    if (!hasFocus()) {
                        requestFocus()
                    }
                }
            }
        }
        // The calls below do not depend on each other, and each updates the UI from its own
        // callback.
        init()
        startLocalSse()
        reqLoginQr()
        requestBackRecommend()
        binding?.btnOther?.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun init() {
        // 拉取账号列表，清理tvinfo为空的账号登录信息
        RetrofitHelper.getInstance(this).getRequest("/api/loginV2/getAccounts", object: HttpCallback<Any> {
            override fun onSuccess(res: BasePojo<Any>) {
                if (res.code != 1) return
                if (res.data == null) return
                runCatching {
                    // A parse failure or bad cast throws inside runCatching and is dropped, so no
                    // account is touched.
                    val accounts = GsonUtils.parseJsonWithGson(res.data.toString(), object: TypeToken<ArrayList<LoginDialogNew.HistoryAccount>>(){}.type) as ArrayList<LoginDialogNew.HistoryAccount>?
                    if (accounts.isNullOrEmpty()) return
                    for (account in accounts) {
                        val id = account.user?.id ?: 0
                        // For example, user id 42 gives key "42_tenc", and an account without a
                        // user falls back to id 0, giving "0_tenc".
                        val key = String.format("%d_tenc", id)
                        val tvinfo = SPUtils.getString(this@LoginGuideActivity, "user_config", key, "")
                        if (tvinfo.isNullOrBlank()) {
                            // The callback is null, so the removal result is ignored, and the
                            // request uses the FastCore context rather than this activity.
                            RetrofitHelper.getInstance(FastCore.getContext()).postRequest("/api/loginV2/removeDeviceAuth", mutableMapOf<String, Any?>("id" to account.id), null)
                        }
                    }
                }
            }
        })
    }

    private fun reqLoginQr() {
        RetrofitHelper.getInstance(this).getRequest("/tvapi/index/getMiniQrCode?type=login", object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>?) {
                if (jsnData != null && jsnData.code == 1) {
                    runCatching {
                        val obj = JSONObject(jsnData.data.toString())
                        var base64 = obj.optString("qr_image")
                        // Keeps only what follows the first comma, so "data:image/png;base64,AAAA"
                        // becomes "AAAA".
                        if (base64.contains(",")) base64 = base64.substring(base64.indexOf(",") + 1)
                        // A decode failure throws inside runCatching; because hide() runs last,
                        // the loading indicator then stays visible.
                        val bytes = Base64.decode(base64, Base64.DEFAULT)
                        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                        binding?.codeImg?.setImageBitmap(bitmap)
                        binding?.tvScanTips?.setText(LangManager.getString(R.string.scan_wx_tips))
                        binding?.codeLoading?.hide()
                    }
                }
            }
        })
    }

    private fun requestBackRecommend() {
        // Clears earlier posters so that a repeated call does not stack a second set.
        binding?.movieCard?.removeAllViews()
        binding?.movieCard?.isFocusable = false
        binding?.movieCard?.isFocusableInTouchMode = false
        getRequest("/tvapi/home/getBackRecommend?type=welcome", object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>?) {
                if (jsnData == null || jsnData.code != 1 || jsnData.data == null) return
                try {
                    val obj = JSONObject(jsnData.data.toString())
                    val arr = obj.optJSONArray("list")
                    if (arr != null && arr.length() > 0) {
                        val len = arr.length()
                        // Converts dp to px; at density 2.0 the height is 400 px and the margin 12
                        // px.
                        val bgHeight = (200 * resources.displayMetrics.density).toInt()
                        val margin = (6 * resources.displayMetrics.density).toInt()

                        // Each poster gets width 0 and weight 1, so the posters split the row
                        // equally; four items each take a quarter minus margins.
                        for (i in 0 until len) {
                            val o = arr.optJSONObject(i)
                            val image = AspectRatioImageView(this@LoginGuideActivity)
                            val url = Constants.getUrl(this@LoginGuideActivity, o.optString("image"))
                            GlideUtils.load(image, url, 0, bgHeight)
                            binding?.movieCard?.apply {
                                image.setBackgroundColor(ContextCompat.getColor(this@LoginGuideActivity, R.color.white_30))
                                image.setAspectRatio(0.67f)
                                image.scaleType = ImageView.ScaleType.CENTER_CROP
                                image.shapeAppearanceModel = ShapeAppearanceModel.builder(
                                    this@LoginGuideActivity,
                                    R.style.ShapeAppearance_Material3_Corner_Small,
                                    0
                                ).build()
                                val layoutParam =
                                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                                        weight = 1f
                                        leftMargin = margin; topMargin = margin; rightMargin =
                                        margin; bottomMargin = margin
                                    }
                                addView(image, layoutParam)
                            }

                        }
                    } else {
                        // An empty or missing list hides the card, while a parse exception is
                        // swallowed below and leaves it visible but empty.
                        binding?.movieCard?.visibility = View.GONE
                    }
                } catch (_: Exception) {
                }
            }
        })
    }

    /**
     * 开始本地SSE监听
     */
    private fun startLocalSse() {
        // Without a context it returns without connecting, and localSseClient stays null.
        val context = FastCore.getContext() ?: return
        // Prevents a second client while one is already open.
        if (localSseClient != null) return
        val localSseUrl = "${Constants.getBaseSseUrl(context)}/sse/listen"
        localSseClient = SseClient(context, localSseUrl)
        localSseClient?.setListener(object : SseClient.SseListener {
            override fun onConnected() {
            }

            override fun onMessage(event: String?, data: String) {
                Log.d("SseClient", event ?: "unknown")
                MyLogger.printJson(data)
                // Only the "login" event is acted on; any other event is just logged.
                when (event) {
                    "login" -> {
                        runCatching {
                            val obj = JSONObject(data)
                            val dataObj = obj.optJSONObject("data")
                            val token = dataObj?.optString("token")
                            // A missing or blank token leaves the current user unchanged.
                            if (token.isNullOrBlank()) {
                                return@runCatching
                            }
                            val userModel = UserModel()
                            userModel.token = token
                            // Replaces the current user with one that holds only the token before
                            // refreshUserInfo runs.
                            ModelUtils.getInstance().user = userModel
                            refreshUserInfo(object : HttpCallback<Any?> {
                                override fun onSuccess(jsnData: BasePojo<Any?>?) {
                                    // Only a response with code 1 closes the screen; any other
                                    // result leaves the guide open.
                                    if (jsnData != null && jsnData.code == 1) {
                                        onLoginSuccess()
                                    }
                                }
                            }, false)
                        }
                    }
                }
            }

            override fun onDisconnected(willReconnect: Boolean) {}

            // Errors are only printed, and no reconnect is attempted here.
            override fun onError(t: Throwable, responseCode: Int) {
                t.printStackTrace()
            }
        })
        localSseClient?.connect()
    }

    /**
     * 停止本地SSE监听
     */
    private fun stopLocalSse() {
        localSseClient?.release()
        // Nulling the field lets startLocalSse open a fresh client later.
        localSseClient = null
    }

    /**
     * 登录成功回调 - 关闭页面
     */
    private fun onLoginSuccess(jsnData: BasePojo<Any>? = null) {
        // Closes without setting a result, unlike the skip button, which sets RESULT_OK.
        finish()
    }

    override fun onDestroy() {
        // Releases the SSE connection before the base class tears the activity down.
        stopLocalSse()
        super.onDestroy()
    }
}
