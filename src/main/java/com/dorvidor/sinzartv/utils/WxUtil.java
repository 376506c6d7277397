/*
 * Helpers for building signed request parameters: a random nonce string, a Unix timestamp in
 * seconds, and a signature over the sorted, URL-encoded parameters. createSign joins the eligible
 * key/value pairs and hashes the result with shaEncode, which outputs lowercase hex.
 */
package com.dorvidor.sinzartv.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("SpellCheckingInspection")
public class WxUtil {
    public static class SignType {
        public static final String HMAC_SHA256 = "HMAC-SHA256";
        public static final String MD5 = "MD5";
        public static final String SHA1 = "sha1";
    }

    /** 不参与签名的参数 */
    private static final List<String> NO_SIGN_PARAMS = new ArrayList<String>();

    static {
        // The exclusion list is fixed here and applied by createSign in addition to any
        // caller-supplied ignored keys.
        NO_SIGN_PARAMS.clear();
        NO_SIGN_PARAMS.add("sign");
        NO_SIGN_PARAMS.add("key");
        NO_SIGN_PARAMS.add("xmlString");
        NO_SIGN_PARAMS.add("xmlDoc");
        NO_SIGN_PARAMS.add("couponList");
    }

    public static String genNonceStr() throws NoSuchAlgorithmException {
        SecureRandom random = new SecureRandom();
        byte[] seed = new byte[16];
        random.nextBytes(seed);
        // 16 random bytes are hashed with MD5 into 16 bytes, which getString turns into text.
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(seed);
        byte[] nonceStr = md5.digest();
        return getString(nonceStr);
    }

    private static String getString(byte[] nonceStr) {
        StringBuffer thisTime = new StringBuffer();
        for (int i = 0; i < nonceStr.length; i++) {
            // Each byte is appended as a signed decimal number, e.g. bytes 0x05 and 0xFF give
            // "5-1", so the nonce length varies.
            thisTime.append(nonceStr[i]);
        }
        return thisTime.toString();
    }

    public static long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static String createSign(Map<String, String> data, String signType) throws Exception {
        return createSign(data, signType, null);
    }

    public static String createSign(Map<String, String> data, String signType, String[] ignoredKeys) throws Exception {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys by natural string order, so the signed text does not depend on the
        // input map's iteration order.
        Set<String> keySet = new TreeMap<String, String>(data).keySet();
        for (String k : keySet) {
            String v = data.get(k);
            // Null or empty values are skipped, as are keys in ignoredKeys (a null array excludes
            // none) or in NO_SIGN_PARAMS; e.g. {b="x y", a="1", sign="z"} becomes "a=1&b=x+y".
            if (StringUtils.isNotEmpty(v) && !ArrayUtils.contains(ignoredKeys, k)
                    && !NO_SIGN_PARAMS.contains(k)) {
                try {
                    sb.append(k).append("=").append(URLEncoder.encode(v, "UTF-8")).append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // Drops the trailing '&' added after the last pair.
        String signContent = sb.substring(0, sb.length() - 1);

        String sign = "";
        // Only the sha1 type produces a digest; any other type, including the MD5 and HMAC-SHA256
        // constants, returns an empty string.
        if (SignType.SHA1.equals(signType)) {
            sign = shaEncode(signContent);
        }
        return sign;
    }

    public static String shaEncode(String inStr) throws Exception {
        MessageDigest sha = null;
        try {
            // "SHA" names SHA-1 in the standard Java providers, giving 20 bytes and 40 hex
            // characters.
            sha = MessageDigest.getInstance("SHA");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        byte[] byteArray = inStr.getBytes("UTF-8");
        byte[] md5Bytes = sha.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = md5Bytes[i] & 0xff;
            // Pads single-digit values so every byte takes two characters, e.g. 0x0A becomes "0a".
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
