/*
 * Collects a real name and an ID card number and posts them, with user row 1's sessionId and
 * token, to my/realName.html. onCreate shows the stored isAuthenticed text, or 未认证 when it was
 * never set, and the submit button calls submit. The reply callback does one of three things: it
 * sends the user to login, or it toasts the server message and stays open, or, only when code is
 * "0" and data reports isAuthenticated, it stores 已认证, returns RESULT_OK and closes.
 */
package com.teltavia.wulong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavia.wulong.R;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.RealNameDataClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.SPreferencesmyy;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 实名认证：真实姓名、身份证号。认证成功后 isAuthenticed 存为"已认证"，返回 RESULT_OK。
 */
public class AuthenticatedActivity extends BaseActivity {

    private EditText et_real_name;
    private EditText et_id_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticated);
        ((TextView) findViewById(R.id.tv_top_title)).setText("实名认证");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slide animation runs after finish, so the page leaves toward the right.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        ((TextView) findViewById(R.id.tv_authenticated_state))
                .setText("" + SPreferencesmyy.getData(mContext, "isAuthenticed", "未认证"));
        et_real_name = (EditText) findViewById(R.id.et_real_name);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Row 1 of the user table is read on every submit; with no row, sessionId and token go out
        // as empty strings.
        UserClass user = new UserDao(mContext).queryForId(1);
        RequestParams params = new RequestParams(Net.URL + "my/realName.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", user == null ? "" : user.getSessionId());
        params.addBodyParameter("token", user == null ? "" : user.getToken());
        // Both inputs are trimmed but not checked here, so an empty field is still sent and the
        // server's msg is what the user sees.
        params.addBodyParameter("realName", et_real_name.getText().toString().trim());
        params.addBodyParameter("idCard", et_id_card.getText().toString().trim());
        x.http().post(HttpsUtils.setXtuilsHttps(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                RealNameDataClass dc = new RealNameDataClass();
                dc.getDataClassFromStr(result);
                // dc.code is text, so the numeric login code is turned into a string before
                // comparing; a match opens login and skips the toast.
                if (String.valueOf(Configs.WANT_LOGIN_CODE).equals(dc.code)) {
                    Configs.gotoLogin(mContext);
                    return;
                }
                BaseTools.getInstance().showToast(mContext, dc.msg);
                // Any other reply has already toasted msg; on failure the page stays open so the
                // user can correct the fields and submit again.
                if ("0".equals(dc.code) && dc.data != null && dc.data.isAuthenticated) {
                    SPreferencesmyy.setData(mContext, "isAuthenticed", "已认证");
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or parse failure only toasts the shared error text and keeps the page
                // open.
                BaseTools.getInstance().showToast(mContext, Configs.INTENT_ERROR);
            }

            // Nothing was opened for the request, so cancel and finish have nothing to undo.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
