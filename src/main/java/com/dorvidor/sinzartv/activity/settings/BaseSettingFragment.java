package com.dorvidor.sinzartv.activity.settings;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dorvidor.net.connectivity.NetStateChangeObserver;
import com.dorvidor.net.connectivity.NetworkType;
import com.dorvidor.sinzartv.R;

/**
 * Base of the settings pages shown in the two panes of activity_setting: the page itself in
 * R.id.content and, beside it, an optional explanation in R.id.action. The hosting activity
 * forwards network and Wi-Fi state changes to every attached page.
 */
public abstract class BaseSettingFragment extends Fragment implements NetStateChangeObserver {

    protected final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Pages slide in from the side; going back slides them out the other way.
     */
    public static void addAnimations(FragmentTransaction ft) {
        ft.setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out,
                R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
    }

    /**
     * Replaces the content pane with content and the action pane with action (emptied when action
     * is null). With addToBackStack, Back returns to the pages shown before.
     */
    public void setContentFragments(Fragment content, Fragment action, boolean addToBackStack) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        addAnimations(ft);
        if (content != null) {
            ft.replace(R.id.content, content, "content");
        }
        if (action != null) {
            ft.replace(R.id.action, action, "action");
        } else {
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.action);
            if (shown != null) ft.remove(shown);
        }
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
    }

    @Override
    public void onNetDisconnected() {
    }

    @Override
    public void onWifiStateChanged(int state) {
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
