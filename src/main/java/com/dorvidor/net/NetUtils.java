/*
 * Network helpers that read the device's Wi-Fi IPv4 address, ask the app's backend for the
 * external IP through RetrofitHelper, parse an IP lookup response, and read a server's Date header
 * as the current time. getNetIp and getServerTime open blocking connections, so they must not be
 * called on the Android main thread.
 */
package com.dorvidor.net;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.dorvidor.sinzartv.utils.MyLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {


    public static String getInNetIp(Context context) {
        try {
            //获取wifi服务
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Turns Wi-Fi on if it is off before reading the address, which changes device state
            // as a side effect.
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            return intToIp(wifiManager.getConnectionInfo().getIpAddress());
        } catch (Exception ex) {
            // Any failure, such as a missing Wi-Fi service, yields an empty string.
            return "";
        }
    }

    //将获取的int转为真正的ip地址
    private static String intToIp(int ipInt) {
        return (ipInt & 0xFF) + "."
                + ((ipInt >> 8) & 0xFF) + "."
                + ((ipInt >> 16) & 0xFF) + "."
                + (ipInt >> 24 & 0xFF);
    }

    public static void getOutNetIP(Context context, HttpCallback callback) {
        // The result arrives through the callback, not as a return value.
        RetrofitHelper.getInstance(context).getRequest("/common/common/getIpInfo", callback);

    }

    /**
     * 请求ip查询接口，获取结果通过json解析
     */
    public static String getNetIp() {
        String urlStr = "";
        String ss = "";
        try {
            URL url = new URL(urlStr);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // Only a 200 response is read; any other code falls through to the final return.
            if (con.getResponseCode() == 200) {
                InputStream inputStream = con.getInputStream();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                StringBuilder sb = new StringBuilder();
                while ((ss = buffer.readLine()) != null) {
                    sb.append(ss + "\n");
                }
                inputStream.close();
                // Takes the text from the first '{' to the first '}', so a nested object is cut
                // short; a body lacking them throws StringIndexOutOfBoundsException, which the
                // catches below do not handle.
                String json = sb.substring(sb.indexOf("{"), sb.indexOf("}") + 1);
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        return jsonObject.optString("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Reached when the JSON fails to parse; ss is null here because the read loop ends
                // on null.
                return ss;

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // When nothing was read, ss still refers to its initial literal and "none" is returned;
        // otherwise the last line read is returned.
        return ss == "" ? "none" : ss;

    }

    // 直接从网络上获取时间
    public static long getServerTime() {

        long systemTimeMillis = System.currentTimeMillis();
        try {
            URL url = new URL("http://www.baidu.com");//取得资源对象
            URLConnection uc = url.openConnection();//生成连接对象
            uc.connect(); //发出连接
            // getDate returns 0 when the response has no Date header, and that 0 replaces the
            // local time.
            long ld = uc.getDate(); //取得网站日期时间
            systemTimeMillis = ld;
            MyLogger.printStr(ld + "");
        } catch (Exception e) {
            // On any failure the local clock value taken above is returned.
            e.printStackTrace();
        }
        return systemTimeMillis;
    }


}
