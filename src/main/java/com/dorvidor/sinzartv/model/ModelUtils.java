/*
 * Keeps the signed-in user for the whole app in one shared instance and builds signed request
 * data. init must run before getInstance returns anything but null, and it also supplies the
 * Context that every preference read and write here uses. The user is kept as JSON text in the
 * database through UserDbControl, and saveUser, loadUserInfo and logout keep that storage in step
 * with the in-memory userInfo. rlP turns a URL into one carrying a key query parameter by
 * gathering app, time, user and movie fields, signing them with makeSign, deriving an iv and
 * encoding the result. The other make*Sign methods use the same sorted key=value scheme but append
 * a different secret before hashing.
 */
package com.dorvidor.sinzartv.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dorvidor.bean.UserModel;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.db.UserDbControl;
import com.dorvidor.sinzartv.utils.BuildUtils;
import com.dorvidor.sinzartv.utils.GsonUtils;
import com.dorvidor.sinzartv.utils.MD5;
import com.dorvidor.sinzartv.utils.MyBase64;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ModelUtils {
    /**
     * Single shared instance, created lazily by init; it stays null until init has run at least
     * once.
     */
    private static ModelUtils instance;
    private UserModel userInfo;
    public static final String CACHE_ATTR_KEY = "cacheTime";
    /**
     * Used by the SPUtils reads and writes; while it is null, setUser skips its preference write.
     */
    private Context context;
    private static final String TAG = ModelUtils.class.getSimpleName();
    private static final String CACHE_TIME_FORMAT = "yyyy-MM-dd";

    /**
     * Calling init again keeps the existing instance and only replaces its Context, so the user
     * loaded earlier survives.
     */
    public static void init(Context context){
        if(instance == null){
            instance = new ModelUtils();
        }
        instance.context = context;
    }
    //获取token信息
    public String getToken(){
        if(userInfo == null){
            return "";
        }
        return userInfo.token;
    }
    //保存用户到数据库
    public void saveUser(String data, String trace){
        // A failing database write is caught and ignored, so the steps below still run.
        try{
            UserDbControl udc = new UserDbControl();
            udc.save(data);
        }catch (Exception e){

        }
        // The in-memory user is parsed from the same JSON text whether or not the database save
        // succeeded.
        _setUserInfo(data, trace);
    }
    public void saveUser(String data){
        saveUser(data, "saveUser");
    }
    //从缓存中读取用户信息，数据库》本地文件
    public UserModel loadUserInfo(){
        // The database is read first; the "user" preference entry is only a fallback when the
        // database returns empty text.
        UserDbControl udc = new UserDbControl();
        String data = udc.get();
        //如果为空，尝试从本地文件读取
        if(TextUtils.isEmpty(data)){
            data = SPUtils.getString(context, "user", "user", "");
            //如果本地文件仍为空，认为未登录过
            if(TextUtils.isEmpty(data)){
                // Clears any user held in memory so isLogin reports false; with a null user,
                // setUser writes nothing to preferences.
                setUser(null);
                return null;
            }
        }
        return _setUserInfo(data, "loadUserInfo");
    }
    //设置用户信息
    private UserModel _setUserInfo(String data, String trace){

        // Whatever parseJsonWithGson returns, including null, becomes the current user.
        UserModel user = GsonUtils.parseJsonWithGson(data, new TypeToken<UserModel>() {
        }.getType());
        setUser(user);
        return user;

    }

    public void setUser(UserModel user){
        userInfo = user;
        if(context != null && user != null){
            // Stores the MD5 of the token under a key built from the user id, e.g. id 42 gives key
            // "42_tenc" in the "user_config" file.
            SPUtils.saveString(context, "user_config", String.format("%d_tenc", user.id), MD5.md5(userInfo.token));
        }

    }
    //处理登出
    public void logout(){
        logout(false);
    }
    public void logout(Boolean force){
        // With force set and nobody signed in, storage is left untouched.
        if(force && userInfo == null){
            return;
        }

        // Deletes the database copy and the "user" preference fallback, so a later loadUserInfo
        // finds nothing and returns null; the "user_config" entry written by setUser is not
        // removed here.
        UserDbControl udc = new UserDbControl();
        udc.delete();
        SPUtils.remove(this.context,"user", "user");
        this.userInfo = null;
    }

    /**
     * Returns null until init has been called.
     */
    public static ModelUtils getInstance(){
        return instance;
    }

    public UserModel getUser(){
        return this.userInfo;
    }

    public boolean isLogin(){
        return this.userInfo != null;
    }

    public boolean isVip() {
        if(userInfo == null) return false;
        return userInfo.isVip();
    }

    /**
     * Today's local date as text in CACHE_TIME_FORMAT; isCacheExpired compares stored cacheTime
     * against it.
     */
    public String getDateValue(){
        Date date = new Date(); // 获取当前系统时间
        SimpleDateFormat formatter = new SimpleDateFormat(CACHE_TIME_FORMAT); // 定义时间格式
        String dateText = formatter.format(date); // 将当前时间格式化为指定类型
        return dateText; // xxxx-xx-xx
    }

    public boolean isCacheExpired(UserModel model){
        if(model == null) return true;
        String dateText = model.cacheTime;
        // A model counts as fresh only on the same local day its cacheTime was written; a missing
        // model or empty cacheTime counts as expired.
        return TextUtils.isEmpty(dateText) || !dateText.equalsIgnoreCase(getDateValue());
    }

    public long getTimeStamp() {
        // Local clock in milliseconds plus the "date_diff" offset stored in "app_config", default
        // 0 when none has been stored.
        return System.currentTimeMillis() + SPUtils.getLong(context,"app_config","date_diff",0);
    }

    public String rlP(String data, String mid){
        try {
            Map<String, String> params = new HashMap<>();
            params.put("appId", Constants.I_APP_ID);
            params.put("terminal", "AndroidTV");
            // Local time corrected by the stored date_diff offset.
            long serverMs = getTimeStamp();
            // Sent in whole seconds: 12345678 ms becomes "12345".
            params.put("timeStamp", String.valueOf(serverMs / 1000));
            UserModel usr = getUser();
            params.put("user", usr == null ? "" : String.valueOf(usr.id));
            params.put("version", BuildUtils.getAppVersionCode(Constants.mContext));
            params.put("mid", mid);
            // The sign covers only the six fields above; "iv" is added after it and is not part of
            // the signed text.
            params.put("sign", makeSign(params).trim());
            String params1 = mapToJsonString(params);
            String v_md5 = MD5.md5(params1);//32
            // The iv is the base64 of the bytes of the MD5 string of the sorted JSON that already
            // contains the sign.
            byte[] iv = v_md5.getBytes();
            String _iv = MyBase64.base64Encode(iv).trim();
            params.put("iv", _iv);

            // Final payload holds eight fields sorted by key: appId, iv, mid, sign, terminal,
            // timeStamp, user, version.
            String useData = mapToJsonString(params);
            // base64-encode the payload and URL-encode it for the query parameter.
            String rawKey = MyBase64.base64Encode(useData.getBytes()).trim();
            String encodedKey;
            try {
                // Base64 may contain '+', '/' and '=', which would be changed in a query string
                // unless percent-encoded; on an encoding failure the raw text is used.
                encodedKey = URLEncoder.encode(rawKey, "UTF-8");
            } catch (Exception e) {
                encodedKey = rawKey;
            }

            boolean hasPlus = rawKey.contains("+");
            boolean hasSlash = rawKey.contains("/");
            Log.d(TAG, "rlP key diag -> hasPlus=" + hasPlus + " hasSlash=" + hasSlash + " rawKey=" + rawKey + " encodedKey=" + encodedKey);

            // Appends with '&' when the URL already has a query part, otherwise starts one with
            // '?'.
            String finalUrl = data.contains("?") ? (data + "&key=" + encodedKey) : (data + "?key=" + encodedKey);
            Log.d(TAG, "rlP finalUrl=" + finalUrl);
            return finalUrl;
        }catch (Exception ex){
            // Any failure while building yields an empty string, so callers must check for ""
            // rather than catch.
            return "";
        }
    }

    /** The media URL signed for the movie mid, as rlP signs it. */
    public String buildSignedUrl(String url, String mid) {
        // Same result as rlP, including "" on failure.
        return rlP(url, mid);
    }

    private String mapToJsonString(Map<String, String> map){
        Map.Entry[] sortedEntries = this.getSortedHashtableByKey(map);
        StringBuilder data= new StringBuilder();
        data.append("{");
        for (Map.Entry entry : sortedEntries) {
            data.append("\"");
            data.append(entry.getKey());
            data.append("\"");
            data.append(":");
            data.append("\"");
            data.append(entry.getValue());
            data.append("\"");
            data.append(",");
        }
        // Drops the trailing comma before closing the brace; values are written as they are,
        // without JSON escaping.
        return data.substring(0, data.length()-1) + "}";
    }

    private Map.Entry[] getSortedHashtableByKey(Map h) {
        Set set = h.entrySet();
        // Sorting fixes the field order, so the same map always produces the same signed text
        // regardless of HashMap iteration order.
        Map.Entry[] entries = (Map.Entry[]) set.toArray(new Map.Entry[set.size()]);
        Arrays.sort(entries, new Comparator() {
            public int compare(Object o1, Object o2) {
                Object v1 = ((Map.Entry) o1).getKey();
                Object v2 = ((Map.Entry) o2).getKey();
                // Keys must be mutually Comparable; String keys sort by character code, so
                // uppercase letters come before lowercase.
                return ((Comparable) v1).compareTo(v2);
            }
        });
        return entries;
    }

    public String makeSign(Map paramsMap) {
        StringBuilder paramBuilder = new StringBuilder();
        Map.Entry[] sortedEntries = this.getSortedHashtableByKey(paramsMap);
        boolean isFirst = true;
        for (Map.Entry entry : sortedEntries) {
            if (isFirst) {
                isFirst = false;
            } else {
                paramBuilder.append("&");
            }
            paramBuilder.append(entry.getKey());
            paramBuilder.append("=");
            paramBuilder.append(entry.getValue());
        }
        // For {b=2, a=1} the hashed text is "a=1&b=2&appKey=" followed by Constants.I_APP_KEY.
        String str = paramBuilder + "&appKey=" + Constants.I_APP_KEY;

        // The log shows only the parameter part, without the appended key.
        Log.d(TAG, "makeSign: " + paramBuilder);
        return MD5.md5(str).trim();
    }

    public String makeAdilSign(Map paramsMap) {
        StringBuilder paramBuilder = new StringBuilder();
        Map.Entry[] sortedEntries = this.getSortedHashtableByKey(paramsMap);
        boolean isFirst = true;
        for (Map.Entry entry : sortedEntries) {
            if (isFirst) {
                isFirst = false;
            } else {
                paramBuilder.append("&");
            }
            paramBuilder.append(entry.getKey());
            paramBuilder.append("=");
            paramBuilder.append(entry.getValue());
        }
        // Same as makeSign except for the appended key text.
        String str = paramBuilder + "&appKey=YOUR_ADIL_APP_KEY";

        Log.d(TAG, "makeSign: " + paramBuilder);
        return MD5.md5(str).trim();
    }

    public String makeChatSign(Map paramsMap) {
        StringBuilder paramBuilder = new StringBuilder();
        Map.Entry[] sortedEntries = this.getSortedHashtableByKey(paramsMap);
        boolean isFirst = true;
        for (Map.Entry entry : sortedEntries) {
            if (isFirst) {
                isFirst = false;
            } else {
                paramBuilder.append("&");
            }
            paramBuilder.append(entry.getKey());
            paramBuilder.append("=");
            paramBuilder.append(entry.getValue());
        }
        // Appends the key as "secret=" instead of "appKey=", using Constants.CHAT_SECRET.
        String str = paramBuilder + "&secret=" + Constants.CHAT_SECRET;

        Log.d(TAG, "makesign: " + paramBuilder);
        return MD5.md5(str).trim();
    }

    public String makeRecentSign(Map paramsMap) {
        StringBuilder paramBuilder = new StringBuilder();
        Map.Entry[] sortedEntries = this.getSortedHashtableByKey(paramsMap);
        boolean isFirst = true;
        for (Map.Entry entry : sortedEntries) {
            if (isFirst) {
                isFirst = false;
            } else {
                paramBuilder.append("&");
            }
            paramBuilder.append(entry.getKey());
            paramBuilder.append("=");
            paramBuilder.append(entry.getValue());
        }
        // Like makeChatSign but with Constants.ADIL_RECENT_APP_SECRET as the appended secret.
        String str = paramBuilder + "&secret=" + Constants.ADIL_RECENT_APP_SECRET;

        Log.d(TAG, "makeSign: " + paramBuilder);
        return MD5.md5(str).trim();
    }
}
