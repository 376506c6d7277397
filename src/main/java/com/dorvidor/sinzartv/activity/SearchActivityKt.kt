/*
 * Open search-activity base whose layout views are injected by ButterKnife into nullable @JvmField
 * fields. These fields stay null until binding runs, and initView is an empty hook for subclasses.
 */
package com.dorvidor.sinzartv.activity

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.view.UIEditText
import com.dorvidor.sinzartv.widget.keyboard.KeyboardFullKeyView
import com.dorvidor.sinzartv.widget.keyboard.KeyboardT9View

open class SearchActivityKt : BaseOptActivity() {
    @JvmField
    @BindView(R.id.left_area)
    var leftArea: View? = null

    @JvmField
    @BindView(R.id.search_edit)
    var searchEdit: UIEditText? = null

    @JvmField
    @BindView(R.id.input_view)
    var inputView: View? = null

    @JvmField
    @BindView(R.id.search_edit_holder)
    var holderTv: TextView? = null

    @JvmField
    @BindView(R.id.keyboard_t9)
    var keyboardT9View: KeyboardT9View? = null

    @JvmField
    @BindView(R.id.keyboard_full_key)
    var keyboardFullKeyView: KeyboardFullKeyView? = null

    protected open fun initView() {
    }
}
