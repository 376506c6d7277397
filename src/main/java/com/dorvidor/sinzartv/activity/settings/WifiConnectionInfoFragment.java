/*
 * Shows the details of one saved Wi-Fi network, identified by SSID, as a list of rows. refreshRun
 * rebuilds the list whenever the view is created and on each connect, disconnect or Wi-Fi state
 * callback. If the device's current connection has this SSID, six rows appear: state, IP, MAC,
 * signal level, band and a remove entry. Otherwise a single disconnected row appears. Clicking the
 * remove row opens a confirm screen; confirming removes the network through WifiManagerProxy, and
 * every outcome goes back.
 */
package com.dorvidor.sinzartv.activity.settings;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvidor.language.LangManager;
import com.dorvidor.net.connectivity.NetworkType;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.utils.system.wifi.IWifiRemoveListener;
import com.dorvidor.sinzartv.utils.system.wifi.WifiManagerProxy;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.UIText2;

public class WifiConnectionInfoFragment extends BaseSettingFragment implements View.OnClickListener {
    /**
     * Set by newInstance and kept across recreation through the saved-state bundle.
     */
    private String ssid;
    private static final String BUNDLE_KEY = "bundle_key";

    @BindView(R.id.list_container)
    LinearLayout linearLayout;

    @BindView(R.id.title)
    TextView titleTv;

    public WifiConnectionInfoFragment() {
    }

    /**
     * The SSID goes straight into a field instead of fragment arguments, so onSaveInstanceState
     * and onCreate are what carry it across recreation.
     */
    public static WifiConnectionInfoFragment newInstance(String ssid) {
        WifiConnectionInfoFragment fragment = new WifiConnectionInfoFragment();
        fragment.ssid = ssid;
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(BUNDLE_KEY,ssid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the SSID when the fragment is recreated without newInstance.
        if(savedInstanceState != null) {
            ssid = savedInstanceState.getString(BUNDLE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wifi_info, container, false);

        view.setLayoutDirection(LangManager.getInstance().getLayoutDirection());

        // Bind has to happen before refreshRun runs, because it reads linearLayout and titleTv.
        ButterKnife.bind(this,view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Posted, so the first fill runs after the view setup returns.
        handler.post(refreshRun);

    }

    @Override
    public void onDestroy() {
        // Drops any pending refresh so it cannot run after the fragment is destroyed.
        handler.removeCallbacks(refreshRun);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on the handler and clears the old rows first, so repeated refreshes never pile up rows.
     */
    private Runnable refreshRun = new Runnable() {
        @Override
        public void run() {
            if (linearLayout.getChildCount() > 0) {
                linearLayout.removeAllViews();
            }
            titleTv.setText(ssid);

            final WifiInfo wifiInfo = WifiManagerProxy.get().getConnectionInfo();
            // getSSID wraps UTF-8 names in double quotes, so quotes are stripped before comparing
            // with the stored SSID. A null WifiInfo or a different network falls to the single
            // disconnected row.
            if (wifiInfo != null && wifiInfo.getSSID().replace("\"", "").equals(ssid)) {
                // Builds six rows, one per case 0 to 5.
                for (int i = 0; i < 6; i++) {
                    View view = getLayoutInflater().inflate(R.layout.layout_wifi_list_item, null, false);
                    view.findViewById(R.id.img).setVisibility(View.GONE);
                    UIText2 text = (UIText2) view.findViewById(R.id.title);
                    TextView summaryTv = (TextView) view.findViewById(R.id.summary);
                    summaryTv.setVisibility(View.VISIBLE);

                    switch (i) {
                        case 0:
                            text.setText(LangManager.getString(R.string.connection_item_state));
                            summaryTv.setText(LangManager.getString(R.string.connection_connected));
                            break;
                        case 1:
                            text.setText(LangManager.getString(R.string.connection_item_ip));
                            summaryTv.setText(intToIp(wifiInfo.getIpAddress()));
                            break;
                        case 2:
                            text.setText(LangManager.getString(R.string.connection_item_mac));
                            summaryTv.setText(wifiInfo.getMacAddress());
                            break;
                        case 3:
                            text.setText(LangManager.getString(R.string.connection_item_level));
                            // With 11 levels the result is 0 to 10: 8 and above is strong, 4 to 7
                            // is middle, 0 to 3 is low. For example, 8 gives strong and 3 gives
                            // low.
                            int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 11);
                            if (level >= 8) {
                                summaryTv.setText(LangManager.getString(R.string.connection_level_strong));
                            } else if (level < 8 && level > 3) {
                                summaryTv.setText(LangManager.getString(R.string.connection_level_middle));
                            } else {
                                summaryTv.setText(LangManager.getString(R.string.connection_level_low));
                            }
                            break;
                        case 4:
                            text.setText(LangManager.getString(R.string.connection_item_frequency));
                            int frequency = wifiInfo.getFrequency();
                            // Both bounds are exclusive: 2437 MHz shows 2.4G and 5180 MHz shows
                            // 5G. Any value outside both ranges leaves the summary text unset.
                            if (frequency > 2400 && frequency < 2500) {
                                summaryTv.setText("2.4G");
                            }
                            if (frequency > 4900 && frequency < 5900) {
                                summaryTv.setText("5G");
                            }
                            break;
                        case 5:
                            text.setText(LangManager.getString(R.string.connection_remove_wifi));
                            summaryTv.setVisibility(View.GONE);

                            // The disconnect id is how onClick tells this row apart, and the tag
                            // carries the WifiInfo whose SSID will be removed.
                            view.setId(R.id.disconnect);
                            view.setTag(R.id.value, wifiInfo);
                            view.setOnClickListener(WifiConnectionInfoFragment.this);
                            break;
                        default:
                            break;
                    }
                    linearLayout.addView(view);
                }
            } else {
                View view = getLayoutInflater().inflate(R.layout.layout_wifi_list_item, null, false);
                view.findViewById(R.id.img).setVisibility(View.GONE);
                UIText2 text = (UIText2) view.findViewById(R.id.title);
                TextView summaryTv = (TextView) view.findViewById(R.id.summary);
                summaryTv.setVisibility(View.VISIBLE);

                text.setText(LangManager.getString(R.string.connection_item_state));
                summaryTv.setText(LangManager.getString(R.string.connection_disconnected));
                linearLayout.addView(view);
            }
        }
    };

    private String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.disconnect) {
            // Quotes are stripped so the confirm screen and removeWifi both get the bare SSID.
            final String ssid = ((WifiInfo)v.getTag(R.id.value)).getSSID().replace("\"", "");
            ActionFragment fragment = ActionFragment.newInstance();
            fragment.setTopText(ssid);
            fragment.setCenterText(LangManager.getString(R.string.connection_confirm_remove));
            fragment.setBottomText(LangManager.getString(R.string.connection_confirm_remove_bottom));
            fragment.setIconDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_round_signal_wifi_4_bar_24));
            // Shows the confirm fragment with the action fragment, whose top text is the SSID and
            // whose icon is the Wi-Fi icon.
            setContentFragments(SettingConfirmFragment.newInstance(new IConfirmListener() {
                @Override
                public void confirm() {
                    WifiManagerProxy.get().removeWifi(ssid, new IWifiRemoveListener() {
                        @Override
                        public void onRemoveSuccess() {
                            // The activity may be gone by the time removal finishes. Every
                            // path checks for that.
                            if(getActivity() == null) return;
                            getActivity().onBackPressed();
                        }

                        @Override
                        public void onRemoveFail(String message) {
                            if(getActivity() == null) return;
                            // On failure the message from the proxy is shown as a long toast
                            // before going back.
                            CustomToast.makeText(WifiConnectionInfoFragment.this.getActivity(),message,Toast.LENGTH_LONG).show();
                            getActivity().onBackPressed();
                        }
                    });
                }

                @Override
                public void cancel() {
                    if(getActivity() == null) return;
                    getActivity().onBackPressed();
                }
            },LangManager.getString(R.string.confirm_confirm),LangManager.getString(R.string.confirm_cancel)),fragment,true);
        }
    }

    @Override
    public void onNetConnected(NetworkType netType) {
        super.onNetConnected(netType);

        // Each network or Wi-Fi state change rebuilds the rows, so the info page tracks the live
        // connection.
        handler.post(refreshRun);
    }

    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();

        handler.post(refreshRun);
    }

    @Override
    public void onWifiStateChanged(int i) {
        super.onWifiStateChanged(i);

        handler.post(refreshRun);
    }
}
