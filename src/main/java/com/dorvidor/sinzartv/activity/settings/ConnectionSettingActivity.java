/*
 * Hosts the network settings screen. onCreate applies the locale ("ug" when LangManager reports
 * it, otherwise an empty tag), puts a WifiListFragment titled with s_set_net into R.id.content,
 * and registers a net state receiver. The activity becomes the receiver's observer in onResume,
 * and onDestroy removes both registrations. Connection, disconnection and Wi-Fi state callbacks
 * are forwarded to every attached BaseSettingFragment. A released back key first pops the fragment
 * back stack, and each finish adds a fade transition.
 */
package com.dorvidor.sinzartv.activity.settings;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorvidor.language.LangManager;
import com.dorvidor.net.connectivity.NetStateChangeObserver;
import com.dorvidor.net.connectivity.NetworkType;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivityKt;
import com.dorvidor.sinzartv.receiver.NetStateChangeReceiver;

public class ConnectionSettingActivity extends BaseActivityKt implements NetStateChangeObserver {

    private NetStateChangeReceiver netStateChangeReceiver = new NetStateChangeReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        updateLocale(this, LangManager.getInstance().isUg() ? "ug" : "");
        WifiListFragment fragment = WifiListFragment.newInstance(LangManager.getString(R.string.s_set_net));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        BaseSettingFragment.addAnimations(ft);
        // The first fragment replaces the content without being added to the back stack, so back
        // with no pushed fragments falls through to the default handling instead of leaving an
        // empty container.
        ft.replace(R.id.content, fragment, "content");
        ft.commit();
        netStateChangeReceiver.registerReceiver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        netStateChangeReceiver.registerObserver(this);
    }

    @Override
    public void finish() {
        doFinish();
    }

    private void doFinish() {
        super.finish();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key release is examined; for example, with one pushed fragment the count is 1,
        // so releasing back pops it and consumes the event, while with a count of 0 the event goes
        // to the superclass.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onNetDisconnected() {
        // Fragments that are not BaseSettingFragment are skipped; the same loop forwards each
        // network callback below.
        if (getSupportFragmentManager().getFragments() == null) return;
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseSettingFragment) {
                ((BaseSettingFragment) f).onNetDisconnected();
            }
        }
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        if (getSupportFragmentManager().getFragments() == null) return;
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseSettingFragment) {
                ((BaseSettingFragment) f).onNetConnected(networkType);
            }
        }
    }

    @Override
    public void onWifiStateChanged(int state) {
        if (getSupportFragmentManager().getFragments() == null) return;
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseSettingFragment) {
                ((BaseSettingFragment) f).onWifiStateChanged(state);
            }
        }
    }

    @Override
    protected void onDestroy() {
        netStateChangeReceiver.unRegisterObserver(this);
        netStateChangeReceiver.unRegisterReceiver(this);
        super.onDestroy();
    }
}
