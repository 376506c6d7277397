/*
 * Intro screen shown before the time machine. If the "time_agree" flag in the "app_config"
 * preferences is already true, it opens the time machine at once and closes. Otherwise it shows a
 * title image chosen by language and plays a looping background video. Confirm saves the flag and
 * opens the time machine, while cancel only closes the screen. The player pauses and resumes with
 * the activity and is released in onDestroy.
 */
package com.dorvidor.sinzartv.activity

import android.os.Bundle
import android.view.View
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ActivityTimeMachinePreviewBinding
import com.dorvidor.sinzartv.utils.SPUtils
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory
import xyz.doikki.videoplayer.player.VideoView

/**
 * 时空穿梭介绍页面
 */
class TimeMachinePreviewKt : BaseActivity(), View.OnClickListener,
    VideoView.OnStateChangeListener {
    lateinit var binding: ActivityTimeMachinePreviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (SPUtils.getBoolean(this, "app_config", "time_agree", false)) {
            goTimeMachine()
            // Returning here skips the layout inflation, listeners and video setup, so binding is
            // never assigned on this path.
            return finish()
        }
        binding = ActivityTimeMachinePreviewBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        binding.titleIv.setImageResource(
            if (LangManager.getInstance().isUg) {
                R.drawable.time_machine_title
            } else {
                R.drawable.time_machine_title_zh
            }
        )
        binding.confirm.setOnClickListener(this)
        binding.cancel.setOnClickListener(this)
        val androidFactory = AndroidMediaPlayerFactory.create()
        binding.videoView.setPlayerFactory(androidFactory)
        binding.videoView.setScreenScaleType(VideoView.SCREEN_SCALE_MATCH_PARENT)
        // The video location is a server path resolved through Constants.getUrl, and it is set as
        // looping.
        val url = Constants.getUrl(this,"/szUpload/tv_res/bg/time_machine_bg.mp4")
        setBgVideoSrc(url, true)
        binding.videoView.addOnStateChangeListener(this)
        binding.videoView.start(0L)
    }


    private fun setBgVideoSrc(fileName: String, isLooping: Boolean) {
        // Stops a player URL from being set while the activity is closing or already destroyed.
        if (isFinishing || isDestroyed) return
        binding.videoView.setUrl(fileName)
        binding.videoView.setLooping(isLooping)
    }

    override fun onResume() {
        super.onResume()
        binding.videoView.resume()
    }

    override fun onPause() {
        super.onPause()
        binding.videoView.pause()
    }


    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.cancel -> finish()
            R.id.confirm -> {
                // Saving the flag before launching means that later visits take the early exit in
                // onCreate.
                SPUtils.saveBoolean(this, "app_config", "time_agree", true)
                goTimeMachine()
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed first so that no state callbacks reach this activity during stop
        // and release, and runCatching swallows any exception thrown by the teardown.
        runCatching {
            binding.videoView.removeOnStateChangeListener(this)
            binding.videoView.stop()
            binding.videoView.release()
        }
    }


    override fun onPlayerStateChanged(playerState: Int) {

    }

    override fun onPlayStateChanged(playState: Int) {
        if (playState == VideoView.STATE_PLAYING) {
            // The video view is made visible only once playback reports STATE_PLAYING.
            binding.videoView.visibility = View.VISIBLE
        }
    }
}
