/*
 * Bridges a WebView page to native screens and services. The page calls the methods marked
 * @JavascriptInterface, which parse its JSON arguments, open activities, show dialogs or toasts,
 * or start location and third-party login. Answers go back by loading "javascript:fn(args)" URLs,
 * using callback names the page passed in. Callback names that must wait for an activity result
 * are kept in fields, several of them static and therefore shared by every instance. The host
 * screen later calls public helpers such as backPositionFunction, actWebViewCallBack,
 * callBackJsFunction or updatePicturecallbackFn to deliver the answer, and session and token
 * values are always read from the stored user row with id 1.
 */
package com.teltavia.wulong.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.AnswerActivity;
import com.teltavia.wulong.activity.AuthenticatedActivity;
import com.teltavia.wulong.activity.BigPicActivity;
import com.teltavia.wulong.activity.BigPicActivity2;
import com.teltavia.wulong.activity.HtmlGoToActivity;
import com.teltavia.wulong.activity.MyLocationActivity;
import com.teltavia.wulong.activity.NewCommentActivity;
import com.teltavia.wulong.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.wulong.activity.firstpage.LoginActivity;
import com.teltavia.wulong.activity.webview.ActWebView;
import com.teltavia.wulong.activity.welcome.MapActivity;
import com.teltavia.wulong.bean.response.Html5ShareParam;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.AppCloseWeb;
import com.teltavia.wulong.dataclass.Html5ReturnParam;
import com.teltavia.wulong.dataclass.HtmlGoToFamous;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.PushToControllerDataClass;
import com.teltavia.wulong.dataclass.ShareDialogBean;
import com.teltavia.wulong.dataclass.SinaGetInfoDataClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.famous.controller.activity.FamousSpecialColumnActivity;
import com.teltavia.wulong.interfacer.JsCallbackInfterface;
import com.teltavia.wulong.interfacer.WeiXinAuth;
import com.teltavia.wulong.view.BottomDialog;
import com.teltavia.wulong.view.XListView;
import com.teltavia.wulong.webview.model.IntentManager;
import com.teltavia.wulong.webview.model.WebViewIntentParam;
import com.teltavia.wulong.webview.view.CommonWebView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavascriptInterfaceUtils {

    /**
     * LONGIN_SKIP_SUCCESS, CAMER_UPLOAD_SUCCESS, GRALLY_UPLOAD_SUCCESS, LOGIN_BACK_KEY,
     * WEBVIEW_RELOAD and GET_POSITION_CODE are passed as request codes by the methods below. The
     * host activity or fragment must test these same values in its result handling to route each
     * answer back into this class.
     */
    public static final int ACCESS_COARSE_LOCATION_CODE = 109;
    public static final int LONGIN_SKIP_SUCCESS = 291;
    public static final int CAMER_UPLOAD_SUCCESS = 292;
    public static final int GRALLY_UPLOAD_SUCCESS = 293;
    public static final int LOGIN_BACK_KEY = 10001;
    public static final int WEBVIEW_RELOAD = 20001;
    public static final int GET_POSITION_CODE = 30000;
    /**
     * Name of the page function that receives uploaded picture URLs; appUpload sets it and
     * updatePicturecallbackFn reads it. Because it is static, the last appUpload call from any
     * instance decides which function is called.
     */
    private static String UploadPhotecallbackFn = "";
    Activity mContext;
    CommonWebView mCommonWebView;
    String columnsId;
    /**
     * Static callback names. loginCallBackJs is set by getSessionToken(String) so that the
     * no-argument overload can resend session data later. loginBackActionJsFunction is set by
     * appSessionToken and read by callBackJsFunction and loginSuccessCallBack after a login
     * returns. Both are shared across all instances.
     */
    public static String loginCallBackJs = "";
    public static String loginBackActionJsFunction = "";
    /**
     * Page function that receives a local photo path; selectPic sets it and getPhotoUploadMethod
     * uses it.
     */
    private String UploadPhoteMethJS = "";
    /**
     * Absolute path of the file the camera was told to write into, or null when that file could
     * not be created; the host reads it after the CAMER_UPLOAD_SUCCESS result.
     */
    public String mCurrentPhotoPath = null;
    private static final String JPEG_FILE_START = "IMG_";
    private static final String JPEG_FILE_END = ".jpg";
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = null;
    String sessionId;
    String token;
    private Fragment mFragment;
    private HtmlGoToFamous htmlGoToFamous;
    private HtmlGoToActivity htmlGoToActivity;
    private RelativeLayout rlcommentview;
    private XListView mXListView;
    private LocationClientOption option;
    private boolean isStopLocation = false;
    /**
     * 判断是否保存互动
     */
    public boolean isSaveActivity = false;
    /**
     * Raw JSON from the last isSaveActivity call, stored even when it fails to parse. closeBack
     * builds its dialog from it, and redirectUrl opens type "9" pages in a web view instead of
     * MapActivity whenever it is non-empty.
     */
    public String isSaveActivityParams = "";
    /**
     * Page function that receives the position chosen in MyLocationActivity. It is static so that
     * the static backPositionFunction can read it without an instance.
     */
    public static String callbackFn_getPosition = "";
    private NewListItemDataClass.NewListInfo mNewListInfo;
    WebView webView;
    private JsCallbackInfterface jsCallbackInfterface;
    /**
     * Page function named by weixinSessionToken; it is handed to wxAuth once the third-party user
     * info has arrived.
     */
    private String authorizationCallBackFn;
    private WeiXinAuth wxAuth = null;
    private SHARE_MEDIA platform = null;
    private UMShareAPI mShareAPI = null;
    /**
     * Filled by umAuthListenergetInfo from the platform's user data; type is "0" for WEIXIN, "1"
     * for SINA and "2" for QQ.
     */
    private String openId, nickName, imgUrl, type, unionId;

    /**
     * 授权成功后继续获取第三方用户信息
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
            // First step of third-party login: once authorization succeeds, the user's profile is
            // requested for the same platform, and it arrives in umAuthListenergetInfo.
            mShareAPI.getPlatformInfo(mContext, share_media, umAuthListenergetInfo);
        }

        // Failure and cancel only show a toast with the platform name; the page callback is not
        // invoked, so the page gets no answer in these cases.
        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable t) {
            Toast.makeText(mContext, share_media + "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            Toast.makeText(mContext, share_media + "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 获取第三方用户信息后回调给 H5
     */
    private UMAuthListener umAuthListenergetInfo = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
            // The field names to read depend on the platform name. For any platform other than QQ,
            // WEIXIN or SINA, the fields keep the values from an earlier login, but the callback
            // below still runs.
            if (!TextUtils.isEmpty(share_media.toString()) && share_media.toString().equals("QQ")) {
                openId = data.get("openid");
                type = "2";
                nickName = data.get("screen_name");
                imgUrl = data.get("profile_image_url");
            } else if (!TextUtils.isEmpty(share_media.toString()) && share_media.toString().equals("WEIXIN")) {
                openId = data.get("openid");
                unionId = data.get("unionid");
                // The WEIXIN unionid is saved on user row 1, and that row is created with id 1 if
                // it does not exist yet, so later code that reads row 1 finds it.
                UserClass user = new UserDao(mContext).queryForId(1);
                if (user == null) {
                    UserClass newUser = new UserClass();
                    newUser.setId(1);
                    newUser.setUnionId(unionId);
                    new UserDao(mContext).create(newUser);
                } else {
                    user.setUnionId(unionId);
                    new UserDao(mContext).update(user);
                }
                type = "0";
                nickName = data.get("nickname");
                imgUrl = data.get("headimgurl");
            } else if (!TextUtils.isEmpty(share_media.toString()) && share_media.toString().equals("SINA")) {
                // SINA returns its profile as one JSON string under "result", which
                // SinaGetInfoDataClass parses; the open id comes from the nested status.idstr.
                String result = data.get("result");
                SinaGetInfoDataClass sinaInfo = new SinaGetInfoDataClass();
                sinaInfo.getDataClassFromStr(result);
                type = "1";
                openId = sinaInfo.status.idstr;
                nickName = sinaInfo.screen_name;
                imgUrl = sinaInfo.profile_image_url;
            }
            // Only the stored callback name is passed on, and wxAuth decides what the page
            // receives. The error and cancel handlers of this listener do nothing, so the page
            // gets no callback in those cases.
            wxAuth.callBackAuthorization(authorizationCallBackFn);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable t) {
        }
    };

    /**
     * Bridge for an activity host without share or login support; it reads columnsId from the
     * launching intent. Every constructor also clears the isPhoneLogined preference flag.
     */
    public JavascriptInterfaceUtils(Activity context, WebView webView) {
        this.mContext = context;
        this.webView = webView;
        columnsId = mContext.getIntent().getStringExtra("columnsId");
        isPhoneLogined_false(mContext);
    }

    /**
     * Adds the share API and the WeiXinAuth used by the third-party login flow.
     */
    public JavascriptInterfaceUtils(Activity context, WebView webView, UMShareAPI shareAPI, WeiXinAuth wxAuth) {
        this.mContext = context;
        this.webView = webView;
        mShareAPI = shareAPI;
        this.wxAuth = wxAuth;
        isPhoneLogined_false(mContext);
        columnsId = mContext.getIntent().getStringExtra("columnsId");
    }

    /**
     * Bridge for a CommonWebView host, where the JsCallbackInfterface also serves as the
     * WeiXinAuth. Unlike the other constructors, this one does not read columnsId, so that field
     * stays null here.
     */
    public JavascriptInterfaceUtils(Activity context, CommonWebView commonWebView, UMShareAPI shareAPI, NewListItemDataClass.NewListInfo mNewListInfo, JsCallbackInfterface jsCallbackInfterface, WebView webView) {
        this.mContext = context;
        this.mCommonWebView = commonWebView;
        this.webView = webView;
        mShareAPI = shareAPI;
        this.mNewListInfo = mNewListInfo;
        isPhoneLogined_false(mContext);
        this.jsCallbackInfterface = jsCallbackInfterface;
        this.wxAuth = jsCallbackInfterface;
    }

    /**
     * Fragment-hosted variant. With mFragment set, login, camera and gallery requests start from
     * the fragment, so their results reach the fragment's onActivityResult instead of the
     * activity's.
     */
    public JavascriptInterfaceUtils(Fragment myFragment, Activity context, WebView webView, NewListItemDataClass.NewListInfo mNewListInfo, RelativeLayout rlcommentview, XListView xListView, UMShareAPI shareAPI,WeiXinAuth wxAuth) {
        mShareAPI = shareAPI;
        this.wxAuth = wxAuth;
        this.mFragment = myFragment;
        this.mContext = context;
        this.webView = webView;
        this.mNewListInfo = mNewListInfo;
        mXListView = xListView;
        this.rlcommentview = rlcommentview;
        columnsId = mContext.getIntent().getStringExtra("columnsId");
        isPhoneLogined_false(mContext);
    }

    /**
     * Same as the previous fragment variant, except that the JsCallbackInfterface also serves as
     * the WeiXinAuth.
     */
    public JavascriptInterfaceUtils(Fragment myFragment, Activity context, WebView webView, NewListItemDataClass.NewListInfo mNewListInfo, RelativeLayout rlcommentview, XListView xListView, JsCallbackInfterface jsCallbackInfterface, UMShareAPI shareAPI) {
        this.mFragment = myFragment;
        this.mContext = context;
        this.webView = webView;
        this.mNewListInfo = mNewListInfo;
        this.mXListView = xListView;
        this.mShareAPI = shareAPI;
        this.rlcommentview = rlcommentview;
        this.jsCallbackInfterface = jsCallbackInfterface;
        this.wxAuth = jsCallbackInfterface;
        columnsId = mContext.getIntent().getStringExtra("columnsId");
        isPhoneLogined_false(mContext);
    }

    /**
     * Fragment variant that takes both the callback interface and a separate WeiXinAuth.
     */
    public JavascriptInterfaceUtils(Fragment myFragment, Activity context, WebView webView, NewListItemDataClass.NewListInfo mNewListInfo, RelativeLayout rlcommentview, XListView xListView, JsCallbackInfterface jsCallbackInfterface, UMShareAPI shareAPI, WeiXinAuth wxAuth) {
        this.mFragment = myFragment;
        this.mContext = context;
        this.webView = webView;
        this.mNewListInfo = mNewListInfo;
        this.mXListView = xListView;
        this.rlcommentview = rlcommentview;
        this.jsCallbackInfterface = jsCallbackInfterface;
        this.mShareAPI = shareAPI;
        this.wxAuth = wxAuth;
        columnsId = mContext.getIntent().getStringExtra("columnsId");
        isPhoneLogined_false(mContext);
    }

    /**
     * Takes its activity from the fragment, so the fragment must be attached when this runs;
     * otherwise getActivity() is null and reading the intent fails.
     */
    public JavascriptInterfaceUtils(Fragment myFragment, WebView webView, UMShareAPI mShareAPI, WeiXinAuth wxAuth) {
        this.mFragment = myFragment;
        this.webView = webView;
        mContext = myFragment.getActivity();
        this.mShareAPI = mShareAPI;
        this.wxAuth = wxAuth;
        columnsId = mContext.getIntent().getStringExtra("columnsId");
        isPhoneLogined_false(mContext);
    }

    /**
     * Replaces the article that is passed along to the comment and picture screens.
     */
    public void setmNewListInfo(NewListItemDataClass.NewListInfo mNewListInfo) {
        this.mNewListInfo = mNewListInfo;
    }

    /**
     * 重置手机号登录标记
     */
    public static void isPhoneLogined_false(Activity context) {
        // Stored under the preference key "isPhoneLogined"; every constructor calls this, so
        // creating a bridge clears the flag, and isPhoneLogined_true sets the same key back to
        // true.
        SPreferencesmyy.setData(context, "isPhoneLogined", false);
    }

    public static void isPhoneLogined_true(Activity context) {
        SPreferencesmyy.setData(context, "isPhoneLogined", true);
    }

    /**
     * 关闭当前网页，type 为 "0" 时可把回调函数名和参数带回上一页
     */
    @JavascriptInterface
    public void appCloseWeb(String closeParams) {
        // Gson returns null for empty input, and a null result does nothing. Type "0" with a
        // callback sets RESULT_OK with the callBackFun and par extras, the same names
        // actWebViewCallBack reads, so the previous page runs that function. Type "0" without a
        // callback finishes without setting a result. Type "1" returns empty extras, which makes
        // actWebViewCallBack reload the previous page. Any other type is ignored.
        final AppCloseWeb closeWeb = new Gson().fromJson(closeParams, AppCloseWeb.class);
        if (closeWeb != null && closeWeb.type.equals("0")) {
            if (!TextUtils.isEmpty(closeWeb.callBackFun)) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("callBackFun", closeWeb.callBackFun);
                        intent.putExtra("par", closeWeb.par);
                        mContext.setResult(Activity.RESULT_OK, intent);
                        mContext.finish();
                    }
                });
            } else {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mContext.finish();
                    }
                });
            }
        } else if (closeWeb != null && closeWeb.type.equals("1")) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("callBackFun", "");
                    intent.putExtra("par", "");
                    mContext.setResult(Activity.RESULT_OK, intent);
                    mContext.finish();
                }
            });
        }
    }

    /**
     * webview 与 native 的交互，参数与回调由 js 层组装
     */
    @JavascriptInterface
    public void showNativeView(final String paramsWithJSCallBackstr) {
        PushToControllerDataClass ptcdc = new PushToControllerDataClass();
        // PushToControllerDataClass parses the string itself. Only the Android action
        // "openCommentPage" is handled, by passing the parsed object to jsCallbackInfterface; any
        // other action is ignored.
        ptcdc.getDataClassFromStr(paramsWithJSCallBackstr);

        if (ptcdc != null && !TextUtils.isEmpty(ptcdc.Android)) {
            if (ptcdc.Android.equals("openCommentPage")) {
                jsCallbackInfterface.callbackReplyComment(ptcdc);
            }
        }
    }

    public void closeRefreshDialog() {
        // Turns off pull-to-refresh on the list, so it relies on a constructor that received an
        // XListView.
        mXListView.setPullRefreshEnable(false);
    }

    public void goToTop() {
        mXListView.setScrollY(-470);
    }

    /**
     * App是否开启定位信息
     */
    @JavascriptInterface
    public void openLocationService() {
        // Location starts only when the user has allowed it in the app settings (flag
        // LOCATION_AUTHORIZE, default false); otherwise a toast asks the user to enable it.
        Boolean isOpenLocation = (Boolean) SPreferencesmyy.getData(mContext, Configs.LOCATION_AUTHORIZE, false);
        if (isOpenLocation) {
            // Any earlier client is stopped before a new one replaces it, so that only one client
            // reports fixes to the page.
            if (mLocationClient != null) {
                mLocationClient.stop();
            }
            mLocationClient = new LocationClient(mContext);//声明LocationClient类
            myListener = new MyLocationListener();

            mLocationClient.registerLocationListener(myListener);//注册监听函数
            // initLocation reads mLocationClient, so it must run after the client is created and
            // before start(), or the options would not apply to this request.
            initLocation();
            mLocationClient.start();
        } else {
            Toast.makeText(mContext, R.string.toast_please_open_location, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开定位页面，结果回传给 callbackFn_getPosition
     */
    @JavascriptInterface
    public void getPosition(String cbFn) {
        // The name is stored in a static field because the answer arrives later through the
        // GET_POSITION_CODE activity result, after which the host calls backPositionFunction.
        callbackFn_getPosition = cbFn;
        Intent intent = new Intent(mContext, MyLocationActivity.class);
        mContext.startActivityForResult(intent, GET_POSITION_CODE);
    }

    /**
     * Called by the host with the chosen location. locationJson is inserted unquoted as the
     * argument, so it must already be a JavaScript literal: for example {"lat":1} produces
     * javascript:fn({"lat":1});.
     */
    public static void backPositionFunction(final String locationJson, Activity activity, final WebView wvNewsDetail) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wvNewsDetail.loadUrl("javascript:" + callbackFn_getPosition + "(" + locationJson + ");");
            }
        });
    }

    /**
     * 获取seesionId和Token
     */
    @JavascriptInterface
    public void getSessionToken(String cbFn) {
        // Kept so that getSessionToken() without arguments can later send fresh values to the same
        // function, for example after a login.
        loginCallBackJs = cbFn;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With sessionId "s" and token "t", the page runs cbFn(
                // '{"sessionId":"s","token":"t"}'), so it receives a JSON string that it must
                // parse itself.
                webView.loadUrl("javascript:" + cbFn + "(" + getSessionIdAndToken() + ")");
            }
        });
    }

    /**
     * 获取seesionId和Token
     */
    public void getSessionToken() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends to the function stored by the last getSessionToken(String) call from any
                // instance, reading the user row again at that moment.
                webView.loadUrl("javascript:" + loginCallBackJs + "(" + getSessionIdAndToken() + ")");
            }
        });
    }

    @JavascriptInterface
    public void redirectLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        // The fragment is preferred so that the LONGIN_SKIP_SUCCESS result reaches it; otherwise
        // the activity receives it.
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, LONGIN_SKIP_SUCCESS);
        } else {
            mContext.startActivityForResult(intent, LONGIN_SKIP_SUCCESS);
        }
    }

    @JavascriptInterface
    public void pushToController(String goToControllerStr) {
        try {
            // Both "iOS" and "Android" keys are required. getString throws on a missing key, and
            // the outer catch only logs, so the call then does nothing.
            JSONObject object = new JSONObject(goToControllerStr);
            htmlGoToActivity = new HtmlGoToActivity();
            htmlGoToActivity.setIOS(object.getString("iOS"));
            htmlGoToActivity.setAndroid(object.getString("Android"));

            // The first chain prepares data. "goToGovernance" keeps wenzhengId and title in a
            // ParEntity on htmlGoToActivity. "gotoAdverDetel" opens an X5 web view at once, with a
            // back menu, a visible top bar and a hidden bottom bar; every par key read there is
            // required.
            if (htmlGoToActivity.getAndroid().equals("goToGovernance")) {
                HtmlGoToActivity.ParEntity parEntity = new HtmlGoToActivity.ParEntity();
                parEntity.setWenzhengId(object.getJSONObject("par").getString("wenzhengId"));
                parEntity.setTitle(object.getJSONObject("par").getString("title"));
                htmlGoToActivity.setPar(parEntity);
            } else if (htmlGoToActivity.getAndroid().equals("gotoAdverDetel")) {

                WebViewIntentParam intentParam = new WebViewIntentParam();
                intentParam.setBackMenu(true);
                intentParam.setHideTop(false);
                intentParam.setHideBottom(true);

                NewListItemDataClass.NewListInfo listInfo = new NewListItemDataClass.NewListInfo();
                listInfo.id = object.getJSONObject("par").getString("sourceId");
                listInfo.informationId = object.getJSONObject("par").getString("sourceId");
                listInfo.sourceType = object.getJSONObject("par").getString("sourceType");
                listInfo.synopsis = object.getJSONObject("par").getString("synopsis");
                listInfo.detailViewType = object.getJSONObject("par").getString("detailViewType");
                listInfo.url = object.getJSONObject("par").getString("url");
                listInfo.shareUrl = object.getJSONObject("par").getString("shareUrl");
                listInfo.shareImgUrl = object.getJSONObject("par").getString("shareImgUrl");
                listInfo.title = object.getJSONObject("par").getString("title");
                listInfo.shareTitle = object.getJSONObject("par").getString("shareTitle");

                IntentManager.intentToX5WebView(mContext, intentParam, listInfo);
            }

            // The second chain performs the navigation. "goToGovernance" was handled above and
            // opens nothing here; the other actions open their screens.
            if (htmlGoToActivity.getAndroid().equals("goToAuthenticatedActivity")) {  //实名认证
                Intent intent = new Intent(mContext, AuthenticatedActivity.class);
                mContext.startActivityForResult(intent, 110);

            } else if (htmlGoToActivity.getAndroid().equals("goToGovernance")) {
                //不做跳转

            } else if (htmlGoToActivity.getAndroid().equals("goToFamous")) {
                //评论留言
                try {
                    // The whole string is parsed again with Gson to read par.id. A failure there
                    // is caught separately, so htmlGoToActivity is still reset below.
                    htmlGoToFamous = new Gson().fromJson(goToControllerStr, HtmlGoToFamous.class);
                    goToCommentActivity(htmlGoToFamous.getPar().getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                htmlGoToActivity = new HtmlGoToActivity();

            } else if (htmlGoToActivity.getAndroid().equals("FamousSpecialColumnActivity")) {
                Intent intent = new Intent(mContext, FamousSpecialColumnActivity.class);
                // optString yields "" when par has no "id", so the screen still opens; a missing
                // par object, however, throws into the outer catch.
                intent.putExtra("id", object.getJSONObject("par").optString("id"));
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void goToCommentActivity(String wenjuanId) {
        // The passed id goes under the key "columnsId", while this bridge's own columnsId goes
        // under "columnsIds". The result comes back with request code 1004.
        Intent toAllTalkIntent = new Intent(mContext, NewCommentActivity.class);
        toAllTalkIntent.putExtra("columnsId", wenjuanId);
        toAllTalkIntent.putExtra("columnsIds", columnsId);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("newscontent", mNewListInfo);
        toAllTalkIntent.putExtras(mBundle);
        mContext.startActivityForResult(toAllTalkIntent, 1004);
    }

    /**
     * alert
     */
    @JavascriptInterface
    public void appAlert(String alertString) {
        try {
            // If the dialog cannot be shown, the message falls back to a toast.
            BaseTools.getInstance().alertDialog(mContext, "提示", alertString);
        } catch (Exception e) {
            e.printStackTrace();
            BaseTools.getInstance().showToast(mContext, alertString);
        }
    }

    /**
     * 打开分享面板
     */
    @JavascriptInterface
    public void share(String shareParams) {
        try {
            Html5ShareParam shareParam = new Gson().fromJson(shareParams, Html5ShareParam.class);
            final ShareDialogBean shareDialogBean = new ShareDialogBean();
            if (shareParam != null) {
                // Only the first entry of a comma-separated icon list is used: "a.jpg,b.jpg" gives
                // "a.jpg". An empty icon uses Configs.shareImageUrl. If parsing yields null, the
                // dialog opens with only the fixed fields set below.
                String shareImage = !TextUtils.isEmpty(shareParam.icon) ? shareParam.icon.split(",")[0] : Configs.shareImageUrl;
                shareDialogBean.shareUrl = shareParam.url;
                shareDialogBean.shareImgUrl = shareImage;
                shareDialogBean.shareTitle = shareParam.title;
                shareDialogBean.shareContext = shareParam.content;
                shareDialogBean.errorFun = shareParam.error;
                shareDialogBean.successFun = shareParam.success;
            }
            shareDialogBean.newsId = "";
            shareDialogBean.informationId = "";
            shareDialogBean.sourceType = "1";
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The share dialog is opened on the UI thread, with the WebView and the
                    // CommonWebView, which may be null, passed along.
                    BaseTools.getInstance().openShareDialog(mContext, webView, null, shareDialogBean, null, 0, null,
                            mCommonWebView, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void appSessionToken(String jsFunction, int loginStateAddLevel) {
        // The function name is saved first so that, when a login is needed, callBackJsFunction or
        // loginSuccessCallBack can answer the page after the login screen returns.
        loginBackActionJsFunction = jsFunction;
        // Level 0 answers at once with whatever is stored, level 1 requires a stored token, and
        // level 2 requires a stored telephone number that passes the check below. Any other level
        // only shows a toast.
        if (loginStateAddLevel == 1) {
            // Called for its side effect: it refreshes the token field that is tested next, and
            // its return value is discarded.
            getSessionIdAndToken();
            if (!TextUtils.isEmpty(token)) {
                callBackJsFunction();
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                if (mFragment != null) {
                    mFragment.startActivityForResult(intent, LOGIN_BACK_KEY);
                    // The slide transition is applied to the activity that hosts the fragment that
                    // started the login screen.
                    mFragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    mContext.startActivityForResult(intent, LOGIN_BACK_KEY);
                    mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }
            }
        } else if (loginStateAddLevel == 0) {
            callBackJsFunction();
        } else if (loginStateAddLevel == 2) {
            //电话登录
            UserDao userDao = new UserDao(mContext);
            UserClass user = userDao.queryForId(1);
            if (user != null && !TextUtils.isEmpty(user.telephone) && BaseTools.getInstance().isNotNumber(user.telephone)) { //非空，不是数字
                callBackJsFunction();
            } else {
                // Phone-only login always starts from the activity, even when a fragment is set,
                // and passes isOnlyPhoneLogin as true.
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("isOnlyPhoneLogin", true);
                mContext.startActivityForResult(intent, LOGIN_BACK_KEY);
                mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else {
            Toast.makeText(mContext, "传递的参数不合法", Toast.LENGTH_SHORT).show();
        }

    }

    @JavascriptInterface
    public void appShowMessage(String error) {
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void appUpload(int imagecount, String callbackFn) {
        // The requested count is kept in preferences under UPDATE_PHOTO_NUM and the callback name
        // in a static field, because picking and uploading happen in other screens and the URL
        // arrives later through updatePicturecallbackFn.
        SPreferencesmyy.setData(mContext, Configs.UPDATE_PHOTO_NUM, imagecount);
        UploadPhotecallbackFn = callbackFn;
        new UpPictureUtils().choicePhoto(mContext, imagecount);
    }

    public void updatePicturecallbackFn(final String updataPicUrl) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The URL is wrapped in single quotes, so a URL "u" produces javascript: fn('u').
                String url_name = "javascript: " + UploadPhotecallbackFn + "('" + updataPicUrl + "')";
                webView.loadUrl(url_name);
            }
        });
    }


    @JavascriptInterface
    public void appConfirm(String confirmString) {
        try {
            // title, msg and callback are all required; a missing key throws JSONException and no
            // dialog appears. A blank title becomes "提示". Cancel does nothing, and only confirm
            // calls the callback, with the session JSON string as its argument.
            JSONObject jsonObject = new JSONObject(confirmString);
            String title = jsonObject.getString("title");
            if (TextUtils.isEmpty(title.trim())) {
                title = "提示";
            }
            String msg = jsonObject.getString("msg");
            final String callback = jsonObject.getString("callback");
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(title).setMessage(msg)
                    .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl("javascript:" + callback + "(" + getSessionIdAndToken() + ")");
                                }
                            });
                        }
                    }).setCancelable(false);
            builder.create();
            builder.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 子新闻跳转：title、shareTitle、synopsis 为 Base64 编码，
     * 根据 contextType 和 detailViewType 打开对应的详情页
     *
     * @param contentInfo
     */

    @JavascriptInterface
    public void redirectUrl(final String contentInfo) {
        Html5ReturnParam html5ReturnParam = null;
        NewListItemDataClass.NewListInfo listInfo = new NewListItemDataClass.NewListInfo();
        try {
            // Parsing and decoding run in one try block, so any failure, including a null parse
            // result, shows a toast and returns before any routing happens.
            html5ReturnParam = JSON.parseObject(contentInfo, Html5ReturnParam.class);

            // shareTitle falls back to the title, which is still Base64 at this point because
            // title is decoded further down; decoding title first would make this fallback decode
            // it twice. Without either value, the app name is used.
            if (!TextUtils.isEmpty(html5ReturnParam.shareTitle)) {
                html5ReturnParam.shareTitle = new String(Base64.decode(html5ReturnParam.shareTitle.getBytes(), Base64.DEFAULT));
            } else if (!TextUtils.isEmpty(html5ReturnParam.title)) {
                html5ReturnParam.shareTitle = new String(Base64.decode(html5ReturnParam.title.getBytes(), Base64.DEFAULT));
            } else {
                html5ReturnParam.shareTitle = mContext.getString(R.string.app_name);
            }

            if (!TextUtils.isEmpty(html5ReturnParam.synopsis)) {
                html5ReturnParam.synopsis = new String(Base64.decode(html5ReturnParam.synopsis.getBytes(), Base64.DEFAULT));
            } else {
                html5ReturnParam.synopsis = "没有设置详情";
            }

            if (!TextUtils.isEmpty(html5ReturnParam.title)) {
                html5ReturnParam.title = new String(Base64.decode(html5ReturnParam.title.getBytes(), Base64.DEFAULT));
            }

            // listInfo.type carries the detailViewType, informationId carries the sourceId, and id
            // keeps the page's own id.
            listInfo.id = html5ReturnParam.id;
            listInfo.informationId = html5ReturnParam.sourceId;
            listInfo.sourceType = html5ReturnParam.sourceType;
            listInfo.type = html5ReturnParam.detailViewType;
            listInfo.commentType = html5ReturnParam.commentType;
            listInfo.shareTitle = html5ReturnParam.shareTitle;
            listInfo.synopsis = html5ReturnParam.synopsis;

            // When the no-picture setting on settings row 1 equals 1, a style suffix from Configs
            // is appended to the URL before it is stored.
            if (new SettingDao(mContext).queryForId(1).isNoPic == 1) {
                html5ReturnParam.url = html5ReturnParam.url + Configs.getNoImgStyle_Zhuanti(html5ReturnParam.url);
            }

            listInfo.url = html5ReturnParam.url;
            listInfo.shareUrl = html5ReturnParam.shareUrl;
            listInfo.images = html5ReturnParam.shareImgUrl;
            listInfo.title = html5ReturnParam.title;

        } catch (Exception e) {
            e.printStackTrace();
            BaseTools.getInstance().showToast(mContext, "子新闻参数解析错误");
            return;
        }

        if (html5ReturnParam == null) {
            return;
        }

        // contextType "3" always opens the source URL in a web view. Otherwise detailViewType
        // picks the screen: "1" picture set, "2" normal article, "3" special topic, "12" live
        // page, "9" map or web view, "8" answer page with request 1001, "99" ActWebView with
        // WEBVIEW_RELOAD. Any other value opens nothing.
        if ("3".equals(html5ReturnParam.getContextType())) {
            //源地址
            loadChainWebView(html5ReturnParam, listInfo);
        } else {
            if ("1".equals(html5ReturnParam.getDetailViewType())) {
                //文章图集
                getPhotoImagePathArray(null, listInfo);
            } else if ("2".equals(html5ReturnParam.getDetailViewType())) {
                //普通新闻详情
                loadNomarNews(html5ReturnParam, listInfo);
            } else if ("3".equals(html5ReturnParam.getDetailViewType())) {
                //专题新闻图集
                loadZhuantiNews(html5ReturnParam, listInfo);
            } else if ("12".equals(html5ReturnParam.getDetailViewType())) {
                //直播新闻详情
                goToDirectSeeding(html5ReturnParam, listInfo);
            } else if ("9".equals(html5ReturnParam.getDetailViewType())) {
                //地图互动详情页
                if ("".equals(isSaveActivityParams)) {
                    // MapActivity is used only while no isSaveActivity JSON has been received.
                    // After one arrives, even an invalid one, the page opens like a source link.
                    Intent intent = new Intent(mContext, MapActivity.class);
                    intent.putExtra("url", html5ReturnParam.url);
                    mContext.startActivity(intent);
                } else {
                    loadChainWebView(html5ReturnParam, listInfo);
                }
            } else if ("8".equals(html5ReturnParam.getDetailViewType())) {
                Intent intent = new Intent(mContext, AnswerActivity.class);
                intent.putExtra("url", html5ReturnParam.url);
                mContext.startActivityForResult(intent, 1001);
            } else if ("99".equals(html5ReturnParam.getDetailViewType())) {
                Intent intent = new Intent(mContext, ActWebView.class);
                intent.putExtra("informationId", html5ReturnParam.sourceId);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("newscontent", listInfo);
                intent.putExtras(mBundle);
                mContext.startActivityForResult(intent, WEBVIEW_RELOAD);

            }
        }

    }

    private void goToDirectSeeding(Html5ReturnParam html5ReturnParam, NewListItemDataClass.NewListInfo newListInfo) {
        WebViewIntentParam intentParam = new WebViewIntentParam();
        // A bar is hidden when its flag is "0" after trimming, so isShowTop " 0 " with
        // isShowBottom "1" hides only the top bar. isShowBottom is read only when isShowTop is
        // non-empty, and with isShowTop empty both bars show.
        if (!TextUtils.isEmpty(html5ReturnParam.isShowTop)) {
            intentParam.setHideTop(html5ReturnParam.isShowTop.trim().equals("0"));
            intentParam.setHideBottom(html5ReturnParam.isShowBottom.trim().equals("0"));
        } else {
            intentParam.setHideBottom(false);
            intentParam.setHideTop(false);
        }
        // The web view receives the page's id as its columnsId and the decoded title as its top
        // title.
        intentParam.setColumnsId(newListInfo.id);
        intentParam.setTitleTop(html5ReturnParam.getTitle());

        IntentManager.intentToX5WebView(mContext, intentParam, newListInfo);
    }

    public void loadNomarNews(Html5ReturnParam html5ReturnParam, NewListItemDataClass.NewListInfo newListInfo) {
        WebViewIntentParam intentParam = new WebViewIntentParam();
        // Always shows both bars, unlike goToDirectSeeding and loadChainWebView, which follow the
        // page's flags.
        intentParam.setHideBottom(false);
        intentParam.setHideTop(false);
        intentParam.setTitleTop(html5ReturnParam.getTitle());

        IntentManager.intentToX5WebView(mContext, intentParam, newListInfo);
    }

    public void getPhotoImagePathArray(String imageContent, NewListItemDataClass.NewListInfo newListInfo) {
        // imageContent is not read. The viewer gets the article's informationId, this bridge's
        // columnsId and the article itself, and opens with a scale and fade transition.
        Intent intent = new Intent(mContext, BigPicActivity.class);
        intent.putExtra("informationId", newListInfo.informationId);
        intent.putExtra("columnsId", columnsId);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("newscontent", newListInfo);
        intent.putExtras(mBundle);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);

    }

    public void loadChainWebView(Html5ReturnParam html5ReturnParam, NewListItemDataClass.NewListInfo newListInfo) {
        WebViewIntentParam intentParam = new WebViewIntentParam();
        // The bar rules are the same as in goToDirectSeeding: "0" hides a bar, and an empty
        // isShowTop shows both.
        if (!TextUtils.isEmpty(html5ReturnParam.isShowTop)) {
            intentParam.setHideTop(html5ReturnParam.isShowTop.trim().equals("0"));
            intentParam.setHideBottom(html5ReturnParam.isShowBottom.trim().equals("0"));
        } else {
            intentParam.setHideBottom(false);
            intentParam.setHideTop(false);
        }
        intentParam.setTitleTop(html5ReturnParam.getTitle());
        intentParam.setColumnsId(newListInfo.id);
        IntentManager.intentToX5WebView(mContext, intentParam, newListInfo);
    }

    public void loadZhuantiNews(Html5ReturnParam html5ReturnParam, NewListItemDataClass.NewListInfo newListInfo) {
        // The topic screen gets the sourceId as informationId and the page's id as columnsId, plus
        // the article itself.
        Intent intent = new Intent(mContext, NewDetailZhuanTiActivity_AndroidCreate.class);
        intent.putExtra("informationId", html5ReturnParam.sourceId);
        intent.putExtra("columnsId", newListInfo.id);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("newscontent", newListInfo);
        intent.putExtras(mBundle);
        mContext.startActivity(intent);

    }

    /**
     * 图集
     */
    @JavascriptInterface
    public void getPhotoImagePathArray(String images, final int showPicPage) {
        // The images string is passed on unchanged under "strImage", and indexStart chooses the
        // first picture shown; an empty string opens nothing. The article set on this bridge goes
        // along and may be null.
        if (!TextUtils.isEmpty(images)) {
            Intent intent = new Intent(mContext, BigPicActivity2.class);
            intent.putExtra("strImage", images);
            intent.putExtra("typeclass", "0");
            intent.putExtra("savedetail", "00");
            intent.putExtra("fromActivtiy", "newdetail");
            intent.putExtra("indexStart", showPicPage);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("newscontent", mNewListInfo);
            intent.putExtras(mBundle);
            mContext.startActivity(intent);
            mContext.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
        }
    }

    /**
     * 新NativeView图集的跳转方式
     */
    @JavascriptInterface
    public void viewImageContent(String imageUrls, final int showPicPage) {
        NewListItemDataClass.NewListInfo newListInfo = new NewListItemDataClass.NewListInfo();
        String images = "", desc = "";
        JSONArray imageArray = null;
        try {
            // Expects an array of objects that each have "imgUrl" and "desc"; a missing key throws
            // JSONException and nothing opens. For example,
            // [{"imgUrl":"a","desc":"x"},{"imgUrl":"b","desc":"y"}] gives strImage "a,b," with a
            // trailing comma, and each description is followed by the same fixed separator.
            imageArray = new JSONArray(imageUrls);
            if (imageArray != null && imageArray.length() > 0) {

                for (int i = 0; i < imageArray.length(); i++) {
                    images += ((JSONObject) imageArray.get(i)).getString("imgUrl") + ",";
                    desc += ((JSONObject) imageArray.get(i)).getString("desc") + "фи";
                }
                newListInfo.images = images;
                if (!TextUtils.isEmpty(images)) {
                    Intent intent = new Intent(mContext, BigPicActivity2.class);
                    intent.putExtra("strImage", images);
                    intent.putExtra("strImagedescs", desc);
                    intent.putExtra("typeclass", "0");
                    intent.putExtra("savedetail", "00");
                    intent.putExtra("fromActivtiy", "newdetail");
                    intent.putExtra("indexStart", showPicPage);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("newscontent", newListInfo);
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                    mContext.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void appBackApply(final AppBackJsParam param) {
        // Gson serializes the id, so id "7" gives javascript:appBackApply({"id":"7"}). With Gson's
        // default settings a null id is left out, which gives appBackApply({}).
        final String json = new Gson().toJson(param);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:appBackApply(" + json + ")");
            }
        });
    }

    /**
     * Payload for appBackApply; its one field becomes the page argument's "id" key.
     */
    public static class AppBackJsParam {
        public String id;
    }

    @JavascriptInterface
    public void appShowMessage(String error, int times) {

        // times is in milliseconds, and the toast is cancelled when it elapses. It can only
        // shorten the toast: a value longer than the short duration has no visible effect.
        final Toast toast = Toast.makeText(mContext, error, Toast.LENGTH_SHORT);
        toast.show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, times);

    }

    @JavascriptInterface
    public void selectPic(String funName) {
        //接口名：	Js中获取选择图片的本地地址
        //参数：
        //fn：	（必传）H5回调函数名
        UploadPhoteMethJS = funName;
        showPicDialog();

    }

    private void showPicDialog() {
        final BottomDialog dialog = new BottomDialog(mContext);
        Button btn_1 = (Button) dialog.getButton1();
        Button btn_2 = (Button) dialog.getButton2();
        btn_1.setText("拍照");
        btn_2.setText("图库");
        dialog.btn_1_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera writes into a new file in the public Pictures album. If creating that
                // file throws, the intent goes out without EXTRA_OUTPUT and mCurrentPhotoPath is
                // null, so the host must check the path before using it.
                Intent takePictureIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                File f = null;

                try {
                    f = setUpPhotoFile();
                    mCurrentPhotoPath = f.getAbsolutePath();
                    Log.d("path", mCurrentPhotoPath);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(f));
                } catch (IOException e) {
                    e.printStackTrace();
                    mCurrentPhotoPath = null;
                }
                // The fragment is preferred so that the CAMER_UPLOAD_SUCCESS result reaches it.
                if (mFragment != null) {
                    mFragment.startActivityForResult(takePictureIntent,
                            CAMER_UPLOAD_SUCCESS);
                } else {
                    mContext.startActivityForResult(takePictureIntent,
                            CAMER_UPLOAD_SUCCESS);
                }
                dialog.dismiss();

            }
        });
        //跳转到照片库
        dialog.btn_2_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks from the gallery, with the result returning under GRALLY_UPLOAD_SUCCESS to
                // the fragment if one is set, otherwise to the activity.
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                if (mFragment != null) {
                    mFragment.startActivityForResult(i, GRALLY_UPLOAD_SUCCESS);
                } else {
                    mContext.startActivityForResult(i, GRALLY_UPLOAD_SUCCESS);
                }
                dialog.dismiss();
            }
        });

        //取消
        dialog.btn_cancel_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private File setUpPhotoFile() throws IOException {
        return createImageFile();
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat(
                "yyyyMMdd_HHmmss").format(new Date());
        // The name is "IMG_" plus a yyyyMMdd_HHmmss timestamp and "_". createTempFile adds random
        // digits and ".jpg", so two photos taken in the same second still get distinct files.
        String imageFileName = JPEG_FILE_START + timeStamp + "_";
        // If getAlbumDir returns null, createTempFile falls back to the system temporary
        // directory.
        File albumF = getAlbumDir();
        return File.createTempFile(imageFileName, JPEG_FILE_END, albumF);

    }

    private File getAlbumDir() {
        File storageDir = null;

        // When external storage is not mounted, no directory is chosen and null is returned.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {

            storageDir = getAlbumStorageDir(getAlbumName());

            if (storageDir != null) {
                // mkdirs also returns false when the directory already exists, so exists() tells
                // that case apart from a real failure.
                if (!storageDir.mkdirs()) {
                    if (!storageDir.exists()) {
                        Log.d("PhotoAlbum", "failed to create directory");
                        return null;
                    }
                }
            }

        }
        return storageDir;
    }

    public File getAlbumStorageDir(String albumName) {
        return new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                albumName);
    }

    public String getAlbumName() {
        return "PhotoAlbum";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode != 1001 && requestCode != LOGIN_BACK_KEY
                && requestCode != WEBVIEW_RELOAD) {
            switch (requestCode) {
                default:
                    break;
            }
        }
    }

    public String getPhotoUploadMethod(final String imgPath) {
        // Sends a local image path to the function from selectPic, quoted as fn('/path'); the
        // returned "true" only means the call was posted to the UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url_name = "javascript: " + UploadPhoteMethJS + "('" + imgPath + "')";
                webView.loadUrl(url_name);
            }
        });

        return "true";
    }

    @JavascriptInterface
    public void answerGoBack() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Finishes with RESULT_OK and freshLoad set to true, which the previous screen can
                // read.
                Intent intent = new Intent();
                intent.putExtra("freshLoad", true);
                mContext.setResult(Activity.RESULT_OK, intent);
                mContext.finish();
            }
        });
    }

    @JavascriptInterface
    public void backClick() {
        // Finishes at once, without setting a result and without posting to the UI thread.
        mContext.finish();
    }

    public void doBack() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Lets the page handle the back action itself by calling its doBack() function.
                webView.loadUrl("javascript:doBack()");
            }
        });

    }

    /**
     * Reads user row 1 and also stores sessionId and token in fields, which appSessionToken tests;
     * empty values become "". If the row is missing, the exception is caught and "" is returned,
     * so callers end up calling fn() with no argument. With sessionId "s" and token "t", the
     * result is  '{"sessionId":"s","token":"t"}' with a leading space, quoted as a JavaScript
     * string.
     */
    private String getSessionIdAndToken() {
        String result = "";
        try {
            UserDao userDao = new UserDao(mContext);
            UserClass user = userDao.queryForId(1);
            if (TextUtils.isEmpty(user.getSessionId())) {
                sessionId = "";
            } else {
                sessionId = user.getSessionId();
            }
            if (TextUtils.isEmpty(user.getToken())) {
                token = "";
            } else {
                token = user.getToken();
            }
            result = " '" + "{\"sessionId\"" + ":" + "\"" + sessionId + "\"," + "\"token\"" + ":" + "\"" + token + "\"" + "}'";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void callBackJsFunction() {
        // Refreshes the fields now. The call 500 ms later reads the user row again, so it sends
        // the values current at that moment, and postDelayed runs it on the WebView's thread.
        getSessionIdAndToken();
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + loginBackActionJsFunction + "(" + getSessionIdAndToken() + ")");
            }
        }, 500);

    }

    private void initLocation() {
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        //可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setCoorType("bd09ll");
        //可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setScanSpan(0);
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        //可选，默认false,设置是否使用gps
        option.setOpenGps(true);
        //可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        //可选，默认true，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于"在北京天安门附近"
        option.setIsNeedLocationDescribe(true);
        //可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIsNeedLocationPoiList(true);
        //可选，默认false，定位SDK内部是一个service，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
        option.setIgnoreKillProcess(false);
        //可选，默认false，设置是否收集CRASH信息，默认收集
        option.SetIgnoreCacheException(false);
        //可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        option.setEnableSimulateGps(false);
        // The options take effect only once they are set on the client; openLocationService calls
        // this method between creating the client and starting it.
        mLocationClient.setLocOption(option);
    }

    /**
     * Receives the fix requested by openLocationService. It describes the fix in text, updates the
     * shared Configs.lat, Configs.lng and Configs.location for GPS and network fixes, passes the
     * coordinates to the page, and then stops the client.
     */
    public class MyLocationListener implements BDLocationListener {
        private String locationAddress;
        String cityname = "";

        public void webViewGoBack() {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("freshLoad", true);
                    mContext.setResult(Activity.RESULT_OK, intent);
                    mContext.finish();
                }
            });
        }

        @Override
        public void onReceiveLocation(final BDLocation location) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            // Only GPS and network fixes write Configs.lat, Configs.lng, Configs.location and
            // cityname; the offline and error types only add text to the description.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 单位：公里每小时
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 单位：米
                sb.append("\ndirection : ");
                sb.append(location.getDirection());// 单位度
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                locationAddress = location.getAddrStr();
                Configs.lat = location.getLatitude() + "";
                Configs.lng = location.getLongitude() + "";
                Configs.location = locationAddress;
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                cityname = location.getCity();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                // 运营商信息
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                Configs.lat = location.getLatitude() + "";
                Configs.lng = location.getLongitude() + "";
                sb.append("\ndescribe : ");
                locationAddress = location.getAddrStr();
                Configs.location = locationAddress;
                sb.append("网络定位成功");
                cityname = location.getCity();
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Always called, even after a failed fix, with whatever Configs.lat and
                    // Configs.lng hold at that time, since a failed fix does not update them. The
                    // numbers are inserted unquoted, for example openBaiduMap(30.1,120.2).
                    webView.loadUrl("javascript:openBaiduMap(" + Configs.lat + "," + Configs.lng + ")");
                }
            });

            // Stopping after the first callback means each openLocationService call yields at most
            // one fix.
            mLocationClient.stop();

        }

    }

    private String getLoginSessionIdAndToken() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            UserDao userDao = new UserDao(mContext);
            UserClass user = userDao.queryForId(1);
            if (TextUtils.isEmpty(user.getSessionId())) {
                sessionId = "";
            } else {
                sessionId = user.getSessionId();
            }
            if (TextUtils.isEmpty(user.getToken())) {
                token = "";
            } else {
                token = user.getToken();
            }
            stringBuilder.append(" '");
            stringBuilder.append("{");
            stringBuilder.append("\"sessionId\"");
            stringBuilder.append(":");
            stringBuilder.append("\"");
            stringBuilder.append(sessionId);
            stringBuilder.append("\",");
            stringBuilder.append("\"token\"");
            stringBuilder.append(":");
            stringBuilder.append("\"");
            stringBuilder.append(token);
            stringBuilder.append("\"");
            stringBuilder.append("}'");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @JavascriptInterface
    public void isSaveActivity(String json) {
        // The JSON is stored before parsing, so closeBack and redirectUrl see it even when it is
        // invalid. isSaveActivity changes only when the key "isOpen" is present, where 1 turns it
        // on and any other value turns it off; a parse error turns it off.
        isSaveActivityParams = json;
        JSONObject object = null;
        try {
            object = new JSONObject(json);
            if (object.has("isOpen")) {
                if (1 == object.optInt("isOpen")) {
                    isSaveActivity = true;
                } else {
                    isSaveActivity = false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isSaveActivity = false;
        }
    }

    public void closeBack(final Activity context, final WebView wbview) {
        JSONObject root = null;
        try {
            // Needs JSON from isSaveActivity; if there is none or it is invalid, the parse throws
            // and no dialog is shown. The optional keys are title, msg, callCancel and callback,
            // and their defaults are "返回", a fixed message, no cancel call, and appBack().
            root = new JSONObject(isSaveActivityParams);
            final JSONObject finalRoot = root;
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(root.has("title") ? root.optString("title") : "返回")
                    .setMessage(root.has("msg") ? root.optString("msg") : "是否确定返回上一页")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalRoot.has("callCancel") && !"".equals(finalRoot.optString("callCancel"))) {
                                        wbview.loadUrl("javascript:" + finalRoot.optString("callCancel"));
                                    }
                                }
                            });
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming clears isSaveActivity before calling the page.
                            isSaveActivity = false;
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    wbview.loadUrl("javascript:" + (finalRoot.has("callback") ? finalRoot.optString("callback") : "appBack()"));
                                }
                            });
                        }
                    }).setCancelable(false);
            builder.create();
            builder.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loginSuccessCallBack() {
        // Same as callBackJsFunction but without refreshing the fields first; the session JSON is
        // read from the user row when the delayed call runs 500 ms later.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + loginBackActionJsFunction + "(" + getSessionIdAndToken() + ")");
            }
        }, 500);

    }

    /**
     * Host helper for results from pages closed by appCloseWeb. An empty or missing callBackFun
     * reloads the page; otherwise the function is called with par inserted raw, so callBackFun "f"
     * with par "1" gives javascript:f(1). A null data does nothing, and missing extras raise an
     * exception that is caught.
     */
    public static void actWebViewCallBack(Intent data, final Activity context, final WebView wbview) {
        if (data != null) {
            try {
                String callback = data.getExtras().getString("callBackFun");
                final String params = data.getExtras().getString("par");
                if (TextUtils.isEmpty(callback)) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wbview.reload();
                        }
                    });
                } else {
                    wbview.loadUrl("javascript:" + callback + "(" + params + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void weixinSessionToken(String callBackFn) {
        // Saves the page callback, then starts WEIXIN authorization on the UI thread. The result
        // flows through umAuthListener and umAuthListenergetInfo to wxAuth, so this needs a
        // constructor that supplied mShareAPI and a WeiXinAuth.
        this.authorizationCallBackFn = callBackFn;
        weixinAuthorization();
    }

    private void weixinAuthorization() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("微信登录");
                platform = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(mContext, platform, umAuthListener);
            }
        });
    }

    private void qqAuthorization() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("QQ登陆");
                platform = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(mContext, platform, umAuthListener);
            }
        });
    }

    private void sinaAuthorization() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("新浪微博");
                Config.REDIRECT_URL = "http://www.sample-news.example";
                platform = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(mContext, platform, umAuthListener);
            }
        });
    }

    public void appShowComment(String comment) {
    }


}
