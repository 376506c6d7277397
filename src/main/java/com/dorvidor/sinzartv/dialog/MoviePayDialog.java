/*
 * Shows a full-screen pay screen for one set of a movie, or for all its sets, with a QR code to
 * scan. It then polls the server until the order is paid. The constructor reads the movie details
 * from the Bundle, fills the labels and calls requestPayCode. The response carries a Base64 code
 * URL, which is drawn as the QR image, and an out_trade_no. runCheckDelayed posts
 * checkTradeStateRun on a shared Handler 2000 ms later, and checkTradeState keeps rescheduling it
 * until order_paid is true. It then refreshes the user, informs the OnPayResultListener and closes
 * the dialog. Dismissing removes the pending check.
 */
package com.dorvidor.sinzartv.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dorvidor.widget.dialog.BaseAppCompatDialog;
import com.dorvidor.widget.utils.GlideUtils;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MoviePayDialog extends BaseAppCompatDialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    private static final int CHECK_TRADE_STATE_DELAYED = 2000;
    /**
     * Static, so every instance shares one Handler. Each dialog removes only its own Runnable on
     * dismiss.
     */
    private static Handler handler = new Handler();
    @BindView(R.id.codeImg)
    ImageView codeImg;
    @BindView(R.id.codeLoading)
    ProgressBar codeLoading;
    @BindView(R.id.desTv)
    TextView descTv;
    @BindView(R.id.kisim_label)
    TextView kisimLabel;
    @BindView(R.id.priceTv)
    TextView priceTv;
    @BindView(R.id.scanPayTips)
    TextView scanPayTips;
    @BindView(R.id.titleTv)
    TextView titleTv;
    private BaseActivity baseActivity;
    /**
     * Order number from the latest pay code response. The polling Runnable reads it each time it
     * runs.
     */
    private String currOutTradeNo;
    private OnPayResultListener onPayResultListener;
    /**
     * Set index sent to the server and passed to the listener; -1 means all sets were paid for.
     */
    private int paySetIndex;
    private int payMovieId = 0;
    /**
     * Reads the field at run time, so a later pay code response changes which order gets checked.
     */
    Runnable checkTradeStateRun = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            MoviePayDialog moviePayDialog = MoviePayDialog.this;
            moviePayDialog.checkTradeState(moviePayDialog.currOutTradeNo);
        }
    };

    public interface OnPayResultListener {
        void onPaySuccess(int movieId, int setIndex);
    }

    public MoviePayDialog(BaseActivity context, Bundle data) {
        super(context);
        // The content is set and bound in the constructor because the fields are filled right away
        // from the Bundle below.
        setContentView(R.layout.dialog_movie_pay);
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.color.black_1A1A1B);
        this.baseActivity = context;
        setOnDismissListener(this);
        if (data != null) {
            String movie_title = data.getString("movie_title");
            String subTitle = data.getString("movie_sub_title", "");
            String from = data.getString("from", "");
            String movie_price = data.getString("movie_price");
            String vipPrice = data.getString("vip_price");
            this.payMovieId = data.getInt("movie_id", 0);
            int setIndex = data.getInt("set_index", 1);
            // movie_pay_all overrides set_index. For example, set_index 3 with movie_pay_all true
            // gives -1, and a missing set_index defaults to 1.
            this.paySetIndex = data.getBoolean("movie_pay_all", false) ? -1 : setIndex;
            this.titleTv.setText(movie_title);
            UserModel userModel = ModelUtils.getInstance().getUser();
            // VIP users see vip_price. Everyone else, including the case where no user is loaded,
            // sees movie_price.
            if (userModel != null && userModel.isVip()) {
                this.priceTv.setText(vipPrice);
            } else {
                this.priceTv.setText(movie_price);
            }
            // For match_replay the label shows the subtitle as given. Otherwise a positive set
            // index goes into the tv_kisim format, and -1 shows the pay-all text.
            if (from != null && from.equalsIgnoreCase("match_replay")) {
                this.kisimLabel.setText(subTitle);
            } else {
                int i = this.paySetIndex;
                if (i > 0) {
                    this.kisimLabel.setText(String.format(LangManager.getInstance().getText(R.string.tv_kisim).toString(), Integer.valueOf(i)));
                } else {
                    this.kisimLabel.setText(LangManager.getString(R.string.movie_pay_all_kisim_tv));
                }
            }
            this.scanPayTips.setText(LangManager.getString(R.string.scan_wx_pay_tips));
            requestPayCode(this.payMovieId, this.paySetIndex);
            this.descTv.setText(LangManager.getString(R.string.movie_pay_first_after_play));
        } else if (!context.isDestroyed()) {
            dismiss();
        }
    }

    private void requestPayCode(int payMovieId, int paySetIndex) {
        // INVISIBLE: the code image keeps its space while the spinner shows.
        this.codeImg.setVisibility(View.INVISIBLE);
        this.codeLoading.setVisibility(View.VISIBLE);
        this.baseActivity.getRequest("/tvapi/UserController/makePayQrV2?type=movie_set&pay_type=1&movie_id=" + payMovieId + "&set_index=" + paySetIndex, new HttpCallback() {
            @Override // com.dorvidor.net.HttpCallback
            public void onSuccess(BasePojo pojo) {
                MoviePayDialog.this.codeLoading.setVisibility(View.GONE);
                // The response is used only while the dialog is showing, the activity is alive and
                // code is 1. In every other case only the spinner is hidden.
                if (MoviePayDialog.this.isShowing() && !MoviePayDialog.this.baseActivity.isDestroyed() && pojo.code == 1) {
                    try {
                        JSONObject object = new JSONObject(pojo.data.toString());
                        String encode = object.optString("code_url");
                        if (TextUtils.isEmpty(encode)) {
                            return;
                        }
                        // code_url is Base64-decoded with default flags into the URL text, then
                        // drawn as a 260 dp square QR code.
                        String code_url = new String(Base64.decode(encode, 0));
                        int wh = AutoSizeUtils.dp2px(MoviePayDialog.this.baseActivity, 260.0f);
                        Bitmap bitmap = QrCodeEncodingUtils.createQRCode(code_url, wh, wh, null);
                        GlideUtils.load(MoviePayDialog.this.codeImg, bitmap);
                        MoviePayDialog.this.codeImg.setVisibility(View.VISIBLE);
                        MoviePayDialog.this.codeLoading.setVisibility(View.GONE);
                        MoviePayDialog.this.currOutTradeNo = object.optString("out_trade_no");
                        // Without an order number, polling never starts: the code stays on screen
                        // but payment is not detected.
                        if (TextUtils.isEmpty(MoviePayDialog.this.currOutTradeNo)) {
                            return;
                        }
                        MoviePayDialog.this.runCheckDelayed();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override // com.dorvidor.net.HttpCallback
            public void onError(Throwable e) {
                MoviePayDialog.this.codeLoading.setVisibility(View.GONE);
            }
        });
    }

    private void checkTradeState(String currOutTradeNo) {
        // An empty order number makes this call do nothing, which also ends the polling.
        if (TextUtils.isEmpty(currOutTradeNo)) {
            return;
        }
        this.baseActivity.getRequest(String.format("/tvapi/UserController/checkOrder?out_trade_no=%s&pay_type=1", currOutTradeNo), new HttpCallback() {
            @Override // com.dorvidor.net.HttpCallback
            public void onSuccess(BasePojo pojo) {
                // A result that arrives after the dialog closed or the activity died is ignored,
                // so no further check is scheduled.
                if (MoviePayDialog.this.isShowing() && !MoviePayDialog.this.baseActivity.isDestroyed()) {
                    try {
                        JSONObject object = new JSONObject(pojo.data.toString());
                        boolean orderPaid = object.optBoolean("order_paid", false);
                        // If the order is not yet paid, the next check runs 2000 ms later. A body
                        // that is not a JSON object takes the same path through the catch below.
                        if (!orderPaid) {
                            MoviePayDialog.this.runCheckDelayed();
                            return;
                        }
                        // Closing the dialog fires onDismiss, which cancels any check still
                        // pending.
                        MoviePayDialog.this.baseActivity.requestRefreshUserInfo(false, true);
                        CustomToast.makeText(MoviePayDialog.this.baseActivity, LangManager.getInstance().getText(R.string.result_pay_success), Toast.LENGTH_LONG).show();
                        if (MoviePayDialog.this.onPayResultListener != null) {
                            MoviePayDialog.this.onPayResultListener.onPaySuccess(MoviePayDialog.this.payMovieId, MoviePayDialog.this.paySetIndex);
                        }
                        if (!MoviePayDialog.this.baseActivity.isDestroyed()) {
                            MoviePayDialog.this.dismiss();
                        }
                    } catch (JSONException e) {
                        MoviePayDialog.this.runCheckDelayed();
                    }
                }
            }

            @Override // com.dorvidor.net.HttpCallback
            public void onError(Throwable e) {
                // Network errors keep the polling going while the dialog is showing, so one failed
                // request does not stop payment detection.
                if (MoviePayDialog.this.isShowing() && !MoviePayDialog.this.baseActivity.isDestroyed()) {
                    MoviePayDialog.this.runCheckDelayed();
                }
            }
        });
    }

    private void runCheckDelayed() {
        handler.postDelayed(this.checkTradeStateRun, 2000L);
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        // Without this, a check already posted would still run after the dialog closes.
        handler.removeCallbacks(this.checkTradeStateRun);
    }

    @Override // android.view.View.OnClickListener
    @OnClick({R.id.xieyiBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_dialog_cancel:
                Toast.makeText(this.baseActivity, LangManager.getString(R.string.scan_pay_tips), Toast.LENGTH_LONG).show();
                return;
            case R.id.pay_dialog_ok:
                this.baseActivity.requestRefreshUserInfo(false);
                if (!this.baseActivity.isDestroyed()) {
                    dismiss();
                    return;
                }
                return;
            case R.id.xieyiBtn:
                this.baseActivity.goXieYi(2);
                return;
            default:
                return;
        }
    }

    public void setOnPayResultListener(OnPayResultListener onPayResultListener) {
        this.onPayResultListener = onPayResultListener;
    }
}
