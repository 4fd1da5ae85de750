/*
 * Singleton of helpers used across screens: toasts and alert dialogs that may be requested from
 * any thread, one shared progress dialog, a session request that saves its result to row 1 of the
 * user table before running a follow-up, a visit-log post, time and unit conversions, column
 * jumps, list pull toggles and filling of share data. The session request and the visit log both
 * read row 1 for sessionId and token, and send empty strings when the row or the value is missing.
 * The progress dialog is the only state the singleton holds; the other methods work on their
 * arguments.
 */
package com.teltavia.wulong.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.teltavia.wulong.activity.ShareDialog;
import com.teltavia.wulong.application.XinhualongApplication;
import com.teltavia.wulong.bean.response.UserVisitResponseBean;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.teltavia.wulong.dataclass.InfomationDetailDataClass;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.ShareDialogBean;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.fragement.NewListFragement;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.interfacer.IsCollectedInterface;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.view.XListView;
import com.teltavia.wulong.webview.view.CommonWebView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * 常用工具：提示、进度框、网络、会话、分享等
 */
public class BaseTools {

    /** getUnFormatTime 的时间格式 */
    private static final String UN_FORMAT_TIME = "yyyyMMddHHmmss";

    private static BaseTools instance;

    /**
     * The one dialog opened by openProgressDialog. Every caller of the singleton shares it, so
     * closing from any screen closes the last one opened.
     */
    private ProgressDialog progressDialog;

    private BaseTools() {
    }

    public static synchronized BaseTools getInstance() {
        if (instance == null) {
            instance = new BaseTools();
        }
        return instance;
    }

    /**
     * 获取session后要做的事
     */
    public interface GetSessionRequestNetInterFace {
        void doMyWork();
    }

    /**
     * 提示信息（可在非主线程调用，如 JS 接口中）
     */
    public void showToast(final Context context, final String msg) {
        // On the main thread the toast is shown at once; from any other thread it is posted to the
        // main looper, because a Toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 打开进度框（同一时间只有一个，closeProgressDialog 关闭它）
     */
    public void openProgressDialog(Context context, String title, String message) {
        // Closing first keeps a second call from leaving the earlier dialog on screen with no
        // reference left to dismiss it.
        closeProgressDialog();
        progressDialog = new ProgressDialog(context);
        if (title != null) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        // A touch outside the dialog does not close it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * 关闭 openProgressDialog 打开的进度框
     */
    public void closeProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared even when the dialog was already hidden, so a later close does nothing.
            progressDialog = null;
        }
    }

    /**
     * 向服务器获取session（userVisit.html，签名），存入用户表第1行后执行 mInterface
     */
    public void getSessionRequestNet(final Context context, final GetSessionRequestNetInterFace mInterface) {
        UserClass uc = new UserDao(context).queryForId(1);
        // A TreeMap holds the parameters sorted by key name.
        TreeMap map = new TreeMap();
        map.put("appId", Configs.appId);
        map.put("sessionId", uc == null || uc.getSessionId() == null ? "" : uc.getSessionId());
        map.put("token", uc == null || uc.getToken() == null ? "" : uc.getToken());
        map.put("phoneCode", XinhualongApplication.device_code);
        map.put("place", Configs.place);
        map.put("lng", Configs.lng);
        map.put("lat", Configs.lat);
        RequestParams params;
        try {
            // When MD5 is unavailable, no request is sent and mInterface never runs.
            params = HttpsUtils.setXtuilsHttps(EncryptUtils.getInstance().getMD5(map, Net.URL + "userVisit.html"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return;
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UserVisitResponseBean bean = null;
                try {
                    bean = new Gson().fromJson(result, UserVisitResponseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A reply that fails to parse, lacks data or has a non-zero code shows the server
                // message, or the parse-error text, and stops without touching the user table.
                if (bean == null || bean.data == null || bean.code != 0) {
                    showToast(context, bean == null || bean.message == null ? "数据解析错误" : bean.message);
                    return;
                }
                UserDao userDao = new UserDao(context);
                UserClass user = userDao.queryForId(1);
                // On the first visit row 1 is created with only the session and the phone code.
                if (user == null) {
                    user = new UserClass();
                    user.setId(1);
                    user.setSessionId(bean.data.sessionId);
                    user.setPhoneCode(bean.data.phoneCode);
                    userDao.create(user);
                } else {
                    // 换了新session时，原来的登录信息失效
                    if (TextUtils.isEmpty(user.getSessionId()) || !user.getSessionId().equals(bean.data.sessionId)) {
                        user.setToken("");
                        user.setTelephone("");
                        user.setIs_login(0);
                        user.setImg_url("");
                        user.setUnionId("");
                    }
                    user.setId(1);
                    user.setSessionId(bean.data.sessionId);
                    user.setPhoneCode(bean.data.phoneCode);
                    userDao.update(user);
                }
                // Runs only after the row is written; on a network error or a rejected reply the
                // follow-up is never called.
                if (mInterface != null) {
                    mInterface.doMyWork();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // A network failure shows the generic error text from Configs.
                showToast(context, Configs.INTENT_ERROR);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 字符串的MD5（32位小写十六进制），用于密码
     */
    public String getMD5(String str) {
        try {
            // Returns an empty string only when the platform has no MD5.
            return EncryptUtils.md5Hex(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 关闭软键盘
     */
    public void closeKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 手机号中间四位显示为*，如 138****0000
     */
    public String dealPhoneShowStar(String phone) {
        // Null and strings shorter than 7 characters come back unchanged. Otherwise characters 4
        // to 7 are replaced: 13812345678 becomes 138****5678, and a 7-character string keeps only
        // its first three characters plus the stars.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 网络是否可用
     */
    public boolean isNetworkOK(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * dp 转 px
     */
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // then 5.0, so 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 当前应用的版本号
     */
    public int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 means the package manager could not find this package.
            return 0;
        }
    }

    /**
     * 当前时间，格式 yyyyMMddHHmmss
     */
    public String getUnFormatTime() {
        // Uses local time and a 24-hour clock, so a moment at 9:05:03 pm ends in 210503 after the
        // date digits.
        return new SimpleDateFormat(UN_FORMAT_TIME).format(new Date());
    }

    /**
     * 两个时间（getUnFormatTime 的格式）相差的天数（按日历日），now 在后为正
     */
    public long getDayBetweenTwoDate(String now, String closeTime) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(UN_FORMAT_TIME);
        // Only calendar days count, not elapsed hours: 23:00 on one day and 08:00 the next give 1,
        // while 00:10 and 23:50 on the same day give 0. Swapped arguments give a negative result,
        // and a malformed string throws ParseException to the caller.
        return dayIndex(format.parse(now)) - dayIndex(format.parse(closeTime));
    }

    /** 日期所在那天的序号（本地时区） */
    private long dayIndex(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Moving every date to noon before dividing keeps each local day on a single index despite
        // zone offsets and daylight-saving hours, so consecutive days differ by exactly one.
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / (24L * 60 * 60 * 1000);
    }

    /**
     * 跳到某个栏目：key 可以是栏目id，也可以是栏目名称
     */
    public void jumpToColumn(String key, List<ColumnsInfo> columns, ViewPager viewPager) {
        if (TextUtils.isEmpty(key) || columns == null || viewPager == null) {
            return;
        }
        for (int i = 0; i < columns.size(); i++) {
            ColumnsInfo info = columns.get(i);
            // On each column the id is tested before the name, and the first match in list order
            // wins; with no match the pager stays where it is.
            if (key.equals(info.id) || key.equals(info.name)) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * 请求进行中：关闭下拉刷新和上拉加载
     */
    public void stopPullLoadAndRefresh(XListView listView) {
        // Must be paired with openPullLoadAndRefresh; otherwise the list stays unable to refresh
        // or load more.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
    }

    /**
     * 请求结束：打开下拉刷新和上拉加载
     */
    public void openPullLoadAndRefresh(XListView listView) {
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
    }

    /**
     * 是否为手机号码（电话登录的用户保存的号码）
     */
    public boolean isNotNumber(String str) {
        // True only for a non-null string that, after trimming, is 11 digits starting with 1;
        // null, blank or any other text gives false.
        return str != null && str.trim().matches("^1\\d{10}$");
    }

    /**
     * 提示框（可在 JS 接口线程中调用）
     */
    public void alertDialog(final Activity activity, final String title, final String msg) {
        // runOnUiThread shows the dialog at once when already on the UI thread and otherwise
        // queues it there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton("确定", null)
                        .create()
                        .show();
            }
        });
    }

    /**
     * 记录用户浏览：进入时 leaveTime 为空，离开时两个时间都有（visitLog.html）
     */
    public void userVisitColumnLog(Context context, String id, String sourceType, String enterTime, String leaveTime) {
        UserClass uc = new UserDao(context).queryForId(1);
        // Each null argument is sent as an empty field; the reply is ignored and a failure is only
        // printed.
        RequestParams params = new RequestParams(Net.URL + "visitLog.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", uc == null || uc.getSessionId() == null ? "" : uc.getSessionId());
        params.addBodyParameter("token", uc == null || uc.getToken() == null ? "" : uc.getToken());
        params.addBodyParameter("sourceId", id == null ? "" : id);
        params.addBodyParameter("sourceType", sourceType == null ? "" : sourceType);
        params.addBodyParameter("enterTime", enterTime == null ? "" : enterTime);
        params.addBodyParameter("leaveTime", leaveTime == null ? "" : leaveTime);
        x.http().post(HttpsUtils.setXtuilsHttps(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 由文章数据给分享内容赋值：已有的值（如详情接口给的）保留，空的用文章自身的数据补上
     */
    public void getShareValue(String[] shareItems, InfomationDetailDataClass dc, NewListItemDataClass.NewListInfo info, ShareDialogBean bean) {
        if (bean == null) {
            return;
        }
        // Detail values are copied before the article's. So for title, description and image, a
        // non-empty detail value wins, and the article only fills what is still empty.
        if (dc != null && dc.data != null) {
            if (TextUtils.isEmpty(bean.shareTitle)) {
                bean.shareTitle = dc.data.shareTitle;
            }
            if (TextUtils.isEmpty(bean.shareDescription)) {
                bean.shareDescription = dc.data.shareDescription;
            }
            if (TextUtils.isEmpty(bean.shareImgUrl)) {
                bean.shareImgUrl = dc.data.shareImgUrl;
            }
        }
        if (info != null) {
            // Id, informationId, sourceType and userId are always taken from the article and
            // replace what the bean held.
            bean.newsId = info.id;
            // informationId falls back to the article id when it is empty.
            bean.informationId = TextUtils.isEmpty(info.informationId) ? info.id : info.informationId;
            bean.sourceType = info.sourceType;
            bean.userId = info.userId;
            if (TextUtils.isEmpty(bean.shareUrl)) {
                // The article's shareUrl is preferred, then its plain url.
                bean.shareUrl = TextUtils.isEmpty(info.shareUrl) ? info.url : info.shareUrl;
            }
            if (TextUtils.isEmpty(bean.shareTitle)) {
                bean.shareTitle = TextUtils.isEmpty(info.shareTitle) ? info.title : info.shareTitle;
            }
            if (TextUtils.isEmpty(bean.shareDescription)) {
                bean.shareDescription = info.synopsis;
            }
            if (TextUtils.isEmpty(bean.shareImgUrl)) {
                if (!TextUtils.isEmpty(info.shareImgUrl)) {
                    bean.shareImgUrl = info.shareImgUrl;
                } else if (!TextUtils.isEmpty(info.images)) {
                    // images is a comma-separated list and the first entry is taken, so
                    // "a.jpg,b.jpg" gives a.jpg.
                    bean.shareImgUrl = info.images.split(",")[0];
                }
            }
        }
        // Only shareUrl is made non-null; title, description and image may still be null here.
        if (bean.shareUrl == null) {
            bean.shareUrl = "";
        }
    }

    /**
     * 打开分享面板（ShareDialog 构造时即显示）
     */
    public void openShareDialog(Activity activity, WebView webView, String[] shareItems, ShareDialogBean bean,
                                ShareDialog.MyDialogListener listener, int backPosition, NewListFragement newListFragement,
                                CommonWebView commonWebView, IsCollectedInterface isCollectedInterface) {
        new ShareDialog(activity, webView, shareItems, bean, listener, backPosition, newListFragement, commonWebView,
                isCollectedInterface);
    }
}
