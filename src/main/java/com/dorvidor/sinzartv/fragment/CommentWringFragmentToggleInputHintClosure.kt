/*
 * Text watcher that shows the input hint while the text is null or blank and hides it otherwise,
 * acting only while the fragment is attached and its binding is non-null.
 */
package com.dorvidor.sinzartv.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class CommentWringFragmentToggleInputHintClosure(private val fragment: CommentWringFragmentKt) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        if (fragment.isAdded && !fragment.isDetached && fragment.binding != null) {
            // 输入为空时显示提示
            fragment.binding!!.inputHint.visibility = if (s.isNullOrBlank()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }
}
