/*
 * Runs a login screen that signs a user in either with an account name and password or through a
 * third-party OAuth provider via UMShareAPI, and both routes end in one request built by
 * sendLogin. A password login tap validates the inputs and the agreement box, makes sure the
 * stored user row with id 1 has a session id (fetching one through BaseTools and mInterface if
 * not), then calls sendLogin. A third-party tap runs doOauthVerify, then getPlatformInfo, whose
 * listener fills the openId, type, nickName and imgUrl fields before calling sendLogin. The xUtils
 * callBack parses the JSON reply with Gson and, on code 0, writes the token and profile into row 1
 * and finishes with RESULT_OK.
 */
package com.teltavia.wulong.activity.firstpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseActivity;
import com.teltavia.wulong.bean.response.LoginResponseBean;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.SinaGetInfoDataClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.AppUtil;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.webview.model.IntentManager;
import com.teltavia.wulong.webview.model.WebViewIntentParam;

import java.util.Map;
import java.util.TreeMap;

import org.xutils.x;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its trimmed text is sent as loginName by sendLogin on every route, third-party logins
     * included.
     */
    private EditText edit_useName = null;
    private EditText edit_passWord = null;
    /**
     * Loaded from the "remember" preference, defaulting to true; initViews uses it to decide
     * whether to prefill the saved name and password.
     */
    private boolean remember_flag = true;
    private String useName = null;
    private String passWord = null;
    /**
     * Mirrors cb_rember and is written only by that checkbox's listener.
     */
    private boolean ischeck = false;
    private TextView forgetPassword;

    private TextView register;
    private TextView bt_login;
    private TextView tv_emailadd;
    private TextView tv_loginQQ;
    private TextView tv_loginWeChat;
    private TextView tv_loginSina;
    private TextView tv_loginHuaLongWang;
    private CheckBox cb_rember;
    /**
     * Passed to getSessionRequestNet; its doMyWork runs sendLogin, so the login continues once a
     * session has been obtained.
     */
    private BaseTools.GetSessionRequestNetInterFace mInterface;
    private UMShareAPI mShareAPI = null;
    CheckedTextView ctv_isagree;
    TextView tv_privacy_check;
    private TextView tv_title;
    /**
     * Loaded lazily on the first login tap from row 1 and then kept for later taps.
     */
    private UserClass userinfo;
    private Activity activity;

    /**
     * Starts empty and is set only in the WEIXIN branch of umAuthListenergetInfo; it is saved on
     * the user row after a successful login.
     */
    private String unionId = "";//微信登录之后返回的唯一标识号  这是全平台的相同返回字段
    private String nickName;//第三方登录成功 之后获得的用户昵称
    private String imgUrl;//第三方登录成功之后的用户头像
    /**
     * Set by umAuthListenergetInfo: "2" for QQ, "0" for WEIXIN, "1" for SINA.
     */
    private String type;//第三方登录的类型  qq sina wechat 分别传给后台  后台处理
    private String openId;//第三方登录成功之后返回的openId  后台需要用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        // Preferences must be read before initViews, which prefills from remember_flag, useName
        // and passWord; the "" defaults keep useName non-null for setSelection.
        SharedPreferences sharedPreferences = this.getSharedPreferences(
                "SAVE_USENAME", Context.MODE_PRIVATE);
        remember_flag = sharedPreferences.getBoolean("remember", true);
        useName = sharedPreferences.getString("name", "");
        passWord = sharedPreferences.getString("pwd", "");
        // Obtained before any click can reach doOauthVerify; onActivityResult also forwards
        // results to it.
        mShareAPI = UMShareAPI.get(this);
        initViews();

        // The other-login container is hidden only when the extra is present and true; an absent
        // or false extra leaves it visible.
        if (getIntent().hasExtra("isOnlyPhoneLogin")&&getIntent().getBooleanExtra("isOnlyPhoneLogin",false)){
            findViewById(R.id.linearlayout_other_login).setVisibility(View.GONE);//隐藏第三方登录
        }
    }

    private void initViews() {
        // 同意协议勾选框
        ctv_isagree = (CheckedTextView) findViewById(R.id.ctv_isagree);
        // A click does not toggle a CheckedTextView by itself, so the state is flipped here, and
        // the login button background follows it; the login handler later refuses to proceed while
        // it is unchecked.
        ctv_isagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ctv_isagree.isChecked()) {
                    ctv_isagree.setChecked(false);
                    bt_login.setBackgroundResource(R.drawable.bg_yuanjiao_privacy_bt);
                } else {
                    ctv_isagree.setChecked(true);
                    bt_login.setBackgroundResource(R.drawable.bg_yuanjiao_blue);
                }
            }
        });

        tv_privacy_check = (TextView) findViewById(R.id.tv_privacy_check);
        tv_privacy_check.setOnClickListener(this);
        findViewById(R.id.login_user_agreement).setOnClickListener(this);

        mInterface = new BaseTools.GetSessionRequestNetInterFace() {

            @Override
            public void doMyWork() {
                sendLogin();
            }
        };

        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        // Hides the keyboard before finishing, then plays the reverse slide animation.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                closeKey();
                finish();
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_top_title);
        tv_title.setText("登录");
        forgetPassword = (TextView) findViewById(R.id.forgetPassword);
        forgetPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        register = (TextView) findViewById(R.id.register);
        register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtil.KeyBoard(edit_useName, "clost");
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Request code 4097 is matched in onActivityResult, where a RESULT_OK from
                // registration also closes this screen with RESULT_OK.
                startActivityForResult(intent, 4097);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_left_out);
            }
        });

        cb_rember = (CheckBox) findViewById(R.id.cbrember);
        cb_rember
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        ischeck = isChecked;

                    }
                });
        edit_useName = (EditText) this.findViewById(R.id.et_name);
        edit_passWord = (EditText) this.findViewById(R.id.et_pwd);
        tv_emailadd = (TextView) this.findViewById(R.id.tv_emailadd);
        bt_login = (TextView) findViewById(R.id.tv_login);

        // When remembering, the cursor goes to the end of the name, e.g. a saved name "abc" puts
        // the selection at 3.
        if (remember_flag) {
            cb_rember.setChecked(true);
            edit_useName.setText(useName);
            edit_useName.setSelection(useName.length());
            edit_passWord.setText(passWord);
        } else {
            edit_useName.setText("");
            edit_passWord.setText("");
        }

        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: both empty, name empty, password empty, agreement
                // unchecked; e.g. name "a" with password "  " trims to empty and shows the
                // password toast.
                String userName = edit_useName.getText().toString().trim();//用户名
                String userPassword = edit_passWord.getText().toString().trim();//用户密码
                if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(userPassword)) {
                    BaseTools.getInstance().showToast(activity, "请输入账号和密码");
                    return;
                }
                if (TextUtils.isEmpty(userName)) {
                    BaseTools.getInstance().showToast(LoginActivity.this, "请输入用户名！");
                    return;
                }

                if (TextUtils.isEmpty(userPassword)) {
                    BaseTools.getInstance().showToast(LoginActivity.this, "请输入密码！");
                    return;
                }
                if (!ctv_isagree.isChecked()) {
                    Toast.makeText(activity, "请阅读并同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                    return;
                }

                //没有session时先获取session再登录
                if (userinfo == null) {
                    userinfo = new UserDao(activity).queryForId(1);
                }
                // With no row or no session id, a session is fetched first and mInterface.doMyWork
                // then calls sendLogin; otherwise the login is sent at once.
                if (userinfo == null || TextUtils.isEmpty(userinfo.getSessionId())) {
                    BaseTools.getInstance().getSessionRequestNet(mContext,
                            mInterface);
                } else {
                    sendLogin();
                }

            }
        });

        tv_loginQQ = (TextView) findViewById(R.id.tv_loginQQ);
        tv_loginQQ.setOnClickListener(this);
        tv_loginWeChat = (TextView) findViewById(R.id.tv_loginWeChat);
        tv_loginWeChat.setOnClickListener(this);
        tv_loginSina = (TextView) findViewById(R.id.tv_loginSina);
        tv_loginSina.setOnClickListener(this);
        tv_loginHuaLongWang = (TextView) findViewById(R.id.tv_loginHuaLongWang);
        tv_loginHuaLongWang.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_loginQQ:
                // Each provider case reads the Configs.SHARE_AUTHORIZE preference, default false,
                // so third-party login stays blocked with a toast until that flag has been stored
                // as true.
                if (!(boolean) SPreferencesmyy.getData(mContext, Configs.SHARE_AUTHORIZE, false)) {
                    Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                    return;
                }
                System.out.println("QQ登陆");
                SHARE_MEDIA shareMediaQ = SHARE_MEDIA.QQ;
                // The authorization result arrives at umAuthListener, which chains the profile
                // fetch.
                mShareAPI.doOauthVerify(LoginActivity.this, shareMediaQ, umAuthListener);
                break;
            case R.id.tv_loginSina:
                if (!(boolean) SPreferencesmyy.getData(mContext, Configs.SHARE_AUTHORIZE, false)) {
                    Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                    return;
                }
                System.out.println("新浪微博");
                // Config.REDIRECT_URL is a static field of the share SDK, so this assignment also
                // holds for later SDK calls in the process.
                Config.REDIRECT_URL = "http://www.portal.example";
                SHARE_MEDIA shareMediaS = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(LoginActivity.this, shareMediaS, umAuthListener);
                break;
            case R.id.tv_loginWeChat:
                if (!(boolean) SPreferencesmyy.getData(mContext, Configs.SHARE_AUTHORIZE, false)) {
                    Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                    return;
                }
                System.out.println("微信登录");
                SHARE_MEDIA shareMediaW = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(LoginActivity.this, shareMediaW, umAuthListener);
                break;
            case R.id.tv_loginHuaLongWang:
                // Opens a separate login screen without waiting for a result; this screen stays on
                // the back stack.
                startActivity(new Intent(this, LoginHualongWangActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_left_out);

                break;
            case R.id.login_user_agreement:
                // The agreement and privacy pages open the same web view with the bottom bar
                // hidden, top bar shown and its more button hidden, differing only in title and
                // page.
                WebViewIntentParam param = new WebViewIntentParam();
                param.setHideBottom(true);
                param.setHideTop(false);
                param.setHideTopMore(true);
                param.setTitleTop("用户协议");
                IntentManager.intentToX5WebView(mContext, param,
                        IntentManager.setInfoUrl("http://docs.example/online/agreement/index.html"));
                break;
            case R.id.tv_privacy_check:
                WebViewIntentParam params = new WebViewIntentParam();
                params.setHideBottom(true);
                params.setHideTop(false);
                params.setHideTopMore(true);
                params.setTitleTop("隐私政策");
                IntentManager.intentToX5WebView(mContext, params,
                        IntentManager.setInfoUrl("http://docs.example/online/privacy/index.html"));
                break;
            default:
                break;
        }
    }

    //自定义实现UMAuthListener，实现授权监听
    private UMAuthListener umAuthListener = new UMAuthListener() {
        /**
         * 授权完成
         * @param platform 授权平台
         * @param action 动作类别
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Authorization alone gives no profile, so a second call fetches it for the same
            // platform and hands it to umAuthListenergetInfo.
            mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListenergetInfo);
        }

        /**
         * 授权失败
         * @param platform 授权平台
         * @param action 动作类别
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The SHARE_MEDIA value's text is prefixed to the failure message.
            Toast.makeText(getApplicationContext(), platform + "登录失败", Toast.LENGTH_SHORT).show();
        }

        /**
         * 授权取消
         * @param platform 授权平台
         * @param action 动作类别
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), platform + "登录取消", Toast.LENGTH_SHORT).show();
        }
    };

    //获取第三方平台的用户信息后登录
    private UMAuthListener umAuthListenergetInfo = new UMAuthListener() {
        /**
         * 获取用户信息完成
         * @param platform 授权平台
         * @param action 动作类别
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Matches platform.toString() against "QQ", "WEIXIN" and "SINA", each using its own
            // map keys; any other platform leaves the fields as they were but still reaches
            // sendLogin.
            if (!TextUtils.isEmpty(platform.toString()) && platform.toString().equals("QQ")) {
                openId = data.get("openid");
                type = "2";
                nickName = data.get("screen_name");
                imgUrl = data.get("profile_image_url");
            } else if (!TextUtils.isEmpty(platform.toString()) && platform.toString().equals("WEIXIN")) {
                openId = data.get("openid");
                type = "0";
                nickName = data.get("nickname");
                imgUrl = data.get("headimgurl");
                unionId = data.get("unionid");
            } else if (!TextUtils.isEmpty(platform.toString()) && platform.toString().equals("SINA")) {
                // SINA returns its profile as one string under "result", which
                // SinaGetInfoDataClass parses; openId comes from the nested status.idstr when
                // status exists, else from the top-level idstr.
                String result = data.get("result");//SINA返回的数据格式不一样 需要单独解析
                SinaGetInfoDataClass sgidc = new SinaGetInfoDataClass();
                sgidc.getDataClassFromStr(result);
                type = "1";
                if (sgidc != null && sgidc.status != null) {
                    openId = sgidc.status.idstr;
                } else {
                    openId = sgidc.idstr;
                }
                nickName = sgidc.screen_name;
                imgUrl = sgidc.profile_image_url;
            }
            // The request also carries whatever is in the name and password fields alongside the
            // third-party fields.
            sendLogin();
        }

        /**
         * 获取用户信息失败
         * @param platform 授权平台
         * @param action 动作类别
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        /**
         * 获取用户信息取消
         * @param platform 授权平台
         * @param action 动作类别
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * 发送登录请求
     */
    private void sendLogin() {
        // Keys go into a TreeMap, so they are held sorted by name, not in insertion order.
        AppUtil.KeyBoard(edit_useName, "clost");
        TreeMap<String, String> maps = new TreeMap();
        maps.put("appId", Configs.appId);
        UserClass uc = new UserDao(activity).queryForId(1);

        // Without a stored user row the session id is sent as an empty string.
        maps.put("sessionId", uc == null ? "" : uc.getSessionId());

        maps.put("loginName", edit_useName.getText().toString().trim());
        // An empty password field sends an empty pwd; otherwise the trimmed text is sent as its
        // MD5 hash from BaseTools.
        if (!TextUtils.isEmpty(edit_passWord.getText().toString())) {
            maps.put("pwd", BaseTools.getInstance().getMD5(edit_passWord.getText().toString().trim()));
        } else {
            maps.put("pwd", "");
        }

        maps.put("place", Configs.place);
        maps.put("lng", Configs.lng);
        maps.put("lat", Configs.lat);
        // Null third-party fields become empty strings, so a plain password login sends them
        // empty; once set by a provider they stay set for later requests.
        maps.put("openId", openId == null ? "" : openId);
        maps.put("type", type == null ? "" : type);
        maps.put("nickName", nickName == null ? "" : nickName);
        maps.put("imgUrl", imgUrl == null ? "" : imgUrl);
        // The reply is handled by callBack with flag 1, the only flag onSuccess acts on.
        x.http().post(Net.login(maps), new callBack(1));
    }

    /**
     * flag selects how onSuccess parses the reply; any value other than 1 ignores the body.
     */
    public class callBack implements org.xutils.common.Callback.ProgressCallback<String> {

        int flag = -1;

        public callBack(int flag) {
            this.flag = flag;
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            // Network failures only show a toast; the progress dialog is closed in onFinished.
            BaseTools.getInstance().showToast(activity, Configs.INTENT_ERROR);
        }

        @Override
        public void onFinished() {
            BaseTools.getInstance().closeProgressDialog();
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {

        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onSuccess(String arg0) {
            try {
                switch (flag) {
                    case 1:
                        LoginResponseBean response = new Gson().fromJson(arg0, LoginResponseBean.class);
                        // WANT_LOGIN_CODE sends the user to re-obtain a session, code 0 is
                        // success, and any other code shows the server message; a null response
                        // falls to response.message, whose exception is caught below and shown as
                        // a parse error.
                        if (response != null && response.code == Configs.WANT_LOGIN_CODE) {
                            Configs.gotoLogin(activity);// 重新获取session
                        } else if (response != null && response.code == 0) {//登录成功
                            BaseTools.getInstance().showToast(activity, "登录成功");
                            //给userClass 赋值
                            UserClass user = new UserDao(activity).queryForId(1);
                            user.setId(1);
                            user.setToken(response.data.token);
                            user.setNickname(response.data.nickName);
                            user.setImg_url(response.data.imgUrl);
                            user.setTelephone(response.data.phone);
                            user.setIs_login(1);
                            // Gender 0, 1 and 2 map to the three labels; any other value leaves
                            // the stored sex unchanged.
                            if (response.data.gender == 0) {
                                user.setSex("保密");
                            } else if (response.data.gender == 1) {
                                user.setSex("男");
                            } else if (response.data.gender == 2) {
                                user.setSex("女");
                            }
                            // The verification state is kept in preferences under "isAuthenticed",
                            // not on the user row.
                            if (response.data.isAuthenticated) {
                                SPreferencesmyy.setData(mContext, "isAuthenticed", "已认证");
                            } else {
                                SPreferencesmyy.setData(mContext, "isAuthenticed", "未认证");
                            }
                            // Server loginType 1 is stored as 0 (phone login); every other value
                            // is stored as 1.
                            if (response.data.loginType == 1) {
                                user.setLogin_type(0);//此处0代表手机登录
                            } else {
                                user.setLogin_type(1);
                            }
                            user.setEmail(response.data.email);
                            user.setUnionId("" + unionId);//每次都直接存上  也没什么坏处 再说也是空字符串
                            closeKey();
                            // The row is saved before finishing so the caller, told RESULT_OK,
                            // reads the new token and profile.
                            new UserDao(activity).update(user);
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            BaseTools.getInstance().showToast(activity, response.message);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while parsing or saving ends here, so nothing is saved and the
                // screen stays open.
                BaseTools.getInstance().showToast(activity, "数据解析错误");
            }
        }

        @Override
        public void onWaiting() {
            // Opens the progress dialog that onFinished closes whatever the outcome.
            BaseTools.getInstance().openProgressDialog(LoginActivity.this,
                    null, "正在获取数据，请稍后...");
        }
    }

    /**
     * Exceptions are swallowed so a failure to hide the keyboard never stops the finish that
     * follows it.
     */
    private void closeKey() {
        try {
            BaseTools.getInstance().closeKeyBoard(edit_useName);
            BaseTools.getInstance().closeKeyBoard(edit_passWord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        AppUtil.KeyBoard(edit_useName, "clost");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK so replies from provider apps reach
        // umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the register screen (request 4097) closes this screen too.
        if (resultCode == RESULT_OK && requestCode == 4097) {
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * 登陆
     */
    private void otherLogin() {
        // Applies the same name and password checks as the login button but skips the agreement
        // and session checks before sendLogin.
        if (TextUtils.isEmpty(edit_useName.getText().toString().trim())) {
            BaseTools.getInstance().showToast(this, "请输入用户名！");
            return;
        }

        if (TextUtils.isEmpty(edit_passWord.getText().toString().trim())) {
            BaseTools.getInstance().showToast(this, "请输入密码！");
            return;
        }

        sendLogin();
    }

}
