package com.teltavia.wulong.util;

import org.xutils.http.RequestParams;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：参数按 key 排序后拼成 k1=v1&k2=v2&...&key=签名密钥，取 MD5（32位小写十六进制）作为 sign 参数。
 * 服务端用收到的参数（sign 除外）按同样规则重新计算并比对。
 */
public class EncryptUtils {

    /** 与服务端约定的签名密钥 */
    public static final String SIGN_KEY = "wulong_app_sign_key";

    private static EncryptUtils instance;

    private EncryptUtils() {
    }

    public static synchronized EncryptUtils getInstance() {
        if (instance == null) {
            instance = new EncryptUtils();
        }
        return instance;
    }

    /**
     * 生成带签名的 POST 参数
     *
     * @param map 参数（TreeMap，已按 key 排序），值为 null 时按空串处理
     * @param url 请求地址
     */
    public RequestParams getMD5(TreeMap map, String url) throws NoSuchAlgorithmException {
        RequestParams params = new RequestParams(url);
        StringBuilder sb = new StringBuilder();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = String.valueOf(entry.getKey());
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            params.addBodyParameter(key, value);
            sb.append(key).append("=").append(value).append("&");
        }
        sb.append("key=").append(SIGN_KEY);
        params.addBodyParameter("sign", md5Hex(sb.toString()));
        return params;
    }

    /**
     * 字符串（UTF-8）的 MD5，32位小写十六进制
     */
    static String md5Hex(String text) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] bytes = md.digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            String h = Integer.toHexString(b & 0xff);
            if (h.length() == 1) {
                hex.append('0');
            }
            hex.append(h);
        }
        return hex.toString();
    }
}
