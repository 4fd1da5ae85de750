/*
 * Changes the phone number of the logged-in user. changePhone sends the row-1 session id and token
 * with the trimmed new number to my/changePhone.html. ChangePhoneDataClass parses the reply string
 * into code, msg and data. A login code redirects to login; otherwise the message is shown, and on
 * code "0" with data the local user row gets the number the server returned before the screen
 * closes.
 */
package com.teltavia.wulong.activity.firstpage;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseActivity;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.ChangePhoneDataClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.BaseTools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改手机号：新手机号。成功后用户表第1行存新号码（设置页 onResume 重新读取），关闭。
 */
public class ChangPhoneNumActivity extends BaseActivity {

    private EditText et_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_phone_num);
        ((TextView) findViewById(R.id.tv_top_title)).setText("修改手机号");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        et_phone = (EditText) findViewById(R.id.et_phone);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePhone();
            }
        });
    }

    private void changePhone() {
        UserClass user = new UserDao(mContext).queryForId(1);
        RequestParams params = new RequestParams(Net.URL + "my/changePhone.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", user == null ? "" : user.getSessionId());
        params.addBodyParameter("token", user == null ? "" : user.getToken());
        // The number is only trimmed; no format check happens on this side, so validation rests
        // with the server's reply.
        params.addBodyParameter("phone", et_phone.getText().toString().trim());
        x.http().post(HttpsUtils.setXtuilsHttps(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ChangePhoneDataClass dc = new ChangePhoneDataClass();
                dc.getDataClassFromStr(result);
                // The parsed code is a string, so the constant is turned into text for the
                // comparison. The return skips the toast and the local update.
                if (String.valueOf(Configs.WANT_LOGIN_CODE).equals(dc.code)) {
                    Configs.gotoLogin(mContext);
                    return;
                }
                BaseTools.getInstance().showToast(mContext, dc.msg);
                // Both a "0" code and a present data object are needed; a "0" reply without data
                // shows the message but neither saves nor closes.
                if ("0".equals(dc.code) && dc.data != null) {
                    UserDao userDao = new UserDao(mContext);
                    UserClass user = userDao.queryForId(1);
                    // The stored phone comes from the server reply, not from the text field.
                    // Forcing id 1 makes the update hit the same single row that the other screens
                    // read.
                    user.setId(1);
                    user.setTelephone(dc.data.phone);
                    userDao.update(user);
                    finish();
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
