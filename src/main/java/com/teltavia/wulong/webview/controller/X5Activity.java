/*
 * Hosts a single X5Fragment in linear_content and hands it the launching intent's extras as its
 * arguments, so the fragment renders whatever page and news item the caller passed in. The
 * activity also reads the "newscontent" news item into newsid. It forwards activity results and
 * permission results to the fragment, since the fragment's camera, gallery and share flows finish
 * there. On every resume it sets the web view's user agent again.
 */
package com.teltavia.wulong.webview.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseActivity;
import com.teltavia.wulong.dataclass.NewListItemDataClass;

public class X5Activity extends BaseActivity {
    /**
     * 新闻ID
     */
    private String newsid = "";

    @ID("linear_content")
    private LinearLayout linear_content;
    private X5Fragment x5Fragment;
    private NewListItemDataClass.NewListInfo mNewListInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x5_activity);
        initFragment();
        initData();
    }

    /**
     * On the first call x5Fragment is null, so a new fragment is built from the extras, unless the
     * fragment manager restored one into linear_content (the activity was recreated). Otherwise
     * the existing instance is only shown again.
     */
    private void initFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        if (x5Fragment == null) {
            x5Fragment = (X5Fragment) supportFragmentManager.findFragmentById(R.id.linear_content);
        }
        if (x5Fragment == null) {
            x5Fragment = new X5Fragment();
            // The whole extras bundle becomes the fragment's arguments, so keys such as
            // "intentParam" and "newscontent" reach X5Fragment unchanged.
            Bundle mBundle = getIntent().getExtras();
            x5Fragment.setArguments(mBundle);
            transaction.add(R.id.linear_content, x5Fragment);
        } else {
            transaction.show(x5Fragment);
        }
        transaction.commit();
    }

    private void initData() {
        try {
            // getExtras() is null when the intent has no extras; the exception that follows is
            // caught below and newsid keeps its empty default.
            mNewListInfo = (NewListItemDataClass.NewListInfo) getIntent().getExtras().getSerializable("newscontent");
            if (mNewListInfo != null) {
                newsid = mNewListInfo.getId();
            }
            TextUtils.isEmpty(newsid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        //返回则关闭当前页面
        if (getIntent().hasExtra("source") && "finish".equals(getIntent().getStringExtra("source"))) {
            setResult(RESULT_OK);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the fragment, which hands it to the share API, the web view
        // and the comment bar.
        x5Fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // 重新设置 UA
        super.onResume();
        if (x5Fragment != null) {
            if (x5Fragment.getWebView() != null) {
                // The user agent is set again on every resume; the null checks skip this until the
                // fragment has created its web view.
                x5Fragment.getWebView().setUserAgentString();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returning false leaves every fling unconsumed here.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permissions requested through ActivityCompat.requestPermissions on the activity report
        // back to the activity, so the fragment sees them only through this call, which runs
        // before super.
        x5Fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
