/*
 * Shows the signed-in user's account page, with UID, avatar, name and phone/WeChat binding state.
 * It offers logout, account deletion, password change and phone/WeChat binding through QR-code
 * dialogs. onCreate wires the click handlers, fills the views from ModelUtils' user and then opens
 * one SSE connection. Server events close the open QR dialog and then either log the user out or
 * reload the user and fill the views again. The two dialog fields are the shared state: each
 * button dismisses both dialogs before creating a new one, and onDestroy dismisses them and
 * releases the SSE client.
 */
package com.dorvidor.sinzartv.activity

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import com.bumptech.glide.load.DecodeFormat
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.SseClient
import com.dorvidor.sinzartv.GlideApp
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ActivityMyAccountBinding
import com.dorvidor.sinzartv.dialog.GlobalQrDialog
import com.dorvidor.sinzartv.dialog.LogoutConfirmDialog
import com.dorvidor.sinzartv.dialog.QrCodeOptDialog
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.MyLogger
import com.umeng.analytics.MobclickAgent
import java.util.Locale

class MyAccountActivity : BaseActivity() {

    private lateinit var binding: ActivityMyAccountBinding
    /**
     * Non-null only between startLocalSse and stopLocalSse; the null check in startLocalSse relies
     * on this so that a second connection is not opened.
     */
    private var localSseClient: SseClient? = null

    private var logoutConfirmDialog: LogoutConfirmDialog? = null
    /**
     * Typed as Dialog because it holds either the dialog returned by GlobalQrDialog or a
     * QrCodeOptDialog; the SSE listener dismisses whichever one is current.
     */
    private var qrCodeOptDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initData()
        // Also runs when initData has called finish() for a missing user, because finish() does
        // not end onCreate; the client is then released in onDestroy.
        startLocalSse()
    }

    /**
     * Initializes and starts the SSE client to listen for backend events on this screen.
     */
    private fun startLocalSse() {
        if (localSseClient != null) return

        // The endpoint is the base SSE URL with "/sse/listen" appended.
        localSseClient = SseClient(this, "${Constants.getBaseSseUrl(this)}/sse/listen").apply {
            setListener(object : SseClient.SseListener {
                override fun onMessage(eventType: String?, jsnData: String) {
                    Log.d("SseClient", eventType ?: "unknown")
                    MyLogger.printJson(jsnData)
                    // Every event, whatever its type, shows a toast and closes the current QR
                    // dialog before any type-specific handling.
                    showToastFromSse(jsnData)

                    qrCodeOptDialog?.dismiss()

                    // The event type is lowercased with Locale.ROOT, so "LOGOUT" matches "logout"
                    // whatever the device locale is; a null or unknown type gets only the toast
                    // and the dialog dismissal.
                    when (eventType?.lowercase(Locale.ROOT)) {

                        "logout" -> {
                            // Same sequence as the confirm branch of the logout button: clear the
                            // local session, sign off the analytics profile, raise the
                            // login-changed and refresh flags, and close.
                            ModelUtils.getInstance().logout()
                            MobclickAgent.onProfileSignOff()
                            Constants.onUserLoginStateChange = true
                            Constants.needRefreshData = true
                            finish()
                        }

                        "change_phone", "unbind_wechat", "bind_phone", "bind_wechat" -> {
                            // For the four binding events, the user is reloaded and initData runs
                            // again so the labels and icons show the new binding; only onSuccess
                            // fills the views again, while the loading dialog is hidden in
                            // onComplete.
                            showLoadingDialog()
                            refreshUserInfo(object : HttpCallback<Any> {
                                override fun onSuccess(jsnData: BasePojo<Any>?) {
                                    initData()
                                }

                                override fun onComplete() {
                                    hideLoadingDialog()
                                }
                            })
                        }
                    }
                }

                // Errors are only printed, and connect/disconnect events are ignored.
                override fun onError(e: Throwable, responseCode: Int) {
                    e.printStackTrace()
                }

                override fun onConnected() {}
                override fun onDisconnected(willReconnect: Boolean) {}
            })
            connect()
        }
    }

    private fun stopLocalSse() {
        // Nulling the field after release lets a later startLocalSse create a fresh client.
        localSseClient?.release()
        localSseClient = null
    }

    private fun dismissAllDialogs() {
        if (logoutConfirmDialog?.isShowing == true) {
            logoutConfirmDialog?.dismiss()
        }
        if (qrCodeOptDialog?.isShowing == true) {
            qrCodeOptDialog?.dismiss()
        }
    }

    /**
     * Setup all click listeners
     */
    private fun initView() {
        binding.apply {

            logoutBtn.setOnClickListener {
                // Clears any open dialog so that at most one of this screen's dialogs is showing.
                dismissAllDialogs()
                // The callback's closeAll flag chooses between switching account, by clicking
                // otherAccountBtn, and logging out here.
                logoutConfirmDialog = LogoutConfirmDialog(this@MyAccountActivity, true) { dialog, closeAll ->

                    dialog.dismiss()

                    if (closeAll) {
                        otherAccountBtn.performClick()
                    } else {
                        ModelUtils.getInstance().logout()
                        MobclickAgent.onProfileSignOff()

                        Constants.onUserLoginStateChange = true
                        Constants.needRefreshData = true
                        finish()
                    }

                }
                logoutConfirmDialog?.show()
            }

            logoffBtn.setOnClickListener {
                dismissAllDialogs()
                // The returned Dialog is kept so that it can be dismissed later; a successful scan
                // closes this screen.
                qrCodeOptDialog = GlobalQrDialog.showQrDialog(
                    this@MyAccountActivity, object : GlobalQrDialog.ListenScanQrCode {
                        override fun scanSuccess() {
                            finish()
                        }
                    }, "delete_account"
                )
            }

            updatePwdBtn.setOnClickListener {
                dismissAllDialogs()
                // The label text is passed as "" when the TextView text is null.
                qrCodeOptDialog = QrCodeOptDialog(
                    this@MyAccountActivity,
                    true,
                    "change_password",
                    updatePwdTv.text?.toString() ?: "",
                    LangManager.getString(R.string.qr_tip_3),
                    LangManager.getString(R.string.qr_sum_tip_3)
                )
                qrCodeOptDialog?.show()
            }

            otherAccountBtn.setOnClickListener {
                // finish is passed as the callback to goLogin.
                goLogin({ finish() }, true)
            }

            wechatBindingBtn.setOnClickListener {
                // With no user, this screen closes instead of opening a dialog.
                val user = ModelUtils.getInstance().user ?: return@setOnClickListener finish()
                dismissAllDialogs()
                // "bind_wechat" is chosen only when bindWechat exists and is unbound; a null
                // bindWechat counts as bound and gives "unbind_wechat". The same test picks the
                // tip strings below.
                val type =
                    if (user.bindWechat != null && !user.bindWechat.isBind) "bind_wechat" else "unbind_wechat"

                val dialog = QrCodeOptDialog(
                    this@MyAccountActivity,
                    true,
                    type,
                    wechatBindingSubTv.text?.toString() ?: ""
                )
                if (user.bindWechat != null && !user.bindWechat.isBind) {
                    dialog.sumText = LangManager.getString(R.string.qr_tip_5)
                    dialog.sum2Text = LangManager.getString(R.string.qr_sum_tip_5)
                } else {
                    dialog.sumText = LangManager.getString(R.string.qr_tip_2)
                    dialog.sum2Text = LangManager.getString(R.string.qr_sum_tip_2)
                }
                qrCodeOptDialog = dialog
                qrCodeOptDialog?.show()
            }

            bindingPhoneBtn.setOnClickListener {
                val user = ModelUtils.getInstance().user ?: return@setOnClickListener finish()
                dismissAllDialogs()
                // "bind_phone" is chosen only when bindMobile exists and is unbound; otherwise,
                // including when it is null, the type is "change_phone".
                val type =
                    if (user.bindMobile != null && !user.bindMobile.isBind) "bind_phone" else "change_phone"
                val dialog = QrCodeOptDialog(
                    this@MyAccountActivity,
                    true,
                    type,
                    bindingPhoneSubTv.text?.toString() ?: ""
                )
                if (user.bindMobile != null && !user.bindMobile.isBind) {
                    dialog.sumText = LangManager.getString(R.string.qr_tip_6)
                    dialog.sum2Text = LangManager.getString(R.string.qr_sum_tip_6)
                } else {
                    dialog.sumText = LangManager.getString(R.string.qr_tip_1)
                    dialog.sum2Text = LangManager.getString(R.string.qr_sum_tip_1)
                }
                qrCodeOptDialog = dialog
                qrCodeOptDialog?.show()
            }
        }
    }

    /**
     * Populates the UI with the current user's information.
     * This method can be called again to refresh the view after data changes.
     */
    private fun initData() {
        binding.apply {
            // The user is read on every call, so running this again after refreshUserInfo picks up
            // the new values.
            val user = ModelUtils.getInstance().user

            // Returns before any view is touched, so no field of a null user is read.
            if (user == null) {
                goLogin()
                finish()
                return
            }

            uidTv.text = "UID: ${user.id}"
            // The avatar URL comes from Constants.getUrl and is decoded as ARGB_8888 and cropped
            // to a circle; Glide shows the un_login drawable when the loaded model is null.
            GlideApp.with(avatarIv)
                .load(Constants.getUrl(this@MyAccountActivity, user.avatar))
                .format(DecodeFormat.PREFER_ARGB_8888)
                .circleCrop()
                .fallback(R.drawable.un_login)
                .into(avatarIv)

            // Falls back to the mobile number only when name is null.
            mobileTv.text = user.name ?: user.mobile

            // 更新手机绑定状态
            if (user.bindMobile != null && !user.bindMobile.isBind) {
                bindingPhoneTv.text = LangManager.getString(R.string.mobile_no_bind)
                bindingPhoneSubTv.text =
                    LangManager.getString(R.string.bangding_mobile_fangbian)
                bindingPhoneIv.setImageResource(R.drawable.mobile_un_bind_s)
            } else {
                // Also reached when bindMobile is null, not only when it is bound.
                bindingPhoneTv.text = user.mobile // 显示绑定的手机号
                bindingPhoneSubTv.text = LangManager.getString(R.string.xiugai_shoujihao)
                bindingPhoneIv.setImageResource(R.drawable.mobile_binded_s)
            }

            // 更新微信绑定状态
            if (user.bindWechat != null && !user.bindWechat.isBind) {
                wechatBindingTv.text = LangManager.getString(R.string.wechat_no_bind)
                wechatBindingSubTv.text =
                    LangManager.getString(R.string.bangding_wechat_fangbian)
            } else {
                // Also reached when bindWechat is null; the label shows the user's name.
                wechatBindingTv.text = user.name
                wechatBindingSubTv.text = LangManager.getString(R.string.unbind_wechat)
            }
        }
    }

    override fun onDestroy() {
        // Dialogs are dismissed and the SSE client is released before the base class tears the
        // activity down.
        dismissAllDialogs()
        stopLocalSse()
        super.onDestroy()
    }
}
