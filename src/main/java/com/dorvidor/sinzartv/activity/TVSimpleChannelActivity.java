/*
 * A phone-style channel player screen that supplies layout resources to TVBaseChannelActivity and
 * reports that it is not a TV box. When the channel list loads, it picks a starting channel: the
 * intent's "data" channel if the list holds it, else the channel whose id equals
 * appConfig.QANAL_ID, else the first one. Any channel passed to onChannelFocusChange is then
 * played. Key handling first gives channelSwitchEvent a chance to consume the event; on key-up,
 * centre or enter either opens the VIP page or goes to the video controller.
 */
package com.dorvidor.sinzartv.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.bean.TVChannelBean;

import java.io.Serializable;

public class TVSimpleChannelActivity extends TVBaseChannelActivity<ViewDataBinding> {

    @Override
    protected int contentViewRes() {
        return R.layout.activity_simple_tv_channel;
    }

    @Override
    protected boolean isTvBox() {
        return false;
    }

    @Override
    protected int loadingLayoutRes() {
        return R.layout.tv_channel_simple_video_loading_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void channelVideoInit() {
        // Without a video view, neither full screen nor the base initialisation runs.
        if (videoView == null) return;
        // Full screen is entered before the base class initialises the player.
        videoView.startFullScreen();
        super.channelVideoInit();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The back key-up still reaches super.onKeyUp after _onBackPressed, so the base class
            // also sees it.
            _onBackPressed();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void initChannelList() {

        // The config and the channel list must both be loaded; otherwise no channel is selected
        // and nothing plays.
        if (appConfig == null) return;
        if (tvChannelBeanList == null) return;

        int qanalId = appConfig.QANAL_ID;


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("data");
            if (serializable != null && serializable instanceof TVChannelBean) {
                TVChannelBean tvChannelBean = (TVChannelBean) serializable;
                // contains and indexOf both use TVChannelBean equality; indexOf gives the position
                // of the first equal entry.
                if (tvChannelBeanList.contains(tvChannelBean)) {
                    onChannelFocusChange(tvChannelBean, tvChannelBeanList.indexOf(tvChannelBean), null);
                    return;
                }
            }
        }

        // Falls back to the channel whose id equals QANAL_ID, or to index 0 when none matches. An
        // empty list selects nothing.
        if (tvChannelBeanList.isEmpty()) return;
        int defaultPosition = 0;
        for (int i = 0; i < tvChannelBeanList.size(); i++) {
            // For example, with ids [5, 9, 12] and QANAL_ID 9 the position is 1; with QANAL_ID 7
            // it stays 0.
            if (tvChannelBeanList.get(i).getId() == qanalId) {
                defaultPosition = i;
                break;
            }
        }

        onChannelFocusChange(tvChannelBeanList.get(defaultPosition), defaultPosition, null);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {


        // This runs before the action check, so channel switching can consume both key-down and
        // key-up events.
        if (channelSwitchEvent(event)) {
            return true;
        }


        int keyCode = event.getKeyCode();

        // Only key-up is handled here; every other action goes to super.dispatchKeyEvent.
        if (event.getAction() == KeyEvent.ACTION_UP) {

            if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                if (videoView != null && channelVideoController != null) {
                    // While the pay prompt is shown, the key opens the VIP page with
                    // need_finish_after_pay set and is consumed.
                    if (channelVideoController.isShownRequirePay()) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("need_finish_after_pay", true);
                        goVip(bundle);
                        return true;
                    }
                    // The controller's result is returned directly, and super.dispatchKeyEvent is
                    // not called.
                    return channelVideoController.dispatchKeyEvent(event);
                }
            }


        }

        return super.dispatchKeyEvent(event);
    }


    @Override
    public void onChannelFocusChange(TVChannelBean tvChannelBean, int position, View view) {
        super.onChannelFocusChange(tvChannelBean, position, view);

        // Playback starts only after the base class has handled the focus change.
        playSelectedItem(tvChannelBean);


    }

}
