package com.teltavia.wulong.activity.welcome;

import android.os.Bundle;

import com.teltavia.wulong.webview.controller.X5Activity;
import com.teltavia.wulong.webview.model.IntentManager;

/**
 * 地图互动页 (redirectUrl detailViewType "9"): the page at extra "url" in the X5 web view; it gets
 * its position through AppJsObj.openLocationService / getPosition.
 */
public class MapActivity extends X5Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentParam", IntentManager.hideBottom(""));
        bundle.putSerializable("newscontent", IntentManager.setInfoUrl(getIntent().getStringExtra("url")));
        getIntent().putExtras(bundle);
        super.onCreate(savedInstanceState);
    }
}
