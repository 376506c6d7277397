/*
 * Applies a custom watch-time limit in minutes. The limit is persisted through AppModeManager and
 * pushed to KidsWatchTimeTracker, and the custom-time button becomes the fragment's checked time
 * option.
 */
package com.dorvidor.sinzartv.fragment

import android.view.View
import com.dorvidor.sinzartv.databinding.FragmentNewUserHome4ChildBinding
import com.dorvidor.sinzartv.manager.AppModeManager
import splitties.views.setCompoundDrawables
import xyz.doikki.videoplayer.player.KidsWatchTimeTracker

internal class NewUserHomeFragment4ChildSetOtherTimeLimitClosure(
    private val view: View,
    private val binding: FragmentNewUserHome4ChildBinding,
    private val fragment: NewUserHomeFragment4Child
) : (Int) -> Unit {
    override fun invoke(timeLimit: Int) {
        AppModeManager.setKidsPlayingTimeLimit(view.context, timeLimit)
        KidsWatchTimeTracker.setTimeLimitMinutes(timeLimit)
        binding.btnTimeOther.apply {
            // Clears the check icon of the previously selected option unless that option is the
            // view passed in; the shared timeSelectedView then points at btnTimeOther.
            if (fragment.timeSelectedView != view) {
                fragment.timeSelectedView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            setCompoundDrawables(start = fragment.newCheckIcon(), intrinsicBounds = true)
            fragment.timeSelectedView = this
        }
    }
}
