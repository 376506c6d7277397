/*
 * RxJava observer that turns a raw JSON response envelope into a BasePojo and hands it to
 * subclasses on the main thread. onNext parses on the io scheduler, decodes the data field with
 * jiemi when isJiami is set, stamps a cacheTime into object data, then posts to
 * handleResultOnMainThread. A code of -7 opens a blocking screen instead of calling handleSuccess,
 * and successful login-like URLs save the user before handleSuccess runs. Subclasses supply
 * handleSuccess and onComplete.
 */
package com.dorvidor.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseObserver implements Observer<String> {
    /**
     * Request URL, matched by substring to decide login handling and refreshInfo logging.
     */
    private String url;
    /**
     * May be null; then the -7 branch is skipped and handleSuccess runs instead.
     */
    private Context context;

    protected abstract void handleSuccess(BasePojo pojo);
    public  BaseObserver(String url,Context context){
        this.url = url;
        this.context = context;
    }
    public static String jiemi(String data) {
        // Null or empty input returns an empty string without decoding.
        if (data == null || data.length() == 0) {
            return "";
        }
        String key = "";
        String base64 = data;
        try {
            // If UTF-8 were unsupported, base64 keeps the raw input and is XORed without decoding;
            // the decoded bytes become a String in the platform charset.
            base64 = new String(Base64.decode(data.getBytes("UTF-8"), Base64.DEFAULT));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuffer result= new StringBuffer();
        // Each character is XORed with the key character at index i % 32, so key positions repeat
        // every 32 characters; XOR with the same key undoes the step done in jiami.
        for(int i=0,j;i<base64.length();i++){//遍历输出字符串
            //从字符串中一个一个找出字符
            j= base64.codePointAt(i);
            //用关键密钥匙来解密
            j^=key.codePointAt(i%32);
            //转换为字符输出
            result.append((char)j);
        }
        return result.toString();
    }
    public static String jiami(String data) {
        if (data == null || data.length() == 0) {
            return "";
        }
        String key = "";
        StringBuilder result = new StringBuilder();
        // Same XOR as jiemi, applied before Base64 encoding, so jiemi reverses the two steps in
        // the opposite order.
        for(int i=0,j;i<data.length();i++){//遍历输出字符串
            //从字符串中一个一个找出字符
            j= data.codePointAt(i);
            //用关键密钥匙来加密
            j^=key.codePointAt(i%32);
            //转换为字符输出
            result.append((char) j);
        }
        // Base64.DEFAULT wraps long output and appends a newline; getBytes uses the platform
        // charset.
        String base64 = new String(Base64.encode(result.toString().getBytes(), Base64.DEFAULT));
        return base64;
    }
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        // Only logs; subclasses override it to react to failures, including envelope parse errors
        // posted from onNext.
        Log.d("", "===onError===" + e.getMessage());
    }

    @Override
    public void onNext(final String json) {
        // Parsing leaves the calling thread; results are posted back to the main thread below, so
        // handleSuccess and the parse-error onError run there.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing isJiami reads as false, so the data is used as it is.
                    boolean jiami = jsonObject.optBoolean("isJiami");
                    String data = jsonObject.optString("data");
                    // Missing code defaults to 0, which selects neither the -7 branch nor the
                    // login branch.
                    final int code = jsonObject.optInt("code", 0);
                    if (jiami) {
                        data = jiemi(data);
                    }
                    try {
                        // Only object data gets cacheTime; arrays, plain strings and empty data
                        // fail to parse and pass through unchanged.
                        JSONObject dataJson = new JSONObject(data);
                        dataJson.put("cacheTime", ModelUtils.getInstance().getDateValue()); //记录缓存时间
                        data = dataJson.toString();
                    } catch (Exception e) {
                    }
                    // Writing the string back means pojo.data ends up as a String holding the
                    // possibly decoded data, not a JSONObject.
                    jsonObject.put("data", data);
                    final BasePojo pojo = new BasePojo<>();
                    pojo.status = jsonObject.optInt("status");
                    pojo.msg = jsonObject.optString("msg");
                    pojo.isJiami = jiami;
                    pojo.data = jsonObject.opt("data");
                    try {
                        pojo.code = jsonObject.optInt("code");
                    } catch (Exception ex) {
                    }
                    final String finalData = data;
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            handleResultOnMainThread(code, pojo, finalData,json);
                        }
                    });
                } catch (JSONException e) {
                    // An unparseable envelope skips handleResultOnMainThread and reaches onError
                    // on the main thread.
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            onError(e);
                        }
                    });
                }

            }
        });
    }

    private void handleResultOnMainThread(int code, BasePojo pojo, String data,String json) {
        if (code == -7 && context != null) {
            //弹窗提示封号
            try {
                // The activity class is looked up by name under the app's package, so a missing
                // class lands in the catch block and nothing is shown.
                Intent intent = new Intent(context, Class.forName(context.getPackageName() + ".activity.BlackActivity"));
                // NEW_TASK lets a non-Activity context start the screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // data must be a JSON object here; otherwise the exception is printed and the
                // screen is not started.
                JSONObject jsonObject = new JSONObject(pojo.data.toString());
                String content = jsonObject.optString("reason", "");
                // Falls back to the envelope msg when the data has no reason.
                intent.putExtra("content", TextUtils.isEmpty(content) ? pojo.msg : content);
                intent.putExtra("title", jsonObject.optString("title", ""));
                intent.putExtra("icon", jsonObject.optString("icon", ""));
                intent.putExtra("btn", jsonObject.optString("btn_text", ""));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            //判断登录成功后初始化用户信息
            if (code == 1
                    && (url.contains("wechatLogin") || url.contains("refreshInfo")
                    || url.contains("smsLogin") || url.contains("loginByPhone")
                    || url.contains("QQLogin") || url.contains("shanYanLogin") || url.contains("DouYinLogin")
                    || url.contains("authLogin") || url.contains("bindMobile") || url.contains("autoLogin"))) {
                //data的json格式判断
                if (!TextUtils.isEmpty(data) && data.indexOf("{") == 0) {
                    // Only data starting with '{' is saved; login responses with other data skip
                    // user setup but still reach handleSuccess.
                    ModelUtils.getInstance().saveUser(data,url);
                    // Posted after saving the user, so subscribers can already read the new user.
                    EventBus.getDefault().post("on_login");
                    if(ModelUtils.getInstance().getUser()!=null){
                        // Tags crash reports with the saved user's id.
                        CrashReport.setUserId(String.valueOf(ModelUtils.getInstance().getUser().id));
                    }
                }
            }
            if(url.contains("refreshInfo")){
                MyLogger.printStr("-----refreshInfo-------");
                MyLogger.printJson(json);
            }
            // Runs for every code except -7 with a context, whatever the status value.
            handleSuccess(pojo);
        }
    }

}
