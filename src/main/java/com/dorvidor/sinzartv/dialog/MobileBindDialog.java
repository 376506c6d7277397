/*
 * Lets a logged-in user bind a phone number, or replace one already bound, by requesting an SMS
 * code and then sending the number with that code. onCreate builds the full-screen view and picks
 * the title from whether the cached user already has a mobile; the code button starts a 60-second
 * countdown once the server accepts the request, and the confirm button posts the bind and, on
 * success, updates the cached user, notifies the activity and closes. Users without a number also
 * get a button that logs out and opens login instead. Leaving the window stops the countdown and
 * any loading dialog.
 */
package com.dorvidor.sinzartv.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.BaseActivityKt;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class MobileBindDialog extends AppCompatDialog implements View.OnClickListener {

    @BindView(R.id.loginBtn)
    ScaleTextView loginBtn;
    @BindView(R.id.otherBtn)
    ScaleTextView otherBtn;
    @BindView(R.id.title)
    TextView titleTv;
    /**
     * Found by findViewById in initViews, so they stay null until onCreate has run.
     */
    private EditText phoneEdt, codeEdt;
    private TextView codeBtn;
    private LoadingDialog loadingDialog;

    /**
     * Set once in initViews; chooses both the title and which success message is shown.
     */
    private boolean hasMobile = false;
    /**
     * Declared before codeTimer so it already holds 60000 when the timer is built; field
     * initializers run in order, and placed after it the countdown would be zero long.
     */
    int codeNum = 60000;

    /**
     * Ticks once a second; onTick shows whole seconds left, e.g. 42700 ms left shows 42 followed
     * by the seconds label.
     */
    CountDownTimer codeTimer = new CountDownTimer(codeNum, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            codeBtn.setText((millisUntilFinished / 1000) + LangManager.getString(R.string.miao));
        }

        @Override
        public void onFinish() {
            isSendCode = false;
            codeBtn.setText(LangManager.getString(R.string.yanzhengma));
        }
    };

    /**
     * True while a countdown runs; a code request is refused while it is set.
     */
    boolean isSendCode = false;
    /**
     * Counts failed bind requests; any server reply resets it, and the third error in a row closes
     * the dialog.
     */
    private int errorCount = 0;
    private BaseActivityKt baseActivity;

    public MobileBindDialog(BaseActivityKt baseActivity) {
        super(baseActivity);
        this.baseActivity = baseActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mobile_bind);
        ButterKnife.bind(this);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attr);
        getWindow().setBackgroundDrawableResource(R.color.dialog_bg_black_alpha);
        initViews();
    }

    private void initViews() {
        phoneEdt = findViewById(R.id.phoneEdt);
        codeEdt = findViewById(R.id.codeEdt);
        codeBtn = findViewById(R.id.codeBtn);
        loginBtn.setOnClickListener(this);
        otherBtn.setOnClickListener(this);
        codeBtn.setOnClickListener(this);
        // Assumes a current user exists; an empty or missing mobile counts as no number.
        hasMobile = !TextUtils.isEmpty(ModelUtils.getInstance().getUser().mobile);
        if (!hasMobile) {
            titleTv.setText(LangManager.getString(R.string.mobile_bind_tips));
            otherBtn.setVisibility(View.VISIBLE);
        } else {
            titleTv.setText(LangManager.getString(R.string.bind_new_mobile));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.otherBtn:
                // Logs out and records 1 under last_login_type before refreshing and opening
                // login, so the activity sees the logged-out state.
                ModelUtils.getInstance().logout();
                SPUtils.saveInt(getContext(), "app_config", "last_login_type", 1);
                //刷新用户信息 vip 状态
                if (baseActivity instanceof BaseActivity.OnRefreshUserInfoListener) {
                    ((BaseActivity.OnRefreshUserInfoListener) baseActivity).onRefreshUserInfo();
                }
                baseActivity.goLogin();
                dismiss();
                break;
            case R.id.codeBtn:
                String phone = phoneEdt.getText().toString().trim();
                // Only empty input or more than 11 characters after trimming is rejected, so
                // "12345" passes; the format is left to the server.
                if (TextUtils.isEmpty(phone) || phone.length() > 11) {
                    CustomToast.makeText(getContext(), LangManager.getString(R.string.wrightPhoneNumber), Toast.LENGTH_SHORT).show();
                    phoneEdt.requestFocus();
                    return;
                }
                // Checked after validation, so a bad number still shows its toast during a
                // countdown.
                if (isSendCode) return;
                requestCode(phone);
                break;
            case R.id.loginBtn:
                // With no user there is nothing to bind to, so the dialog just closes.
                UserModel user = ModelUtils.getInstance().getUser();
                if (user == null) {
                    dismiss();
                    return;
                }
                phone = phoneEdt.getText().toString().trim();
                String code = codeEdt.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || phone.length() > 11) {
                    CustomToast.makeText(getContext(), LangManager.getString(R.string.wrightPhoneNumber), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    CustomToast.makeText(getContext(), LangManager.getString(R.string.enter_code), Toast.LENGTH_SHORT).show();
                    return;
                }
                requestBind(phone, code);
                break;
        }
    }

    /**
     * Moves focus to the code field so the code can be typed right away.
     */
    private void startTimer() {
        isSendCode = true;
        codeEdt.setFocusable(true);
        codeEdt.setFocusableInTouchMode(true);
        codeEdt.requestFocus();
        codeTimer.start();
    }

    /**
     * Calls onFinish by hand because cancel alone does not invoke it; that clears isSendCode and
     * resets the label.
     */
    private void stopTimer() {
        try {
            isSendCode = false;
            codeTimer.cancel();
            codeTimer.onFinish();
            codeBtn.setText(LangManager.getString(R.string.yanzhengma));
        } catch (Exception e) {

        }
    }

    /**
     * The countdown starts only when the server returns code 1; other codes show the server
     * message, and network errors are ignored, leaving the button usable.
     */
    private void requestCode(final String phone) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("mobile", phone);
        paramsMap.put("type", "bind");
        RetrofitHelper.getInstance(App.getInstance()).postRequest("/common/smsController/sendSms", paramsMap, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                if (getContext() == null || !isShowing()) return;
                if (pojo.code == 1) {
                    CustomToast.makeText(getContext(), LangManager.getString(R.string.code_sended), Toast.LENGTH_LONG).show();
                    startTimer();
                } else {
                    CustomToast.makeText(getContext(), pojo.msg + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Stops the countdown when the window goes away so its ticks no longer touch these views.
     */
    @Override
    public void onDetachedFromWindow() {
        stopTimer();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Reuses one loading dialog and shows it only if not already up, so repeated taps do not stack
     * spinners.
     */
    private void requestBind(final String phone, final String code) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("mobile", phone);
        paramsMap.put("code", code);

        RetrofitHelper.getInstance(App.getInstance()).postRequest("/api/UserCenter/bindMobile", paramsMap, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                if (getContext() == null || !isShowing()) return;
                // Reset before the code is checked, so a rejected code also clears the error
                // streak.
                errorCount = 0;
                if (pojo.code == 1) {
                    UserModel user = ModelUtils.getInstance().getUser();
                    if (user != null) {
                        // Updates the cached user so later screens see the new number without a
                        // refetch.
                        user.mobile = phone;
                        ModelUtils.getInstance().setUser(user);
                    }
                    int tipsId = hasMobile ? R.string.new_mobile_bind_success : R.string.mobile_bind_success;
                    CustomToast.makeText(getContext(), LangManager.getString(tipsId), Toast.LENGTH_SHORT).show();
                    _onSuccess();
                } else {
                    if (!TextUtils.isEmpty(pojo.msg))
                        CustomToast.makeText(getContext(), pojo.msg + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {
                // Hides the spinner unless the activity is finishing or destroyed.
                if (baseActivity == null || !baseActivity.isFinishing()) {
                    if (baseActivity.isDestroyed()) {
                        return;
                    }
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                errorCount++;
                if (errorCount >= 3) {
                    try {
                        dismiss();
                    } catch (Exception exception) {

                    }
                }
            }
        });
    }

    /**
     * The activity refreshes user info before the dialog closes.
     */
    private void _onSuccess() {
        if (baseActivity instanceof BaseActivity.OnRefreshUserInfoListener) {
            ((BaseActivity.OnRefreshUserInfoListener) baseActivity).onRefreshUserInfo();
        }
        dismiss();
    }
}
