/*
 * Hosts a CategoryFragment beside a left menu. onCreate sets the layout direction, creates the
 * fragment and starts its data fetch, registers a connectivity receiver that swaps the network
 * icon, and starts voice recognition. Menu clicks open the collect, VIP, history, clock, Wi-Fi
 * settings or search screens, passing the movie type most recently reported by the fragment.
 * Double-up presses and voice commands are forwarded to the fragment. One FrescoUtils instance is
 * shared with the fragment, and its memory cache is cleared on pause and on destroy.
 */
package com.dorvidor.sinzartv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.dorvidor.language.LangManager;
import com.dorvidor.screensaver.Clock7Activity;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.fragment.BaseFragment;
import com.dorvidor.sinzartv.fragment.CategoryFragment;
import com.dorvidor.sinzartv.utils.ValidationUtils;
import com.dorvidor.widget.utils.FrescoUtils;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class CategoryActivity extends BaseOptActivity implements View.OnClickListener, BaseFragment.OnFragmentInteractionListener, BaseActivity.OnDoubleUpClickListener {
    private static final String TAG = "CategoryActivity";
    @BindView(R.id.cl_iv_network)
    ImageView mIvNetwork;
    /**
     * Movie type of the fragment's current left tab. It starts at 0, is updated from the bk_mt
     * bundle value in onFragmentInteraction, and is passed to goCollect and goRecentPlay.
     */
    private int currTabMovieType = 0;
    private NetworkChangeReceiver networkChangeReceiver;
    private FrescoUtils frescoUtils;
    private CategoryFragment categoryFragment;
    private Boolean isRtl = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ButterKnife.bind(this);
        isRtl = LangManager.getInstance().isRtl();
        // Below API 21 the layout is forced left-to-right, whatever LangManager reports.
        if (Build.VERSION.SDK_INT < 21) {
            isRtl = false;
        }
        getRootView().setLayoutDirection(isRtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        frescoUtils = new FrescoUtils();

        initView();
        initBroadCast();
        initVoiceRec(TAG);
    }

    @Override
    public void onDoubleUpClick() {
        if (categoryFragment == null) return;
        categoryFragment.onDoubleUpClick();
    }

    private void initView() {
        View leftArea = findViewById(R.id.left_area);
        // The null check lets a layout without a left_area view still load; when the view exists
        // its width is fixed at 146 dp, converted to pixels with AutoSizeUtils.
        if (leftArea != null) {
            ViewGroup.LayoutParams pa = leftArea.getLayoutParams();
            pa.width = AutoSizeUtils.dp2px(this, 146);
            leftArea.setLayoutParams(pa);
        }
        // The more_param extra is null when the starting intent did not supply it, and it is
        // passed to the fragment unchanged together with the shared FrescoUtils.
        categoryFragment = CategoryFragment.newInstance(true, getIntent().getStringExtra("more_param"), frescoUtils);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, categoryFragment).commit();
        // fetchData is called on the instance straight after commit(). commit() schedules the
        // transaction to run later on the main thread, so this call does not wait for the fragment
        // to be attached.
        categoryFragment.fetchData();

    }

    @Override
    protected void onPause() {
        // The Fresco memory cache is dropped each time the screen leaves the foreground, before
        // the superclass pause runs.
        if (frescoUtils != null)
            frescoUtils.tryClearMemoryCache();
        super.onPause();
    }

    private void initBroadCast() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        // The receiver stays registered for the activity's lifetime and is unregistered in
        // onDestroy.
        registerReceiver(networkChangeReceiver, iFilter);
    }

    @Override
    @OnClick({R.id.cl_collect, R.id.cl_vip, R.id.cl_history, R.id.cl_time, R.id.cl_network, R.id.cl_search})
    @Optional
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_collect:
                goCollect(currTabMovieType);
                break;
            case R.id.cl_vip:
                goVip(null);
                break;
            case R.id.cl_history:
                goRecentPlay(currTabMovieType);
                break;
            case R.id.cl_time:
                Intent intent11 = new Intent(this, Clock7Activity.class);
                startActivity(intent11);
                break;
            case R.id.cl_network:
                Intent intent = null;
                // If building the Intent throws, the case ends without launching anything. Errors
                // while launching, such as no activity handling the Wi-Fi settings action, are
                // swallowed.
                try {
                    intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    break;
                }
                try {
                    startActivity(intent);
                } catch (Exception ex) {

                }
                break;
            case R.id.cl_search:
                goSearch();
                break;
            default:
                break;
        }
    }


    @Override
    public void onFragmentInteraction(Uri uri, Bundle bundle) {
        // Messages from the fragment are told apart by the URI's string form; unknown strings do
        // nothing.
        String uriString = uri.toString();
        switch (uriString) {
            case "uriCatsLeftTabReqChange":
                // A missing bundle, an empty bk_mt or a non-integer bk_mt leaves currTabMovieType
                // unchanged. For example, bk_mt "3" sets it to 3, while "abc" is ignored.
                if (bundle == null)
                    return;
                String bkMt = bundle.getString("bk_mt");
                if (TextUtils.isEmpty(bkMt)) {
                    return;
                }
                if (ValidationUtils.isInteger(bkMt)) {
                    currTabMovieType = Integer.parseInt(bkMt);
                }
                break;

            case "uriLastTabRequestFocus":
                // Focus is moved from the fragment back to the history menu item.
                findViewById(R.id.cl_history).requestFocus();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (frescoUtils != null)
            frescoUtils.tryClearMemoryCache();
        // The null check covers an onCreate that did not reach initBroadCast, since unregistering
        // a receiver that was never registered throws.
        if (networkChangeReceiver != null)
            unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

    @Override
    public void onVoiceCommand(int val, Object obj) {
        // The superclass handles the command first, then the fragment receives the same value and
        // payload.
        super.onVoiceCommand(val, obj);
        if (categoryFragment == null)
            return;
        categoryFragment.onVoiceCommand(val, obj);
    }

    /**
     * An inner, non-static class so that it can reach the activity's mIvNetwork and
     * getSystemService.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // Wi-Fi and Ethernet each get their own icon. Any other available network type leaves
            // the current icon unchanged. No active network, or an unavailable one, shows the
            // no-Wi-Fi icon.
            if (networkInfo != null && networkInfo.isAvailable()) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        mIvNetwork.setImageResource(R.drawable.ic_wifi);
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        mIvNetwork.setImageResource(R.drawable.ic_ethernet);
                        break;
                }
            } else {
                mIvNetwork.setImageResource(R.drawable.ic_no_wifi);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }
}
