/*
 * Reports one view of a content item to the server and ignores the outcome. A lazily created
 * single instance builds a POST to addViewCount.html carrying the app id, the session and token of
 * user row 1, and the item's id and type.
 */
package com.teltavia.wulong.common;

import android.app.Activity;

import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 浏览量 +1（addViewCount.html）
 */
public class AddViewCount {

    private static AddViewCount instance;

    private AddViewCount() {
    }

    /**
     * Synchronized so that two threads racing on first use still create only one instance.
     */
    public static synchronized AddViewCount getInstance() {
        if (instance == null) {
            instance = new AddViewCount();
        }
        return instance;
    }

    /**
     * @param id         内容id
     * @param sourceType 内容类型
     */
    public void addViewCount(Activity activity, String id, String sourceType) {
        // Row 1 may be absent (no user stored yet, or a failed query), so uc is null-checked in
        // the parameters below.
        UserClass uc = new UserDao(activity).queryForId(1);
        RequestParams params = new RequestParams(Net.URL + "addViewCount.html");
        params.addBodyParameter("appId", Configs.appId);
        // Each parameter falls back to an empty string. For example, a user row without a token
        // sends token="" and the item's id and type unchanged.
        params.addBodyParameter("sessionId", uc == null || uc.getSessionId() == null ? "" : uc.getSessionId());
        params.addBodyParameter("token", uc == null || uc.getToken() == null ? "" : uc.getToken());
        params.addBodyParameter("sourceId", id == null ? "" : id);
        params.addBodyParameter("sourceType", sourceType == null ? "" : sourceType);
        // Sent asynchronously with the HTTPS settings from HttpsUtils. The reply is never
        // inspected, so a failed count is only logged in onError and is not retried.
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
}
