package com.teltavia.wulong.util;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

/**
 * 第二个 JS 桥，注册名 "New_AppJsObj"。
 * 目前的页面只使用 AppJsObj（JavascriptInterfaceUtils），这里还没有提供给页面的方法。
 */
public class JavascriptInterfaceUtils_New {

    private Activity mContext;
    private WebView webView;

    public JavascriptInterfaceUtils_New(Activity context, WebView webView) {
        this.mContext = context;
        this.webView = webView;
    }
}
