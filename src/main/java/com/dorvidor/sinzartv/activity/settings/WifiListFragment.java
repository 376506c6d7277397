/*
 * Shows a switch for Wi-Fi and a list of nearby networks, both rebuilt by refreshRun each time it
 * is posted to handler. It is posted when the view is created, on resume, on connect, disconnect
 * and Wi-Fi state callbacks, after an open network joins, and when the switch turns Wi-Fi on.
 * refreshRun reads the Wi-Fi state, the current connection and the scan results from
 * WifiManagerProxy, then adds one row for each distinct non-empty SSID. A row's click opens the
 * connection details, joins an open network with no password, or starts WifiConnectActivity.
 * binding is shared by all of these and is null after onDestroyView, which refreshRun checks
 * before touching views.
 */
package com.dorvidor.sinzartv.activity.settings;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorvidor.language.LangManager;
import com.dorvidor.net.connectivity.NetworkType;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.databinding.FragmentWifiListBinding;
import com.dorvidor.sinzartv.databinding.LayoutWifiListItemBinding;
import com.dorvidor.sinzartv.utils.system.wifi.IWifiConnectListener;
import com.dorvidor.sinzartv.utils.system.wifi.WifiConnector;
import com.dorvidor.sinzartv.utils.system.wifi.WifiManagerProxy;
import com.dorvidor.widget.CustomToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The network page: a switch for Wi-Fi and the networks in range, strongest signal icon first as
 * the scan gives them. The connected network opens its details; an open network joins with no
 * key, as the box setup does; any other opens the password screen.
 */
public class WifiListFragment extends BaseSettingFragment {
    /**
     * Key under which newInstance stores the title and onViewCreated reads it back.
     */
    private static final String BUNDLE_KEY_TITLE = "title";

    private FragmentWifiListBinding binding;

    public WifiListFragment() {
    }

    /**
     * The title goes in the arguments bundle instead of a field, so it is still there when the
     * system recreates the fragment from its arguments.
     */
    public static WifiListFragment newInstance(String title) {
        WifiListFragment fragment = new WifiListFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentWifiListBinding.inflate(inflater, container, false);
        binding.getRoot().setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            binding.title.setText(getArguments().getString(BUNDLE_KEY_TITLE));
        }
        // A click on the state row toggles the switch, which goes through the same change listener
        // as a direct toggle.
        binding.openState.setOnClickListener(v -> binding.openSwitch.toggle());
        // refreshRun's setChecked also fires this listener, but then isChecked equals isWifiOn()
        // and neither branch runs, so a refresh does not loop or reopen settings.
        binding.openSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && !isWifiOn()) {
                WifiManagerProxy.get().openWifi();
                // Wi-Fi is usually not yet ENABLED here, so this refresh may still show it off; a
                // later state callback posts another refresh.
                handler.post(refreshRun);
            } else if (!isChecked && isWifiOn() && getActivity() != null) {
                // Wi-Fi is switched off in the system's own settings page.
                WifiManagerProxy.get().openWifiSettingPage(getActivity());
            }
        });
        handler.post(refreshRun);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.post(refreshRun);
    }

    @Override
    public void onDestroyView() {
        // Pending refreshes are dropped before binding is cleared; any posted later by callbacks
        // return early on the null check.
        handler.removeCallbacks(refreshRun);
        binding = null;
        super.onDestroyView();
    }

    private boolean isWifiOn() {
        // Only WIFI_STATE_ENABLED counts as on; enabling, disabling and unknown states all read as
        // off.
        return WifiManagerProxy.get().getWifiState() == WifiManager.WIFI_STATE_ENABLED;
    }

    private final Runnable refreshRun = new Runnable() {
        @Override
        public void run() {
            // Guards runs that arrive after the view is destroyed or the fragment is detached.
            if (binding == null || getActivity() == null) return;
            boolean on = isWifiOn();
            binding.openSwitch.setChecked(on);
            // Rows are rebuilt from scratch on each run, so rows and click handlers from an older
            // scan never remain.
            binding.listContainer.removeAllViews();
            if (!on) {
                binding.listProgress.setVisibility(View.GONE);
                return;
            }
            WifiInfo info = WifiManagerProxy.get().getConnectionInfo();
            // WifiInfo gives the SSID in double quotes for UTF-8 names, for example "\"Home\"",
            // while ScanResult.SSID is bare, so the quotes are stripped to compare them. With no
            // info the value is "", which matches no row because empty SSIDs are skipped.
            String connected = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
            List<ScanResult> results = WifiManagerProxy.get().getScanResults();
            // An empty scan keeps the progress shown until the next state change refreshes it.
            binding.listProgress.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
            // Tracks names already added; Set.add returns false for a repeat, so only the first
            // result for a name gets a row.
            Set<String> seen = new HashSet<>();
            for (final ScanResult result : results) {
                final String ssid = result.SSID;
                // Hidden networks have no name, and one name may be heard on several access points.
                if (TextUtils.isEmpty(ssid) || !seen.add(ssid)) continue;
                LayoutWifiListItemBinding item = LayoutWifiListItemBinding.inflate(getLayoutInflater(), binding.listContainer, false);
                item.title.setText(ssid);
                // calculateSignalLevel with 4 levels gives a level from 0 to 3, which levelIcon
                // maps to one of four icons.
                item.icon.setImageResource(levelIcon(WifiManager.calculateSignalLevel(result.level, 4)));
                final boolean isConnected = ssid.equals(connected);
                if (isConnected) {
                    item.summary.setVisibility(View.VISIBLE);
                    item.summary.setText(LangManager.getString(R.string.connection_connected));
                } else {
                    item.summary.setVisibility(View.GONE);
                }
                item.getRoot().setFocusable(true);
                // The click uses result and isConnected as they were when the row was built, so it
                // acts on the last refresh even if the connection changed since.
                item.getRoot().setOnClickListener(v -> {
                    if (isConnected) {
                        setContentFragments(WifiConnectionInfoFragment.newInstance(ssid), null, true);
                    } else if (WifiConnector.getCipherType(result.capabilities) == WifiConnector.WifiCapability.WIFI_CIPHER_NO_PASS) {
                        // Joined with an empty password; openJoin reports the outcome.
                        WifiManagerProxy.get().connect(result, "", getActivity(), openJoin);
                    } else if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), WifiConnectActivity.class);
                        intent.putExtra(WifiConnectActivity.BUNDLE_KEY_SCAN_RESULT, result);
                        startActivity(intent);
                    }
                });
                binding.listContainer.addView(item.getRoot());
            }
        }
    };

    /** An open network's join: the list shows the outcome, a failure says so. */
    private final IWifiConnectListener openJoin = new IWifiConnectListener() {
        @Override
        public void onConnectStart() {
        }

        @Override
        public void onConnectSuccess() {
            // A refresh moves the "connected" summary to the network just joined.
            handler.post(refreshRun);
        }

        @Override
        public void onConnectFail(String reason) {
            // The toast needs an attached activity; if the fragment is detached, the failure
            // passes silently.
            if (getActivity() != null) CustomToast.makeText(getActivity(), LangManager.getString(R.string.connection_connect_failed), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Level 0 maps to ic_wifi_1 and so on up to level 3, which the default case also covers
     * together with any higher value.
     */
    private static int levelIcon(int level) {
        switch (level) {
            case 0:
                return R.drawable.ic_wifi_1;
            case 1:
                return R.drawable.ic_wifi_2;
            case 2:
                return R.drawable.ic_wifi_3;
            default:
                return R.drawable.ic_wifi_4;
        }
    }

    /**
     * The connectivity and Wi-Fi callbacks ignore their arguments and only post a refresh, which
     * reads the current state afresh.
     */
    @Override
    public void onNetConnected(NetworkType networkType) {
        handler.post(refreshRun);
    }

    @Override
    public void onNetDisconnected() {
        handler.post(refreshRun);
    }

    @Override
    public void onWifiStateChanged(int state) {
        handler.post(refreshRun);
    }
}
