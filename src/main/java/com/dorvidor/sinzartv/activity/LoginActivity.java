/*
 * Signs a user in either by phone and SMS code or by scanning a WeChat QR code, then returns
 * RESULT_OK and finishes. The WeChat path runs as a loop on MyHandler. CHECK_TOKEN fetches a
 * ticket from the server, GET_INFO signs it and starts the WeChat diff-device auth,
 * onAuthGotQrcode shows the QR image, and onAuthFinish exchanges the returned code for a login. A
 * missing image, an empty auth code or a failed exchange goes back to CHECK_TOKEN. The SMS path
 * sends a code, blocks the code button for a 60-second countdown through isSendCode, and then
 * posts phone and code for login. Moving focus onto the WeChat, QQ or Alipay button changes which
 * login image and label are shown.
 */
package com.dorvidor.sinzartv.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.utils.GsonUtils;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.sinzartv.utils.WxUtil;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.dialog.LoadingDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalFocusChangeListener, OAuthListener {

    /**
     * Message codes for MyHandler: GET_INFO carries a ticket in its Bundle under "ticket", and
     * CHECK_TOKEN asks the server for a new one.
     */
    public static final int GET_INFO = 1;
    public static final int CHECK_TOKEN = 2;

    /**
     * Sent both inside the signed parameter map and as the appid argument of auth, so both uses
     * share one value.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @BindView(R.id.codeImg)
    SimpleDraweeView codeImg;
    @BindView(R.id.loginBtn)
    ScaleTextView loginBtn;
    @BindView(R.id.codeLoading)
    ProgressBar codeLoading;
    private EditText phoneEdt;
    private EditText codeEdt;
    private TextView codeBtn;
    private ScaleLinearLayout wxBtn;
    private ScaleLinearLayout aliBtn;
    private ScaleLinearLayout qqBtn;
    private String wxUrl;
    private String alipayUrl;
    /**
     * Read once in onCreate and used only to set the text direction of the QQ label.
     */
    private boolean isRtl;
    private TextView codeLoginTv;
    private View otherTitleBox;
    private String qqUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Must run before initView, which reads isRtl.
        isRtl = LangManager.getInstance().isRtl();
        // Created before requestHttp, which posts to it. The no-argument Handler constructor ties
        // it to this thread's looper, so its messages are handled on the main thread.
        myHandler = new MyHandler(this);
        initView();
        initListener();
        requestHttp();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts the WeChat QR flow on opening and labels the code area for WeChat, the login shown
     * first.
     */
    private void requestHttp() {
        requestWxCode();
        codeLoginTv.setText(LangManager.getString(R.string.wx_login));
    }

    private void initView() {
        TextView qqTv = findViewById(R.id.qqTv);
        codeLoginTv = findViewById(R.id.codeLoginTv);
        phoneEdt = findViewById(R.id.phoneEdt);
        codeEdt = findViewById(R.id.codeEdt);
        codeBtn = findViewById(R.id.codeBtn);
        wxBtn = findViewById(R.id.wxBtn);
        aliBtn = findViewById(R.id.aliBtn);
        qqBtn = findViewById(R.id.qqBtn);
        otherTitleBox = findViewById(R.id.otherTitleBox);
        qqTv.setTextDirection(isRtl ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        // setProgressTintList exists only from API 21, so older devices keep the default spinner
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            codeLoading.setProgressTintList(ColorStateList.valueOf(Color.BLACK));
        }
        findViewById(R.id.codeBox).requestFocus();
    }

    private void initListener() {
        findViewById(R.id.xieyiBtn).setOnClickListener(this);
        findViewById(R.id.loginBtn).setOnClickListener(this);
        wxBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
        aliBtn.setOnClickListener(this);
        codeBtn.setOnClickListener(this);
        // A listener on the decor view's tree hears focus moves between any views in the window,
        // which drives the login-method switch in onGlobalFocusChanged. onDestroy removes it.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xieyiBtn:
                goXieYi(0);
                break;
            case R.id.loginBtn:
                // Both fields are trimmed, so input of only spaces counts as empty and shows a
                // toast instead of sending a request.
                String phone = phoneEdt.getText().toString().trim();
                String code = codeEdt.getText().toString().trim();
                if (phone.isEmpty()) {
                    CustomToast.makeText(this, LangManager.getString(R.string.wrightPhoneNumber), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (code.isEmpty()) {
                    CustomToast.makeText(this, LangManager.getString(R.string.enter_code), Toast.LENGTH_SHORT).show();
                    return;
                }
                requestCheckSms(phone, code);
                break;
            case R.id.codeBtn:
                // Reuses the phone variable declared in the loginBtn case, because all cases of a
                // switch share one scope.
                phone = phoneEdt.getText().toString().trim();
                if (phone.isEmpty()) {
                    CustomToast.makeText(this, LangManager.getString(R.string.wrightPhoneNumber), Toast.LENGTH_SHORT).show();
                    return;
                }
                // While a countdown runs, isSendCode is true, so pressing again within the 60
                // seconds sends no new SMS.
                if (isSendCode) {
                    return;
                }
                requestCode(phone);

                break;
        }
    }

    /**
     * Asks the server to send a login SMS. Only a reply code of 1 starts the countdown, any other
     * code shows the server message, and network errors are ignored.
     */
    private void requestCode(String phone) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("type", "login");
        postRequest("/common/smsController/sendSms", map, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojoData) {
                if (pojoData.code == 1) {
                    startTimer();
                } else {
                    // Appending "" means a null msg is shown as the text null instead of being
                    // passed on as null.
                    CustomToast.makeText(LoginActivity.this, pojoData.msg + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Posts phone and code for login. onLogin receives every reply, but only code 1 reports the
     * sign-in with via MOBILE and closes the screen.
     */
    private void requestCheckSms(String phone, String code) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("code", code);
        postRequest("/common/smsController/smsLogin", map, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojoData) {
                onLogin(pojoData, false);
                if (pojoData.code == 1) {
                    reportProfileSign(pojoData, "MOBILE");
                    _onLogin();
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }


    /**
     * Parses the reply data as UserModel and reports its id to Umeng analytics under the given
     * provider name. Any exception, such as null data or bad JSON, is swallowed, so the login
     * steps that follow still run.
     */
    private void reportProfileSign(BasePojo pojoData, String via) {
        try {
            UserModel userModel = GsonUtils.parseJsonWithGson(pojoData.data.toString(), UserModel.class);
            MobclickAgent.onProfileSignIn(via, String.valueOf(userModel.id));
        } catch (Exception ignored) {

        }
    }

    /**
     * Hands RESULT_OK back to the activity that started this one and closes the screen.
     */
    private void _onLogin() {
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onGlobalFocusChanged(View oldView, View newView) {
        // Ignores changes where either side is null, which happens when focus enters or leaves the
        // window rather than moving between views.
        if (newView == null || oldView == null) return;

        try {
            switch (newView.getId()) {
                case R.id.wxBtn:
                    // Focusing the WeChat button restarts the whole ticket and QR flow, so each
                    // visit asks for a fresh code.
                    requestWxCode();
                    break;
                case R.id.qqBtn:
                    codeLoginTv.setText(LangManager.getString(R.string.qq_login));
                    // Any exception while building the URI is swallowed by the catch below, which
                    // leaves the previous image in place.
                    codeImg.setImageURI(Uri.parse(Constants.getUrl(this, qqUrl)));
                    break;
                case R.id.aliBtn:
                    codeLoginTv.setText(LangManager.getString(R.string.alipay_login));
                    codeImg.setImageURI(Uri.parse(Constants.getUrl(this, alipayUrl)));
                    break;
            }
        } catch (Exception ignored) {
        }


    }

    /**
     * Countdown length in milliseconds. It must stay above codeTimer, whose initializer reads it,
     * because Java rejects reading a later field by simple name in an initializer.
     */
    int codeNum = 60000;
    /**
     * Ticks once a second for 60 seconds. For example, with 42,600 ms left the button shows 42
     * followed by the seconds suffix, since integer division drops the fraction.
     */
    CountDownTimer codeTimer = new CountDownTimer(codeNum, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            codeBtn.setText(millisUntilFinished / 1000 + LangManager.getString(R.string.miao));
        }

        @Override
        public void onFinish() {
            // Clearing the flag here lets codeBtn send again once the minute is up.
            isSendCode = false;
            codeBtn.setText(LangManager.getString(R.string.yanzhengma));
        }
    };
    boolean isSendCode = false;

    private void startTimer() {
        isSendCode = true;
        // Makes the code field focusable and moves focus to it, so the SMS code can be typed
        // straight away.
        codeEdt.setFocusable(true);
        codeEdt.setFocusableInTouchMode(true);
        codeEdt.requestFocus();
        codeTimer.start();
    }

    /**
     * cancel does not call onFinish, so onFinish is called by hand to clear isSendCode and restore
     * the label. Exceptions here are ignored so teardown in onDestroy continues.
     */
    private void stopTimer() {
        try {
            isSendCode = false;
            codeTimer.cancel();
            codeTimer.onFinish();
            codeBtn.setText(LangManager.getString(R.string.yanzhengma));
        } catch (Exception ignored) {

        }
    }

    /**
     * Runs the WeChat ticket loop. As an inner class it uses the activity's fields directly, and
     * it uses the weak reference only for the SPUtils context and for the OAuth listener passed to
     * auth.
     */
    private class MyHandler extends Handler {

        private final WeakReference<LoginActivity> loginActivityWR;

        public MyHandler(LoginActivity loginActivity) {
            loginActivityWR = new WeakReference<>(loginActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Bundle data = msg.getData();
            switch (what) {
                case GET_INFO:
                    String ticket = data.getString("ticket");
                    // When the message carries no ticket, the handler goes back to CHECK_TOKEN to
                    // fetch one from the server.
                    if (StringUtils.isEmpty(ticket)) {
                        myHandler.sendEmptyMessage(CHECK_TOKEN);
                    } else {
                        // createSign hashes these four entries with sha1. The same nonce and
                        // timestamp values are then passed to auth together with the signature,
                        // which is why they are kept in locals.
                        Map<String, String> params = new HashMap<>(8);
                        params.put("appid", APP_ID);
                        try {
                            String randomNonceStr = WxUtil.genNonceStr();
                            params.put("noncestr", randomNonceStr);
                            params.put("sdk_ticket", ticket);
                            String timeStamp = String.valueOf(WxUtil.genTimeStamp());
                            params.put("timestamp", timeStamp);
                            String signature = WxUtil.createSign(params, "sha1", new String[]{});
                            // The auth object is created once and reused across retries. reAuth
                            // and onDestroy detach it.
                            if (wxAuth == null) {
                                wxAuth = DiffDevOAuthFactory.getDiffDevOAuth();
                            }
                            // Shows the loading dialog only when the spinner is not on screen.
                            // That is the case once onResourceReady has hidden the spinner after
                            // the first QR image.
                            if (!codeLoading.isShown()) {
                                showLoading();
                            }
                            // Results come back through onAuthGotQrcode and onAuthFinish on the
                            // activity.
                            wxAuth.auth(APP_ID, "snsapi_userinfo", randomNonceStr, timeStamp, signature, loginActivityWR.get());
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case CHECK_TOKEN:
                    // Asks the server for an SDK ticket. A reply code other than 1 shows its
                    // message and stops the loop. Unparsable data, an empty ticket or a network
                    // error also stops it, with no message.
                    getRequest("/tvapi/LoginController/getTicket", new HttpCallback() {
                        @Override
                        public void onSuccess(BasePojo pojoData) {
                            if (pojoData.code != 1) {
                                CustomToast.makeText(LoginActivity.this, pojoData.msg + "", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            JSONObject opt = null;
                            try {
                                opt = new JSONObject(pojoData.data.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (opt == null) {
                                return;
                            }
                            String ticket = opt.optString("ticket");

                            if (StringUtils.isNotEmpty(ticket)) {
                                // The ticket is saved through SPUtils under "wx" and "ticket"
                                // before being passed on as GET_INFO.
                                SPUtils.saveString(loginActivityWR.get(), "wx", "ticket", ticket);
                                Message msg = new Message();
                                Bundle data = new Bundle();
                                data.putString("ticket", ticket);
                                msg.setData(data);
                                msg.what = GET_INFO;
                                myHandler.sendMessage(msg);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
                    break;
            }
        }
    }

    private MyHandler myHandler;
    IDiffDevOAuth wxAuth = null;

    /**
     * Entry point of the WeChat QR flow, used at start and whenever the WeChat button gains focus.
     */
    private void requestWxCode() {
        Message message = new Message();
        message.what = CHECK_TOKEN;
        myHandler.sendMessage(message);
    }


    /**
     * Creates the dialog once and shows it only while the activity is alive and the dialog is not
     * already up, so repeated calls do nothing.
     */
    private void showLoading() {
        if (refreshInfoDialog == null) {
            refreshInfoDialog = new LoadingDialog(this);
        }
        if (!isFinishing() && !isDestroyed() && !refreshInfoDialog.isShowing()) {
            refreshInfoDialog.show();
        }
    }

    private void hideLoading() {
        if (refreshInfoDialog != null) {
            refreshInfoDialog.dismiss();
        }
    }

    /**
     * A null image starts the flow over through reAuth. Otherwise Glide decodes the bytes and puts
     * them into codeImg.
     */
    @Override
    public void onAuthGotQrcode(String s, byte[] bytes) {
        if (bytes != null) {
            if (isFinishing() || isDestroyed()) return;
            hideLoading();
            if (isDestroyed()) {
                return;
            }
            Glide.with(this)
                    .load(bytes)
                    .dontAnimate()
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // Places the decoded QR code into the Fresco view's hierarchy and
                            // hides the spinner. From then on, GET_INFO shows the loading dialog
                            // instead.
                            codeImg.getHierarchy().setImage(resource, 100, true);
                            codeLoading.setVisibility(View.GONE);
                        }
                    });
        } else {
            reAuth();
        }

    }

    /**
     * Detaches the current auth session before asking for a new ticket, so the next GET_INFO
     * starts a new auth on the same object.
     */
    private void reAuth() {
        if (wxAuth != null) {
            wxAuth.detach();
        }
        myHandler.sendEmptyMessage(CHECK_TOKEN);
    }

    @Override
    public void onAuthFinish(OAuthErrCode oAuthErrCode, String authCode) {
        // An empty code starts the flow over, whatever the error value is.
        if (StringUtils.isEmpty(authCode)) {
            reAuth();
        } else {
            if (isFinishing() || isDestroyed()) return;
            showLoading();
            HashMap<String, Object> map = new HashMap<>();
            map.put("code", authCode);
            // Exchanges the WeChat code for a login. reportProfileSign runs before the reply code
            // is checked, and a failed reply or a network error restarts the QR flow.
            postRequest("api/Login/wechatLogin", map, new HttpCallback() {
                @Override
                public void onSuccess(BasePojo pojoData) {
                    hideLoading();
                    MyLogger.printJson(pojoData.data.toString());
                    reportProfileSign(pojoData, "WX");
                    onLogin(pojoData, false);
                    if (pojoData.code == 1) {
                        _onLogin();
                    } else {
                        reAuth();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    reAuth();
                }
            });
        }
    }

    @Override
    public void onQrcodeScanned() {
    }

    @Override
    protected void onDestroy() {
        // Removes, in turn, the focus listener, the running countdown and the WeChat auth session,
        // all before the base class tears down.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        stopTimer();
        if (wxAuth != null) {
            wxAuth.removeAllListeners();
            wxAuth.detach();
        }
        super.onDestroy();
    }
}
