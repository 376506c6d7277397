package com.dorvidor.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import com.dorvidor.widget.databinding.DialogAssErrorBinding

/**
 * Tells the viewer that this device cannot show the film's ASS subtitles (the message is in
 * dialog_ass_error); playback goes on without them. The button closes it.
 */
class AssErrorDialog(context: Context) : AppCompatDialog(context) {

    private lateinit var binding: DialogAssErrorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogAssErrorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.btn.setOnClickListener { dismiss() }
        binding.btn.requestFocus()
    }
}
