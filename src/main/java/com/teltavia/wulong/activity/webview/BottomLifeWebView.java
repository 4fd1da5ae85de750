package com.teltavia.wulong.activity.webview;

import android.os.Bundle;
import android.text.TextUtils;

import com.teltavia.wulong.webview.controller.X5Activity;
import com.teltavia.wulong.webview.model.IntentManager;

/**
 * Plain in-app web page: the address comes as "qmt" (life shortcuts, all-media links) or as "url"
 * with the title "location" (invite flow). Without an address the page stays blank.
 */
public class BottomLifeWebView extends X5Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("qmt");
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
        }
        String title = getIntent().getStringExtra("location");
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentParam", IntentManager.hideBottom(title == null ? "" : title));
        bundle.putSerializable("newscontent", IntentManager.setInfoUrl(url));
        getIntent().putExtras(bundle);
        super.onCreate(savedInstanceState);
    }
}
