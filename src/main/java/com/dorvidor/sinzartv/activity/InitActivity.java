/*
 * Drives the launch sequence through callbacks: onCreate starts loadConfig, whose response is
 * stored by applyConfig and then either opens the maintenance dialog or calls continueStart. From
 * there the steps are chained by startForResult and onActivityResult: language choice, then
 * afterLang, then the login guide, then goMain, which finishes this screen. The configLoading flag
 * and the preparingDialog field are the state shared across these steps; the flag keeps at most
 * one config request in flight at a time.
 */
package com.dorvidor.sinzartv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dorvidor.bean.AppConfig;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.config.AppConfigUtils;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.databinding.ActivityWelcomeBinding;
import com.dorvidor.sinzartv.dialog.ServerPreparingDialog;
import com.dorvidor.sinzartv.manager.AppModeManager;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The launcher. Reads the app's config from the server (the server addresses into the URL_JSON
 * preferences, the app settings into AppConfigUtils, the server clock), shows the disconnected
 * panel (retry, network diagnosis, network settings) while the server can't be reached or the
 * maintenance notice while it is being serviced, runs the first-run language choice and login
 * guide, then opens the home screen.
 */
public class InitActivity extends InitActivityKt {
    private static final String TAG = "InitActivity";
    private static final int REQUEST_LANG = 1001;
    private static final int REQUEST_LOGIN_GUIDE = 1002;
    private static final String KEY_SELECT_LANG = "isSelectLang";

    private ActivityWelcomeBinding binding;
    /**
     * Set when a request starts and cleared in both onNext and onError, so the retry button can
     * start a new request after either outcome.
     */
    private boolean configLoading = false;
    /**
     * Kept so a repeated maintenance answer does not stack a second dialog, and so onDestroy can
     * dismiss it.
     */
    private ServerPreparingDialog preparingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text table of the saved language is applied before the first view is made.
        setLang(LangManager.getInstance().lang, null);
        binding = ActivityWelcomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.getRoot().setLayoutDirection(LangManager.getInstance().getLayoutDirection());

        Constants.modeId = AppModeManager.getCurrentMode(this);

        binding.networkRetry.setOnClickListener(v -> loadConfig());
        binding.networkDiag.setOnClickListener(v -> openScreen(ACT_NET_INFO));
        binding.networkSetting.setOnClickListener(v -> openScreen(ACT_CONNECTION_SETTING));
        loadConfig();
    }

    private static final String ACT_NET_INFO = APP_PACKAGE + ".activity.NetInfoActivity";
    private static final String ACT_CONNECTION_SETTING = APP_PACKAGE + ".activity.settings.ConnectionSettingActivity";
    private static final String ACT_LANG = APP_PACKAGE + ".activity.LangActivity";
    private static final String ACT_LOGIN_GUIDE = APP_PACKAGE + ".activity.LoginGuideActivity";
    private static final String ACT_MAIN = APP_PACKAGE + ".activity.MainActivityNew";

    private void openScreen(String className) {
        try {
            startActivity(new Intent().setClassName(this, className));
        } catch (Exception e) {
            Log.e(TAG, "open " + className + ": " + e.getMessage());
        }
    }

    private void showLoading() {
        binding.progress.setVisibility(View.VISIBLE);
        binding.disconnected.setVisibility(View.GONE);
    }

    private void showDisconnected() {
        binding.progress.setVisibility(View.GONE);
        binding.disconnected.setVisibility(View.VISIBLE);
        binding.networkRetry.requestFocus();
    }

    /** Asks the server for the config; without an answer the disconnected panel stays. */
    private void loadConfig() {
        // A retry click while a request is pending does nothing, and no request starts once the
        // activity is closing.
        if (configLoading || isFinishing() || isDestroyed()) return;
        configLoading = true;
        showLoading();
        RetrofitHelper.getInstance(this).anyGetRequest(Constants.getConfigUrl(), new HttpCallback<Object>() {
            @Override
            public void onNext(String response) {
                // Cleared before the lifecycle check, so a response that arrives after finishing
                // still leaves the flag false.
                configLoading = false;
                if (isFinishing() || isDestroyed()) return;
                JSONObject conf;
                try {
                    conf = new JSONObject(response);
                } catch (Exception e) {
                    showDisconnected();
                    return;
                }
                // The config is stored before the maintenance check, so addresses and settings are
                // saved even while the server is in maintenance.
                applyConfig(conf);
                JSONObject weihu = conf.optJSONObject("weihu_conf");
                // Maintenance applies only when weihu_conf exists and is_weihu is true; a missing
                // flag defaults to false and the start continues.
                if (weihu != null && weihu.optBoolean("is_weihu", false)) {
                    showMaintenance(weihu.optString("content", ""));
                } else {
                    continueStart();
                }
            }

            @Override
            public void onSuccess(BasePojo<Object> pojo) {
            }

            @Override
            public void onError(Throwable throwable) {
                configLoading = false;
                Log.w(TAG, "config: " + (throwable == null ? "" : throwable.getMessage()));
                if (!isFinishing() && !isDestroyed()) showDisconnected();
            }
        });
    }

    /** Stores what the config carries: addresses, app settings, clock difference. */
    private void applyConfig(JSONObject conf) {
        JSONObject urls = conf.optJSONObject("url_json");
        if (urls != null) {
            Iterator<String> keys = urls.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = urls.optString(key, "");
                // Empty values are skipped, so a blank entry never overwrites an address that was
                // saved earlier.
                if (!TextUtils.isEmpty(value)) {
                    SPUtils.saveString(this, Constants.XML_URL_JSON, key, value);
                }
            }
            // Runs once, after every key has been saved, and only when url_json was present.
            Constants.reload(this);
        }
        JSONObject app = conf.optJSONObject("app_config");
        if (app != null) {
            try {
                AppConfig config = new Gson().fromJson(app.toString(), AppConfig.class);
                if (config != null) {
                    AppConfigUtils.getInstance(this).saveConfig(config);
                    // USE_IP is copied only after a successful parse; on a parse error the
                    // previous settings stay as they were.
                    Constants.USE_IP = config.USE_IP;
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "app_config: " + e.getMessage());
            }
        }
        long serverTime = conf.optLong("server_time", 0);
        // Stored as server time minus local time; for example, a server value of 1,000,500 against
        // a local 1,000,000 saves 500. A missing or zero value saves nothing.
        if (serverTime > 0) {
            SPUtils.saveLong(this, SPUtils.XML_NAME_APP_CONFIG, SPUtils.KEY_NAME_TIME_DIFF,
                    serverTime - System.currentTimeMillis());
        }
    }

    private void showMaintenance(String msg) {
        binding.progress.setVisibility(View.GONE);
        // If the dialog is already open, it and its original text are kept.
        if (preparingDialog != null && preparingDialog.isShowing()) return;
        preparingDialog = new ServerPreparingDialog(this, msg);
        // The dialog's check callback runs loadConfig again, so the new answer decides once more
        // between maintenance and continuing.
        preparingDialog.setCheckWeihuCallback(refresh -> {
            if (!isFinishing() && !isDestroyed()) loadConfig();
        });
        preparingDialog.show();
    }

    /** First run: the language, then the login guide; then the home screen. */
    private void continueStart() {
        if (ModelUtils.getInstance().isLogin()) {
            // Logged-in users get refreshUserInfo called before the navigation steps run.
            refreshUserInfo(null);
        }
        // The language flag defaults to false, so the chooser opens until onActivityResult records
        // a RESULT_OK from it.
        if (!SPUtils.getBoolean(this, SPUtils.XML_NAME_APP_CONFIG, KEY_SELECT_LANG, false)) {
            startForResult(ACT_LANG, REQUEST_LANG);
            return;
        }
        afterLang();
    }

    private void afterLang() {
        // The guide is shown only to users who are not logged in; its flag defaults to true when
        // absent.
        if (!ModelUtils.getInstance().isLogin()
                && SPUtils.getBoolean(this, SPUtils.XML_NAME_APP_CONFIG, SPUtils.KEY_NAME_NEED_LOGIN_GUIDE, true)) {
            startForResult(ACT_LOGIN_GUIDE, REQUEST_LOGIN_GUIDE);
            return;
        }
        goMain(false);
    }

    private void startForResult(String className, int requestCode) {
        try {
            startActivityForResult(new Intent().setClassName(this, className), requestCode);
        } catch (Exception e) {
            Log.e(TAG, "open " + className + ": " + e.getMessage());
            // If a screen cannot be opened, the flow moves on to the next step so the launch does
            // not stall: a failed language screen goes to afterLang, a failed guide goes to
            // goMain.
            if (requestCode == REQUEST_LANG) afterLang();
            else goMain(false);
        }
    }

    /** showLogin: the guide's other button was taken without signing in, so the home screen asks. */
    private void goMain(boolean showLogin) {
        Intent intent = new Intent().setClassName(this, ACT_MAIN);
        intent.putExtra("show_login", showLogin);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "open home: " + e.getMessage());
            // On failure the launcher stays open instead of finishing with nothing shown.
            return;
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LANG) {
            if (resultCode == RESULT_OK) {
                SPUtils.saveBoolean(this, SPUtils.XML_NAME_APP_CONFIG, KEY_SELECT_LANG, true);
                afterLang();
            } else {
                // Cancelling the language choice closes the app without setting the flag, so the
                // chooser appears again on the next start.
                finish();
            }
        } else if (requestCode == REQUEST_LOGIN_GUIDE) {
            // show_login is true only when the guide returned RESULT_OK and the user is still not
            // logged in; any other result opens the home screen without the login prompt.
            goMain(resultCode == RESULT_OK && !ModelUtils.getInstance().isLogin());
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed here, so its window does not outlive the activity.
        if (preparingDialog != null && preparingDialog.isShowing()) preparingDialog.dismiss();
        preparingDialog = null;
        super.onDestroy();
    }
}
