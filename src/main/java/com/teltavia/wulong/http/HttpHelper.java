/*
 * Singleton that turns a string map into a form POST through xUtils and delivers a typed result to
 * an HttpCallBack. One shared Gson parses the reply text into the T found by reflection on the
 * callback's class. A parse exception and a null result both end in onFailure with the same
 * parse-error text. A transport error ends in onFailure with the exception message.
 */
package com.teltavia.wulong.http;

import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Posts a form through xUtils and hands the JSON reply, parsed with Gson into the callback's
 * type, to the callback.
 */
public class HttpHelper {

    private static HttpHelper instance;
    private final Gson gson = new Gson();

    private HttpHelper() {
    }

    public static synchronized HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    /**
     * @param tag unused marker of the caller (may be null)
     */
    public <T> void post(Object tag, String url, Map<String, String> params, final HttpCallBack<T> callBack) {
        RequestParams requestParams = new RequestParams(url);
        // A null map sends the request with no body fields.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        x.http().post(HttpsUtils.setXtuilsHttps(requestParams), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                T response;
                try {
                    // responseType runs inside the try, so a callback whose class gives no type
                    // argument also ends here as a parse error.
                    response = gson.fromJson(result, responseType(callBack));
                } catch (Exception e) {
                    callBack.onFailure("数据解析错误");
                    return;
                }
                // Gson yields null for an empty reply body, so that case fails instead of passing
                // null to onSuccess.
                if (response == null) {
                    callBack.onFailure("数据解析错误");
                    return;
                }
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isOnCallback) {
                    // The caller's own onSuccess failed; the request itself succeeded.
                    ex.printStackTrace();
                    return;
                }
                // String.valueOf turns a missing message into the text "null" rather than passing
                // null on.
                callBack.onFailure(String.valueOf(ex.getMessage()));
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
     * The T of the caller's anonymous HttpCallBack subclass.
     */
    private static Type responseType(HttpCallBack<?> callBack) {
        Type type = callBack.getClass().getGenericSuperclass();
        // Needs the callback's class to extend HttpCallBack directly with a concrete type, as new
        // HttpCallBack<Foo>() {} does; T may itself be generic, such as List<Foo>.
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }
}
