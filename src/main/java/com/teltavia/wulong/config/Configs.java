package com.teltavia.wulong.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.tencent.smtt.sdk.WebView;
import com.teltavia.wulong.activity.firstpage.LoginActivity;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.SettingClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.view.BottomDiaogThreeButton;

/**
 * App-wide configuration: the app id, server codes, messages, preference keys, and the
 * process-wide session, location and advert state.
 */
public final class Configs {

    private Configs() {
    }

    /**
     * Sent as appId with every request.
     */
    public static String appId = "1";
    /**
     * The server's reply code for "session invalid, log in again".
     */
    public static int WANT_LOGIN_CODE = 2;

    public static String INTENT_ERROR = "网络连接失败，请稍后重试";
    public static String NOTE_NONETWORK_MSG = "当前网络不可用，请检查网络设置";
    public static String COMMENT_FAIL = "获取数据失败，请先登录";
    public static String NOTE_MSG = "当前网络不佳，显示的是缓存数据";

    /**
     * Preference keys (Boolean) of the consents the user gave.
     */
    public static String KET_AGREE_PRIVACY = "KET_AGREE_PRIVACY";
    public static String LOCATION_AUTHORIZE = "LOCATION_AUTHORIZE";
    public static String SHARE_AUTHORIZE = "SHARE_AUTHORIZE";
    public static String PUSH_AUTHORIZE = "PUSH_AUTHORIZE";
    /**
     * Preference key (Integer): how many pictures a page asked to upload.
     */
    public static String UPDATE_PHOTO_NUM = "UPDATE_PHOTO_NUM";
    /**
     * Broadcast action sent when a politics item was viewed.
     */
    public static String POLITICS_VIEW_DETAIL = "com.teltavia.wulong.POLITICS_VIEW_DETAIL";

    /**
     * Share image used when the shared item has none (the app icon the server serves).
     */
    public static String shareImageUrl = com.teltavia.wulong.net.Net.URL + "images/share_icon.png";

    /**
     * Hides the splash image on the first launch.
     */
    public static boolean needGuideImage = false;

    /**
     * Set from initStart: 1 shows the splash advert label / the floating advert.
     */
    public static int isShowAdver = 0;
    public static int isShowAdverforMainActicityBottomMenu = 0;

    /**
     * The last located place and coordinates.
     */
    public static String place = "";
    public static String lat = "";
    public static String lng = "";
    public static String location = "";

    /**
     * The session of user row 1, as web pages last read it.
     */
    public static String sessionId = "";

    /**
     * Reacts to WANT_LOGIN_CODE: the stored login is cleared; on the login screen itself a new
     * session is fetched (the user then logs in again), elsewhere the login screen opens.
     */
    public static void gotoLogin(final Activity activity) {
        UserDao userDao = new UserDao(activity);
        UserClass uc = userDao.queryForId(1);
        if (uc != null) {
            uc.setToken("");
            uc.setIs_login(0);
            userDao.update(uc);
        }
        if (activity instanceof LoginActivity) {
            BaseTools.getInstance().getSessionRequestNet(activity, new BaseTools.GetSessionRequestNetInterFace() {
                @Override
                public void doMyWork() {
                    BaseTools.getInstance().showToast(activity, "登录已过期，请重新登录");
                }
            });
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    /**
     * Advert items (sourceType "27") are keyed by informationId.
     */
    public static boolean isAdver(NewListItemDataClass.NewListInfo info) {
        return info != null && "27".equals(info.sourceType);
    }

    /**
     * The query suffix that asks a page for its no-picture style.
     */
    public static String getNoImgStyle_Zhuanti(String url) {
        if (url != null && url.contains("?")) {
            return "&noPic=1";
        }
        return "?noPic=1";
    }

    /**
     * The session and token of user row 1 as a quoted JSON literal for a JS call:
     * " '{"sessionId":"…","token":"…"}'".
     */
    public static String getTokenParams(Context context) {
        String session = "";
        String token = "";
        UserClass user = new UserDao(context).queryForId(1);
        if (user != null) {
            if (!TextUtils.isEmpty(user.getSessionId())) {
                session = user.getSessionId();
            }
            if (!TextUtils.isEmpty(user.getToken())) {
                token = user.getToken();
            }
        }
        return " '" + "{\"sessionId\"" + ":" + "\"" + session + "\"," + "\"token\"" + ":" + "\"" + token + "\"" + "}'";
    }

    /**
     * Applies the stored font size (setting row 1: 1 small, 2 medium, 3 large) to the page and
     * returns the text zoom used.
     */
    public static int getWebViewFontSize(WebView webView, Context context) {
        int zoom = 100;
        SettingClass sc = new SettingDao(context).queryForId(1);
        if (sc != null) {
            if (sc.fontsize == 1) {
                zoom = 85;
            } else if (sc.fontsize == 3) {
                zoom = 120;
            }
        }
        if (webView != null) {
            webView.getSettings().setTextZoom(zoom);
        }
        return zoom;
    }

    /**
     * The font-size picker of the share menu: stores the choice and applies it to the page.
     */
    public static void showFontSizeAlert(final Activity activity, final WebView webView) {
        final BottomDiaogThreeButton dialog = new BottomDiaogThreeButton(activity);
        ((Button) dialog.getButton1()).setText("大");
        ((Button) dialog.getButton2()).setText("中");
        ((Button) dialog.getButton3()).setText("小");
        dialog.btn_1_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSize(activity, webView, 3);
                dialog.dismiss();
            }
        });
        dialog.btn_2_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSize(activity, webView, 2);
                dialog.dismiss();
            }
        });
        dialog.btn_3_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSize(activity, webView, 1);
                dialog.dismiss();
            }
        });
        dialog.btn_cancel_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private static void setFontSize(Context context, WebView webView, int size) {
        SettingDao settingDao = new SettingDao(context);
        SettingClass sc = settingDao.queryForId(1);
        if (sc != null) {
            sc.fontsize = size;
            settingDao.update(sc);
        }
        getWebViewFontSize(webView, context);
    }
}
