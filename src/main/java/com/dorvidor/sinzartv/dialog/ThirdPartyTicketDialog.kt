/*
 * Reuses BaseMovieTicketDialog's ticket layout and behavior, changing only the two texts set in
 * applyStyle.
 */
package com.dorvidor.sinzartv.dialog

import android.content.Context

import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.DialogMovieTicketBinding

/**
 * 第三方票据 Dialog，替换标题与提示按钮的文案。
 */
class ThirdPartyTicketDialog @JvmOverloads constructor(
    context: Context,
    realData: BaseMovieTicketDialog.TicketData? = null,
    onDismiss: (() -> Unit)? = null
) : BaseMovieTicketDialog(context, realData, onDismiss) {

    /**
     * Both texts come from LangManager string resources, so they follow its current language.
     */
    override fun applyStyle(binding: DialogMovieTicketBinding) {
        binding.headerTitleTv.setText(LangManager.getString(R.string.uqunjiTarapMazmun))
        binding.noticeBtn.setText(LangManager.getString(R.string.third_paty_tips_why))
    }
}
