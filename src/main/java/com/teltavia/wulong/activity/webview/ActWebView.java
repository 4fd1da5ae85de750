package com.teltavia.wulong.activity.webview;

import android.os.Bundle;

import com.teltavia.wulong.webview.controller.X5Activity;
import com.teltavia.wulong.webview.model.IntentManager;

/**
 * 互动页 (redirectUrl detailViewType "99"): the handed "newscontent" page in the X5 web view. The
 * page closes itself with AppJsObj.appCloseWeb, which returns callBackFun/par to the opener
 * (request 20001).
 */
public class ActWebView extends X5Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentParam", IntentManager.hideBottom(""));
        getIntent().putExtras(bundle);
        super.onCreate(savedInstanceState);
    }
}
