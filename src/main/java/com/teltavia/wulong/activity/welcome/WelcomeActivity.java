/*
 * Runs the splash screen that comes before the main screen. With no stored privacy consent it
 * first shows the consent dialog. Each later dialog (location, sharing, push) appears only while
 * that consent is still unstored. Setup registers the device when no phone code is saved, then
 * posts a visit request that creates or refreshes user row 1. When row 1 then holds a session, an
 * init request refreshes the column tables, the menu table and AppClass row 1, which records the
 * splash image and app version. After that round trip a one-second Timer counts num down and calls
 * gotoNext. onPause stops the countdown and onResume restarts it, and a tap on the splash image
 * can open its link instead.
 */
package com.teltavia.wulong.activity.welcome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.blankj.utilcode.util.SpanUtils;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseActivity;
import com.teltavia.wulong.activity.main.MainActicityBottomMenu;
import com.teltavia.wulong.activity.webview.WebUrlActivity;
import com.teltavia.wulong.application.XinhualongApplication;
import com.teltavia.wulong.bean.response.ChannelManage;
import com.teltavia.wulong.bean.response.UserVisitResponseBean;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.ChannelDao;
import com.teltavia.wulong.dao.MenuDao;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.AppClass;
import com.teltavia.wulong.dataclass.GetColumnRequestDataClass;
import com.teltavia.wulong.dataclass.MenuClass;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.RegisterDevicesInfo;
import com.teltavia.wulong.dataclass.SettingClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.db.DBInitDatas;
import com.teltavia.wulong.db.DatabaseHelper;
import com.teltavia.wulong.http.HttpCallBack;
import com.teltavia.wulong.http.HttpHelper;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.EncryptUtils;
import com.teltavia.wulong.util.GlideUtils;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.util.SystemUtil;
import com.teltavia.wulong.view.PrivacyPloicyDialog;
import com.teltavia.wulong.webview.model.IntentManager;
import com.teltavia.wulong.webview.model.WebViewIntentParam;

import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    private ChannelDao channelDao;
    private Activity activity;
    private TextView tv_time;
    /**
     * Seconds left on the countdown. It starts at 3, readShowTime replaces it with a stored
     * showTime, and each UI-thread tick lowers it by one. Both the skip tap and the ad tap set it
     * to 0, so the next tick leaves the screen.
     */
    private int num = 3;
    private FrameLayout fl_ad;
    private FrameLayout fl_xiangqing;
    private RelativeLayout rl_parent;
    private LinearLayout timer_parent;
    private Timer timer;
    private TimerTask task;
    /**
     * Working copy of the columns from the init response. updateColumns clears and refills it,
     * then writes each entry into the ColumnsInfo table in list order.
     */
    private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsInfo;
    private ImageView iv_ad;
    /**
     * Handed to ChannelManage.getManage during the column refresh. In this class it is only
     * created, never read.
     */
    private ArrayList<String> mListData;
    /**
     * Splash image info from the latest init response. It stays null until that response arrives,
     * so taps on the image before then are ignored by onClick.
     */
    private GetColumnRequestDataClass.LoadingImgInfo loadingImg;
    /**
     * True when the init response gave a fullImageUrl. onClick then opens the in-app web view with
     * article details built from loadingImg, instead of WebUrlActivity with the stored link.
     */
    private boolean isAdverOnLine;
    private LinearLayout ll_infoLabel_advertising;
    private String sessionId = "";
    /**
     * Session that gotoNext checks. An empty value leads to the network dialog instead of the main
     * screen. It is refreshed from user row 1 in onResume and after a successful visit response.
     */
    String sessionid = "";
    /**
     * Set once initStart has finished, or userVisit without a stored session. onResume restarts
     * the countdown only after that.
     */
    boolean isNetCallBack = false;
    /**
     * Set by the skip tap. If the init request finishes after that, its onFinished goes straight
     * to gotoNext rather than restarting the countdown.
     */
    boolean isJump = false;

    @Override
    protected void onPause() {
        super.onPause();
        // The JPush pause hook runs only when push consent is stored, matching initializeApp,
        // which starts JPush under the same condition.
        boolean isPusher = (boolean) SPreferencesmyy.getData(mContext, Configs.PUSH_AUTHORIZE, false);
        if (isPusher) {
            JPushInterface.onPause(this);
        }
        // Stopping on pause keeps num unchanged, so a later onResume continues the countdown from
        // the second it stopped at.
        stopTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Re-reading row 1 on every resume lets a session written while the activity was
            // paused reach gotoNext. A failing query is only printed and leaves the old value in
            // place.
            UserClass uc = new UserDao(activity).queryForId(1);
            if (uc != null) {
                sessionid = uc.getSessionId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isPusher = (boolean) SPreferencesmyy.getData(mContext, Configs.PUSH_AUTHORIZE, false);
        if (isPusher) {
            JPushInterface.onResume(this);
        }
        // Privacy consent is required as well. Before agreement the countdown never starts, even
        // if the flag below were already set.
        boolean isAgreePri = (boolean) SPreferencesmyy.getData(mContext, Configs.KET_AGREE_PRIVACY, false);
        if (isNetCallBack && isAgreePri) {
            startTimer();
        }
    }

    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mContext = this;
        // The inflated root is kept in a field so the later view lookups in onCreate can go
        // through it.
        view = View.inflate(this, R.layout.welcome_activity, null);
        setContentView(view);
        ll_infoLabel_advertising = (LinearLayout) view.findViewById(R.id.ll_infoLabel_advertising);
        timer_parent = (LinearLayout) view.findViewById(R.id.timer_parent);
        timer_parent.setOnClickListener(this);
        rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
        rl_parent.setOnClickListener(this);
        // The client is only created and given the listener here, not started. Only the allow
        // button of the location dialog starts a client, and it builds a fresh one that replaces
        // this field.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        mListColumnsInfo = new ArrayList<>();
        // initView has to run before checkIsFirstOpen, because that method may hide iv_ad, which
        // is only looked up here. readShowTime sets num before anything can start the timer.
        initView();
        mListData = new ArrayList<>();
        readShowTime();
        // On first launch this resets the stored column version to 0 and seeds the database,
        // before any request can read those values.
        checkIsFirstOpen();
        // All network work and the countdown are reached through this call, either directly when
        // consent is already stored, or after the consent dialogs.
        showFirstOpenDialog();
    }

    /**
     * Posts device details to the RPC endpoint. The phone code is saved only when the reply code
     * is 0, so a failed registration is retried on the next launch. The visit request (getData)
     * follows in both outcomes, so startup never waits on registration succeeding.
     */
    private void registerDevices() {
        mParams = new HashMap<>();
        mParams.put("v", "1");
        mParams.put("appId", Configs.appId);
        mParams.put("phoneCode", SystemUtil.getPhoneCode(this));
        mParams.put("manufacturer", SystemUtil.getDeviceBrand());
        mParams.put("os", "Android");
        mParams.put("osVersion", SystemUtil.getSystemVersion());
        mParams.put("deviceInfo", SystemUtil.getSystemModel());
        HttpHelper.getInstance().post(null, Net.RPC, mParams, new HttpCallBack<RegisterDevicesInfo>() {
            @Override
            public void onSuccess(RegisterDevicesInfo response) {
                if (response.getCode() == 0) {
                    SystemUtil.savePhoneCode(WelcomeActivity.this);
                }
                getData();
            }

            @Override
            public void onFailure(String error) {
                getData();
                super.onFailure(error);
            }
        });
    }

    /**
     * 判断是否是第一次开启应用
     */
    private void checkIsFirstOpen() {
        // 读取SharedPreferences中需要的数据
        // 使用getSharedPreferences(String name, int mode)方法,
        // name 表示要操作的xml文件名，
        // mode 表示操作的模式即xml文件的读写模式，最常用MODE_PRIVATE。
        SharedPreferences preferences = getSharedPreferences("isFirst", MODE_PRIVATE);
        // 取出数据
        Boolean isFirstOpen = preferences.getBoolean("firstOpen", true);
        // The flag lives in its own "isFirst" preferences file and defaults to true, so this
        // branch runs once per install until the flag is committed as false below.
        if (isFirstOpen) {
            try {
                // Records the installed version code. readSP later compares it with the running
                // version.
                SPreferencesmyy.setData(this, "versionCode", BaseTools.getInstance().getVersionCode(this));
                AppClass ac = DatabaseHelper.getHelper(activity).getDao(AppClass.class).queryForId(1);
                if (ac != null) {
                    // Column version 0 makes the next init request report columnsVersion "0". A
                    // failing query or update is printed and skipped, and the rest of first-launch
                    // setup still runs.
                    ac.setColVersionNo(0);
                    DatabaseHelper.getHelper(activity).getDao(AppClass.class).update(ac);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Seeds the database before the flag is cleared. If initDB throws, the flag stays true
            // and first-launch setup repeats next time.
            new DBInitDatas(activity).initDB();

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("firstOpen", false);
            // commit writes the flag synchronously before the method goes on.
            editor.commit();
            if (Configs.needGuideImage) {
                // When guide images are enabled, the cached splash image that initView may have
                // shown is hidden on first launch.
                iv_ad.setVisibility(View.INVISIBLE);
            }
            return;
        }
    }

    /**
     * Builds the visit request from user row 1. A missing row, session or token is sent as an
     * empty string. lat and lng are whatever the location listener last put into Configs.
     */
    private void getData() {
        UserClass uc = new UserDao(activity).queryForId(1);
        // TreeMap keeps keys sorted, so getMD5 always receives appId, lat, lng, phoneCode, place,
        // sessionId, token in that order, whatever order they are put in.
        TreeMap map = new TreeMap();
        map.put("appId", Configs.appId);
        map.put("sessionId", uc == null || uc.getSessionId() == null ? "" : uc.getSessionId());
        map.put("token", uc == null || uc.getToken() == null ? "" : uc.getToken());
        map.put("phoneCode", XinhualongApplication.device_code);
        map.put("place", Configs.place);
        map.put("lng", Configs.lng);
        map.put("lat", Configs.lat);
        try {
            // If MD5 is unavailable, the request is never sent. No callback fires, so nothing on
            // this path starts the countdown.
            RequestParams params = HttpsUtils.setXtuilsHttps(EncryptUtils.getInstance().getMD5(map, Net.URL + "userVisit.html"));
            x.http().post(params, new callBack(1));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the init request with form-body parameters. The stored image and column versions tell
     * the server what the device already has. With no AppClass row, both are sent as "0".
     */
    private void getDataInitStart() {
        RequestParams params = new RequestParams(Net.URL + "initStart.html");
        params.addBodyParameter("appId", Configs.appId);
        UserClass uc = new UserDao(activity).queryForId(1);
        params.addBodyParameter("sessionId", uc == null ? "" : uc.getSessionId());
        params.addBodyParameter("token", uc == null || uc.getToken() == null ? "" : uc.getToken());
        params.addBodyParameter("appVersion", XinhualongApplication.versions);
        System.out.println("post --  initstart" + XinhualongApplication.versions);
        AppClass ac = null;
        try {
            ac = DatabaseHelper.getHelper(activity).getDao(AppClass.class).queryForId(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failing query leaves ac null, so this falls back to version "0" for both, the same as
        // a fresh install.
        if (ac != null) {
            params.addBodyParameter("loadingImgVersion", ac.getImgVersion() + "");
            params.addBodyParameter("columnsVersion", ac.getColVersionNo() + "");
        } else {
            params.addBodyParameter("loadingImgVersion", "0");
            params.addBodyParameter("columnsVersion", "0");
        }
        params.addBodyParameter("type", "1");
        params = HttpsUtils.setXtuilsHttps(params);

        // callBack(2) marks this as the init request. Its onFinished starts the countdown or,
        // after a skip tap, calls gotoNext.
        x.http().post(params, new callBack(2));
    }

    /**
     * Shows the splash image cached in AppClass row 1 from an earlier launch, before any network
     * reply arrives.
     */
    private void initView() {
        fl_ad = (FrameLayout) findViewById(R.id.fl_ad);
        // Drawable alpha runs from 0 to 255, so 30 and 50 make these two backgrounds mostly
        // transparent overlays.
        fl_ad.getBackground().setAlpha(30);
        fl_xiangqing = (FrameLayout) findViewById(R.id.fl_xiangqing);
        fl_xiangqing.getBackground().setAlpha(50);
        fl_xiangqing.setOnClickListener(this);
        iv_ad = (ImageView) findViewById(R.id.iv_ad);
        tv_time = (TextView) findViewById(R.id.tv_time);
        try {
            AppClass ac = DatabaseHelper.getHelper(activity).getDao(AppClass.class).queryForId(1);

            // A cached image is shown only when the row has a non-empty URL and is not marked
            // expired (isExpired 0). Otherwise iv_ad keeps the visibility the layout gives it.
            if (ac != null && ac.loadImageUrl != null && !"".equals(ac.loadImageUrl) && ac.isExpired == 0) {
                GlideUtils.loadImage(this, ac.loadImageUrl, iv_ad);
                if (!TextUtils.isEmpty(ac.loadImageUrl)) {
                    rl_parent.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    rl_parent.setBackground(getResources().getDrawable(R.drawable.icon_welcome_default));
                }
                showAdverLabel();
            }

            // Without a link, or when expired, the detail button is removed and taps on the root
            // are disabled. The init response can turn root taps back on later.
            if (ac == null || ac.loadLinkUrl == null || "".equals(ac.loadLinkUrl) || ac.isExpired == 1) {
                fl_xiangqing.setVisibility(View.GONE);
                rl_parent.setClickable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always makes the image visible. The ad label appears only when Configs.isShowAdver is 1,
     * which the init response sets only when it also carried a full image URL.
     */
    private void showAdverLabel() {
        iv_ad.setVisibility(View.VISIBLE);
        if (Configs.isShowAdver == 1) {
            ll_infoLabel_advertising.setVisibility(View.VISIBLE);
        } else {
            ll_infoLabel_advertising.setVisibility(View.GONE);
        }
    }

    /**
     * Both references are nulled because a cancelled java.util.Timer cannot schedule again.
     * Nulling them makes the next startTimer build fresh ones.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * The null checks make repeat calls harmless: while a timer and task exist, nothing new is
     * scheduled. Several paths (onResume, both onFinished branches) call this.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's own thread, so every view change and the
                    // navigation are posted to the UI thread.
                    if (num <= 0) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gotoNext();
                                // Cancelling after gotoNext stops further ticks, so navigation is
                                // not repeated once a tick has seen num at 0.
                                clearTimer();
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When readSP is false (stored version equals the running one and
                                // the "firstOpen" value is false), each tick shows the image, the
                                // ad label and the skip button.
                                if (!readSP()) {
                                    iv_ad.setVisibility(View.VISIBLE);
                                    showAdverLabel();
                                    timer_parent.setVisibility(View.VISIBLE);
                                }
                                // Shows the current value before lowering it. With num = 3 the
                                // label reads 3, 2 and then 1.
                                tv_time.setText("跳过  " + num + "s");
                                if (num > 0) {
                                    num--;
                                }
                            }
                        });
                    }
                }
            };
            // Zero delay makes the first tick immediate, then one tick per 1000 ms. With num = 3:
            // at 0 s, 1 s and 2 s the label reads 3, 2 and 1. The tick at 3 s sees 0 and calls
            // gotoNext.
            timer.schedule(task, 00, 1000);
        }
    }

    /**
     * Returns false only when the stored version code equals the running one and the "firstOpen"
     * value read through SPreferencesmyy is false. A version change or a true flag returns true,
     * which keeps the tick from revealing the ad views.
     */
    private boolean readSP() {
        Boolean isFirstOpen = (Boolean) SPreferencesmyy.getData(this, "firstOpen", false);
        Integer versionCode = (Integer) SPreferencesmyy.getData(this, "versionCode", 0);
        int currVersionCode = BaseTools.getInstance().getVersionCode(activity);
        if (versionCode == currVersionCode && !isFirstOpen) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 跳转下一页
     */
    private void gotoNext() {
        // An empty session means the visit request never stored one. The dialog cannot be
        // cancelled, and its button opens system settings and closes this screen.
        if (TextUtils.isEmpty(sessionid)) {
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.icon_alert)
                    .setTitle("请连接网络")
                    .setCancelable(false)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent mIntent = new Intent(
                                            android.provider.Settings.ACTION_SETTINGS);
                                    startActivity(mIntent);
                                    finish();
                                }
                            }).create().show();
        } else {
            // finish keeps the splash screen off the back stack. The transition is applied after
            // finish so the main screen slides in from the right.
            startActivity(new Intent(getApplicationContext(), MainActicityBottomMenu.class));
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so no tick can touch views or navigate after the activity is
        // destroyed.
        clearTimer();
        super.onDestroy();
    }

    /**
     * Timer.cancel discards every scheduled task, so dropping the task reference is enough to stop
     * ticks.
     */
    private void clearTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task = null;
        }
    }

    /**
     * One class serves both requests. flag 1 is the visit response and flag 2 the init response,
     * and each callback branches on it. onFinished follows success and error and drives the next
     * step.
     */
    private class callBack implements org.xutils.common.Callback.ProgressCallback<String> {
        int flag = -1;

        public callBack(int flag) {
            super();
            this.flag = flag;
        }

        @Override
        public void onSuccess(String result) {
            if (flag == 1) {
                System.out.println("userVisit返回  flag == 1：" + result);
                try {
                    UserVisitResponseBean bean = new Gson().fromJson(result, UserVisitResponseBean.class);
                    // A login-required code only cancels the countdown. onFinished still runs
                    // afterwards and decides whether to request init or restart the countdown.
                    if (bean != null && bean.code == Configs.WANT_LOGIN_CODE) {
                        clearTimer();
                    } else if (bean != null && bean.code == 0) {
                        // Status 1 only raises a long toast. The session is still stored and
                        // startup continues.
                        if (bean.data.status == 1) {
                            Toast.makeText(activity, "您的账户已被禁用,部分功能将无法正常使用！", Toast.LENGTH_LONG).show();
                        }
                        try {
                            UserClass uc = new UserDao(activity).queryForId(1);
                            // Row 1 is the only user row. A missing row is created with just the
                            // returned session and phone code.
                            if (uc == null) {
                                uc = new UserClass();
                                uc.setId(1);
                                uc.setSessionId(bean.data.sessionId);
                                uc.setPhoneCode(bean.data.phoneCode);
                                new UserDao(activity).create(uc);
                            } else {
                                uc.setId(1);
                                String storedSessionId = uc.getSessionId();
                                // The same session as before keeps the stored login fields (token,
                                // phone, avatar, unionId).
                                if (!TextUtils.isEmpty(storedSessionId) && storedSessionId.equals(bean.data.sessionId)) {
                                    uc.setSessionId(bean.data.sessionId);
                                    uc.setPhoneCode(bean.data.phoneCode);
                                } else {
                                    // A new or empty stored session clears the login state, so the
                                    // app starts logged out under the new session.
                                    uc.setToken("");
                                    uc.setTelephone("");
                                    uc.setIs_login(0);
                                    uc.setImg_url("");
                                    uc.setUnionId("");
                                    uc.setSessionId(bean.data.sessionId);
                                    uc.setPhoneCode(bean.data.phoneCode);
                                }
                                new UserDao(activity).update(uc);
                            }

                            // Set only after the database write has been attempted, so gotoNext
                            // sees the server's session even if that write failed.
                            sessionid = bean.data.sessionId;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // If Gson yields null, reading bean.message throws. The catch below turns
                        // that into the parse-error toast.
                        BaseTools.getInstance().showToast(activity, bean.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseTools.getInstance().showToast(activity, "数据解析错误");
                }

            } else if (flag == 2) {
                System.out.println("initStart返回： flag == 2  " + result);
                GetColumnRequestDataClass gcrdc = new GetColumnRequestDataClass();
                // The parsed object is never null here, but its data may be. Without data the
                // method returns before touching any config or table.
                gcrdc.getDataClassFromStr(result);
                if (gcrdc != null && gcrdc.data != null && gcrdc.data.loadingImg != null) {
                    loadingImg = gcrdc.data.loadingImg;
                }
                if (gcrdc.data == null) {
                    return;
                }
                // The main screen receives the server flag as sent. The splash screen's own flag
                // is 1 only when an image with a full URL came with it. For example, isShowAdver 1
                // without a fullImageUrl gives 0.
                Configs.isShowAdverforMainActicityBottomMenu = gcrdc.data.isShowAdver;
                if (gcrdc.data.isShowAdver == 1 && gcrdc.data.loadingImg != null && !TextUtils.isEmpty(gcrdc.data.loadingImg.fullImageUrl)) {
                    Configs.isShowAdver = gcrdc.data.isShowAdver;
                }else {
                    Configs.isShowAdver = 0;
                }
                // The order matters: updateAppVersion reads Configs.isShowAdver, so the assignment
                // above must come first.
                updateColumns(gcrdc);
                updateAppVersion(gcrdc);
            }
        }

        /**
         * Runs only when the response lists at least one column. An empty or missing list leaves
         * the menu and column tables as they were.
         */
        private void updateColumns(GetColumnRequestDataClass gcrdc) {
            try {
                if (gcrdc != null && gcrdc.data != null && gcrdc.data.columns != null && gcrdc.data.columns.size() > 0) {
                    // The menu table is rebuilt from scratch. Only top-level entries (parentCode
                    // "0") that carry an image URL are kept.
                    new MenuDao(activity).clearTable(activity);
                    for (int i = 0; i < gcrdc.data.columns.size(); i++) {
                        // A column with a null parentCode would throw here. The catch at the end
                        // then stops the refresh, leaving the menu table partly written.
                        if (gcrdc.data.columns.get(i).getParentCode().equals("0") && gcrdc.data.columns.get(i).imageUrl != null) {
                            MenuClass mc = new MenuClass();
                            mc.imageUrl = gcrdc.data.columns.get(i).imageUrl;
                            mc.name = gcrdc.data.columns.get(i).name;
                            mc.parentId = gcrdc.data.columns.get(i).code;
                            new MenuDao(activity).create(mc);
                        }
                    }

                    mListColumnsInfo.clear();
                    ChannelManage.getManage(XinhualongApplication.getApp().getSQLHelper(), mListData);
                    // The static manager is dropped after this call, so the next getManage call
                    // builds a new one.
                    ChannelManage.channelManage = null;
                    if (gcrdc.data != null && gcrdc.data.columns != null && gcrdc.data.columns.size() > 0) {
                        if (gcrdc != null && !TextUtils.isEmpty(gcrdc.code)) {
                            // The column table is replaced only when the response code is "0". Any
                            // other code keeps the stored columns while the menu table above is
                            // still rebuilt.
                            if (gcrdc.code.equals("0")) {
                                mListColumnsInfo.addAll(gcrdc.data.columns);
                                if (mListColumnsInfo.size() > 0) {
                                    Dao dao = DatabaseHelper.getHelper(getApplicationContext()).getDao(GetColumnRequestDataClass.ColumnsInfo.class);
                                    // Every stored column row is deleted before the list is
                                    // written again, so columns the server no longer sends
                                    // disappear.
                                    dao.delete(dao.queryForAll());
                                    for (int i = 0; i < mListColumnsInfo.size(); i++) {
                                        GetColumnRequestDataClass.ColumnsInfo columnsInfo = new GetColumnRequestDataClass.ColumnsInfo();
                                        columnsInfo.setDao(dao);
                                        columnsInfo.setId(mListColumnsInfo.get(i).id);
                                        columnsInfo.setName(mListColumnsInfo.get(i).name);
                                        columnsInfo.setTempletCode(mListColumnsInfo.get(i).templetCode);
                                        columnsInfo.setParentCode(mListColumnsInfo.get(i).parentCode);
                                        columnsInfo.setCode(mListColumnsInfo.get(i).code);
                                        columnsInfo.setSortNo(mListColumnsInfo.get(i).sortNo);
                                        columnsInfo.setImageUrl(mListColumnsInfo.get(i).imageUrl);
                                        columnsInfo.setColumnsType(mListColumnsInfo.get(i).columnsType);
                                        columnsInfo.setColumnsUrl(mListColumnsInfo.get(i).columnsUrl);
                                        columnsInfo.setIsSelected(1);
                                        // Each column starts selected, and its sortid is its
                                        // position in the server list. Three columns get sortid 0,
                                        // 1 and 2.
                                        columnsInfo.setSortid(i);
                                        columnsInfo.create();
                                    }
                                }
                            }
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Builds a new AppClass for row 1 from this response alone, rather than editing the stored
         * row, and then writes it over row 1 or creates it.
         */
        private void updateAppVersion(GetColumnRequestDataClass gcrdc) {
            AppClass ac = new AppClass();
            ac.setId(1);
            ac.setColVersionNo(gcrdc.data.colVersionNo);
            ac.setImgVersion(gcrdc.data.imgVersion);
            if (gcrdc.data.isExpired)
                ac.setIsExpired(1);
            else
                ac.setIsExpired(0);
            if (gcrdc.data != null && gcrdc.data.app != null) {
                ac.setVesionNo(gcrdc.data.app.vesionNo);
                ac.setViewVersion(gcrdc.data.app.viewVersion);
                ac.setMinVersion(gcrdc.data.app.minVersion);
                ac.setUpdateContext(gcrdc.data.app.updateContext);
                ac.setUrl(gcrdc.data.app.url);
                ac.setName(gcrdc.data.app.name);
                ac.setPublishTime(gcrdc.data.app.getPublishTime());
            }
            if (gcrdc.data.loadingImg != null) {
                // Picks the image URL to cache. With isShowAdver 1 the full image wins, then the
                // plain image, else "". Otherwise only the plain image counts. For example, with
                // fullImageUrl "f", imageUrl "i" and isShowAdver 0, "i" is stored.
                if (Configs.isShowAdver==1){
                    //在有效期内设置大图地址
                    if (!TextUtils.isEmpty(gcrdc.data.loadingImg.fullImageUrl)){
                        ac.setLoadImageUrl(gcrdc.data.loadingImg.fullImageUrl);
                    }else if (!TextUtils.isEmpty(gcrdc.data.loadingImg.imageUrl)){
                        ac.setLoadImageUrl(gcrdc.data.loadingImg.imageUrl);
                    }else {
                        ac.setLoadImageUrl("");
                    }
                }else {
                    if (!TextUtils.isEmpty(gcrdc.data.loadingImg.imageUrl)){
                        ac.setLoadImageUrl(gcrdc.data.loadingImg.imageUrl);
                    }else {
                        ac.setLoadImageUrl("");
                    }
                }
                // A full image URL decides what a tap opens, even when the plain image was the one
                // cached.
                if (!TextUtils.isEmpty(gcrdc.data.loadingImg.fullImageUrl)) {
                    isAdverOnLine = true;
                }
                ac.setLoadLinkUrl(gcrdc.data.loadingImg.linkUrl);

                // The stored value is read by readShowTime on the next launch. The countdown
                // already running keeps its current num.
                if (!TextUtils.isEmpty(gcrdc.data.loadingImg.showTime)) {
                    SPreferencesmyy.setData(getApplicationContext(), "showTime", gcrdc.data.loadingImg.showTime);
                }
                // No link means nothing to open, so the detail button is hidden and the root stops
                // taking taps.
                if (TextUtils.isEmpty(gcrdc.data.loadingImg.linkUrl)) {
                    fl_xiangqing.setVisibility(View.GONE);
                    rl_parent.setClickable(false);
                }
            } else {
                // Without image info, the cached URL and showTime are cleared, so the next launch
                // shows no cached image and counts down from 3.
                ac.setLoadImageUrl("");
                SPreferencesmyy.setData(getApplicationContext(), "showTime", "");
            }

            // The image is shown now only when there is a plain image URL and the response is not
            // expired. The full image is used instead when ads are on and it exists.
            if (gcrdc.data != null && gcrdc.data.loadingImg != null && !TextUtils.isEmpty(gcrdc.data.loadingImg.imageUrl) && ac.isExpired == 0) {
                if (Configs.isShowAdver==1&&!TextUtils.isEmpty(gcrdc.data.loadingImg.fullImageUrl)){
                    GlideUtils.loadImage(WelcomeActivity.this, gcrdc.data.loadingImg.fullImageUrl, iv_ad);
                }else if (!TextUtils.isEmpty(gcrdc.data.loadingImg.imageUrl)){
                    GlideUtils.loadImage(WelcomeActivity.this, gcrdc.data.loadingImg.imageUrl, iv_ad);
                }
                if (TextUtils.isEmpty(gcrdc.data.loadingImg.fullImageUrl) && TextUtils.isEmpty(gcrdc.data.loadingImg.imageUrl)) {
                    rl_parent.setBackground(getResources().getDrawable(R.drawable.icon_welcome_default));
                } else {
                    rl_parent.setBackgroundColor(getResources().getColor(R.color.white));
                }

                // Root taps are re-enabled here because initView may have disabled them from an
                // older cached row.
                if (gcrdc.data != null && !TextUtils.isEmpty(gcrdc.data.loadingImg.linkUrl)) {
                    rl_parent.setClickable(true);
                }
            } else { //无启动页
                // With image info but no usable image nothing changes. Only a response without any
                // image info switches to the default background.
                if (gcrdc.data != null && gcrdc.data.loadingImg != null) {
                } else {
                    rl_parent.setBackground(getResources().getDrawable(R.drawable.icon_welcome_default));
                }
            }


            // Upsert of row 1. A failure is only printed, so the next launch reads the previous
            // row.
            try {
                AppClass ac1 = DatabaseHelper.getHelper(activity).getDao(AppClass.class).queryForId(1);
                if (ac1 == null) {

                    DatabaseHelper.getHelper(activity).getDao(AppClass.class).create(ac);
                } else {
                    DatabaseHelper.getHelper(activity).getDao(AppClass.class).update(ac);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Errors take no action here. onFinished runs after them too and continues startup.
            if (flag == 1) {
                System.out.println("initVisit失败");

            } else if (flag == 2) {

            }

        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
            // onFinished runs after success and after error. initStart is therefore requested
            // whenever row 1 holds a session, even if this userVisit call failed. With no stored
            // session, initStart is skipped and the countdown starts here, so gotoNext can show
            // the network dialog.
            if (flag == 1) {
                // The row is read again here, after onSuccess may have written a new session, to
                // choose the next step.
                UserClass uc = new UserDao(activity).queryForId(1);
                if (uc != null && !TextUtils.isEmpty(uc.getSessionId())) {
                    getDataInitStart();
                } else {
                    isNetCallBack = true;
                    startTimer();
                }
            }
            if (flag == 2) {
                // This marks the network round trip as done, so onResume may restart the countdown
                // later. After a tap on skip the next screen opens now.
                if (!isJump) {
                    isNetCallBack = true;
                    startTimer();

                } else {
                    gotoNext();
                }
            }
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }
    }

    /**
     * Handles the skip button and taps on the splash image or its detail button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.timer_parent:
                // Setting num to 0 makes the next tick, at most a second later, call gotoNext.
                // isJump makes the initStart onFinished open the next screen instead of starting the countdown.
                num = 0;
                isJump = true;
                break;
            case R.id.fl_xiangqing:
            case R.id.rl_parent:
                // Taps count only after the init response gave image info and while the image is
                // visible.
                if (loadingImg != null && iv_ad.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(loadingImg.linkUrl)) {
                        return;
                    } else {
                        // The countdown stops first so it cannot open the main screen while the
                        // link is opening.
                        clearTimer();
                        if (isAdverOnLine) {
                            NewListItemDataClass.NewListInfo newListInfo = new NewListItemDataClass.NewListInfo();
                            newListInfo.id = loadingImg.sourceId;
                            newListInfo.informationId = loadingImg.sourceId;
                            newListInfo.sourceType = loadingImg.sourceType;
                            newListInfo.synopsis = loadingImg.title;
                            newListInfo.detailViewType = loadingImg.detailViewType;
                            newListInfo.url = loadingImg.linkUrl;
                            newListInfo.shareUrl = loadingImg.linkUrl;
                            newListInfo.shareImgUrl = loadingImg.imageUrl;
                            newListInfo.url = loadingImg.linkUrl;
                            newListInfo.shareTitle = loadingImg.title;
                            IntentManager.intentToX5WebView(WelcomeActivity.this, IntentManager.nothideTopAndBottom(""), newListInfo);
                            // num 0 means that when the user returns, onResume restarts the timer
                            // (isNetCallBack is already set) and its first tick calls gotoNext.
                            num = 0;
                        } else {
                            AppClass ac = null;
                            try {
                                ac = DatabaseHelper.getHelper(activity).getDao(AppClass.class).queryForId(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // This path reads the link from AppClass row 1 and finishes the splash
                            // screen, so back from the link does not return here.
                            Intent intent = new Intent(this, WebUrlActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "精彩链接");
                            bundle.putString("intentUrl", ac.loadLinkUrl);
                            bundle.putBoolean("backMenu", true);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        }
                    }
                }
                break;
        }
    }

    /*****
     *
     * 定位结果回调，重写onReceiveLocation方法
     *
     */
    public class MyLocationListener implements BDLocationListener {
        String cityname = "";
        private String locationAddress;

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Builds a diagnostic text of the fix for the log line at the end. Only the GPS and
            // network branches record an address.
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            // A GPS fix records the address and city but leaves Configs.lat and lng untouched.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());

                locationAddress = location.getAddrStr();
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                cityname = location.getCity();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                // The grouping size is 6, so coordinates never show a separator, and six decimals
                // are kept. For example, 29.32512345 becomes "29.325123".
                DecimalFormat df = new DecimalFormat("#,#####0.000000");
                Configs.lat = df.format(location.getLatitude());
                Configs.lng = df.format(location.getLongitude());

                sb.append("\ndescribe : ");
                locationAddress = location.getAddrStr();
                Configs.location = locationAddress;
                sb.append("网络定位成功");
                cityname = location.getCity();
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            List<Poi> list = location.getPoiList();// POI信息
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " "
                            + p.getRank());
                }
            }
            // Strips the country name, then cuts the address at the last province, city and
            // district markers. For an address shaped as province A, city B, district C, street D,
            // all three markers exist, so the text from after the city marker through the district
            // marker remains.
            if (locationAddress != null) {
                if (-1 != locationAddress.indexOf("中国")) {
                    locationAddress = locationAddress.replace("中国", "");
                }
                int indexProvince = locationAddress.lastIndexOf("省");
                int indexShi = locationAddress.lastIndexOf("市");
                int indexDistrict = locationAddress.lastIndexOf("区");
                String address = "";
                if (indexProvince != -1) {
                    if (indexShi != -1) {
                        if (indexDistrict != -1) {
                            address = locationAddress.substring(indexShi + 1, indexDistrict + 1);
                        } else {
                            // Province and city are present but no district. The part between
                            // them, ending with the city marker, is kept.
                            address = locationAddress.substring(indexProvince + 1, indexShi + 1);
                        }
                    } else {
                        if (indexDistrict != -1) {
                            address = locationAddress.substring(indexProvince + 1, indexDistrict + 1);
                        } else {
                            address = locationAddress.substring(indexProvince + 1);
                        }
                    }
                } else {
                    if (indexShi != -1) {
                        if (indexDistrict != -1) {
                            address = locationAddress.substring(indexShi + 1, indexDistrict + 1);
                        } else {
                            // A city marker with no province or district keeps everything up to
                            // and including the city marker.
                            address = locationAddress.substring(0, indexShi + 1);
                        }
                    } else {
                        if (indexDistrict != -1) {
                            address = locationAddress.substring(0, indexDistrict + 1);
                        } else {
                            address = locationAddress;
                        }
                    }
                }
            }

            // Only the diagnostic text is logged. The trimmed address stays local to this method.
            android.util.Log.i("BaiduLocationApiDem", sb.toString());
        }
    }

    public LocationClient mLocationClient = null;
    /**
     * Created when the field is initialised, so it already exists when onCreate and the location
     * dialog register it.
     */
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * Sets high-accuracy mode with bd09ll coordinates, and asks for address, description and POI
     * details. GPS is on and simulated GPS is filtered. The client must get these options before
     * start is called.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型：百度经纬度坐标
        option.setScanSpan(1);//设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//设置使用gps
        option.setLocationNotify(true);//设置GPS有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置需要位置描述信息
        option.setIsNeedLocationPoiList(true);//设置需要POI结果
        option.setIgnoreKillProcess(false);//设置在stop的时候杀死定位SDK的进程
        option.SetIgnoreCacheException(false);//设置收集CRASH信息
        option.setEnableSimulateGps(false);//设置过滤GPS仿真结果
        mLocationClient.setLocOption(option);
    }

    /**
     * Replaces the default 3 with the showTime saved by the last init response. An empty stored
     * value keeps 3.
     */
    private void readShowTime() {
        String showTime = (String) SPreferencesmyy.getData(getApplicationContext(), "showTime", "");
        if (!TextUtils.isEmpty(showTime)) {
            num = Integer.parseInt(showTime);
        }

    }


    /**
     * Until privacy consent is stored, nothing past this dialog runs: no network requests and no
     * countdown.
     */
    private void showFirstOpenDialog() {
        boolean isAgreePri = (boolean) SPreferencesmyy.getData(mContext, Configs.KET_AGREE_PRIVACY, false);
        if (!isAgreePri) {
            new PrivacyPloicyDialog(this, getString(R.string.privacy_toast),
                    new PrivacyPloicyDialog.OnAgreeClick() {
                        @Override
                        public void onClick(View view) {
                            SPreferencesmyy.setData(WelcomeActivity.this, Configs.KET_AGREE_PRIVACY, true);
                            boolean isPosition = (boolean) SPreferencesmyy.getData(mContext, Configs.LOCATION_AUTHORIZE, false);
                            if (!isPosition) {
                                initLocationDialog();
                            }
                        }
                    },
                    new PrivacyPloicyDialog.OnDisAgreeClick() {
                        @Override
                        public void onClick(View view) {
                            // Disagreeing leads to a dialog that either shows the policy or ends
                            // the process.
                            initDialog();
                        }
                    });

        } else {
            // Consent was already given on an earlier launch, so startup goes straight to SDK
            // set-up and the network requests.
            initializeApp();
        }
    }

    /**
     * Starts the sharing and push SDKs for which consent is stored, then starts the network chain.
     * Registration comes first only when no phone code is saved yet.
     */
    private void initializeApp(){
        boolean isChecked = (boolean) SPreferencesmyy.getData(mContext, Configs.SHARE_AUTHORIZE, false);
        if (isChecked) {
            XinhualongApplication.getApp().initUmengSetting();
        }
        boolean isPusher = (boolean) SPreferencesmyy.getData(mContext, Configs.PUSH_AUTHORIZE, false);
        if (isPusher) {
            XinhualongApplication.getApp().initJpush();
        }
        if (!SystemUtil.phoneCodeIsExist(this)) {
            registerDevices();
        } else {
            getData();
        }

        // SettingClass row 1 is rewritten on each call to match push consent, and JPush is resumed
        // or stopped to agree with it.
        boolean ispush = (boolean) SPreferencesmyy.getData(mContext, Configs.PUSH_AUTHORIZE, false);
        if (ispush) {
            SettingClass sc = new SettingDao(activity).queryForId(1);
            sc.setId(1);
            sc.setIsPush(1);
            JPushInterface.resumePush(mContext);
            new SettingDao(activity).update(sc);
        } else {
            SettingClass sc = new SettingDao(activity).queryForId(1);
            sc.setId(1);
            sc.setIsPush(0);
            JPushInterface.stopPush(mContext);
            new SettingDao(activity).update(sc);
        }

    }

    /**
     * The title is built from three spans of size 16 sp, with the service name in red between two
     * grey parts.
     */
    private void initLocationDialog() {
        SpannableStringBuilder spannableStringBuilder = new SpanUtils()
                .append("允许\"武隆印象\"发送您的个人信息到第三方机构开启")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.all_c3))//颜色
                .setFontSize(16, true)
                .append("定位服务").setForegroundColor(ContextCompat.getColor(mContext, R.color.red))
                .setFontSize(16, true)
                .append("吗?").setForegroundColor(ContextCompat.getColor(mContext, R.color.all_c3))
                .setFontSize(16, true)
                .create();

        // The same dialog layout serves all the consent prompts. Only the texts and the click
        // handling differ.
        new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.item_deltopic_note)
                .setScreenWidthAspect(this, 0.96f)
                .setGravity(Gravity.CENTER)
                .setCancelableOutside(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true consumes every key, including back. With outside taps
                        // also disabled, only the two buttons close the dialog.
                        return true;
                    }
                })
                .setDialogAnimationRes(R.style.dialog_fragment_bottom_anim)
                .addOnClickListener(R.id.tvNewsNoteOk, R.id.tvNewsNoteCancel)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        viewHolder.setTextColor(R.id.tvNewsNoteOk, getResources().getColor(R.color.all_c6));
                        viewHolder.setTextColor(R.id.tvNewsNoteCancel, getResources().getColor(R.color.all_c6));
                        viewHolder.setText(R.id.tvNewsNoteOk, "允许");
                        viewHolder.setText(R.id.tvNewsNoteCancel, "不允许");
                        viewHolder.setText(R.id.tvNewsNoteTitle, spannableStringBuilder);
                    }
                })
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog dialog) {
                        switch (view.getId()) {
                            case R.id.tvNewsNoteCancel:
                                // A refusal is stored as false. The chain then moves to the
                                // sharing prompt only if sharing consent is not yet stored.
                                SPreferencesmyy.setData(WelcomeActivity.this, Configs.LOCATION_AUTHORIZE, false);
                                boolean isChecked = (boolean) SPreferencesmyy.getData(mContext, Configs.SHARE_AUTHORIZE, false);
                                if (!isChecked) {
                                    initUMDialog();
                                }
                                dialog.dismiss();
                                break;
                            case R.id.tvNewsNoteOk:
                                //初始化定位
                                SPreferencesmyy.setData(WelcomeActivity.this, Configs.LOCATION_AUTHORIZE, true);
                                // A new client replaces the one built in onCreate and gets the
                                // listener and options before start. Results then reach
                                // MyLocationListener.
                                mLocationClient = new LocationClient(getApplicationContext());
                                mLocationClient.registerLocationListener(myListener);
                                initLocation();
                                mLocationClient.start();
                                boolean isChecked2 = (boolean) SPreferencesmyy.getData(mContext, Configs.SHARE_AUTHORIZE, false);
                                if (!isChecked2) {
                                    initUMDialog();
                                }
                                dialog.dismiss();
                                break;

                        }
                    }
                })
                .create()
                .show();

    }

    /**
     * Second consent prompt. Either answer is stored, and the push prompt follows only if push
     * consent is not yet stored.
     */
    private void initUMDialog() {
        SpannableStringBuilder spannableStringBuilder = new SpanUtils()
                .append("允许\"武隆印象\"发送您的个人信息到第三方机构开启")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.all_c3))//颜色
                .setFontSize(16, true)
                .append("分享服务").setForegroundColor(ContextCompat.getColor(mContext, R.color.red))
                .setFontSize(16, true)
                .append("吗?").setForegroundColor(ContextCompat.getColor(mContext, R.color.all_c3))
                .setFontSize(16, true)
                .create();

        new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.item_deltopic_note)
                .setScreenWidthAspect(this, 0.96f)
                .setGravity(Gravity.CENTER)
                .setCancelableOutside(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                })
                .setDialogAnimationRes(R.style.dialog_fragment_bottom_anim)
                .addOnClickListener(R.id.tvNewsNoteOk, R.id.tvNewsNoteCancel)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        viewHolder.setTextColor(R.id.tvNewsNoteOk, getResources().getColor(R.color.all_c6));
                        viewHolder.setTextColor(R.id.tvNewsNoteCancel, getResources().getColor(R.color.all_c6));
                        viewHolder.setText(R.id.tvNewsNoteOk, "允许");
                        viewHolder.setText(R.id.tvNewsNoteCancel, "不允许");
                        viewHolder.setText(R.id.tvNewsNoteTitle, spannableStringBuilder);
                    }
                })
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog dialog) {
                        switch (view.getId()) {
                            case R.id.tvNewsNoteCancel:
                                SPreferencesmyy.setData(WelcomeActivity.this, Configs.SHARE_AUTHORIZE, false);
                                boolean isPusher = (boolean) SPreferencesmyy.getData(mContext, Configs.PUSH_AUTHORIZE, false);
                                if (!isPusher) {
                                    initJPushDialog();
                                }
                                dialog.dismiss();
                                break;
                            case R.id.tvNewsNoteOk:
                                SPreferencesmyy.setData(WelcomeActivity.this, Configs.SHARE_AUTHORIZE, true);
                                XinhualongApplication.getApp().initUmengSetting();
                                // Enabling sharing also turns on sharing-SDK logging and sets the
                                // analytics scenario before moving on.
                                Log.LOG = true;
                                MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
                                boolean isPusher1 = (boolean) SPreferencesmyy.getData(mContext, Configs.PUSH_AUTHORIZE, false);
                                if (!isPusher1) {
                                    initJPushDialog();
                                }
                                dialog.dismiss();
                                break;

                        }
                    }
                })
                .create()
                .show();

    }

    /**
     * Last consent prompt. Both buttons store the answer and call initializeApp, which starts the
     * network chain and the countdown path.
     */
    private void initJPushDialog() {
        SpannableStringBuilder spannableStringBuilder = new SpanUtils()
                .append("允许\"武隆印象\"发送您的个人信息到第三方机构开启")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.all_c3))//颜色
                .setFontSize(16, true)
                .append("推送服务").setForegroundColor(ContextCompat.getColor(mContext, R.color.red))
                .setFontSize(16, true)
                .append("吗?").setForegroundColor(ContextCompat.getColor(mContext, R.color.all_c3))
                .setFontSize(16, true)
                .create();

        new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.item_deltopic_note)
                .setScreenWidthAspect(this, 0.96f)
                .setGravity(Gravity.CENTER)
                .setCancelableOutside(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                })
                .setDialogAnimationRes(R.style.dialog_fragment_bottom_anim)
                .addOnClickListener(R.id.tvNewsNoteOk, R.id.tvNewsNoteCancel)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        viewHolder.setTextColor(R.id.tvNewsNoteOk, getResources().getColor(R.color.all_c6));
                        viewHolder.setTextColor(R.id.tvNewsNoteCancel, getResources().getColor(R.color.all_c6));
                        viewHolder.setText(R.id.tvNewsNoteOk, "允许");
                        viewHolder.setText(R.id.tvNewsNoteCancel, "不允许");
                        viewHolder.setText(R.id.tvNewsNoteTitle, spannableStringBuilder);
                    }
                })
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog dialog) {
                        switch (view.getId()) {
                            case R.id.tvNewsNoteCancel:
                                SPreferencesmyy.setData(WelcomeActivity.this, Configs.PUSH_AUTHORIZE, false);
                                initializeApp();
                                dialog.dismiss();
                                break;
                            case R.id.tvNewsNoteOk:
                                SPreferencesmyy.setData(WelcomeActivity.this, Configs.PUSH_AUTHORIZE, true);
                                // JPush is started right away on allow. initializeApp also starts
                                // it because push consent is now stored.
                                XinhualongApplication.getApp().initJpush();
                                initializeApp();
                                dialog.dismiss();
                                break;

                        }
                    }
                })
                .create()
                .show();

    }

    /**
     * Shown after the user refuses the privacy terms. One button shows the policy in a web view,
     * the other ends the process.
     */
    private void initDialog() {
        new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.item_deltopic_note)
                .setScreenWidthAspect(this, 0.96f)
                .setGravity(Gravity.CENTER)
                .setCancelableOutside(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                })
                .setDialogAnimationRes(R.style.dialog_fragment_bottom_anim)
                .addOnClickListener(R.id.tvNewsNoteOk, R.id.tvNewsNoteCancel)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        viewHolder.setTextColor(R.id.tvNewsNoteOk, getResources().getColor(R.color.all_c6));
                        viewHolder.setTextColor(R.id.tvNewsNoteCancel, getResources().getColor(R.color.all_c6));
                        viewHolder.setText(R.id.tvNewsNoteOk, "仍不同意");
                        viewHolder.setText(R.id.tvNewsNoteCancel, "查看协议");
                        viewHolder.setText(R.id.tvNewsNoteTitle, R.string.error_private_authorize);
                    }
                })
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog dialog) {
                        switch (view.getId()) {
                            // Opens the policy and dismisses this dialog. Privacy consent stays
                            // unstored, so onResume will not start the countdown.
                            case R.id.tvNewsNoteCancel:
                                WebViewIntentParam param = new WebViewIntentParam();
                                param.setHideBottom(true);
                                param.setHideTop(false);
                                param.setHideTopMore(true);
                                param.setTitleTop("隐私政策");
                                IntentManager.intentToX5WebView(mContext, param, IntentManager.setInfoUrl("http://app.example/online/privacy/index.html"));
                                dialog.dismiss();
                                break;
                            case R.id.tvNewsNoteOk:
                                // Ends the app's own process at once. No finish or other lifecycle
                                // callbacks run first.
                                android.os.Process.killProcess(android.os.Process.myPid());
                                break;

                        }
                    }
                })
                .create()
                .show();
    }
}
