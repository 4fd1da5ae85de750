// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize.ShareAction): a share. share()
// answers through the callback the caller set, on the main thread, as the Java system property
// wulong.share.result says: "result" (default; the share is added to SHARED, then onResult),
// "error" (onError) or "cancel" (onCancel).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    // Every share that succeeded, oldest first.
    public static final List<ShareAction> SHARED = new ArrayList<ShareAction>();

    public SHARE_MEDIA platform;
    public String title;
    public String text;
    public UMImage media;
    public String targetUrl;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public void share() {
        final String result = System.getProperty("wulong.share.result", "result");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("error".equals(result)) {
                    callback.onError(platform, new Throwable("share to " + platform + " failed"));
                } else if ("cancel".equals(result)) {
                    callback.onCancel(platform);
                } else {
                    SHARED.add(ShareAction.this);
                    callback.onResult(platform);
                }
            }
        });
    }
}
