/*
 * Static helpers prepare an X5 WebView for this app. They tag the User-Agent once with the app's
 * version name, and they decide from a page URL's host and scheme whether the app's JavaScript
 * bridges are attached or removed. They also hand non-web link schemes to other apps as
 * ACTION_VIEW intents. An instance acts as the view's download listener and passes each download
 * URL to the system through the stored Context. A failed version-name lookup or a missing handler
 * activity is swallowed, not thrown.
 */
package com.teltavia.wulong.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.teltavia.wulong.net.Net;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 网页工具：在 User-Agent 中加上本应用标识，下载交给系统，非网页链接交给系统打开
 */
public class WebViewUtils implements DownloadListener {

    /** User-Agent 中的应用标识 */
    private static final String UA_MARK = " WulongApp/";

    private Context mContext;

    public WebViewUtils(Context context) {
        mContext = context;
    }

    /**
     * 在 User-Agent 末尾加上 " WulongApp/版本名"（已有时不重复加）
     */
    public static void setUserAgentString(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        String ua = settings.getUserAgentString();
        if (ua == null) {
            ua = "";
        }
        // The contains check lets this run on every page setup while adding the mark only once.
        if (!ua.contains(UA_MARK)) {
            settings.setUserAgentString(ua + UA_MARK + getVersionName(context));
        }
    }

    /**
     * 本应用服务器的页面（与 Net.URL 同主机；服务器为 https 时页面也须为 https）
     */
    public static boolean isAppPage(String url) {
        Uri page = Uri.parse(url == null ? "" : url);
        Uri app = Uri.parse(Net.URL);
        // A null or empty URL parses with a null host, and equalsIgnoreCase(null) is false, so it
        // never counts. An https page on the app's host always passes. An http page passes only
        // when Net.URL is itself http.
        return app.getHost() != null && app.getHost().equalsIgnoreCase(page.getHost())
                && ("https".equals(page.getScheme()) || "http".equals(page.getScheme()) && "http".equals(app.getScheme()));
    }

    /**
     * App 接口（AppJsObj、New_AppJsObj）只交给本应用服务器的页面，外链及其他网站的页面没有
     */
    public static void setBridges(WebView view, String url, Object appJsObj, Object newAppJsObj) {
        // Call this on each navigation: the else branch strips bridges that were added for an
        // earlier app page once the view leaves it.
        if (isAppPage(url)) {
            view.addJavascriptInterface(appJsObj, "AppJsObj");
            view.addJavascriptInterface(newAppJsObj, "New_AppJsObj");
        } else {
            view.removeJavascriptInterface("AppJsObj");
            view.removeJavascriptInterface("New_AppJsObj");
        }
    }

    /**
     * 网页里的链接：http/https/file 等由网页自己加载（返回 false），其他（tel:、mailto:、应用链接等）交给系统打开（返回 true）
     */
    public static boolean shouldOverrideUrlLoading(Activity activity, WebView webView, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("file:") || url.startsWith("about:") || url.startsWith("javascript:")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // Returns true even when no activity handles the scheme, so the WebView still does not try
        // to load it.
        return true;
    }

    /**
     * 网页中的下载交给系统（浏览器/下载器）处理
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required because mContext may be a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null versionName leaves the User-Agent ending in the bare mark.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
