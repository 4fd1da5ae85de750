/*
 * Lets the user write a 随手拍 post, attach pictures and publish it. Each picture picked through
 * ReadLocalImageActivity returns in onActivityResult and is handed to UpPictureUtils.uploadImg
 * along with mImageUrls and the picture row. release then sends the text, the joined picture
 * addresses and the current location in one POST. On success it sets RESULT_OK and closes; on a
 * login reply it calls Configs.gotoLogin and keeps the draft.
 */
package com.teltavia.wulong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.wulong.R;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.TopicInfoSaveDataClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.UpPictureUtils;



import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发布随手拍: text plus pictures (each uploaded with my/uploadImg.html as it is picked), saved
 * with shootInfoSave.html. A saved post returns RESULT_OK, on which the 随手拍 list reloads.
 */
public class ReleaseMessageActivity extends BaseActivity {

    /**
     * Request code for the picker; onActivityResult checks the same value, so other results are
     * ignored.
     */
    private static final int CHOOSEPICTURE = 1008;

    private EditText etContent;
    private LinearLayout llPictures;
    /** Addresses of the uploaded pictures, in the order picked. */
    private List<String> mImageUrls = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_message);
        ((TextView) findViewById(R.id.tv_top_title)).setText(R.string.release_title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvRelease = (TextView) findViewById(R.id.tv_right);
        tvRelease.setText(R.string.release);
        tvRelease.setVisibility(View.VISIBLE);
        tvRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });
        etContent = (EditText) findViewById(R.id.et_release_content);
        llPictures = (LinearLayout) findViewById(R.id.ll_release_pictures);
        findViewById(R.id.tv_release_add_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReadLocalImageActivity.class);
                // One picture per pick, so each further picture is a new trip to the picker.
                intent.putExtra("picNum", 1);
                startActivityForResult(intent, CHOOSEPICTURE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a Uri, adds nothing to mImageUrls.
        if (requestCode == CHOOSEPICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            UpPictureUtils.uploadImg(this, data.getData(), mImageUrls, llPictures);
        }
    }


    private void release() {
        String content = etContent.getText().toString().trim();
        // The text is trimmed, so a post of only spaces is rejected; pictures alone are not enough
        // to publish.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入内容");
            return;
        }
        // The local user row with id 1 supplies session and token; a missing row or field is sent
        // as "".
        UserClass uc = new UserDao(mContext).queryForId(1);
        RequestParams params = new RequestParams(Net.URL + "shootInfoSave.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", uc == null || uc.getSessionId() == null ? "" : uc.getSessionId());
        params.addBodyParameter("token", uc == null || uc.getToken() == null ? "" : uc.getToken());
        params.addBodyParameter("content", content);
        // Joined in pick order with commas, so two uploads a and b give "a,b"; with no pictures
        // the field is "".
        params.addBodyParameter("images", TextUtils.join(",", mImageUrls));
        // Configs.location is sent as the place when set, otherwise "".
        params.addBodyParameter("place", Configs.location == null ? "" : Configs.location);
        showProgressDialog();
        x.http().post(HttpsUtils.setXtuilsHttps(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TopicInfoSaveDataClass dc = new TopicInfoSaveDataClass();
                dc.getDataClassFromStr(result);
                if ("0".equals(dc.code)) {
                    showToast(TextUtils.isEmpty(dc.msg) ? "发布成功" : dc.msg);
                    // No data: the list's result handler would otherwise also seek the video player.
                    setResult(RESULT_OK);
                    // finish runs only on success; on failure the text and pictures remain for
                    // another try.
                    finish();
                } else if ((Configs.WANT_LOGIN_CODE + "").equals(dc.code)) {
                    Configs.gotoLogin(mContext);
                } else {
                    showToast(TextUtils.isEmpty(dc.msg) ? "发布失败" : dc.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(Configs.INTENT_ERROR);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs whatever the outcome, closing the dialog opened before the post.
                dismissProgressDialog();
            }
        });
    }
}
