/*
 * A fragment that shows a remote-control key hint. It inflates its binding, reveals one of three
 * hint layouts and runs an endless scale-and-fade pulse on the matching animated view. The
 * animator is kept in a field so that a repeated init or the view's destruction can cancel it, and
 * the binding is cleared once the view is gone.
 */
package com.dorvidor.sinzartv.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorvidor.sinzartv.databinding.FragmentRemoteControlKeyTipsBinding
import com.github.florent37.viewanimator.ViewAnimator

class RemoteControlKeyTipsFragment() : Fragment() {
    var binding: FragmentRemoteControlKeyTipsBinding? = null
    private var viewAnimator: ViewAnimator? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Any inflation failure is swallowed and yields a null view, so the fragment shows nothing
        // and onViewCreated is not called.
        return try {
            binding = FragmentRemoteControlKeyTipsBinding.inflate(layoutInflater, container, false)
            binding!!.root
        } catch (e: Throwable) {
            null
        }
    }

    private fun init() {
        // Cancels a pulse left over from an earlier call so repeated calls do not stack
        // animations.
        viewAnimator?.cancel()
        // Chooses the hint by comparing two constant strings, then in the first branch by the
        // device model; the second branch shows the third layout.
        if ("eotor".equals("tvbox", ignoreCase = true)) {
            if (Build.MODEL.equals("sinzartv lite", ignoreCase = true)) {
                binding?.anim2?.let {
                    // Scales from 0 to 0.6 while alpha steps through 0, 0.6, 0.2 and 0 over 2000
                    // ms, restarting from the beginning without end.
                    viewAnimator = ViewAnimator
                        .animate(it)
                        .scale(0f, 0.6f)
                        .alpha(0f, 0.6f, 0.2f, 0.0f)
                        .duration(2000)
                        .repeatMode(ViewAnimator.RESTART)
                        .repeatCount(ViewAnimator.INFINITE)
                        .start()
                }
                binding?.conRc2?.visibility = View.VISIBLE
            } else {
                binding?.anim1?.let {
                    viewAnimator = ViewAnimator
                        .animate(it)
                        .scale(0f, 0.6f)
                        .alpha(0f, 0.6f, 0.2f, 0.0f)
                        .duration(2000)
                        .repeatMode(ViewAnimator.RESTART)
                        .repeatCount(ViewAnimator.INFINITE)
                        .start()
                }
                binding?.conRc1?.visibility = View.VISIBLE
            }
        } else {
            binding?.anim3?.let {
                viewAnimator = ViewAnimator
                    .animate(it)
                    .scale(0f, 0.6f)
                    .alpha(0f, 0.6f, 0.2f, 0.0f)
                    .duration(2000)
                    .repeatMode(ViewAnimator.RESTART)
                    .repeatCount(ViewAnimator.INFINITE)
                    .start()
            }
            binding?.conRc3?.visibility = View.VISIBLE
        }

    }

    /**
     * Stops the endless animation before the view goes away, then drops the binding so the
     * destroyed view is not held.
     */
    override fun onDestroyView() {
        viewAnimator?.cancel()
        viewAnimator = null
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * A no-argument factory, equivalent to calling the public constructor.
         */
        fun newInstance(): RemoteControlKeyTipsFragment {
            return RemoteControlKeyTipsFragment()
        }
    }
}
