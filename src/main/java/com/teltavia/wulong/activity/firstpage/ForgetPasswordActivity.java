/*
 * Resets a forgotten password without a login session. resetPwd posts only the app id, the trimmed
 * phone number and the MD5 of the new password to resetPwd.html; no session id or token is read
 * from the user table. The reply is parsed as AllBackData and its message is always shown. Code 0
 * closes the screen, while other codes leave the form open for correction.
 */
package com.teltavia.wulong.activity.firstpage;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseActivity;
import com.teltavia.wulong.bean.response.AllBackData;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.BaseTools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 忘记密码：手机号、新密码，重置成功后关闭。
 */
public class ForgetPasswordActivity extends BaseActivity {

    private EditText et_phone;
    private EditText et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ((TextView) findViewById(R.id.tv_top_title)).setText("忘记密码");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPwd();
            }
        });
    }

    private void resetPwd() {
        RequestParams params = new RequestParams(Net.URL + "resetPwd.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("phone", et_phone.getText().toString().trim());
        // Hashed through RegisterActivity.md5Pwd like the other password screens in this package,
        // so the value sent here has the same form as theirs. A blank field is sent as an empty
        // string rather than a hash.
        params.addBodyParameter("pwd", RegisterActivity.md5Pwd(et_pwd));
        x.http().post(HttpsUtils.setXtuilsHttps(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Any exception from Gson or from reading the parsed object is caught here and
                // reported as a parse error, leaving the screen open.
                try {
                    AllBackData back = new Gson().fromJson(result, AllBackData.class);
                    BaseTools.getInstance().showToast(mContext, back.message);
                    if (back.code == 0) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseTools.getInstance().showToast(mContext, "数据解析错误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures show Configs.INTENT_ERROR; nothing is retried automatically,
                // so the user has to tap submit again.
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
