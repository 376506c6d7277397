package com.dorvidor.sinzartv.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * url参数处理工具类
 */
public class UrlUtils {

    /**
     * 移出url中的指定参数
     *
     * @param url 原url
     * @param key  参数,可多个
     */
    public static String removeParam(String url, String... key) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        for (String k : key) {
            // The key is matched literally and only as a whole parameter name; the "&" before it,
            // or after it when it follows "?", is removed with it.
            final String q = Pattern.quote(k);
            url = url.replaceAll("&" + q + "=[^&]*|(?<=^|[?&])" + q + "=[^&]*&?", "");
        }
        return url;
    }


    /**
     * 将参数添加到url中
     *
     * @param url 原url
     * @param key 指定参数key
     * @param val 参数值
     */
    public static String addParam(String url, String key, String val) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
            return url;
        }
        //先去掉原url中的值
        url = removeParam(url, key);

        // The check needs "?" beyond index 0, so a URL starting with "?" gets another "?"
        // appended.
        url = url + (url.indexOf("?") > 0 ? "&" : "?") + key + "=" + val;

        return url;
    }

    /**
     * 获取url中指定参数的值
     *
     * @param url 原url
     * @param key 指定参数key
     */
    public static String getParamVal(String url, String key) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Only the first parameter whose whole name equals the key is used.
        final String regexStr = "(?<=^|[?&])" + Pattern.quote(key) + "=([^&]*)";
        final Pattern pattern = Pattern.compile(regexStr);
        final Matcher matcher = pattern.matcher(url);
        String value = "";
        if (matcher.find()) {
            value = matcher.group(1);
        }
        return value;
    }

    public static String getHost(String str) {
        String dom = "";
        if (str == null || str.trim().equals("")) {
            return dom;
        }
        Pattern p = Pattern
                .compile("(?<=//|)((\\w)+\\.)+\\w+");
        Matcher matcher = p.matcher(str);
        if (matcher.find()) {
            dom = matcher.group();
        }
        return dom;
    }


}
