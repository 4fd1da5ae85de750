package com.teltavia.wulong.http;

import org.xutils.http.RequestParams;

import javax.net.ssl.HttpsURLConnection;

/**
 * HTTPS setup of the xUtils requests.
 */
public class HttpsUtils {

    /**
     * Gives the request the system's SSL socket factory and host name check, and returns it.
     */
    public static RequestParams setXtuilsHttps(RequestParams params) {
        params.setSslSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
        params.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        return params;
    }
}
