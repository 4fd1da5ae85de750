/*
 * Registers a new account by phone and password, and holds two static helpers used by other
 * screens in this package. The register button gets a session first when row 1 has no session id,
 * using mInterface to run register afterwards. register posts the session id, trimmed phone and
 * hashed password to register.html. A login code fetches a new session and retries, and code 0
 * saves the returned user and finishes with RESULT_OK; other codes show the server message. md5Pwd
 * is also used by the password-change, password-reset and 华龙网 login screens, and saveLoginUser by
 * the 华龙网 login screen.
 */
package com.teltavia.wulong.activity.firstpage;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseActivity;
import com.teltavia.wulong.bean.response.LoginResponseBean;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.SPreferencesmyy;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 注册：手机号、密码。注册成功即登录（用户表第1行写入 token 等），返回 RESULT_OK，
 * 登录界面随之关闭。
 */
public class RegisterActivity extends BaseActivity {

    private EditText et_phone;
    private EditText et_pwd;
    private BaseTools.GetSessionRequestNetInterFace mInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ((TextView) findViewById(R.id.tv_top_title)).setText("注册");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        mInterface = new BaseTools.GetSessionRequestNetInterFace() {
            @Override
            public void doMyWork() {
                register();
            }
        };
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有session时先获取session再注册
                UserClass user = new UserDao(mContext).queryForId(1);
                if (user == null || TextUtils.isEmpty(user.getSessionId())) {
                    BaseTools.getInstance().getSessionRequestNet(mContext, mInterface);
                } else {
                    register();
                }
            }
        });
    }

    private void register() {
        UserClass user = new UserDao(mContext).queryForId(1);
        RequestParams params = new RequestParams(Net.URL + "register.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", user == null ? "" : user.getSessionId());
        params.addBodyParameter("phone", et_phone.getText().toString().trim());
        params.addBodyParameter("pwd", md5Pwd(et_pwd));
        x.http().post(HttpsUtils.setXtuilsHttps(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    LoginResponseBean response = new Gson().fromJson(result, LoginResponseBean.class);
                    // The login code here means the session id was refused, so a new session is
                    // requested and register runs again through mInterface.
                    if (response.code == Configs.WANT_LOGIN_CODE) {
                        // session 已失效：换一个新的再注册
                        BaseTools.getInstance().getSessionRequestNet(mContext, mInterface);
                    } else if (response.code == 0) {
                        BaseTools.getInstance().showToast(mContext, "注册成功");
                        saveLoginUser(mContext, response.data);
                        // setResult comes before finish so the result reaches the screen that
                        // started this one.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        BaseTools.getInstance().showToast(mContext, response.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseTools.getInstance().showToast(mContext, "数据解析错误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                BaseTools.getInstance().showToast(mContext, Configs.INTENT_ERROR);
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
     * 密码按登录的方式发送：MD5，空密码发空串。
     */
    static String md5Pwd(EditText et_pwd) {
        // Trimming comes first, so a field of only spaces counts as blank and sends "" rather than
        // a hash of spaces.
        String pwd = et_pwd.getText().toString().trim();
        return TextUtils.isEmpty(pwd) ? "" : BaseTools.getInstance().getMD5(pwd);
    }

    /**
     * 登录成功后写用户表第1行，与 LoginActivity 相同。
     */
    static void saveLoginUser(Activity activity, LoginResponseBean.DataInfo data) {
        UserDao userDao = new UserDao(activity);
        // Row 1 is updated in place rather than inserted. Fields the reply does not cover, such as
        // the session id, keep their stored values.
        UserClass user = userDao.queryForId(1);
        user.setId(1);
        user.setToken(data.token);
        user.setNickname(data.nickName);
        user.setImg_url(data.imgUrl);
        user.setTelephone(data.phone);
        user.setIs_login(1);
        // Gender 0, 1 and 2 map to 保密, 男 and 女; any other value leaves the previously stored sex
        // unchanged.
        if (data.gender == 0) {
            user.setSex("保密");
        } else if (data.gender == 1) {
            user.setSex("男");
        } else if (data.gender == 2) {
            user.setSex("女");
        }
        // The authentication flag lives in shared preferences, not in the user row;
        // PersonalCenterActivity reads it under the same key.
        SPreferencesmyy.setData(activity, "isAuthenticed", data.isAuthenticated ? "已认证" : "未认证");
        // Server loginType 1 is stored as 0 and every other value as 1; for example, a reply with
        // loginType 2 stores 1.
        user.setLogin_type(data.loginType == 1 ? 0 : 1);// 0代表手机登录
        user.setEmail(data.email);
        // The union id is reset to an empty string on every login saved through this helper.
        user.setUnionId("");
        userDao.update(user);
    }
}
