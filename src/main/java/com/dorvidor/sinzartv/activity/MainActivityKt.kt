/*
 * Base main-screen activity. On TV boxes with Bluetooth, it checks the remote on a background
 * coroutine at creation, and it refreshes the remote icon on every resume. The job is kept in
 * remoteCheckJob so that onDestroy can cancel it. initView shrinks header views, text and icons to
 * fixed sizes when the app reports a low SDK. Subclasses set activityMainBinding and can override
 * handleTitleVisible and initView.
 */
package com.dorvidor.sinzartv.activity

import android.os.Bundle
import android.util.TypedValue
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.dorvidor.sinzartv.App
import com.dorvidor.sinzartv.databinding.ActivityMainBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import me.jessyan.autosize.utils.AutoSizeUtils

open class MainActivityKt: DetailBaseActivity() {

    @JvmField
    protected var activityMainBinding: ActivityMainBinding? = null

    @JvmField
    protected var mViewPager: ViewPager? = null

    /**
     * Stays null unless the Bluetooth TV box check passed in onCreate.
     */
    private var remoteCheckJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isTVBoxWithBluetooth()) {
            // Runs on Dispatchers.Default; the job is cancelled when this activity is destroyed.
            remoteCheckJob = CoroutineScope(Dispatchers.Default).launch {
                checkRemoteControlDeviceIsActive()
            }
        }
    }
    override fun onResume() {
        super.onResume()
        setRemoteIconState()
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy, then cleared so the destroyed activity holds no job.
        remoteCheckJob?.cancel()
        remoteCheckJob = null
        super.onDestroy()
    }

    /**
     * Empty hook; subclasses override it to show or hide the title.
     */
    protected open fun handleTitleVisible(isShow: Boolean) {

    }


    protected open fun initView() {
            // Nothing changes unless isLowSdk is true and activityMainBinding is set.
            if(App.getInstance().isLowSdk()){
                activityMainBinding?.run {
                    val size = AutoSizeUtils.dp2px(this@MainActivityKt, 30f)
                    // Each of these eight views gets a height of 30dp converted to pixels.
                    val vs =  arrayOf<View>(clHistory, clCollect,clSearch, clUserInfo, clCustomer,clSettings,clNetwork, clTime)
                    for(v in vs){
                        // A view with no layout params throws NullPointerException instead of
                        // being skipped.
                        val params = v.layoutParams ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                        params.height = size
                        v.layoutParams = params
                    }

                    val ts = listOf(ivAppLogo, tpTime, clSettingsTv, clCustomer, userName, clSearchTv, clCollectTv, clHistoryTv)
                    val fs = AutoSizeUtils.sp2px(this@MainActivityKt, 13f)
                    for(v in ts){
                        // The size is already in pixels, so COMPLEX_UNIT_PX stops it from being
                        // scaled a second time.
                        v.setTextSize( TypedValue.COMPLEX_UNIT_PX, fs.toFloat() )
                    }

                    val avatarImg = avatarImg
                    val avatarImgParams = avatarImg.layoutParams ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                    avatarImgParams.width = AutoSizeUtils.dp2px(this@MainActivityKt, 26f)
                    // Height copies width so the avatar stays square at 26dp; the two icons below
                    // follow the same pattern at 18dp and 20dp.
                    avatarImgParams.height = avatarImgParams.width
                    avatarImg.layoutParams = avatarImgParams


                    val userIconIv = userIconIv
                    val userIconIvParams = userIconIv.layoutParams ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                    userIconIvParams.width = AutoSizeUtils.dp2px(this@MainActivityKt, 18f)
                    userIconIvParams.height = userIconIvParams.width
                    userIconIv.layoutParams = userIconIvParams


                    val clIvNetwork = clIvNetwork
                    val clIvNetworkParams = clIvNetwork.layoutParams ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                    clIvNetworkParams.width = AutoSizeUtils.dp2px(this@MainActivityKt, 20f)
                    clIvNetworkParams.height = clIvNetworkParams.width
                    clIvNetwork.layoutParams = clIvNetworkParams
                }
            }
    }
}
