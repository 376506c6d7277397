/*
 * Hosts the VIP purchase screen for a logged-in user; anyone not logged in is sent to login and
 * the activity closes at once. The activity places a NewVipFragment under the tag "vip_frag",
 * copies the launching intent's extras into it, and later finds it by that same tag to pass on
 * user-info refreshes and activity results. loadBgImage paints the page background from a style:
 * an image, a solid color, a gradient or a default color. It skips work when the style matches the
 * one last applied. When launched with need_finish_after_pay, a refresh request closes the screen
 * instead, and closing brings the caller's task back to the front.
 */
package com.dorvidor.sinzartv.activity

import android.app.ActivityManager
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.ActivityVipPay3Binding
import com.dorvidor.sinzartv.fragment.NewVipFragment
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.PayResultBox
import com.dorvidor.widget.utils.AngleToOrientationConverter
import unnamed.GradientBackgroundHelper

class VipPayActivity3 : BaseActivity(), BaseActivity.OnRefreshUserInfoListener {
    /**
     * Null before inflation and again after onDestroy; each method that reads it returns early
     * when it is null.
     */
    private var binding: ActivityVipPay3Binding? = null
    private var needFinishAfterPay = false
    /**
     * Key of the background last applied; loadBgImage compares against it to avoid redrawing.
     */
    private var lastBackgroundSignature: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before inflating, so binding stays null and later background calls do nothing.
        if (!ModelUtils.getInstance().isLogin) {
            goLogin()
            finish()
            return
        }
        val binding = ActivityVipPay3Binding.inflate(layoutInflater).also {
            this.binding = it
        }
        setContentView(binding.root)

        // A saved value takes precedence so the caller's task survives recreation; 0 means no
        // caller task.
        if (savedInstanceState != null) {
            fromTaskId = savedInstanceState.getInt("task_id")
        } else {
            fromTaskId = intent.getIntExtra("task_id", 0)
        }
        needFinishAfterPay = intent.getBooleanExtra("need_finish_after_pay", false)
        // Movie id defaults to 0 and set index to 1 when the intent lacks them.
        supportFragmentManager.beginTransaction().replace(
            R.id.content_frame,
            NewVipFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(
                        BUNDLE_KEY_PARAMS,
                        intent.getSerializableExtra(BUNDLE_KEY_PARAMS)
                    )
                    putInt(BUNDLE_KEY_MOVIE_ID, intent.getIntExtra(BUNDLE_KEY_MOVIE_ID, 0))
                    putInt(BUNDLE_KEY_SET_INDEX, intent.getIntExtra(BUNDLE_KEY_SET_INDEX, 1))
                    putBoolean(
                        "need_finish_after_pay",
                        intent.getBooleanExtra("need_finish_after_pay", false)
                    )
                }
            },
            "vip_frag"
        ).commit()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("task_id", fromTaskId)
    }

    /**
     * The safe cast makes this a no-op when the fragment is absent or of another type.
     */
    override fun onRefreshUserInfo() {
        (supportFragmentManager.findFragmentByTag("vip_frag") as? NewVipFragment)?.onRefreshUserInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (supportFragmentManager.findFragmentByTag("vip_frag") as? NewVipFragment)?.onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    override fun onDestroy() {
        // Must run before binding is cleared, because the release reads the view through binding.
        releaseBackgroundImage()
        binding = null
        super.onDestroy()
    }

    enum class UIState {
        UN_LOGIN, LOGIN_WITH_VIP, LOGIN_NO_VIP
    }

    fun loadBgImage(style: Style.PageStyle?) {
        val binding = binding ?: return
        if (style == null) {
            return
        }
        val bg = style.bg
        // For example, type "gradient" with deg 90 and colors #000000 and #FFFFFF gives
        // "gradient:90:#000000, #FFFFFF"; a null bg or unknown type gives "default".
        val signature = when (bg?.type) {
            "gradient" -> "gradient:${bg.gradient?.deg}:${bg.gradient?.color?.joinToString()}"
            "color" -> "color:${bg.color}"
            "image" -> "image:${bg.image}"
            else -> "default"
        }
        if (signature == lastBackgroundSignature) {
            return
        }
        lastBackgroundSignature = signature
        when (bg?.type) {
            "image" -> {
                binding.mainBg.visibility = View.VISIBLE
                binding.root.background = null
                bg.image?.let { frescoUtils?._load(binding.mainBg, it) }
            }
            "color" -> {
                releaseBackgroundImage()
                // parseColor throws on malformed text, which is swallowed here; the signature is
                // already stored, so the same bad value is not retried.
                runCatching {
                    bg.color?.let {
                        binding.root.setBackgroundColor(Color.parseColor(it))
                    }
                }
            }
            "gradient" -> {
                releaseBackgroundImage()
                bg.gradient?.let { gradient ->
                    val colors = gradient.color
                    if (null != colors) {
                        runCatching {
                            with(GradientBackgroundHelper) { binding.root.setMultiColorGradient(
                                colors.map { Color.parseColor(it) }.toIntArray(),
                                AngleToOrientationConverter.angleToOrientation(gradient.deg?.toInt() ?: 0)
                            ) }
                        }
                    }
                }
            }
            else -> {
                releaseBackgroundImage()
                binding.root.setBackgroundColor(
                    ContextCompat.getColor(
                        this@VipPayActivity3,
                        R.color.black_1A1A1B
                    )
                )
            }
        }
    }

    private fun releaseBackgroundImage() {
        // Clearing the controller and resetting the hierarchy drops the loaded image before the
        // view is hidden.
        binding?.mainBg?.let { mainBgView ->
            mainBgView.controller = null
            mainBgView.hierarchy.reset()
            mainBgView.visibility = View.GONE
        }
    }
    
    /**
     * Without need_finish_after_pay this is the normal refresh. With it, success returns RESULT_OK
     * and posts to PayResultBox, and the screen closes whether or not the purchase succeeded.
     */
    override fun requestRefreshUserInfo(fromBuyVipSuccess: Boolean) {
        if (!needFinishAfterPay) {
            super.requestRefreshUserInfo(fromBuyVipSuccess)
            return
        }
        if (fromBuyVipSuccess) {
            setResult(RESULT_OK)
            PayResultBox.postSuccess()
        }
        finish()
    }

    override fun finish() {

        super.finish()
        
        // Only a positive task id that differs from this activity's own task is brought forward.
        if(fromTaskId > 0 && fromTaskId != taskId) {
            val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            am.moveTaskToFront(fromTaskId, 0)
        }
    }
    private var fromTaskId = 0

    companion object {
        const val BUNDLE_KEY_PARAMS: String = "params"
        const val BUNDLE_KEY_MOVIE_ID: String = "movie_id"
        const val BUNDLE_KEY_SET_INDEX: String = "set_index"
    }
}
