/*
 * String helpers: a blank test, building a GET url with encoded query parameters, and making an
 * MD5 api token from the saved user token and a time in seconds.
 */
package com.talvitix.gysc.util;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class StringUtil {
    /**
     * null、空串或只有空白
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 拼接 GET 地址：url 后加 ?（已有参数时加 &）和 key=编码后的值
     */
    public static String getUrl(String url, Map<String, String> params) {
        if (params.isEmpty()) {
            return url;
        }
        // An url that already holds a query gets "&", otherwise "?".
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "utf-8")).append('&');
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Drops the trailing "&". For example, "a?x=1" with {k: "v w"} becomes "a?x=1&k=v+w".
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * 返回 "apitoken,timestamp"：用保存的 token 和当前时间戳生成
     */
    public static String EncriptData(Context context) {
        // The timestamp is in seconds, and the same value is both hashed and appended after a
        // comma.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return EncriptData(context, SharedPreferencesUtils.getUserToken(context), timestamp) + "," + timestamp;
    }

    /**
     * 由 token 和时间戳生成 apitoken
     */
    public static String EncriptData(Context context, String token, String timestamp) {
        // A null token hashes as if empty, and getBytes uses the platform default charset.
        return MD5.getMessageDigest(((token == null ? "" : token) + timestamp).getBytes());
    }
}
