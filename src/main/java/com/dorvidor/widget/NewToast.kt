package com.dorvidor.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.Toast
import com.dorvidor.language.LangManager
import com.dorvidor.widget.databinding.ToastGeneralBinding

/**
 * The app's toast: the text in the toast_general view, placed by gravity and a vertical offset
 * in pixels.
 */
object NewToast {

    /** A toast with [text] ready to show; duration is Toast.LENGTH_SHORT or LENGTH_LONG. */
    fun general(context: Context, text: String, duration: Int, gravity: Int, yOffset: Int): Toast {
        val toast = Toast(context.applicationContext ?: context)
        val binding = ToastGeneralBinding.inflate(LayoutInflater.from(context))
        binding.root.text = text
        binding.root.textDirection = LangManager.getInstance().textDirection
        @Suppress("DEPRECATION")
        toast.view = binding.root
        toast.duration = duration
        toast.setGravity(gravity, 0, yOffset)
        return toast
    }
}
