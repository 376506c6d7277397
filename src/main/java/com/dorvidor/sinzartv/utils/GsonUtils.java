/*
 * Wraps Gson to parse JSON strings into objects or lists, and to write objects back out as JSON.
 * Each method builds its own Gson and catches parse or write errors. Instead of throwing, it
 * returns null or an empty string.
 */
package com.dorvidor.sinzartv.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonUtils {

    /**
     * 从一个JSON 字符串生成相应格式的对象
     */
    public static <T> T parseJsonWithGson(String response, Class<T> type) {
        // Returns null for null or empty input, and for JSON that does not fit the class.
        if (!TextUtils.isEmpty(response)) {
            Gson gson = new GsonBuilder().create();
            try {
                return gson.fromJson(response, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static <T> T parseJsonWithGson(String response, Type type) {
        Gson gson = new GsonBuilder().create();
        if (!TextUtils.isEmpty(response)) {
            // Unlike the Class overload, this catches Throwable, so errors raised during parsing
            // also yield null.
            try {
                return gson.fromJson(response, type);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 从一个JSON 数组得到一个java对象集合
     */
    public static <T> ArrayList<T> parseJsonArrayWithGson(String response, Type type) {
        // type is the element type. Returns null for empty input, malformed JSON or JSON that is
        // not an array. An element that fails to parse is skipped, so the list can be shorter than
        // the array.
        ArrayList<T> list = null;
        if (!TextUtils.isEmpty(response)) {

            GsonBuilder gsonBuilder = new GsonBuilder();
            // Final fields are skipped as well as the static and transient ones Gson already
            // ignores, so they are neither read nor written.
            gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL,
                    Modifier.TRANSIENT, Modifier.STATIC);
            Gson gson = gsonBuilder.create();

            try {
                JsonParser parser = new JsonParser();
                JsonArray arry = parser.parse(response).getAsJsonArray();
                if (arry != null) {
                    list = new ArrayList<T>();
                } else {
                    return list;
                }
                for (JsonElement obj : arry) {
                    try {
                        T userBean = gson.fromJson(obj, type);
                        list.add(userBean);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * 将对象经JSON转换为java对象集合
     */
    public static <T> List<T> parseJsonArrayWithGson(Object response, Type type) {
        List<T> list = null;
        Gson gson = new GsonBuilder().create();
        // The object is written to JSON and read back element by element, which can turn a list of
        // generic maps into a list of type, for example. A null response becomes the text null,
        // which is not an array, so the result is null.
        String json = gson.toJson(response);
        if (!TextUtils.isEmpty(json)) {
            try {
                JsonParser parser = new JsonParser();
                JsonArray arry = parser.parse(json).getAsJsonArray();
                if (arry != null) {
                    list = new ArrayList<>();
                } else {
                    return list;
                }
                for (JsonElement obj : arry) {
                    try {
                        T userBean = gson.fromJson(obj, type);
                        list.add(userBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 对象转为JSON字符串
     */
    public static <T> String toJsonWithSerializeNulls(final T object) {
        String json = "";
        // A null object gives an empty string, and null fields are written as explicit nulls.
        if (object == null) return json;

        Gson gson = new GsonBuilder().serializeNulls().create();
        try {
            json = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 对象转为JSON字符串
     */
    public static <T> String toJsonArrayWithSerializeNulls(List<T> object) {
        String json = "";

        // A null list gives the text null rather than an empty string.
        Gson gson = new GsonBuilder().serializeNulls().create();
        try {
            json = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 对象转为JSON字符串
     */
    public static <T> String toJsonArrayWithExpose(List<T> object) {
        String json = "";

        // Only fields marked with @Expose are written.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        try {
            json = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


}
