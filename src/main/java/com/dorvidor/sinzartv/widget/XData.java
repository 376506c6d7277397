/*
 * Signs request parameters and wraps them for transport. makeSign adds appId and timeStamp when
 * they are absent. It then MD5-hashes the entries in TreeMap key order, joined as "key=value&...",
 * plus the app key, and stores the hash under "sign". encode signs the caller's map in place,
 * serializes it to JSON, Base64-encodes that JSON under "x-data" in a new map, and signs the new
 * map too.
 */
package com.dorvidor.sinzartv.widget;

import com.dorvidor.sinzartv.utils.MyLogger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;
import org.xutils.common.util.MD5;

public class XData {

    public static TreeMap<String, Object> encode(TreeMap<String, Object> map) {
        MyLogger.printStr(map.toString());
        XData.makeSign(map);
        JSONObject obj = new JSONObject(map);
        TreeMap<String, Object> map1 = new TreeMap<>();
        map1.put("x-data", MyBase64.base64Encode(obj.toString().getBytes()));
        XData.makeSign(map1);
        MyLogger.printStr("x-data=" + map1);
        return map1;
    }

    public static String decode(String base64) {

        // Bytes are turned into text with the platform default charset, the same charset getBytes
        // uses in encode.
        return new String(MyBase64.base64Decode(base64));
    }

    // Signs the sorted "key=value&..." string plus the app key with MD5
    public static TreeMap<String, Object> makeSign(TreeMap<String, Object> map) {
        // Existing values are kept and hashed as they are. For example, {q=abc} is hashed as
        // "appId=...&q=abc&timeStamp=T&appKey=...". A "sign" entry already in the map is included
        // in the hashed string before it is replaced.
        if (!map.containsKey("appId"))
            map.put("appId", "YOUR_APP_ID");
        if (!map.containsKey("timeStamp"))
            map.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        boolean isFirst = true;
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, Object>> set = map.entrySet();
        Iterator<Map.Entry<String, Object>> itr = set.iterator();
        while (itr.hasNext()) {
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append("&");
            }
            Map.Entry<String, Object> entry = itr.next();

            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }
        sb.append("&appKey=YOUR_APP_KEY");
        map.put("sign", MD5.md5(sb.toString()));
        return map;
    }

}
