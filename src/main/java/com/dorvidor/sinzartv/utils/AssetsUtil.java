/*
 * Reads a text file from the app's assets/json folder and can turn it into a typed list with Gson.
 * getData calls getDataString and returns null when the file is missing, empty or not a JSON array
 * of the given element type.
 */
package com.dorvidor.sinzartv.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 读取assets/json目录下的文件
 */
public class AssetsUtil {
    private static final String TAG = "AssetsUtil";

    /**
     * 返回解析出来的实例类
     */
    public static <T> List<T> getData(Context context, String fileName, Class<T> clazz) {
        String jsonString = getDataString(context, fileName);
        // Null rather than an empty list when the asset cannot be read or is empty.
        if (TextUtils.isEmpty(jsonString)) return null;
        try {
            // T is erased at runtime, so the element class is passed in to build List<clazz>.
            Type type = TypeToken.getParameterized(List.class, clazz).getType();
            return new Gson().fromJson(jsonString, type);
        } catch (Exception e) {
            Log.d(TAG, "read file error", e);
            return null;
        }
    }

    /**
     * 返回读取的字符串
     */
    public static String getDataString(Context context, String fileName) {
        InputStream inputStream = null;
        String byteString = null;
        ByteArrayOutputStream baos = null;
        try {
            // fileName is relative to the json folder, so "a.json" opens assets/json/a.json. Any
            // open or read error is only printed, and the method returns null.
            inputStream = context.getAssets().open("json/" + fileName);
            baos = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int read;
            while ((read = inputStream.read(bytes)) != -1) {
                baos.write(bytes, 0, read);
            }

            bytes = baos.toByteArray();
            // Decodes with the platform default charset.
            byteString = new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                Log.d(TAG, "read file error", e);
            }
        }

        return byteString;
    }
}
