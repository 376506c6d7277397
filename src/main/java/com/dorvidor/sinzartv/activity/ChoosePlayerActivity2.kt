/*
 * Plays one signed HLS stream in two video views at once, the first on the Android MediaPlayer
 * factory and the second on the ExoPlayer factory, each with a top-right label naming the movie id
 * and set. Every control sends its clicks to onClick: the two set buttons pick the stream that
 * both players load through play, the orientation pair switches the container between stacked and
 * side-by-side, and the movie id dialog changes movieId and replays the last chosen set.
 * initPlayer must run before any click, because it builds both controllers and labels and then
 * clicks set 1 to start playback. Back leaves fullscreen first, and only a second press within two
 * seconds closes the activity.
 */
package com.dorvidor.sinzartv.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.ActivityChoosePlayer2Binding
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.widget.CustomToast
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.LoadingView
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory

class ChoosePlayerActivity2Kt : AppCompatActivity(), View.OnFocusChangeListener, View.OnClickListener {

    lateinit var binding: ActivityChoosePlayer2Binding
    /**
     * Starting id shown in the movie_id view and put into the stream URL; it is replaced only by a
     * number parsed from the movie id dialog.
     */
    private var movieId: Int = 368
    private var info1: InfoTextView? = null
    private var info2: InfoTextView? = null
    private var dialog: AlertDialog? = null
    /**
     * The set button currently highlighted; onClick deselects it before selecting the new one, and
     * the movie id dialog clicks it again to replay with the new id.
     */
    private var lastSelectedSetView: View? = null
    /**
     * The orientation button currently highlighted, kept so that only one of up_down and
     * left_right stays selected.
     */
    private var lastOrientationSetView: View? = null
    /**
     * True during the two seconds after a first back press; a second press while it is true
     * finishes the activity.
     */
    private var isExit = false
    // Resets the double-back-to-exit flag after the delay
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The code 12233 must match the one exit sends with its delay, or the flag would never
            // reset.
            if (msg.what == 12233) {
                isExit = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChoosePlayer2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.layoutDirection = View.LAYOUT_DIRECTION_LTR
        binding.set1.onFocusChangeListener = this;
        binding.set2.onFocusChangeListener = this;
        binding.set1.setOnClickListener(this);
        binding.set2.setOnClickListener(this);
        binding.upDown.setOnClickListener(this)
        binding.leftRight.setOnClickListener(this)
        binding.video1P.setOnClickListener(this)
        binding.video2P.setOnClickListener(this)
        binding.movieId.setOnClickListener(this)
        initPlayer()
    }


    private fun initPlayer() {

        // The two views use different player engines, so the same URL can be compared side by
        // side.
        binding.video1.setPlayerFactory(AndroidMediaPlayerFactory.create())

        binding.video2.setPlayerFactory(ExoMediaPlayerFactory.create())


        val controller = StandardVideoController(this)
        controller.addControlComponent(LoadingView(this,false))

        info1 = InfoTextView(this)
        // The label is added before its layout params are read, because the cast below expects
        // params already given to it by the controller.
        controller.addControlComponent(info1!!)
        info1!!.setPadding(20, 20, 20, 20)
        val params1 = info1!!.layoutParams as FrameLayout.LayoutParams
        params1.gravity = Gravity.TOP or Gravity.RIGHT
        info1!!.layoutParams = params1

        binding.video1.setVideoController(controller)


        val controller2 = StandardVideoController(this)
        controller2.addControlComponent(LoadingView(this,false))
        info2 = InfoTextView(this)
        controller2.addControlComponent(info2!!)
        info2!!.setPadding(20, 20, 20, 20)
        val params2 = info2!!.layoutParams as FrameLayout.LayoutParams
        params2.gravity = Gravity.TOP or Gravity.RIGHT
        info2!!.layoutParams = params2

        controller2.addControlComponent()
        binding.video2.setVideoController(controller2)

        binding.movieId.text = movieId.toString()
        // left_right starts selected and is stored, so the first up_down click can clear it.
        binding.leftRight.isSelected = true
        lastOrientationSetView = binding.leftRight
        // Clicking set 1 in code sets its labels, makes it lastSelectedSetView and starts the
        // first playback.
        binding.set1.performClick()
    }

    /**
     * Both players are released first, then both get the set's URL and start.
     */
    private fun play(setIndex: Int) {
        // Releasing first stops the previous stream before new URLs are set; any error from
        // release is swallowed, so playback still starts.
        try {
            binding.video1.release()
            binding.video2.release()
        } catch (ex: Throwable) {
        }

        // For example, movieId 368 and setIndex 2 give .../tv/368/2/1080p/index.m3u8 before
        // signing, and both players get the same signed result.
        var url = "https://media.example/tv/$movieId/$setIndex/1080p/index.m3u8"
        url = ModelUtils.getInstance().buildSignedUrl(url, movieId.toString())
        binding.video1.setUrl(url)
        binding.video1.start(0L)
        binding.video2.setUrl(url)
        binding.video2.start(0L)
    }


    override fun onFocusChange(v: View, hasFocus: Boolean) {
    }


    override fun onClick(v: View) {

        when (v.id) {

            R.id.set_1 -> {
                // This is null only before the first selection; the safe call lets that first
                // click go through.
                lastSelectedSetView?.isSelected = false
                v.isSelected = true
                lastSelectedSetView = v
                // Each label joins movieId and the set number, with a different suffix for each
                // player.
                info1?.setText("${movieId}_1_1080_264")
                info2?.setText("${movieId}_1_1080_265")
                play(1)
            }

            R.id.set_2 -> {
                lastSelectedSetView?.isSelected = false
                v.isSelected = true
                lastSelectedSetView = v
                info1?.setText("${movieId}_2_1080_264")
                info2?.setText("${movieId}_2_1080_265")
                play(2)
            }

            R.id.up_down -> {
                lastOrientationSetView?.isSelected = false
                v.isSelected = true
                lastOrientationSetView = v
                // VERTICAL stacks the two players one above the other.
                binding.container.setOrientation(LinearLayout.VERTICAL)
            }

            R.id.left_right -> {
                lastOrientationSetView?.isSelected = false
                v.isSelected = true
                lastOrientationSetView = v
                binding.container.setOrientation(LinearLayout.HORIZONTAL)
            }

            R.id.video1_p -> {
                // The same button turns fullscreen on and off for video1.
                if (binding.video1.isFullScreen())
                    binding.video1.stopFullScreen()
                else
                    binding.video1.startFullScreen()
            }

            R.id.video2_p -> {
                if (binding.video2.isFullScreen())
                    binding.video2.stopFullScreen()
                else
                    binding.video2.startFullScreen()
            }

            R.id.movie_id -> {
                // A dialog still open from an earlier click is dismissed, so only one exists.
                dialog?.dismiss()
                val builder = AlertDialog.Builder(this)
                val editText = EditText(this)
                builder.setView(editText)
                editText.setMaxLines(1)
                editText.setImeOptions(EditorInfo.IME_ACTION_GO)
                editText.setTextDirection(View.TEXT_DIRECTION_LTR)
                // Number input keeps text out, but an empty entry still fails toInt and is caught
                // below.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER)
                // Pressing the IME action and pressing the positive button run the same parse and
                // replay steps; actionId is not checked, so any editor action submits.
                editText.setOnEditorActionListener { v, actionId, event ->
                    dialog?.dismiss()
                    try {
                        // On bad input, toInt throws before movieId changes, so the old id and
                        // stream stay.
                        movieId = editText.getText().toString().trim().toInt()
                        binding.movieId.text = movieId.toString()
                        // Clicking the last set again rebuilds the labels and calls play with the
                        // new id.
                        lastSelectedSetView?.performClick()
                    } catch (ex: Throwable) {
                        ex.printStackTrace()
                    }
                    // Returning true consumes the editor action.
                    true
                }
                builder.setPositiveButton(
                    "确定"
                ) { dialog, which ->
                    dialog.dismiss()
                    try {
                        movieId = editText.getText().toString().trim().toInt()
                        binding.movieId.text = movieId.toString()
                        lastSelectedSetView?.performClick()
                    } catch (ex: Throwable) {
                        ex.printStackTrace()
                    }
                }
                builder.setNegativeButton(
                    "取消"
                ) { dialog, which -> dialog.dismiss() }
                dialog = builder.create()
                // Margins are set on show, after the dialog has placed the EditText in its layout,
                // so the cast has layout params to read.
                dialog?.setOnShowListener {
                    val params = editText.layoutParams as ViewGroup.MarginLayoutParams
                    params.setMargins(20, 20, 20, 20)
                    editText.setLayoutParams(params)
                }
                dialog?.show()

            }
        }
    }

    override fun onBackPressed() {
        // Here back only leaves fullscreen, checking video1 and then video2, and does not count
        // toward exiting.
        if (binding.video1.isFullScreen()) {
            binding.video1.stopFullScreen()
            return
        }
        if (binding.video2.isFullScreen()) {
            binding.video2.stopFullScreen()
            return
        }
        exit()
    }

    fun exit() {
        if (!isExit) {
            isExit = true
            // On the first press, show the exit hint and schedule the flag reset 2000 ms later.
            CustomToast.makeText(this, LangManager.getString(R.string.exit_text), Toast.LENGTH_SHORT)
                .show()
            handler.sendEmptyMessageDelayed(12233, 2000)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        try {
            // Releases both players on teardown and ignores any error, as play does.
            binding.video1.release()
            binding.video2.release()
        } catch (ex: Throwable) {
        }
        // Dismissing the dialog here keeps it from outliving the activity's window.
        dialog?.dismiss()
        super.onDestroy()
    }

    override fun onPause() {
        // Both players pause together, so neither keeps playing while the activity is paused.
        binding.video1.pause()
        binding.video2.pause()
        super.onPause()
    }

    override fun onResume() {
        try {
            // Errors from resume are swallowed, so a player that fails to resume does not stop the
            // activity from resuming.
            binding.video1.resume()
            binding.video2.resume()
        } catch (ex: Throwable) {
        }
        super.onResume()
    }
}
