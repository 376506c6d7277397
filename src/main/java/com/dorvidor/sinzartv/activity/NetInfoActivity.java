/*
 * Runs a network diagnostic against two hosts and shows the step-by-step log on screen. pingConfig
 * pings the config host into configTest, then hands off to ping, which chains ping, TCP ping, HTTP
 * ping, nslookup and traceroute against the API host, each step starting only from the previous
 * step's final callback. Every log line is posted through updateHandler by setText. A separate
 * request fills userInfo with the caller's IP and location. complete() turns userInfo plus the log
 * into a QR code, and the submit button uploads configTest, userInfo and the log together.
 */
package com.dorvidor.sinzartv.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.utils.QrCodeEncodingUtils;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.widget.utils.GlideUtils;

import java.util.Locale;

import me.jessyan.autosize.utils.AutoSizeUtils;

import netdiag.HttpPing;
import netdiag.NsLookup;
import netdiag.Ping;
import netdiag.TcpPing;
import netdiag.TraceRoute;

import org.json.JSONException;
import org.json.JSONObject;

public class NetInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These views are assigned by NetInfoActivity_ViewBinding when ButterKnife.bind runs, and
     * unbind sets them back to null, which is why the posted runnables check them before use.
     */
    @BindView(R.id.text)
    TextView textView;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.progress)
    ProgressBar progressBar1;

    @BindView(R.id.progress2)
    ProgressBar progressBar2;

    @BindView(R.id.btnSubmit)
    TextView btnSubmit;

    @BindView(R.id.submitInfo)
    TextView submitInfoTv;

    @BindView(R.id.img)
    AppCompatImageView imageView;
    /**
     * Stays empty until the getIpInfo request succeeds. complete() and sendBugReport read it at
     * the moment they run, so it is left out if the request has not answered yet.
     */
    private String userInfo = "";
    /**
     * Holds only the config-host ping output. It is never shown in textView and is sent only as
     * the head of the bug report body.
     */
    private String configTest = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_info);
        // Must follow setContentView, because the bindings look the views up in the layout that
        // was just inflated.
        ButterKnife.bind(this);

        // Writes a default host into the shared Constants.BASE_URL field, so other readers of that
        // field also see it from now on.
        if (TextUtils.isEmpty(Constants.BASE_URL)) {
            Constants.BASE_URL = "tv-media.example";
        }
        String host = Constants.BASE_URL.replace("http://", "").replace("https://", "").replace("/", "");
        pingConfig(host);

        // The callbacks of this request and of the ping chain started above do not depend on each
        // other, so either may finish first.
        getRequest("/common/common/getIpInfo", new HttpCallback() {
            @Override
            public void onSuccess(BasePojo result) {
                try {
                    String str = result.data.toString();
                    JSONObject jsonObject = new JSONObject(str);
                    // A key missing from the response yields "Unknown" instead of throwing. Only
                    // malformed JSON reaches the catch below.
                    String isp = jsonObject.optString("isp", "Unknown");
                    String prov = jsonObject.optString("prov", "Unknown");
                    String city = jsonObject.optString("city", "Unknown");
                    String accuracy = jsonObject.optString("accuracy", "Unknown");
                    String ip = jsonObject.optString("ip", "Unknown");
                    StringBuilder builder = new StringBuilder();
                    builder.append("***userInfo***\n");
                    UserModel user = ModelUtils.getInstance().getUser();
                    // The account line is added only when ModelUtils has a logged-in user.
                    if (user != null) {
                        builder.append("sinzar id: ").append(user.id).append(", mobile: ").append(user.mobile).append("\n");
                    }

                    // Location is written as province.city.accuracy, e.g. "user location:
                    // P.C.Unknown" when accuracy is absent.
                    builder.append("user isp: ").append(isp).append("\n")
                            .append("user location: ").append(prov).append(".").append(city).append(".").append(accuracy).append("\n")
                            .append("user ip: ").append(ip)
                    ;
                    NetInfoActivity.this.userInfo = builder.toString();

                    MyLogger.printStr(jsonObject.toString());
                } catch (JSONException e) {
                    // malformed response: user info stays empty
                }
            }
        });
    }

    private void pingConfig(String url) {
        // Builds into configTest instead of calling setText, so this run never reaches the
        // on-screen log.
        configTest += "\n**" + Constants.getConfigHost() + "**\n";
        configTest += "\n***----ping----***\n";
        Ping.start(Constants.getConfigHost(), s -> {
            configTest += s + "\n";
        }, result -> {
            configTest += "\n" + result.result.toString() + "\n";
            // The API-host run starts only after the config ping reports its final result, so the
            // two outputs never interleave.
            ping(url);

        });
    }

    private void ping(String url) {
        // A one-element array lets the nested lambdas store the IP found by the TCP ping and pass
        // it on to nslookup.
        final String[] ip = {""};
        setText("\n**" + url + "**\n");
        setText("\n***----ping----***\n");
        Ping.start(url, s -> {
            setText(s + "\n");
        }, result -> {
            setText("\n" + result.result.toString() + "\n");
            setText("***----tcp ping----***\n");
            TcpPing.start(url, s -> {
                setText(s + "\n");
            }, result1 -> {
                setText("\n" + result1.toString() + "\n");
                setText("\n***----http ping----***\n");
                ip[0] = result1.ip;
                // The stored "http" flag in the app_config preferences picks the scheme; the
                // default is https.
                HttpPing.start((SPUtils.getBoolean(this, "app_config", "http", false) ? "http://" : "https://") + url, s -> {
                    setText(s + "\n");
                }, result2 -> {
                    setText("\n***----nslookup----***\n");
                    NsLookup.start(url, ip[0], s -> {
                        setText(s + "\n");
                    }, result3 -> {
                        setText("\n***----trace route----***\n");
                        TraceRoute.start(url, s -> {
                            setText(s + "\n");
                        }, result4 -> {
                            // Runs only after traceroute, the last step of the chain, has
                            // finished.
                            complete();
                        });
                    });
                });
            });
        });
    }

    /**
     * Only the finish work is posted through updateHandler, so it queues behind any log appends
     * posted before it and the QR code captures them.
     */
    private void complete() {
        if (updateHandler == null) {
            return;
        }
        updateHandler.post(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }

            if (textView == null) {
                return;
            }

            // The same text that sendBugReport uploads, without configTest.
            String content = userInfo + "\n\n" + textView.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                // The QR bitmap is a square 800 dp wide, converted to pixels for this screen.
                int qrCodeWidth = AutoSizeUtils.dp2px(this, 800);
                Bitmap bitmap = QrCodeEncodingUtils.createQRCode2(content, qrCodeWidth, qrCodeWidth);
                GlideUtils.load(imageView, bitmap);
            }
            progressBar1.setVisibility(View.GONE);
            progressBar2.setVisibility(View.GONE);
            Locale myLocale;
            // Uses the Uyghur locale only when LangManager's language is "ug"; otherwise it uses
            // the device default.
            if (!LangManager.getInstance().lang.equals("ug")) {
                myLocale = Locale.getDefault();
            } else {
                myLocale = new Locale("ug");
            }

            // 获取资源管理配置
            Configuration config = new Configuration(getResources().getConfiguration());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(myLocale);
                config.setLocales(localeList);
            } else {
                config.setLocale(myLocale);
            }

            // A localized Context built from a copy of the configuration, so this one string is
            // looked up in the chosen locale without changing the activity's own resources.
            Context context = createConfigurationContext(config);


            submitInfoTv.setText(context.getString(R.string.net_test_info_finish));
        });
    }

    /**
     * Every log line goes through here. Posts made through one handler run in the order they were
     * posted, so the text builds up in the order it arrived.
     */
    private void setText(String content) {
        if (updateHandler == null) {
            return;
        }
        updateHandler.post(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (textView == null) {
                return;
            }
            // Appends by reading the current text and writing it back. Nothing is ever cleared, so
            // the log only grows.
            textView.setText(textView.getText() + content);

            if (updateHandler == null) {
                return;
            }
            // The scroll is delayed 100 ms so that it runs after the new text has been laid out;
            // otherwise it would stop short of the last line.
            updateHandler.postDelayed(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (scrollView == null) {
                    return;
                }
                scrollView.fullScroll(View.FOCUS_DOWN);
            }, 100);
        });
    }

    @OnClick(R.id.btnSubmit)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            // Disabled before sending, so repeated presses cannot start more uploads.
            btnSubmit.setEnabled(false);
            sendBugReport();
        }
    }

    private void sendBugReport() {
        String content = userInfo + "\n\n" + textView.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            // The uploaded body is configTest first, then userInfo, then the on-screen log.
            postRequest("/api/muhterTest/bugReport", configTest + content, new HttpCallback() {
                @Override
                public void onSuccess(BasePojo result) {
                    // Only progressBar1 is hidden here; complete() hides both progress bars.
                    progressBar1.setVisibility(View.GONE);
                    submitInfoTv.setText("ئۇچۇر يوللاندى، مۇلازىمەتچى بىلەن ئالاقىلىشىڭ");
                }
            });
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
