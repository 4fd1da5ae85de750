/*
 * Shows a scenery item's outer link in a web view and connects the page to native login, sharing,
 * comments, location and image picking. onCreate reads the serialized SceneryContentVo from the
 * intent and turns its link into an http(s) URL. It copies the item into one NewListInfo, which
 * the comment bar, share dialog and JS bridge all read and update. It then builds the title bar
 * and loads the page. Each navigation and page start re-attaches the JS bridge objects. Results of
 * screens opened by the page or the comment bar return through onActivityResult, which routes them
 * by request code and hands file-chooser picks back to the page's waiting callback.
 */
package com.teltavia.wulong.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.teltavia.wulong.R;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.SceneryContentVo;
import com.teltavia.wulong.dataclass.ShareDialogBean;
import com.teltavia.wulong.dataclass.ShareItemDataClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.interfacer.CommentInterface;
import com.teltavia.wulong.interfacer.NewDetailZhuanTiInterface;
import com.teltavia.wulong.interfacer.WeiXinAuth;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.JavascriptInterfaceUtils;
import com.teltavia.wulong.util.JavascriptInterfaceUtils_New;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.util.UpPictureUtils;
import com.teltavia.wulong.util.WebViewUtils;
import com.teltavia.wulong.view.CommentBottomView;

import java.io.File;

public class SceneryOuterLinkActivity extends BaseActivity implements View.OnClickListener, NewDetailZhuanTiInterface, WeiXinAuth, CommentInterface {
    private String sessionId = "";
    private String token = "";
    /**
     * Request codes for the page's file chooser; onActivityResult answers the waiting callback
     * under these codes whether or not the pick succeeded.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /***********************************权限CODE***************************************************************/
    private static final int ACCESS_COARSE_LOCATION_CODE = 100; //地理位置权限
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 101; //读取本地存储权限
    private static final int CAMER_REQUEST_CODE = 102; //调取摄像头权限
    /**
     * Used by takePhoto; no case in the local switch matches this code or CHOOSEPICTURE, so those
     * results are only seen by commentBottomView.onActivityResult.
     */
    private static final int TAKE_PICTURE = 0; //拍照
    private static final int CHOOSEPICTURE = 1008; //本地选择图片
    /**
     * Set true when page progress reaches 100 and false again in onPageFinished.
     */
    private boolean isLoadCompleteWeb;  //webview是否加载结束
    private WebView webView;
    private WebSettings webSettings;
    private SceneryContentVo sceneryContentVo;
    private UserClass user;
    private Activity activity;
    private String linkUrl;
    //自定义标题栏
    private TextView tvTitle;
    private LinearLayout llBack;
    private ImageView ivShare;
    private NewListItemDataClass.NewListInfo mNewListInfo;
    /**
     * Single-quoted JSON literal pasted as a JavaScript argument, built by getSessionIdAndToken;
     * with sessionId "abc" and no token it is " '{"sessionId":"abc","token":""}'".
     */
    private String tokenParams;
    private UMShareAPI mshareAPI;//分享
    /**
     * Callbacks the page is waiting on while the picker is open; each one is answered once in
     * onActivityResult and then set to null.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private ProgressDialog progressBar;// 进度条
    private JavascriptInterfaceUtils jsUtils;
    private JavascriptInterfaceUtils_New jsUtilsNew;
    private CommentBottomView commentBottomView;

    // 0 显示进度条，1 隐藏进度条
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped if the main thread has its interrupt flag set.
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        progressBar.show();
                        break;
                    case 1:
                        progressBar.hide();
                        break;
                    default:
                        break;
                }
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        getSessionIdAndToken();
        boolean isPhoneLogined = (boolean) SPreferencesmyy.getData(mContext, "isPhoneLogined", false);
        if (isPhoneLogined && WebViewUtils.isAppPage(webView.getUrl())) {
            //已经在登录页面登陆
            String loginBackActionJsFunction = "javascript:" + JavascriptInterfaceUtils.loginBackActionJsFunction + "(" + tokenParams + ")";
            webView.loadUrl(loginBackActionJsFunction);
        }
    }

    //--------token字段组装 start
    private void getSessionIdAndToken() {
        // Only the user record with id 1 is read; if it is absent the getter throws and the catch
        // leaves sessionId, token and tokenParams as they were.
        try {
            UserDao mdao = new UserDao(getApplicationContext());
            user = mdao.queryForId(1);
            // TextUtils.isEmpty is true for null too, so a missing value becomes "" and the JSON
            // never holds the text null.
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
            tokenParams = " '{\"sessionId\":\"" + sessionId + "\",\"token\":\"" + token + "\"}'";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //--------token字段拼装end

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the link is normalised before toChangeNewListInfo copies it into
        // shareUrl, init creates mshareAPI before initWebview passes it to the JS bridge, and the
        // comment bar needs mNewListInfo already built.
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.scenery_out_link_activity);
        getSessionIdAndToken();
        sceneryContentVo = (SceneryContentVo) getIntent().getSerializableExtra("sceneryContentVo");

        if (null != sceneryContentVo) {
            linkUrl = sceneryContentVo.getLinkUrl();
            if (!linkUrl.startsWith("http://") && !linkUrl.startsWith("https://"))
                linkUrl = "http://" + linkUrl;
        }
        toChangeNewListInfo();

        //初始化界面控件
        init(); //初始化
        initWebview();
    }

    private void init() {
        // mshareAPI must exist before initWebview builds jsUtils with it.
        mshareAPI = UMShareAPI.get(SceneryOuterLinkActivity.this);
        //初始化自定义标题栏
        tvTitle = (TextView) findViewById(R.id.tv_top_title);
        tvTitle.setText("");
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(SceneryOuterLinkActivity.this);
        ivShare = (ImageView) findViewById(R.id.tv_main_search);
        ivShare.setVisibility(View.VISIBLE);
        ivShare.setOnClickListener(this);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ellipse);
        ivShare.setImageBitmap(bitmap);
        commentBottomView = (CommentBottomView) findViewById(R.id.comment_bottom_view);
        // Falls back to the outer link's image only when the item has no images and the link
        // offers a non-empty one.
        if (null != mNewListInfo && TextUtils.isEmpty(mNewListInfo.images)) {//如果图片为空
            if (null != sceneryContentVo) {//使用外链的图片
                if (!TextUtils.isEmpty(sceneryContentVo.getImageUrl())) {
                    mNewListInfo.images = sceneryContentVo.getImageUrl();
                }
            }
        }
        commentBottomView.setData(mNewListInfo, this, null, null);
    }

    private void initWebview() {
        webView = (WebView) findViewById(R.id.scenery_webview);
        // The mixed-content setting is only available from Lollipop, so it is set through the
        // platform settings constant there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW); //不允许混合内容
        }
        webSettings = webView.getSettings();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setSupportZoom(false);  //禁止文字大小比例放大
        webSettings.setBuiltInZoomControls(false);
        // 9 MB is 9 * 1024 * 1024 = 9,437,184 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 9);//缓存最多可以有9M
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        WebViewUtils.setUserAgentString(webView, getApplicationContext());
        // This one jsUtils instance is reused for every page's bridges and for the image-upload
        // callbacks in onActivityResult.
        jsUtils = new JavascriptInterfaceUtils(null, mContext, webView, mNewListInfo, null, null, mshareAPI, this);
        jsUtilsNew = new JavascriptInterfaceUtils_New(mContext, webView);
        // Bridges are attached for the first URL before it loads, and again with the new URL on
        // each navigation and page start.
        WebViewUtils.setBridges(webView, linkUrl, jsUtils, jsUtilsNew);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // shareUrl follows the last URL the page navigated to, so sharing uses the current
                // page rather than the first link.
                mNewListInfo.shareUrl = url;
                // tel: links go to the dialer through ACTION_VIEW; every other URL is loaded in
                // this same web view, and returning true stops the default handling.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                WebViewUtils.setBridges(view, url, jsUtils, jsUtilsNew);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Also hides the loading dialog shown in onPageStarted.
                isLoadCompleteWeb = false;
                dismissProgressDialog();
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                WebViewUtils.setBridges(view, url, jsUtils, jsUtilsNew);
                showProgressDialog();
            }
        });
        // The chrome client handles progress, JS alerts and file choosers.
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.loadUrl(linkUrl);
    }



    /**
     * 数据模型转化，将SceneryContentVo数据模型转化为NewListInfo
     */
    private void toChangeNewListInfo() {
        // Both id and informationId get the item id as text, e.g. id 42 gives "42". Images and
        // imgs both take the image URL. shareUrl takes the normalised linkUrl, so this must run
        // after it is set.
        if (null != sceneryContentVo) {
            mNewListInfo = new NewListItemDataClass.NewListInfo();
            mNewListInfo.id = String.valueOf(sceneryContentVo.getId());
            mNewListInfo.informationId = String.valueOf(sceneryContentVo.getId());
            mNewListInfo.title = sceneryContentVo.getName();
            mNewListInfo.shareTitle = sceneryContentVo.getName();
            mNewListInfo.content = sceneryContentVo.getSynopsis();
            mNewListInfo.sourceType = String.valueOf(sceneryContentVo.getSourceType());
            mNewListInfo.detailViewType = String.valueOf(sceneryContentVo.getDetailViewType());
            mNewListInfo.shareUrl = linkUrl;
            mNewListInfo.images = sceneryContentVo.getImageUrl();
            mNewListInfo.imgs = sceneryContentVo.getImageUrl();
            mNewListInfo.synopsis = sceneryContentVo.getSynopsis();
            mNewListInfo.url = sceneryContentVo.getUrl();
            mNewListInfo.commentType = sceneryContentVo.getCommentType() + "";
        }
    }

    @Override
    public void onClick(View view) {
        // Back tells the page before finishing; the share icon opens the share dialog for the
        // current item.
        switch (view.getId()) {
            case R.id.ll_back://标题栏返回
                callBackJS();
                finish();
                break;
            case R.id.tv_main_search:
                showShare(mNewListInfo, "");
                break;
        }
    }

    /**
     * 返回时通知H5
     */
    private void callBackJS() {
        // A fresh JavascriptInterfaceUtils built from the activity and web view sends the item id
        // to the page's back handler.
        JavascriptInterfaceUtils.AppBackJsParam param = new JavascriptInterfaceUtils.AppBackJsParam();
        param.id = mNewListInfo.id;
        JavascriptInterfaceUtils jsUtils = new JavascriptInterfaceUtils(activity, webView);
        jsUtils.appBackApply(param);
    }

    // 分享功能
    public void showShare(NewListItemDataClass.NewListInfo newListInfo, String ptype) {
        // The dialog gets a single extra item, "举报". The image fallback only applies when both
        // shareImgUrl and images are empty.
        String shareItem[] = new String[]{"举报"};
        ShareDialogBean shareDialogBean = new ShareDialogBean();
        if (null != mNewListInfo) {
            if (TextUtils.isEmpty(mNewListInfo.shareImgUrl) && TextUtils.isEmpty(mNewListInfo.images)) {
                if (null != sceneryContentVo) {//使用外链的图片
                    mNewListInfo.images = sceneryContentVo.getImageUrl();
                }
            }
        }
        // The praise state is read from the passed item; onClick passes mNewListInfo, the same
        // object the listener below updates.
        if ("1".equals(newListInfo.isPraised)) {
            shareDialogBean.setPraised(true);
        }
        BaseTools.getInstance().getShareValue(shareItem, null, mNewListInfo, shareDialogBean);
        BaseTools.getInstance().openShareDialog(mContext, null, shareItem, shareDialogBean, shareListener, 0, null, null, null);
    }

    /**
     * Only "赞" with isopen true changes state, setting isPraised to "1" so the next dialog shows
     * it as praised; isopen false leaves the flag as it was, and "删除" does nothing.
     */
    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {
        @Override
        public void onClick(ShareItemDataClass itemDataClass, Boolean isopen, int position) {
            if ("删除".equals(itemDataClass.getShareName())) {

            } else if ("赞".equals(itemDataClass.getShareName())) {
                if (isopen) {
                    mNewListInfo.isPraised = "1";
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share API and the comment bar see every result before the local handling, whatever
        // the code.
        super.onActivityResult(requestCode, resultCode, data);
        mshareAPI.onActivityResult(requestCode, resultCode, data);
        commentBottomView.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach this switch; the file-chooser branch below runs for every
        // result code, so a cancelled pick still answers the page.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1001 reloads the original link when the returning screen sets freshLoad to true.
                case 1001:
                    if (null != data && data.getBooleanExtra("freshLoad", false)) {
                        webView.loadUrl(linkUrl);
                    }
                    break;
                case UpPictureUtils.CHOICE_PICTURE://本地图库
                    new UpPictureUtils().callBackChoicePicture(mContext, data, jsUtils);
                    break;
                case UpPictureUtils.TAKE_PHOTO://拍照
                    new UpPictureUtils().callBackTackPhoto(mContext, data, jsUtils);
                    dismissProgressDialog();
                    break;
                // 10000 calls the page's loginCallBack function with no arguments.
                case 10000:
                    webView.loadUrl("javascript:loginCallBack()");
                    break;
                case JavascriptInterfaceUtils.LOGIN_BACK_KEY:
                    JavascriptInterfaceUtils jUtils = new JavascriptInterfaceUtils(mContext, webView);
                    jUtils.callBackJsFunction();
                    break;
                case JavascriptInterfaceUtils.WEBVIEW_RELOAD:
                    JavascriptInterfaceUtils.actWebViewCallBack(data, activity, webView);
                    break;
                // Only locationJsonString is forwarded to the page.
                case JavascriptInterfaceUtils.GET_POSITION_CODE:
                    data.getStringExtra("location");
                    String locationJsonString = data.getStringExtra("locationJsonString");
                    JavascriptInterfaceUtils.backPositionFunction(locationJsonString, activity, webView);
                    break;
            }
        }
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) return;
            // A cancelled pick or missing data gives null to the single-file callback.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            // The multi-file callback gets an empty array instead of null when nothing was picked.
            if (null == mUploadMessageForAndroid5) return;
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also tells the page, and then the comment bar decides whether the key is consumed;
        // other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callBackJS();
            return commentBottomView.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


    /********************
     * *******************************************评论相关start**************************************************************
     ******************/
    @Override
    public void goToCommentGallery() {
        try {
            // Without storage permission only the request is made; the gallery opens on a later
            // call made once permission is held.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            } else {
                //跳转到图库
                Intent intent = new Intent(mContext, ReadLocalImageActivity.class);
                intent.putExtra("picNum", 1);
                startActivityForResult(intent, CHOOSEPICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void takePhoto() {
        try {
            // Camera permission is checked first and asked for together with storage; storage
            // alone is asked for if only it is missing.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMER_REQUEST_CODE);
            } else {
                //拍照
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    //跳转到拍照界面
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The path has the form <external storage>/myimage/<current millis>.jpg. It is
                    // kept on the comment bar so that the photo can be found when the result
                    // returns.
                    commentBottomView.mCamerPath = Environment.getExternalStorageDirectory() + "/myimage/" + System.currentTimeMillis() + ".jpg";
                    File destFile = new File(commentBottomView.mCamerPath);  //创建目标file
                    // A new file gets its parent folders made so the camera app can write there;
                    // an old file at that path is deleted.
                    if (!destFile.exists()) {
                        destFile.getParentFile().mkdirs();
                    } else {
                        if (destFile.exists())
                            destFile.delete();
                    }
                    Uri uri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", destFile);
                    } else {
                        uri = Uri.fromFile(destFile);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    mContext.startActivityForResult(intent, TAKE_PICTURE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * =-------------------------------------webview 上传图片start=====================================================
     */

    private void initWebViewFireChoose() {
        //初始化进度条
        progressBar = new ProgressDialog(mContext);
        //进度条
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }


    /**
     * Reports load progress, shows JS alerts as native dialogs and turns page file pickers into
     * image chooser intents.
     */
    private class MyWebChromeClient extends WebChromeClient {

        /* 判断进度是否加载完毕 */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only full progress counts as loaded and hides the loading dialog.
            if (newProgress == 100) {
                isLoadCompleteWeb = true;
                dismissProgressDialog();
            }
            super.onProgressChanged(view, newProgress);
        }

        /* 支持js的alert */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {

            // The dialog cannot be cancelled, so the page's alert only returns through "ok" and
            // result.confirm. Returning true tells the web view the alert is handled here.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext())
                    .setTitle("详情提示：").setMessage(message)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }

                    });
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;
        }

        /**
         * The openFileChooser overloads serve older web view versions; all of them use the
         * single-Uri flow and ignore acceptType and capture.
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
    }


    /**
     * 单个文件选择
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        // The callback is stored before launching so that onActivityResult can answer it under
        // FILECHOOSER_RESULTCODE; only image types are offered.
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    /**
     * onShowFileChooser 使用的文件选择
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        // Same flow as the single-file picker, but the content intent is wrapped in an explicit
        // ACTION_CHOOSER and the result arrives under FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    /**
     * =-------------------------------------webview 上传图片end=====================================================
     */

    /* 获取登录页面返回回调方法 */
    @Override
    public void callBackAuthorization(String callBackFunction) {

        // Calls the page's named function with the stored unionId, e.g. "javascript:cb(
        // '{"unionId":"u1"}')"; a missing user or unionId sends "". The local tokenParams leaves
        // the field unchanged.
        if (webView != null) {
            UserDao dao = new UserDao(mContext);
            UserClass userClass = dao.queryForId(1);
            String unionId = "";
            if (userClass != null && !TextUtils.isEmpty(userClass.getUnionId())) {
                unionId = userClass.getUnionId();
            }
            String tokenParams = " '{\"unionId\":\"" + unionId + "\"}'";
            String loginBackActionJsFunction = "javascript:" + callBackFunction + "(" + tokenParams + ")";
            webView.loadUrl(loginBackActionJsFunction);
        }
    }

    @Override
    public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float v, float v1) {
        // Flings are not consumed.
        return false;
    }

}
