/*
 * Asks the server whether a newer app build or, for the tvbox channel, a system OTA package is
 * available, and reports the answer to a caller-supplied Handler. Each check starts a background
 * thread that builds a GET URL and hands it to RetrofitHelper with an HttpCallback. On success the
 * callback posts a Message with what 12234 (app check) or 12235 (OTA check) whose obj is a JSON
 * string holding data, code, msg and byUser. Errors post the same what value with a null obj, so
 * receivers must handle both shapes. A null handler drops every result.
 */
package com.dorvidor.sinzartv.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorvidor.bean.AppConfig;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.config.AppConfigUtils;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.utils.SPUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUtil {

    /**
     * Drains the stream in 1024-byte chunks and decodes the bytes with the platform default
     * charset. A read failure yields an empty string, so callers cannot tell it apart from an
     * empty stream; the stream is not closed here.
     */
    private static String streamToString(InputStream stream) {

        ByteArrayOutputStream result = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];

        int length;

        try {

            while ((length = stream.read(buffer)) != -1) {

                result.write(buffer, 0, length);

            }

            return result.toString();

        } catch (IOException e) {

            return "";

        }

    }

    /**
     * byUser is sent in the query and echoed in the posted JSON, so the handler can separate a
     * user-started check from an automatic one.
     */
    public static void checkUpdate(Context context,Handler handler, final String lang, final int versionCode, final String channel, final boolean byUser) {
        boolean online = false;
        AppConfig config = AppConfigUtils.getInstance(context).getConfig();
        if (config!=null){
            online = config.HUANSHI_ONLINE;
        }
        new Thread(()->{
            // Maps the channel, ignoring case, to an app id: "TVBox" gives 12, "eotor" gives 11,
            // and any unmatched channel gives 13. A null channel throws inside the thread.
            int appId = 11;
            // "udisk" shares the app id of "eotor"
            if (channel.equalsIgnoreCase("eotor"))
                appId = 11;
            else if (channel.equalsIgnoreCase("tvbox"))
                appId = 12;
            else if (channel.equalsIgnoreCase("udisk"))
                appId = 11;
            else{
                appId = 13;
            }
            // Values are concatenated as given: lang "ug", versionCode 5, channel "tvbox" and
            // byUser true give "...?lang=ug&app_id=12&version_code=5&channel=tvbox&byuser=true".
            String url =
                    Constants.getBaseResUrl(context) + "/v2/api/AppStore/checkAppUpdate?" +
                            "lang=" + lang + "&app_id=" + appId + "&version_code=" + versionCode
                        + "&channel=" + channel + "&byuser=" + byUser;
            RetrofitHelper.getInstance(context).getRequest(url, new HttpCallback() {
                @Override
                public void onError(Throwable e) {
                    if (handler!=null) {
                        handler.sendEmptyMessage(12234);
                    }
                }

                @Override
                public void onComplete() {
                    if(context==null)
                        return;
                    // Stores the finish time of the check under "update_check_time" in the
                    // "app_config" preferences. The null check skips this when no Context was
                    // given.
                    SPUtils.saveLong(context,"app_config","update_check_time",System.currentTimeMillis());
                }

                @Override
                public void onSuccess(BasePojo pojo){
                    try {
                        JSONObject obj = new JSONObject();
                        // pojo.data must print as a JSON object. Otherwise the JSONException is
                        // only logged, and the handler receives nothing, not even the error
                        // message.
                        obj.put("data", new JSONObject(pojo.data.toString()));
                        obj.put("code", pojo.code);
                        obj.put("msg", pojo.msg);
                        obj.put("byUser", byUser);
                        Message message = Message.obtain();
                        message.what = 12234;
                        message.obj = obj.toString();
                        if (handler!=null) {
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        }).start();
    }

    public static void checkOtaUpdate(Context context, Handler handler,  final String channel, final boolean byUser) {
        // Only the tvbox channel, in any case, has OTA checks. Other channels return at once, and
        // the handler is never called.
        if(!channel.equalsIgnoreCase("tvbox"))
            return;
        new Thread(()->{
            // Uses getBaseUrl rather than the app check's getBaseResUrl and sends no query, so
            // byUser reaches only the posted JSON.
            String url = Constants.getBaseUrl(context)+"/tvapi/BoxSystemController/check";
            RetrofitHelper.getInstance(context).getRequest(url, new HttpCallback() {
                // An error sends an empty message with what = 12235 and a null obj. Completion is
                // ignored, so no check time is saved.
                @Override
                public void onError(Throwable e) {
                    if (handler!=null) {
                        handler.sendEmptyMessage(12235);
                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onSuccess(BasePojo pojo){
                    try {
                        JSONObject obj = new JSONObject();
                        // The payload has the same shape as the app check's, so one handler can
                        // parse both what values.
                        obj.put("data", new JSONObject(pojo.data.toString()));
                        obj.put("code", pojo.code);
                        obj.put("msg", pojo.msg);
                        obj.put("byUser", byUser);
                        Message message = Message.obtain();
                        message.what = 12235;
                        message.obj = obj.toString();
                        if (handler!=null) {
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        }).start();
    }


}
