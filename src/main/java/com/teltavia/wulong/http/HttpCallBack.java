package com.teltavia.wulong.http;

import android.util.Log;

/**
 * Callback of HttpHelper: the reply arrives parsed into T on the main thread.
 */
public abstract class HttpCallBack<T> {

    public abstract void onSuccess(T response);

    public void onFailure(String error) {
        Log.e("HttpCallBack", "request failed: " + error);
    }
}
