package com.teltavia.wulong.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息：设备标识（向服务器注册一次）、品牌、系统版本、型号
 */
public class SystemUtil {

    /** 本机生成的设备标识（没有 ANDROID_ID 时使用） */
    private static final String KEY_DEVICE_UUID = "device_uuid";
    /** 已向服务器注册的设备标识 */
    private static final String KEY_SAVED_PHONE_CODE = "saved_phone_code";

    /**
     * 设备标识：ANDROID_ID，没有时为本机生成并保存的 UUID，每次取得的值相同
     */
    public static String getPhoneCode(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        String uuid = (String) SPreferencesmyy.getData(context, KEY_DEVICE_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            SPreferencesmyy.setData(context, KEY_DEVICE_UUID, uuid);
        }
        return uuid;
    }

    /**
     * 设备注册成功后保存设备标识
     */
    public static void savePhoneCode(Context context) {
        SPreferencesmyy.setData(context, KEY_SAVED_PHONE_CODE, getPhoneCode(context));
    }

    /**
     * 本设备的标识是否已注册过
     */
    public static boolean phoneCodeIsExist(Context context) {
        return getPhoneCode(context).equals(SPreferencesmyy.getData(context, KEY_SAVED_PHONE_CODE, ""));
    }

    /**
     * 手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 系统版本号
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
