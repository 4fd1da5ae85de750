package com.teltavia.wulong.activity;

import android.os.Bundle;

import com.teltavia.wulong.webview.controller.X5Activity;
import com.teltavia.wulong.webview.model.IntentManager;

/**
 * 答题页 (redirectUrl detailViewType "8"): the page at extra "url" in the X5 web view. The page
 * ends with AppJsObj.answerGoBack(), which returns RESULT_OK with freshLoad=true, so the opener
 * (request 1001) reloads.
 */
public class AnswerActivity extends X5Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentParam", IntentManager.hideBottom(""));
        bundle.putSerializable("newscontent", IntentManager.setInfoUrl(getIntent().getStringExtra("url")));
        getIntent().putExtras(bundle);
        super.onCreate(savedInstanceState);
    }
}
