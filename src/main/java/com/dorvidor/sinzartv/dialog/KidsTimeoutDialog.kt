/*
 * Shows a blocking full-screen notice that the kids watch time has run out, filling in the watched
 * minutes and playing a language-specific audio clip while it is visible. Back cannot close it.
 * Only the confirm button dismisses it and then invokes onConfirmListener. A single MediaPlayer is
 * kept in a private field, created when the dialog shows and released on completion, on error, on
 * dismiss, or before a new one is made. Only one dialog is shown at a time.
 */
package com.dorvidor.sinzartv.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.WindowManager
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.DialogKidsTimeoutBinding
import com.dorvidor.widget.dialog.BaseAppCompatDialog

object KidsTimeoutDialog {
    private const val TAG = "KidsWatchTime"

    var dialog: BaseAppCompatDialog? = null
    var onConfirmListener: (() -> Unit)? = null
    /**
     * This holds at most one player, and releasePlayer always nulls it.
     */
    private var mediaPlayer: MediaPlayer? = null

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * stop is wrapped in a try so that release and the null reset still run even if the player's
     * state rejects stop.
     */
    private fun releasePlayer() {
        mediaPlayer?.apply {
            try {
                if (isPlaying) {
                    stop()
                }
            } catch (e: Exception) {
            }
            release()
        }
        mediaPlayer = null
    }

    /**
     * If a dialog is already showing, it is returned unchanged and no new audio starts.
     */
    fun showDialog(context: Context, watchedMinutes: Int): Dialog? {
        Log.d(TAG, "showDialog---1")
        if (dialog?.isShowing == true) {
            return dialog
        }

        val binding = DialogKidsTimeoutBinding.inflate(LayoutInflater.from(context))
        Log.d(TAG, "showDialog---2")
        // The localized template receives the minutes formatted by
        // KidsWatchDurationDialog.formatDuration.
        binding.tvDuration.text = String.format(
            LangManager.getString(R.string.kids_watching_timeout_text),
            KidsWatchDurationDialog.formatDuration(watchedMinutes)
        )

        // The dialog is dismissed before the callback is invoked.
        binding.btnConfirm.setOnClickListener {
            dialog?.dismiss()
            onConfirmListener?.invoke()
        }
        binding.btnConfirm.requestFocus()

        dialog = BaseAppCompatDialog(context).apply {
            setContentView(binding.root)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // Audio begins only once the dialog is on screen, and releasePlayer first frees any
            // earlier player.
            setOnShowListener {
                Log.d(TAG, "onShowDialog---1")
                try {
                    releasePlayer()
                    // Requests kids_timeout.mp3 for Ug and kids_timeout_zh.mp3 otherwise.
                    val audioUrl = Constants.getUrl(
                        context,
                        "cdn/static/audio/kids/kids_timeout${if (LangManager.getInstance().isUg) "" else "_zh"}.mp3"
                    )
                    mediaPlayer = MediaPlayer().apply {
                        setAudioStreamType(AudioManager.STREAM_MUSIC)
                        setDataSource(audioUrl)
                        // prepareAsync loads without blocking the UI thread, and playback starts
                        // once preparation finishes.
                        setOnPreparedListener { it.start() }
                        setOnCompletionListener { releasePlayer() }
                        // Returning true marks the error handled, so MediaPlayer does not also
                        // call the completion listener.
                        setOnErrorListener { _, _, _ -> releasePlayer(); true }
                        prepareAsync()
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "audio play error", e)
                    releasePlayer()
                }
            }
            // Stops the sound whenever the dialog closes, and clears the field only if it still
            // refers to this dialog.
            setOnDismissListener {
                releasePlayer()
                if (dialog === this) dialog = null
            }
            window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Returning true consumes every Back key event, so Back never reaches the dialog's
            // default handling.
            setOnKeyListener { _, keyCode, _ ->
                keyCode == KeyEvent.KEYCODE_BACK
            }
        }
        Log.d(TAG, "showDialog---2")
        dialog?.show()
        return dialog
    }
}
