// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize.UMShareAPI): sign-in with a
// platform account. doOauthVerify and getPlatformInfo answer through the listener the caller
// hands in, on the main thread, as the Java system property wulong.auth.result says: "complete"
// (default; onComplete with the data map), "error" (onError) or "cancel" (onCancel).
// The signed-in account comes from the system properties wulong.auth.openid, wulong.auth.unionid,
// wulong.auth.nickname and wulong.auth.avatar (defaults: <platform>-openid, <platform>-unionid,
// 测试用户, empty).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    // The stand-in answers its listeners itself, so no result from another app is awaited.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final String result = System.getProperty("wulong.auth.result", "complete");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("error".equals(result)) {
                    listener.onError(platform, action, new Throwable("sign-in with " + platform + " failed"));
                } else if ("cancel".equals(result)) {
                    listener.onCancel(platform, action);
                } else {
                    listener.onComplete(platform, action, accountData(platform));
                }
            }
        });
    }

    // The keys each platform answers with: QQ openid/screen_name/profile_image_url, WeChat
    // openid/unionid/nickname/headimgurl, Sina its user JSON under "result".
    private static Map<String, String> accountData(SHARE_MEDIA platform) {
        String prefix = platform.name().toLowerCase();
        String openId = System.getProperty("wulong.auth.openid", prefix + "-openid");
        String unionId = System.getProperty("wulong.auth.unionid", prefix + "-unionid");
        String nickName = System.getProperty("wulong.auth.nickname", "测试用户");
        String avatar = System.getProperty("wulong.auth.avatar", "");
        Map<String, String> data = new HashMap<String, String>();
        data.put("uid", openId);
        data.put("openid", openId);
        data.put("unionid", unionId);
        data.put("screen_name", nickName);
        data.put("nickname", nickName);
        data.put("profile_image_url", avatar);
        data.put("headimgurl", avatar);
        if (platform == SHARE_MEDIA.SINA) {
            try {
                JSONObject status = new JSONObject();
                status.put("idstr", openId);
                JSONObject user = new JSONObject();
                user.put("idstr", openId);
                user.put("screen_name", nickName);
                user.put("profile_image_url", avatar);
                user.put("status", status);
                data.put("result", user.toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return data;
    }
}
