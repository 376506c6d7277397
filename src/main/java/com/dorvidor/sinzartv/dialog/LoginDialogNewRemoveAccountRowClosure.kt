/*
 * HTTP callback for deleting a saved account by id. On success it finds the account's position in
 * dialog.accounts and removes that entry and the row view at the same index in accountContainer,
 * so both lists stay in one order. It then refocuses the first remaining row, or switches to the
 * other login options when none are left. Every outcome dismisses the delete confirmation dialog.
 * onComplete hides the progress indicator.
 */
package com.dorvidor.sinzartv.dialog

import android.view.View
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.widget.CustomToast

class LoginDialogNewRemoveAccountRowClosure(private val dialog: LoginDialogNew, private val id: Int?) : HttpCallback<Any> {
    override fun onSuccess(jsnData: BasePojo<Any>) {
        // Any code other than 1 counts as a failure; the server's msg is shown, or the localized
        // delete-failed text when msg is null.
        if (jsnData.code != 1) {
            CustomToast.makeText(
                dialog.getContext(),
                if (jsnData.msg != null) jsnData.msg else LangManager.getString(R.string.lg_del_failed),
                1
            ).show()
            dialog.delDialog?.dismiss()
            return
        }
        // Linear scan for the first matching id. With account ids [5, 9, 12] and id 9, index
        // becomes 1.
        var index: Int? = null
        if (dialog.accounts != null) {
            val iterator: Iterator<LoginDialogNew.HistoryAccount?> = dialog.accounts!!.iterator()
            var i = 0
            while (true) {
                if (iterator.hasNext()) {
                    if ((iterator.next() as LoginDialogNew.HistoryAccount).id == id) {
                        index = i
                        break
                    }
                    i++
                } else {
                    break
                }
            }
        }
        val cnt: Int? = dialog.binding?.accountContainer?.childCount
        // A null index means the id was not found or accounts is null. A null cnt means there is
        // no binding. In either case nothing is removed.
        if (index == null || index < 0 || cnt == null || cnt < 0) {
            dialog.delDialog?.dismiss()
            return
        }
        //小于0 或超过childcount直接退出
        if (index >= 0 && index <= cnt - 1) {
            dialog.delDialog?.dismiss()
            // The view is removed first and then the list entry at the same index. Removing only
            // one of them would misalign rows and accounts for later deletes.
            dialog.binding?.accountContainer?.removeViewAt(index)
            dialog.accounts?.removeAt(index)
            // With 3 rows and index 1, two rows remain, so focus goes to row 0. When the last row
            // is removed, the count is 0 and the dialog shows its other login options instead.
            if ((dialog.binding?.accountContainer?.childCount ?: 0) > 0) {
                dialog.binding!!.accountContainer.getChildAt(0)
                    .findViewById<View>(R.id.btn_content)?.requestFocus()
            } else {
                dialog.showOtherLogin()
            }
        } else {
            dialog.delDialog?.dismiss()
        }
    }

    override fun onComplete() {
        dialog.hideProgress()
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
    }

    override fun onNext(s: String?) {
        super.onNext(s)
    }
}
