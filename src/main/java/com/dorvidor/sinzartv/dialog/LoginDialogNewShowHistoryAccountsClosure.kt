/*
 * HTTP callback that fills the dialog with up to five previously used accounts. It falls back to
 * the other-login view on error, on a non-1 code, on data equal to true, or on a null or empty
 * list. Otherwise it stores the list on the dialog and adds one row per account, with avatar,
 * mobile, an id or name, and a VIP icon. Each row's content and login buttons start a quick login,
 * and its delete button opens a confirmation dialog. The first row takes focus after a delay.
 */
package com.dorvidor.sinzartv.dialog

import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.ListItemAccountHisBinding
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.widget.utils.GlideUtils
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils
import splitties.views.setCompoundDrawables

class LoginDialogNewShowHistoryAccountsClosure(
    private val dialog: LoginDialogNew
) : HttpCallback<Any> {

    override fun onSuccess(res: BasePojo<Any>) {
        // Any code other than 1 falls back to the other-login view.
        if (res.code != 1) {
            dialog.showOtherLogin()
            return
        }
        // True is a special payload meaning no list; any other value is parsed as an account list
        // from its string form.
        if (res.data == true) {
            dialog.showOtherLogin()
        } else {
            val data = res.data.toString()
            // The list is kept on the dialog, so later steps and other dialog code see the same
            // accounts.
            dialog.accounts = GsonUtils.parseJsonWithGson(data, object : TypeToken<ArrayList<LoginDialogNew.HistoryAccount>>() {}.type)
            if (dialog.accounts == null || dialog.accounts!!.isEmpty()) {
                dialog.showOtherLogin()
                return
            }
            dialog.binding.buttonLayout.visibility = View.VISIBLE
            // Clearing first keeps a repeated success from adding duplicate rows.
            dialog.binding.accountContainer.removeAllViews()

            // Caps at five: for example, 8 accounts become a new list of items 0 to 4. The
            // ArrayList copy detaches it from the original list's subList view.
            if (dialog.accounts!!.size > 5) {
                dialog.accounts = ArrayList(dialog.accounts!!.subList(0, 5))
            }

            dialog.accounts!!.forEachIndexed { i, account ->
                val binding = ListItemAccountHisBinding.inflate(
                    dialog.layoutInflater, dialog.binding.accountContainer, false
                )
                binding.root.run {
                    // Rows keep a left-to-right layout whatever the dialog's direction.
                    layoutDirection = View.LAYOUT_DIRECTION_LTR
                }
                GlideUtils.load(binding.ivAvatar, account.user?.avatar)
                binding.tvName.setMarqueeText(true)
                binding.tvName.setText(account.user?.mobile)

                // The text falls back from id to name to an empty string. A user with a null id
                // and the name "abc" shows "abc", and a null user shows nothing.
                val userId = account.user?.id?.toString() ?: account.user?.name ?: ""
                binding.tvMobile.text = userId

                // Only isVip == 1 adds the VIP icon at the end of the name. Any other value, or a
                // null user, clears the end drawable.
                if (account.user?.isVip == 1) {
                    binding.tvName.textView.setCompoundDrawables(
                        end = ContextCompat.getDrawable(dialog.baseActivity, R.drawable.new_icon_vip),
                        intrinsicBounds = true,
                    )
                } else {
                    binding.tvName.textView.setCompoundDrawables(end = null)
                }
                // On focus, the delete button grows from its current scale to 1.
                // dialog.lastQuickItemDelView tracks the visible delete button across rows, so the
                // previous one shrinks to 0 and is hidden. Refocusing the same row skips that
                // step.
                binding.btnContent.setMyFocusChangeListener { _, b ->
                    if (b) {
                        binding.apply {
                            ViewAnimator.animate(btnDel).scale(btnDel.scaleX, 1f).duration(200)
                                .onStart {
                                    btnDel.visibility = View.VISIBLE
                                    if (dialog.lastQuickItemDelView == btnDel) {
                                        return@onStart
                                    }
                                    dialog.lastQuickItemDelView?.let { view ->
                                        ViewAnimator.animate(view).duration(200).scale(1f, 0f)
                                            .onStop {
                                                view.visibility = View.INVISIBLE
                                            }
                                            .start()
                                    }
                                    dialog.lastQuickItemDelView = btnDel

                                }.start()
                        }


                    }
                }
                dialog.binding.accountContainer.addView(
                    binding.root,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // 9.5 dp above and below each row, converted to pixels through AutoSize.
                        topMargin = AutoSizeUtils.dp2px(dialog.context, 9.5f)
                        bottomMargin = AutoSizeUtils.dp2px(dialog.context, 9.5f)
                    }
                )
                // The content area and the login button both start a quick login with this row's
                // account.
                binding.btnContent.setOnClickListener {
                    dialog.goQuickLogin(account)
                }
                binding.btnLogin.setOnClickListener {
                    dialog.goQuickLogin(account)
                }
                binding.btnDel.setOnClickListener {
                    // Any delete dialog still open is dismissed before dialog.delDialog is
                    // replaced, so at most one stays shown. The account's id is passed to the new
                    // dialog.
                    if (dialog.delDialog != null && dialog.delDialog!!.isShowing) {
                        dialog.delDialog!!.dismiss()
                    }
                    dialog.delDialog = dialog.initDelDialog(
                        LangManager.getString(R.string.lg_title_remove_d),
                        LangManager.getString(R.string.lg_tips_remove_a),
                        LangManager.getString(R.string.lg_record_del),
                        LangManager.getString(R.string.lg_opt_cancel),
                        account.id
                    )
                    dialog.delDialog!!.show()
                }

                // 延迟
                if (i == 0) {
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(600)
                        // The scope is a new one, not tied to the dialog, so each wait rechecks
                        // that the dialog still has a context and is showing.
                        if (dialog.context == null || !dialog.isShowing) {
                            return@launch
                        }
                        binding.btnContent.requestFocus()
                        delay(400)
                        if (dialog.context == null || !dialog.isShowing) {
                            return@launch
                        }
                        // btnOther becomes focusable only after the first row has requested focus.
                        dialog.binding.btnOther.isFocusable = true
                        dialog.binding.btnOther.isFocusableInTouchMode = true
                    }
                }

            }

            // Progress is hidden here only on the path that builds the list.
            dialog.hideProgress()
        }
    }

    override fun onError(e: Throwable) {
        // A failed request also falls back to the other-login view.
        dialog.showOtherLogin()
    }

    override fun onComplete() {}
}
