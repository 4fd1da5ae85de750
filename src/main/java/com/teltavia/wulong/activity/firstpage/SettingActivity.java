/*
 * Builds the settings screen and keeps it in step with two stored records and shared preferences.
 * The user row and the settings row, both read with id 1, decide which account rows are visible
 * and where each switch starts; this runs on creation and again on every resume. Toggles, the
 * font-size dialog and the logout callback write back to those same rows, while the location and
 * share switches live only in preferences. Clicks also open web pages, clear caches and run a
 * version check through UpdataAPP once storage permission is granted. A second update path runs in
 * this class itself: it reads the stored app record on a worker thread, hands the result to
 * handler1 on the main thread, then downloads and installs a file.
 */
package com.teltavia.wulong.activity.firstpage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseActivity;
import com.teltavia.wulong.application.XinhualongApplication;
import com.teltavia.wulong.bean.response.AllBackData;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.AppClass;
import com.teltavia.wulong.dataclass.SettingClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.db.DatabaseHelper;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.DataCleanManager;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.util.UpdataAPP;
import com.teltavia.wulong.util.UpdateInfo;
import com.teltavia.wulong.view.BottomDiaogThreeButton;
import com.teltavia.wulong.view.SlideSwitch;
import com.teltavia.wulong.webview.model.IntentManager;
import com.teltavia.wulong.webview.model.WebViewIntentParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 设置
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Holds this activity as the Context for DAOs, dialogs and toasts, so anonymous listeners and
     * the inner callBack can use it without qualifying the outer instance.
     */
    private FragmentActivity activity;
    private LinearLayout liner_changePhoneNum, liner_changePwd, liner_fontSize, liner_version, liner_xieyi;
    private TextView tv_logout, tv_version, tv_changePhoneNum, tv_fontSize, tv_title, tv_cache;
    private LinearLayout liner_cache;// 清除缓存

    /**
     * Download progress dialog; downFile creates it, the download thread moves its bar forward,
     * and down cancels it on the main thread.
     */
    private ProgressDialog pBar;
    /**
     * Written by the worker thread in updateAPP, then read on the main thread by handler1,
     * isNeedUpdate and showUpdateDialog.
     */
    private UpdateInfo info;
    /**
     * Built on the first call to showUpdateDialog and reused after that; each call resets its
     * title, message and buttons.
     */
    private AlertDialog.Builder builder;
    /**
     * Runs the version check that the version row starts, and finishes it from
     * onRequestPermissionsResult and onActivityResult.
     */
    public UpdataAPP updataAPP;

    /**
     * The night switch listeners check this for null before tinting it.
     */
    @BaseActivity.ID("lldaynighmode")
    private LinearLayout mLinearLayout;

    private SlideSwitch switch_location, switch_umeng, switch_push, switch_night, switch_noPic;

    /**
     * Identifies the storage permission request so onRequestPermissionsResult can tell its result
     * from others.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0x101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        updataAPP = new UpdataAPP(activity);
        setContentView(R.layout.setting_activity);
        // initView has to run before initUserData, because initUserData sets text and visibility
        // on the views that initView looks up.
        initView();
        initUserData();
    }

    @Override
    protected void onResume() {
        // Re-reads both records on every return to this screen, so a phone number changed in
        // ChangPhoneNumActivity is shown. On the first start the method therefore runs twice: once
        // from onCreate and once here.
        initUserData();
        super.onResume();
    }

    /**
     * 处理数据
     */
    private void initUserData() {
        UserDao userDao = new UserDao(activity);
        // The user is kept as a single row with id 1; the logout callback and the other handlers
        // use the same id.
        UserClass userClass = userDao.queryForId(1);
        try {
            // Without a token, all three account rows are hidden. No other line in this class
            // shows the logout row again, so it stays hidden for the life of the activity, but the
            // next blocks can show the password and phone rows again.
            if (userClass == null || userClass.getToken() == null || userClass.getToken().equals("")) {
                tv_logout.setVisibility(View.GONE);
                liner_changePwd.setVisibility(View.GONE);
                liner_changePhoneNum.setVisibility(View.GONE);
            }
            if(userClass != null && userClass.getTelephone() != null && !userClass.getTelephone().equals("")){
                tv_changePhoneNum.setText(userClass.getTelephone());
            }
            // Whatever this block sets on the password and phone rows is overwritten by the block
            // at 133, which decides both rows from the telephone alone.
            if (userClass != null && userClass.login_type != 0) {// 如果登录类型是非系统登录  没有手机号不显示修改密码
                if (!TextUtils.isEmpty(userClass.telephone))
                    liner_changePwd.setVisibility(View.VISIBLE);
                else
                    liner_changePwd.setVisibility(View.GONE);
                liner_changePhoneNum.setVisibility(View.GONE);
            }
            if (userClass != null && !TextUtils.isEmpty(userClass.getTelephone())) {
                // 统一绑定关系：登录可以修改密码、绑定手机号、改绑
                liner_changePwd.setVisibility(View.VISIBLE);
                // Replaces the raw number set above with the starred form from dealPhoneShowStar;
                // the rows are shown whenever a telephone is present, whatever the login type.
                tv_changePhoneNum.setText(BaseTools.getInstance().dealPhoneShowStar(userClass.getTelephone()));
                liner_changePhoneNum.setVisibility(View.VISIBLE);
            } else {// userClass为null或没有手机号
                liner_changePwd.setVisibility(View.GONE);
                liner_changePhoneNum.setVisibility(View.GONE);
                // Clears any number shown by an earlier run, since this method runs again on every
                // resume.
                tv_changePhoneNum.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SettingDao settingDao = new SettingDao(activity);
        // Settings are also a single row with id 1. Every switch listener and the font dialog read
        // and update this row the same way.
        SettingClass settingClass = settingDao.queryForId(1);
        try {
            // 位置
            if ((boolean) SPreferencesmyy.getData(mContext, Configs.LOCATION_AUTHORIZE, false)) {
                switch_location.setState(true);
                SPreferencesmyy.setData(mContext, Configs.LOCATION_AUTHORIZE, true);
            } else {
                switch_location.setState(false);
                SPreferencesmyy.setData(mContext, Configs.LOCATION_AUTHORIZE, false);
            }
            // 分享
            if ((boolean) SPreferencesmyy.getData(mContext, Configs.SHARE_AUTHORIZE, false)) {
                switch_umeng.setState(true);
                SPreferencesmyy.setData(mContext, Configs.SHARE_AUTHORIZE, true);
            } else {
                switch_umeng.setState(false);
                SPreferencesmyy.setData(mContext, Configs.SHARE_AUTHORIZE, false);
            }
            //推送
            switch_push.setState(settingClass.isPush != 0);
            // 日间夜间模式
            switch_night.setState(settingClass.isNightStyle != 0);
            // 是否允许无图模式
            switch_noPic.setState(settingClass.isNoPic != 0);
            // 字体大小
            if (settingClass.fontsize == 1) {// 小
                tv_fontSize.setText("小");
            } else if (settingClass.fontsize == 2) {// 中
                tv_fontSize.setText("中");
            } else if (settingClass.fontsize == 3) {// 大
                tv_fontSize.setText("大");
            }
            tv_version.setText(XinhualongApplication.getInstance().os);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cache size has its own try, so a failure in measuring it cannot skip the settings
        // rows above, and the reverse.
        try {
            String allCacheSize = DataCleanManager.getAllCacheSize(activity);
            tv_cache.setText("" + allCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控件初始化
     */
    private void initView() {
        // The privacy row has no field of its own; onClick picks out its id.
        findViewById(R.id.liner_yins).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Plays the slide-out animation that mirrors the one used when screens are opened
                // from here.
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_top_title);
        tv_title.setText("设置");

        liner_changePhoneNum = (LinearLayout) findViewById(R.id.liner_changePhoneNum);
        liner_changePhoneNum.setOnClickListener(this);
        liner_changePwd = (LinearLayout) findViewById(R.id.liner_changePwd);
        liner_changePwd.setOnClickListener(this);
        tv_logout = (TextView) findViewById(R.id.tv_logout);
        tv_logout.setOnClickListener(this);
        tv_version = (TextView) findViewById(R.id.tv_version);
        liner_version = (LinearLayout) findViewById(R.id.liner_version);
        liner_version.setOnClickListener(this);
        liner_xieyi = (LinearLayout) findViewById(R.id.liner_xieyi);
        liner_xieyi.setOnClickListener(this);
        tv_changePhoneNum = (TextView) findViewById(R.id.tv_changePhoneNum);
        liner_cache = (LinearLayout) findViewById(R.id.liner_cache);
        liner_cache.setOnClickListener(this);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        liner_fontSize = (LinearLayout) findViewById(R.id.liner_fontSize);
        liner_fontSize.setOnClickListener(this);
        tv_fontSize = (TextView) findViewById(R.id.tv_fontSize);

        switch_location = (SlideSwitch) findViewById(R.id.switch_location);
        // Location consent is kept only in preferences; initUserData reads this key back to place
        // the switch.
        switch_location.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SPreferencesmyy.setData(SettingActivity.this, Configs.LOCATION_AUTHORIZE, true);
            }

            @Override
            public void close() {
                SPreferencesmyy.setData(SettingActivity.this, Configs.LOCATION_AUTHORIZE, false);
            }
        });
        switch_umeng = (SlideSwitch) findViewById(R.id.switch_umeng);
        switch_umeng.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                // Turning on share consent first sets up the application's share setting and then
                // stores the flag. Turning it off only stores false.
                XinhualongApplication.getApp().initUmengSetting();
                SPreferencesmyy.setData(SettingActivity.this, Configs.SHARE_AUTHORIZE, true);
            }

            @Override
            public void close() {
                SPreferencesmyy.setData(SettingActivity.this, Configs.SHARE_AUTHORIZE, false);
            }
        });
        switch_push = (SlideSwitch) findViewById(R.id.switch_push);
        switch_push.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                // Push state is kept in two places: the isPush field, which initUserData reads for
                // the switch, and the PUSH_AUTHORIZE preference. Both are set together in this
                // listener and in close. Push is resumed before the row is saved, and initJpush
                // runs last.
                SettingDao settingDao = new SettingDao(activity);
                SettingClass settingClass = settingDao.queryForId(1);
                settingClass.setId(1);
                settingClass.setIsPush(1);
                JPushInterface.resumePush(mContext);
                SPreferencesmyy.setData(mContext, Configs.PUSH_AUTHORIZE, true);
                settingDao.update(settingClass);
                XinhualongApplication.getApp().initJpush();
            }

            @Override
            public void close() {
                SettingDao settingDao = new SettingDao(activity);
                SettingClass settingClass = settingDao.queryForId(1);
                settingClass.setId(1);
                settingClass.setIsPush(0);
                // Stops push at the library level as well as clearing both stored flags.
                JPushInterface.stopPush(mContext);
                SPreferencesmyy.setData(mContext, Configs.PUSH_AUTHORIZE, false);
                settingDao.update(settingClass);
            }
        });
        switch_night = (SlideSwitch) findViewById(R.id.switch_night);
        switch_night.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SettingDao settingDao = new SettingDao(activity);
                SettingClass settingClass = settingDao.queryForId(1);
                settingClass.setId(1);
                // Saves the night flag before tinting, so the next initUserData shows the switch
                // on even if there is no view to tint.
                settingClass.setIsNightStyle(1);
                settingDao.update(settingClass);
                if (mLinearLayout != null)
                    mLinearLayout.setBackgroundColor(Color.parseColor("#99000000"));
            }

            @Override
            public void close() {
                SettingDao settingDao = new SettingDao(activity);
                SettingClass settingClass = settingDao.queryForId(1);
                settingClass.setId(1);
                settingClass.setIsNightStyle(0);
                settingDao.update(settingClass);
                if (mLinearLayout != null)
                    mLinearLayout.setBackgroundColor(Color.parseColor("#00000000"));
            }
        });
        switch_noPic = (SlideSwitch) findViewById(R.id.switch_noPic);
        switch_noPic.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                // The no-picture switch only stores the flag in the settings row; nothing on this
                // screen changes when it moves.
                SettingDao settingDao = new SettingDao(activity);
                SettingClass settingClass = settingDao.queryForId(1);
                settingClass.setId(1);
                settingClass.setIsNoPic(1);
                settingDao.update(settingClass);
            }

            @Override
            public void close() {
                SettingDao settingDao = new SettingDao(activity);
                SettingClass settingClass = settingDao.queryForId(1);
                settingClass.setId(1);
                settingClass.setIsNoPic(0);
                settingDao.update(settingClass);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liner_yins:
                // Opens the privacy policy in the in-app web view with the bottom bar and the top
                // overflow hidden and the title bar shown.
                WebViewIntentParam param = new WebViewIntentParam();
                param.setHideBottom(true);
                param.setHideTop(false);
                param.setHideTopMore(true);
                param.setTitleTop("隐私政策");
                IntentManager.intentToX5WebView(mContext,param,IntentManager.setInfoUrl("http://app.example/online/privacy/index.html"));
                break;
            case R.id.liner_xieyi:
                 // Switch cases share one scope, so this reassigns the param declared in the
                 // privacy case instead of declaring a new one.
                 param = new WebViewIntentParam();
                param.setHideBottom(true);
                param.setHideTop(false);
                param.setHideTopMore(true);
                param.setTitleTop("用户协议");
                IntentManager.intentToX5WebView(mContext,param,IntentManager.setInfoUrl("http://app.example/online/agreement/index.html"));
                break;
            case R.id.tv_logout:
                logOut();
                break;
            case R.id.liner_fontSize:
                // Buttons map from top to bottom as large to 3, medium to 2 and small to 1. Each
                // handler reloads the settings row, saves the code, updates the label and closes
                // the dialog; cancel only closes it.
                final BottomDiaogThreeButton dialog = new BottomDiaogThreeButton(
                        activity);
                Button button = (Button) dialog.getButton1();
                Button button2 = (Button) dialog.getButton2();
                Button button3 = (Button) dialog.getButton3();
                button.setText("大");
                button2.setText("中");
                button3.setText("小");
                dialog.btn_1_Listener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SettingDao settingDao = new SettingDao(activity);
                        SettingClass settingClass = settingDao.queryForId(1);
                        settingClass.fontsize = 3;
                        settingDao.update(settingClass);
                        tv_fontSize.setText("大");
                        dialog.dismiss();
                    }
                });
                dialog.btn_2_Listener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SettingDao settingDao = new SettingDao(activity);
                        SettingClass settingClass = settingDao.queryForId(1);
                        settingClass.fontsize = 2;
                        settingDao.update(settingClass);
                        tv_fontSize.setText("中");
                        dialog.dismiss();
                    }
                });
                dialog.btn_3_Listener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SettingDao settingDao = new SettingDao(activity);
                        SettingClass settingClass = settingDao.queryForId(1);
                        settingClass.fontsize = 1;
                        settingDao.update(settingClass);
                        tv_fontSize.setText("小");
                        dialog.dismiss();
                    }
                });

                dialog.btn_cancel_Listener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.liner_changePhoneNum:
                // This screen stays underneath, and onResume refreshes the masked number when the
                // user comes back.
                startActivity(new Intent(SettingActivity.this,
                        ChangPhoneNumActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.liner_changePwd:
                startActivity(new Intent(SettingActivity.this,
                        ChangPassWordActivity.class));
                // Unlike the phone change, this screen is finished, so a new SettingActivity
                // starts from scratch the next time it is opened.
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.liner_cache: // 清除本地缓存
                // The app's private data directory is built from the package name and passed to
                // the cleaner as a path string.
                String appDir = "/data/data/" + activity.getPackageName();
                DataCleanManager.cleanAllAppData(activity, "" + (new File(appDir)));
                try {
                    String allCacheSize = DataCleanManager.getAllCacheSize(activity);
                    // After cleaning, a measured size of exactly "0.0" is shown as it is; any
                    // other result is shown as "0MB" instead of the measured figure.
                    if ("0.0".equals(allCacheSize)) {
                        tv_cache.setText("" + allCacheSize);
                    } else {
                        tv_cache.setText("0MB");
                    }
                    BaseTools.getInstance().showToast(activity, "缓存已清除");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The image loader's disk and memory caches are cleared after the file cleanup and
                // the toast.
                ImageLoader.getInstance().clearDiskCache();
                ImageLoader.getInstance().clearMemoryCache();
                break;
            case R.id.liner_version:
                // The version check needs write access to external storage. If it is missing, the
                // request is made here and the check goes on in onRequestPermissionsResult; if it
                // is granted, the check starts at once.
                int hasWriteStoragePermission = ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    try {
                        ActivityCompat.requestPermissions(this,
                            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else{
                    updataAPP.updateAPP();
                }
                break;
        }
    }

    private void logOut() {
        // Posts to the logout endpoint with the app id plus the session id and token from user row
        // 1. The params go through HttpsUtils before sending, and the callback is tagged with flag
        // 1.
        RequestParams params = new RequestParams(Net.URL + "logout.html");
        params.addBodyParameter("appId", Configs.appId);
        UserDao userDao = new UserDao(activity);
        UserClass userClass = userDao.queryForId(1);
        params.addBodyParameter("sessionId", userClass.getSessionId());
        params.addBodyParameter("token", userClass.getToken());
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new callBack(1));
    }

    /**
     * One callback class serves several requests, with flag choosing the branch in onSuccess; only
     * flag 1, logout, is handled.
     */
    private class callBack implements Callback.ProgressCallback<String> {
        int flag = -1;

        public callBack(int flag) {
            this.flag = flag;
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {
        }

        @Override
        public void onError(Throwable e, boolean isOnCallback) {
            // A failed request only shows the error toast. The progress dialog opened in onWaiting
            // is closed by onFinished, which xUtils calls after both success and error.
            BaseTools.getInstance().showToast(SettingActivity.this, Configs.INTENT_ERROR);
        }

        @Override
        public void onFinished() {
            BaseTools.getInstance().closeProgressDialog();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onSuccess(String result) {
            System.out.println("返回数据：" + result);
            try {
                if (flag == 1) {
                    // Gson returns null for an empty body. That case falls to the last branch,
                    // where reading message throws, and the catch shows the parse-error toast.
                    AllBackData allBackData = new Gson().fromJson(result, AllBackData.class);
                    // The server code decides the flow: WANT_LOGIN_CODE sends the user to login, 0
                    // means logged out, and anything else shows the server's message.
                    if (allBackData != null && allBackData.code == Configs.WANT_LOGIN_CODE) {
                        Configs.gotoLogin(activity);
                    } else if (allBackData != null && allBackData.code == 0) {
                        BaseTools.getInstance().showToast(activity, "已注销");
                        UserDao userDao = new UserDao(activity);
                        UserClass userClass = userDao.queryForId(1);
                        // Clears the token, login flag, avatar, phone and union id but keeps the
                        // row, so later reads of id 1 still find a record, now with an empty
                        // token.
                        userClass.setId(1);
                        userClass.setToken("");
                        userClass.setIs_login(0);
                        userClass.setImg_url("");
                        userClass.setTelephone("");
                        userClass.setUnionId("");
                        new UserDao(activity).update(userClass);
                        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        // The login screen replaces this one, so Back from login does not come
                        // back to a settings screen for a logged-out user.
                        finish();
                    } else {
                        BaseTools.getInstance().showToast(activity, allBackData.message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                BaseTools.getInstance().showToast(activity, "数据解析错误");
            }
        }

        @Override
        public void onWaiting() {
            // Opens the shared progress dialog that onFinished closes.
            BaseTools.getInstance().openProgressDialog(SettingActivity.this, null,
                    "正在退出登录，请稍后...");
        }
    }

    /**
     * 更新APP
     */
    private void updateAPP() {
        // Reads app record 1 off the main thread into info, then sends an empty message so
        // handler1 goes on with the comparison on the main thread. If the read throws, no message
        // is sent and nothing is shown.
        new Thread() {
            @Override
            public void run() {
                info = new UpdateInfo();
                try {
                    AppClass appClass = DatabaseHelper.getHelper(activity).getDao(AppClass.class).queryForId(1);
                    info.setVersion(appClass.vesionNo);
                    info.setUrl(appClass.url);
                    info.setDescription(appClass.updateContext);
                    info.setViewVersion(appClass.viewVersion);
                    handler1.sendEmptyMessage(0);
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void showUpdateDialog() {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        // Each call sets the icon, title, message and both buttons again, so the reused builder
        // always reflects the current info.
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("请升级APP至版本" + info.getViewVersion());
        builder.setMessage(info.getDescription());
        builder.setCancelable(false); // 在Dialog之外点击不会隐藏Dialog
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Starts the download only when external storage is mounted, because the file is
                // written to its root directory.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    downFile(info.getUrl());
                } else {
                    Toast.makeText(activity, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    private boolean isNeedUpdate() {
        // Compares the stored version number with the installed versionCode. For example, stored
        // 12 against installed 11 gives true; if getVersion fails it returns -1, so any stored
        // value of 0 or more counts as newer.
        int version = info.getVersion();
        Log.i("update", "" + version);
        return version > getVersion();
    }

    private int getVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isNeedUpdate()) {
                showUpdateDialog();
            } else {
                try {
                    // When no update is needed, the stored version number and display version are
                    // copied into the settings row before the up-to-date toast.
                    AppClass appClass = DatabaseHelper.getHelper(activity).getDao(AppClass.class).queryForId(1);
                    SettingClass settingClass = new SettingDao(activity).queryForId(1);
                    settingClass.vesionNo = appClass.getVesionNo();
                    settingClass.viewVersion = appClass.getViewVersion();
                    new SettingDao(activity).update(settingClass);
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BaseTools.getInstance().showToast(activity, "当前版本已是最新版本");
            }
        }

    };

    void downFile(final String url) {
        // The dialog is shown on the calling thread before the worker starts, so the worker only
        // moves its bar forward.
        pBar = new ProgressDialog(activity);
        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pBar.setTitle("正在下载");
        pBar.setMessage("请稍候...");
        pBar.setProgress(0);
        pBar.show();

        new Thread() {
            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    // The content length becomes the bar's maximum; HttpEntity reports a negative
                    // length when the size is unknown.
                    int length = (int) entity.getContentLength();
                    pBar.setMax(length);
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (is != null) {
                        // The fixed name in the storage root must match the path that update
                        // opens.
                        File file = new File(Environment.getExternalStorageDirectory(), "wulong.apk");
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        // Counts the bytes written so far; after three full reads of 1024 bytes
                        // the bar shows 3072.
                        int process = 0;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            process += ch;
                            pBar.setProgress(process);
                        }
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // Runs after the stream is closed, so the installer sees a complete file.
                    down();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    void down() {
        // Posts back through handler1 because the dialog and startActivity have to run on the main
        // thread.
        handler1.post(new Runnable() {
            public void run() {
                pBar.cancel();
                update();
            }
        });
    }

    void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type lets the system installer handle the downloaded file.
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "wulong.apk")), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Reports every fling as not consumed.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // The length check guards an empty result array. Only a grant goes on to the version
            // check; a refusal only shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updataAPP.updateAPP();
            } else {
                showToast("授权失败");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the install-permission screen, OK lets UpdataAPP carry on with its
        // install; any other result asks the user to allow unknown apps.
        if (resultCode == RESULT_OK) {
            if (requestCode == UpdataAPP.INSTALL_PERMISSION_CODE) {//从设置页面回来了
                updataAPP.update();
            }
        } else {
            if (requestCode == UpdataAPP.INSTALL_PERMISSION_CODE) {
                showToast("请设置允许安装未知应用");
            }
        }
    }
}
