/*
 * Gates a mode change behind a check. The check is either a four-digit PIN, stored as an MD5 hash
 * in shared preferences, or a random multiplication question, which is used when the kids lock
 * type is 1 and the mode is check. onCreate picks the mode and which of the two setups
 * onViewCreated runs. Both setups give the keypad a max length and a completion callback that
 * compares the input and then calls finish. Setting and forgot modes write a new hash, and forgot
 * mode is reached only after a QR scan succeeds. finish either invokes onVerifySuccess inside
 * MainActivityNew or returns RESULT_OK and closes the host activity.
 */
package com.dorvidor.sinzartv.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.MainActivityNew
import com.dorvidor.sinzartv.databinding.FragmentModePasswordBinding
import com.dorvidor.sinzartv.dialog.GlobalQrDialog
import com.dorvidor.sinzartv.manager.AppModeManager
import com.dorvidor.sinzartv.utils.MD5
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.CustomToast
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

class ModePasswordFragment : BaseFragment() {

    companion object {
        const val MODE_SETTING = 1
        const val MODE_FORGET = 2
        const val MODE_CHECK = 3
    }

    /**
     * Set in onCreateView. Every method that touches views returns early while it is null.
     */
    private var binding: FragmentModePasswordBinding? = null
    var mode = MODE_CHECK
    private var handleTitleVisibleJob: Job? = null
    private fun handleTitleVisible(isShow: Boolean) {
        // Cancelling the previous job means only the latest show or hide request within the 100 ms
        // window reaches the listener.
        handleTitleVisibleJob?.cancel()
        handleTitleVisibleJob = lifecycleScope.launch {
            delay(100)
            if (isAdded && !isDetached) {
                if (!isShow) {
                    val currentFocus = activity?.currentFocus
                    // Hiding is skipped while the focused view is key_btn.
                    if (currentFocus != null && currentFocus.id == R.id.key_btn) return@launch
                }
                val uri = Uri.parse(if (isShow) "uriShowTitle" else "uriHideTitle")
                mListener?.onFragmentInteraction(uri, null)
            }
        }
    }

    var onVerifySuccess: (() -> Unit)? = null
    var mListener: OnFragmentInteractionListener? = null

    private var mathA = 0
    private var mathB = 0
    private var mathAnswer = ""

    // 记录当前模式是否为数学模式
    private var isMathMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the mode is MODE_CHECK. With arguments that lack "mode" it is
        // MODE_SETTING.
        mode = arguments?.getInt("mode", MODE_SETTING) ?: MODE_CHECK
        // 只有 Kids 模式下的 Mode 密码验证需要特殊处理
        isMathMode = AppModeManager.getKidsLockType(context) == 1 && mode == MODE_CHECK
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if(context is OnFragmentInteractionListener) mListener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = FragmentModePasswordBinding.inflate(inflater, container, false)
        binding = root
        return root.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleTitleVisible(false)

        if (activity !is MainActivityNew){
            view.setBackgroundColor(Color.parseColor("#00204a"))
        }

        // updateUi runs before the setup, so setupMathMode can re-hide the forgot link that
        // updateUi shows in check mode.
        updateUi()

        if (isMathMode) {
            setupMathMode()
        } else {
            setupPasswordMode()
        }
    }



    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment is shown again, the title is hidden again.
        if (!hidden){
            handleTitleVisible(false)
        }
    }

    private fun setupMathMode() {
        val ui = binding ?: return
        ui.mathQuestionView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        ui.tvForgotPassword.visibility = View.GONE
        // 1. 配置按键盘：显示数字
        ui.keypadView.setShowDigits(true)
        ui.mathQuestionView.visibility = View.VISIBLE

        generateMathQuestion()

        // 2. 监听输入（只更新显示区）
        ui.keypadView.setOnInputChanged { input ->
            updateMathDisplay(input)
        }

        // 3. 监听完成（键盘满了立即校验）
        ui.keypadView.setOnPasswordComplete { input ->
            if (input == mathAnswer) {
                finish()
            } else {
                CustomToast.makeText(context, LangManager.getString("mode_math_error"), Toast.LENGTH_SHORT).show()
                ui.keypadView.clearPassword()
                generateMathQuestion()
            }
        }
    }

    private fun generateMathQuestion() {
        // mathA is 2..9 and mathB is 11..99, so the answer ranges from 22 to 891 and has two or
        // three digits.
        mathA = Random.nextInt(2, 10)
        mathB = Random.nextInt(11, 100)
        // For example, 7 × 13 = 91 gives "91", so the keypad completes after two digits.
        mathAnswer = (mathA * mathB).toString()

        val ui = binding ?: return
        // 动态设置最大长度：多少位提交
        ui.keypadView.setMaxLength(mathAnswer.length)
        ui.keypadView.clearPassword()

        // 显示题目
        ui.mathQuestionTv.text = "$mathA × $mathB ="
        updateMathDisplay("")
    }

    private fun updateMathDisplay(input: String) {
        binding?.mathInputTv?.text = input
    }

    private fun setupPasswordMode() {
        val ui = binding ?: return

        // 0. 清理数学模式的显示效果
        ui.mathQuestionView.visibility = View.GONE

        // 1. 配置按键盘
        ui.keypadView.setMaxLength(4)
        ui.keypadView.setShowDigits(false)

        // 设置密码完成监听
        ui.keypadView.setOnPasswordComplete { password ->
            when (mode) {
                MODE_SETTING -> {
                    // Only the MD5 hash of the PIN is stored, under the same file and key that
                    // check mode reads.
                    SPUtils.saveString(context, "mode_pass", "mode_pass", MD5.md5(password))
                    finish()
                }
                MODE_FORGET -> {
                    SPUtils.saveString(context, "mode_pass", "mode_pass", MD5.md5(password))
                    CustomToast.makeText(context, LangManager.getString("mode_forget_success"), Toast.LENGTH_SHORT).show()
                    // The mode must change before updateUi so that the title and forgot link
                    // switch to check. The user then has to enter the new PIN to finish.
                    mode = MODE_CHECK
                    updateUi()
                }
                MODE_CHECK -> {
                    val storedPass = SPUtils.getString(context, "mode_pass", "mode_pass", "")
                    // The entered PIN is hashed the same way and compared with the stored hash as
                    // a string.
                    val isCorrect = MD5.md5(password) == storedPass
                    if (isCorrect) {
                        finish()
                    } else {
                        CustomToast.makeText(context, LangManager.getString("mode_pass_error"), Toast.LENGTH_SHORT).show()
                        ui.keypadView.clearPassword()
                    }
                }
            }
        }

        // 忘记密码：扫码验证成功后进入重置密码模式
        ui.tvForgotPassword.setOnClickListener {
            GlobalQrDialog.showQrDialog(it.context, object :
                GlobalQrDialog.ListenScanQrCode {
                override fun scanSuccess() {
                    // This is the only path into MODE_FORGET from within this fragment.
                    mode = MODE_FORGET
                    updateUi()
                    GlobalQrDialog.dismissQrDialog()
                }
            }, "check_scan")
        }
    }

    fun updateUi() {
        val ui = binding ?: return
        // Clearing on every mode switch stops digits typed for one mode from carrying into the
        // next.
        ui.keypadView.clearPassword()

        when (mode) {
            MODE_SETTING -> ui.tvTitle.text = LangManager.getString("mode_set_pass")
            MODE_FORGET -> ui.tvTitle.text = LangManager.getString("mode_forget_pass")
            MODE_CHECK -> ui.tvTitle.text = LangManager.getString("mode_check_pass")
        }

        // The forgot link is offered only while checking.
        ui.tvForgotPassword.visibility = if (mode == MODE_CHECK) View.VISIBLE else View.GONE
    }

    override fun enterFocus() {
        super.enterFocus()
        binding?.keypadView?.enterFocus()
    }

    private fun finish() {
        if (activity is MainActivityNew) {
            // Inside MainActivityNew the host decides what happens after success through this
            // callback.
            onVerifySuccess?.invoke()
        } else {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }
}
