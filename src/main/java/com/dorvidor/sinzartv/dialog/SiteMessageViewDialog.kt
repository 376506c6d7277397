/*
 * Full-screen dialog with a transparent background that shows one site message. Its title and
 * content fields are chosen by the current language.
 */
package com.dorvidor.sinzartv.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.databinding.DialogMessageViewBinding
import com.dorvidor.sinzartv.storage.bean.SiteMessage
import com.dorvidor.widget.dialog.BaseAppCompatDialog

class SiteMessageViewDialog(context: Context, private val siteMessage: SiteMessage) : BaseAppCompatDialog(context) {

    lateinit var binding : DialogMessageViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogMessageViewBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // Setting the size after setContentView makes the window fill the screen in both
        // directions.
        window?.apply {
            attributes = attributes?.apply {
                width  = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // When LangManager reports isUg, the plain title and content are shown; otherwise the ZH
        // fields are used.
        binding.titleTv.text = if (LangManager.getInstance().isUg) siteMessage.title else siteMessage.titleZH
        binding.contentTv.text = if (LangManager.getInstance().isUg) siteMessage.content else siteMessage.contentZH

    }

}
