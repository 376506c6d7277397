/*
 * A TV login dialog that offers phone login (SMS code or password) and a WeChat QR-code login,
 * built on LoginDialogKt, which supplies the shared views, loginConfig and click handling. The QR
 * path runs requestWxCode, then the CHECK_TOKEN handler fetches a ticket from the server, then
 * GET_INFO signs it and starts wxAuth.auth with this dialog as listener; onAuthGotQrcode draws the
 * code and onAuthFinish trades the auth code for a login. The phone path validates input in
 * onClick, sends SMS through requestCode and posts credentials. Every successful login goes
 * through onLogin and then _onLogin, which refreshes the host activity and dismisses the dialog.
 * initView posts through myHandler, so myHandler must already exist when initView runs.
 */
package com.dorvidor.sinzartv.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.BaseActivityKt;
import com.dorvidor.sinzartv.activity.INeedLoginActivity;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.GsonUtils;
import com.dorvidor.sinzartv.utils.MD5;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.sinzartv.utils.WxUtil;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.dialog.LoadingDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends LoginDialogKt implements OAuthListener, DialogInterface.OnDismissListener {

    /**
     * Runs the two-step QR setup on the handler's thread: CHECK_TOKEN fetches a ticket and posts
     * GET_INFO with it, and GET_INFO signs the ticket and starts the auth. As an inner class it
     * reads and writes the dialog's fields directly; the weak activity reference is used only as
     * the context for saving the ticket.
     */
    private class MyHandler extends Handler {
        private final WeakReference<Activity> activityWR;

        public MyHandler(Activity activity) {
            activityWR = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            int msgType = msg.what;
            Bundle bd = msg.getData();
            // An empty or missing ticket falls back to CHECK_TOKEN, so the chain always begins by
            // fetching a ticket from the server.
            if (msgType == GET_INFO) {
                String ticket = bd.getString("ticket");
                String noncestr, timestamp, signature;
                if (StringUtils.isEmpty(ticket)) {
                    myHandler.sendEmptyMessage(CHECK_TOKEN);
                } else {
                    // These four entries are the exact set that createSign signs; noncestr and
                    // timestamp are kept in locals because auth needs the same values that were
                    // signed.
                    Map<String, String> data = new HashMap<>(8);
                    data.put("appid", "YOUR_WX_APP_ID");
                    try {
                        data.put("noncestr", noncestr = WxUtil.genNonceStr());
                        data.put("sdk_ticket", ticket);
                        timestamp = String.valueOf(WxUtil.genTimeStamp());
                        data.put("timestamp", timestamp);
                        // The dialog may have closed while the ticket request was in flight;
                        // returning here means no auth session is started for a dialog that is
                        // gone.
                        if (!isShowing()) {
                            return;
                        }
                        // The signature is computed by WxUtil over the map, using the "sha1"
                        // algorithm name, and is passed to auth with the same nonce and timestamp.
                        signature = WxUtil.createSign(data, "sha1");
                        if (wxAuth == null) {
                            wxAuth = DiffDevOAuthFactory.getDiffDevOAuth();
                        }
                        // The blocking loading dialog is shown only while the inline progress bar
                        // is not visible, so one progress indicator covers the wait for the QR
                        // image.
                        if (!codeLoading.isShown()) {
                            showLoading();
                        }

                        // The current instance is detached and replaced before each auth call, so
                        // only one auth session at a time is attached to this dialog as listener.
                        if (wxAuth != null) {
                            wxAuth.detach();
                            wxAuth = DiffDevOAuthFactory.getDiffDevOAuth();
                        }
                        // Results come back through this dialog's OAuthListener methods:
                        // onAuthGotQrcode with the image, onQrcodeScanned, and then onAuthFinish.
                        wxAuth.auth("YOUR_WX_APP_ID", "snsapi_userinfo", noncestr, timestamp, signature, LoginDialog.this);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msgType == CHECK_TOKEN) {
                // Fetches a fresh ticket from the server; this is the entry point for every QR
                // request and every retry.
                RetrofitHelper.getInstance(App.getInstance()).getRequest("/tvapi/LoginController/getTicket", new HttpCallback() {
                    public void onSuccess(BasePojo pojo) {
                        // A server-side failure shows the server's message and ends the chain
                        // without a retry.
                        if (pojo.code != 1) {
                            CustomToast.makeText(getContext(), "" + pojo.msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        JSONObject data = null;
                        try {
                            data = new JSONObject(pojo.data.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A malformed payload leaves data null and ends the chain silently.
                        if (data == null) {
                            return;
                        }
                        String ticket = data.optString("ticket");
                        if (StringUtils.isNotEmpty(ticket)) {
                            // The ticket is cached in the "wx" preferences under "ticket" before
                            // it is handed to GET_INFO.
                            SPUtils.saveString(activityWR.get(), "wx", "ticket", ticket);
                            Message msg = new Message();
                            Bundle bd = new Bundle();
                            bd.putString("ticket", ticket);
                            msg.setData(bd);
                            msg.what = GET_INFO;
                            myHandler.sendMessage(msg);
                        }
                    }
                    // A network error only clears the loading dialog; no retry is scheduled.
                    public void onError(Throwable t) {
                        hideLoading();
                    }
                });
            }
        }

    }

    /**
     * When set, this listener replaces the default dismiss behaviour in onDismiss rather than
     * running alongside it.
     */
    private DialogInterface.OnDismissListener myOnDismissListener;
    private OnLoginListener onLoginListener;

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    public interface OnLoginListener {
        void onLogin();
    }

    /**
     * Message code for the signing step; the ticket travels in the message Bundle under "ticket".
     */
    public static final int GET_INFO = 1;

    /**
     * Message code for the ticket fetch; it carries no data and is also what reAuth re-posts to
     * restart the QR flow.
     */
    public static final int CHECK_TOKEN = 2;

    /**
     * Has to be called before initView's posted runnable runs to take effect there; it forces the
     * phone-only layout and hides the WeChat switch.
     */
    public void setFromBoxActivate(boolean fromBoxActivate) {
        isFromBoxActivate = fromBoxActivate;
    }

    private boolean isFromBoxActivate;

    /**
     * True after the user confirms the remembered phone: the login and code buttons then use
     * loginConfig.getLastPhone() instead of the field text, and the first edit to the field clears
     * it and turns this off.
     */
    private boolean quickMode = false;

    @BindView(R.id.useVerifyCode)
    View btnUserCode;

    @BindView(R.id.codeBox)
    View codeBoxView;

    @BindView(R.id.codeLoading)
    ProgressBar codeLoading;

    @BindView(R.id.codeImg)
    SimpleDraweeView codeImg;

    @BindView(R.id.phoneParent)
    View phoneView;

    @BindView(R.id.codeParent)
    View codeParent;

    /**
     * Countdown length in milliseconds: 60000 ms with ticks every 1000 ms, so the code button
     * counts down from 60 seconds before it can send again.
     */
    int codeNum = 60000;
    CountDownTimer codeTimer = new CountDownTimer(codeNum, 1000) {
        @Override
        public void onTick(long l) {
            // The remaining time is shown in whole seconds, e.g. l = 45300 gives 45300 / 1000 = 45
            // followed by the seconds suffix.
            codeBtn.setText(l / 1000 + LangManager.getString(R.string.miao));
        }

        @Override
        public void onFinish() {
            // Clearing the flag when the countdown ends lets codeBtn send a new code again.
            isSendCode = false;
            codeBtn.setText(LangManager.getString(R.string.yanzhengma));
        }
    };

    /**
     * Set while the countdown runs; codeBtn clicks are ignored while it is true, so at most one
     * SMS goes out per countdown.
     */
    boolean isSendCode = false;

    private MyHandler myHandler;

    public LoginDialog(BaseActivityKt baseActivity) {
        super(baseActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog registers itself through the superclass so that its onDismiss always runs;
        // callers wanting their own handling use setMyOnDismissListener.
        super.setOnDismissListener(this);
        myHandler = new MyHandler(baseActivity);
    }

    @Override
    protected void init() {
        // Views and listeners are set up first because requestHttp's callback reads codeBoxView
        // visibility and writes codeLoginTv.
        super.init();
        initView();
        initListener();

        requestHttp();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A custom listener takes over completely: the early return skips the default rule below.
        if (myOnDismissListener != null) {
            myOnDismissListener.onDismiss(dialog);
            return;
        }
        // A host that requires login is finished when the dialog closes and the user is still
        // logged out, so the user cannot stay on that screen without logging in.
        if (baseActivity instanceof INeedLoginActivity) {
            if (!ModelUtils.getInstance().isLogin()) {
                baseActivity.finish();
            }
        }
    }

    public void setMyOnDismissListener(DialogInterface.OnDismissListener listener) {
        myOnDismissListener = listener;
    }

    /**
     * Loads the login info; on a successful, parseable reply it starts the QR request only if the
     * code box is already showing and sets the QR label text. The fields of the reply are not
     * read, and errors are ignored.
     */
    private void requestHttp() {
        RetrofitHelper.getInstance(App.getInstance()).getRequest("/tvapi/loginController/getLoginInfo", new HttpCallback() {
            public void onSuccess(BasePojo pojo) {
                if (pojo.code != 1) {
                    return;
                }
                JSONObject data = null;
                try {
                    data = new JSONObject(pojo.data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (data == null) {
                    return;
                }
                // When the code box is hidden, the QR is fetched later by the switchWechat click
                // instead, guarded by wxCodeRequested.
                if (codeBoxView.getVisibility() == View.VISIBLE) {
                    requestWxCode();
                }
                codeLoginTv.setText(LangManager.getString(R.string.wx_login));
            }
            public void onError(Throwable t) {

            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // setProgressTintList exists only from API 21, so older devices keep the default progress
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            codeLoading.setProgressTintList(ColorStateList.valueOf(Color.BLACK));
        }

        // Posting delays the layout work until after the current message; the activity and dialog
        // are checked again because either may have closed in the meantime.
        myHandler.post(() -> {

            if (baseActivity.isFinishing() || baseActivity.isDestroyed() || !isShowing()) {
                return;
            }

            phoneView.setLayoutDirection(LangManager.getInstance().getLayoutDirection());

            View v = findViewById(R.id.codeBox);
            // The code box takes focus only when the main form is visible, not while the
            // quick-login view is shown instead.
            if (v != null && contentView.getVisibility() == View.VISIBLE) {
                v.requestFocus();
            }

            int useType=1;// 0 扫码+手机 1 手机 2 扫码
            // Only "sms" and "wechat" change the mode; any other default leaves useType at 1, the
            // phone layout.
            switch (loginConfig.getDefaultLogin()) {
                case "sms":
                    useType = 1;
                    break;
                case "wechat":
                    useType = 2;
                    break;
            }
            // Box activation overrides the configured default and always uses phone login without
            // the WeChat option.
            if (isFromBoxActivate) {
                useType = 1;
                switchWechatBtn.setVisibility(View.GONE);
            }
            switch (useType) {
                case 0:
                    codeBoxView.setVisibility(View.VISIBLE);
                    phoneView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    codeBoxView.setVisibility(View.GONE);
                    phoneView.setVisibility(View.VISIBLE);
                    // The switch-to-WeChat button appears only if WeChat login is enabled in the
                    // config.
                    if (loginConfig.getLoginEnabled().getWechat()) {
                        switchWechatBtn.setVisibility(View.VISIBLE);
                    } else {
                        switchWechatBtn.setVisibility(View.GONE);
                    }
                    if (contentView.getVisibility() == View.VISIBLE) {
                        // Focus moves to the phone field after 600 ms; the runnable checks again
                        // that the dialog is showing and the field exists, since it may run after
                        // dismissal.
                        phoneView.postDelayed(() -> {
                            if (!isShowing()) {
                                return;
                            }
                            if (phoneEdt == null) {
                                return;
                            }
                            phoneEdt.requestFocus();
                        }, 600);
                    }
                    // Wrap-content sizing keeps the form as wide as the visible panel; the switch
                    // buttons later animate this width to 695 dp.
                    contentView.setLayoutParams(new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
                    break;
                case 2:
                    phoneView.setVisibility(View.GONE);
                    codeBoxView.setVisibility(View.VISIBLE);
                    // The switch-to-phone button is offered only when SMS or password login is
                    // enabled, and gets focus after 600 ms so the remote can reach it.
                    if (loginConfig.getLoginEnabled().getSms() || loginConfig.getLoginEnabled().getPassword()) {
                        switchPhoneBtn.setVisibility(View.VISIBLE);
                        switchPhoneBtn.postDelayed(() -> {
                            if (!isShowing()) {
                                return;
                            }
                            if (getContext() == null) {
                                return;
                            }
                            switchPhoneBtn.requestFocus();
                        }, 600);
                    } else {
                        switchPhoneBtn.setVisibility(View.GONE);
                    }
                    contentView.setLayoutParams(new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
                    break;
            }

            // In box-activation mode the phone field is focused after 400 ms, which is before the
            // 600 ms focus request in the phone case.
            if (isFromBoxActivate) {
                switchWechatBtn.setVisibility(View.GONE);
                myHandler.postDelayed(() -> {
                    if (getContext() == null) return;
                    if (phoneEdt == null) return;
                    phoneEdt.requestFocus();
                }, 400);
            }

        });

    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    @OnClick({R.id.switchPhone, R.id.switchWechat, R.id.usePassword, R.id.useVerifyCode, R.id.codeBtn, R.id.loginBtn})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            // In quick mode the remembered phone is used even if the field shows something else,
            // since any edit clears quick mode first.
            case R.id.loginBtn:
                String account = "";
                if (quickMode) {
                    account = loginConfig.getLastPhone();
                } else {
                    if (phoneEdt.getText() != null) {
                        account = phoneEdt.getText().toString().trim();
                    }
                }

                // An empty account stops here with a toast, so neither login request is sent
                // without a phone number.
                if (account.isEmpty()) {
                    CustomToast.makeText(getContext(), LangManager.getString(R.string.wrightPhoneNumber), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The mode comes from passwordEdt visibility, which the usePassword and
                // useVerifyCode buttons toggle.
                int type = getLoginType();
                switch (type) {
                    case LOGIN_TYPE_PASSWORD:
                        String password = passwordEdt.getText().toString().trim();
                        if (password.isEmpty()) {
                            CustomToast.makeText(getContext(), LangManager.getString(R.string.enter_password), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        requestCheckPassword(account, password);
                        break;
                    case LOGIN_TYPE_CODE:
                        password = codeEdt.getText().toString().trim();
                        if (password.isEmpty()) {
                            CustomToast.makeText(getContext(), LangManager.getString(R.string.enter_code), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        requestCheckSms(account, password);
                        break;
                }

                break;
            // The phone number for the SMS is chosen by the same rule as for login; an empty
            // number focuses the field and nothing is sent.
            case R.id.codeBtn:
                String phone = "";
                if (quickMode) {
                    phone = loginConfig.getLastPhone();
                } else {
                    if (phoneEdt.getText() != null)
                        phone = phoneEdt.getText().toString().trim();
                }
                if (phone.isEmpty()) {
                    CustomToast.makeText(getContext(), LangManager.getString(R.string.wrightPhoneNumber), Toast.LENGTH_SHORT).show();
                    phoneEdt.requestFocus();
                    return;
                }
                // Ignored while the countdown runs, so repeated presses cannot send another SMS
                // within 60 seconds.
                if (isSendCode) {
                    return;
                }
                requestCode(phone);
                break;
            // Fills the field with the remembered phone before adding the watcher, so that prefill
            // does not trigger the watcher's reset.
            case R.id.confirmLastPhoneBtn:
                quickLoginView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                phoneEdt.setText(lastPhoneTv.getText());
                quickMode = true;
                phoneEdt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The first user edit in quick mode clears the field and leaves quick
                        // mode; the watcher's own setText("") runs with quickMode already false,
                        // so it does not loop.
                        if (quickMode) {
                            quickMode = false;
                            phoneEdt.setText("");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                // After 400 ms the code button is clicked for the user, sending an SMS to the
                // remembered phone at once.
                phoneEdt.postDelayed(() -> {
                    if (!isShowing()) {
                        return;
                    }
                    codeBtn.performClick();
                }, 400);
                break;
            case R.id.xieyiBtn:
                if (baseActivity instanceof BaseActivity) {
                    ((BaseActivity) baseActivity).goXieYi(0);
                }
                break;
            // Both switch buttons are hidden and the form widens from its measured width to 695 dp
            // over 300 ms before the phone panel appears.
            case R.id.switchPhone:
                switchPhoneBtn.setVisibility(View.GONE);
                switchWechatBtn.setVisibility(View.GONE);
                ViewAnimator.animate(contentView).width(contentView.getMeasuredWidth(), AutoSizeUtils.dp2px(getContext(), 695)).onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        if (getContext() == null || !isShowing()) return;
                        phoneView.setVisibility(View.VISIBLE);
                        // With SMS disabled, the password mode is selected by clicking
                        // usePassword, so the only enabled phone method is shown.
                        if (!loginConfig.getLoginEnabled().getSms()) {
                            usePasswordBtn.performClick();
                        }
                        phoneEdt.requestFocus();
                    }
                }).duration(300).start();
                break;
            // Same widening animation, then the QR box is shown and focused.
            case R.id.switchWechat:
                switchPhoneBtn.setVisibility(View.GONE);
                switchWechatBtn.setVisibility(View.GONE);
                ViewAnimator.animate(contentView).width(contentView.getMeasuredWidth(), AutoSizeUtils.dp2px(getContext(), 695)).onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        if (getContext() == null || !isShowing()) return;
                        codeBoxView.setVisibility(View.VISIBLE);
                        codeBoxView.requestFocus();
                        // The QR is requested here only if no request was made earlier in this
                        // dialog, for example by requestHttp.
                        if (!wxCodeRequested) {
                            requestWxCode();
                        }
                    }
                }).duration(300).start();
                break;
            case R.id.otherPhoneBtn:
                quickLoginView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                phoneEdt.postDelayed(() -> {
                    if (!isShowing()) {
                        return;
                    }
                    phoneEdt.requestFocus();
                }, 400);
                break;
            // Swaps the SMS code row for the password field; focus goes to the password if a phone
            // is already entered, otherwise to the phone field.
            case R.id.usePassword: {
                phoneView.post(() -> {
                    if (getContext() == null || !isShowing()) return;
                    codeParent.setVisibility(View.GONE);
                    passwordEdt.setVisibility(View.VISIBLE);
                    usePasswordBtn.setVisibility(View.GONE);
                    btnUserCode.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(phoneEdt.getText().toString())) {
                        passwordEdt.requestFocus();
                    } else {
                        phoneEdt.requestFocus();
                    }
                });
                break;
            }
            // Reverse of usePassword; the way back to password mode is offered only when password
            // login is enabled.
            case R.id.useVerifyCode: {
                phoneView.post(() -> {
                    if (getContext() == null || !isShowing()) return;
                    codeParent.setVisibility(View.VISIBLE);
                    passwordEdt.setVisibility(View.GONE);
                    if (loginConfig.getLoginEnabled().getPassword()) {
                        usePasswordBtn.setVisibility(View.VISIBLE);
                    }
                    btnUserCode.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(phoneEdt.getText().toString())) {
                        codeEdt.requestFocus();
                    } else {
                        phoneEdt.requestFocus();
                    }
                });
                break;
            }
        }
    }

    /**
     * Sends a login SMS to the phone; only a code-1 reply starts the countdown, so on failure or
     * network error the user can press again immediately.
     */
    private void requestCode(String phone) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", "login");
        RetrofitHelper.getInstance(App.getInstance()).postRequest("/common/smsController/sendSms", params, new HttpCallback() {
            public void onSuccess(BasePojo pojo) {
                if (getContext() == null || !isShowing()) {
                    return;
                }
                if (pojo.code == 1) {
                    CustomToast.makeText(getContext(), LangManager.getString(R.string.code_sended), Toast.LENGTH_LONG).show();
                    startTimer();
                } else {
                    CustomToast.makeText(getContext(), "" + pojo.msg, Toast.LENGTH_SHORT).show();
                }
            }
            public void onError(Throwable t) {

            }
        });
    }

    /**
     * Posts phone and code; onLogin runs for every reply (toast on failure), and only code 1 goes
     * on to analytics, _onLogin and recording last_login_type 1.
     */
    private void requestCheckSms(String mobile, String code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        RetrofitHelper.getInstance(App.getInstance()).postRequest("/common/smsController/smsLogin", params, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                if (getContext() == null || !isShowing()) {
                    return;
                }

                onLogin(pojo);

                if (pojo.code == 1) {
                    reportProfileSign(pojo, "MOBILE");
                    _onLogin(pojo);

                    SPUtils.saveInt(getContext(), "app_config", "last_login_type", 1);
                    return;
                }
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    private void requestCheckPassword(String mobile, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        // The password is sent as its MD5 hash from the MD5 utility, not as entered.
        params.put("password", MD5.md5(password));
        RetrofitHelper.getInstance(App.getInstance()).postRequest("/api/login/loginByPhone", params, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                if (getContext() == null || !isShowing()) {
                    return;
                }

                onLogin(pojo);

                if (pojo.code == 1) {
                    reportProfileSign(pojo, "MOBILE");
                    _onLogin(pojo);

                    SPUtils.saveInt(getContext(), "app_config", "last_login_type", 1);
                    return;
                }
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    /**
     * Values returned by getLoginType and switched on by the login button.
     */
    private static final int LOGIN_TYPE_CODE = 1;
    private static final int LOGIN_TYPE_PASSWORD = 2;

    private int getLoginType() {
        int type = LOGIN_TYPE_CODE;
        if (passwordEdt.getVisibility() == View.VISIBLE) {
            type = LOGIN_TYPE_PASSWORD;
        }
        return type;
    }

    /**
     * Shows the server message for any non-1 reply; the global login-changed flag is set for every
     * reply, failed ones included.
     */
    protected void onLogin(BasePojo pojo) {
        if (pojo.code != 1) {
            CustomToast.makeText(getContext(), pojo.msg, Toast.LENGTH_SHORT).show();
        }

        Constants.onUserLoginStateChange = true;
    }

    /**
     * Reads the user id from the reply and reports the sign-in to Umeng under the given type; any
     * parse or reporting exception is printed so the login itself continues.
     */
    private void reportProfileSign(BasePojo pojo, String type) {
        String uid;
        try {
            UserModel um = GsonUtils.parseJsonWithGson(pojo.data.toString(), UserModel.class);
            uid = String.valueOf(um.id);
            MobclickAgent.onProfileSignIn(type, uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        try {
            // Both views must be non-null, so the first focus assignment (oldFocus null) does not
            // start a QR request; each later move onto wxBtn does.
            if (newFocus != null&&oldFocus!=null) {
                if (newFocus.getId()==R.id.wxBtn) {
                    requestWxCode();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Makes the code field focusable and focuses it so the remote can enter the code at once, then
     * starts the 60 s countdown.
     */
    private void startTimer() {
        isSendCode = true;
        codeEdt.setFocusable(true);
        codeEdt.setFocusableInTouchMode(true);
        codeEdt.requestFocus();
        codeTimer.start();
    }

    /**
     * Cancels the countdown and resets the button label; any exception is printed and ignored so
     * onDetachedFromWindow can finish its cleanup.
     */
    private void stopTimer() {
        try {
            isSendCode = false;
            codeTimer.cancel();
            codeTimer.onFinish();
            codeBtn.setText(LangManager.getString(R.string.yanzhengma));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set when a QR request is first queued and never cleared in this class, so switchWechat
     * fetches the QR at most once through this guard.
     */
    private boolean wxCodeRequested = false;
    private void requestWxCode() {
        Message message = new Message();
        message.what = CHECK_TOKEN;
        myHandler.sendMessage(message);
        wxCodeRequested = true;
    }

    /**
     * Created on first use and reused; it covers ticket loading, waiting after a scan and the
     * login call.
     */
    private LoadingDialog refreshInfoDialog;
    private void showLoading() {
        if (!isShowing()) {
            return;
        }
        if (refreshInfoDialog == null) {
            refreshInfoDialog = new LoadingDialog(getContext());
        }
        // Shown only while the activity is alive and not already showing, so it is neither stacked
        // nor opened on a dead window.
        if (!baseActivity.isFinishing() && !baseActivity.isDestroyed() && !refreshInfoDialog.isShowing()) {
            refreshInfoDialog.show();
        }
    }

    private void hideLoading() {
        if (refreshInfoDialog != null) {
            refreshInfoDialog.dismiss();
        }
    }

    /**
     * The current QR auth session; replaced on each GET_INFO and detached by reAuth and
     * onDetachedFromWindow.
     */
    IDiffDevOAuth wxAuth = null;

    @Override
    public void onAuthGotQrcode(String s, byte[] qrCodeBytes) {
        if (qrCodeBytes != null) {
            if (baseActivity.isFinishing() || baseActivity.isDestroyed()) {
                return;
            }
            hideLoading();
            Glide.with(getContext()).load(qrCodeBytes).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // Sets the image straight into the Fresco hierarchy at full progress, then
                    // hides the inline spinner.
                    codeImg.getHierarchy().setImage(resource, 100, true);
                    codeLoading.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    reAuth();
                }
            });
        } else {
            reAuth();
        }
    }

    @Override
    public void onQrcodeScanned() {
        // Once the code is scanned, the loading dialog covers the wait for onAuthFinish.
        showLoading();
    }

    /**
     * True between detach and the next attach; reAuth checks it so retries stop once the dialog
     * has left the window.
     */
    private boolean isDetachedFromWindow = false;

    /**
     * Detaches the current session, then either cancels pending ticket fetches if the dialog is
     * detached, or shows a retry toast and restarts the chain from the ticket fetch.
     */
    private void reAuth() {
        if (wxAuth != null) {
            wxAuth.detach();
        }
        if (isDetachedFromWindow) {
            myHandler.removeMessages(CHECK_TOKEN);
            return;
        }
        CustomToast.makeText(getContext(), LangManager.getString(R.string.wx_re_auth), Toast.LENGTH_LONG).show();
        myHandler.sendEmptyMessage(CHECK_TOKEN);
    }

    @Override
    public void onAuthFinish(OAuthErrCode errCode, String authcode) {
        // Any result without an auth code, whatever errCode says, leads to a new QR attempt.
        if (StringUtils.isEmpty(authcode)) {
            reAuth();
            return;
        }

        if (baseActivity.isFinishing() || baseActivity.isDestroyed()) {
            return;
        }

        if (!isShowing()) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("code", authcode);
        // Trades the auth code for a login; code 1 logs in and records last_login_type 2, while
        // any other reply or a network error hides the loading dialog and starts a fresh QR
        // through reAuth.
        RetrofitHelper.getInstance(App.getInstance()).postRequest("api/Login/wechatLogin", params, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                if (getContext() == null || !isShowing()) {
                    return;
                }
                hideLoading();

                onLogin(pojo);

                if (pojo.code == 1) {
                    reportProfileSign(pojo, "WX");
                    MyLogger.printJson(pojo.data.toString());

                    _onLogin(pojo);

                    SPUtils.saveInt(getContext(), "app_config", "last_login_type", 2);
                } else {
                    hideLoading();
                    reAuth();
                }
            }

            @Override
            public void onError(Throwable t) {
                hideLoading();
                reAuth();
            }
        });
    }


    /**
     * Runs after a successful login in a fixed order: refresh the host's user info; if logged in,
     * refresh URL info and, when no mobile is on record, show MobileBindDialog, cancelable unless
     * FORCE_BIND_MOBILE; then notify the listener, set needRefreshData and dismiss. Since the user
     * is logged in by then, onDismiss does not finish an INeedLoginActivity host.
     */
    private void _onLogin(BasePojo pojo) {
        if (baseActivity instanceof BaseActivity.OnRefreshUserInfoListener) {
            ((BaseActivity.OnRefreshUserInfoListener) baseActivity).onRefreshUserInfo();
        }

        if (ModelUtils.getInstance().isLogin()) {
            if (baseActivity instanceof BaseActivity.OnRefreshUrlInfoInfoListener) {
                ((BaseActivity.OnRefreshUrlInfoInfoListener) baseActivity).onRefreshUrlInfo(false);
            }
            if (TextUtils.isEmpty(ModelUtils.getInstance().getUser().mobile)) {
                MobileBindDialog f = new MobileBindDialog(baseActivity);
                f.setCancelable(!appConfig.FORCE_BIND_MOBILE);
                f.show();
            }
        }

        if (onLoginListener != null) {
            onLoginListener.onLogin();
        }

        boxActivateThings(pojo);

        Constants.needRefreshData = true;
        dismiss();
    }

    private void boxActivateThings(BasePojo pojo) {
    }

    private void showBoxActivateMerged() {
        if (getContext() == null) {
            return;
        }
        CustomToast.makeText(getContext(), LangManager.getString(R.string.box_activate_merged), Toast.LENGTH_LONG).show();
    }

    /**
     * Teardown when the dialog leaves the window: removes the focus listener, stops the countdown,
     * sets the flag that stops reAuth, removes the SDK listeners, recycles the drawing cache and
     * closes the loading dialog, before the superclass detach.
     */
    @Override
    public void onDetachedFromWindow() {
        if (getWindow() != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        }
        stopTimer();
        isDetachedFromWindow = true;
        if (wxAuth != null) {
            wxAuth.removeAllListeners();
            wxAuth.detach();
        }
        if (codeImg != null) {
            if (codeImg.getDrawingCache() != null) {
                codeImg.getDrawingCache().recycle();
            }
        }
        if (refreshInfoDialog != null && refreshInfoDialog.isShowing()) {
            refreshInfoDialog.dismiss();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        // Cleared on reattach so QR retries work again for a dialog shown a second time.
        isDetachedFromWindow = false;
        super.onAttachedToWindow();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Routes remote-control D-pad keys between the QR box and the phone form, which default focus
     * search does not do here.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        View v = getCurrentFocus();
        if (v == null) {
            return super.dispatchKeyEvent(event);
        }
        //二维码框获得焦点时 方向键把焦点移到手机号输入框或切换按钮
        if (v.getId() == R.id.codeBox) {
            // The action is not checked here, so both key down and key up on the QR box are
            // consumed; focus goes to the phone field, or to the switch-to-phone button when the
            // phone panel is hidden.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (phoneView.getVisibility() == View.VISIBLE) {
                        phoneEdt.requestFocus();
                    } else {
                        v = findViewById(R.id.switchPhone);
                        if (v != null) {
                            v.requestFocus();
                        }
                    }
                    return true;
            }
        }
        // The remaining rules act on key down only, leaving key up to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up from the agreement button goes to otherPhoneBtn when quick login is
                    // showing, to loginBtn when the phone panel is showing, otherwise to the
                    // switch-to-phone button.
                    if (v.getId() == R.id.xieyiBtn) {
                        if (quickLoginView.getVisibility() == View.VISIBLE) {
                            otherPhoneBtn.requestFocus();
                        } else if (phoneView.getVisibility() == View.VISIBLE) {
                            loginBtn.requestFocus();
                        } else {
                            v = findViewById(R.id.switchPhone);
                            if (v != null) {
                                v.requestFocus();
                            }
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    // Down from the phone field jumps to the password field only in password mode;
                    // in code mode the key falls through to default handling.
                    if (v.getId() == R.id.phoneEdt && getLoginType() == LOGIN_TYPE_PASSWORD) {
                        passwordEdt.requestFocus();
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
