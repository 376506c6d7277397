/*
 * Shows the screensaver host as a full-screen activity that keeps the screen on, and ties the
 * host's start, stop and restart to the activity lifecycle. hostStarted covers onStart to onStop,
 * while hostActive also drops in onPause, so onResume can tell a bare pause from a full stop. A
 * tap always finishes the activity, and a key press does too unless the user launched it.
 */
package com.dorvidor.screensaver

import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity

class Clock7Activity : AppCompatActivity() {

    companion object {
        const val BUNDLE_KEY_FROM_USER_RUN = "bk_s_from_user"
        const val BUNDLE_KEY_SHOW_ONLY_TIME = "bk_s_only_time"
    }

    private var fromUserRun = false
    private var showOnlyTime = false
    private lateinit var host: ScreenSaverHost
    private var hostStarted = false
    private var hostActive = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        fromUserRun = intent.getBooleanExtra(BUNDLE_KEY_FROM_USER_RUN, false)
        host = ScreenSaverHost(this).apply { setOnClickListener { finish() } }
        setContentView(host)
        showOnlyTime = intent.getBooleanExtra(BUNDLE_KEY_SHOW_ONLY_TIME, false)
    }

    override fun onStart() {
        super.onStart()
        host.start(showOnlyTime)
        hostStarted = true
        hostActive = true
        // Read just after start, so the refresh callback can compare against the catalog the host
        // started with.
        val catalog = ScreenSaverCatalogProvider.repository.getCatalog()

        if (!showOnlyTime && ScreenSaverConfig.read(this).mode != ScreenSaverMode.CLASSIC) {
            // The result may arrive after a pause, stop or finish, so the callback returns in
            // those cases and restarts only for a changed catalog.
            ScreenSaverCatalogProvider.refresh { latestCatalog ->
                if (!hostStarted || !hostActive || isFinishing || isDestroyed) return@refresh
                if (latestCatalog != catalog) {
                    host.restart()
                }
            }
        }
    }

    override fun onPause() {
        hostActive = false
        // host is lateinit and is only assigned in onCreate.
        if (::host.isInitialized) {
            host.stop()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // True only when onPause stopped the host but onStop did not; after a full stop, onStart
        // sets hostActive again and this branch is skipped.
        if (hostStarted && !hostActive && !isFinishing && !isDestroyed) {
            host.restart()
            hostActive = true
        }
    }

    override fun onStop() {
        hostStarted = false
        hostActive = false
        if (::host.isInitialized) {
            host.stop()
        }
        super.onStop()
    }

    override fun onDestroy() {
        hostStarted = false
        hostActive = false
        host.release()
        super.onDestroy()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // A user-started run keeps normal key handling; otherwise the first key down closes the
        // screensaver and consumes the event.
        return if (fromUserRun) {
            super.dispatchKeyEvent(event)
        } else {
            if (event.action == KeyEvent.ACTION_DOWN) {
                finish()
                true
            } else {
                super.dispatchKeyEvent(event)
            }
        }
    }
}
