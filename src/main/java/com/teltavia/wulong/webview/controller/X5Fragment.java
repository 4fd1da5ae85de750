/*
 * Shows a detail page in a CommonWebView between a top bar and a comment bar, configured from the
 * "intentParam" and "newscontent" arguments. onCreateView inflates the layout once, reads the
 * arguments and links the three views to each other. It then posts a business-detail request whose
 * reply string goes to both bars. Visit logging records an entry time on view creation and a leave
 * time in onDestroy. Photo and gallery requests from the comment bar check permissions first, and
 * their results come back through onActivityResult to commentBottomView. mNewListInfo is
 * dereferenced in onCreateView, getBusinessDetail and onDestroy, so the "newscontent" argument
 * must be present.
 */
package com.teltavia.wulong.webview.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.umeng.socialize.UMShareAPI;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseFragement;
import com.teltavia.wulong.activity.ReadLocalImageActivity;
import com.teltavia.wulong.common.AddViewCount;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.interfacer.CommentInterface;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.JavascriptInterfaceUtils;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.view.CommentBottomView;
import com.teltavia.wulong.view.CommonTopBar;
import com.teltavia.wulong.webview.model.WebViewIntentParam;
import com.teltavia.wulong.webview.view.CommonWebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class X5Fragment extends BaseFragement implements CommentInterface {
    private View mView = null;
    private CommonWebView webView;
    private CommonTopBar mTopBar;
    private CommentBottomView commentBottomView;
    private FrameLayout contentLayout;
    private FrameLayout videoLayout;
    private LinearLayout lldaynighmode;
    /**
     * Read from the "intentParam" argument; its flags decide which bars are hidden, and
     * isHideBottom is also set true for adverts.
     */
    private WebViewIntentParam mIntentParam;//传进来的参数

    private String newsid;// 新闻ID
    private String informationId;// 新闻 ID
    private String newstitle;// 新闻标题

    private String strCurrentTime = "";// 用户进入模块时间
    private String leaveCurrentTime = "";// 用户离开模块时间
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private Boolean isRegister = false;
    private Boolean isRegister2 = false;
    private NewListItemDataClass.NewListInfo mNewListInfo;
    /**
     * Filled by getSessionIdAndToken from the stored user; empty when that user has no token.
     */
    private String token;
    /**
     * Built by Configs.getTokenParams and inserted as-is as the argument of the login-return
     * JavaScript call in onResume.
     */
    private String tokenParams;

    private UMShareAPI mShareAPI;

    private UserClass user;
    /**
     * TAKE_PICTURE marks the camera result and CHOOSEPICTURE the gallery picker result; both reach
     * commentBottomView through onActivityResult.
     */
    private final static int TAKE_PICTURE = 0;
    //权限申请自定义码
    private final static int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 110;
    private final static int CHOOSEPICTURE = 1008;

    public CommonWebView getWebView() {
        return webView;
    }

    /**
     * Reads the user stored under id 1 and copies its session id into the shared Configs.sessionId
     * and its token into token, using empty strings for missing values. It returns the rebuilt
     * tokenParams. Any failure, such as no stored user, is only printed, and the previous
     * tokenParams is returned, which is null before the first success.
     */
    private String getSessionIdAndToken() {
        try {
            user = new UserDao(mContext.getApplicationContext()).queryForId(1);
            // Configs.sessionId is static, so resetting it to empty here affects every other
            // reader of it.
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
            //获取登录以后的参数
            tokenParams = Configs.getTokenParams(mContext);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tokenParams;
    }


    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
        getSessionIdAndToken();
        // The "isPhoneLogined" flag is cleared before the script runs, so the login callback fires
        // only once per login, and only when a callback name is known.
        if ((boolean) SPreferencesmyy.getData(mContext, "isPhoneLogined", false)) {
            if (!TextUtils.isEmpty(JavascriptInterfaceUtils.loginBackActionJsFunction)) {
                SPreferencesmyy.setData(mContext, "isPhoneLogined", false);
                // With a callback name fn and tokenParams P, this loads "javascript:fn(P)" in the
                // page.
                String js = "javascript:" + JavascriptInterfaceUtils.loginBackActionJsFunction + "(" + tokenParams + ")";
                webView.loadUrl(js);
            }
        }

    }

    @Override
    public void onPause() {
        try {
            // The try keeps an exception from webView.onPause, for example when webView was never
            // assigned, from stopping super.onPause.
            webView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }


    /**
     * Re-applies the overlay colour from the stored setting with id 1: isNightStyle 0 makes
     * lldaynighmode fully transparent, and any other value gives it a semi-transparent black layer
     * with alpha 0x99. initView applies the same rule once when the views are created.
     */
    public void settinglldaynighmode() {
        try {
            if (new SettingDao(mContext.getApplicationContext()).queryForId(1).isNightStyle == 0) {
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else {
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /**
         * 状态改变方式
         * SOFT_INPUT_ADJUST_UNSPECIFIED ：不指定，让系统去设置
         * SOFT_INPUT_STATE_UNSPECIFIED ：没有指定状态,系统会选择一个合适的状态或依赖于主题的设置
         * SOFT_INPUT_STATE_UNCHANGED:当这个activity出现时，软键盘将一直保持在上一个activity里的状态，无论是隐藏还是显示
         * SOFT_INPUT_STATE_HIDDEN：用户选择activity时，软键盘总是被隐藏
         * SOFT_INPUT_STATE_ALWAYS_HIDDEN：当该Activity主窗口获取焦点时，软键盘也总是被隐藏的
         * SOFT_INPUT_STATE_VISIBLE：软键盘通常是可见的
         * SOFT_INPUT_STATE_ALWAYS_VISIBLE：用户选择activity时，软键盘总是显示的状态
         * SOFT_INPUT_ADJUST_RESIZE：该Activity主窗口总是会被调整大小，从而保证软键盘显示空间。
         * SOFT_INPUT_ADJUST_PAN：当前窗口的内容将自动移动以便当前焦点从不被键盘覆盖和用户能总是看到输入内容的部分
         */
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //窗口像素格式设为半透明
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The view is inflated and set up only once per fragment instance; a later onCreateView
        // returns the cached view, so the arguments are not read again and the request is not sent
        // again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.x5_fragment, container, false);

            getIntentParam();
            getBusinessDetail();
        }

        // The entry time is refreshed on every view creation, while leaveCurrentTime stays empty
        // until onDestroy.
        Date date = new Date(System.currentTimeMillis());
        strCurrentTime = formatter.format(date);

        // The logged id is informationId when it is non-empty and id otherwise; for example,
        // informationId "" and id "42" logs "42".
        BaseTools.getInstance().userVisitColumnLog((Activity) mContext, mNewListInfo.getInformationId() != null && !TextUtils.isEmpty(mNewListInfo.getInformationId()) ? mNewListInfo.getInformationId() : mNewListInfo.getId(), mNewListInfo.getSourceType(), strCurrentTime, leaveCurrentTime);

        // Only sourceType "2" adds a view count; the same type also triggers sendBoradCastView in
        // getIntentParam.
        if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.getSourceType()) && mNewListInfo.getSourceType().equals("2")) { //文章浏览量+1
            AddViewCount.getInstance().addViewCount((Activity) mContext, mNewListInfo.getId(), mNewListInfo.getSourceType());
        }
        return mView;
    }

    private void initView() {
        mShareAPI = UMShareAPI.get(mContext);

        mTopBar = (CommonTopBar) mView.findViewById(R.id.mTopBar);
        commentBottomView = (CommentBottomView) mView.findViewById(R.id.comment_bottom_view);
        webView = (CommonWebView) mView.findViewById(R.id.webView);

        // Top bar, comment bar and web view each receive references to the others, so all three
        // must be looked up before any setData call.
        mTopBar.setData(mIntentParam, webView, mNewListInfo, this);
        commentBottomView.setData(mNewListInfo, this, mTopBar, webView);
        commentBottomView.setDataWebView(webView);

        contentLayout = (FrameLayout) mView.findViewById(R.id.new_x5_content_layout);
        videoLayout = (FrameLayout) mView.findViewById(R.id.new_detail_video_layout);
        webView.setData(mTopBar, mNewListInfo, commentBottomView, contentLayout, videoLayout, mIntentParam);

        lldaynighmode = (LinearLayout) mView.findViewById(R.id.lldaynighmode);
        try {
            if (new SettingDao(mContext.getApplicationContext()).queryForId(1).isNightStyle == 0) {
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else {
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Intent参数
     */

    private void getIntentParam() {
        // Fills mIntentParam, mNewListInfo and the id and title fields from the arguments, builds
        // the views, and then applies the bar visibility flags. Any exception, such as missing
        // arguments, is caught at the end, and the remaining steps after the failing line are
        // skipped.
        Bundle mBundle = getArguments();
        try {
            mIntentParam = (WebViewIntentParam) mBundle
                    .getSerializable("intentParam");
            mNewListInfo = (NewListItemDataClass.NewListInfo) mBundle
                    .getSerializable("newscontent");

            if (mNewListInfo != null) {
                newsid = mNewListInfo.getId();
                informationId = mNewListInfo.getInformationId();
                newstitle = mNewListInfo.getTitle();
            }
            // initView must come after the fields above are filled, because the bars and the web
            // view receive mNewListInfo and mIntentParam through setData.
            initView();
            // Reload is switched on only when the "MallGridViewAdapter" argument equals
            // "ExchangeRecordsAdapter" or "MallGridViewAdapter"; an absent argument is null,
            // counts as empty and turns reload off.
            if (!TextUtils.isEmpty((CharSequence) mBundle.getSerializable("MallGridViewAdapter")) && ("ExchangeRecordsAdapter".equals(mBundle.getSerializable("MallGridViewAdapter")) || "MallGridViewAdapter".equals(mBundle.getSerializable("MallGridViewAdapter")))) {
                webView.setWebviewReload(true);
            } else {
                webView.setWebviewReload(false);
            }
            // From here on mIntentParam must be non-null; otherwise the catch below skips the
            // visibility setup and the broadcast.
            commentBottomView.hideBottomZan(mIntentParam.isHideBottomZan);
            commentBottomView.hideBottomCollect(mIntentParam.isHideBottomCollect);
            commentBottomView.hideBottomComment(mIntentParam.isHideBottomComment);
            if (mIntentParam.isHideTop) {
                mTopBar.setVisibility(View.GONE);
            } else {
                mTopBar.setVisibility(View.VISIBLE);
            }
            if (mIntentParam.isHideBottom) {
                commentBottomView.setVisibility(View.GONE);
            } else {
                // 如果是广告 隐藏底部栏
                if (mNewListInfo != null && Configs.isAdver(mNewListInfo)) {
                    mIntentParam.isHideBottom = true;
                    commentBottomView.setVisibility(View.GONE);
                } else {
                    commentBottomView.setVisibility(View.VISIBLE);
                }
            }

            // Detaches the view from any parent so that returning it from onCreateView does not
            // attach a view that already has a parent.
            ViewGroup vp = (ViewGroup) mView.getParent();
            if (vp != null) {
                vp.removeView(mView);
            }

            registerBoradcastReceiver();

            // 该条件下发送浏览量广播
            if (!TextUtils.isEmpty(mNewListInfo.getSourceType()) && mNewListInfo.getSourceType().trim().equals("2")) {
                sendBoradCastView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开相册
     */

    @Override
    public void goToCommentGallery() {
        // Without storage permission this only requests it under
        // WRITE_EXTERNAL_STORAGE_REQUEST_CODE, and the user must tap again after granting; the
        // picker opens only when the permission is already held.
        try {
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            } else {    //拥有权限，执行操作
                Intent intent = new Intent(mContext, ReadLocalImageActivity.class);
                // Limits the local image picker to one picture, and its result returns under
                // CHOOSEPICTURE.
                intent.putExtra("picNum", 1);
                startActivityForResult(intent, CHOOSEPICTURE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照
     */

    @Override
    public void takePhoto() {
        try {
            // Camera is checked first and requested together with storage under code 101; if the
            // camera is granted but storage is not, only storage is requested. Either way no photo
            // is taken on this call.
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //先判断有没有权限 ，没有就在这里进行权限的申请
                ActivityCompat.requestPermissions((Activity) mContext,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            } else if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            } else {
                //已获得权限
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The output path is stored on commentBottomView so that it can read the file
                // after the TAKE_PICTURE result; the timestamp gives each photo its own name.
                commentBottomView.mCamerPath = Environment
                        .getExternalStorageDirectory()
                        + "/myimage/"
                        + String.valueOf(System.currentTimeMillis())
                        + ".jpg";
                File mmFile = new File(commentBottomView.mCamerPath);
                // 确保文件夹路径存在
                if (!mmFile.exists()) {
                    mmFile.getParentFile().mkdirs();
                } else {
                    if (mmFile.exists())
                        mmFile.delete();
                }
                Uri uri;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", mmFile);
                } else {
                    uri = Uri.fromFile(mmFile);
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, TAKE_PICTURE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to all three handlers in this order, whatever its request code.
        super.onActivityResult(requestCode, resultCode, data);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        webView.onActivityResult(requestCode, resultCode, data);
        commentBottomView.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        // Logs the visit with the same id rule as onCreateView, now with both the entry and leave
        // times filled in.
        Date date = new Date(System.currentTimeMillis());
        leaveCurrentTime = formatter.format(date);

        BaseTools.getInstance().userVisitColumnLog(
                (Activity) mContext,
                mNewListInfo.getInformationId() != null && !TextUtils
                        .isEmpty(mNewListInfo.getInformationId()) ? mNewListInfo
                        .getInformationId() : mNewListInfo.getId(),
                mNewListInfo.getSourceType(), strCurrentTime,
                leaveCurrentTime);

        super.onDestroy();
    }

    /**
     * 政务详情广播
     */

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // 获取广播
        myIntentFilter
                .addAction(Configs.POLITICS_VIEW_DETAIL);
    }

    /**
     * Broadcasts the news item's id with politicsFlag "BrowseVolume" on the
     * Configs.POLITICS_VIEW_DETAIL action.
     */
    public void sendBoradCastView() {
        Intent intent = new Intent(
                Configs.POLITICS_VIEW_DETAIL);
        intent.putExtra("politicsFlag", "BrowseVolume");
        intent.putExtra("politicsId", mNewListInfo.getId());
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes with no case here are ignored; every case handled here only shows a toast, so the
        // action that asked for the permission must be started again.
        switch (requestCode) {
            //相机权限
            case 101:
                // Only the first entry is checked, which for code 101 is the camera permission;
                // the storage result in the second entry is not looked at.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            // Code 109 is not requested in this class; when it is granted, the page is also
            // reloaded.
            case 109:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                    if (webView != null) {
                        webView.reload();
                    }
                } else {
                    showToast("授权失败");
                }
                break;
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;

        }
    }

    /**
     * Receives the business-detail reply; only onSuccess acts, so a failed or cancelled request
     * leaves both bars unchanged.
     */
    public class CallBack implements Callback.ProgressCallback<String> {

        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onSuccess(String result) {
            // The raw reply string is passed unparsed to both the top bar and the comment bar.
            mTopBar.setBusinessDetail(result);
            commentBottomView.setBusinessDetail(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }

    }

    /**
     * Posts getBusinessDetail.html for the current item and returns without a request when
     * sourceType is null or empty. The reply reaches the bars through CallBack.
     */
    private void getBusinessDetail() {
        if (mNewListInfo.getSourceType() == null || TextUtils.isEmpty(mNewListInfo.getSourceType())) {
            return;
        }
        RequestParams params = new RequestParams(Net.URL + "getBusinessDetail.html");
        UserClass uc = new UserDao(getActivity()).queryForId(1);
        params.addBodyParameter("appId", Configs.appId);
        // A missing stored user or missing field is sent as an empty string rather than omitted.
        params.addBodyParameter("sessionId", uc == null || uc.getSessionId() == null ? "" : uc.getSessionId());
        params.addBodyParameter("token", uc == null || uc.getToken() == null ? "" : uc.getToken());
        // Adverts are looked up by informationId, and all other items by id.
        params.addBodyParameter("sourceId", Configs.isAdver(mNewListInfo) ? mNewListInfo.getInformationId() : mNewListInfo.getId());
        params.addBodyParameter("sourceType", mNewListInfo.getSourceType());
        // The parameters returned here, not the original params, are the ones posted.
        RequestParams params_new = HttpsUtils.setXtuilsHttps(params);
        if (!TextUtils.isEmpty(mNewListInfo.getSourceType())) {
            x.http().post(params_new, new CallBack());
        }
    }


}
