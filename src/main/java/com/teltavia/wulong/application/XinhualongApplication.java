package com.teltavia.wulong.application;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teltavia.wulong.db.DatabaseHelper;
import com.teltavia.wulong.util.SystemUtil;
import com.umeng.commonsdk.UMConfigure;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: app-wide state (device code, version, typeface, open activities) and the
 * start of the SDKs; Umeng and JPush start only after the user consented (initUmengSetting,
 * initJpush).
 */
public class XinhualongApplication extends Application {

    private static XinhualongApplication instance;

    /**
     * The device's phone code, sent with userVisit; the same value SystemUtil.getPhoneCode gives.
     */
    public static String device_code;
    /**
     * The app's version name, sent with initStart.
     */
    public static String versions;
    public static Typeface TypeFaceFounder;
    /**
     * The version text the settings screen shows.
     */
    public String os;

    private final List<Activity> activityList = new ArrayList<>();

    public static XinhualongApplication getApp() {
        return instance;
    }

    public static XinhualongApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        DatabaseHelper.getHelper(this);
        try {
            TypeFaceFounder = Typeface.createFromAsset(getAssets(), "fonts/font_founder.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        versions = getVersionName();
        os = "V" + versions;
        device_code = SystemUtil.getPhoneCode(this);
    }

    private String getVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }

    public DatabaseHelper getSQLHelper() {
        return DatabaseHelper.getHelper(this);
    }

    /**
     * Starts Umeng analytics and share; the app key and channel come from the manifest.
     */
    public void initUmengSetting() {
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public void initJpush() {
        JPushInterface.init(this);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }
}
