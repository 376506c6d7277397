/*
 * Shows a full-screen dialog with cancel and confirm buttons over a translucent dark background,
 * owned by a BaseActivityKt. ButterKnife binds both buttons and routes their clicks to onClick.
 * Cancel stores the current time under SP_KEY_CANCEL_TIME in the "app_config" preferences and
 * closes the dialog. Confirm asks the owning activity to open Bluetooth remote control settings
 * and then closes it.
 */
package com.dorvidor.sinzartv.dialog.tvbox

import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivityKt
import com.dorvidor.sinzartv.utils.SPUtils

class BluetoothDisconnectedDialog(private val baseActivityKt: BaseActivityKt) :
    AppCompatDialog(baseActivityKt),
    OnClickListener {
    @BindView(R.id.cancelBtn)
    lateinit var cancelBtn: TextView

    @BindView(R.id.confirmBtn)
    lateinit var confirmBtn: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bluetooth_disconnected)
        // Binding must follow setContentView, because the annotated views only exist after the
        // layout is inflated.
        ButterKnife.bind(this)

        val windowAttributes = window?.attributes
        // MATCH_PARENT in both directions makes the dialog window cover the whole screen.
        windowAttributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowAttributes?.height = ViewGroup.LayoutParams.MATCH_PARENT

        window?.attributes = windowAttributes
        window?.setBackgroundDrawableResource(R.color.alpha_80_222222)
    }

    @OnClick(R.id.cancelBtn, R.id.confirmBtn)
    override fun onClick(v: View) {
        when (v.id) {
            R.id.cancelBtn -> {
                if (context != null) {
                    // The saved value is epoch milliseconds from System.currentTimeMillis.
                    SPUtils.saveLong(
                        context,
                        "app_config",
                        SP_KEY_CANCEL_TIME,
                        System.currentTimeMillis(),
                    )
                }
                // 记录取消的时间后关闭弹窗
                dismiss()
            }
            R.id.confirmBtn -> {
                // A tap arriving after the dialog is gone is ignored, so settings cannot be opened
                // twice.
                if (!isShowing) return
                baseActivityKt.goBluetoothRemoteControlSetting()
                dismiss()
            }
            else -> return
        }
    }

    companion object {
        // 点击了取消按钮的键。
        const val SP_KEY_CANCEL_TIME =
            "blt_remote_control_disconnect_show_cancel_time"
    }
}
