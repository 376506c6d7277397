/*
 * Shows a full-screen, heavily dimmed prompt whose image and title depend on the mode reported by
 * AppModeManager. The exit button dismisses the dialog and then calls onExitListener. The stay
 * button only calls onChangeStandardMode. Both properties are read at click time, so they must be
 * set before the user presses a button.
 */
package com.dorvidor.sinzartv.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatImageView
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.manager.AppModeManager
import com.dorvidor.widget.ScaleTextView
import com.dorvidor.widget.UIText

class ExitModeDialog(context: Context) : AppCompatDialog(context, R.style.MyDialogStyle) {

    var onExitListener: (() -> Unit)? = null
    var onChangeStandardMode: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exit_mode)

        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)
            setDimAmount(0.95f)
        }

        setCancelable(true)
        setCanceledOnTouchOutside(false)

        val currentMode = AppModeManager.getCurrentMode(context)
        val imageView = findViewById<AppCompatImageView>(R.id.img)
        val titleTv = findViewById<UIText>(R.id.titleTv)

        // Mode 2 shows the child_mode picture and mode 4 shows the parent_mode one, each with its
        // own localized title; any other mode keeps the layout's own image and text.
        when (currentMode) {
            2 -> {
                imageView?.setImageResource(R.mipmap.child_mode)
                titleTv?.setText(LangManager.getString("xiaopengyou_zaijianla"))
            }
            4 -> {
                imageView?.setImageResource(R.mipmap.parent_mode)
                titleTv?.setText(LangManager.getString("jide_changlai_kankan"))
            }
        }

        initButtons()
    }

    private fun initButtons() {
        findViewById<ScaleTextView>(R.id.exitBtn)?.apply {
            setOnClickListener { dismiss(); onExitListener?.invoke() }
            // Exit takes initial focus for remote-control navigation.
            requestFocus()
        }
        // This button does not dismiss the dialog; closing it is left to onChangeStandardMode.
        findViewById<ScaleTextView>(R.id.stayBtn)?.setOnClickListener {
            onChangeStandardMode?.invoke()
        }
    }
}
