package com.teltavia.wulong.activity.webview;

import android.content.Intent;
import android.os.Bundle;

import com.teltavia.wulong.activity.main.MainActicityBottomMenu;
import com.teltavia.wulong.webview.controller.X5Activity;
import com.teltavia.wulong.webview.model.IntentManager;

/**
 * The splash link ("intentUrl", title "title"). The splash has finished itself, so with
 * "backMenu" leaving this page opens the home screen.
 */
public class WebUrlActivity extends X5Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentParam", IntentManager.hideBottom(title == null ? "" : title));
        bundle.putSerializable("newscontent", IntentManager.setInfoUrl(getIntent().getStringExtra("intentUrl")));
        getIntent().putExtras(bundle);
        super.onCreate(savedInstanceState);
    }

    /**
     * This page is the root of its task (the splash finished), where the platform's back may end
     * it without calling finish(); finish() itself opens the home screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        if (!isFinishing() && getIntent().getBooleanExtra("backMenu", false)) {
            startActivity(new Intent(this, MainActicityBottomMenu.class));
        }
        super.finish();
    }
}
