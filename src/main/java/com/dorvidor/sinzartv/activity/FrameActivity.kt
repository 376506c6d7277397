/*
 * Activity that hosts one fragment, chosen by the class name in the bk_f_cls extra and given all
 * intent extras as its arguments. A blank name or a failure to create the fragment closes the
 * screen. Key events go to that fragment first. User-info refreshes and activity results are
 * passed on to the attached fragments. finish raises the task given by task_id when it differs
 * from this one.
 */
package com.dorvidor.sinzartv.activity

import android.app.ActivityManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.fragment.BaseFragment

/**
 * Frame承载类Activity处理
 */
class FrameActivity : DetailBaseActivity(), BaseActivity.OnRefreshUserInfoListener,
    BaseFragment.OnFragmentInteractionListener {

    /** The fragment named by the bk_f_cls extra that this screen shows. */
    private var currentFragment: BaseFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_frame)
        // task_id defaults to 0, and finish treats 0 as no task to return to.
        taskId = intent.getIntExtra("task_id", 0)
        val fc: String? = intent.getStringExtra(BUNDLE_KEY_FRAGMENT_CLASS)
        if (!fc.isNullOrBlank()) {
            try {
                // newInstance needs a public no-argument constructor; any exception here,
                // including a failed cast, ends in finish.
                currentFragment = Class.forName(fc).newInstance() as BaseFragment
                currentFragment!!.setArguments(intent.extras)
                supportFragmentManager.beginTransaction().replace(R.id.content_frame, currentFragment!!)
                    .commit()
            } catch (e: Throwable) {
                e.printStackTrace()
                finish()
            }
        } else {
            finish()
        }
    }

    /** The shown fragment has the keys first (HistoryFragment: MENU enters delete mode, BACK leaves it). */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (currentFragment?.dispatchKeyEvent(event) == true) return true
        return super.dispatchKeyEvent(event)
    }

    override fun onRefreshUserInfo() {
        super.onRefreshUserInfo()
        // Only fragments that implement the listener are notified.
        for (fragment in if (supportFragmentManager.fragments != null) supportFragmentManager.fragments else emptyList()) {
            if (fragment is BaseActivity.OnRefreshUserInfoListener) {
                (fragment as BaseActivity.OnRefreshUserInfoListener).onRefreshUserInfo()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every attached fragment gets each result, whatever the request code.
        for (fragment in if (supportFragmentManager.fragments != null) supportFragmentManager.fragments else emptyList()) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun doFinish() {
        finish()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish, so the recorded task is moved to the front as this screen
        // closes; the flag 0 adds no move options.
        if (taskId > 0 && taskId != getTaskId()) {
            val activityManager: ActivityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            activityManager.moveTaskToFront(taskId, 0)
        }
    }

    override fun onFragmentInteraction(uri: Uri, data: Bundle?) {
    }

    companion object {
        /**
         * 需要加载的Fragment的类名完整类名路径
         */
        const val BUNDLE_KEY_FRAGMENT_CLASS: String = "bk_f_cls"
    }
}
