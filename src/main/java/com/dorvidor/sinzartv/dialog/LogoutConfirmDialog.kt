/*
 * Shows a full-screen logout confirmation with a toggle for keeping saved state, and reports the
 * user's choice through the constructor callback. onCreate inflates the binding, applies
 * cancelability and window size, registers the dialog as its own dismiss listener and then calls
 * initView, which wires up the buttons and the toggle. The exit button reads the toggle when it is
 * clicked: if the toggle is off, a device-auth removal request is posted before the callback runs.
 * Dismissal is passed on to myOnDismissListener.
 */
package com.dorvidor.sinzartv.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivityKt
import com.dorvidor.sinzartv.databinding.DialogLogoutConfimBinding
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import splitties.views.setCompoundDrawables

class LogoutConfirmDialog(
    var baseActivity: BaseActivityKt,
    @JvmField var isCancelable: Boolean,
    var callback: (AppCompatDialog, Boolean) -> Unit,
) : BaseAppCompatDialog(baseActivity), DialogInterface.OnDismissListener {
    lateinit var binding: DialogLogoutConfimBinding

    /**
     * Receives the dismiss events relayed by onDismiss; a listener given to setOnDismissListener
     * before onCreate is replaced there by the dialog itself, so outside listeners belong here.
     */
    var myOnDismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogLogoutConfimBinding.inflate(LayoutInflater.from(baseActivity))
        // Both buttons start unfocusable while the content is set; initView makes them focusable
        // again and moves focus to exitBtn.
        binding.exitBtn.isFocusable = false
        binding.otherBtn.isFocusable = false
        setContentView(binding.root)
        setCancelable(isCancelable)
        setOnDismissListener(this)
        // Stretches the window to fill the screen in both directions and sets a colour background
        // drawable.
        window?.let {
            val attr = it.attributes
            attr.width = WindowManager.LayoutParams.MATCH_PARENT
            attr.height = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = attr
            it.setBackgroundDrawable(ColorDrawable(Color.parseColor("#ee000000")))
        }
        // Must run after setContentView, because it works on the inflated binding views.
        initView()
    }


    fun initView() {
        binding?.let {
            it.tv1.setCompoundDrawables(
                null,
                AppCompatResources.getDrawable(context, R.drawable.circle_icon_4k),
                null,
                null, compatApi17_18 = true
            )
            it.tv2.setCompoundDrawables(
                null,
                AppCompatResources.getDrawable(context, R.drawable.circle_icon_records),
                null,
                null, compatApi17_18 = true
            )
            it.tv3.setCompoundDrawables(
                null,
                AppCompatResources.getDrawable(context, R.drawable.circle_icon_notification),
                null,
                null, compatApi17_18 = true
            )

            it.exitBtn.isFocusable = true
            it.exitBtn.requestFocus()
            it.otherBtn.isFocusable = true
            // A selected toggle means keep state, and the removal request is posted only when it
            // is off, with user id 0 when no user is loaded. The response is not awaited: the
            // callback runs right away with false in both cases.
            it.exitBtn.setOnClickListener { _ ->
                if (!binding.stateTv.isSelected) {
                    RetrofitHelper.getInstance(context).postRequest(
                        "/api/loginV2/removeDeviceAuth", mutableMapOf<String, Any>(
                            "user_id" to (ModelUtils.getInstance().user?.id ?: 0)
                        ), object : HttpCallback<Any> {
                            override fun onSuccess(jsnData: BasePojo<Any>) {
                            }
                        })
                }
                callback.invoke(this, false)
            }
            // The other button reports true; neither button dismisses the dialog, so the callback
            // receives the dialog to close it.
            it.otherBtn.setOnClickListener { _ ->
                callback.invoke(this, true)
            }
            it.stateTv.layoutDirection = LangManager.getInstance().layoutDirection
            it.stateTv.setCompoundDrawables(
                ContextCompat.getDrawable(binding.stateTv.context, R.drawable.ic_check_checked),
                null,
                null,
                null,
                compatApi17_18 = true
            )
            // The toggle starts on, matching the checked icon set just above.
            binding.stateTv.text = LangManager.getString(R.string.ac_save_state_on)
            binding.stateTv.isSelected = true
            // Each click flips the selection, then redraws the icon and the label from the new
            // state, so all three stay in step for the exit button to read.
            it.stateTv.setOnClickListener { v ->
                v.isSelected = !v.isSelected
                val view = v as? TextView
                view?.let {
                    it.setCompoundDrawables(
                        ContextCompat.getDrawable(
                            binding.stateTv.context,
                            if (v.isSelected) R.drawable.ic_check_checked else R.drawable.ic_check_unckecked
                        ),
                        null,
                        null,
                        null,
                        compatApi17_18 = true
                    )
                    view.text = LangManager.getString(
                        if (it.isSelected) R.string.ac_save_state_on else R.string.ac_save_state_off
                    )
                }
            }
        }
    }

    /**
     * Registered in onCreate; it only relays to myOnDismissListener and does nothing when that is
     * null.
     */
    override fun onDismiss(dialog: DialogInterface) {
        myOnDismissListener?.onDismiss(dialog)
    }
}
