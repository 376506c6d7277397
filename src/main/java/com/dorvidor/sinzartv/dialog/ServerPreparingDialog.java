/*
 * Shows a full-screen, non-cancelable dialog with a message and a retry button. Tapping the button
 * counts down 60 seconds on its label, then fetches the config URL and checks the is_weihu flag
 * inside the weihu_conf object. One Handler drives both the one-second countingRun ticks and the
 * two-second back-press window through message 12233. When weihu_conf is present with is_weihu
 * false, the CheckWeihuCallback is told false and the dialog dismisses itself; otherwise the
 * button is re-enabled. Pressing back twice within that window sends the com.sinzar.system_exit
 * broadcast.
 */
package com.dorvidor.sinzartv.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;
import com.dorvidor.widget.dialog.BaseAppCompatDialog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站长维护中
 */

public class ServerPreparingDialog extends BaseAppCompatDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Seconds counted down before the config request is sent; countDown is reset to this when a
     * countdown finishes.
     */
    private static final int DEFAULT_COUNTER_SEC = 60;

    @BindView(R.id.msgTv)
    UIText msgTv;
    @BindView(R.id.retryBtn)
    ScaleTextView retryBtn;


    /**
     * Told false once the config shows is_weihu false; it is Serializable so onSaveInstanceState
     * can put it in the Bundle.
     */
    private CheckWeihuCallback checkWeihuCallback;
    /**
     * True while countdown ticks are pending; onClick ignores taps while it is set, so a second
     * countdown cannot start on top of a running one.
     */
    private boolean onCounting = false;

    /**
     * Decremented before the label is drawn, so the first tick after a tap already shows 59s.
     */
    private int countDown = DEFAULT_COUNTER_SEC;
    /**
     * Each run is one tick: it stops if the dialog is gone, otherwise it reschedules itself one
     * second later or, at zero, restores the label and sends the config request.
     */
    private Runnable countingRun = new Runnable() {
        @Override
        public void run() {
            // Ends the chain once the dialog is no longer showing, so no tick touches views after
            // dismissal.
            if (getContext() == null || !isShowing()) {
                handler.removeCallbacks(this);
                return;
            }

            countDown--;
            // Example: the tap's immediate run takes 60 to 59, and the 60th run takes 1 to 0 about
            // 59 seconds later, sending the request.
            if (countDown == 0) {
                // Resetting the count and flag here lets the next tap start a fresh 60-second
                // countdown.
                countDown = DEFAULT_COUNTER_SEC;
                onCounting = false;
                retryBtn.setText(String.format(LangManager.getString(R.string.preparing_retry_text), ""));
                handler.removeCallbacks(this);

                // 发送重试
                retryBtn.setEnabled(false);
                // The button stays disabled while the request is in flight; every outcome except
                // the dismiss path re-enables it through resetBtn.
                RetrofitHelper.getInstance(getContext()).anyGetRequest(Constants.getConfigUrl(), new HttpCallback() {
                    @Override
                    public void onSuccess(BasePojo t) {

                    }

                    @Override
                    public void onNext(String s) {
                        // A response that arrives after the dialog has closed is ignored, so no
                        // view is touched.
                        if (getContext() == null || !isShowing()) {
                            return;
                        }

                        try {
                            JSONObject confJson = new JSONObject(s);
                            JSONObject weihuJson = confJson.optJSONObject("weihu_conf");
                            // A config without weihu_conf keeps the dialog up and lets the user
                            // retry.
                            if (weihuJson == null) {
                                resetBtn();
                                return;
                            }
                            // is_weihu defaults to false when the key is absent, so a weihu_conf
                            // object lacking it takes the dismiss path.
                            if (weihuJson.optBoolean("is_weihu", false)) {
                                resetBtn();
                            } else {

                                // The callback runs before dismiss, and refresh is always false
                                // here.
                                if (checkWeihuCallback != null) {
                                    checkWeihuCallback.onCheckWeihuCallback(false);
                                }
                                if (isShowing()) {
                                    dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            // Unparseable response text re-enables the button so the user can try
                            // again.
                            resetBtn();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getContext() == null || !isShowing()) {
                            return;
                        }
                        // A network failure leaves the dialog up with the button enabled again.
                        resetBtn();
                    }
                });

            } else {
                // Set on every tick except the last; this is what blocks repeat taps and what
                // onSaveInstanceState records.
                onCounting = true;

                // Fills the label's placeholder with the remaining seconds, e.g. (42s); the final
                // tick passes an empty string instead.
                retryBtn.setText(String.format(LangManager.getString(R.string.preparing_retry_text), "(" + countDown + "s)"));
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Besides running countingRun, it handles message 12233, which exit() sends to close the
     * double-back window.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 12233) {
                isExit = false;
            }
        }
    };
    private String msg;
    /**
     * True for two seconds after the first back press; a second press while it is set sends the
     * exit broadcast.
     */
    private boolean isExit = false;

    public ServerPreparingDialog(Context context, String msg) {
        super(context);
        this.msg = msg;
    }

    /**
     * Sizes the window to fill the screen and restores the countdown, message and callback from a
     * saved Bundle. If a countdown was running, ticks resume one second later from the saved count
     * rather than from 60.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.dialog_server_preparing);
        ButterKnife.bind(this);

        // 设置窗口大小
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.color.dialog_bg_black_alpha);

        setCancelable(false);

        if (savedInstanceState != null) {
            onCounting = savedInstanceState.getBoolean("onCounting", false);
            countDown = savedInstanceState.getInt("countDown", DEFAULT_COUNTER_SEC);
            msg = savedInstanceState.getString("msg", msg);
            Object ser = savedInstanceState.getSerializable("callback");
            if (ser instanceof CheckWeihuCallback) {
                checkWeihuCallback = (CheckWeihuCallback) ser;
            }
            if (onCounting) {
                handler.postDelayed(countingRun, 1000);
            }
        }

        // The label starts without a seconds suffix; a resumed countdown rewrites it on its next
        // tick.
        retryBtn.setText(String.format(LangManager.getString(R.string.preparing_retry_text), ""));
        // An empty message keeps the text the layout already has.
        if (!TextUtils.isEmpty(msg)) {
            msgTv.setText(msg);
        }
    }

    /**
     * Saves exactly the keys onCreate reads back; the callback can be stored only because
     * CheckWeihuCallback extends Serializable.
     */
    @Override
    public Bundle onSaveInstanceState() {
        Bundle out = new Bundle();
        out.putInt("countDown", countDown);
        out.putBoolean("onCounting", onCounting);
        out.putString("msg", msg);
        out.putSerializable("callback", checkWeihuCallback);
        return out;
    }

    @OnClick(R.id.retryBtn)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retryBtn:
                if (!onCounting) {

                    handler.post(countingRun);

                }
                break;
        }
    }

    /**
     * Touches only the button, not countDown or onCounting, because the final tick has already
     * reset both.
     */
    private void resetBtn() {
        retryBtn.setEnabled(true);
        retryBtn.setText(String.format(LangManager.getString(R.string.preparing_retry_text), ""));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Drops any pending tick so countingRun does not run after the dialog closes.
        handler.removeCallbacks(countingRun);
    }

    /**
     * The first call shows a toast and schedules message 12233 in 2000 ms to clear isExit. A call
     * before that message arrives sends the com.sinzar.system_exit broadcast instead.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            String toast_txt = LangManager.getString(R.string.exit_text);
            // Falls back to a fixed text when the localized string is empty.
            if (TextUtils.isEmpty(toast_txt)) {
                toast_txt = "قايتىش كونۇپكىسىنى يەنە بىر قېتىم بېسىپ چىكىنىڭ\n\n" +
                        "再按一次返回键退出";
            }
            CustomToast.makeText(getContext(), toast_txt, Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(12233, 2000);
        } else {
            Intent i = new Intent();
            i.setAction("com.sinzar.system_exit");
            getContext().sendBroadcast(i);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is acted on only at key release, so one press calls exit once; the release is
        // consumed and never reaches super.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setCheckWeihuCallback(CheckWeihuCallback checkWeihuCallback) {
        this.checkWeihuCallback = checkWeihuCallback;
    }


    public interface CheckWeihuCallback extends Serializable {
        void onCheckWeihuCallback(boolean refresh);
    }
}
