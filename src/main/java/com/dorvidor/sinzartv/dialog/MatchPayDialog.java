/*
 * Runs a full-screen purchase dialog for one match: it asks the server for an order, draws the
 * returned payment link as a QR code, then polls the order status every two seconds until it is
 * paid or the dialog closes. requestPayCode starts the chain by storing out_trade_no,
 * runCheckDelayed posts checkTradeStateRun on the shared handler, and checkTradeState either
 * reports success or posts the check again. Pressing back while logged in opens a second dialog
 * asking whether payment went through, and its buttons share onClick with the agreement button.
 * onDismiss removes the pending check and closes both helper dialogs, so dismissing is what ends
 * polling.
 */
package com.dorvidor.sinzartv.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.QrCodeEncodingUtils;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.dialog.LoadingDialog;
import com.dorvidor.widget.utils.GlideUtils;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchPayDialog extends AppCompatDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Bundle keys read by the constructor; the match and source ids are also sent in the order
     * request and handed back to OnPayResultListener.onPaySuccess.
     */
    public static final String BUNDLE_KEY_MATCH_ID = "match_id";
    public static final String BUNDLE_KEY_MATCH_TITLE = "match_title";
    public static final String BUNDLE_KEY_PRICE = "vip_price";
    public static final String BUNDLE_KEY_SOURCE_ID = "source_id";
    public static final String BUNDLE_KEY_TEAMS_NAME = "teams_name";

    private BaseActivity baseActivity;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.priceTv)
    TextView priceTv;
    @BindView(R.id.codeImg)
    ImageView codeImg;
    @BindView(R.id.codeLoading)
    ProgressBar codeLoading;
    @BindView(R.id.desTv)
    TextView descTv;
    @BindView(R.id.kisim_label)
    TextView kisimLabel;
    @BindView(R.id.scanPayTips)
    TextView scanPayTips;

    private LoadingDialog loadingDialog;
    private int matchId;
    private int sourceId;
    /**
     * Milliseconds between an unpaid status reply and the next status request.
     */
    private static final int CHECK_TRADE_STATE_DELAYED  = 2000;
    /**
     * Static, so one handler serves every instance; each dialog removes only its own
     * checkTradeStateRun on dismiss, and the other runnables posted here check isShowing before
     * acting.
     */
    private static Handler handler = new Handler();
    /**
     * Order number from the latest pay-code reply; checkTradeStateRun reads it at each poll.
     */
    private String currOutTradeNo;
    private OnPayResultListener onPayResultListener;
    /**
     * Built lazily by showPayBackDialog or showPayBackRun and reused afterwards.
     */
    private Dialog payBackDialog;

    /**
     * ButterKnife.bind must follow setContentView, since the bound views are looked up in the
     * content just set. With null args the dialog closes at once and no request is sent.
     */
    public MatchPayDialog(BaseActivity baseActivity, Bundle args) {
        super(baseActivity);
        setContentView(R.layout.dialog_movie_pay);
        ButterKnife.bind(this);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attr);
        getWindow().setBackgroundDrawableResource(R.color.black_1A1A1B);
        this.baseActivity = baseActivity;
        setOnDismissListener(this);
        if (args != null){
            String title = args.getString(BUNDLE_KEY_TEAMS_NAME);
            String price = args.getString(BUNDLE_KEY_PRICE);
            String vip_price = args.getString(BUNDLE_KEY_PRICE);
            matchId = args.getInt(BUNDLE_KEY_MATCH_ID, 0);
            String match_title = args.getString(BUNDLE_KEY_MATCH_TITLE, "");
            sourceId = args.getInt(BUNDLE_KEY_SOURCE_ID);
            titleTv.setText(title);
            final UserModel user = ModelUtils.getInstance().getUser();
            // A VIP user is shown vip_price, anyone else price.
            if (user != null && user.isVip()) {
                priceTv.setText(vip_price);
            } else {
                priceTv.setText(price);
            }
            kisimLabel.setText(match_title);
            scanPayTips.setText(LangManager.getString(R.string.scan_wx_pay_tips));
            requestPayCode(matchId, sourceId);
            descTv.setText(LangManager.getString(R.string.movie_pay_first_after_play));
        }else {
            if (!baseActivity.isDestroyed()){
                dismiss();
            }
        }
    }

    /**
     * Hides the QR image behind a spinner until a reply arrives; on a network error only the
     * spinner is hidden, leaving an empty area and no polling.
     */
    private void requestPayCode(int id, int sourceId){
        codeImg.setVisibility(View.INVISIBLE);
        codeLoading.setVisibility(View.VISIBLE);
        String url = "/api/sport/buy?match_id=" + id + "&source_id=" + sourceId + "&pay_type=1";
        baseActivity.getRequest(url, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                // The reply can land after the dialog closed or the activity died; it is dropped
                // so no views are touched and no poll is started.
                if (!isShowing()) {
                    return;
                }
                if (baseActivity.isDestroyed()){
                    return;
                }
                // Only code 1 counts as success; any other code leaves the spinner running and
                // starts no poll.
                if (pojo.code == 1){
                    try {
                        JSONObject obj = new JSONObject(pojo.data.toString());
                        String code = obj.optString("code_url");
                        if (TextUtils.isEmpty(code)) {
                            return;
                        }
                        try {
                            // code_url holds Base64 text; the decoded string is what the QR code
                            // encodes, drawn 260 dp per side converted to pixels for this screen.
                            String url = new String(Base64.decode(code, Base64.DEFAULT));
                            int size = AutoSizeUtils.dp2px(baseActivity, 260);
                            Bitmap bitmap = QrCodeEncodingUtils.createQRCode(url, size, size, null);
                            GlideUtils.load(codeImg, bitmap);
                            codeImg.setVisibility(View.VISIBLE);
                            codeLoading.setVisibility(View.GONE);
                            // Polling starts only when the reply also carries an order number;
                            // without one the QR code stays visible but payment is never detected
                            // here.
                            currOutTradeNo = obj.optString("out_trade_no");
                            if (TextUtils.isEmpty(currOutTradeNo)) {
                                return;
                            }
                            runCheckDelayed();
                        } catch (Exception e) {
                            // A failure while decoding or drawing the code closes the dialog,
                            // while a JSON parse failure only logs.
                            dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                codeLoading.setVisibility(View.GONE);
            }

        });
    }

    /**
     * One status request for the given order; an empty number ends polling. Unpaid replies,
     * unparsable replies and errors each schedule the next check, so polling runs until payment,
     * dismissal, or an error while logged out.
     */
    private void checkTradeState(String outTradeNo) {
        if (TextUtils.isEmpty(outTradeNo)) { return;}
        String url = String.format("/tvapi/UserController/checkOrder?out_trade_no=%s&pay_type=1", outTradeNo);
        baseActivity.getRequest(url, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                if (!isShowing()) {
                    return;
                }
                if (baseActivity.isDestroyed()){
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(pojo.data.toString());
                    // A missing order_paid field counts as unpaid.
                    boolean pay_success = obj.optBoolean("order_paid", false);
                    if (pay_success) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // The listener is told only after dismiss, so it runs with this dialog
                        // already closed.
                        baseActivity.requestRefreshUserInfo(true);
                        CustomToast.makeText(baseActivity, LangManager.getInstance().getText(R.string.result_pay_success), Toast.LENGTH_LONG).show();
                        if (!baseActivity.isDestroyed()){
                            dismiss();
                        }
                        if (onPayResultListener != null) {
                            onPayResultListener.onPaySuccess(matchId, sourceId);
                        }
                    } else {
                        runCheckDelayed();
                    }
                } catch (JSONException e) {
                    runCheckDelayed();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Once logged out, errors end the polling loop instead of retrying.
                if (!ModelUtils.getInstance().isLogin()) return;
                if (!isShowing()) {
                    return;
                }
                runCheckDelayed();
            }
        });
    }

    /**
     * onPayCancel has an empty default so a listener may handle success alone; both pay-back
     * buttons can trigger it.
     */
    public interface OnPayResultListener {
        void onPaySuccess(int matchId, int sourceId);

        default void onPayCancel() {}
    }

    public void setOnPayResultListener(OnPayResultListener onPayResultListener) {
        this.onPayResultListener = onPayResultListener;
    }

    private void runCheckDelayed() {
        handler.postDelayed(checkTradeStateRun, CHECK_TRADE_STATE_DELAYED);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Without this removal the queued check would still fire after closing.
        handler.removeCallbacks(checkTradeStateRun);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (payBackDialog != null && payBackDialog.isShowing()) {
            payBackDialog.dismiss();
        }
    }

    /**
     * Reads currOutTradeNo when it runs, not when it was posted.
     */
    Runnable checkTradeStateRun = new Runnable() {
        @Override
        public void run() {
            checkTradeState(currOutTradeNo);
        }
    };

    @OnClick({R.id.xieyiBtn})
    @Override
    public void onClick(View v) {
        // Serves the agreement button bound through ButterKnife and the two pay-back buttons wired
        // in initPayBackDialog.
        switch (v.getId()) {
            case R.id.xieyiBtn:
                baseActivity.goXieYi(2);
                break;
            //弹框确定
            case R.id.pay_dialog_ok:
                if (getContext() == null || !isShowing()) {
                    return;
                }
                // Confirm swaps the question for a loading dialog while polling keeps running: if
                // the server reports payment within 6 seconds the success path closes everything,
                // otherwise the delayed block reports a cancel and dismisses.
                payBackDialog.dismiss();
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getContext());
                }
                loadingDialog.show();
                handler.postDelayed(() -> {
                    // Does nothing if the activity or this dialog has gone away meanwhile, for
                    // example after the success path dismissed it.
                    if (baseActivity.isFinishing()  || baseActivity.isDestroyed()){
                        return;
                    }
                    if (getContext() == null || !isShowing()) {
                        return;
                    }
                    if (onPayResultListener != null) {
                        onPayResultListener.onPayCancel();
                    }
                    dismiss();
                }, 6000);
                break;
            case R.id.pay_dialog_cancel:
                if (getContext() == null || !isShowing()) {
                    return;
                }
                // Dismissing first means onDismiss has stopped polling before the listener hears
                // onPayCancel.
                dismiss();
                if (onPayResultListener != null) {
                    onPayResultListener.onPayCancel();
                }
                break;
        }
    }

    private Runnable showPayBackRun = new Runnable() {
        @Override
        public void run() {
            if (baseActivity.isFinishing()  || baseActivity.isDestroyed()){
                return;
            }
            if (!isShowing())return;
            if (payBackDialog == null) {
                payBackDialog = initPayBackDialog();
            }
            payBackDialog.show();
        }
    };

    /**
     * Builds a full-screen transparent dialog whose buttons follow the current language's layout
     * direction and send clicks to this class's onClick; confirm is labelled pay_success, cancel
     * pay_failed.
     */
    public Dialog initPayBackDialog() {
        Dialog dialog = new AppCompatDialog(baseActivity);
        View payBackView = LayoutInflater.from(baseActivity).inflate(R.layout.dialog_pay_back, null);
        dialog.setContentView(payBackView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View buttons = payBackView.findViewById(R.id.buttons);
        buttons.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        TextView confirmTv = payBackView.findViewById(R.id.pay_dialog_ok);
        TextView cancelTv = payBackView.findViewById(R.id.pay_dialog_cancel);
        confirmTv.setText(LangManager.getInstance().getText(R.string.pay_success));
        cancelTv.setText(LangManager.getInstance().getText(R.string.pay_failed));
        confirmTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        return dialog;
    }

    /**
     * Back passes 0, which still defers showing to a later handler turn.
     */
    private void showPayBackDialog(int delayed) {
        if (payBackDialog == null) {
            payBackDialog = initPayBackDialog();
        }
        handler.postDelayed(showPayBackRun, delayed);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                // Only the key-down of back acts: logged-in users are asked whether they paid,
                // others just leave. The event still goes on to the superclass.
                if (code == KeyEvent.KEYCODE_BACK) {
                    if (ModelUtils.getInstance().isLogin()) {
                        showPayBackDialog(0);
                    } else {
                        dismiss();
                    }
                }
                break;
        }

        return super.dispatchKeyEvent(event);
    }
}
