/*
 * Logs in with a 华龙网 account, following the same session-first flow as RegisterActivity. The login
 * button checks row 1 of the user table: without a stored session id it asks
 * BaseTools.getSessionRequestNet for one and passes mInterface, whose doMyWork calls login once
 * the session exists. Otherwise login runs at once. login posts the session id, trimmed account
 * name and hashed password to hlwLogin.html. On code 0 it stores the returned user through
 * RegisterActivity.saveLoginUser and closes.
 */
package com.teltavia.wulong.activity.firstpage;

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

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 华龙网账号登录：账号、密码。成功后与 LoginActivity 一样写用户表第1行，返回 RESULT_OK，
 * 登录界面随之关闭。
 */
public class LoginHualongWangActivity extends BaseActivity {

    private EditText et_name;
    private EditText et_pwd;
    /**
     * Kept as a field so the same callback serves both the first session request from the button
     * and the retry after a refused session.
     */
    private BaseTools.GetSessionRequestNetInterFace mInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_hualongwang);
        ((TextView) findViewById(R.id.tv_top_title)).setText("华龙网登录");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        et_name = (EditText) findViewById(R.id.et_name);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        mInterface = new BaseTools.GetSessionRequestNetInterFace() {
            @Override
            public void doMyWork() {
                login();
            }
        };
        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有session时先获取session再登录
                UserClass user = new UserDao(mContext).queryForId(1);
                // A missing row and an empty session id are treated alike: both need a fresh
                // session before the login post.
                if (user == null || TextUtils.isEmpty(user.getSessionId())) {
                    BaseTools.getInstance().getSessionRequestNet(mContext, mInterface);
                } else {
                    login();
                }
            }
        });
    }

    private void login() {
        // The row is read at call time, so a login started from doMyWork sends whatever session id
        // is stored by then.
        UserClass user = new UserDao(mContext).queryForId(1);
        RequestParams params = new RequestParams(Net.URL + "hlwLogin.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", user == null ? "" : user.getSessionId());
        params.addBodyParameter("loginName", et_name.getText().toString().trim());
        params.addBodyParameter("pwd", RegisterActivity.md5Pwd(et_pwd));
        x.http().post(HttpsUtils.setXtuilsHttps(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    LoginResponseBean response = new Gson().fromJson(result, LoginResponseBean.class);
                    // The login code means the session was refused; a new one is fetched and login
                    // runs again through mInterface, and each further such reply repeats the
                    // cycle.
                    if (response.code == Configs.WANT_LOGIN_CODE) {
                        // session 已失效：换一个新的再登录
                        BaseTools.getInstance().getSessionRequestNet(mContext, mInterface);
                    } else if (response.code == 0) {
                        BaseTools.getInstance().showToast(mContext, "登录成功");
                        // saveLoginUser overwrites row 1 with the token and profile from the reply
                        // before the screen closes, so screens that read row 1 in onResume, such
                        // as PersonalCenterActivity, see the new login.
                        RegisterActivity.saveLoginUser(mContext, response.data);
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
}
