/*
 * Wraps an X5 WebView (the com.tencent.smtt engine) in a LinearLayout and connects it to the host
 * Activity, the top bar, the comment bottom bar and the page's JavaScript. The constructor
 * inflates the layout, configures the engine, registers the "AppJsObj" and "New_AppJsObj" bridges
 * and installs the page and chrome clients. The host must then call setData to hand over the bars,
 * the article info and the display options; until then topBar and bottomView are null. The host is
 * also expected to forward onResume, onPause, onDestory and onActivityResult. The constructor's
 * Context is cast to Activity in many places, so it must be an Activity.
 */
package com.teltavia.wulong.webview.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.ShareDialog;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.PushToControllerDataClass;
import com.teltavia.wulong.dataclass.ShareDialogBean;
import com.teltavia.wulong.dataclass.ShareItemDataClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.interfacer.JsCallbackInfterface;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.JavascriptInterfaceUtils;
import com.teltavia.wulong.util.JavascriptInterfaceUtils_New;
import com.teltavia.wulong.util.ScreenUtils;
import com.teltavia.wulong.util.UpPictureUtils;
import com.teltavia.wulong.util.WebViewUtils;
import com.teltavia.wulong.view.CommentBottomView;
import com.teltavia.wulong.view.CommonTopBar;
import com.teltavia.wulong.webview.model.BottomBarConfig;
import com.teltavia.wulong.webview.model.TopBarConfig;
import com.teltavia.wulong.webview.model.WebViewIntentParam;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.lang.reflect.Method;

/**
 * Implements JsCallbackInfterface so the JavaScript bridge object, which receives this view, can
 * call the overridden callbacks (reply comment, authorization, activity result) back into it.
 */
public class CommonWebView extends LinearLayout implements JsCallbackInfterface, View.OnClickListener {

    private Context context;
    private WebView mWebView;
    private JavascriptInterfaceUtils jsUtils;
    private UMShareAPI mShareAPI = null;
    private String url = "";
    /**
     * Copied from WebViewIntentParam.isContal in setData; the touch listener reads it to decide
     * whether the WebView keeps vertical gestures for itself.
     */
    private boolean isContral = false;
    private AudioManager mAudioManager;
    private NewListItemDataClass.NewListInfo mNewListInfo;
    private String tokenParams;
    private String token;
    private UserClass user;
    private FrameLayout contentLayout;
    private FrameLayout videoLayout;
    /**
     * Only stored and exposed through its getter and setter; nothing in this class reads it to
     * decide whether to reload.
     */
    private boolean isWebviewReload = false;
    private boolean isShowIvBack = false;
    //重启视频需要用到
    private AudioManager.OnAudioFocusChangeListener listener;
    private CommonTopBar topBar;
    private WebViewIntentParam webViewIntentParam;
    private WebSettings settings;
    private ImageView img1, img2, img3, img4, img5;
    CommentBottomView bottomView;
    /**
     * Pending file-chooser callbacks; each is set when a chooser opens and delivered once, then
     * cleared, in onActivityResult.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Request codes that onActivityResult uses to tell a single-file (older) chooser result from
     * an array-based one.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    private View view;
    private BottomBarConfig bottomBar;
    /**
     * Holds the most recently constructed view; onDestory clears it only if it still points to the
     * view being destroyed.
     */
    private static CommonWebView instance;
    private ProgressDialog progressBar;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    private Button textview_finish;
    private AlertDialog builder;

    public boolean isWebviewReload() {
        return isWebviewReload;
    }

    public void setWebviewReload(boolean webviewReload) {
        isWebviewReload = webviewReload;
    }

    public WebView getWebview() {
        if (mWebView != null) {
            return mWebView;
        }
        return null;
    }

    public void setUserAgentString() {
        if (mWebView != null) {
            WebViewUtils.setUserAgentString(mWebView, context);
        }
    }

    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }

    }

    /**
     * Must run after the constructor, because jsUtils is created there with a null article info
     * and only receives the real one here. A page is loaded only when info carries a non-empty
     * url; that url is also kept in the url field so request code 1001 in onActivityResult can
     * load it again.
     */
    public void setData(final CommonTopBar topBar, NewListItemDataClass.NewListInfo info, CommentBottomView bottomView,
                        FrameLayout contentLayout, FrameLayout videoLayout, WebViewIntentParam webViewIntentParam) {
        this.topBar = topBar;
        this.webViewIntentParam = webViewIntentParam;
        this.bottomView = bottomView;
        this.mNewListInfo = info;
        this.contentLayout = contentLayout;
        this.videoLayout = videoLayout;
        jsUtils.setmNewListInfo(this.mNewListInfo);
        if (info != null) {
            if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.url)) {
                url = this.mNewListInfo.url;
                mWebView.loadUrl(info.url);
            }
        }
        if (webViewIntentParam != null) {
            isContral = webViewIntentParam.isContal;
        }
    }

    /**
     * Stores the new hideTop flag, then recomputes the WebView's bottom margin. It is 50dp only
     * when the top bar is explicitly shown (hideTop is false) and the bottom bar is not hidden;
     * otherwise it is 0. The cast requires the WebView's parent in the layout to be a
     * RelativeLayout.
     */
    public void onRefreshHeight(WebViewIntentParam modeModel) {
        if (webViewIntentParam != null) {
            webViewIntentParam.setHideTop(modeModel.getHideTop());
        }
        // Example: hideTop=false and hideBottom=false leave 50dp free for the bottom bar;
        // hideTop=null or true gives a margin of 0.
        RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        if (webViewIntentParam != null && webViewIntentParam.getHideTop() != null && !webViewIntentParam.getHideTop() && !webViewIntentParam.getHideBottom()) {
            marginParams.setMargins(0, 0, 0, BaseTools.getInstance().dip2px(context, 50));
            mWebView.setLayoutParams(marginParams);
            mWebView.requestDisallowInterceptTouchEvent(true);
        } else {
            marginParams.setMargins(0, 0, 0, 0);
            mWebView.setLayoutParams(marginParams);
            mWebView.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Same margin rule as onRefreshHeight, but this one updates the hideBottom flag first.
     */
    public void onRefreshBottomHeight(WebViewIntentParam modeModel) {
        if (webViewIntentParam != null) {
            webViewIntentParam.setHideBottom(modeModel.getHideBottom());
        }
        RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        if (webViewIntentParam != null && webViewIntentParam.getHideTop() != null && !webViewIntentParam.getHideTop() && !webViewIntentParam.getHideBottom()) {
            marginParams.setMargins(0, 0, 0, BaseTools.getInstance().dip2px(context, 50));
            mWebView.setLayoutParams(marginParams);
            mWebView.requestDisallowInterceptTouchEvent(true);
        } else {
            marginParams.setMargins(0, 0, 0, 0);
            mWebView.setLayoutParams(marginParams);
            mWebView.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Posts the load to the UI thread, so callers such as callBackJs can run on any thread,
     * including a JavaScript bridge thread.
     */
    public void loadUrl(final String url) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }

    /**
     * Records itself as the static instance before initView, so the instance is already set while
     * the WebView and bridges are built.
     */
    public CommonWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        instance = this;
        initView();
    }

    private void initView() {
        mShareAPI = UMShareAPI.get(context);
        view = LayoutInflater.from(context).inflate(R.layout.common_webview, null);
        mWebView = (WebView) view.findViewById(R.id.mWebView);
        // When isContral is set, the touch is in the upper half of the screen and the WebView has
        // history, parents are told not to intercept the gesture; in every other case they may.
        // Example: with a 1920px-tall screen the threshold is 960, so a touch at rawY 500 keeps
        // the gesture inside the WebView. Lifting the finger always gives interception back to the
        // parents.
        mWebView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float startY = event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (isContral && startY <= (ScreenUtils.getScreenHeight(context)) / 2 && mWebView.canGoBack()) {
                            if (mWebView != null) {
                                mWebView.requestDisallowInterceptTouchEvent(true);
                            }
                        } else {
                            if (mWebView != null) {
                                mWebView.requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isContral && startY <= (ScreenUtils.getScreenHeight(context)) / 2 && mWebView.canGoBack()) {
                            if (mWebView != null) {
                                mWebView.requestDisallowInterceptTouchEvent(true);
                            }
                        } else {
                            if (mWebView != null) {
                                mWebView.requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mWebView != null) {
                            mWebView.requestDisallowInterceptTouchEvent(false);
                        }
                        break;

                }
                // Returns whatever the enclosing layout's own touch handling returns, so whether
                // the event counts as consumed depends on that result.
                return CommonWebView.super.onTouchEvent(event);
            }
        });

        // On API 21 and later, pages loaded over HTTPS are not allowed to pull in HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        settings = mWebView.getSettings();
        // The video options are passed only when the X5 extension object exists, because
        // invokeMiscMethod is reached through that object.
        Bundle data = new Bundle();
        data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏（不传的话默认X5全屏）
        data.putBoolean("supportLiteWnd", true);//false：关闭小窗；true：开启小窗；不传默认开启小窗
        data.putInt("DefaultVideoScreen", 1);//1：以页面内开始播放，2：以全屏开始播放；不传默认1
        if (mWebView.getX5WebViewExtension() != null) {
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
        // The listener does nothing when focus changes; the same instance is needed so
        // abandonAudioFocus in onResumeWebviewVideo releases the request made in
        // onPauseWebviewVideo.
        listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // App cache limit of 1024*1024*9 = 9,437,184 bytes, stored in the app's private "cache"
        // directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 9);
        String appCachePath = getContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptEnabled(true);
        WebViewUtils.setUserAgentString(mWebView, context);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setGeolocationEnabled(true);
        // Hardware acceleration and a translucent pixel format are applied to the whole host
        // window, not just this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        }
        ((Activity) context).getWindow().setFormat(PixelFormat.TRANSLUCENT);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // The cache mode is chosen once, at construction: with a network the page's cache-control
        // headers decide; without one, cached copies are used before the network.
        if (BaseTools.getInstance().isNetworkOK(getContext())) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 根据cache-control决定是否从网络上取数据
        } else {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Built while mNewListInfo is still null; setData later passes the real info through
        // setmNewListInfo.
        jsUtils = new JavascriptInterfaceUtils((Activity) context, CommonWebView.this, mShareAPI, mNewListInfo, CommonWebView.this, mWebView);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");//文本编码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // These two names are the global objects that page JavaScript uses to call into the app.
        mWebView.addJavascriptInterface(jsUtils, "AppJsObj");
        mWebView.addJavascriptInterface(new JavascriptInterfaceUtils_New((Activity) context, null), "New_AppJsObj");
        mWebView.setDownloadListener(new WebViewUtils(getContext()));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }

            // One second after each page finishes, the page's backCallFun is called. The bottom
            // margin is then recomputed with the same rule as onRefreshHeight, and the configured
            // font size is applied.
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:backCallFun()");
                    }
                }, 1000);
                RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
                if (webViewIntentParam != null && webViewIntentParam.getHideTop() != null && !webViewIntentParam.getHideTop() && !webViewIntentParam.getHideBottom()) {
                    marginParams.setMargins(0, 0, 0, BaseTools.getInstance().dip2px(context, 50));
                    mWebView.setLayoutParams(marginParams);
                    mWebView.requestDisallowInterceptTouchEvent(true);
                } else {
                    marginParams.setMargins(0, 0, 0, 0);
                    mWebView.setLayoutParams(marginParams);
                    mWebView.requestDisallowInterceptTouchEvent(true);
                }
                Configs.getWebViewFontSize(mWebView, context);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                super.shouldOverrideUrlLoading(webView, s);
                return WebViewUtils.shouldOverrideUrlLoading((Activity) context, mWebView, s);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书校验失败时不继续加载
                sslErrorHandler.cancel();
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        });
        mWebView.setWebChromeClient(new MyWebChromeClient());
        addView(view);
    }

    /**
     * Applied through post so that it runs on the UI thread; topBar must already have been
     * supplied by setData.
     */
    public void setTopBarConfig(final TopBarConfig topBarConfig) {
        post(new Runnable() {
            @Override
            public void run() {
                topBar.setTopBarConfig(topBarConfig);
            }
        });
    }

    /**
     * The config is kept in bottomBar at once, but it reaches bottomView only later, on the UI
     * thread.
     */
    public void setBottomBarConfig(final BottomBarConfig bottomBarConfig) {
        bottomBar = bottomBarConfig;
        post(new Runnable() {
            @Override
            public void run() {
                bottomView.setBottomBarConfig(bottomBarConfig);
            }
        });
    }

    public void setShareConfig(ShareDialogBean shareDialogConfig, CommonWebView commonWebView) {
        if (commonWebView != null && topBar != null)
            topBar.setShareDialogBean(shareDialogConfig);
    }

    /**
     * Maps a type code to a page function, from 1 (reply) to 5 (share); any other type does
     * nothing. s and json are inserted into the script unescaped, so they must already be valid
     * JavaScript. Example: type 3 with s="1" and json="{\"n\":2}" loads
     * javascript:cq_callBack_praise(1,{"n":2}). Type 5 wraps json in single quotes so the page
     * receives it as a string. Type 4 calls the WebView directly instead of going through the
     * UI-thread loadUrl.
     */
    public void callBackJs(int type, String s, String json) {
        if (mWebView != null) {
            if (type == 1) {
                loadUrl("javascript:cq_callBack_reply(" + "" + s + ")");
            } else if (type == 2) {
                loadUrl("javascript:cq_callback_replyList()");
            } else if (type == 3) {
                loadUrl("javascript:cq_callBack_praise(" + s + "," + json + ")");
            } else if (type == 4) {
                mWebView.loadUrl("javascript:cq_callBack_collect(" + s + "," + json + ")");
            } else if (type == 5) {
                loadUrl("javascript:cq_callBack_share(" + s + ",'" + json + "')");
            }
        }
    }

    /**
     * Creates the spinner dialog that handler shows on what 0 and hides on what 1; it has to run
     * before handler receives either message.
     */
    private void initWebViewFireChoose() {
        progressBar = new ProgressDialog(context);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public void callbackReplyComment(final PushToControllerDataClass ptcdc) {
        bottomView.callbackReplyComment(ptcdc);
    }

    /**
     * Reads the stored user with id 1 and passes its unionId, or an empty string if there is none,
     * to the named page function. Example: callbackName "cb" with unionId "abc" loads
     * javascript:cb( '{"unionId":"abc"}'), so the page gets a JSON string.
     */
    @Override
    public void callBackAuthorization(String callbackName) {
        if (mWebView != null) {
            UserClass uc = new UserDao(context).queryForId(1);
            String unionId = null;
            if (uc != null && !TextUtils.isEmpty(uc.getUnionId())) {
                unionId = uc.getUnionId();
            } else {
                unionId = "";
            }
            String json = " '{" + "\"unionId\":" + "\"" + unionId + "\"" + "}'";
            mWebView.loadUrl("javascript:" + callbackName + "(" + json + ")");
        }
    }

    /**
     * Host lifecycle hook: resumes the engine, refreshes the session and releases the audio focus
     * taken in onPause.
     */
    public void onResume() {
        onResumeWebviewVideo();
    }

    public void onPause() {
        onPauseWebviewVideo();
    }

    /**
     * Destroys the WebView; the view must not be used afterwards. The static instance is cleared
     * only when it still points here, so a newer view's registration survives.
     */
    public void onDestory() {
        mWebView.destroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Requests transient audio focus for music, up to 10 attempts until it is granted, so other
     * audio such as page video is asked to pause. Nothing is done on API 5 and earlier.
     */
    public void onPauseWebviewVideo() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int result = AudioManager.AUDIOFOCUS_REQUEST_FAILED;  // Could not acquire audio focus.
        int count = 0;
        while (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED && count < 10) {
            result = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            count += 1;
        }
    }

    /**
     * 某些视频播放暂停和重启
     */
    private void onResumeWebviewVideo() {
        try {
            Method resume = mWebView.getClass().getMethod("onResume");
            resume.invoke(mWebView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getSessionIdAndToken();

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null)
            audioManager.abandonAudioFocus(listener);
    }

    /**
     * Score sent by submitGrade as a decimal string.
     */
    private int gradeNumber = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_finish:

                break;
        }
    }


    /**
     * When non-empty, this id is used in submitGrade in place of the article's own id.
     */
    private String governanceId = "";

    /**
     * When the share dialog's "赞" (praise) item is picked and the app is available, the current
     * article is marked as praised locally.
     */
    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {
        @Override
        public void onClick(ShareItemDataClass shareItemDataClass, Boolean applicationAvilible, int sharePlateform) {
            if ("删除".equals(shareItemDataClass.getShareName())) {
            } else if ("赞".equals(shareItemDataClass.getShareName()) && applicationAvilible) {
                mNewListInfo.isPraised = "1";
            }
        }
    };

    /**
     * Posts a score to Net.URL + "wz/score.html". sessionId and token come from the stored user
     * with id 1, or are sent empty if there is none. The id is governanceId if set; otherwise, for
     * sourceType "2", it is the article id, and for any other type the informationId. mNewListInfo
     * must be set when governanceId is empty.
     */
    private void submitGrade() {
        // 提交评分
        UserClass uc = new UserDao(context).queryForId(1);
        RequestParams rp = new RequestParams(Net.URL + "wz/score.html");
        rp.addBodyParameter("appId", Configs.appId);

        if (uc == null) {
            rp.addBodyParameter("sessionId", "");
            rp.addBodyParameter("token", "");
        } else {
            rp.addBodyParameter("sessionId", uc.getSessionId());
            rp.addBodyParameter("token", uc.getToken());
        }

        if (!TextUtils.isEmpty(governanceId)) {
            rp.addBodyParameter("id", governanceId);
        } else {
            if ("2".equals(mNewListInfo.sourceType)) {
                rp.addBodyParameter("id", mNewListInfo.getId());
            } else {
                rp.addBodyParameter("id", mNewListInfo.getInformationId());
            }
        }
        rp.addBodyParameter("score", "" + gradeNumber);
        rp = HttpsUtils.setXtuilsHttps(rp);
        x.http().post(rp, new CallBack(false, 3));
    }


    /**
     * Response handler for the xUtils POST in submitGrade; it keeps the isAdd flag and request
     * code given at construction.
     */
    public class CallBack implements Callback.ProgressCallback<String> {
        private boolean isAdd;
        private final int code;

        public CallBack(boolean isAdd, int code) {
            this.isAdd = isAdd;
            this.code = code;
        }

        @Override
        public void onSuccess(String s) {

        }

        @Override
        public void onError(Throwable throwable, boolean b) {
        }

        @Override
        public void onCancelled(CancelledException e) {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long l, long l1, boolean b) {

        }
    }

    /**
     * Shows the progress dialog for what 0 and hides it for what 1; other values only reach the
     * base handler.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        progressBar.show();
                        break;
                    case 1:
                        progressBar.hide();
                        break;
                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Handles page script dialogs, file upload requests, title updates and geolocation prompts for
     * the WebView.
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(final WebView webView, String s, final String message, final JsResult result) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
                    builder.setTitle("详情提示：").setMessage(message)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            });
                    builder.setCancelable(false);
                    builder.create();
                    builder.show();
                }
            });
            return true;
        }



        /**
         * The openFileChooser variants used by older platform versions all go to the single-Uri
         * chooser; the accept type and capture hints are ignored.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooserImpl(uploadMsg);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            openFileChooserImplForAndroid5(filePathCallback);
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (topBar != null && !TextUtils.isEmpty(title.trim())) {
                title.contains("html");
            }

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("位置信息");
                        builder.setMessage(origin + "允许获取您的地理位置信息吗？")
                                .setCancelable(true)
                                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        callback.invoke(origin, true, true);
                                    }
                                })
                                .setNegativeButton("不允许", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        callback.invoke(origin, false, true);
                                    }
                                });
                        builder.create().show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        ((Activity) context).startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    /**
     * Same as the single-file chooser, but built as an explicit ACTION_CHOOSER intent and answered
     * under FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        ((Activity) context).startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {

        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) return;
            // Cancelled or empty results give null, which tells the page no file was chosen.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5)
                return;
            Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
            // An empty array, not null, is delivered when nothing was chosen, so the array-based
            // callback always receives a value.
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        }

        Log.d("result", "onActivityResult");
        // The request-code dispatch below runs only for RESULT_OK; cancelled results of other
        // screens are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 272:
                    mWebView.loadUrl("javascript:callBackRefresh()");
                    break;
                case JavascriptInterfaceUtils.WEBVIEW_RELOAD:
                    JavascriptInterfaceUtils.actWebViewCallBack(intent, (Activity) context, mWebView);
                    break;
                case 43775:
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.reload();
                        }
                    });
                    break;
                // After a page-initiated login, the session is reloaded first, so the token is
                // fresh before the page's loginCallBack runs and the token is sent through a new
                // bridge object on the UI thread.
                case JavascriptInterfaceUtils.LONGIN_SKIP_SUCCESS://h5登录
                    getSessionIdAndToken();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:loginCallBack()");
                            JavascriptInterfaceUtils jsUtils = new JavascriptInterfaceUtils((Activity) context, mWebView);
                            jsUtils.getSessionToken(JavascriptInterfaceUtils.loginCallBackJs);
                        }
                    });

                    break;
                case JavascriptInterfaceUtils.LOGIN_BACK_KEY:
                    jsUtils.loginSuccessCallBack();
                    break;
                // Loads the url saved by setData again, but only when the returning screen sets
                // the freshLoad extra to true.
                case 1001://发帖刷新
                    if (intent != null && intent.getBooleanExtra("freshLoad", false)) {
                        mWebView.loadUrl(url);
                    }
                    break;
                case UpPictureUtils.CHOICE_PICTURE:
                    new UpPictureUtils().callBackChoicePicture(context, intent, jsUtils);
                    break;
                case UpPictureUtils.TAKE_PHOTO:
                    new UpPictureUtils().callBackTackPhoto(context, intent, jsUtils);
                    break;
                // Only the locationJsonString extra is passed back to the page; intent must be
                // non-null here, because its extras are read without a check.
                case JavascriptInterfaceUtils.GET_POSITION_CODE:
                    String location = intent.getStringExtra("location");
                    String locationJsonString = intent.getStringExtra("locationJsonString");
                    JavascriptInterfaceUtils.backPositionFunction(locationJsonString, (Activity) context, mWebView);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 读取当前用户的会话信息并返回 token 参数
     */
    private String getSessionIdAndToken() {
        try {
            user = new UserDao(context.getApplicationContext()).queryForId(1);
            if (TextUtils.isEmpty(user.getSessionId())) {
                Configs.sessionId = "";
            } else {
                Configs.sessionId = user.getSessionId();
            }
            if (TextUtils.isEmpty(user.getToken())) {
                token = "";
            } else {
                token = user.getToken();
            }
            tokenParams = Configs.getTokenParams(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tokenParams;
    }


    /**
     * Both methods treat a missing WebView as having no history, so the host can call them from
     * its back-key handling without a null check.
     */
    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    public void goBack() {
        if (mWebView != null)
            mWebView.goBack();
    }
}
