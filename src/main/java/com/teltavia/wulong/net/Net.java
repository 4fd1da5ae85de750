package com.teltavia.wulong.net;

import com.teltavia.wulong.util.EncryptUtils;

import org.xutils.http.RequestParams;

import java.security.NoSuchAlgorithmException;
import java.util.TreeMap;

/**
 * Server addresses. The server comes from the setting "wulong.server" (a Java system property,
 * e.g. "http://127.0.0.1:8080/app/", ending in "/"); without it the server on this machine's port
 * 8080 is used.
 */
public class Net {

    /**
     * The API base; paths are appended to it (e.g. URL + "userVisit.html").
     */
    public static String URL = System.getProperty("wulong.server", "http://127.0.0.1:8080/app/");

    /**
     * Device registration.
     */
    public static String RPC = URL + "registerDevice.html";
    /**
     * The floating advert of the home screen.
     */
    public static String GET_ADVER_DATA = URL + "getAdver.html";
    /**
     * The 问政 home page.
     */
    public static String WEBURLNEWF2 = URL + "h5/wenzheng.html";

    /**
     * The signed login request (same signing as userVisit).
     */
    public static RequestParams login(TreeMap<String, String> map) {
        String url = URL + "login.html";
        try {
            return EncryptUtils.getInstance().getMD5(map, url);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            RequestParams params = new RequestParams(url);
            for (String key : map.keySet()) {
                params.addBodyParameter(key, map.get(key));
            }
            return params;
        }
    }
}
