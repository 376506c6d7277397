/*
 * Shows a numeric keypad for typing a nine-digit redemption code into three fields of three
 * characters each. The code is posted as soon as the last field fills. Key presses go through
 * onClick to inputText or backSpace. The fields fill and empty in order text1, text2, text3. When
 * text3 reaches three characters, req base64-encodes the combined code and posts it. The reply
 * either opens the success screen, opens the lock screen, or puts the page into a timed error
 * state. While onError is set, input is ignored until cancelErrorRun clears it 3.5 seconds later.
 */
package com.dorvidor.sinzartv.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.gridlayout.widget.GridLayout

import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ActivityVipExchangeBinding
import com.dorvidor.sinzartv.widget.MyBase64
import com.dorvidor.widget.CursorTextView2
import com.dorvidor.widget.dialog.LoadingDialog

import org.json.JSONObject

class VipExchangeActivity : BaseActivity() {
    var binding: ActivityVipExchangeBinding? = null

    private var onError = false
    private var errCount = 0
    private var rdFrozen = false
    /**
     * Remaining-attempt count passed in by the caller; it is read only when a -4 reply carries no
     * parsable attempt count.
     */
    private var rdLeftTime = 0

    /**
     * The digits 1 to 9 are added to the grid in this order, before the clear, zero and backspace
     * keys, so those three follow the digits in grid order.
     */
    private val keys = arrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9)
    private val handler = Handler(Looper.getMainLooper())

    private var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVipExchangeBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        rdLeftTime = intent.getIntExtra("rdLeftTime", 0)
        rdFrozen = intent.getBooleanExtra("rdFrozen", false)

        initView()
        setKeys()
    }

    private fun initView() {
        val binding = binding ?: return
        frescoUtils?._load(binding.bgSdv, "/szUpload/tv_res/bg/vip_exchange_bg.png")
    }

    private fun setKeys() {
        if (binding == null) return
        for (number in keys) {
            val key = layoutInflater
                .inflate(R.layout.key_item_vip_exchange_number, binding!!.keyboardT9, false) as TextView
            key.text = "$number"
            // Both specs are identical (undefined position, weight 1), so which one goes to the
            // row and which to the column makes no difference. A width and height of 0 let the
            // weights share the grid space equally.
            val row = GridLayout.spec(GridLayout.UNDEFINED, 1f)
            val column = GridLayout.spec(GridLayout.UNDEFINED, 1f)
            key.layoutParams = GridLayout.LayoutParams().apply {
                width = 0
                height = 0
                columnSpec = row
                rowSpec = column
            }
            // The digit is carried in this tag and read back in onClick, so the button label is
            // never parsed.
            key.setTag(R.id.value, "$number")
            // Every digit key shares one id, so onClick handles all nine with a single branch.
            key.id = R.id.key_btn
            key.setOnClickListener(this)

            binding!!.keyboardT9.addView(key)
        }

        // These specs are shared by the three function keys, but each key gets its own
        // LayoutParams.
        val row = GridLayout.spec(GridLayout.UNDEFINED, 1f)
        val column = GridLayout.spec(GridLayout.UNDEFINED, 1f)
        val layoutParamsClear = GridLayout.LayoutParams().apply {
            rowSpec = row
            columnSpec = column
            width = 0
            height = 0
        }

        // 清空按钮
        val clearKey = LayoutInflater.from(this)
            .inflate(R.layout.key_item_vip_exchange, binding!!.keyboardT9, false) as TextView
        clearKey.id = R.id.key_btn_clear
        clearKey.setOnClickListener(this)
        clearKey.text = LangManager.getString(R.string.lg_input_clear)
        clearKey.setTextColor(Color.WHITE)
        binding!!.keyboardT9.addView(clearKey, layoutParamsClear)

        val layoutParamsZero = GridLayout.LayoutParams().apply {
            rowSpec = row
            columnSpec = column
            width = 0
            height = 0
        }
        // 数字0按钮
        val zeroKey = layoutInflater
            .inflate(R.layout.key_item_vip_exchange_number, binding!!.keyboardT9, false) as TextView
        zeroKey.id = R.id.key_btn_zero
        zeroKey.setOnClickListener(this)
        zeroKey.text = "0"
        zeroKey.setTextColor(Color.WHITE)
        zeroKey.setTag(R.id.value, "0")
        binding!!.keyboardT9.addView(zeroKey, layoutParamsZero)

        val layoutParamsBack = GridLayout.LayoutParams().apply {
            rowSpec = row
            columnSpec = column
            width = 0
            height = 0
        }
        // 删除按钮
        val backspaceKey = LayoutInflater.from(this)
            .inflate(R.layout.key_item_vip_exchange, binding!!.keyboardT9, false) as TextView
        backspaceKey.id = R.id.key_btn_backspace
        backspaceKey.setOnClickListener(this)
        // 在左边设置删除图标
        backspaceKey.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(this, R.drawable.ic_new_pad_delete), null, null, null
        )
        binding!!.keyboardT9.addView(backspaceKey, layoutParamsBack)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.key_btn, R.id.key_btn_zero -> {
                // If the tag is missing or is not a String, the key enters "0".
                val value = (view.getTag(R.id.value) as? String) ?: "0"
                // `?:` binds tighter than `>=`, so an empty or null field counts as length 0. The
                // target is the first field that is not yet full. Example: text1 "123" and text2
                // "45" make text2 the target, and its third digit is then added.
                if (binding!!.text2.text?.length ?: 0 >= 3) {
                    inputText(binding!!.text3, value)
                } else if (binding!!.text1.text?.length ?: 0 >= 3) {
                    inputText(binding!!.text2, value)
                } else {
                    inputText(binding!!.text1, value)
                }
            }

            R.id.key_btn_backspace -> {
                // Deletes from the last non-empty field backwards, mirroring the fill order used
                // for input.
                if (binding!!.text3.text?.isNotEmpty() ?: false) {
                    backSpace(binding!!.text3)
                } else if (binding!!.text2.text?.isNotEmpty() ?: false) {
                    backSpace(binding!!.text2)
                } else if (binding!!.text1.text?.isNotEmpty() ?: false) {
                    backSpace(binding!!.text1)
                }
            }

            R.id.key_btn_clear -> {
                allClear()
            }
        }
    }

    private fun allClear() {
        binding?.text1?.text = ""
        binding?.text2?.text = ""
        binding?.text3?.text = ""
    }

    private fun backSpace(textView: CursorTextView2) {
        // An empty field is left as it is rather than being cut to a negative range.
        if (textView.text.isEmpty()) return
        textView.text = textView.text.subSequence(0, textView.text.length - 1).toString()
    }

    private fun inputText(textView: CursorTextView2, value: String) {
        // Input is refused when the field is full or while the error message is showing.
        if (textView.text.length >= 3) return
        if (onError) return
        // Typing removes the error highlight that error() set on the container.
        binding?.inputContainer?.isSelected = false
        textView.text = "${textView.text ?: ""}$value"
        // Only completing text3 sends the request, which by then holds nine characters if the
        // earlier fields were filled in order.
        if ((textView.text?.length ?: 0) >= 3 && textView.id == R.id.text3) {
            req()
        }
    }

    private fun req() {
        if (binding == null) return
        // The dialog is created once and reused; onComplete dismisses it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog?.show()
        val params = HashMap<String, Any>()
        val info = JSONObject()
        val s1 = binding!!.text1.text.toString()
        val s2 = binding!!.text2.text.toString()
        val s3 = binding!!.text3.text.toString()
        // Example: "123", "456" and "789" become "123456789".
        val code = s1 + s2 + s3
        info.put("code", code)
        // The body is the JSON {"code": ...}, turned into bytes and base64-encoded under the
        // "info" key.
        params["info"] = MyBase64.base64Encode(info.toString().toByteArray())
        postRequest("/api/UserCenter/useRedemptionCode", params, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>?) {
                val data = jsnData ?: return
                // Code 1 means the code was redeemed. If data has no parsable vip_day, the success
                // screen receives 0 days.
                if (data.code == 1) {
                    errCount = 0
                    var vipDay = 0
                    runCatching {
                        val info = JSONObject(data.data.toString())
                        vipDay = info.optInt("vip_day")
                    }

                    Constants.needRefreshUserInfo = true
                    startActivity(
                        Intent(this@VipExchangeActivity, BoxActivatedActivity::class.java).apply {
                            putExtra("bk_vip_day", vipDay)
                            putExtra("bk_from_type", 5)
                        }
                    )
                    // Result 102 tells the caller the redemption succeeded; 101 below means a
                    // lockout.
                    setResult(102)
                    finish()
                } else if (data.code == -4) {
                    var count = 0
                    runCatching {
                        val info = JSONObject(data.data.toString())
                        count = info.optInt("rd_count")
                    }.onFailure {
                        count = rdLeftTime - errCount
                    }
                    if (count > 0) {
                        val msg2 = String.format(LangManager.getString(R.string.duihuan_post_msg), "$count")
                        error(msg2)
                    } else {
                        // 跳转黑屏页
                        startActivity(
                            Intent(this@VipExchangeActivity, BlackActivity::class.java).apply {
                                putExtra("title", LangManager.getString(R.string.rd_lock))
                                putExtra("content", LangManager.getString(R.string.rd_lock_info))
                                putExtra("can_back", true)
                            }
                        )
                        setResult(101)
                        finish()
                    }
                } else if (data.code == -5) {
                    // 跳转黑屏页
                    startActivity(
                        Intent(this@VipExchangeActivity, BlackActivity::class.java).apply {
                            putExtra("title", LangManager.getString(R.string.rd_lock))
                            putExtra("content", LangManager.getString(R.string.rd_lock_info))
                            putExtra("can_back", true)
                        }
                    )
                    setResult(101)
                    finish()
                } else {
                    // For any other code with a blank msg nothing changes, so the fields stay full
                    // and further digits are ignored until the user clears or deletes.
                    if (!data.msg.isNullOrBlank()) {
                        error(data.msg)
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
                // The loading dialog is closed here rather than in onSuccess, so every branch gets
                // past it.
                loadingDialog?.dismiss()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
            }

            override fun onNext(t: String?) {
                super.onNext(t)
            }
        })
    }

    /**
     * Shows msg in the error colour, highlights the input container and empties all three fields.
     * Removing the pending callback first means repeated errors restart the 3.5-second timer
     * instead of queueing several resets.
     */
    private fun error(msg: String) {
        binding?.msgTv?.apply {
            text = msg
            setTextColor(ContextCompat.getColor(this@VipExchangeActivity, R.color.lg_error_text))
        }
        binding?.inputContainer?.isSelected = true
        handler.removeCallbacks(cancelErrorRun)
        // 步骤2：设置3.5秒后执行（核心调用）
        onError = true
        handler.postDelayed(cancelErrorRun, 3500)
        allClear()
    }

    // 步骤1：定义Runnable（抽离为成员变量，方便移除回调）
    private val cancelErrorRun = Runnable {
        // 确保Activity未销毁时执行UI操作
        if (!isFinishing && !isDestroyed) {
            // Unblocks input and restores the default prompt and colour. Nothing is touched once
            // the activity is finishing or destroyed.
            onError = false
            binding?.msgTv?.apply {
                text = LangManager.getString(R.string.duihuan_msg)
                setTextColor(ContextCompat.getColor(this@VipExchangeActivity, R.color.white))
            }
            binding?.inputContainer?.isSelected = false
        }
    }

    override fun onDestroy() {
        // 步骤3：移除错误提示回调
        handler.removeCallbacks(cancelErrorRun)
        // The pending reset is removed before destruction, so it cannot fire afterwards against a
        // dead activity.
        super.onDestroy()
    }
}
