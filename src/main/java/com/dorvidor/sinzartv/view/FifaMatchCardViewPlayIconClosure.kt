/*
 * Supplies the play icon as a drawable on demand: each call loads it through ContextCompat from
 * the held context and returns null if loading throws.
 */
package com.dorvidor.sinzartv.view

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.dorvidor.sinzartv.R

internal class FifaMatchCardViewPlayIconClosure(private val context: Context) : () -> Drawable? {

    override fun invoke(): Drawable? = try {
        ContextCompat.getDrawable(context, R.drawable.new_ic_play)
    } catch (_: Exception) {
        null
    }
}
