/*
 * Shows a full-screen, non-cancelable dialog with one central image, taken from drawable when
 * given and loaded from imgUrl otherwise. Clicking the image or pressing Back, D-pad center or
 * Enter all run go(), which dismisses, stores user_gift as true in the user_config preferences and
 * then calls the optional callback. The background dim, the blur view and the image width depend
 * on App's isLowSdk flag.
 */
package com.dorvidor.sinzartv.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import com.dorvidor.sinzartv.App
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.MainActivityNew
import com.dorvidor.sinzartv.databinding.DialogSowghatBinding
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import com.dorvidor.widget.utils.GlideUtils

import me.jessyan.autosize.utils.AutoSizeUtils

open class SowghatDialog(
    @JvmField protected val mainActivity: MainActivityNew,
    private val vipDay: Int,
    private val drawable: Drawable?,
    private val callback: OnOkEventCallback? = null,
    private val imgUrl: String? = null
) : BaseAppCompatDialog(mainActivity), View.OnClickListener {

    lateinit var binding: DialogSowghatBinding
    /**
     * Set on the first go() call and never cleared, so repeated clicks or key presses dismiss,
     * save and call back only once.
     */
    private var going = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogSowghatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(false)

        window?.let {
            val attributes = it.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = attributes
            // A lighter dim is used where the blur view is shown below; low-SDK devices get no
            // blur, a darker dim and an image fixed at 480dp wide.
            if (!App.getInstance().isLowSdk) {
                it.setBackgroundDrawable(ColorDrawable(Color.parseColor("#1a000000")))
            } else {
                it.setBackgroundDrawable(ColorDrawable(Color.parseColor("#99000000")))
            }
        }

        if (drawable != null) {
            binding.centerIv.setImageDrawable(drawable)
        } else {
            GlideUtils.load(binding.centerIv, imgUrl)
        }

        if (!App.getInstance().isLowSdk) {
            binding.bgBlurView.visibility = View.VISIBLE
        } else {
            val layoutParams = binding.centerIv.layoutParams
            layoutParams.width = AutoSizeUtils.dp2px(context, 480f)
            binding.centerIv.layoutParams = layoutParams
        }

        binding.centerIv.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.center_iv -> {
                go()
            }
        }
    }

    private fun go() {
        if (going) return
        going = true
        dismiss()
        // The flag is written after dismiss and before the callback, so code run from onOkEvent
        // already reads it as true.
        SPUtils.saveBoolean(mainActivity, "user_config", "user_gift", true)
        callback?.onOkEvent()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            val key = event.keyCode
            // Back is consumed here as well, so it confirms like Enter instead of closing the
            // dialog; other keys and key-up events go to the default handling.
            if (key == KeyEvent.KEYCODE_BACK ||
                key == KeyEvent.KEYCODE_DPAD_CENTER ||
                key == KeyEvent.KEYCODE_ENTER
            ) {
                go()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    interface OnOkEventCallback {
        fun onOkEvent()
    }
}
