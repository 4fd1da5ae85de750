/*
 * Shows the signed-in user's invite code, their invited-user count and avatar, lets them enter a
 * friend's invite code when the server allows it, and shares or copies an invite link through the
 * share SDK. onCreate lays out the views, requests storage permission, then posts to "my/ic.html".
 * The callBack handler with flag 1 fills the views and sets the url, title, text and inviteFlowUrl
 * fields. The share, copy-link and flow-page clicks read those fields later, so clicks made before
 * that response arrives use the field defaults. Submitting a friend's code posts to "my/sic.html"
 * through callBack with flag 2, and activity results go on to the share SDK.
 */
package com.teltavia.wulong.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.webview.BottomLifeWebView;
import com.teltavia.wulong.bean.response.InviteCodeResponseParm;
import com.teltavia.wulong.bean.response.SaveInviteCodeResponseParm;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.Options;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.view.CircleImageView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the single click listener for its views, and two callBack instances tell the two server
 * requests apart by their flag.
 */
public class    InviteFriendsActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mIvBack;
    private TextView mTvClose;
    private TextView mTvTopTitle;
    private ImageView mTvMainSearch;
    private TextView mTvRight;
    /**
     * Submits the friend's code typed into mEdtextInvitationCode; its row is shown or hidden by
     * the server's canSaveCode answer.
     */
    private Button mButtonInvitationCode;
    private CircleImageView mIvHeadPic;
    private TextView mTvInvitationCode;
    private LinearLayout mLinearInviteNumber;
    private TextView mTextInviteNumber;
    private LinearLayout mLinearInviteFlow;
    private LinearLayout mLlShareQQ;
    private LinearLayout mLlShareZone;
    private LinearLayout mLlShareWeiXin;
    private LinearLayout mLlShareFriend;
    private LinearLayout mLlShareSina;
    private LinearLayout mLlShareAddressListFrends;
    private LinearLayout mLlShareCopeLink;
    private LinearLayout mLldaynighmode;
    private Button mButtonCopyinvitecode;
    private EditText mEdtextInvitationCode;
    /**
     * Row that holds the friend-code entry; the invite-info response sets it visible or gone, and
     * a successful save hides it.
     */
    private LinearLayout mLinearlayou_write_friends_invite_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before initData because the request callbacks write into views that
        // initView looks up; the permission request sits between them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        initView();
        requestPermission();
        initData();
    }

    private void initView() {
        //更改主题模式
        try {
            // Reads settings row 1: isNightStyle 0 leaves the overlay transparent, and any other
            // value paints black at alpha 0x99 (153/255, about 60%) to dim the page. Exceptions
            // from the lookup are only printed, so the view lookups below still run.
            if (new SettingDao(mContext).queryForId(1).isNightStyle == 0){
                //白天模式
                LinearLayout ll =(LinearLayout) findViewById(R.id.lldaynighmode);
                if (ll != null) {
                    ll.setBackgroundColor(Color.parseColor("#00000000"));
                }
            }else{
                LinearLayout ll =(LinearLayout) findViewById(R.id.lldaynighmode);
                if (ll != null) {
                    ll.setBackgroundColor(Color.parseColor("#99000000"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the back, verify, flow, share and copy views get listeners; mTvClose, mTvMainSearch
        // and mTvRight are looked up without one.
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvClose = (TextView) findViewById(R.id.tv_close);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mTvTopTitle.setText("邀请好友");
        mTvMainSearch = (ImageView) findViewById(R.id.tv_main_search);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mEdtextInvitationCode = (EditText) findViewById(R.id.edtext_invitation_code);
        mButtonInvitationCode = (Button) findViewById(R.id.button_invitation_code);
        mButtonInvitationCode.setOnClickListener(this);
        mIvHeadPic = (CircleImageView) findViewById(R.id.iv_headPic);
        mTvInvitationCode = (TextView) findViewById(R.id.tv_invitation_code);
        mLinearInviteNumber = (LinearLayout) findViewById(R.id.linear_invite_number);
        mTextInviteNumber = (TextView) findViewById(R.id.text_invite_number);
        mLinearInviteFlow = (LinearLayout) findViewById(R.id.linear_invite_flow);
        mLinearInviteFlow.setOnClickListener(this);
        mLlShareQQ = (LinearLayout) findViewById(R.id.llShareQQ);
        mLlShareQQ.setOnClickListener(this);
        mLlShareZone = (LinearLayout) findViewById(R.id.llShareZone);
        mLlShareZone.setOnClickListener(this);
        mLlShareWeiXin = (LinearLayout) findViewById(R.id.llShareWeiXin);
        mLlShareWeiXin.setOnClickListener(this);
        mLlShareFriend = (LinearLayout) findViewById(R.id.llShareFriend);
        mLlShareFriend.setOnClickListener(this);
        mLlShareSina = (LinearLayout) findViewById(R.id.llShareSina);
        mLlShareSina.setOnClickListener(this);
        mLlShareAddressListFrends = (LinearLayout) findViewById(R.id.llShareAddressListFrends);
        mLlShareAddressListFrends.setOnClickListener(this);
        mLlShareCopeLink = (LinearLayout) findViewById(R.id.llShareCopeLink);
        mLlShareCopeLink.setOnClickListener(this);
        mLldaynighmode = (LinearLayout) findViewById(R.id.lldaynighmode);
        mButtonCopyinvitecode = (Button) findViewById(R.id.button_copyinvitecode);
        mButtonCopyinvitecode.setOnClickListener(this);
        mLinearlayou_write_friends_invite_code = (LinearLayout) findViewById(R.id.linearlayou_write_friends_invite_code);
    }

    private void initData() {
        initInviteCode();
    }


    /**
     * 获取动态邀请码-网络请求
     */
    private void initInviteCode() {
        // The network check comes before the user check, and either failure shows a toast and
        // sends nothing, leaving the code views as the layout defines them.
        UserClass uc = new UserDao(this).queryForId(1);
        boolean networkOK = BaseTools.getInstance().isNetworkOK(mContext);
        if (!networkOK) {
            showToast(Configs.NOTE_NONETWORK_MSG);
            return;
        }
        if (uc == null) {
            showToast(Configs.COMMENT_FAIL);
            return;
        }
            // 使用 ImageLoader 对图片进行加载
            options = Options.getListOptions();
            // Stores the options and loader in fields, then loads the avatar from the user's image
            // URL into the round image view.
            imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(uc.getImg_url(), mIvHeadPic, options);
            // The body carries appId, sessionId and token, and the HttpsUtils wrapper is applied
            // before posting; callBack(1) sends the reply to the invite-info branch.
            RequestParams params = new RequestParams(Net.URL + "my/ic.html");
            params.addBodyParameter("appId", Configs.appId);
            params.addBodyParameter("sessionId", uc.getSessionId());
            params.addBodyParameter("token", uc.getToken());
            RequestParams xtuilsHttps = HttpsUtils.setXtuilsHttps(params);
            x.http().post(xtuilsHttps, new callBack(1));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回键
                //隐藏键盘
                InputMethodManager systemService = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden only if an input method is active and a focused view with
                // a window token exists, so the back press works with no focused field as well.
                if (systemService.isActive()) {
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        systemService.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;

            case R.id.button_copyinvitecode://复制本人邀请码
                ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the code view shows, trimmed; before the invite-info response
                // arrives that is the layout's initial text.
                clipboard.setText(mTvInvitationCode.getText().toString().trim());
                Toast.makeText(this, "复制成功，赶紧去发给您的小伙伴吧！", Toast.LENGTH_LONG).show();
                break;

            case R.id.button_invitation_code://验证朋友邀请码
                // Trimming first makes whitespace-only input such as "  " count as empty, so no
                // request is sent for it.
                if (mEdtextInvitationCode.getText().toString().trim().equals("")) {
                    showToast("请输入好友邀请码");
                } else {
                    sendInviteCode();
                }
                break;

            case R.id.linear_invite_flow://邀请好友流程h5
                // inviteFlowUrl stays "" until a successful invite-info response sets it, so an
                // early click opens the page with an empty url extra.
                Intent intent = new Intent(this, BottomLifeWebView.class);
                intent.putExtra("location", "邀请好友流程");
                intent.putExtra("url", inviteFlowUrl);
                startActivity(intent);
                break;

            case R.id.llShareQQ:

                // Every share target first reads the SHARE_AUTHORIZE preference, which defaults to
                // false; while it is false only a toast appears. Otherwise it stores a platform
                // code and shares the title, text, image and url values held at click time, with
                // results going to umShareListener.
                if(!(Boolean) SPreferencesmyy.getData(mContext, Configs.SHARE_AUTHORIZE, false)) {
                    Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                } else {
                    /*分享平台*/
                    platform = "3";
                /*自定义分享数据*/
                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                            .withTitle(title).withText(text).withMedia(image).withTargetUrl(url).share();
                }
                break;

            // Same gate and payload as the QQ case; only the SHARE_MEDIA target and the stored
            // platform code differ, and the next three cases follow the same pattern.
            case R.id.llShareZone:

                if(!(Boolean) SPreferencesmyy.getData(mContext, Configs.SHARE_AUTHORIZE, false)) {
                    Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                } else {
                /*分享平台*/
                    platform = "2";
                /*自定义分享数据*/
                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                            .withTitle(title).withText(text).withMedia(image).withTargetUrl(url).share();
                }
                break;

            case R.id.llShareWeiXin:

                if(!(Boolean) SPreferencesmyy.getData(mContext, Configs.SHARE_AUTHORIZE, false)) {
                    Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                } else {
                /*分享平台*/
                    platform = "1";
                /*自定义分享数据*/
                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                            .withTitle(title).withText(text).withMedia(image).withTargetUrl(url).share();
                }
                break;

            case R.id.llShareFriend:
                if(!(Boolean) SPreferencesmyy.getData(mContext, Configs.SHARE_AUTHORIZE, false)) {
                    Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                } else {
                /*分享平台*/
                    platform = "0";
                /*自定义分享数据*/
                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                            .withTitle(title).withText(text).withMedia(image).withTargetUrl(url).share();
                }
                break;

            case R.id.llShareSina:

                if(!(Boolean) SPreferencesmyy.getData(mContext, Configs.SHARE_AUTHORIZE, false)) {
                    Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                } else {
                    /*分享平台*/
                    platform = "4";
                /*自定义分享数据*/
                        new ShareAction(mContext).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                                .withTitle(title).withText(text).withMedia(image).withTargetUrl(url).share();
                }
                break;

            case R.id.llShareCopeLink://复制分享链接
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the url field, which holds its preset initial link until a successful
                // invite-info response replaces it with the server's share URL.
                cmb.setText(url);
                Toast.makeText(this, "复制成功，赶紧去发给您的小伙伴吧！", Toast.LENGTH_LONG).show();
                break;

        }
    }

    /**
     * Serves both requests: flag 1 parses invite info and flag 2 parses the result of saving a
     * friend's code, while any other flag makes onSuccess do nothing. onWaiting opens the progress
     * dialog and onFinished closes it.
     */
    private class callBack implements Callback.ProgressCallback<String> {
        int flag = -1;

        public callBack(int flag) {
            this.flag = flag;
        }

        @Override
        public void onSuccess(String result) {
            // Prints the raw response to standard output before parsing.
            System.out.println("返回数据：" + result);
            try {
                if (flag == 1) {
                    InviteCodeResponseParm inviteCodeResponseParm = new InviteCodeResponseParm();
                    inviteCodeResponseParm.getDataClassFromStr(result);
                    // Response code "0" means success; any other code shows the server's msg text
                    // instead of touching the views.
                    if (inviteCodeResponseParm != null && inviteCodeResponseParm.code.equals("0")) {
                        // canSaveCode alone decides whether the friend-code entry row is offered.
                        if (inviteCodeResponseParm.getData().isCanSaveCode()) {
                            mLinearlayou_write_friends_invite_code.setVisibility(View.VISIBLE);
                        } else {
                            mLinearlayou_write_friends_invite_code.setVisibility(View.GONE);
                        }
                        mTvInvitationCode.setVisibility(View.VISIBLE);
                        mButtonCopyinvitecode.setVisibility(View.VISIBLE);
                        // Concatenating with "" turns the code into text whatever type getMyCode
                        // returns.
                        mTvInvitationCode.setText("" + inviteCodeResponseParm.getData().getMyCode());
                        // Appends the unit character to the count, so 3 invited users display as
                        // "3人".
                        mTextInviteNumber.setText(inviteCodeResponseParm.getData().getInvitedUserCount() + "人");
                        // These four fields feed the share actions, the copy-link button and the
                        // flow page, and each successful flag-1 response overwrites them.
                        url = inviteCodeResponseParm.getData().getShareUrl();
                        title = inviteCodeResponseParm.getData().getShareTitle();
                        text = inviteCodeResponseParm.getData().getShareDescription();
                        inviteFlowUrl = inviteCodeResponseParm.getData().getInviteFlowUrl();
                    } else {
                        BaseTools.getInstance().showToast(mContext, inviteCodeResponseParm.msg);
                    }
                } else if (flag == 2) {
                    SaveInviteCodeResponseParm saveInviteCodeResponseParm = new SaveInviteCodeResponseParm();
                    saveInviteCodeResponseParm.getDataClassFromStr(result);
                    if (saveInviteCodeResponseParm != null && saveInviteCodeResponseParm.code.equals("0")) {
                        // A "0" code with a false data flag shows nothing, and only a true flag
                        // confirms the code and hides the entry row.
                        if (saveInviteCodeResponseParm.isData()) {
                            showToast("好友邀请码验证成功");
                            mLinearlayou_write_friends_invite_code.setVisibility(View.GONE);
                        }
                    } else {
                        BaseTools.getInstance().showToast(mContext, saveInviteCodeResponseParm.msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception thrown while parsing or reading the response, in either branch,
                // ends up here as one generic toast.
                BaseTools.getInstance().showToast(mContext, "数据解析错误");
            }
        }

        @Override
        public void onFinished() {
            // Closes the dialog opened in onWaiting once the request completes.
            BaseTools.getInstance().closeProgressDialog();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Transport or HTTP failures show the configured error text and are not retried.
            BaseTools.getInstance().showToast(mContext, Configs.INTENT_ERROR);
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onWaiting() {
            // Shows a blocking progress dialog while the request waits to run.
            BaseTools.getInstance().openProgressDialog(mContext, null, "正在获取数据，请稍后...");
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }
    }

    //发送邀请码请求
    private void sendInviteCode() {
        // Only the network is checked here; the user's token and sessionId from row 1 go into the
        // body together with the trimmed code that onClick already checked was not blank.
        UserClass uc = new UserDao(this).queryForId(1);
        boolean networkOK = BaseTools.getInstance().isNetworkOK(mContext);
        if (!networkOK) {
            showToast(Configs.NOTE_NONETWORK_MSG);
            return;
        }
        RequestParams params = new RequestParams(Net.URL + "my/sic.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("token", uc.getToken());
        params.addBodyParameter("sessionId", uc.getSessionId());
        params.addBodyParameter("ic", mEdtextInvitationCode.getText().toString().trim());
        RequestParams xtuilsHttps = HttpsUtils.setXtuilsHttps(params);
        // callBack(2) sends the reply to the save-code branch of onSuccess.
        x.http().post(xtuilsHttps, new callBack(2));
    }



    /**
     * Must match the case in onRequestPermissionsResult, which is how the storage-permission
     * result is recognised.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 101;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    /**
     * 兼容6.0的权限
     */
    private void requestPermission() {
        try {
            // Asks for write-storage permission only when it is not already granted, and any
            // exception from the check is printed and ignored.
            int hasWriteExternalStorage = ContextCompat.checkSelfPermission(mContext,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteExternalStorage != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                // An empty grantResults array, which Android gives when the request is
                // interrupted, counts as a failure here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            // Results for other request codes get only the superclass handling.
            default:
        }
    }

    /******************* 友盟分享 ********************/
        //图片
    private UMImage image = new UMImage(mContext, Configs.shareImageUrl);
        //标题
    private String title = "";
        //内容
    private String text = "";
        //链接
    private String url = "http://www.news-app.example/install/index.html?id=8";
        //邀请好友流程url
    private String inviteFlowUrl ="";
        //分享平台
    private String platform;

        /**
         * 第三方分享的回调接口
         */
        private UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Sets the share SDK's Config.isloadUrl flag, then checks the enum name so that
                // WEIXIN_FAVORITE shows a favorites-saved message and every other platform shows
                // share success.
                Config.isloadUrl = true;
                Log.d("plat", "platform" + platform);
                if (platform.name().equals("WEIXIN_FAVORITE")) {
                    Toast.makeText(mContext, " 收藏成功啦", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, " 分享成功啦", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // Any error the share SDK reports ends in one failure toast; the Throwable is not
                // logged.
                Toast.makeText(mContext, " 分享失败啦", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                // A share cancelled by the user gets its own toast, separate from failure.
                Toast.makeText(mContext, " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Every activity result is also handed to the share SDK so shares completed in another
            // app can report back to umShareListener; exceptions from that call are printed after
            // the superclass has already handled the result.
            UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
